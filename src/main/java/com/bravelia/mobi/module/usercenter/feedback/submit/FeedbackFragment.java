/*
 * Feedback form with one text field and a submit button. On submit, the trimmed text is checked,
 * the keyboard is hidden and loading is shown. A single FeedbackRequest, held for the fragment's
 * lifetime, then sends the text with the OS release and the device model. Success shows a toast
 * and finishes the host; an error hides loading and shows the code and message; onDestroy cancels
 * the request.
 */
package com.bravelia.mobi.module.usercenter.feedback.submit;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

/**
 * Feedback form: sends the typed opinion and closes on success; an empty opinion is not sent.
 */
public class FeedbackFragment extends BaseFragment {

    private EditText contentEdit;
    /**
     * One request object per fragment, created along with it, so onDestroy can cancel whatever
     * call is still running.
     */
    private FeedbackRequest request = new FeedbackRequest();

    public static Fragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_layout;
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
            topBar.setCenter(getString(R.string.feedback_view_text_title));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        contentEdit = (EditText) findView(R.id.et_feedback_content);
        findView(R.id.btn_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_feedback_submit) {
            // Because of the trim, text made only of spaces or line breaks counts as empty, shows
            // the error toast and sends nothing.
            String opinion = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(opinion)) {
                MobiToast.makeText(getActivity(), R.string.feedback_view_err_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            hideSoftKeyboard();
            showLoading();
            request.execute(new FeedbackRequest.FeedbackParams(opinion, Build.VERSION.RELEASE, Build.MODEL),
                    new UseCase.Callback<EmptyEntity>() {
                        @Override
                        public void onSuccess(EmptyEntity data) {
                            // hideLoading runs on both the success and the error path, so the
                            // loading state does not stay up after a reply.
                            hideLoading();
                            MobiToast.makeText(getActivity(), R.string.feedback_view_text_sent, Toast.LENGTH_SHORT).show();
                            // The host closes only on success, so a failed send keeps the typed
                            // text for another try.
                            finishHost();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            hideLoading();
                            showError(code, msg);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not reach a destroyed view.
        request.cancel();
    }
}
