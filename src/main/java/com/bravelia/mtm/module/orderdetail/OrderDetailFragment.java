/*
 * Renders one order's detail screen and forwards every user action to OrderDetailPresenter.
 * initViews wires the contact bar, the info view's question and comment clicks, then hands the
 * arguments to the presenter and registers on the default EventBus, which onDestroy undoes. The
 * presenter answers through the view methods: it swaps a status fragment into the top container,
 * binds the order into OrderInfoDetailView, toggles the fee row and opens dialogs or other
 * screens. Results come back through EventBus, as a PinVerifyEvent after the password dialog and
 * as a QuoteHolder when an order changes, and both go back to the presenter.
 */
package com.bravelia.mtm.module.orderdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.ActivityNavigator;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.host.VerifyHostFragment;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.bravelia.mtm.module.orderappeal.AppealActivity;
import com.bravelia.mtm.module.orderdetail.status.AppealFragment;
import com.bravelia.mtm.module.orderdetail.status.CanceledFragment;
import com.bravelia.mtm.module.orderdetail.status.PaidFragment;
import com.bravelia.mtm.module.orderdetail.status.SuccessFragment;
import com.bravelia.mtm.module.orderdetail.status.TimeoutFragment;
import com.bravelia.mtm.module.orderdetail.status.WaitingPayFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFragment extends BasePresenterFragment
        implements OrderDetailContract.OrderDetailView, OrderActionListener {

    private TextView contactText;
    private ViewGroup bottomLayout;
    private OrderInfoDetailView orderInfoView;
    private PopupDialog confirmDialog;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static Fragment newInstance(Document order, String orderId) {
        Fragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();

        // Both values are read back in initViews under the same keys. Either may be null, as the
        // activity passes a null order or an empty number.
        args.putSerializable("extra_key_data", order);
        args.putString("extra_key_sn", orderId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail_info_layout;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // The contact bar is only made visible by showBuyerContactButton or
        // showSellerContactButton, which also set its label.
        contactText = (TextView) findView(R.id.tv_contact_text);
        bottomLayout = (ViewGroup) findView(R.id.ll_bottom_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onContactClick();
            }
        });

        orderInfoView = (OrderInfoDetailView) findView(R.id.odv_order_info_layout);
        orderInfoView.setRefSnQuestionViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onRefSnQuestionClick();
            }
        });

        orderInfoView.setCommentLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onCommentClick();
            }
        });

        // On re-creation the presenter is told about restored state before loadOrder runs with the
        // original arguments.
        if (savedInstanceState != null) {
            ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onRestoreState();
        }

        if (arguments != null) {
            Document order = (Document) arguments.getSerializable("extra_key_data");
            String orderNo = arguments.getString("extra_key_sn");

            ((OrderDetailContract.OrderDetailPresenter) getPresenter()).loadOrder(order, orderNo);
        }

        // Registration happens last, after the presenter has its order. It is paired with
        // unregister in onDestroy, since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    protected OrderDetailContract.OrderDetailPresenter newPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        if (topBar != null) {
            // The back arrow goes to the presenter rather than closing the screen directly,
            // matching handleBackPress.
            topBar.setLeftItem(Integer.valueOf(R.drawable.icon_white_back), getString(R.string.mtm_label_buy_order_details),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onBackPressed();
                        }
                    });
        }
    }

    @Override
    public void hideToolbarButtons() {
        if (topBar != null) {
            // Clears the right toolbar item by giving it no text and no listener.
            topBar.setRightItem(0, "", null);
        }
    }

    @Override
    public void showSellerContactButton() {
        bottomLayout.setVisibility(View.VISIBLE);
        contactText.setText(R.string.mtm_button_contact_seller);
    }

    @Override
    public void showBuyerContactButton() {
        bottomLayout.setVisibility(View.VISIBLE);
        contactText.setText(R.string.mtm_button_contact_buyer);
    }

    @Override
    public void setFeeVisible(boolean show) {
        orderInfoView.setShowFee(show);
    }

    @Override
    public void showBuyerPanel(Document order) {
        // Each panel method replaces whatever sits in the top container, so only one status
        // fragment exists there at a time. commitNow runs the swap at once and tolerates a saved
        // state, so a following removeTopFragment or lookup sees the result.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_top_layout, WaitingPayFragment.newInstance(order))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showSellerPanel(Document order) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_top_layout, PaidFragment.newInstance(order))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showAppealPanel(Document order) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_top_layout, AppealFragment.newInstance(order))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showCancelPanel(Document order) {
        // Shows a TimeoutFragment in the top container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_top_layout, TimeoutFragment.newInstance(order))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showPaymentPanel(Document order) {
        // Shows a CanceledFragment in the top container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_top_layout, CanceledFragment.newInstance(order))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showReleasePanel(Document order) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_top_layout, SuccessFragment.newInstance(order))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void openChat(Document order) {
        MtmNavigator.openChat(getActivity(), order);
    }

    @Override
    public void bindOrder(Document order) {
        orderInfoView.bindOrder(order);
    }

    @Override
    public void removeTopFragment() {
        // Does nothing when the container is already empty.
        Fragment topFragment = getChildFragmentManager().findFragmentById(R.id.fl_top_layout);

        if (topFragment != null) {
            getChildFragmentManager().beginTransaction().remove(topFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void hideView() {
        // INVISIBLE keeps the layout space, so showView restores the screen without a re-layout
        // jump.
        getView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showView() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void showPasswordDialog() {
        String message = LocalizationManager.getInstance().getText((R.string.mtm_text_password_note)).toString();

        FragmentActivity activity = getActivity();

        // Only a BaseActivity host gets the dialog, because it is added into that activity's
        // content layout. Any other host leaves the call with no effect.
        if (activity instanceof BaseActivity) {
            // 20 is the verify type answered in onConfirmPinEvent
            ((BaseActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(((BaseActivity) activity).getContentLayout().getId(),
                            VerifyHostFragment.newInstance(20, message),
                            VerifyHostFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void openOrderDetail(Document order) {
        // Starts AppealActivity for the given order.
        ActivityNavigator.startActivity(getActivity(), AppealActivity.newIntent(getActivity(), order));
    }

    @Override
    public void notifyOrderUpdated(Document order) {
        // The fragment also subscribes to QuoteHolder, so while it is registered this post comes
        // back through onAdvOrderUpdatedEvent to the presenter's onOrderChanged, along with any
        // other subscribers.
        EventBus.getDefault().post(new QuoteHolder(order));
    }

    @Override
    public void onRefresh() {
        finishHost();
    }

    @Override
    public void openChatWith(String sellerId, String sellerUsername, String adsNo) {
        MtmNavigator.openChatWith(getActivity(), sellerId, sellerUsername, adsNo);
    }

    @Override
    public void showConfirmDialog(final int option, String title, String message, String leftText, String rightText) {
        if (confirmDialog == null) {
            // One dialog is created lazily and reused for every later call.
            confirmDialog = new PopupDialog(getActivity(), 4);
        }

        // Every call overwrites the texts and the listener. The option captured by the new
        // listener is therefore always the one from the latest call.
        confirmDialog.title = title;
        confirmDialog.message = message;
        confirmDialog.leftText = leftText;
        confirmDialog.rightText = rightText;
        confirmDialog.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {
                ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onConfirmDialog(option);
            }

            @Override
            public void onRightClick() {
                ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onCancelDialog(option);
            }
        });

        // A dialog that is already open is not shown a second time; it just carries the new texts
        // and listener.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void dismissConfirmDialog() {
        // Safe to call before any dialog was created.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void openSettings() {
        MtmNavigator.openPaymentSetting(getActivity(), false);
    }

    @Override
    public void openOrderPage(Document order) {
        MtmNavigator.openOrderPage(getActivity(), order);
    }

    /**
     * Called by child panels through OrderActionListener, and passes the action straight to the
     * presenter.
     */
    @Override
    public void handleAction(OrderAction action) {
        ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onOrderAction(action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        // Events with other verify types come from other screens and are ignored here.
        if (event.getType() == 20) {
            ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onOrderUpdated(event.getPin());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvOrderUpdatedEvent(QuoteHolder event) {
        ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onOrderChanged(event.getQuote());
    }

    @Override
    public boolean handleBackPress() {
        ((OrderDetailContract.OrderDetailPresenter) getPresenter()).onBackPressed();
        // Returning true consumes the back press, so the host does nothing itself and the
        // presenter decides whether to leave.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initViews.
        EventBus.getDefault().unregister(this);
    }
}
