/*
 * Lets the user edit one Credential2 value and then save or delete it. initView reads the
 * credential from the arguments, prefills the field, and wires the text watcher and the save
 * button; the top bar's right item triggers delete. Both actions run through one shared
 * OrderActionTask and show loading while it runs. On success they post a sticky PaymentUpdateEvent
 * and finish the host; on error they hide loading and show the error. onDestroy cancels any
 * running task.
 */
package com.bravelia.mtm.module.userinfo.updatepayment;

import android.os.Bundle;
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
import com.bravelia.mtm.request.OrderActionTask;

import org.greenrobot.eventbus.EventBus;

public class UpdatePaymentFragment extends BasePresenterFragment {

    private EditText editText;
    private TextView saveButton;
    private OrderActionTask orderActionTask;
    private Credential2 credential;

    @Override
    protected int getLayoutId() {
        return R.layout.update_payment_info_layout;
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back,
                    getString(R.string.mtm_text_account_payment_edit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closePage();
                        }
                    });
            topBar.setRightItem(R.drawable.icon_delete_payment,
                    "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePayment();
                        }
                    });
        }
    }

    @Override
    protected void initView(Bundle savedInstance) {
        orderActionTask = new OrderActionTask();
        editText = (EditText) findView(R.id.ed_content);
        saveButton = (TextView) findView(R.id.btn_save);
        // The key must match UpdatePaymentActivity.newIntent; the cast fails if the value isn't a
        // Credential2, and a missing value makes the next line throw NullPointerException.
        credential = (Credential2) arguments.getSerializable("extra_key_data");


        // The field is prefilled before the watcher is attached, so this initial text doesn't
        // toggle the save button.
        setText(editText, credential.getPassword());
        editText.addTextChangedListener(textWatcher);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePayment();
            }
        });
    }


    /**
     * Any edit enables save, and an empty field disables it again; afterTextChanged runs after
     * onTextChanged, so clearing the field leaves the button disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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


    private void savePayment() {
        showLoading();
        // Sends the username, the current field text and the remember flag; the event then carries
        // the credential returned by the task, not the local copy.
        orderActionTask.execute(
                OrderActionTask.createTransfer(credential.getUsername(),
                        editText.getText().toString(), credential.isRemember()),
                new UseCase.Callback<Credential2>() {
                    @Override
                    public void onSuccess(Credential2 data) {
                        hideLoading();
                        // Sticky, so a subscriber that registers after this page closes still
                        // receives the latest event.
                        EventBus.getDefault().postSticky(new PaymentUpdateEvent(data, PaymentEditMode.UPDATE));
                        closePage();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        showError(code, msg);
                    }
                });
    }

    private void deletePayment() {
        // Creates the task if none exists, because this handler is wired in resetTopBar, apart
        // from initView where the task is normally built.
        if (orderActionTask == null) {
            orderActionTask = new OrderActionTask();
        }
        showLoading();
        orderActionTask.execute(
                OrderActionTask.createCancel(credential.getUsername()),
                new UseCase.Callback<Credential2>() {
                    @Override
                    public void onSuccess(Credential2 data) {
                        hideLoading();
                        EventBus.getDefault().postSticky(new PaymentUpdateEvent(data, PaymentEditMode.DELETE));
                        closePage();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        showError(code, msg);
                    }
                });

    }

    private void closePage() {
        finishHost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is null only if initView never ran and delete was never triggered.
        if (orderActionTask != null) {
            orderActionTask.cancel();
        }
    }
}
