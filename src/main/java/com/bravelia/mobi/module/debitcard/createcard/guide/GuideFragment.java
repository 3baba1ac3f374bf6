/*
 * Intro page of the card order flow: it shows a card widget labelled with the stored phone code
 * and number, opens a fees web page and moves to order page 1 from the next button. In onViewInit
 * it starts a refresh of the stored card countries through GuidePresenter, which drives the
 * loading indicator and error display through reset, release and dispatchEvent; confirming an
 * error retries the load. The host activity must be CreateCradOrderActivity, which serves as the
 * OrderNavigator.
 */
package com.bravelia.mobi.module.debitcard.createcard.guide;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.createcard.OrderNavigator;
import com.bravelia.mobi.module.debitcard.widget.CardWidgetLayout;

public class GuideFragment extends BaseFragment implements GuideContract.GuideView {

    private CardWidgetLayout cardWidget;
    private TextView nextButton;
    private GuidePresenter presenter;

    private String feesUrl = "https://www.cardapp.example/fees";
    private TextView feesView;
    private OrderNavigator orderController;

    @Override
    protected int getLayoutId() {
        return R.layout.card_guide_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // 设置非新用户
        PrefsStore.setNewUser(false);
        // Casts the host activity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        orderController = (CreateCradOrderActivity) activity;
        cardWidget = (CardWidgetLayout) findView(R.id.card);
        // The label is "+", the country code, two spaces, then the number; code 44 and number 7700
        // give "+44  7700".
        cardWidget.setPhoneNum("+" + PrefsStore.getMobiCode() + "  " + PrefsStore.getPhoneNumber());
        cardWidget.setCardIcon(R.drawable.debit_card_order_guild);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 40-pixel side gap is not scaled to screen density.
        param.setMargins(40, 0, 40, 0);
        cardWidget.getCardIconView().setLayoutParams(param);

        feesView = (TextView) findView(R.id.fees);
        nextButton = (TextView) findView(R.id.next_button);

        feesView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        presenter = new GuidePresenter(this);
        feesView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        feesView.getPaint().setAntiAlias(true);//抗锯齿
        presenter.loadCards();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fees:
                // Opens the fees page with an empty title, letting LoadModeResolver pick how the
                // web view loads it.
                ActivityNavigator.openWebViewWithTitle(activity, "", feesUrl, LoadModeResolver.resolveLoadMode(feesUrl));
                break;
            case R.id.next_button:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void reset() {
        super.showLoading();
    }

    @Override
    public void release() {
        super.hideLoading();
    }

    @Override
    public void dispatchEvent(int errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
    }

    @Override
    public void onErrorConfirm() {
        presenter.loadCards();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed after the base cleanup, which cancels its country request.
        super.onDestroy();
        presenter.destroy();
    }

    public void submitOrder() {
        orderController.showPage(1, null);
    }
}
