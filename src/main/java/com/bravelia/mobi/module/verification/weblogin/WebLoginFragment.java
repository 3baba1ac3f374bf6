/*
 * Shows a web-login status screen with one action button whose meaning the presenter decides.
 * initView hands the arguments to setLoginArgs, which calls back into showConfirmView or
 * showLogoutView. A button tap calls onConfirm. Login success, logout success and onErrorConfirm
 * each finish the host activity, and the close icon and cancel link call finishHost.
 */
package com.bravelia.mobi.module.verification.weblogin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.widget.CstTopBar;

public class WebLoginFragment extends BasePresenterFragment implements WebLoginContract.WebLoginView {
    private TextView statusText;
    private Button confirmButton;
    private View cancelView;
    private CstTopBar statusTopBar;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected WebLoginContract.WebLoginPresenter newPresenter() {
        return new WebLoginPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_login_status_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusTopBar = (CstTopBar) findView(R.id.fragment_toolbar);
        statusText = (TextView) findView(R.id.tv_login_status_text);
        cancelView = findView(R.id.tv_cancel);
        confirmButton = (Button) findView(R.id.bt_confirm_or_logout);

        // Hidden until the presenter picks a mode, so without arguments the button never appears.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WebLoginContract.WebLoginPresenter) getPresenter()).onConfirm();
            }
        });

        // The keys match the extras that WebLoginStatusActivity.newIntent writes. A missing flag
        // defaults to false, which makes the presenter show the logout view.
        if (arguments != null) {
            ((WebLoginContract.WebLoginPresenter) getPresenter()).setLoginArgs(arguments.getBoolean("extra_key_login_confirm", false), arguments
                    .getString("extra_key_hash", ""));
        }
    }

    @Override
    public void resetTopBar() {
        statusTopBar.setLayoutBackgroundResource(0);
        statusTopBar.setLeftItem(R.drawable.app_icon_close_blue, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishHost();
            }
        });
        // This layout has its own CstTopBar, configured above, so the shared top bar is hidden.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConfirmView() {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.web_confirm_view_button_enter);
        statusText.setText(R.string.web_confirm_view_text_confirm_login);
        cancelView.setVisibility(View.VISIBLE);
        // The cancel link exists only in confirm mode; showLogoutView hides it.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishHost();
            }
        });
    }

    @Override
    public void showLogoutView() {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.web_confirm_view_button_logout);
        statusText.setText(R.string.web_confirm_view_text_signed);
        cancelView.setVisibility(View.GONE);
    }

    @Override
    public void onErrorConfirm() {
        // Finishes the host, as the success callbacks do.
        getActivity().finish();
    }

    @Override
    public void onLoginSuccess() {
        getActivity().finish();
    }

    @Override
    public void onLogoutSuccess() {
        getActivity().finish();
    }
}
