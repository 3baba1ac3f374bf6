/*
 * Lets the signed-in user enter a new Mobi ID and submit it. initViews binds the layout and fills
 * the three rule lines. When a current user exists, it also attaches a text watcher that enables
 * the submit button once the input reaches six characters. Tapping submit opens a confirmation
 * dialog titled with the typed ID, and its save button calls saveMobiId. That method runs the
 * BatchRequest and then either closes the host screen or shows the inline warning. onDestroy
 * closes any open dialog and cancels the request.
 */
package com.bravelia.mobi.module.usercenter.profile.eidmobiid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BatchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.action.ActionFragment;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.widget.PopupDialog;

public class EditMobiIDFragment extends ActionFragment {

    /**
     * Created in initViews and reused for each save attempt. onDestroy calls cancel on it.
     */
    private BatchRequest mobiIdRepository;

    /**
     * Rebuilt on every submit tap. It is kept in a field so that dismissDialog and onDestroy can
     * close it.
     */
    private PopupDialog confirmDialog;

    private EditText mobiIdInput;

    private TextView existWarnView;
    private TextView submitButton;
    private TextView warnOneView;
    private TextView warnTwoView;
    private TextView warnThreeView;

    public static Fragment newInstance() {
        return new EditMobiIDFragment();
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_profile_mobiID_view_text_title), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_edit_mobi_id_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mobiIdRepository = new BatchRequest();
        mobiIdInput = (EditText) findView(R.id.et_edit_mobi_id);
        existWarnView = (TextView) findView(R.id.tv_exist_warn);
        submitButton = (TextView) findView(R.id.btn_edit_mobi_id);
        warnOneView = (TextView) findView(R.id.tv_change_warn_one);
        warnTwoView = (TextView) findView(R.id.tv_change_warn_two);
        warnThreeView = (TextView) findView(R.id.tv_change_warn_three);
        bindWarnTexts();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        // Without a current user no watcher is attached, so the submit button keeps whatever
        // enabled state the layout gives it.
        if (UserHelper.getCurrentUser() != null) {
            mobiIdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit hides the inline warning left by an earlier failed save, because
                    // that warning was about the previous input.
                    existWarnView.setVisibility(View.GONE);
                    // This line enables the button and afterTextChanged disables it. Together they
                    // keep it enabled exactly when the text has six or more characters. For
                    // example, typing a sixth character enables it, and deleting back to five
                    // disables it.
                    if (s.length() >= 6) {
                        submitButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() < 6 || TextUtils.isEmpty(s)) {
                        submitButton.setEnabled(false);
                    }
                }
            });
        }
    }

    private void bindWarnTexts() {
        warnOneView.setText("- " + LocalizationManager.getInstance().getText(R.string.me_profile_mobiID_view_text_description));
        warnTwoView.setText("- " + LocalizationManager.getInstance().getText(R.string.me_profile_mobiID_view_text_description2));
        // The limits are passed as literal strings. The 6 here matches the threshold in the text
        // watcher, so the two must change together.
        warnThreeView.setText("- " + LocalizedStrings.getFormatted(getActivity(), R.string.me_profile_mobiID_view_text_limit, "6", "20"));
    }

    /**
     * Each call builds a new dialog whose title is the input text at tap time. The save button
     * reads the field again rather than reusing that title, so what is sent is whatever the field
     * holds when save is pressed.
     */
    private void showEditDialog() {
        confirmDialog = new PopupDialog(getActivity(), 4);
        confirmDialog.title = mobiIdInput.getText().toString();
        confirmDialog.message = getString(R.string.me_profile_mobiID_view_text_alert);
        confirmDialog.leftText = getString(R.string.popup_button_cancel);
        confirmDialog.rightText = getString(R.string.global_alert_button_save);
        confirmDialog.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {
                dismissDialog();
            }

            @Override
            public void onRightClick() {
                // The dialog is closed first, and only then is the current input submitted.
                dismissDialog();
                saveMobiId(mobiIdInput.getText().toString());
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Updates the Mobi ID.
     */
    private void saveMobiId(String mobiId) {
        // Both callbacks call hideLoading, so the indicator is cleared on success and on error.
        showLoading();
        mobiIdRepository.execute(new BatchRequest.BatchParams(mobiId), new UseCase.Callback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 result) {
                hideLoading();
                finishHost();
            }

            @Override
            public void onError(int errorCode, String message) {
                hideLoading();
                // This one error code keeps the screen open and shows the warning below the input.
                // Every other error is passed to dispatchEvent with its code and message.
                if (errorCode == -11017) {
                    existWarnView.setVisibility(View.VISIBLE);
                } else {
                    dispatchEvent(errorCode, message);
                }
            }
        });
    }

    private void dismissDialog() {
        // Does nothing before the first submit, when no dialog has been built yet, or when the
        // dialog is already closed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Null if initViews never ran, since that is where the request object is created.
        if (mobiIdRepository != null) {
            mobiIdRepository.cancel();
        }
    }
}
