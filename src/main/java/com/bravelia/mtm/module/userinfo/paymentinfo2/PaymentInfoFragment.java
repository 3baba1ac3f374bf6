/*
 * Shows statistics and balances for one currency, taken from the lists and code passed into
 * newInstance. initView looks up the views, reads the three arguments back and hands them to the
 * presenter's loadDetail, which calls showTransactionStats and showAmounts with display-ready
 * values. Clicks on the info row, the new-user row and the explanation icon go to the presenter.
 * It answers with navigation, or with showAverageExplain and dismissExplain on the reused
 * explanation dialog.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.TimeUtils;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The currency fragment class, which is curent user's currency list for detail
 */

public class PaymentInfoFragment extends BasePresenterFragment implements View.OnClickListener, PaymentInfoContract.PaymentInfoView {

    private CstLinearLayout payInfoLayout;
    private CstLinearLayout newUserLayout;
    private CstLinearLayout helpLayout;

    private TextView totalAmountView;
    private TextView availableAmountView;
    private TextView frozenAmountView;

    private TextView transCountView;
    private TextView averageTimeView;
    private TextView transPersonCountView;
    private TextView firstTransTimeView;

    private ImageView averageTimeExplainIcon;

    /**
     * Read back from the arguments in initView and only forwarded to the presenter.
     */
    private List<Detail> payments;
    private List<Contact2> paymentsTwo;
    private String currencyCode;

    /**
     * Created on first use in showAverageExplain and reused afterwards; it stays null until then,
     * which dismissExplain checks.
     */
    private PopupDialog explainDialog;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Both lists are copied into ArrayList so they can be stored as Serializable arguments; a null
     * list makes the ArrayList copy constructor throw.
     */
    public static Fragment newInstance(List<Detail> list, List<Contact2> listTwo, String currencyCode) {
        PaymentInfoFragment fragment = new PaymentInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_key_data", new ArrayList<>(list));
        args.putSerializable("extra_key_data_two", new ArrayList<>(listTwo));
        args.putString("extra_key_currency_code", currencyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_currency_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        payInfoLayout = (CstLinearLayout) findView(R.id.cstll_pay_info_layout);
        newUserLayout = (CstLinearLayout) findView(R.id.cstll_new_user_layout);
        helpLayout = (CstLinearLayout) findView(R.id.cstll_help_layout);

        payInfoLayout.setTextSize(16.0f);
        newUserLayout.setTextSize(16.0f);
        helpLayout.setTextSize(16.0f);

        totalAmountView = (TextView) findView(R.id.tv_total_amount);
        availableAmountView = (TextView) findView(R.id.tv_available_amount);
        frozenAmountView = (TextView) findView(R.id.tv_frozen_amount);

        transCountView = (TextView) findView(R.id.tv_trans_count);
        averageTimeView = (TextView) findView(R.id.tv_average_time);
        transPersonCountView = (TextView) findView(R.id.tv_trans_person_count);
        firstTransTimeView = (TextView) findView(R.id.tv_first_trans_time);

        averageTimeExplainIcon = (ImageView) findView(R.id.iv_average_time_explain);

        payInfoLayout.setOnClickListener(this);
        newUserLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        averageTimeExplainIcon.setOnClickListener(this);

        // Unchecked casts back to the list types stored by newInstance under the same keys; the
        // arguments field comes from the base fragment.
        payments = (List<Detail>) arguments.getSerializable("extra_key_data");
        paymentsTwo = (List<Contact2>) arguments.getSerializable("extra_key_data_two");
        currencyCode = arguments.getString("extra_key_currency_code");

        ((PaymentInfoContract.PaymentInfoPresenter) getPresenter()).loadDetail(payments, paymentsTwo, currencyCode);
    }

    protected PaymentInfoContract.PaymentInfoPresenter buildPresenter() {
        return new PaymentInfoPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each case only notifies the presenter, which decides on tracking
        // and navigation.
        switch (v.getId()){
            case R.id.cstll_pay_info_layout:
                ((PaymentInfoContract.PaymentInfoPresenter) getPresenter()).onPaymentInfoClicked();
                break;
            case R.id.cstll_new_user_layout:
                ((PaymentInfoContract.PaymentInfoPresenter) getPresenter()).onNewUserClicked();
                break;
            case R.id.iv_average_time_explain:
                ((PaymentInfoContract.PaymentInfoPresenter) getPresenter()).onAverageTimeExplainClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void showTransactionStats(String transCount, long averageTime, int transPersonCount, String firstTransTime) {
        transCountView.setText(transCount);
        // Appending an empty string turns the int into its decimal text, so 7 becomes "7";
        // setText(int) would instead look up a string resource.
        transPersonCountView.setText(transPersonCount + "");
        firstTransTimeView.setText(firstTransTime);
        // Zero is the presenter's no-data value and shows a dash. Any other value is formatted by
        // TimeUtils.formatDuration and followed by the localized minutes label. The presenter
        // raises positive values below 60 to 60 before they reach this method.
        if (0 == averageTime) {
            averageTimeView.setText(" — ");
        } else {
            String processTime = TimeUtils.formatDuration(averageTime);
            averageTimeView.setText(processTime + " "
                    + LocalizationManager.getInstance().getString(R.string.mtm_text_creat_deadline_minutes));
        }
    }

    @Override
    public void showAmounts(String totalAmount, String availableAmount, String frozenAmount) {
        totalAmountView.setText(totalAmount);
        availableAmountView.setText(availableAmount);
        frozenAmountView.setText(frozenAmount);
    }

    @Override
    public void showAverageExplain() {
        // The dialog is built once and kept; later calls only show it again.
        if (explainDialog == null) {
            explainDialog = new PopupDialog(getActivity(), 4);
            explainDialog.message = getResources().getString(R.string.mtm_text_account_average_explain);
            explainDialog.rightText = getResources().getString(R.string.popup_button_gotIt);
            explainDialog.setCancelable(true);
            // Only the right button acts, routing through the presenter back to dismissExplain;
            // the left handler is empty.
            explainDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    ((PaymentInfoContract.PaymentInfoPresenter) getPresenter()).onExplainConfirmed();
                }
            });
        }

        // Skips show() while the dialog is already visible, so repeated taps don't open it twice.
        if (!explainDialog.isShowing()) {
            explainDialog.show();
        }
    }

    @Override
    public void dismissExplain() {
        // Does nothing if the dialog was never built or is already hidden; the presenter also
        // calls this from destroy.
        if (explainDialog != null && explainDialog.isShowing()) {
            explainDialog.dismiss();
        }
    }

    @Override
    public void openPaymentInfo() {
        MtmNavigator.startPaymentInfo(getActivity());
    }

    @Override
    public void openNewUserPage() {
        MtmNavigator.openGuide(getActivity());
    }

}
