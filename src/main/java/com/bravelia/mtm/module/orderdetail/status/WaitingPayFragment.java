/*
 * Shows an order awaiting payment, with a countdown and buttons that depend on the role. initViews
 * takes the start count from the Document's getPriority(), shows it, and wires either the buyer's
 * cancel and pay buttons or the seller's confirm-deposit button before starting the countdown.
 * When the count is already zero the timeout fires after 3000 ms; otherwise it fires 500 ms after
 * the countdown completes. The timeout and each button send an OrderAction to the parent fragment
 * when it implements OrderActionListener, and onDestroy cancels any pending timeout.
 */
package com.bravelia.mtm.module.orderdetail.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.TimeUtils;
import com.bravelia.mtm.module.orderdetail.OrderActionListener;
import com.bravelia.mtm.module.orderdetail.OrderAction;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class WaitingPayFragment extends BasePresenterFragment {
    private TextView payTimeText;
    private ViewGroup buyerLayout;
    private View sellerConfirmDepositView;

    public static Fragment newInstance(Document orderData) {
        Fragment waitingPayFragment = new WaitingPayFragment();
        Bundle params = new Bundle();
        params.putSerializable("extra_key_data", orderData);
        waitingPayFragment.setArguments(params);
        return waitingPayFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_waitting_pay_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Document orderData = null;
        if (null != arguments)
            orderData = (Document) arguments.getSerializable("extra_key_data");

        payTimeText = findView(R.id.tv_pay_time);
        buyerLayout = findView(R.id.ll_buyer_layout);
        sellerConfirmDepositView = findView(R.id.tv_seller_confirm_deposit);
        boolean isBuyer = OrderDetailHelper.isOwnOrder(orderData);
        // A missing Document gives 0 and negative values are clamped to 0, so startCountdown never
        // gets a negative count.
        int count = orderData != null ? orderData.getPriority() : 0;
        if (count < 0) {
            count = 0;
        }
        // Set before counting starts, so the zero case, which runs no countdown, still shows a
        // value.
        payTimeText.setText(TimeUtils.formatCountdown(count));
        if (isBuyer) {
            sellerConfirmDepositView.setVisibility(View.GONE);
            // Only the buttons visible for this role get the fragment as their listener; onClick
            // dispatches on the view id.
            findView(R.id.tv_cancel_order).setOnClickListener(this);
            findView(R.id.tv_pay).setOnClickListener(this);
        } else {
            buyerLayout.setVisibility(View.GONE);
            sellerConfirmDepositView.setOnClickListener(this);
        }
        startCountdown(count);
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar) {
            topBar.setRightItem(0, "", null);
        }
    }

    private void startCountdown(final int count) {
        // Removing first keeps at most one timeout pending, so repeated calls do not queue
        // ORDER_TIMEOUT twice.
        if (count <= 0) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 3000);
        } else {
            // emits count, count - 1, ... 0 once per second, then completes
            Observable<Integer> mObservable = Observable.interval(0L, 1, TimeUnit.SECONDS).compose
                    (new SchedulerTransformer()).map(new Func1<Long, Integer>() {
                        @Override
                        public Integer call(Long val) {
                            // val counts ticks from 0, so the value shown is what remains.
                            // take(count + 1) stops after 0: for example, count 3 shows 3, 2, 1, 0
                            // at 0, 1, 2 and 3 seconds and then completes.
                            return count - val.intValue();
                        }
                    }).take(count + 1);
            addSubscription(mObservable.subscribe(new BaseSubscriber<Integer>() {
                @Override
                public void onNext(Integer val) {
                    payTimeText.setText(TimeUtils.formatCountdown(val));
                }

                @Override
                public void onCompleted() {
                    // Once counting has started, completion is the only path to the timeout, which
                    // is posted after a 500 ms pause.
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, 500);
                }
            }));
        }
    }

    /**
     * Created once with the fragment, so the same instance is posted and removed, which lets
     * removeCallbacks find it.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getParentFragment() instanceof OrderActionListener) {
                ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_TIMEOUT);
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel_order:
                // Each button tracks its own event, M307, M308 or M311, before sending its action;
                // ids outside these three do nothing here.
                trackEvent("Transaction", "button_press", "M307");//order cancel
                if (getParentFragment() instanceof OrderActionListener) {
                    ((OrderActionListener) getParentFragment()).handleAction(OrderAction.ORDER_CANCEL);
                }
                break;
            case R.id.tv_pay:
                trackEvent("Transaction", "button_press", "M308");//order pay
                if(getParentFragment() instanceof OrderActionListener){
                    ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_PAY);
                }
                break;
            case R.id.tv_seller_confirm_deposit:
                trackEvent("Transaction", "button_press", "M311");//order confirm
                if(getParentFragment() instanceof OrderActionListener){
                    ((OrderActionListener)getParentFragment()).handleAction(OrderAction.ORDER_CONFIRM_DEPOSIT);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so no ORDER_TIMEOUT is sent after the fragment is destroyed.
        handler.removeCallbacks(timeoutRunnable);
    }
}
