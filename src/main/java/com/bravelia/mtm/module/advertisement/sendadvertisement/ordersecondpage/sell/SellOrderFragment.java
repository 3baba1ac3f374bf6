/*
 * Hosts the second page for creating, editing or re-enabling a sell offer, and acts as the view
 * for SellOrderPresenterImpl. initViews reads the arguments packed by newInstance and passes them
 * to the presenter's initData, after any selection saved in onSaveInstanceState has been handed
 * over through setPaymentMethods. Clicks, text edits, checkbox toggles, activity results and a
 * sticky EventBus event are all forwarded to the presenter. The presenter answers by calling the
 * view methods here to fill fields, check payment rows, show the two dialogs or navigate. The
 * fragment registers with EventBus in initViews and unregisters in onDestroy.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.SendAdsNavigator;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfoList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellOrderFragment extends BasePresenterFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SellOrderContract.SellOrderView {

    private CstLinearLayout payTimeLayout;
    private CstLinearLayout accountInfoLayout;

    private TextView sendButton;
    private ViewGroup payMethodContainer;
    private ViewGroup accountInfoContainer;

    private EditText accountInfoEdit;
    private EditText infoEdit;
    private TextView multiMethodText;

    private PopupDialog depositDialog;
    private PopupDialog offerLimitDialog;
    private TextView toolbarTitle;
    private ImageView toolbarIcon;
    private ImageView backButton;

    /**
     * Mirrors every edit of the account-info field into the presenter's payTime, which submit
     * later writes to the record's createdBy and onSaveInstanceState saves.
     */
    private TextWatcher accountInfoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((SellOrderContract.SellOrderPresenter) getPresenter()).setPayTime(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Mirrors every edit of the info field into the presenter's accountInfo, which submit writes
     * to the record's status.
     */
    private TextWatcher infoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((SellOrderContract.SellOrderPresenter) getPresenter()).setAccountInfo(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected Presenter createPresenter() {
        return newSellPresenter();
    }

    /**
     * Packs the four inputs under fixed keys; initViews reads the same keys back, so a change to a
     * key or a type here must be made there too.
     */
    public static Fragment newInstance(Record record, LifecycleState uiType, ArrayList<LinkCard> card, MtmEntry entry) {
        Fragment fragment = new SellOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", record);
        bundle.putSerializable("extra_key_data_two", uiType);
        bundle.putSerializable("extra_key_name", card);
        bundle.putSerializable("extra_key_ui_type", entry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_sell_order_second_layout;
    }

    /**
     * Hides the shared top bar because this layout brings its own toolbar title, icon and back
     * button, which initViews fills.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payTimeLayout = (CstLinearLayout) findView(R.id.cstll_paytime_layout);
        sendButton = (TextView) findView(R.id.btn_send_advertisement);
        accountInfoLayout = (CstLinearLayout) findView(R.id.cll_account_info);
        payMethodContainer = (ViewGroup) findView(R.id.ll_pay_method);
        accountInfoEdit = (EditText) findView(R.id.ed_account_info);
        infoEdit = (EditText) findView(R.id.ed_info);
        multiMethodText = (TextView) findView(R.id.tv_multi_method);
        // The hint that several methods may be chosen is built from the localized string wrapped
        // in parentheses.
        multiMethodText.setText("(" + LocalizationManager.getInstance().getString(R.string.mtm_text_creat_method_multiple) + ")");
        accountInfoContainer = (ViewGroup) findView(R.id.ll_account_info_layout);
        toolbarIcon = (ImageView) findView(R.id.iv_tool_bar_icon);
        toolbarTitle = (TextView) findView(R.id.tv_tool_bar_title);
        backButton = (ImageView) findView(R.id.iv_back);
        // The right-hand pay-time label is styled here; its text is set later by setPayTimeText.
        payTimeLayout.setTextSize(16);
        payTimeLayout.setRightTextColor(getContext().getResources().getColor(R.color.gray_b3b8c1));
        backButton.setOnClickListener(this);
        payTimeLayout.setOnClickListener(this);
        accountInfoLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        accountInfoEdit.addTextChangedListener(accountInfoWatcher);
        infoEdit.addTextChangedListener(infoWatcher);
        toolbarTitle.setText(LocalizationManager.getInstance().getString(R.string.mtm_label_creat_offer_sale));
        toolbarIcon.setImageResource(R.drawable.icon_sell_page);
        // Registered before initData runs, so a sticky PaymentInfoList posted earlier is delivered
        // at once to onPaymentEntityListEvent.
        EventBus.getDefault().register(this);
        // The restored selection and account text go to the presenter before initData, because
        // initData prefers them over the record's own items and createdBy.
        if (savedInstanceState != null) {
            ((SellOrderContract.SellOrderPresenter) getPresenter()).setPaymentMethods((List<LinkCard>) savedInstanceState.getSerializable("extra_key_method_list"), savedInstanceState.getString("extra_key_payment_info"));
        }
        if (arguments != null) {
            LifecycleState state = (LifecycleState) arguments.getSerializable("extra_key_data_two");
            Record record = (Record) arguments.getSerializable("extra_key_data");
            ArrayList<LinkCard> paymentMethods = (ArrayList<LinkCard>) arguments.getSerializable("extra_key_name");
            MtmEntry entry = (MtmEntry) arguments.getSerializable("extra_key_ui_type");
            ((SellOrderContract.SellOrderPresenter) getPresenter()).initData(record, paymentMethods, state, entry);
        } else {
            // Without arguments there is no record to work on, so the host is closed instead of
            // showing an empty form.
            finishHost();
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's live selection list and current account text; on recreation,
        // initViews passes both back through setPaymentMethods.
        outState.putSerializable("extra_key_method_list", ((SellOrderContract.SellOrderPresenter) getPresenter()).getSelectedMethods());
        outState.putString("extra_key_payment_info", ((SellOrderContract.SellOrderPresenter) getPresenter()).getPayTime());
    }

    /**
     * Factory hook used by createPresenter, so a subclass can supply a different presenter.
     */
    protected SellOrderContract.SellOrderPresenter newSellPresenter() {
        return new SellOrderPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable area maps to one presenter call, except the back button, which closes the
        // host directly without consulting the presenter.
        switch (v.getId()) {
            case R.id.cstll_paytime_layout:
                ((SellOrderContract.SellOrderPresenter) getPresenter()).selectPayTime();
                break;
            case R.id.btn_send_advertisement:
                ((SellOrderContract.SellOrderPresenter) getPresenter()).submit();
                break;
            case R.id.cll_account_info:
                ((SellOrderContract.SellOrderPresenter) getPresenter()).showPaymentInfoPicker();
                break;
            case R.id.iv_back:
                finishHost();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, so the pay time and account text stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            // Under request code 1003, the result carries a position that selectPaymentMethod uses
            // as an index into the pay-time options.
            if (requestCode == 1003 && data != null) {

                int pos = data.getExtras().getInt("extra_key_mtm_current_position");
                ((SellOrderContract.SellOrderPresenter) getPresenter()).selectPaymentMethod(pos);
            } else if (requestCode == 1005 && data != null) {
                // Under request code 1005, the chosen credential becomes the account text through
                // addSubscription; an empty extras bundle is only logged.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    Logger.debug("CreateSellOrderPayInfoFragment", "requestCode REQUEST_CHOOSE_PAYMENT_INFO bundle is null.");
                } else {
                    ((SellOrderContract.SellOrderPresenter) getPresenter()).addSubscription((Credential2) bundle.getSerializable("extra_key_data"));
                }
            }
        }
    }

    @Override
    public void setPayTimeText(String text) {
        payTimeLayout.setRightTxt(text);
    }

    @Override
    public void showOptionPicker(List<String> options, int pos) {
        MtmNavigator.openPayTimePicker(getActivity(), options, pos);
    }

    /**
     * Appends one row per card without clearing the container, so row i matches methodList
     * position i only when this runs once on an empty container.
     */
    @Override
    public void showPaymentMethods(List<LinkCard> items) {
        int size = CollectionUtils.size(items);
        for (int i = 0; i < size; i++) {
            // set content
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pay_method_item,
                    null);
            ImageView cardImg = (ImageView) itemView.findViewById(R.id.iv_paymethod_icon);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_paymethod);
            // Every row reuses the same checkbox id, so framework state saving is turned off; the
            // presenter rebuilds the checked states from the saved selection instead.
            checkBox.setSaveEnabled(false);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_paymethod);
            // The card's title is passed to ImageLoader as the image source, and its description
            // becomes the row label.
            ImageLoader.loadImage(items.get(i).getTitle(), 0, cardImg, false);
            textView.setText(items.get(i).getDescription().toString());

            // set listener
            checkBox.setTag(i);
            // The tag stores the row index, which onCheckedChanged reads back as the position in
            // the presenter's method list.
            checkBox.setOnCheckedChangeListener(this);

            payMethodContainer.addView(itemView);
        }
    }

    @Override
    public void setSendButtonEnabled(boolean enable) {
        sendButton.setEnabled(enable);
    }

    @Override
    public void openOrderDetail(MtmEntry origin) {
        MtmNavigator.openOrderDetail(getActivity(), origin);
    }

    /**
     * Created once and reused; later calls only replace the message, and show the dialog only if
     * it is not already visible. Back presses and outside touches cannot dismiss it. The left
     * button routes to onViewAllOffers and the right button to onDepositClicked.
     */
    @Override
    public void showDepositDialog(String msg) {
        if (depositDialog == null) {
            depositDialog = new PopupDialog(getActivity(), 4);
            depositDialog.rightText = getString(R.string.mtm_button_creat_view_all_offers);
            depositDialog.leftText = getString(R.string.mtm_button_creat_deposit);
            depositDialog.setCancelable(false);
            depositDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((SellOrderContract.SellOrderPresenter) getPresenter()).onViewAllOffers();
                }

                @Override
                public void onRightClick() {
                    ((SellOrderContract.SellOrderPresenter) getPresenter()).onDepositClicked();
                }
            });
        }
        // The message is replaced on every call, even while the dialog is already showing.
        depositDialog.message = msg;
        if (!depositDialog.isShowing()) {
            depositDialog.show();
        }
    }

    /**
     * Uses the same lazy, reusable pattern as the deposit dialog; the left button routes to
     * onViewOfferLimit and the right button to onDepositClicked.
     */
    @Override
    public void showOfferLimitDialog(String msg) {
        if (offerLimitDialog == null) {
            offerLimitDialog = new PopupDialog(getActivity(), 4);
            offerLimitDialog.rightText = getString(R.string.mtm_button_popup_offer_limit_view);
            offerLimitDialog.leftText = getString(R.string.mtm_button_popup_close);
            offerLimitDialog.setCancelable(false);
            offerLimitDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((SellOrderContract.SellOrderPresenter) getPresenter()).onViewOfferLimit();
                }

                @Override
                public void onRightClick() {
                    ((SellOrderContract.SellOrderPresenter) getPresenter()).onDepositClicked();
                }
            });
        }
        offerLimitDialog.message = msg;
        if (!offerLimitDialog.isShowing()) {
            offerLimitDialog.show();
        }
    }

    /**
     * Either dialog is still null if it was never shown, hence the null checks.
     */
    @Override
    public void dismissDialogs() {
        if (offerLimitDialog != null && offerLimitDialog.isShowing()) {
            offerLimitDialog.dismiss();
        }
        if (depositDialog != null && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
    }

    @Override
    public void openLink(String link) {
        MtmNavigator.openUrl(getActivity(), link);
    }

    @Override
    public void openOrderRecord(MtmEntry entry) {
        SendAdsNavigator.navigateDetail(getActivity(), entry);
    }

    /**
     * Any other state leaves the button's current text unchanged.
     */
    @Override
    public void setSubmitButtonText(LifecycleState uiType) {
        if (uiType == LifecycleState.CREATE) {
            sendButton.setText(getString(R.string.mtm_button_creat_submit));
        } else if (uiType == LifecycleState.UPDATE) {
            sendButton.setText(getString(R.string.mtm_button_offer_action_edit));
        } else if (uiType == LifecycleState.ACTIVE) {
            sendButton.setText(getString(R.string.mtm_button_offer_action_enable));
        }
    }

    /**
     * Positions outside the row range are ignored. setChecked fires onCheckedChanged when the
     * state changes, so this also adds the card to the presenter's selection and enables the send
     * button; a row that is already checked triggers nothing.
     */
    @Override
    public void checkPaymentMethod(int pos) {
        if (payMethodContainer.getChildCount() > pos && pos >= 0) {
            View item = payMethodContainer.getChildAt(pos);
            CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox_paymethod);
            checkBox.setChecked(true);
        }
    }

    @Override
    public void setAccountInfoText(String accountInfo) {
        setText3(accountInfoEdit, accountInfo);
    }

    @Override
    public void postEvent(Object event) {
       EventBus.getDefault().post(event);
    }

    @Override
    public void setInfoText(String infoText) {
        setText3(infoEdit, infoText);
    }

    @Override
    public void showPaymentInfos(List<Credential2> paymentInfos) {
        MtmNavigator.choosePaymentInfo(getActivity(), paymentInfos);
    }

    /**
     * Runs both for user taps and for checkPaymentMethod calls made by the presenter.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = (int) buttonView.getTag();
        ((SellOrderContract.SellOrderPresenter) getPresenter()).onPaymentMethodChecked(i, isChecked);
    }

    @Override
    public void openOrderEdit(MtmEntry entry) {
        SendAdsNavigator.navigateClose(getActivity(), entry);
    }

    /**
     * Pairs with the registration in initViews, so no events are delivered once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the payment-info list as a sticky event on the main thread and hands its items to
     * the presenter, replacing its cached list. It then removes the sticky event so that a later
     * registration does not receive the same list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onPaymentEntityListEvent(PaymentInfoList paymentList){
        ((SellOrderContract.SellOrderPresenter) getPresenter()).setPaymentInfos(paymentList.getItems());
        if (paymentList != null){
           EventBus.getDefault().removeStickyEvent(paymentList);
        }
    }
}
