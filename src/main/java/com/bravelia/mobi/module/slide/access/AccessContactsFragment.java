/*
 * Shows the last slide page, which asks for access to contacts. Tapping skip opens the main screen
 * at once. Tapping the button requests READ_CONTACTS through PermissionHelper and opens the main
 * screen once that request completes. The top bar is hidden on this page.
 */
package com.bravelia.mobi.module.slide.access;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.action.ActionFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.module.slide.SlideContract;

public class AccessContactsFragment extends ActionFragment implements View.OnClickListener, SlideContract.AccessContactsView {
    private TextView skipText;
    private Button contactsButton;

    private void bindViews() {
        skipText = (TextView) findView(R.id.tv_slider_access_contacts_skip);
        contactsButton = (Button) findView(R.id.btn_slider_access_contacts);
    }

    private void setupListeners() {
        skipText.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slider_access_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views must be bound first, because setupListeners uses the fields that bindViews
        // fills.
        bindViews();
        setupListeners();
    }


    @Override
    public void resetTopBar() {
        // The top bar may not exist for this page, so it is hidden only when present.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_slider_access_contacts_skip: {
                ActivityNavigator.openMainActivity(activity);
            }
            break;

            case R.id.btn_slider_access_contacts: {
                // Only onCompleted is overridden, so the granted Boolean is never read. The main
                // screen opens after the request finishes, whether or not access was granted.
                PermissionHelper.Builder.forActivity(getActivity())
                        .build()
                        .requestPermissions(new String[]{"android.permission.READ_CONTACTS"})
                        .subscribe(new BaseSubscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                ActivityNavigator.openMainActivity(activity);
                            }
                        });
            }
        }
    }
}
