/*
 * Confirmation screen for a pending transaction. On start it registers with EventBus and asks the
 * presenter to load the transaction named by extra_key_sn. The presenter hides the content, fills
 * in sender, receiver, fee and comment, and then shows it again. Tapping send opens a PIN verifier
 * tagged with request code 10, and the matching PinVerifyEvent passes the PIN to the presenter. A
 * successful send starts a cache refresh, opens the result screen and closes this one.
 */
package com.bravelia.mobi.module.transaction.confirm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.module.core.verify.host.VerifyHostFragment;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.util.TextViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionConfirmInfoFragment extends BasePresenterFragment implements TransactionConfirmContract.TransactionConfirmView {

    private ImageView sendIcon;
    private TextView sendInfo;
    private TextView sendFee;
    private ImageView receiveIcon;
    private TextView receiveInfo;
    private TextView receiveNumber;
    private TextView labelOne;

    private ViewGroup feeTotalLayout;
    private TextView networkFee;
    private TextView totalAmount;
    private TextView messageView;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, so overriding that method changes which presenter is used.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transaction_confirm_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so PIN events reach this fragment only
        // while it is alive.
        EventBus.getDefault().register(this);

        sendIcon = (ImageView) findView(R.id.iv_send_currency);
        sendInfo = (TextView) findView(R.id.tv_send_info);
        sendFee = (TextView) findView(R.id.tv_send_fce);
        receiveIcon = (ImageView) findView(R.id.iv_receive_user_icon);
        receiveInfo = (TextView) findView(R.id.tv_receive_info);
        receiveNumber = (TextView) findView(R.id.tv_receive_number);
        labelOne = (TextView) findView(R.id.tv_label_one_text);
        networkFee = (TextView) findView(R.id.tv_network_fee);
        totalAmount = (TextView) findView(R.id.tv_total_amount);
        feeTotalLayout = (ViewGroup) findView(R.id.ll_fee_and_total_layout);
        messageView = (TextView) findView(R.id.tv_msg);

        // Send does not transfer anything itself; it only asks for the PIN.
        findView(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TransactionConfirmContract.TransactionConfirmPresenter) getPresenter()).requestPin();
            }
        });

        // Without arguments there is no id to load, so the host is closed; if only the key is
        // missing, an empty id is loaded.
        if (null == arguments) {
            finishHost();
        } else {
            ((TransactionConfirmContract.TransactionConfirmPresenter) getPresenter()).loadTransaction(arguments.getString("extra_key_sn", ""));
        }
    }

    protected TransactionConfirmContract.TransactionConfirmPresenter newPresenter() {
        return new TransactionConfirmPresenterImpl(this);
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // The close icon finishes the whole activity, the same as the back key.
            topBar.setLeftItem(R.drawable.app_icon_close_white, getString(R.string.web_confirm_tx_view_text_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns true so the back press counts as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void hideProgress() {
        // Hides the whole root view. The presenter calls this before loading so a half-filled page
        // never shows, and showProgress reveals it again.
        getRootView().setVisibility(View.GONE);
    }

    @Override
    public void showSendInfo(String uri, String amount, String fee) {
        // The translated title becomes a prefix, so sendInfo reads the title, a space, then the
        // amount.
        String currency = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.send_view_title)).toString();
        ImageLoader.loadImage(uri, 0, sendIcon, true);
        TextViewUtils.setText(sendInfo, currency + " " + amount);
        // The third argument goes into sendFee; the presenter passes the converted amount here,
        // which is empty when no rate is known.
        TextViewUtils.setText(sendFee, fee);
        TextViewUtils.setText(labelOne, amount);
    }

    @Override
    public void showReceiveInfo(String name, String phone, boolean usedByPhone, String avatarUrl, boolean on_chain) {
        // On-chain receivers get the on-chain placeholder; all others get the default user icon.
        ImageLoader.loadImage(avatarUrl, on_chain ? R.drawable.onchain_icon : R.drawable.default_user_icon, receiveIcon, true);
        TextViewUtils.setText(receiveInfo, name);
        TextViewUtils.setText(receiveNumber, phone);
        // The phone logo is added only off-chain and when usedByPhone is true. It sits before the
        // number, or before the name when the number is empty.
        if (!on_chain && usedByPhone) {
            Drawable phoneLogo = getResources().getDrawable(R.drawable.phone_logo);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or nothing appears.
            phoneLogo.setBounds(0, 0, phoneLogo.getMinimumWidth(), phoneLogo.getMinimumHeight());
            if (TextUtils.isEmpty(phone)) {
                receiveInfo.setCompoundDrawables(phoneLogo, null, null, null);
            } else {
                receiveNumber.setCompoundDrawables(phoneLogo, null, null, null);
            }
        }
    }

    @Override
    public void showFeeAndTotal(String fee, String total) {
        // The fee and total block is made visible only here, and the presenter calls this only for
        // a positive fee.
        feeTotalLayout.setVisibility(View.VISIBLE);
        networkFee.setText(fee);
        totalAmount.setText(total);
    }

    @Override
    public void setStatusMessage(String comment) {
        messageView.setText(comment);
    }

    @Override
    public void showProgress() {
        // Reveals the root view that hideProgress hid.
        getRootView().setVisibility(View.VISIBLE);
    }

    @Override
    public void showPinDialog() {
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host gets the verifier, added over its content layout with request
        // code 10, the value onConfirmPinEvent checks. commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(((BaseActivity) activity).getContentLayout().getId(), VerifyHostFragment.createDefault(10),
                            VerifyHostFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        // Events with any other request code are ignored; ThreadMode.MAIN delivers them on the
        // main thread.
        if (event.getRequestCode() == 10) {
            ((TransactionConfirmContract.TransactionConfirmPresenter) getPresenter()).confirmWithPin(event.getPin());
        }
    }

    @Override
    public void onTransactionSent(Transaction transaction) {
        // Asks RefreshCacheService to refresh data for the transaction hash, then opens the result
        // screen and closes this one.
        Intent intent = new Intent(getActivity(), RefreshCacheService.class);
        intent.setAction("com.bravelia.mobi.action.refresh.transaction.sn");
        intent.putExtra("extra_key_data", transaction.getHash());
        getActivity().startService(intent);

        ActivityNavigator.openTransactionConfirmResult(getActivity(), transaction);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

}
