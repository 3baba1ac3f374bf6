/*
 * Renders one advertisement's details for MyAdvDetailPresenterImpl. newInstance stores the Record
 * in the fragment's arguments; initView binds the views and then passes that Record to the
 * presenter's start, and the presenter sends text back through the View2 methods. The price
 * section switches between the floating and fixed layouts, and the payment section switches
 * between the SELL and BUY labels. The pull-down button forwards to onActionClicked, and a
 * successful update is posted on the default EventBus before the host closes.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.myadvdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.module.core.holder.OrderHolder;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MyAdvDetailFragment extends BasePresenterFragment implements MyAdvDetailContract.View2 {

    /**
     * The key must match the one read in initView and by MyAdvDetailActivity.
     */
    public static Fragment newInstance(Record data) {
        Fragment fragment = new MyAdvDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("extra_key_data", data);
        fragment.setArguments(args);

        return fragment;
    }

    private TextView currentPriceView;
    private ViewGroup salePriceLayout;
    private TextView baseSalePriceView;
    private TextView tradeLimitView;
    private TextView priceTypeView;
    private TextView feeView;
    private TextView paymentTimeView;
    private CustomHorizontalScrollView paymentImageLayout;
    private TextView countryView;
    private TextView cryptoCurrencyView;
    private TextView fiatCurrencyView;
    private ViewGroup paymentInfoLayout;
    private TextView paymentInfoView;
    private TextView extraInfoView;
    private TextView tradeFiatCurrencyView;
    private TextView lowestPriceView;

    /**
     * buildPresenter is protected, so a subclass can override it to supply another presenter.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_adv_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        currentPriceView = (TextView) findView(R.id.tv_current_price);
        salePriceLayout = (ViewGroup) findView(R.id.ll_sale_price_layout);
        baseSalePriceView = (TextView) findView(R.id.tv_base_sale_price);
        tradeLimitView = (TextView) findView(R.id.tv_trade_limit);
        priceTypeView = (TextView) findView(R.id.tv_price_type);
        feeView = (TextView) findView(R.id.tv_fee);
        paymentTimeView = (TextView) findView(R.id.tv_payment_time);
        paymentImageLayout = (CustomHorizontalScrollView) findView(R.id.csv_payment_image_layout);
        countryView = (TextView) findView(R.id.tv_country);
        fiatCurrencyView = (TextView) findView(R.id.tv_fiat_currency);
        cryptoCurrencyView = (TextView) findView(R.id.tv_crypto_currency);
        paymentInfoLayout = (ViewGroup) findView(R.id.ll_payment_info_layout);
        paymentInfoView = (TextView) findView(R.id.tv_payment_info);
        extraInfoView = (TextView) findView(R.id.tv_extra_info);
        tradeFiatCurrencyView = (TextView) findView(R.id.tv_trade_fiat_currency);
        lowestPriceView = (TextView) findView(R.id.tv_trade_lowest_price);

        // onActionClicked sends the advertisement stored by start's fetch, which stays null until
        // that fetch succeeds.
        findView(R.id.btn_pull_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyAdvDetailContract.Presenter) getPresenter()).onActionClicked();
            }
        });

        ((MyAdvDetailContract.Presenter) getPresenter()).start((Record) arguments.getSerializable("extra_key_data"));
    }

    /**
     * Replaces the left item with a back icon and the created-offers label, which closes the host;
     * this is skipped when topBar is null.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();

        if (topBar != null) {
            topBar.setLeftItem(Integer.valueOf(R.drawable.icon_white_back), getString(R.string.mtm_tab_created_offers).toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    protected MyAdvDetailContract.Presenter buildPresenter() {
        return new MyAdvDetailPresenterImpl(this);
    }

    /**
     * Shows the base-price row, with currentPrice in the base view and adjustAmount as the main
     * price; the label becomes the floating-price text plus the percentage, so a scale of "5" ends
     * in "5%".
     */
    @Override
    public void showFloatingPrice(String adjustAmount, String amountScale, String currentPrice) {
        salePriceLayout.setVisibility(View.VISIBLE);
        baseSalePriceView.setText(currentPrice);
        currentPriceView.setText(adjustAmount);
        String priceType = String.format("%s %s%s", LocalizationManager.getInstance().getText(R.string.mtm_button_creat_floating_price),
                amountScale, "%");
        priceTypeView.setText(priceType);
    }

    @Override
    public void showFixedPrice(String amount) {
        // Hides the base-price row, which only the floating form uses.
        salePriceLayout.setVisibility(View.GONE);
        currentPriceView.setText(amount);
        priceTypeView.setText(R.string.mtm_button_creat_fixed_price);
    }

    @Override
    public void showTradeInfo(String username, String amountCurrency, String priceCurrency, String extraInfo) {
        countryView.setText(username);
        cryptoCurrencyView.setText(amountCurrency);
        fiatCurrencyView.setText(priceCurrency);
        extraInfoView.setText(TextUtils.isEmpty(extraInfo) ? getString(R.string.mtm_text_creat_attached_requirements_none) : extraInfo);
    }

    /**
     * The second argument is shown with a percent sign in feeView and the third with the
     * deadline-minutes label in paymentTimeView; MyAdvDetailPresenterImpl passes the fee second
     * and the minutes third.
     */
    @Override
    public void showTradeLimits(String range, String minutes, String fee, List<LinkCard> cards) {
        tradeLimitView.setText(range);
        feeView.setText(String.format("%s%s", minutes, "%"));
        paymentTimeView.setText(String.format("%s %s", fee, LocalizationManager.getInstance().getText(R.string.mtm_text_creat_deadline_minutes)));
        showPaymentIcons(cards);
    }

    /**
     * Inflates one item per card and loads each card's getTitle image into it; a null list gives
     * zero items, and the loop assumes inflateItems returns at least as many views as requested.
     */
    private void showPaymentIcons(List<LinkCard> cards) {
        List<View> allViews = paymentImageLayout.inflateItems(
                CollectionUtils.size(cards), R.layout.fragment_buy_pay_method_layout);
        paymentImageLayout.setContentLayoutGravity(Gravity.RIGHT);

        int size = CollectionUtils.size(cards);
        for (int index = 0; index < size; ++index) {
            View itemView = allViews.get(index);
            ImageView payImageButton = (ImageView) itemView.findViewById(R.id.iv_pay_method);
            ImageLoader.loadImage(cards.get(index).getTitle(), 0, payImageButton, false);
        }
    }

    /**
     * The SELL-side form shows the payment text, or the "none" placeholder when it is empty, and
     * switches the price and currency rows to their sale labels.
     */
    @Override
    public void showPaymentInfo(String info) {
        paymentInfoLayout.setVisibility(View.VISIBLE);
        paymentInfoView.setText(TextUtils.isEmpty(info) ? getString(R.string.mtm_text_creat_attached_requirements_none) : info);
        lowestPriceView.setText(R.string.mtm_text_creat_minimum_sale_price);
        tradeFiatCurrencyView.setText(R.string.mtm_text_ad_receipt_currency);
    }

    /**
     * The BUY-side form hides payment info and uses the max-buy-price and payment-currency labels.
     */
    @Override
    public void hidePaymentInfo() {
        paymentInfoLayout.setVisibility(View.GONE);
        lowestPriceView.setText(R.string.mtm_text_creat_max_buy_price);
        tradeFiatCurrencyView.setText(R.string.mtm_text_ad_payment_currency);
    }

    /**
     * Posts the updated record in an OrderHolder before closing, so subscribers on the default
     * EventBus receive it.
     */
    @Override
    public void onAdvertisementUpdated(Record adv) {
        EventBus.getDefault().post(new OrderHolder(adv));
        finishHost();
    }
}
