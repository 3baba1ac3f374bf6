/*
 * Runs the view side of a screen that converts an amount from a source wallet to a target wallet.
 * It binds two amount fields, the wallet pickers, the rate lines and an error strip, and it passes
 * clicks, edits and focus changes to the presenter made in newPresenter. The presenter drives the
 * screen back through the ConvertContract.View methods. Those methods fill each panel, move the
 * rate line from loading to half-faded rates to full rates, show errors and colour the source
 * amount, and start or finish the swap animation. A switch plays a 200 ms animation, and its end
 * calls the presenter back. The wallet keys and the selected flag are written to the saved state
 * bundle, and initViews reads them back ahead of the fragment arguments. EventBus registration
 * happens in initViews and unregistration in onDestroy.
 */
package com.bravelia.mobi.module.convert;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.model.LabelHolder;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.view.keyboard.KeyBoardLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every presenter call casts getPresenter() to ConvertContract.ConvertActions, so the object built
 * by createPresenter must implement that interface.
 */
public class ConvertFragment extends BasePresenterFragment implements ConvertContract.View {

    /**
     * The whole source panel: playSwapAnimation moves it with translationY, and setSwapState puts
     * it back at 0.
     */
    private View sourceLayout;
    private CurrencyEditText sourceAmountEdit;
    private TextView sourceWalletName;
    private TextView sourceWalletBalance;

    private View targetLayout;
    private CurrencyEditText targetAmountEdit;
    private TextView targetWalletName;
    private TextView targetWalletBalance;
    /**
     * A click on either select layout, or on the matching wallet name, goes to the same presenter
     * wallet-selection call.
     */
    private View sourceSelectLayout;
    private View targetSelectLayout;

    private View switchButton;
    private View convertAllButton;
    private View convertButton;

    private ImageView sourceWalletIcon;
    private ImageView targetWalletIcon;
    /**
     * The three error methods make it visible, and only hideError hides it again.
     */
    private View errorLayout;
    private TextView errorMessageText;
    private TextView sourceToTargetText;
    private TextView targetToSourceText;
    private ProgressBar rateProgress;
    private TextView updateRateText;

    /**
     * The field is created with the fragment, but it reads sourceAmountEdit only when text
     * changes. initViews adds it after that field is assigned.
     */
    private TextWatcher sourceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Fires on every edit, including text set through setSourceAmount, so the presenter sees
        // the raw buffer whether the user typed it or the code set it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((ConvertContract.ConvertActions) getPresenter()).onSourceAmountChanged(sourceAmountEdit.getRawStringBuffer());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher targetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Same as the source watcher: it fires on every edit, whether typed by the user or set
        // through setTargetAmount.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((ConvertContract.ConvertActions) getPresenter()).onTargetAmountChanged(targetAmountEdit.getRawStringBuffer());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_convert_layout;
    }

    /**
     * createPresenter delegates here, so this is where the presenter gets bound to this view.
     */
    protected ConvertContract.ConvertActions newPresenter() {
        return new ConvertPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Every view is looked up before any listener can fire. The focus and text listeners added
        // below already call the presenter.
        rateProgress = (ProgressBar) findView(R.id.pb_rate_loading);
        updateRateText = (TextView) findView(R.id.tv_update_rate);
        sourceToTargetText = (TextView) findView(R.id.tv_source_to_target);
        targetToSourceText = (TextView) findView(R.id.tv_target_to_source);

        errorLayout = findView(R.id.ll_err_layout);
        errorMessageText = (TextView) findView(R.id.tv_err_msg);

        sourceLayout = findView(R.id.ll_source_layout);
        sourceSelectLayout = findView(R.id.ll_source_select_layout);
        sourceSelectLayout.setOnClickListener(this);
        sourceWalletIcon = (ImageView) findView(R.id.iv_source_wallet);
        sourceAmountEdit = (CurrencyEditText) findView(R.id.et_source_amount);
        sourceWalletName = (TextView) findView(R.id.tv_source_wallet_name);
        sourceWalletBalance = (TextView) findView(R.id.tv_source_wallet_balance);

        // Both amount fields are set up alike: a cap of 12 through setInputMaxIntegers, and
        // focusable in touch mode so focus can move between the two fields.
        sourceAmountEdit.setInputMaxIntegers(12);
        sourceAmountEdit.setFocusable(true);
        sourceAmountEdit.setFocusableInTouchMode(true);
        // The source field reports its own focus and the target field reports the inverse, so both
        // agree. Tapping the target sends false from the source losing focus and false from the
        // target gaining it. Tapping back sends true twice.
        sourceAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((ConvertContract.ConvertActions) getPresenter()).setSourceInputActive(hasFocus);
            }
        });
        findView(R.id.tv_source_wallet_name).setOnClickListener(this);
        sourceAmountEdit.addTextChangedListener(sourceWatcher);
        // The screen opens with the source field active and the target field cleared.
        sourceAmountEdit.requestFocus();

        targetLayout = findView(R.id.ll_target_layout);
        targetSelectLayout = findView(R.id.ll_target_select_layout);
        targetSelectLayout.setOnClickListener(this);
        targetWalletIcon = (ImageView) findView(R.id.iv_target_wallet);
        targetAmountEdit = (CurrencyEditText) findView(R.id.et_target_amount);
        targetWalletName = (TextView) findView(R.id.tv_target_wallet_name);
        targetWalletBalance = (TextView) findView(R.id.tv_target_wallet_balance);

        targetAmountEdit.setInputMaxIntegers(12);
        targetAmountEdit.setFocusable(true);
        targetAmountEdit.setFocusableInTouchMode(true);
        targetAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the target field means the source field is no longer active
                ((ConvertContract.ConvertActions) getPresenter()).setSourceInputActive(!hasFocus);
            }
        });
        findView(R.id.tv_target_wallet_name).setOnClickListener(this);
        targetAmountEdit.addTextChangedListener(targetWatcher);
        targetAmountEdit.clearFocus();

        // One on-screen keyboard serves both fields. Both are attached before setup.
        KeyBoardLayout keyboardLayout = (KeyBoardLayout) findView(R.id.keyboard_layout);
        keyboardLayout.attachEditText(sourceAmountEdit);
        keyboardLayout.attachEditText(targetAmountEdit);
        keyboardLayout.setup();

        convertAllButton = findView(R.id.tv_convert_all);
        convertAllButton.setOnClickListener(this);

        switchButton = findView(R.id.iv_convert_switch);
        switchButton.setOnClickListener(this);

        convertButton = findView(R.id.bt_convert);
        convertButton.setOnClickListener(this);

        // With no arguments the host is closed and no presenter init or EventBus registration
        // takes place.
        if (arguments == null) {
            getActivity().finish();
        } else {
            // Saved state wins over the arguments. Missing wallet keys fall back to an empty
            // string, and the selected flag is false on a fresh start.
            Bundle bundle = savedInstanceState != null ? savedInstanceState : arguments;
            String sourceWallet = bundle.getString("extra_key_source_wallet", "");
            String targetWallet = bundle.getString("extra_key_target_wallet", "");
            boolean isClicked = savedInstanceState == null ? false : savedInstanceState.getBoolean("key_selected_clicked");
            ((ConvertContract.ConvertActions) getPresenter()).initWallets(sourceWallet, targetWallet, isClicked);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // The left item closes the host. The right help item goes to the presenter, which can
            // then call openFeesLimits.
            topBar.setLeftItem(Integer.valueOf(R.drawable.icon_white_back), getString(R.string.convert_view_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
            topBar.setRightItem(R.drawable.icon_convert_question, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ConvertContract.ConvertActions) getPresenter()).onHelpClicked();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Each select layout shares a case with its wallet
        // name label, so both targets trigger the same action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_convert_switch: {
                ((ConvertContract.ConvertActions) getPresenter()).onSwitchClicked();
                break;
            }
            case R.id.ll_source_select_layout:
            case R.id.tv_source_wallet_name: {
                ((ConvertContract.ConvertActions) getPresenter()).onSelectSourceWallet();
                break;
            }
            case R.id.ll_target_select_layout:
            case R.id.tv_target_wallet_name: {
                ((ConvertContract.ConvertActions) getPresenter()).onSelectTargetWallet();
                break;
            }
            case R.id.bt_convert: {
                ((ConvertContract.ConvertActions) getPresenter()).onConvertClicked();
                break;
            }
            case R.id.tv_convert_all: {
                ((ConvertContract.ConvertActions) getPresenter()).onConvertAllClicked();
                break;
            }
        }
    }

    @Override
    public void start() {
        // Builds a currency formatter for CurrencyMath.locale with an empty currency symbol, which
        // keeps the grouping and decimals but drops the sign. In a US locale, 1234.5 shows as
        // "1,234.50" and not "$1,234.50". The wallet symbol is shown as the field hint instead.
        NumberFormat nf = NumberFormat.getCurrencyInstance(CurrencyMath.locale);
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) nf).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        ((DecimalFormat) nf).setDecimalFormatSymbols(decimalFormatSymbols);

        sourceAmountEdit.setCurrencyFormatter(nf);
        targetAmountEdit.setCurrencyFormatter(nf);
    }

    @Override
    public void showFirstSide(String icon, String walletName, String balance, int decimalDigits, String symbol) {
        // The decimal digits are set before updateText so the text already in the field is
        // reformatted with the new wallet's precision.
        ImageLoader.loadImage(icon, 0, sourceWalletIcon, true);
        sourceWalletName.setText(walletName);
        sourceWalletBalance.setText(balance);
        sourceAmountEdit.setHint(symbol);
        sourceAmountEdit.setDecimalDigits(decimalDigits);
        sourceAmountEdit.updateText();
    }

    /**
     * Fills the target panel in the same way as showFirstSide.
     */
    @Override
    public void showSecondSide(String icon, String walletName, String balance, int decimalDigits, String symbol) {
        ImageLoader.loadImage(icon, 0, targetWalletIcon, true);
        targetWalletName.setText(walletName);
        targetWalletBalance.setText(balance);
        targetAmountEdit.setHint(symbol);
        targetAmountEdit.setDecimalDigits(decimalDigits);
        targetAmountEdit.updateText();
    }

    @Override
    public void showRateUpdating() {
        // Loading state: the spinner and the updating label show, and both rate lines are hidden
        // until rates arrive.
        rateProgress.setVisibility(View.VISIBLE);
        updateRateText.setVisibility(View.VISIBLE);
        sourceToTargetText.setVisibility(View.GONE);
        targetToSourceText.setVisibility(View.GONE);
    }

    @Override
    public void showPairRates(String sourceToTarget, String targetToSource) {
        // Rates are shown at half opacity while the spinner stays visible. updatePairRates later
        // shows them at full opacity and hides the spinner.
        rateProgress.setVisibility(View.VISIBLE);
        updateRateText.setVisibility(View.GONE);
        sourceToTargetText.setVisibility(View.VISIBLE);
        sourceToTargetText.setAlpha(0.5f);
        sourceToTargetText.setText(sourceToTarget);
        targetToSourceText.setVisibility(View.VISIBLE);
        targetToSourceText.setAlpha(0.5f);
        targetToSourceText.setText(targetToSource);
    }

    @Override
    public void updatePairRates(String sourceToTarget, String targetToSource) {
        rateProgress.setVisibility(View.GONE);
        updateRateText.setVisibility(View.GONE);
        sourceToTargetText.setVisibility(View.VISIBLE);
        sourceToTargetText.setAlpha(1);
        sourceToTargetText.setText(sourceToTarget);
        targetToSourceText.setVisibility(View.VISIBLE);
        targetToSourceText.setAlpha(1);
        targetToSourceText.setText(targetToSource);
    }

    @Override
    public void playSwapAnimation() {
        // Buttons are disabled and both fields lose focus so no input or second switch can start
        // mid-animation; setSwapState re-enables them and clears the translation.
        convertButton.setEnabled(false);
        convertAllButton.setEnabled(false);
        switchButton.setEnabled(false);
        sourceAmountEdit.clearFocus();
        targetAmountEdit.clearFocus();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // The offset is taken once, from the panel tops at the start. Each frame moves the source
        // down by offset × fraction and the target up by the same amount. With tops of 100 and 340
        // the offset is 240, so at fraction 0.5 the panels sit at +120 and −120, and at 1 they
        // have traded places.
        int offset = targetLayout.getTop() - sourceLayout.getTop();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                sourceLayout.setTranslationY(offset * fraction);
                targetLayout.setTranslationY(offset * -fraction);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((ConvertContract.ConvertActions) getPresenter()).onSwitchAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The animation lasts 200 ms, and the switch stays disabled for that whole time.
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void setSourceAmount(StringBuffer rawStringBuffer) {
        sourceAmountEdit.setRawText(rawStringBuffer);
    }

    @Override
    public void setTargetAmount(StringBuffer rawStringBuffer) {
        targetAmountEdit.setRawText(rawStringBuffer);
    }

    /**
     * Translations are reset to 0 because the presenter has swapped the data and the panels are
     * back in their own positions. The convert button is not re-enabled here; setSubmitEnabled controls
     * it.
     */
    @Override
    public void setSwapState(boolean xChange, boolean yChange) {
        sourceLayout.setTranslationY(0);
        targetLayout.setTranslationY(0);

        convertAllButton.setEnabled(true);
        switchButton.setEnabled(true);

        // Both flags may be true, and then the target field asks for focus last and ends up
        // holding it.
        if (xChange) {
            sourceAmountEdit.requestFocus();
        }
        if (yChange) {
            targetAmountEdit.requestFocus();
        }
    }

    @Override
    public void openWalletChooser(String sourceSymbol, String targetSymbol) {
        // The pair is passed only to a host activity that implements PairChangeListener. Any other
        // host gets no call.
        if (getActivity() instanceof PairChangeListener) {
            ((PairChangeListener) getActivity()).onPairChanged(sourceSymbol, targetSymbol);
        }
    }

    @Override
    public void hideError() {
        // The click listener is cleared along with hiding. The red amount colour stays until the
        // presenter calls resetSourceAmountColor.
        errorLayout.setOnClickListener(null);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showInsufficientFee(String sourceSymbol, String fee) {
        // Turns the source amount red and fills the localized message with the source symbol and
        // the fee.
        errorLayout.setVisibility(View.VISIBLE);

        sourceAmountEdit.setTextColor(getResources().getColor(R.color.common_red_text_color));
        errorMessageText.setText(LocalizedStrings.getFormatted(
                getActivity(),
                R.string.convert_view_err_balance_insufficient_fee,
                sourceSymbol,
                fee
        ));
    }

    @Override
    public void showInsufficientBalance() {
        errorLayout.setVisibility(View.VISIBLE);

        // Same red marking as the fee error, with a fixed message and no arguments.
        sourceAmountEdit.setTextColor(getResources().getColor(R.color.common_red_text_color));
        errorMessageText.setText(R.string.convert_view_err_balance_insufficient);
    }

    @Override
    public void showBelowThreshold(boolean isSource) {
        // Unlike the balance errors, this keeps the amount colour and only picks a message based
        // on which side is under the threshold.
        errorLayout.setVisibility(View.VISIBLE);
        errorMessageText.setText(isSource ? R.string.conversion_error_source_less_threshold : R.string.conversion_error_target_less_threshold);
    }

    @Override
    public void setSubmitEnabled(boolean b) {
        // The only method that changes the convert button after playSwapAnimation disables it.
        convertButton.setEnabled(b);
    }

    @Override
    public void resetSourceAmountColor() {
        sourceAmountEdit.setTextColor(getResources().getColor(R.color.primaryDark));
    }

    @Override
    public void resetTargetAmountColor() {
        targetAmountEdit.setTextColor(getResources().getColor(R.color.primaryDark));
    }

    @Override
    public void openFeesLimits() {
        ActivityNavigator.openFeesLimits(getActivity());
    }

    @Override
    public void showExchangeResult(Transaction t) {
        // The form is closed after the success screen opens, so going back does not return to the
        // finished conversion.
        ActivityNavigator.openConvertSuccess(getActivity(), t);
        getActivity().finish();
    }

    /**
     * Sticky delivery on the main thread means a LabelHolder posted before registration still
     * arrives as soon as initViews registers. Priority 100 puts this subscriber ahead of
     * lower-priority ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onUpdateEvent(LabelHolder holder) {
        ((ConvertContract.ConvertActions) getPresenter()).onLabelUpdated(holder.getLabel());
        if (holder != null) {
            // Consume the sticky event so it is not delivered again
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones initViews reads, so a recreated fragment starts the presenter
        // with the same pair and selected flag.
        super.onSaveInstanceState(outState);
        outState.putString("extra_key_source_wallet", ((ConvertContract.ConvertActions) getPresenter()).getSourceWallet());
        outState.putString("extra_key_target_wallet", ((ConvertContract.ConvertActions) getPresenter()).getTargetWallet());
        outState.putBoolean("key_selected_clicked", ((ConvertContract.ConvertActions) getPresenter()).isSelectedClicked());
    }

    @Override
    public void onDestroy() {
        // Ends the EventBus registration made in initViews.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
