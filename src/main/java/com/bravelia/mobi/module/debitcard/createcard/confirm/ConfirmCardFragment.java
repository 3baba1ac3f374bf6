/*
 * Shows the card order collected by the hosting activity for confirmation, and asks for a PIN
 * before submitting it through the presenter. onViewInit takes the order from the activity and
 * binds the views, and initViews then fills them in. initViews also keeps the pay button disabled
 * behind a ten-second countdown that runs on the handler. When the PIN is complete, the order goes
 * to the presenter. The presenter answers through reset, release, onOrderCreated and
 * dispatchEvent, which drive the loading state, navigation and error display.
 */
package com.bravelia.mobi.module.debitcard.createcard.confirm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.debitcard.createcard.CardOrderData;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.createcard.OrderNavigator;
import com.bravelia.mobi.widget.CstPinInputCircleLayout;
import com.bravelia.mobi.widget.PinInputDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class ConfirmCardFragment extends BaseFragment implements ConfirmCardContract.View2 {
    private CardOrderData order;

    private TextView firstNameView;
    private TextView lastNameView;
    private TextView addressView;
    private TextView cityView;
    private TextView countryView;
    private TextView postCodeView;
    private TextView deliveryView;
    private Button payButton;

    private String deliveryMethod;
    private String payButtonText;

    /**
     * Counts down from 10 by one each second; the pay button stays disabled until it reaches 0.
     */
    private int countdownSeconds = 10;
    private OrderNavigator orderActivity;
    private ConfirmCardContract.Presenter presenter;
    private PinInputDialog pinDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.card_confirm_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // The hosting activity must be a CreateCradOrderActivity, or this cast throws.
        orderActivity = (CreateCradOrderActivity) activity;
        order = orderActivity.getOrderData();

        firstNameView = (TextView) findView(R.id.first_name);
        lastNameView = (TextView) findView(R.id.last_name);
        addressView = (TextView) findView(R.id.address);
        cityView = (TextView) findView(R.id.city);
        countryView = (TextView) findView(R.id.country);
        postCodeView = (TextView) findView(R.id.post_code);
        deliveryView = (TextView) findView(R.id.delivery_method);

        payButton = (Button) findView(R.id.pay_button);
        payButton.setOnClickListener(this);

        presenter = new ConfirmCardPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_button:
                // A new PIN dialog is built on every tap, so pinDialog always refers to the latest
                // one; dispatchEvent clears that one on error.
                if(order != null){
                    pinDialog = new PinInputDialog(getContext());
                    pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    pinDialog.show();
                    pinDialog.getPinInputLayout().setOnCompletedListeners(new CstPinInputCircleLayout.PinCompletedListener() {
                        @Override
                        public void onCompleted(String pin) {
                            // An empty PIN only shows a toast and leaves the dialog open; a
                            // non-empty one closes the dialog before the order is submitted.
                            if (TextUtils.isEmpty(pin)) {
                                MobiToast.makeText(getActivity(),"pin is Null",0).show();
                            }else {
                                pinDialog.dismiss();
                                submitPin(pin);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Stores the PIN on the order as its document number, which the presenter passes as the last
     * request parameter; the second argument is the order's gender.
     */
    public void submitPin(String pin) {
        order.setDocumentNumber(pin);
        presenter.submitOrder(order,order.getGender());
    }

    /**
     * Reads order and the views assigned in onViewInit, so it relies on that hook having run
     * first.
     */
    @Override
    protected void initViews() {
        firstNameView.setText(order.getFirstName());
        lastNameView.setText(order.getLastName());
        addressView.setText(order.getCity());
        cityView.setText(order.getState());
        countryView.setText(order.getCountry());
        postCodeView.setText(order.getPhone());
        payButtonText = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_button_confirm_pay)).toString();

        // Card type 0 is labelled standard and any other value express; both append the order's
        // getEmail value formatted in the order's currency.
        if (order.getCardType() == 0) {
            deliveryMethod = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_standard)).toString();
            deliveryMethod = deliveryMethod + " (" + CurrencyMath.formatValue(order.getEmail(), order.getCurrency(), true) + ")";
        } else {
            deliveryMethod = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_express)).toString();
            deliveryMethod = deliveryMethod + " (" + CurrencyMath.formatValue(order.getEmail(), order.getCurrency(), true) + ")";
        }
        deliveryView.setText(deliveryMethod);

        payButton.setEnabled(false);
        payButton.setText(payButtonText + "(" + countdownSeconds + ")");

        // Starts the countdown: the button reads e.g. "Confirm pay(10)" now and drops by one each
        // second until it is enabled.
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown step so it does not touch the button after the fragment is
        // destroyed; the presenter is then destroyed, which cancels its request.
        if(handler != null) handler.removeCallbacks(countdownTask);
        presenter.destroy();
    }

    /**
     * Each run decrements first, so after 10 runs the count hits 0. The button then shows the
     * untranslated resource string and is enabled; until then the task reposts itself one second
     * later.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds --;
            payButton.setText(payButtonText + "(" + countdownSeconds + ")");

            if(countdownSeconds <= 0){
                handler.removeCallbacks(this);
                payButton.setText(getString(R.string.card_order_view_button_confirm_pay));
                payButton.setEnabled(true);
            }else{
                handler.postDelayed(this,1000);
            }
        }
    };

    @Override
    public void onOrderCreated() {
        // Moves the order flow to page 4 once the presenter reports success.
        orderActivity.showPage(4,null);
    }

    /**
     * Called by the presenter before the request starts, to show the base fragment's loading
     * state; release hides it again.
     */
    @Override
    public void reset() {
        super.showLoading();
    }

    @Override
    public void release() {
        super.hideLoading();
    }

    /**
     * Empties both PIN inputs so the user can retry, then shows the error code and message.
     */
    @Override
    public void dispatchEvent(int code, String msg) {
        if(pinDialog!=null) {
            pinDialog.clearPin();
            pinDialog.getPinInputLayout().clearAll();
        }
        showError(code, msg);
    }
}
