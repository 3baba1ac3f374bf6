/*
 * Shows the stored user name in an editable field and saves changes through its presenter.
 * initViews loads the name from PrefsStore and remembers it. The done button rejects empty input
 * with a toast, closes the screen when the text is unchanged, and otherwise asks the presenter to
 * save. On success the presenter calls saveAndFinish, which writes the name to PrefsStore and
 * closes the host.
 */
package com.bravelia.mobi.module.usercenter.profile.eidtname;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class EditProfileNameFragment extends BasePresenterFragment implements EditProfileNameContract.EditProfileNameView {

    private EditText nameInput;

    private TextView doneButton;

    /**
     * Name loaded in initViews and compared with the input on each tap, so an unchanged name
     * closes the screen without a request.
     */
    private String originalName = "";

    @Override
    protected Presenter createPresenter() {
        return createNamePresenter();
    }

    public static Fragment newInstance() {
        return new EditProfileNameFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_edit_name_fragment;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_profile_name_view_text_title), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    /**
     * Protected factory that createPresenter delegates to. It returns the contract type rather
     * than the bare Presenter.
     */
    protected EditProfileNameContract.EditProfileNamePresenter createNamePresenter() {
        return new EditProfileNamePresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        nameInput = (EditText) findView(R.id.et_edit_name);
        doneButton = (TextView) findView(R.id.btn_edit_name_done);

        originalName = PrefsStore.getUserName();
        setText3(nameInput, originalName);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackSelect("Me - Name",
                        getString(R.string.google_analytic_button_press), "C709");

                String name = nameInput.getText().toString();
                // Empty input, for example after clearing the field, keeps the screen open with a
                // toast. Submitting the loaded name unchanged closes it without saving.
                if (!TextUtils.isEmpty(name)) {
                    if (!originalName.equals(name)) {
                        ((EditProfileNameContract.EditProfileNamePresenter) getPresenter()).saveName(name);
                    } else {
                        finishHost();
                    }
                } else {
                    MobiToast.makeText(activity, getString(R.string.me_profile_view_err_empty_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void saveAndFinish() {
        // Reads the field again instead of receiving the saved value, so the stored name is
        // whatever the field holds when the request succeeds.
        PrefsStore.setUserName(nameInput.getText().toString());
        finishHost();
    }
}
