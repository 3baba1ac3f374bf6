/*
 * Renders the candy detail screen as the passive view of CandyDetailPresenterImpl. initViews binds
 * the views, reads the currency code from the arguments and asks the presenter to load; new
 * arguments trigger a reload in return-to-main mode. Clicks, the top-bar back item and system back
 * presses all go to the presenter, which calls back into the display methods here. The lower part
 * of the screen is a child fragment, swapped between an unclaimed panel and a withdrawal record.
 */
package com.bravelia.candy.module.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.candy.CandyNavigator;
import com.bravelia.candy.module.detail.withdraw.UnwithdrawFragment;
import com.bravelia.candy.module.detail.withdraw.WithdrawDetailFragment;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.detail.Invoice;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.WalletUtils;

public class CandyDetailFragment extends BasePresenterFragment implements
        CandyDetailContract.CandyDetailView, CandyDetailClickListener {

    private static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";

    private ImageView ivWalletImage;
    private TextView tvCurrencyAmount;
    private TextView tvCurrencyLabel;
    private ViewGroup llParentInfoLayout;
    private TextView tvParentBalance;
    private TextView tvForkTime;
    private TextView tvForkHeight;
    private TextView tvProportion;
    private TextView tvLabelIntroduce;
    private String currencyCode;

    public static Fragment newInstance(String currencyCode) {
        Fragment fragment = new CandyDetailFragment();
        Bundle args = new Bundle();
        // initViews reads the code back under this key, so both places must use the same key.
        args.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewArguments(Bundle arguments) {
        // Reloads with showCloseAction true, so a back press after this opens the main page
        // instead of finishing the host; null arguments skip the reload.
        super.onNewArguments(arguments);
        if (arguments != null) {
            ((CandyDetailContract.CandyDetailPresenter) getPresenter())
                    .loadCandyInfo(arguments.getString(EXTRA_KEY_CURRENCY_CODE), true);
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            // The title is the translated currency name followed by the entry label in
            // parentheses, both taken from currencyCode, which initViews sets.
            String title = String.format("%s (%s)",
                    LocalizationManager.getInstance()
                            .translate((CharSequence) CurrencyLabels.getNameKey(currencyCode)).toString(),
                    WalletUtils.getEntryLabel(currencyCode));
            topBar.setLeftItem(R.drawable.icon_white_back, title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandyDetailContract.CandyDetailPresenter) getPresenter()).onBackPressed();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.candy_fragment_currency_detail_layout;
    }

    @Override
    protected void initViews(Bundle state) {
        ivWalletImage = (ImageView) findView(R.id.iv_wallet_image);
        tvCurrencyAmount = (TextView) findView(R.id.tv_currency_amount);
        tvCurrencyLabel = (TextView) findView(R.id.tv_currency_label);
        llParentInfoLayout = (ViewGroup) findView(R.id.ll_parent_info_layout);
        tvParentBalance = (TextView) findView(R.id.tv_parent_balance);
        tvForkTime = (TextView) findView(R.id.tv_fork_time);
        tvForkHeight = (TextView) findView(R.id.tv_fork_height);
        tvProportion = (TextView) findView(R.id.tv_proportion);
        tvLabelIntroduce = (TextView) findView(R.id.tv_label_introduce);

        // The fragment itself is the listener, and onClick routes the tap by view id.
        tvLabelIntroduce.setOnClickListener(this);

        // The first load passes false, so a back press after it closes the page.
        currencyCode = arguments.getString(EXTRA_KEY_CURRENCY_CODE);
        ((CandyDetailContract.CandyDetailPresenter) getPresenter()).loadCandyInfo(currencyCode, false);
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another presenter; the result must
     * implement CandyDetailPresenter, because every presenter call here casts to it.
     */
    protected CandyDetailContract.CandyDetailPresenter newPresenter() {
        return new CandyDetailPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_label_introduce:
                ((CandyDetailContract.CandyDetailPresenter) getPresenter()).onIntroduceClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    // Opens the url in an external app, if one can handle it
    public final void openExternalUrl(String url) {
        // A null url does nothing. If no installed app handles ACTION_VIEW for the address, the
        // ActivityNotFoundException is caught and printed instead of crashing; other exceptions
        // still propagate.
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // region interface
    @Override
    public void openUrl(String url) {
        openExternalUrl(url);
    }

    @Override
    public void showSnackbar(String url) {
        // Loads the image at the given address into the wallet logo view; the presenter passes the
        // local currency record's code here.
        ImageLoader.loadImage(url, 0, ivWalletImage, true);
    }

    @Override
    public void showForkInfo(String timeCreated, int forkHeight, String forkProportion) {
        tvForkTime.setText(timeCreated);
        // Adding the int to an empty string makes this call setText(CharSequence); passing the int
        // directly would be treated as a string resource id.
        tvForkHeight.setText("" + forkHeight);
        tvProportion.setText(forkProportion);
    }

    @Override
    public void showNoCandyStatus(String amount, String label) {
        tvCurrencyAmount.setText(amount);
        // Each status method sets the label color as well as its text, because the same label
        // switches between gray and yellow states.
        tvCurrencyLabel.setTextColor(getResources().getColor(R.color.gray_text_color));
        String result = LocalizedStrings.getString(getActivity(), R.string.candy_view_status_no_candy, label);
        tvCurrencyLabel.setText(result);
    }

    @Override
    public void showInsufficientBalance(String amount, String balance, String label) {
        tvCurrencyAmount.setText(amount);
        tvCurrencyLabel.setTextColor(getResources().getColor(R.color.yellow_text_color));
        // The insufficient-balance template gets three arguments, in the order label, balance,
        // label.
        String result = LocalizedStrings.getString(getActivity(),
                R.string.candy_view_status_insufficient_balance, label, balance, label);
        tvCurrencyLabel.setText(result);
    }

    @Override
    public void showCandyBalance(String amount, String label) {
        tvCurrencyAmount.setText(amount);
        tvCurrencyLabel.setTextColor(getResources().getColor(R.color.gray_text_color));
        String result = LocalizedStrings.getString(getActivity(),
                R.string.candy_view_status_candy_balance, label);
        tvCurrencyLabel.setText(result);
    }

    /**
     * Description: Parent currency balance
     */
    @Override
    public void showForkBalance(String parentUnit, String parentBalance) {
        String strMessage = LocalizedStrings.getString(getActivity(),
                R.string.candy_view_fork_balance, parentUnit);

        // Show parent currency balance
        llParentInfoLayout.setVisibility(View.VISIBLE);
        // The localized prefix and the balance are joined with no separator, so any spacing must
        // come from the string resource.
        tvParentBalance.setText(strMessage + parentBalance);
    }

    @Override
    public void hideForkInfo() {
        // Hides only the parent balance block; the fork time, height and proportion views stay as
        // they are.
        llParentInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showWithdrawn(String balance) {
        String withdrawn = LocalizationManager.getInstance()
                .getLocalizedString(R.string.candy_view_status_withdrawn).toString();
        // In the withdrawn state the amount view shows a status word, and the label shows the
        // withdrawal amount as "label: balance".
        tvCurrencyAmount.setText(withdrawn);
        String amount = LocalizationManager.getInstance()
                .getLocalizedString(R.string.candy_view_label_withdrawal_amount).toString();
        tvCurrencyLabel.setText(amount + ": " + balance);
    }

    @Override
    public void showBottomFragment(String currencyUnit, String actualBalance, int type) {
        // Both bottom methods replace the same fl_bottom_layout container, so the unclaimed panel
        // and the record never show together. commitNowAllowingStateLoss runs the transaction at
        // once and does not throw after state is saved, which matters because the presenter calls
        // this from a load callback.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_bottom_layout,
                        UnwithdrawFragment.newInstance(currencyUnit, actualBalance, type))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showRecordFragment(Invoice cryInvoice) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_bottom_layout,
                        WithdrawDetailFragment.newInstance(cryInvoice))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onWithdrawClick() {
        ((CandyDetailContract.CandyDetailPresenter) getPresenter()).onWithdrawClick();
    }

    @Override
    public void onForkClick() {
        ((CandyDetailContract.CandyDetailPresenter) getPresenter()).onForkClick();
    }

    // 提款
    @Override
    public void startWithdraw(String currencyUnit, String balance) {
        CandyNavigator.openWithdraw(getActivity(), currencyUnit, balance);
    }

    // 提款详情
    @Override
    public void openTransferPage(String transactionId, String currencyUnit) {
        ActivityNavigator
                .openTransactionDetails(getActivity(),
                        transactionId, currencyUnit);
    }

    @Override
    public void openMainPage() {
        CandyNavigator.openMainPageAnimated(getActivity());
    }

    @Override
    public void closePage() {
        finishHost();
    }

    @Override
    public boolean handleBackPress() {
        ((CandyDetailContract.CandyDetailPresenter) getPresenter()).onBackPressed();
        return true;
    }
    // endregion
}
