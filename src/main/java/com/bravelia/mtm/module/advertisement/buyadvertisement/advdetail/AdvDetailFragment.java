/*
 * Shows one trade advertisement and collects the user's order input: the other party's profile,
 * the ad's limits and payment methods, an amount field and, in sale mode, an account-info field.
 * It acts as the view of a presenter, and the Record from its arguments is handed to
 * loadAdvertisement. The AdvDetailView methods are the calls through which the screen is filled.
 * Clicks, text changes and dialog confirmations are forwarded to the presenter rather than handled
 * here. Payment lists arrive as a sticky EventBus event, and a chosen entry comes back through
 * onActivityResult; the EventBus registration made in initViews lasts until onDestroy.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.TimeUtils;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.TradeHolder;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfoList;
import com.bravelia.mtm.util.CurrencyFormat;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvDetailFragment extends BasePresenterFragment implements View.OnClickListener,
        AdvDetailContract.AdvDetailView {

    /**
     * Stores the Record under "extra_key_data", the same key that initViews and onNewArguments
     * read back and that the activity uses for its intent extra.
     */
    public static Fragment newInstance(Record data) {
        Fragment fragment = new AdvDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_key_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView buyerPhoto;

    private TextView buyerName;

    private ImageView userStatusIcon;

    private TextView tradeText;

    private TextView commentText;

    private TextView believeNum;

    private TextView rejectNum;

    private TextView totalTransactions;

    private TextView averageTransactionTime;

    private TextView limitPrice;

    private TextView limitAmount;

    private TextView payTime;

    private TextView countryName;

    private CustomHorizontalScrollView imageScrollLayout;

    private TextView extraInfo;

    private TextView cryptoCurrency;

    private TextView currentRate;

    private EditText accountInfoInput;

    private CurrencyEditText cryptoAmountInput;

    private TextView fiatPrice;

    private TextView buyNowButton;

    private ViewGroup contentView;

    /**
     * Account-info input area; onAccountInfoChanged hides it in buy mode and showSaleTitle shows
     * it in sale mode.
     */
    private ViewGroup accountInfoLayout;
    private CstLinearLayout accountInfoCard;

    private TextView labelNote;

    /**
     * Created on first use in showConfirmDialog and reused afterwards, so at most one confirmation
     * dialog exists at a time.
     */
    private PopupDialog dialog;

    private ViewGroup userInfoLayout;

    private TextView buyOrSellTitle;
    private TextView aboutSellerOrBuyer;

    private ImageView certifiedSellerIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adv_detail_layout;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter; createPresenter only delegates
     * here.
     */
    protected AdvDetailContract.AdvDetailPresenter newPresenter() {
        return new AdvDetailPresenterImpl(this);
    }

    /**
     * Binds views and listeners first, then restores saved presenter state, then loads the
     * advertisement. The two watchers are already non-null here because field initializers run
     * when the fragment is constructed.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        buyNowButton = (TextView) findView(R.id.btn_buy_now);
        currentRate = (TextView) findView(R.id.tv_current_rate);
        cryptoAmountInput = (CurrencyEditText) findView(R.id.cet_crypto_amount);
        cryptoAmountInput.setFocusable(true);
        fiatPrice = (TextView) findView(R.id.tv_fiat_price);
        accountInfoLayout = (ViewGroup) findView(R.id.ll_account_info);
        accountInfoCard = (CstLinearLayout) findView(R.id.cll_account_info);
        accountInfoCard.setOnClickListener(this);
        userInfoLayout = (ViewGroup) findView(R.id.rl_user_info_layout);
        buyerPhoto = (ImageView) findView(R.id.iv_buyer_photo);
        tradeText = (TextView) findView(R.id.tv_trade);
        commentText = (TextView) findView(R.id.tv_comment);
        userStatusIcon = (ImageView) findView(R.id.iv_user_status);
        buyerName = (TextView) findView(R.id.tv_buyer_name);
        limitPrice = (TextView) findView(R.id.tv_limit_price);
        limitAmount = (TextView) findView(R.id.tv_limit_amount);
        payTime = (TextView) findView(R.id.tv_pay_time);
        countryName = (TextView) findView(R.id.tv_country_name);
        imageScrollLayout = (CustomHorizontalScrollView) findView(R.id.csv_image_layout);
        extraInfo = (TextView) findView(R.id.tv_extra_info);
        totalTransactions = (TextView) findView(R.id.tv_total_transaction_number);
        averageTransactionTime = (TextView) findView(R.id.tv_average_transaction_time);
        believeNum = (TextView) findView(R.id.tv_believe_num);
        rejectNum = (TextView) findView(R.id.tv_reject_num);
        cryptoCurrency = (TextView) findView(R.id.tv_crypto_currency);
        labelNote = (TextView) findView(R.id.tv_label_note);
        accountInfoInput = (EditText) findView(R.id.ed_account_info);
        accountInfoInput.addTextChangedListener(accountInfoWatcher);
        certifiedSellerIcon = (ImageView) findView(R.id.iv_certified_seller);
        buyOrSellTitle = (TextView) findView(R.id.tv_buy_or_sell_title);
        aboutSellerOrBuyer = (TextView) findView(R.id.tv_about_seller_or_buyer);

        buyNowButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        cryptoAmountInput.addTextChangedListener(amountWatcher);

        contentView = (ViewGroup) findView(R.id.nsv_content_view);
        // Touching the scrolling content drops focus from the amount input, and returning false
        // leaves the touch unconsumed so scrolling still works.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cryptoAmountInput.clearFocus();
                return false;
            }
        });

        // Both offsets are positions of the placeholders in the unformatted template, not in the
        // formatted text.
        final int privacyLink = LocalizedStrings.indexOfArg(getActivity(), R.string.mtm_text_but_note_1, "{0}");
        final int guideLink = LocalizedStrings.indexOfArg(getActivity(), R.string.mtm_text_but_note_1, "{1}");
        final String privacyText = LocalizationManager.getInstance().getText(R.string.mtm_text_but_note_agreement).toString();
        final String guideText = LocalizationManager.getInstance().getText(R.string.mtm_text_but_note_guide).toString();
        String formatText = LocalizedStrings.getFormatted(getActivity(), R.string.mtm_text_but_note_1, privacyText, guideText);
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.app_global_color));
                ds.setUnderlineText(true);//设置下划线
            }

            @Override
            public void onClick(View widget) {
                MtmNavigator.openAgreement(getActivity());
            }
        };
        ClickableSpan guideClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.app_global_color));
                ds.setUnderlineText(true);//设置下划线
            }

            @Override
            public void onClick(View widget) {
                MtmNavigator.openGuide(getActivity());
            }
        };

        SpannableString span = new SpannableString(formatText);
        LocalizedStrings.setSpan(privacyClickSpan, privacyLink, privacyLink + privacyText.length(), span);
        // The guide span must shift because "{0}", three characters long, was replaced by
        // privacyText. For example, template "Read {0} and {1}" with privacyText "Terms" gives
        // guideLink 13, and 13 + 5 - 3 = 15 is where the guide text starts in "Read Terms and …".
        // This holds only when {0} comes before {1}; the privacy span needs no shift because
        // nothing replaced precedes it.
        LocalizedStrings.setSpan(guideClickSpan, privacyText.length() + guideLink - 3, guideLink + privacyText.length() + guideText.length() - 3, span);

        labelNote.setText(span);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        labelNote.setMovementMethod(LinkMovementMethod.getInstance());

        // A PaymentInfoList posted as sticky before this point is delivered on registration; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // These values come from onSaveInstanceState and reach the presenter before
        // loadAdvertisement runs.
        if (savedInstanceState != null) {
            final String cryptoType = savedInstanceState.getString(KEY_CRYPTO_CODE);
            final String fiatType = savedInstanceState.getString(KEY_FIAT_CODE);
            final String currentRate = savedInstanceState.getString(KEY_CURRENT_PRICE);
            ((AdvDetailContract.AdvDetailPresenter) getPresenter()).restoreState(cryptoType, fiatType, currentRate);
        }

        // Without arguments there is no advertisement to show, so the host is closed.
        if (arguments != null) {
            ((AdvDetailContract.AdvDetailPresenter) getPresenter()).loadAdvertisement((Record) arguments.getSerializable("extra_key_data"));
        } else {
            finishHost();
        }
    }

    @Override
    public void onNewArguments(Bundle bundle) {
        // Same rule as in initViews: a new bundle reloads the advertisement, and a null one closes
        // the host.
        if (bundle != null) {
            ((AdvDetailContract.AdvDetailPresenter) getPresenter()).loadAdvertisement((Record) bundle.getSerializable("extra_key_data"));
        } else {
            finishHost();
        }
    }

    private static final String KEY_CRYPTO_CODE = "extra_key_crypto_code";

    private static final String KEY_FIAT_CODE = "extra_key_fiat_code";

    private static final String KEY_CURRENT_PRICE = "extra_key_current_price";

    /**
     * Saves the presenter's crypto code, fiat code and current price under the keys initViews
     * reads back, so they survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CRYPTO_CODE, ((AdvDetailContract.AdvDetailPresenter) getPresenter()).getCryptoCode());
        outState.putString(KEY_FIAT_CODE, ((AdvDetailContract.AdvDetailPresenter) getPresenter()).getFiatCode());
        outState.putString(KEY_CURRENT_PRICE, ((AdvDetailContract.AdvDetailPresenter) getPresenter()).getCurrentPrice());
    }

    /**
     * Each handled click is forwarded to the presenter; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_now:
                ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onBuyClicked();
                break;
            case R.id.cll_account_info:
                ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onAccountInfoClicked();
                break;
            case R.id.rl_user_info_layout:
                ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onUserInfoClicked();
                break;
        }

    }

    /**
     * Reports the whole account-info text to the presenter on every edit.
     */
    private TextWatcher accountInfoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onAccountInfoChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Sends the input's raw string buffer instead of s, the displayed text of the field.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onAmountInput(cryptoAmountInput.getRawStringBuffer().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows whatever string it is given in the fiat price label; no formatting happens here.
     */
    @Override
    public void onAmountInput(String amount) {
        fiatPrice.setText(amount);
    }

    @Override
    public void openOrder(Category category, String orderId) {
        MtmNavigator.openDetail(getActivity(), category, orderId);
    }

    /**
     * Sets up buy mode: the toolbar reads the buy label plus the fiat symbol, the labels refer to
     * the seller, and the account-info area is hidden.
     */
    @Override
    public void onAccountInfoChanged(String fiatCode) {
        setToolbarTitle(String.format("%s %s", LocalizationManager.getInstance().getText(R.string.mtm_button_ad_buy), CurrencyFormat.getCurrencySymbol(fiatCode)));
        buyOrSellTitle.setText(R.string.mtm_input_buy_amount);
        aboutSellerOrBuyer.setText(R.string.mtm_label_seller_profile);
        buyNowButton.setText(R.string.mtm_button_buy_now);
        accountInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Sets up sale mode, the counterpart of onAccountInfoChanged: sale labels, buyer-profile
     * wording and a visible account-info area.
     */
    @Override
    public void showSaleTitle(String fiatCode) {
        setToolbarTitle(String.format("%s %s", LocalizationManager.getInstance().getText(R.string.mtm_button_ad_sale), CurrencyFormat.getCurrencySymbol(fiatCode)));
        buyOrSellTitle.setText(R.string.mtm_input_sale_amount);
        aboutSellerOrBuyer.setText(R.string.mtm_label_buyer_profile);
        buyNowButton.setText(R.string.mtm_button_sale_now);
        accountInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when topBar is null; otherwise the back icon's click closes the host.
     */
    private void setToolbarTitle(String title) {
        if (topBar != null) {
            topBar.setLeftItem(Integer.valueOf(R.drawable.icon_white_back), title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
        }
    }

    /**
     * Moves focus to the amount input before asking for the keyboard, so typing goes into that
     * field.
     */
    @Override
    public void onAccountInfoClicked() {
        cryptoAmountInput.requestFocus();
        showSoftKeyboard(cryptoAmountInput);
    }

    @Override
    public void destroy() {
        hideCurrentFocusKeyboard();
    }

    @Override
    public void showSellerInfo(String photoUrl, String nickName, int userStatus, boolean certified,
                               String tradeInfo, String comment, int believeCount, int rejectCount,
                               String transactionCount, long averageTime) {

        ImageLoader.loadImage(photoUrl, R.drawable.default_user_icon, buyerPhoto, true);
        buyerName.setText(nickName);
        // Status 1 shows the online indicator; any other value shows the offline one.
        if (userStatus == 1) {
            userStatusIcon.setImageResource(R.drawable.mtm_online_indicator);
        } else {
            userStatusIcon.setImageResource(R.drawable.mtm_offline_indicator);
        }

        certifiedSellerIcon.setVisibility(certified ? View.VISIBLE : View.GONE);
        tradeText.setText(tradeInfo);
        commentText.setText(comment);
        // Appending "" turns the counts into text, because passing an int to setText would be read
        // as a string resource id.
        believeNum.setText(believeCount + "");
        rejectNum.setText(rejectCount + "");
        totalTransactions.setText(transactionCount);
        // An average of zero is shown as a dash instead of a time; any other value is formatted by
        // TimeUtils.formatMinutes and followed by the minutes label.
        if (averageTime == 0) {
            averageTransactionTime.setText(" — ");
        } else {
            averageTransactionTime.setText(
                    TimeUtils.formatMinutes(averageTime) + " " + LocalizationManager.getInstance().getText(R.string.mtm_text_creat_deadline_minutes));
        }
    }

    /**
     * The countryCode value is shown as it is in the country field, and payTime gets the minutes
     * label appended.
     */
    @Override
    public void showAdvInfo(String currencySymbol, String cryptoCode, String limitPrice,
                            String limitAmount, String payTime,
                            String countryCode, List<LinkCard> payMethods, String extraInfo) {
        this.limitPrice.setText(limitPrice);
        this.limitAmount.setText(limitAmount);
        this.payTime.setText(payTime + " " + LocalizationManager.getInstance().getText(R.string.mtm_text_creat_deadline_minutes));
        countryName.setText(countryCode);
        // TextUtils.isEmpty covers both null and empty, so either case shows the "none" string.
        this.extraInfo.setText(TextUtils.isEmpty(extraInfo)
                ? LocalizationManager.getInstance().getText(R.string.mtm_text_creat_attached_requirements_none)
                : extraInfo);

        cryptoCurrency.setText(cryptoCode);
        // Rate unit label; for example, "$" and "BTC" give "$/BTC".
        currentRate.setText(currencySymbol + "/" + cryptoCode);

        showPayMethods(payMethods);

    }

    /**
     * Inflates one item per payment method and passes each LinkCard's title to the image loader as
     * the source for that item's icon.
     */
    private void showPayMethods(List<LinkCard> methods) {
        List<View> viewList = imageScrollLayout.inflateItems(CollectionUtils.size(methods), R.layout.fragment_buy_pay_method_layout);

        imageScrollLayout.setContentLayoutGravity(Gravity.RIGHT);

        for (int i = 0, size = CollectionUtils.size(methods); i < size; i++) {
            ImageView icon = (ImageView) viewList.get(i).findViewById(R.id.iv_pay_method);

            ImageLoader.loadImage(methods.get(i).getTitle(), 0, icon, false);

        }


    }

    /**
     * Both limits are set before updateText, so one refresh applies them together.
     */
    @Override
    public void setAmountLimits(int scale, int integers) {
        cryptoAmountInput.setInputMaxIntegers(integers);
        cryptoAmountInput.setDecimalDigits(scale);
        // The new integer and decimal limits only take effect after updateText.
        cryptoAmountInput.updateText();
    }

    @Override
    public void fillAccountInfo(String accountInfo) {
        setText3(accountInfoInput, accountInfo);

    }

    @Override
    public void openUserProfile(Document data) {
        MtmNavigator.openOrderDetail(getActivity(), data);
    }

    @Override
    public void onPaymentsUpdated(List<Credential2> paymentEntities) {
        MtmNavigator.choosePaymentInfo(getActivity(), paymentEntities);
    }

    /**
     * Text and listener are replaced on each call so the right button reports the latest tag. show
     * is skipped when the dialog is already visible, so a second call then only changes the stored
     * text and listener.
     */
    @Override
    public void showConfirmDialog(int tag, String content, String confirm) {
        if (dialog == null) {
            dialog = new PopupDialog(getActivity(), 4);
            dialog.setCancelable(false);
        }
        dialog.rightText = confirm;
        dialog.message = content;
        dialog.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onDialogConfirmed(tag);
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only closes the confirmation dialog when it is showing; no purchase is started here.
     */
    @Override
    public void onBuyClicked() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onUserInfoClicked() {
        finishHost();
    }

    /**
     * Posted as a normal, non-sticky event, so only subscribers registered at this moment receive
     * it.
     */
    @Override
    public void postEvent(TradeHolder holder) {
        EventBus.getDefault().post(holder);
    }

    /**
     * Sticky with priority 100 and delivered on the main thread, so a list posted before
     * registration still arrives, and this subscriber runs before lower-priority ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onPaymentEntityListEvent(PaymentInfoList event) {
        ((AdvDetailContract.AdvDetailPresenter) getPresenter()).onPaymentsUpdated(event.getItems());
        // Removing the sticky event keeps it from being delivered again on a later registration,
        // such as when the fragment is recreated.
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, results without data, and request codes other than 1005 are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Payment info chooser result; the chosen Credential2 comes back under
                // "extra_key_data".
                case 1005:
                    Bundle bundle = data.getExtras();
                    // A missing extras bundle is only logged, and the presenter is not called.
                    if (bundle == null) {
                        Logger.warn("AdvDetailFragment", "requestCode REQUEST_CHOOSE_PAYMENT_INFO bundle is null.");
                    } else {
                        ((AdvDetailContract.AdvDetailPresenter) getPresenter()).addSubscription((Credential2) bundle.getSerializable("extra_key_data"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews; staying registered would keep the destroyed
        // fragment reachable from EventBus and still receiving events.
        EventBus.getDefault().unregister(this);
    }
}
