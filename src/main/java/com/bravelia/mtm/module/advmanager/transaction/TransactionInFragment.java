/*
 * Hosts the incoming-transaction list: a pull-to-refresh list with load-more paging whose list
 * events, button taps and dialog choices all go to a TransactionInPresenter. It carries out the
 * presenter's View calls by updating the adapter, showing one reusable popup dialog, adding a PIN
 * verification fragment or navigating to other screens. Orders are first loaded through lazyLoad,
 * not initData. The fragment registers with the default EventBus in initView and unregisters in
 * onDestroy, receiving PIN results, PIN-close notices and order-update events on the main thread.
 * Order updates it posts itself come back to it through the same bus.
 */
package com.bravelia.mtm.module.advmanager.transaction;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.base.ui.LazyLoadFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.model.OffsetModel;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.host.VerifyHostFragment;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionInFragment extends LazyLoadFragment implements TransactionContract.View {
    private EasyRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TransactionAdapter adapter;
    /**
     * Created on the first showOperationDialog call and reused for every later one.
     */
    private PopupDialog operationDialog;

    public static Fragment newInstance() {
        return new TransactionInFragment();
    }

    /**
     * Delegates to buildPresenter, which a subclass can override to supply a different presenter.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_adv_tab_transaction_in_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh_layout);
        // Load-more stays off until the presenter reports a non-empty list through
        // setRefreshEnabled.
        refreshLayout.setEnableLoadmore(false);
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        refreshLayout.setRefreshHeader(header);
        // Pull-to-refresh reloads the first page through refreshOrders, which, unlike loadOrders,
        // does not call reset() on the view.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((TransactionContract.Presenter) getPresenter()).refreshOrders();
            }
        });

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setBackgroundResource(R.color.white);
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
        // Load-more requests the page after the cursor kept from the previous response.
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ((TransactionContract.Presenter) getPresenter()).loadMoreOrders();
            }
        });

        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TransactionAdapter(getActivity());
        // Button taps carry only the order; the presenter works out from the order's document what
        // each tap means.
        adapter.setActionListener(new TransactionAdapter.OrderActionListener() {
            @Override
            public void onPrimaryAction(TransactionOrder order) {
                ((TransactionContract.Presenter) getPresenter()).onPrimaryClick(order);
            }

            @Override
            public void onSecondaryAction(TransactionOrder order) {
                ((TransactionContract.Presenter) getPresenter()).onSecondaryClick(order);
            }
        });
        // The order is looked up at tap time, so the presenter receives the order currently shown
        // at that position.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((TransactionContract.Presenter) getPresenter()).onItemClick(adapter.getItem(position), position);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_gray_eight_dp),
                1));
        recyclerView.setAdapter(adapter);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Registering after the adapter exists means bus events that reach the presenter can
        // already update the list.
        EventBus.getDefault().register(this);
    }

    protected TransactionContract.Presenter buildPresenter() {
        return new TransactionInPresenter(this);
    }

    /**
     * Nothing is loaded here; the list waits for lazyLoad.
     */
    @Override
    protected void initData() {

    }

    /**
     * Runs because isLazyLoadEnabled returns true, and starts the initial load of the list.
     */
    @Override
    protected void lazyLoad() {
        ((TransactionContract.Presenter) getPresenter()).loadOrders();
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    /**
     * The presenter passes its whole list each time, including after load-more, so clearing first
     * keeps rows from being duplicated.
     */
    @Override
    public void showOrders(List<TransactionOrder> orders) {
        adapter.clear();
        adapter.addAll(orders);
    }

    /**
     * Gray when the list is empty, white otherwise.
     */
    @Override
    public void setGrayBackground(boolean cancel) {
        if (cancel) {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.grayBackground));
        }
        else {
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    /**
     * Called after both first-page and next-page requests, so both indicators are stopped
     * whichever one was running.
     */
    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * The position is the order's index in the presenter's list, which matches the adapter
     * position because showOrders copies that list in the same order.
     */
    @Override
    public void updateItem(TransactionOrder transactionOrder, int position) {
        adapter.updateItem(transactionOrder, position);
    }

    @Override
    public void removeItem(int position) {
        adapter.remove(position);
    }

    @Override
    public void openOrderDetail(Document document) {
        MtmNavigator.openOrderDetail(getActivity(), document);
    }

    /**
     * The presenter passes the document title first, then the document's checksum or path, then
     * its filename.
     */
    @Override
    public void showPaymentInfo(String category, String filename, String text) {
        MtmNavigator.openChatWith(getActivity(), category, filename, text);
    }

    /**
     * Uses the same navigator call as openOrderDetail, so the pay action and the view action open
     * the same screen.
     */
    @Override
    public void openOrderPay(Document document) {
        MtmNavigator.openOrderDetail(getActivity(), document);
    }

    /**
     * The posted QuoteHolder is delivered back to this fragment through onAdvOrderUpdatedEvent,
     * which lets the presenter relabel or remove the affected row.
     */
    @Override
    public void postOrderUpdated(Document document) {
        EventBus.getDefault().post(new QuoteHolder(document));
    }

    /**
     * Adds a verification fragment over the activity's content layout, created with 15. The result
     * returns as a PinVerifyEvent or OffsetModel carrying that same value. If the host is not a
     * BaseActivity, nothing is shown. commitAllowingStateLoss lets the add go through even after
     * the activity has saved its state.
     */
    @Override
    public void showPasswordDialog() {
        String hint = LocalizationManager.getInstance().getText(R.string.mtm_text_password_note).toString();
        FragmentActivity act = getActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity)act).getSupportFragmentManager().beginTransaction()
                    .add(((BaseActivity)act).getContentLayout().getId(),
                            VerifyHostFragment.newInstance(15, hint), VerifyHostFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Texts and the click listener are replaced on every call, so the buttons report this call's
     * type. The dismiss listener is attached only once, when the dialog is first built. The left
     * button goes to onDialogDismissed, the right button to onDialogButtonClicked, and any
     * dismissal to onActionDialogDismissed, which clears the presenter's busy flag.
     */
    @Override
    public void showOperationDialog(final int type, String title, String buttonContent, String leftText, String rightText) {
        if (operationDialog == null) {
            operationDialog = new PopupDialog(getActivity(), 4);
            operationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((TransactionContract.Presenter) getPresenter()).onActionDialogDismissed(type);
                }
            });
        }
        operationDialog.title = title;
        operationDialog.message = buttonContent;
        operationDialog.leftText = leftText;
        operationDialog.rightText = rightText;
        operationDialog.setListener(new PopupDialog.PopupClickListener() {

            @Override
            public void onLeftClick() {
                ((TransactionContract.Presenter) getPresenter()).onDialogDismissed(type);
            }

            @Override
            public void onRightClick() {
                ((TransactionContract.Presenter) getPresenter()).onDialogButtonClicked(type);
            }
        });
        // show() is skipped when the dialog is already visible.
        if (!operationDialog.isShowing()) {
            operationDialog.show();
        }
    }

    /**
     * The null check covers calls made before any dialog has been built.
     */
    @Override
    public void dismissOperationDialog() {
        if (operationDialog != null && operationDialog.isShowing()) {
            operationDialog.dismiss();
        }
    }

    @Override
    public void openPaymentSetting() {
        MtmNavigator.openPaymentSetting(getActivity(), false);
    }

    /**
     * The type filter matches the value given to VerifyHostFragment in showPasswordDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        if (event.getType() == 15) {
            ((TransactionContract.Presenter) getPresenter()).onPinConfirmed(event.getPin());
        }
    }

    /**
     * Closing the PIN screen without confirming lets the presenter clear its busy flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPinCloseEvent(OffsetModel offsetModel) {
        if (offsetModel.getType() == 15) {
            ((TransactionContract.Presenter) getPresenter()).onPinClosed();
        }
    }

    /**
     * Receives every QuoteHolder posted on the default bus, including those from postOrderUpdated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvOrderUpdatedEvent(QuoteHolder quoteHolder) {
        ((TransactionContract.Presenter) getPresenter()).onOrderUpdated(quoteHolder.getQuote());
    }

    /**
     * Pairs with the registration in initView, so no bus event reaches this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
