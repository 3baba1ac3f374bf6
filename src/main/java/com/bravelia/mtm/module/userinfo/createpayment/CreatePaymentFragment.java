/*
 * Lets the user type one text value and submit it as a new payment entry through OrderActionTask.
 * A TextWatcher drives the save button's enabled state from the input. A tap on save records a
 * tracking event and calls submitPayment. On success the result is posted as a sticky
 * PaymentUpdateEvent in CREATE mode and the host closes; on failure the code and message go to
 * dispatchEvent. The task created in initView is cancelled in onDestroy.
 */
package com.bravelia.mtm.module.userinfo.createpayment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mtm.module.userinfo.updatepayment.PaymentEditMode;
import com.bravelia.mtm.module.userinfo.updatepayment.PaymentUpdateEvent;
import com.bravelia.mtm.request.OrderActionTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The create payment fragment class
 *
 */

public class CreatePaymentFragment extends BasePresenterFragment {

    /**
     * Created in initView and cancelled in onDestroy; the null check there covers a fragment
     * destroyed before initView ran.
     */
    private OrderActionTask paymentApi;

    private EditText contentInput;
    private TextView saveButton;

    public static Fragment newInstance() {
        return new CreatePaymentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_payment_info_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.mtm_text_account_payment_create), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        paymentApi = new OrderActionTask();

        contentInput = (EditText) findView(R.id.ed_content);
        saveButton = (TextView) findView(R.id.btn_save);

        // The watcher reads saveButton, so it is attached only after saveButton has been looked up
        // above.
        contentInput.addTextChangedListener(contentWatcher);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("PaymentInfo",  "button_press", "M112");
                submitPayment();
            }
        });
    }

    private void submitPayment() {
        // reset() before the request is paired with release() in both callbacks, so each outcome
        // undoes it once.
        reset();
        // The typed text is sent untrimmed, with false as the second argument of createRelease.
        paymentApi.execute(OrderActionTask.createRelease(contentInput.getText().toString(), false),
            new UseCase.Callback<Credential2>() {
                @Override
                public void onSuccess(Credential2 credential2) {
                    release();
                    // Posted sticky so a subscriber that registers after this screen closes still
                    // receives the new payment; finishHost runs only after the post.
                    EventBus.getDefault().postSticky(
                        new PaymentUpdateEvent(credential2, PaymentEditMode.CREATE));
                    finishHost();
                }

                @Override
                public void onError(int code, String message) {
                    release();
                    dispatchEvent(code, message);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paymentApi != null) {
            paymentApi.cancel();
        }
    }

    /**
     * onTextChanged enables the button on every edit and afterTextChanged then disables it if the
     * field ended empty; deleting the last character enables the button and immediately disables
     * it again.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            saveButton.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                saveButton.setEnabled(false);
            }
        }
    };
}
