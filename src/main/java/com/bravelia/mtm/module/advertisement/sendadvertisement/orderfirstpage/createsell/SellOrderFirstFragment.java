/*
 * Renders the order form and forwards each user action to an OrderFirstPageContract.Presenter,
 * which calls back into the View methods to update the screen. newInstance packs a Record, a
 * LifecycleState and an MtmEntry into the arguments. initView binds the views and attaches click,
 * text and focus listeners. onViewStateRestored hands the saved picker positions and then the
 * Record to the presenter, and onSaveInstanceState reads those positions back from it. Picker
 * screens are opened through MtmNavigator, and the chosen positions arrive in onActivityResult.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.createsell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.PriceItem;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no form values itself beyond serviceFee and uiType; input state lives in the widgets and
 * the presenter. Every listener casts getPresenter() to the contract type, so createPresenter must
 * return an OrderFirstPageContract.Presenter.
 */
public class SellOrderFirstFragment extends BasePresenterFragment implements  View.OnClickListener ,OrderFirstPageContract.View{

    private LocalizationManager localization;
    private ViewGroup rateRow;
    private ViewGroup minPriceRow;
    private ViewGroup maxPriceRow;
    private EditText rateInput;
    private CurrencyEditText minPriceInput;
    private CurrencyEditText maxPriceInput;
    private CheckedTextView moreRateCheck;
    private CheckedTextView normalRateCheck;
    private CstLinearLayout fiatLayout;
    private CstLinearLayout cryptoLayout;
    private TextView normalPriceUnitText;
    private TextView minPriceUnitText;
    private TextView maxPriceUnitText;
    private ViewGroup rateLayout;
    private ViewGroup normalPriceLayout;
    private TextView basePriceUnitText;
    private CurrencyEditText basePriceInput;
    private CurrencyEditText normalPriceInput;
    private TextView transactionPriceText;
    private PopupDialog noticeDialog;
    private PopupDialog retryDialog;
    private ImageView countryIcon;
    private TextView countryNameText;
    private ViewGroup countryLayout;
    private ViewGroup warnLayout;
    private ImageView cancelWarnIcon;
    private TextView ratePriceText;
    private TextView warnText;
    private TextView warnTitleText;
    private TextView indexPriceText;
    private TextView maxInputAmountText;
    private TextView approximatePriceText;
    private TextView serviceFeeText;

    /**
     * Set only by showPriceInfo and read when the service-fee icon is tapped, where it is
     * formatted with a trailing percent sign into the explanation text.
     */
    private String serviceFee;

    /**
     * Sends the full current text of rateInput on each change. rateInput is a plain EditText, so
     * unlike the price watchers there is no raw buffer to read.
     */
    private TextWatcher rateWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((OrderFirstPageContract.Presenter) getPresenter()).onRateChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Ignores the CharSequence it is given and sends maxPriceInput.getRawStringBuffer() instead,
     * the same pattern the min, base and fixed price watchers follow.
     */
    private TextWatcher maxPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((OrderFirstPageContract.Presenter) getPresenter()).onMaxPriceChanged(maxPriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Forwards minPriceInput's raw buffer on each change; the separate focus listener reports when
     * the user leaves this field, so the presenter hears about both typing and leaving.
     */
    private TextWatcher minPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            ((OrderFirstPageContract.Presenter) getPresenter()).onMinPriceChanged(minPriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Forwards basePriceInput's raw buffer to onBasePriceChanged on each change.
     */
    private TextWatcher basePriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((OrderFirstPageContract.Presenter) getPresenter()).onBasePriceChanged(basePriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Forwards the fixed-price input's raw buffer. The field is visible only in price mode 1, but
     * the watcher stays attached in both modes.
     */
    private TextWatcher normalPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            ((OrderFirstPageContract.Presenter) getPresenter()).onNormalPriceChanged(normalPriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private ImageView toolBarIcon;
    private TextView toolBarTitle;
    private ImageView backIcon;
    private TextView nextButton;
    private ImageView priceTypeIcon;
    private ImageView serviceFeeIcon;
    private ImageView basePriceIcon;
    /**
     * Read from the arguments in initView and passed unchanged to MtmNavigator.openNextStep when
     * the presenter asks to move on.
     */
    private MtmEntry uiType;

    private TextView errorText;

    /**
     * Reports only focus loss, not focus gain, so onMinPriceFocusLost runs once each time the min
     * price field loses focus.
     */
    private View.OnFocusChangeListener minPriceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                ((OrderFirstPageContract.Presenter) getPresenter()).onMinPriceFocusLost();
            }
        }
    };

    /**
     * initView and onViewStateRestored read back the same three argument keys, and data_type
     * becomes uiType. The values go in through putSerializable, so Record, LifecycleState and
     * MtmEntry must be Serializable.
     */
    public static Fragment newInstance(Record data, LifecycleState state, MtmEntry data_type){
        //初始化Fragment
        Fragment fragment = new SellOrderFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data",data);
        bundle.putSerializable("extra_key_data_two",state);
        bundle.putSerializable("extra_key_ui_type",data_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Protected and separate from createPresenter, so a subclass can supply a different contract
     * presenter while reusing this view.
     */
    protected OrderFirstPageContract.Presenter buildPresenter() {
        return new CreateSellOrderPresenter(this);
    }

    // 1: fixed price, 2: floating (rate) price
    private void setPriceMode(int mode) {
        // Focus moves to the input of the chosen mode before its layout is shown. The two check
        // views are always set opposite each other, and a mode other than 1 or 2 leaves the screen
        // untouched.
        switch (mode) {
            case 1:
                normalPriceInput.requestFocus();
                moreRateCheck.setChecked(false);
                normalRateCheck.setChecked(true);
                normalPriceLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.GONE);
                break;
            case 2:
                rateInput.requestFocus();
                moreRateCheck.setChecked(true);
                normalRateCheck.setChecked(false);
                normalPriceLayout.setVisibility(View.GONE);
                rateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        //inflate从本身的XML中获取
        return R.layout.fragment_create_sell_order_first_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every view field is bound only when arguments is non-null, and the other methods use
        // these fields without checks, so the fragment needs the arguments that newInstance sets.
        if(null != arguments) {
            uiType = (MtmEntry) arguments.getSerializable("extra_key_ui_type");
            //初始化View
            countryLayout = (ViewGroup) findView(R.id.ll_choose_country);
            fiatLayout = (CstLinearLayout) findView(R.id.cstll_fiat_layout);
            cryptoLayout = (CstLinearLayout) findView(R.id.cstll_crypto_layout);

            warnLayout = (ViewGroup) findView(R.id.ll_warn_layout);
            cancelWarnIcon = (ImageView) findView(R.id.iv_cancel_warn_title);
            countryIcon = (ImageView) findView(R.id.iv_country_icon);
            countryNameText = (TextView) findView(R.id.tv_country_name);

            priceTypeIcon = (ImageView) findView(R.id.iv_price_type);
            serviceFeeIcon = (ImageView) findView(R.id.iv_service_fee);
            basePriceIcon = (ImageView) findView(R.id.iv_base_price);
            nextButton = (TextView) findView(R.id.btn_next);

            moreRateCheck = (CheckedTextView) findView(R.id.ctv_more_price);
            normalRateCheck = (CheckedTextView) findView(R.id.ctv_normal_price);

            warnTitleText = (TextView) findView(R.id.tv_warn_title);
            basePriceUnitText = (TextView) findView(R.id.tv_base_price_unit);
            minPriceUnitText = (TextView) findView(R.id.tv_min_price_unit);
            maxPriceUnitText = (TextView) findView(R.id.tv_max_price_unit);
            serviceFeeText = (TextView) findView(R.id.tv_service_fee);
            indexPriceText = (TextView) findView(R.id.tv_index_price);
            maxInputAmountText = (TextView) findView(R.id.tv_max_input_amount);
            approximatePriceText = (TextView) findView(R.id.tv_approximate_price);

            basePriceInput = (CurrencyEditText) findView(R.id.ed_base_price);
            minPriceInput = (CurrencyEditText) findView(R.id.ed_min_price);
            maxPriceInput = (CurrencyEditText) findView(R.id.ed_max_price);

            rateLayout = (ViewGroup) findView(R.id.ll_rate_price_layout);
            normalPriceLayout = (ViewGroup) findView(R.id.ll_normal_price_layout);
            normalPriceInput = (CurrencyEditText) findView(R.id.ed_normal_price);
            normalPriceUnitText = (TextView) findView(R.id.tv_normal_price_unit);

            rateRow = (ViewGroup) findView(R.id.ll_rate);
            minPriceRow = (ViewGroup) findView(R.id.ll_min_price);
            maxPriceRow = (ViewGroup) findView(R.id.ll_max_price);

            rateInput = (EditText) findView(R.id.ed_rate);
            ratePriceText = (TextView) findView(R.id.tv_rate_price);

            transactionPriceText = (TextView) findView(R.id.tv_transaction_price);
            warnText = (TextView) findView(R.id.tv_warn);

            toolBarIcon = (ImageView) findView(R.id.iv_tool_bar_icon);
            toolBarTitle = (TextView) findView(R.id.tv_tool_bar_title);
            backIcon = (ImageView) findView(R.id.iv_back);
            errorText = (TextView) findView(R.id.tv_error);

            //init event
            backIcon.setOnClickListener(this);
            // All these clicks go to onClick, which dispatches on the view id; a view added here
            // also needs a case there, or its clicks fall into the empty default branch.
            rateRow.setOnClickListener(this);
            minPriceRow.setOnClickListener(this);
            maxPriceRow.setOnClickListener(this);
            countryLayout.setOnClickListener(this);
            fiatLayout.setOnClickListener(this);
            cryptoLayout.setOnClickListener(this);
            cancelWarnIcon.setOnClickListener(this);
            priceTypeIcon.setOnClickListener(this);
            serviceFeeIcon.setOnClickListener(this);
            basePriceIcon.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            moreRateCheck.setOnClickListener(this);
            normalRateCheck.setOnClickListener(this);

            //init component
            fiatLayout.setTextSize(16.0F);
            cryptoLayout.setTextSize(16.0F);
            setPriceMode(2);//初始化布局-》根据moreRateCheck.setChecked(true),normalPriceLayout.isShow:false 和 rateLayout.isShow:true

            // Listeners are attached only after setPriceMode and after all views are bound,
            // because each watcher reads its own input field. From here on, every text change in
            // the five inputs reaches the presenter.
            rateInput.addTextChangedListener(rateWatcher);
            maxPriceInput.addTextChangedListener(maxPriceWatcher);
            minPriceInput.addTextChangedListener(minPriceWatcher);
            basePriceInput.addTextChangedListener(basePriceWatcher);
            normalPriceInput.addTextChangedListener(normalPriceWatcher);
            minPriceInput.setOnFocusChangeListener(minPriceFocusListener);

            // Cached for onClick and the show methods; the toolbar title line below fetches the
            // same singleton directly.
            localization = LocalizationManager.getInstance();
            toolBarTitle.setText(LocalizationManager.getInstance().getString(R.string.mtm_label_creat_offer_sale));
            toolBarIcon.setImageResource(R.drawable.icon_sell_page);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(null!=savedInstanceState){
            // These keys mirror onSaveInstanceState; Bundle.getInt returns 0 for a missing key.
            int cryptoCurrentItemPosition=savedInstanceState.getInt("extra_key_crypto_current_position");
            int fiatCurrentItemPosition=savedInstanceState.getInt("extra_key_fiat_current_position");
            int countryCurrentItemPosition=savedInstanceState.getInt("extra_key_country_current_position");
            int priceType=savedInstanceState.getInt("extra_key_price_type");
            ((OrderFirstPageContract.Presenter) getPresenter()).restorePositions(cryptoCurrentItemPosition,fiatCurrentItemPosition,countryCurrentItemPosition,priceType);
        }
        // arguments is not null-checked here, unlike initView.
        Record data=(Record)arguments.getSerializable("extra_key_data");
        LifecycleState state=(LifecycleState)arguments.getSerializable("extra_key_data_two");
        ((OrderFirstPageContract.Presenter) getPresenter()).loadOrderData(data,state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the presenter's current crypto, fiat and country positions and price type, under
        // the keys that onViewStateRestored reads.
        outState.putInt("extra_key_crypto_current_position",((OrderFirstPageContract.Presenter) getPresenter()).getCryptoPosition());
        outState.putInt("extra_key_fiat_current_position",((OrderFirstPageContract.Presenter) getPresenter()).getFiatPosition());
        outState.putInt("extra_key_country_current_position",((OrderFirstPageContract.Presenter) getPresenter()).getCountryPosition());
        outState.putInt("extra_key_price_type",((OrderFirstPageContract.Presenter) getPresenter()).getPriceType());
    }

    @Override
    public void onClick(View v) {
        // Back and the warning close icon act locally, the three row containers only focus their
        // input and open the keyboard, and every other handled id is forwarded to the presenter.
        switch (v.getId()) {
            case R.id.iv_back:
                finishHost();
                break;
            case R.id.iv_cancel_warn_title:
                warnLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_price_type:
                // Joins the two floating-price lines and the fixed-price line, with a blank line
                // before the fixed-price part.
                String title = localization.getString(R.string.mtm_button_creat_floating_price_explain_1) + "\n"
                        + localization.getString(R.string.mtm_button_creat_floating_price_explain_2) + "\n\n"
                        + localization.getString(R.string.mtm_button_creat_fixed_price_explain);
                ((OrderFirstPageContract.Presenter) getPresenter()).onExplainClick(title,PriceItem.PRICE_TYPE);
                break;
            // serviceFee comes from the last showPriceInfo call; for "1.5" the formatted argument
            // is "1.5%".
            case R.id.iv_service_fee:
                ((OrderFirstPageContract.Presenter) getPresenter()).onExplainClick(
                        LocalizedStrings.getFormatted(getActivity(),R.string.mtm_text_creat_fee_explain,serviceFee+"%"),
                PriceItem.SERVICE_FEE);
                break;
            case R.id.iv_base_price:
                ((OrderFirstPageContract.Presenter) getPresenter()).onExplainClick(localization.getString(R.string.mtm_text_creat_minimum_sale_price_explain).toString(),PriceItem.BASE_PRICE);
                break;
            case R.id.btn_next:
                ((OrderFirstPageContract.Presenter) getPresenter()).onNextClick();
                break;
            case R.id.ll_choose_country:
                ((OrderFirstPageContract.Presenter) getPresenter()).onCountryClick();
                break;
            case R.id.cstll_fiat_layout:
                ((OrderFirstPageContract.Presenter) getPresenter()).onFiatLayoutClick();
                break;
            case R.id.cstll_crypto_layout:
                ((OrderFirstPageContract.Presenter) getPresenter()).onCryptoLayoutClick();
                break;
            case R.id.ctv_more_price:
                ((OrderFirstPageContract.Presenter) getPresenter()).onMoreRateClick();
                break;
            case R.id.ctv_normal_price:
                ((OrderFirstPageContract.Presenter) getPresenter()).onNormalRateClick();
                break;
            // Tapping anywhere on a row focuses its input and opens the soft keyboard without
            // involving the presenter.
            case R.id.ll_rate:
                rateInput.requestFocus();
                showSoftKeyboard(rateInput);
                break;
            case R.id.ll_min_price:
                minPriceInput.requestFocus();
                showSoftKeyboard(minPriceInput);
                break;
            case R.id.ll_max_price:
                maxPriceInput.requestFocus();
                showSoftKeyboard(maxPriceInput);
                break;
            default:
                break;
        }
    }

    //公告弹窗消息
    private void showNoticeDialog(String msg) {
        // The dialog is built once and reused; only its message is set on each call, and show is
        // skipped while it is already visible, so repeated notices open one dialog. Only the right
        // button is wired, to onNoticeConfirmed.
        if (noticeDialog == null) {
            noticeDialog = new PopupDialog(getActivity(), 4);
            noticeDialog.rightText = getResources().getString(R.string.popup_button_gotIt);
            noticeDialog.setCancelable(true);
            noticeDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    ((OrderFirstPageContract.Presenter) getPresenter()).onNoticeConfirmed();
                }
            });
        }
        noticeDialog.message = msg;
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    /**
     * Converts the unit with WalletUtils.getEntryLabel once and puts the same label on the fiat
     * selector, the fixed-price unit and the base price unit.
     */
    private void applyFiatUnit(String unit) {
        String fiatUnit=WalletUtils.getEntryLabel(unit);
        fiatLayout.setRightTxt(fiatUnit);
        normalPriceUnitText.setText(fiatUnit);
        basePriceUnitText.setText(fiatUnit);
    }

    /**
     * Same as applyFiatUnit for the crypto side: the label goes on the crypto selector and on both
     * the min and max amount units.
     */
    private void applyCryptoUnit(String unit) {
        String cryptoUnit=WalletUtils.getEntryLabel(unit);
        cryptoLayout.setRightTxt(cryptoUnit);
        minPriceUnitText.setText(cryptoUnit);
        maxPriceUnitText.setText(cryptoUnit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and null data are ignored. Request code 1001 maps to fiat, 1002 to
        // crypto and 1004 to country, and the chosen position is read from the result extras; any
        // other code is dropped.
        if (resultCode == Activity.RESULT_OK && null != data) {
            int currentPosition = data.getExtras().getInt("extra_key_mtm_current_position");
            switch (requestCode) {
                case 1001:
                    ((OrderFirstPageContract.Presenter) getPresenter()).onFiatSelected(currentPosition);
                    break;
                case 1002:
                    ((OrderFirstPageContract.Presenter) getPresenter()).onCryptoSelected(currentPosition);
                    break;
                case 1004:
                    ((OrderFirstPageContract.Presenter) getPresenter()).onCountrySelected(currentPosition);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void navigateToNextPage(Record data, ArrayList<LinkCard> listLinkCard, LifecycleState state) {
        MtmNavigator.openNextStep(getActivity(),data,listLinkCard,state,uiType);
    }

    @Override
    public void showPremiumError() {
        // A short toast, unlike the amount errors, which stay in errorText until hideAmountError.
        MobiToast.makeText(getActivity(),
                localization.getString(R.string.mtm_error_creat_premium),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCountryInfo(String countryName, String countryCode, String fiatCurrencyUrl, String cryptoCurrencyUrl) {
        // countryCode is the image key, with a default drawable. The two currency parameters go
        // through the same unit helpers that showFiatUnit and showCryptoUnit use.
        ImageLoader.loadImage(countryCode, R.drawable.default_countrycode_icon, countryIcon, false);
        countryNameText.setText(countryName);
        applyFiatUnit(fiatCurrencyUrl);
        applyCryptoUnit(cryptoCurrencyUrl);
    }

    @Override
    public void showPicker(List<String> data, int itemCurrentPosition) {
        MtmNavigator.openFiatCurrencyList(getActivity(),data,itemCurrentPosition);
    }

    @Override
    public void showPickerWithSelection(List<String> data, int itemCurrentPosition) {
        MtmNavigator.openCryptoCurrencyList(getActivity(),data,itemCurrentPosition);
    }

    @Override
    public void showCountryPicker(List<String> data) {
        MtmNavigator.openCountryList(getActivity(),data);
    }

    @Override
    public void showCryptoUnit(String unit) {
        applyCryptoUnit(unit);
    }

    @Override
    public void showFiatUnit(String unit) {
        applyFiatUnit(unit);
    }

    @Override
    public void dismissNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    @Override
    public void showPriceInfo(String serviceFee, String price, String baseTitle, String minTitle, String currencyType) {
        this.serviceFee=serviceFee;
        serviceFeeText.setText(localization.getString(R.string.mtm_text_creat_fee) + " " + this.serviceFee+"%");

        indexPriceText.setText(localization.getString(R.string.mtm_text_creat_price_index) + " " + price+"/"+currencyType);
        ratePriceText.setText(price+"/"+currencyType);

        minPriceInput.setHint(minTitle);
        maxInputAmountText.setText(buildHighestAmountText(baseTitle));
    }

    @Override
    public void showAvailableWarning(String warning) {
        // Shows the whole warnLayout with the formatted title; hideWarning and the close icon in
        // onClick hide the same layout.
        warnLayout.setVisibility(View.VISIBLE);
        warnTitleText.setText(LocalizedStrings.getFormatted(getActivity(),R.string.mtm_text_creat_available,warning));
    }

    @Override
    public void hideWarning() {
        warnLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTransactionPrice(String priceTitle) {
        transactionPriceText.setText(priceTitle);
    }

    @Override
    public void showApproximatePrice(String approximatePrice) {
        approximatePriceText.setText(approximatePrice);
    }

    @Override
    public void showPriceMode(int mode) {
        setPriceMode(mode);
    }

    @Override
    public void setMinPriceRaw(String price) {
        minPriceInput.setRawText(price);
    }

    @Override
    public void setInputLimits(int basePriceDigits, int priceDigits, int integerDigits) {
        // Each input gets its limits and then updateText, so its current text is redrawn under
        // them. Min and max share priceDigits, while base and fixed price share basePriceDigits.
        maxPriceInput.setInputMaxIntegers(integerDigits);
        maxPriceInput.setDecimalDigits(priceDigits);
        maxPriceInput.updateText();

        minPriceInput.setInputMaxIntegers(integerDigits);
        minPriceInput.setDecimalDigits(priceDigits);
        minPriceInput.updateText();

        basePriceInput.setInputMaxIntegers(integerDigits);
        basePriceInput.setDecimalDigits(basePriceDigits);
        basePriceInput.updateText();

        normalPriceInput.setInputMaxIntegers(integerDigits);
        normalPriceInput.setDecimalDigits(basePriceDigits);
        normalPriceInput.updateText();
    }

    @Override
    public void showRetryDialog() {
        // Built once with a fixed title and message. setCancelable(false) stops back and outside
        // taps from closing it, and dismissRetryDialog closes it when it is showing.
        if (retryDialog == null) {
            retryDialog = new PopupDialog(getActivity(), 4);
            retryDialog.title = getString(R.string.common_operation_failed_message);
            retryDialog.message = getString(R.string.ErrorCode_m1021);
            retryDialog.rightText = getResources().getString(R.string.retry);
            retryDialog.setCancelable(false);
            retryDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            retryDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((OrderFirstPageContract.Presenter) getPresenter()).onRetryClick();
                }

                @Override
                public void onRightClick() {
                    ((OrderFirstPageContract.Presenter) getPresenter()).onCancelRetryClick();
                }
            });
        }
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    @Override
    public void dismissRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
    }

    @Override
    public void goBack() {
        // Same exit as the back icon in onClick: both call finishHost.
        finishHost();
    }

    @Override
    public void setNextEnabled(boolean show) {
        nextButton.setEnabled(show);
    }

    @Override
    public void setRateLayoutsEnabled(boolean enableLayout) {
        // Enables or disables the country, crypto and fiat selectors together; the price inputs
        // are not affected.
        countryLayout.setEnabled(enableLayout);
        cryptoLayout.setEnabled(enableLayout);
        fiatLayout.setEnabled(enableLayout);
    }

    @Override
    public void restoreInputValues(String rate, String basePrice, String minPrice, String maxPrice, String normalPrice) {
        // The rate field is a plain EditText filled through setText3, while the four
        // CurrencyEditText fields take raw values through setRawText.
        setText3(rateInput,rate);
        basePriceInput.setRawText(basePrice);
        minPriceInput.setRawText(minPrice);
        maxPriceInput.setRawText(maxPrice);
        normalPriceInput.setRawText(normalPrice);
    }

    @Override
    public void showNotice(String msg) {
        showNoticeDialog(msg);
    }

    @Override
    public void setWarnVisible(boolean visible) {
        // Toggles only warnText, leaving warnLayout and its title to showAvailableWarning and
        // hideWarning.
        warnText.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void showHighestAmountError(String availableAmount, String currency) {
        // errorText is shared with showDefaultAmountError and hidden by hideAmountError; the
        // formatted message takes the available amount and its currency.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(LocalizedStrings.getFormatted(getActivity(),R.string.mtm_error_creat_highest_amount,availableAmount,currency));
    }


    @Override
    public void showDefaultAmountError() {
        // Same errorText with a fixed message, for when no amount and currency are passed.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.mtm_error_creat_highest_amount_1);
    }

    @Override
    public void hideAmountError() {
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void showMinPriceToast() {
        MobiToast.makeText(getActivity(),getString(R.string.mtm_error_creat_minimum_sale_price), Toast.LENGTH_SHORT).show();
    }


    // Colors the amount after the colon, with the last three characters (the unit) in gray
    private SpannableString buildHighestAmountText(String title) {
        // Example: label "Max" and title "25.00 ABC" give "Max: 25.00 ABC", length 14. idx is 3,
        // the app color span covers 4 to 14, and the gray span, set second, covers 11 to 14, the
        // "ABC".
        String txt = localization.getString(R.string.mtm_text_creat_highest_amount) + ": " + title;
        // indexOf finds the first colon, so a colon inside the localized label moves the start of
        // the colored part to the left.
        int idx = txt.indexOf(":");

        SpannableString spannableString;
        if (idx < 0) {
            spannableString = SpannableString.valueOf(txt);
        } else {
            spannableString = new SpannableString(txt);
            // Both colors are resolved from resources on each call, so a new pair of span objects
            // is made each time the text is built.
            ForegroundColorSpan appGlobalSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_global_color));
            ForegroundColorSpan grayAppLight = new ForegroundColorSpan(getResources().getColor(R.color.gray_mtm_999999));
            spannableString.setSpan(appGlobalSpan, idx + 1, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The gray range is always the last three characters of txt, whatever the length of
            // the unit at the end of title.
            spannableString.setSpan(grayAppLight, txt.length() - 3, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spannableString;
    }
}
