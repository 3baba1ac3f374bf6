/*
 * Runs the first step of creating a buy offer as a passive MVP view: the fragment finds and wires
 * its views, then forwards every click, text edit, focus loss and picker result to a
 * BuyOrderContract.Presenter built around this fragment. The presenter answers through the View2
 * callbacks, which fill currency labels, switch the price mode, set input precision, enable Next
 * and open dialogs. On each view creation, onViewStateRestored first hands back any saved selector
 * indices through setPriceRange and only then calls onOrderLoaded with the record and lifecycle
 * state from the arguments. serviceFeeRate is shared state: showPriceInfo stores it and the fee
 * info icon reads it.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.buyorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Serves as the one click listener for every clickable view wired in initView, and as the View2
 * the presenter drives, so the screen holds almost no logic of its own.
 */
public class BuyOrderFirstFragment extends BasePresenterFragment implements View.OnClickListener, BuyOrderContract.View2 {

    /**
     * Keys for the four presenter indices. onSaveInstanceState stores getSelectedTab() under the
     * crypto key, getPaymentIndex() under the fiat key and getQuantityIndex() under the country
     * key, and setPriceRange gets them back in that same order.
     */
    private static final String EXTRA_KEY_CRYPTO_CURRENT_POSITION = "extra_key_crypto_current_position";
    private static final String EXTRA_KEY_FIAT_CURRENT_POSITION = "extra_key_fiat_current_position";
    private static final String EXTRA_KEY_COUNTRY_CURRENT_POSITION = "extra_key_country_current_position";
    private static final String EXTRA_KEY_PRICE_TYPE = "extra_key_price_type";
    private CstLinearLayout fiatLayout, cryptoLayout;
    private ImageView countryIcon, priceTypeIcon, serviceFeeIcon, basePriceIcon;
    private TextView countryName, errorText, toolbarTitle;
    private TextView basePriceUnit, minPriceUnit, maxPriceUnit, normalPriceUnit, serviceFeeText, approximatePrice, indexPrice, warnText;
    private TextView ratePrice, transactionPrice;
    private CheckedTextView morePriceCheck, normalPriceCheck;
    private LocalizationManager localizer;
    private EditText rateInput;
    private CurrencyEditText basePriceInput, minPriceInput, maxPriceInput, normalPriceInput;
    private TextView nextButton;
    private ViewGroup countryLayout, normalPriceLayout, ratePriceLayout, rateLayout, minPriceLayout, maxPriceLayout;
    /**
     * Holds the fee rate text from the last showPriceInfo call and stays null until that call; the
     * fee explanation message is built from it.
     */
    private String serviceFeeRate;
    /**
     * Read from the arguments in initView and passed unchanged to MtmNavigator.openNextStep.
     */
    private MtmEntry uiType;
    /**
     * Both dialogs are created on first use and reused afterwards, so their listeners and fixed
     * texts are set only once.
     */
    private PopupDialog explainDialog;
    private PopupDialog retryDialog;
    private ImageView backIcon;
    private ImageView toolbarIcon;

    /**
     * Delegates to the typed factory createPresenter3, which is protected, so a subclass can
     * supply a different presenter by overriding it.
     */
    @Override
    protected Presenter createPresenter() {
        return createPresenter3();
    }
    /**
     * Puts the record, lifecycle state and entry type into Serializable arguments, so they survive
     * fragment recreation. initView reads "extra_key_ui_type", and onViewStateRestored reads the
     * other two keys.
     */
    public static Fragment newInstance(Record data, LifecycleState state, MtmEntry uiEntry) {
        Fragment fragment = new BuyOrderFirstFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_key_data", data);
        args.putSerializable("extra_key_data_two", state);
        args.putSerializable("extra_key_ui_type", uiEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the inherited top bar, because this layout draws its own toolbar with backIcon,
     * toolbarIcon and toolbarTitle; the null check covers a base fragment that has no bar.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_buy_order_first_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every lookup and listener below runs only when arguments exist. A fragment built without
        // newInstance leaves all view fields null.
        if (arguments != null) {
            uiType = (MtmEntry) arguments.getSerializable("extra_key_ui_type");
            countryLayout = (ViewGroup) findView(R.id.ll_choose_country);
            fiatLayout = (CstLinearLayout) findView(R.id.cstll_fiat_layout);
            cryptoLayout = (CstLinearLayout) findView(R.id.cstll_crypto_layout);
            countryIcon = (ImageView) findView(R.id.iv_country_icon);
            countryName = (TextView) findView(R.id.tv_country_name);
            priceTypeIcon = (ImageView) findView(R.id.iv_price_type);
            serviceFeeIcon = (ImageView) findView(R.id.iv_service_fee);
            basePriceIcon = (ImageView) findView(R.id.iv_base_price);
            nextButton = (TextView) findView(R.id.btn_next);
            morePriceCheck = (CheckedTextView) findView(R.id.ctv_more_price);
            normalPriceCheck = (CheckedTextView) findView(R.id.ctv_normal_price);

            basePriceUnit = (TextView) findView(R.id.tv_base_price_unit);
            minPriceUnit = (TextView) findView(R.id.tv_min_price_unit);
            maxPriceUnit = (TextView) findView(R.id.tv_max_price_unit);

            serviceFeeText = (TextView) findView(R.id.tv_service_fee);

            approximatePrice = (TextView) findView(R.id.tv_approximate_price);
            basePriceInput = (CurrencyEditText) findView(R.id.ed_base_price);
            minPriceInput = (CurrencyEditText) findView(R.id.ed_min_price);
            maxPriceInput = (CurrencyEditText) findView(R.id.ed_max_price);
            ratePriceLayout = (ViewGroup) findView(R.id.ll_rate_price_layout);
            normalPriceLayout = (ViewGroup) findView(R.id.ll_normal_price_layout);
            normalPriceInput = (CurrencyEditText) findView(R.id.ed_normal_price);
            normalPriceUnit = (TextView) findView(R.id.tv_normal_price_unit);
            indexPrice = (TextView) findView(R.id.tv_index_price);

            rateLayout = (ViewGroup) findView(R.id.ll_rate);
            minPriceLayout = (ViewGroup) findView(R.id.ll_min_price);
            maxPriceLayout = (ViewGroup) findView(R.id.ll_max_price);
            rateInput = (EditText) findView(R.id.ed_rate);
            ratePrice = (TextView) findView(R.id.tv_rate_price);
            transactionPrice = (TextView) findView(R.id.tv_transaction_price);
            warnText = (TextView) findView(R.id.tv_warn);
            toolbarIcon = (ImageView) findView(R.id.iv_tool_bar_icon);
            toolbarTitle = (TextView) findView(R.id.tv_tool_bar_title);

            backIcon = (ImageView) findView(R.id.iv_back);
            errorText = (TextView) findView(R.id.tv_error);

            // The fragment listens for all of these views, and onClick tells them apart by view
            // id.
            backIcon.setOnClickListener(this);
            rateLayout.setOnClickListener(this);
            minPriceLayout.setOnClickListener(this);
            maxPriceLayout.setOnClickListener(this);
            countryLayout.setOnClickListener(this);
            fiatLayout.setOnClickListener(this);
            cryptoLayout.setOnClickListener(this);
            priceTypeIcon.setOnClickListener(this);
            serviceFeeIcon.setOnClickListener(this);
            basePriceIcon.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            morePriceCheck.setOnClickListener(this);
            normalPriceCheck.setOnClickListener(this);

            fiatLayout.setTextSize(16);
            cryptoLayout.setTextSize(16);


            // Starts in index-relative mode with the rate field focused, before any watcher is
            // attached; the presenter can switch the mode later through setPriceType.
            applyPriceMode(2);
            // Each watcher reports on every edit. The rate sends the text as typed, while the
            // currency fields send their widget's raw buffer instead of the displayed characters.
            rateInput.addTextChangedListener(rateTextWatcher);
            maxPriceInput.addTextChangedListener(maxPriceWatcher);
            minPriceInput.addTextChangedListener(minPriceWatcher);
            basePriceInput.addTextChangedListener(basePriceWatcher);
            normalPriceInput.addTextChangedListener(normalPriceWatcher);

            // Only the minimum field reacts to losing focus, so the presenter can act on that
            // value once the user leaves the field instead of on each keystroke.
            minPriceInput.setOnFocusChangeListener(minPriceFocusListener);

            // The cached localizer is used later by onClick and the presenter callbacks.
            localizer = LocalizationManager.getInstance();
            toolbarTitle.setText(LocalizationManager.getInstance().getString3(R.string.mtm_label_creat_offer_buy));
            toolbarIcon.setImageResource(R.drawable.icon_buy_page);

        }
    }

    /**
     * Runs on every view creation. savedInstanceState is null on a first launch, so only
     * setPriceRange is skipped then. Restoring the indices before onOrderLoaded lets the presenter
     * load the order with the selections from before recreation.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            int currentCrypto = savedInstanceState.getInt(EXTRA_KEY_CRYPTO_CURRENT_POSITION);
            int currentFiat = savedInstanceState.getInt(EXTRA_KEY_FIAT_CURRENT_POSITION);
            int currentCountry = savedInstanceState.getInt(EXTRA_KEY_COUNTRY_CURRENT_POSITION);
            int priceType = savedInstanceState.getInt(EXTRA_KEY_PRICE_TYPE);
            ((BuyOrderContract.Presenter) getPresenter()).setPriceRange(currentCrypto, currentFiat, currentCountry, priceType);
        }
        // Unlike initView, this reads the arguments without a null check, so the fragment depends
        // on having been built through newInstance.
        Record data = (Record) arguments.getSerializable("extra_key_data");
        LifecycleState state = (LifecycleState) arguments.getSerializable("extra_key_data_two");
        ((BuyOrderContract.Presenter) getPresenter()).onOrderLoaded(data, state);
    }

    /**
     * Saves four ints taken straight from the presenter; the fragment keeps none of these
     * selections in its own fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_KEY_CRYPTO_CURRENT_POSITION, ((BuyOrderContract.Presenter) getPresenter()).getSelectedTab());
        outState.putInt(EXTRA_KEY_FIAT_CURRENT_POSITION, ((BuyOrderContract.Presenter) getPresenter()).getPaymentIndex());
        outState.putInt(EXTRA_KEY_COUNTRY_CURRENT_POSITION, ((BuyOrderContract.Presenter) getPresenter()).getQuantityIndex());
        outState.putInt(EXTRA_KEY_PRICE_TYPE, ((BuyOrderContract.Presenter) getPresenter()).getPriceType());
    }

    /**
     * The presenter receives this fragment as its view, and every callback below is invoked by it.
     */
    protected BuyOrderContract.Presenter createPresenter3() {
        return new SendAdvertisementPresenter(this);
    }

    // 1 = fixed price, 2 = price relative to the index rate
    private void applyPriceMode(int model) {
        // Makes the two CheckedTextViews act as a radio pair and shows only the matching input
        // block. For example, setPriceType(1) focuses normalPriceInput, checks normalPriceCheck,
        // shows normalPriceLayout and hides ratePriceLayout. Any value other than 1 or 2 changes
        // nothing.
        switch (model) {
            case 2:
                rateInput.requestFocus();
                morePriceCheck.setChecked(true);
                normalPriceCheck.setChecked(false);
                normalPriceLayout.setVisibility(View.GONE);
                ratePriceLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                normalPriceInput.requestFocus();
                morePriceCheck.setChecked(false);
                normalPriceCheck.setChecked(true);
                normalPriceLayout.setVisibility(View.VISIBLE);
                ratePriceLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The price-mode checks do not change their own state here. They report to the presenter,
        // which switches the mode through setPriceType. The info icons build their text and pass
        // it with a PriceItem tag to setPriceField instead of opening a dialog directly.
        switch (v.getId()) {
            case R.id.iv_back:
                finishHost();
                break;
            case R.id.ctv_more_price:
                ((BuyOrderContract.Presenter) getPresenter()).onFloatingPriceSelected();
                break;
            case R.id.ctv_normal_price:
                ((BuyOrderContract.Presenter) getPresenter()).onFixedPriceSelected();
                break;
            case R.id.ll_choose_country:
                ((BuyOrderContract.Presenter) getPresenter()).onCountryClicked();
                break;
            case R.id.cstll_crypto_layout:
                ((BuyOrderContract.Presenter) getPresenter()).onCryptoClicked();
                break;
            case R.id.cstll_fiat_layout:
                ((BuyOrderContract.Presenter) getPresenter()).onFiatClicked();
                break;
            case R.id.iv_price_type:
                // Joins the two floating-price explanation lines with a newline, then a blank
                // line, then the fixed-price explanation.
                String priceTypeMsg = localizer.getString3(R.string.mtm_button_creat_floating_price_explain_1) + "\n"
                        + localizer.getString3(R.string.mtm_button_creat_floating_price_explain_2) + "\n\n"
                        + localizer.getString3(R.string.mtm_button_creat_fixed_price_explain);
                ((BuyOrderContract.Presenter) getPresenter()).setPriceField(priceTypeMsg, PriceItem.PRICE_TYPE);
                break;
            case R.id.iv_service_fee:
                // Appends "%" to the cached rate before putting it into the localized template, so
                // a rate of "0.5" appears as "0.5%".
                String serviceFeeMsg = LocalizedStrings.getString4(getActivity(), R.string.mtm_text_creat_fee_explain, serviceFeeRate
                        + "%");
                ((BuyOrderContract.Presenter) getPresenter()).setPriceField(serviceFeeMsg, PriceItem.SERVICE_FEE);
                break;
            case R.id.iv_base_price:
                String basePriceMsg = localizer.getString3(R.string.mtm_text_creat_max_buy_price_explain).toString();
                ((BuyOrderContract.Presenter) getPresenter()).setPriceField(basePriceMsg, PriceItem.BASE_PRICE);
                break;
            case R.id.btn_next:
                ((BuyOrderContract.Presenter) getPresenter()).onNextClicked();
                break;
            // Makes each whole row a touch target: tapping it focuses the inner field and opens
            // the keyboard for it.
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
        }
    }

    /**
     * Passes the rate text as typed. This is a plain EditText, so no raw buffer applies.
     */
    private TextWatcher rateTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            ((BuyOrderContract.Presenter) getPresenter()).onRateChanged(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Reads maxPriceInput's raw buffer instead of the charSequence argument, so the presenter
     * receives the widget's stored value and not the displayed characters.
     */
    private TextWatcher maxPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            ((BuyOrderContract.Presenter) getPresenter()).onMaxPriceChanged(maxPriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Like the maximum watcher, this one sends the minimum field's raw buffer on every edit. The
     * focus listener below adds a separate signal when the field is left.
     */
    private TextWatcher minPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            ((BuyOrderContract.Presenter) getPresenter()).onMinPriceChanged(minPriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Sends the base price raw buffer; setPricePrecision gives this field the base-price decimal
     * count.
     */
    private TextWatcher basePriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            ((BuyOrderContract.Presenter) getPresenter()).onBasePriceChanged(basePriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Sends the fixed-price raw buffer. The field is visible only in mode 1, but the watcher stays
     * attached in both modes.
     */
    private TextWatcher normalPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            ((BuyOrderContract.Presenter) getPresenter()).onNormalPriceChanged(normalPriceInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Reports only the loss of focus; gaining focus is ignored.
     */
    private View.OnFocusChangeListener minPriceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                ((BuyOrderContract.Presenter) getPresenter()).onMinPriceFocusLost();
            }
        }
    };


    /**
     * Builds the explanation dialog once, with a single "got it" right button and an empty left
     * handler, and makes it cancelable. The right button tells the presenter through
     * onExplainConfirmed.
     */
    private void showExplainDialog(String msg) {
        if (explainDialog == null) {
            explainDialog = new PopupDialog(getActivity(), 4);
            explainDialog.rightText = getResources().getString(R.string.popup_button_gotIt);
            explainDialog.setCancelable(true);
            explainDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    ((BuyOrderContract.Presenter) getPresenter()).onExplainConfirmed();
                }
            });
        }

        // The message is replaced on every call, even while the dialog is already showing. The
        // isShowing check prevents a second show call on a visible dialog.
        explainDialog.message = msg;

        if (!explainDialog.isShowing())
            explainDialog.show();
    }

    /**
     * The fiat label goes to the fiat selector and to the units of the fixed and base price
     * fields, so those two prices are shown in fiat.
     */
    private void setFiatUnit(String fiatDesc) {
        String fiatDescriptor = WalletUtils.getEntryLabel(fiatDesc);
        fiatLayout.setRightTxt(fiatDescriptor);
        normalPriceUnit.setText(fiatDescriptor);
        basePriceUnit.setText(fiatDescriptor);
    }

    /**
     * The crypto label goes to the crypto selector and to the units of the minimum and maximum
     * fields, so those limits are shown in crypto.
     */
    private void setCryptoUnit(String cryptoDesc) {
        String cryptoDescriptor = WalletUtils.getEntryLabel(cryptoDesc);
        cryptoLayout.setRightTxt(cryptoDescriptor);
        minPriceUnit.setText(cryptoDescriptor);
        maxPriceUnit.setText(cryptoDescriptor);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Ignores cancelled results and results without an intent, leaving the current selection
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Every picker returns its chosen index under the same extra key, and the request code
        // tells which picker it came from.
        int position = (int) data.getExtras().getInt("extra_key_mtm_current_position");

        // 1002 maps to the crypto picker, 1001 to the fiat picker and 1004 to the country picker.
        // Any other request code is ignored.
        switch (requestCode) {
            case 1002:
                ((BuyOrderContract.Presenter) getPresenter()).onCryptoCurrencySelected(position);
                break;
            case 1001:
                ((BuyOrderContract.Presenter) getPresenter()).onFiatCurrencySelected(position);
                break;
            case 1004:
                ((BuyOrderContract.Presenter) getPresenter()).onCountrySelected(position);
                break;
        }
    }

    /**
     * Passes the uiType from the arguments to the next step, together with the record, the card
     * list and the state from the presenter.
     */
    @Override
    public void openNextPage(Record data, ArrayList<LinkCard> list, LifecycleState state) {
        MtmNavigator.openNextStep(getActivity(), data, list, state, uiType);
    }

    @Override
    public void showPremiumError() {
        MobiToast.makeText(getActivity(), localizer.getString3(R.string.mtm_error_creat_premium), 0).show();
    }

    /**
     * A country choice updates four things together: the flag, loaded by country code with a
     * default icon as fallback, the country name, the fiat units and the crypto units.
     */
    @Override
    public void showCountry(String actualCurrency, String countryCode, String paymentCurrency,
                  String quantityCurrency) {
        ImageLoader.loadImage(countryCode, R.drawable.default_countrycode_icon, countryIcon, false);
        countryName.setText(actualCurrency);
        setFiatUnit(paymentCurrency);
        setCryptoUnit(quantityCurrency);
    }

    @Override
    public void showCryptoCurrencyList(List<String> cryptoList, int currentPosition) {
        MtmNavigator.openCryptoCurrencyList(getActivity(), cryptoList, currentPosition);
    }

    @Override
    public void showFiatCurrencyList(List<String> fiatCurrency, int currentPosition) {
        MtmNavigator.openFiatCurrencyList(getActivity(), fiatCurrency, currentPosition);
    }

    @Override
    public void showCountryList(List<String> countryOrderData) {
        MtmNavigator.openCountryList(getActivity(), countryOrderData);
    }

    @Override
    public void setCryptoCurrency(String cryptoCurrency) {
        setCryptoUnit(cryptoCurrency);
    }

    @Override
    public void setFiatCurrency(String fiatCurrency) {
        setFiatUnit(fiatCurrency);
    }

    @Override
    public void dismissExplainDialog() {
        if (explainDialog != null && explainDialog.isShowing()) {
            explainDialog.dismiss();
        }
    }

    /**
     * Caches the fee rate for the fee explanation and writes the labels. For example, price "100"
     * with fiatUint "X" shows the index label followed by " 100/X", and ratePrice shows "100/X".
     * The minimum field's hint becomes the crypto unit.
     */
    @Override
    public void showPriceInfo(String serviceFeeRate, String price, String cryptoUint, String fiatUint) {
        this.serviceFeeRate = serviceFeeRate;
        serviceFeeText.setText(localizer.getString3(R.string.mtm_text_creat_fee) + " " + serviceFeeRate + "%");
        indexPrice.setText(localizer.getString3(R.string.mtm_text_creat_price_index) + " " + price + "/" + fiatUint);
        ratePrice.setText(price + "/" + fiatUint);
        minPriceInput.setHint(cryptoUint);
    }

    @Override
    public void setTransactionPrice(String price) {
        transactionPrice.setText(price);
    }

    @Override
    public void setApproximatePrice(String basePrice) {
        approximatePrice.setText(basePrice);
    }

    @Override
    public void setPriceType(int priceType) {
        applyPriceMode(priceType);
    }

    @Override
    public void setMinPrice(String minPrice) {
        minPriceInput.setRawText(minPrice);
    }

    /**
     * All four fields share totalPrecision as their input max integers. Minimum and maximum use
     * quotaPricePrecision decimals, and base and fixed prices use basePricePrecision. With 2, 8
     * and 10, the base and fixed prices get 2 decimals, and the minimum and maximum get 8.
     * updateText runs after each field's limits are set.
     */
    @Override
    public void setPricePrecision(int basePricePrecision, int quotaPricePrecision, int totalPrecision) {
        maxPriceInput.setInputMaxIntegers(totalPrecision);
        maxPriceInput.setDecimalDigits(quotaPricePrecision);
        maxPriceInput.updateText();

        minPriceInput.setInputMaxIntegers(totalPrecision);
        minPriceInput.setDecimalDigits(quotaPricePrecision);
        minPriceInput.updateText();

        basePriceInput.setInputMaxIntegers(totalPrecision);
        basePriceInput.setDecimalDigits(basePricePrecision);
        basePriceInput.updateText();

        normalPriceInput.setInputMaxIntegers(totalPrecision);
        normalPriceInput.setDecimalDigits(basePricePrecision);
        normalPriceInput.updateText();
    }

    /**
     * Built once with a fixed title and message. It is not cancelable, so the user must choose:
     * cancel calls onRetryCancelled and retry calls onRetry. The isShowing check prevents showing
     * it twice.
     */
    @Override
    public void showRetryDialog() {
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
                    ((BuyOrderContract.Presenter) getPresenter()).onRetryCancelled();
                }

                @Override
                public void onRightClick() {
                    ((BuyOrderContract.Presenter) getPresenter()).onRetry();
                }
            });
        }
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    /**
     * Safe to call before the dialog exists or while it is hidden; it dismisses only a visible
     * dialog.
     */
    @Override
    public void dismissRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
    }

    /**
     * Finishes the hosting screen, the same as the back icon.
     */
    @Override
    public void close() {
        finishHost();
    }

    /**
     * The presenter decides validity; the fragment only mirrors it on the Next button.
     */
    @Override
    public void setNextEnabled(boolean valid) {
        nextButton.setEnabled(valid);
    }

    /**
     * Enables or disables the country, crypto and fiat rows together, so clicks on them stop
     * reaching the presenter while they are disabled.
     */
    @Override
    public void setCurrencySelectionEnabled(boolean enable) {
        countryLayout.setEnabled(enable);
        cryptoLayout.setEnabled(enable);
        fiatLayout.setEnabled(enable);
    }

    /**
     * The rate goes through setText3 because rateInput is a plain EditText, and the four currency
     * fields take setRawText.
     */
    @Override
    public void setPrices(String rate, String basePrice, String minPrice, String maxPrice,
                  String normalPrice) {
        setText3(rateInput, rate);
        basePriceInput.setRawText(basePrice);
        minPriceInput.setRawText(minPrice);
        maxPriceInput.setRawText(maxPrice);
        normalPriceInput.setRawText(normalPrice);
    }

    @Override
    public void showExplanation(String msg) {
        showExplainDialog(msg);
    }

    /**
     * GONE rather than INVISIBLE, so the warning frees its space when hidden.
     */
    @Override
    public void setWarningVisible(boolean visible) {
        warnText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stays visible until the presenter calls hideError, unlike the toast errors, which disappear
     * by themselves.
     */
    @Override
    public void showHighestAmountError() {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.mtm_error_creat_highest_amount_1);
    }

    @Override
    public void hideError() {
        errorText.setVisibility(View.GONE);
    }

    /**
     * Reported as a short toast and not through errorText, so it does not affect the inline error
     * line.
     */
    @Override
    public void showMaxBuyPriceError() {
        MobiToast.makeText(getActivity(), getString(R.string.mtm_error_creat_max_buy_price), 0).show();
    }

}
