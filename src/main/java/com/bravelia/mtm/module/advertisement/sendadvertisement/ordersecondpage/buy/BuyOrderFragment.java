/*
 * Shows the buy-side order form: a pay time row, a list of pay method checkboxes, a remark field
 * and a submit button, plus limit and deposit dialogs that are built on first use. initViews wires
 * the listeners, restores any methods saved in onSaveInstanceState, and then passes the creation
 * arguments to the presenter's initData, which builds the checkbox rows through addPayMethodViews.
 * User actions go to BuyOrderPresenter, which drives the widgets back through the
 * BuyOrderContract.View methods here. Navigation goes through MtmNavigator and SendAdsNavigator,
 * and events go to the default EventBus.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.buy;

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
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.SendAdsNavigator;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderFragment extends BasePresenterFragment implements
        View.OnClickListener,CompoundButton.OnCheckedChangeListener,
        BuyOrderContract.View {
    private ImageView backButton;
    private CstLinearLayout paytimeLayout;

    private TextView submitButton;
    private PopupDialog limitDialog;
    private PopupDialog depositDialog;
    private EditText infoEdit;
    private ViewGroup payMethodContainer;
    private TextView multiMethodText;

    /**
     * Sends every edit of the remark field to the presenter, so it holds the current text at
     * submit time; the other two callbacks do nothing.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((BuyOrderContract.Presenter) getPresenter()).setRemark(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextView titleText;
    private ImageView toolbarIcon;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the same four values under the same keys the host activity uses; initViews reads them
     * back from the arguments.
     */
    public static Fragment newInstance(Record orderData, LifecycleState lifecycleState, ArrayList<LinkCard> paymethods, MtmEntry orderType) {
        Fragment fragment = new BuyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data",orderData);
        bundle.putSerializable("extra_key_data_two",lifecycleState);
        bundle.putSerializable("extra_key_name",paymethods);
        bundle.putSerializable("extra_key_ui_type",orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_buy_order_second_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        paytimeLayout = (CstLinearLayout) findView(R.id.cstll_paytime_layout);
        submitButton = (TextView) findView(R.id.btn_send_advertisement);
        payMethodContainer = (ViewGroup)findView(R.id.ll_pay_method);
        infoEdit = (EditText) findView(R.id.ed_info);
        multiMethodText = (TextView)findView(R.id.tv_multi_method);
        multiMethodText.setText("("+LocalizationManager.getInstance().getString(R.string.mtm_text_creat_method_multiple)+")");
        toolbarIcon = (ImageView)findView(R.id.iv_tool_bar_icon);
        titleText = (TextView)findView(R.id.tv_tool_bar_title);
        backButton = (ImageView)findView(R.id.iv_back);

        paytimeLayout.setTextSize(16.0F);
        paytimeLayout.setRightTextColor(getContext().getResources().getColor(R.color.gray_b3b8c1));

        backButton.setOnClickListener(this);
        paytimeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        infoEdit.addTextChangedListener(remarkWatcher);

        titleText.setText(LocalizationManager.getInstance().getString(R.string.mtm_label_creat_offer_buy));
        toolbarIcon.setImageResource(R.drawable.icon_buy_page);

        // Restoring must come before initData, because setPayMethods fills the presenter list that
        // initData prefers over the record's own items when it chooses which boxes to check.
        if (null != savedInstanceState) {
            ((BuyOrderContract.Presenter) getPresenter()).setPayMethods((List<LinkCard>) savedInstanceState
                    .getSerializable("extra_key_method_list"));
        }

        // Without arguments there is no order to work on, so the host is closed instead.
        if (null != arguments) {
            LifecycleState uiType = (LifecycleState) arguments.getSerializable("extra_key_data_two");
            Record data = (Record) arguments.getSerializable("extra_key_data");

            ArrayList<LinkCard> payMethods = (ArrayList<LinkCard>) arguments
                    .getSerializable("extra_key_name");
            MtmEntry orderType = (MtmEntry) arguments
                    .getSerializable("extra_key_ui_type");

            ((BuyOrderContract.Presenter) getPresenter()).initData(data, payMethods, uiType, orderType);
        } else {
            finishHost();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the currently checked methods; after recreation, initViews hands them back through
        // setPayMethods.
        outState.putSerializable("extra_key_method_list", ((BuyOrderContract.Presenter) getPresenter())
                .getSelectedMethods());
    }

    /**
     * Protected factory behind createPresenter, so a subclass can supply another presenter; each
     * call builds a new BuyOrderPresenter bound to this view.
     */
    protected BuyOrderContract.Presenter newPresenter() {
        return new BuyOrderPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back icon closes the host without asking the presenter.
        switch (v.getId()) {
            case R.id.cstll_paytime_layout:
                ((BuyOrderContract.Presenter) getPresenter()).onPayTimeClick();
                break;
            case R.id.btn_send_advertisement:
                ((BuyOrderContract.Presenter) getPresenter()).onSubmitClick();
                break;
            case R.id.iv_back:
                finishHost();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the pay time picker
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1003) {

            if (data != null) {
                int index = data.getExtras().getInt(
                        "extra_key_mtm_current_position");
                ((BuyOrderContract.Presenter) getPresenter()).selectPayTime(index);
            }
        }
    }

    @Override
    public void setRightText(String txt) {
        paytimeLayout.setRightTxt(txt);
    }

    @Override
    public void showPickerDialog(List<String> dataList, int curSelected) {
        MtmNavigator.openPayTimePicker(getActivity(), dataList,
                curSelected);
    }

    @Override
    public void addPayMethodViews(List<LinkCard> payMethods) {
        // Builds one row per offered method in list order, so a row's child index in
        // payMethodContainer equals the method's index in the presenter's allPayMethods;
        // setCheckedMethod and onCheckedChanged rely on this match.
        int n = CollectionUtils.size(payMethods);

        for (int i = 0; i < n; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pay_method_item, null);
            ImageView icon = (ImageView)view.findViewById(R.id.iv_paymethod_icon);
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_paymethod);
            // Every row's checkbox shares one id, so the framework's own state saving is switched
            // off and the checked state is rebuilt by the presenter instead.
            checkBox.setSaveEnabled(false);
            TextView textView = (TextView)view.findViewById(R.id.tv_paymethod);
            ImageLoader.loadImage(payMethods.get(i).getTitle(), 0, icon, false);
            textView.setText(payMethods.get(i).getDescription().toString());
            //add position to checkbox tag
            checkBox.setTag(i);
            // The listener is set before initData calls setCheckedMethod, so checks made in code
            // also reach the presenter and fill its selection.
            checkBox.setOnCheckedChangeListener(BuyOrderFragment.this);
            payMethodContainer.addView(view);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    @Override
    public void openOrderDetail(MtmEntry orderType) {
        MtmNavigator.openOrderDetail(getActivity(), orderType);
    }

    @Override
    public void showDepositDialog(String message) {
        // Built once on first use and then reused; each call only updates the message. The dialog
        // cannot be cancelled, so it closes only through dismissDialogs. The left button pays the
        // deposit through onDepositClick, and the right button goes to the offer list through
        // onCancelClick.
        if(depositDialog == null){
            depositDialog = new PopupDialog(getActivity(), 4);
            depositDialog.rightText = getString(R.string.mtm_button_creat_view_all_offers);
            depositDialog.leftText = getString(R.string.mtm_button_creat_deposit);
            depositDialog.setCancelable(false);
            depositDialog.setListener(new PopupDialog.PopupClickListener() {

                @Override
                public void onRightClick() {
                    ((BuyOrderContract.Presenter) getPresenter()).onCancelClick();
                }

                @Override
                public void onLeftClick() {
                    ((BuyOrderContract.Presenter) getPresenter()).onDepositClick();
                }
            });
        }
        depositDialog.message = message;
        if(!depositDialog.isShowing()){
            depositDialog.show();
        }
    }

    @Override
    public void showLimitDialog(String message) {
        // Uses the same one-time, non-cancelable setup as the deposit dialog. The left (close)
        // button runs onLimitClick and the right (view) button runs onCancelClick.
        if(limitDialog == null){
            limitDialog = new PopupDialog(getActivity(), 4);
            limitDialog.rightText = getString(R.string.mtm_button_popup_offer_limit_view);
            limitDialog.leftText = getString(R.string.mtm_button_popup_close);
            limitDialog.setCancelable(false);
            limitDialog.setListener(new PopupDialog.PopupClickListener() {

                @Override
                public void onRightClick() {
                    ((BuyOrderContract.Presenter) getPresenter()).onCancelClick();
                }

                @Override
                public void onLeftClick() {
                    ((BuyOrderContract.Presenter) getPresenter()).onLimitClick();
                }
            });
        }
        limitDialog.message = message;
        if(!limitDialog.isShowing()){
            limitDialog.show();
        }
    }

    @Override
    public void dismissDialogs() {
        if(limitDialog != null && limitDialog.isShowing()){
            limitDialog.dismiss();
        }
        if (depositDialog != null && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
    }

    @Override
    public void openUrl(String url) {
        MtmNavigator.openUrl(getActivity(), url);
    }

    @Override
    public void openOrderList(MtmEntry orderType) {
        SendAdsNavigator.navigateDetail(getActivity(), orderType);
    }

    @Override
    public void setSubmitText(LifecycleState uiType) {
        // Picks the submit label from the lifecycle state; any other value, including null, leaves
        // the label unchanged.
        if (uiType == LifecycleState.CREATE) {
            submitButton.setText(getString(R.string.mtm_button_creat_submit));
        } else if (uiType == LifecycleState.UPDATE) {
            submitButton.setText(getString(R.string.mtm_button_offer_action_edit));
        } else if (uiType == LifecycleState.ACTIVE) {
            submitButton.setText(getString(R.string.mtm_button_offer_action_enable));
        }
    }

    @Override
    public void setCheckedMethod(int position) {
        // Positions outside the existing rows are ignored. Checking a box this way fires
        // onCheckedChanged, so the presenter's selection and submit state update as if the user
        // had checked it; a box that is already checked fires nothing.
        if (payMethodContainer.getChildCount() > position && position >= 0) {
            CheckBox checkBox = (CheckBox) payMethodContainer.getChildAt(position).findViewById(R.id.checkbox_paymethod);
            checkBox.setChecked(true);
        }
    }

    @Override
    public void postEvent(Object object) {
        // Posts to the default EventBus, so subscribers elsewhere receive the holder objects the
        // presenter sends after a successful request.
        org.greenrobot.eventbus.EventBus.getDefault().post(object);
    }

    @Override
    public void setInfoText(String remark) {
        setText(infoEdit, remark);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the row index stored by addPayMethodViews; the presenter uses it to index
        // allPayMethods.
        int position = (int) buttonView.getTag();
        ((BuyOrderContract.Presenter) getPresenter()).onMethodCheckChanged(position, isChecked);
    }

    @Override
    public void openOrderEdit(MtmEntry orderType) {
        // Called from onLimitClick after the dialogs have been dismissed.
        SendAdsNavigator.navigateClose(getActivity(), orderType);
    }
}
