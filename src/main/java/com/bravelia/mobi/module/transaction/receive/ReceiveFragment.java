/*
 * Renders the receive screen: a strip of currency cells and a child fragment area that shows the
 * chosen currency's address note or details. User actions go to the ReceiveContract.Presenter made
 * in createPresenter. The presenter calls back through View2 to fill the strip, mark and scroll to
 * the selection, show the one-time limit dialog and swap the child fragment. Wallet-select events
 * arrive through EventBus and are forwarded to the presenter, and the codes for the more entry are
 * handed to the host activity.
 */
package com.bravelia.mobi.module.transaction.receive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.model.NamedValue;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.transaction.receive.address.detail.ReceiveAddressFragment;
import com.bravelia.mobi.module.transaction.receive.address.note.AddressNoteFragment;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveFragment extends BasePresenterFragment
        implements ReceiveContentNavigator, ReceiveContract.View2 {

    public static final String EXTRA_KEY_CURRENCY_CODE = "extra_key_currency_code";
    public static final String EXTRA_KEY_UI_TYPE = "extra_key_ui_type";

    private CurrencyListAdapter adapter;
    private EasyRecyclerView listView;
    private ViewGroup bottomLayout;

    private PopupDialog limitDialog;

    /**
     * Cached scrollers, one per snap mode, created lazily by getScroller.
     */
    private LinearSmoothScroller anyScroller;
    private LinearSmoothScroller startScroller;

    @Override
    protected Presenter createPresenter() {return createReceivePresenter();}

    public static Fragment newInstance(String currencyCode, ReceiveUiType uiType) {
        Fragment fragment = new ReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode);
        bundle.putSerializable(EXTRA_KEY_UI_TYPE, uiType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {return R.layout.mobi_fragment_receive_main_layout;}

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // The left item is set only when topBar exists.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getResources().getString(R.string.receive_view_text_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        bottomLayout = (ViewGroup) findView(R.id.ll_bottom_layout);
        listView = (EasyRecyclerView) findView(R.id.rv_list_view);
        setupRecyclerView();

        // Without arguments, the presenter is never initialized and the fragment does not register
        // for events. Registration follows initWithCurrency, so wallet-select events arrive only
        // after the presenter has built its lists.
        if (arguments != null){
            String currencyCode = arguments.getString(EXTRA_KEY_CURRENCY_CODE);
            ReceiveUiType uiType = (ReceiveUiType) arguments.getSerializable(EXTRA_KEY_UI_TYPE);
            ((ReceiveContract.Presenter) getPresenter()).initWithCurrency(currencyCode, uiType);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Protected so a subclass can supply another presenter; createPresenter delegates here.
     */
    protected ReceiveContract.Presenter createReceivePresenter() {
        return new ReceivePresenter(this);
    }

    private void setupRecyclerView() {

        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        adapter = new CurrencyListAdapter(getActivity());
        listView.setAdapter(adapter);

        // The tapped item and its adapter position go to the presenter, which chooses between
        // selecting the item and opening the more list.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReceiveContract.Presenter presenter = (ReceiveContract.Presenter) getPresenter();
                ReceiveItem item = adapter.getItem(position);
                presenter.onItemSelected(item, position);
            }
        });

        adapter.setItemWidth(getResources().getDimensionPixelOffset(R.dimen.receive_page_bottom_item_width));
        adapter.setItemHeight(getResources().getDimensionPixelOffset(R.dimen.receive_page_bottom_item_height));

        // Runs only on the first layout, because the listener removes itself before anything else;
        // later layouts, including ones after the items change, never recompute the width. It
        // returns early when the adapter is empty, when the width is unset, or when all items fit.
        listView.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                listView.getRecyclerView().removeOnLayoutChangeListener(this);

                int count = adapter.getItemCount();
                if (count == 0) return;

                float itemWidth = adapter.getItemWidth();
                if (itemWidth == 0) return;

                int recyclerViewWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();

                int itemCountInOneScreen = (int) (recyclerViewWidth / itemWidth);
                float itemRemainder = recyclerViewWidth - itemWidth * itemCountInOneScreen;

                if (count * itemWidth <= recyclerViewWidth) return;

                //条目放不下时调整条目宽度，使一行末尾正好露出半个条目
                if (itemRemainder > itemWidth * 0.5f) {
                    // Example: a 1000px list with 260px items fits 3 items with 220 left, which is
                    // more than half an item. The width becomes 1000 / 3.5 = 285.7, so three and a
                    // half items show.
                    itemWidth = recyclerViewWidth / (itemCountInOneScreen + 0.5f);
                } else if (itemRemainder < itemWidth * 0.5f) {
                    // Example: with 300px items, 3 fit and 100 remains, which is less than half an
                    // item. The width grows to 1000 / 2.5 = 400, so two and a half items show. A
                    // remainder of exactly half an item already leaves half a cell visible and
                    // keeps the width.
                    itemWidth = recyclerViewWidth / (itemCountInOneScreen + 0.5f - 1);
                }

                // Adding 0.5 makes the int cast in bindData round to the nearest pixel instead of
                // truncating.
                adapter.setItemWidth(itemWidth + 0.5f);

                // Posting defers the rebind until the current layout pass ends, since RecyclerView
                // rejects notifyDataSetChanged while it is computing a layout.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void showContent() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showItems(List<ReceiveItem> itemList) {
        // The whole list is replaced each time; the presenter relies on this after inserting an
        // item.
        adapter.clear();
        adapter.addAll(itemList);
    }

    @Override
    public void updateItem(ReceiveItem item, int index) {
        adapter.updateItem(item, index);
    }

    private LinearSmoothScroller getScroller(boolean snapToStart) {

        RecyclerView recyclerView = listView.getRecyclerView();
        // Each scroller is built once and reused; only its target position changes between
        // scrolls.
        if (snapToStart && startScroller == null) {
            startScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    // The horizontal preference is overridden because the strip scrolls
                    // horizontally. SNAP_TO_START puts the target's start at the list's start.
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        } else if (!snapToStart && anyScroller == null) {
            anyScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    // SNAP_TO_ANY scrolls only as far as needed to bring the target into view.
                    return LinearSmoothScroller.SNAP_TO_ANY;
                }
            };
        }

        return snapToStart ? startScroller : anyScroller;
    }

    @Override
    public void scrollToItem(int index, boolean snapToStart) {
        RecyclerView.LayoutManager lm = listView.getRecyclerView().getLayoutManager();
        // Without a layout manager, the request is ignored.
        if (lm != null) {
            LinearSmoothScroller scroller = getScroller(snapToStart);
            if (scroller != null) {
                scroller.setTargetPosition(index);
                lm.startSmoothScroll(scroller);
            }
        }
    }

    @Override
    public void showReceiveLimit(String currencyCode, String limitAmount) {

        // The dialog is built once and reused; later calls only replace its message.
        if (limitDialog == null) {

            limitDialog = new PopupDialog(getActivity(), 4);
            limitDialog.rightText = getResources().getString(R.string.popup_button_gotIt);
            limitDialog.title = getString(R.string.receive_view_text_receive_limit);

            // The dialog is not cancelable, so it closes only through the right button. That
            // button lets the presenter clear the first-check flag before the dialog is dismissed.
            limitDialog.setCancelable(false);

            limitDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    //左按钮
                }

                @Override
                public void onRightClick() {
                    ReceiveContract.Presenter presenter = (ReceiveContract.Presenter) getPresenter();
                    presenter.onLimitDismissed();
                }
            });

        }

        String message = buildReceiveLimitText(currencyCode, limitAmount);
        limitDialog.message = message;

        // A call while the dialog is open updates the message field but does not show the dialog
        // again.
        if (!limitDialog.isShowing())
            limitDialog.show();
    }

    @Override
    public void dismissReceiveLimit() {
        // Does nothing when the dialog was never created or is already hidden.
        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
        }
    }

    /**
     * Fills the localized limit text with three values in order: the translated currency name, the
     * amount, and the unit label for the code.
     */
    private String buildReceiveLimitText(String currencyCode, String limitAmount) {

        LocalizationManager localization = LocalizationManager.getInstance();
        String name = localization.translate(CurrencyLabels.currencyKey(currencyCode)).toString();
        String code = WalletUtils.getUnitLabel(currencyCode);

        return LocalizedStrings.getFormattedWithThreeArgs(
                getActivity(), R.string.receive_view_text_receive_limit_content,
                name, limitAmount, code);
    }

    @Override
    public void showAddressesResult(List<String> addressList) {
        // The codes reach the host only when it implements ReceiveAddressesListener; otherwise
        // they are dropped.
        if (getActivity() instanceof ReceiveAddressesListener) {
            ((ReceiveAddressesListener) getActivity()).onAddressesReady(addressList);
        }
    }

    @Override
    public void showAddressFragment(String currencyCode) {
        // This method and replaceContent both replace fl_content_layout, so only one child shows
        // at a time. commitNowAllowingStateLoss runs the transaction at once and does not throw if
        // state was already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content_layout, AddressNoteFragment.newInstance(currencyCode))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void showCurrencyDetail(ReceiveItem.ReceiveItemType type, String code) {
        replaceContent(type, code);
    }

    /**
     * Gives the same result as showCurrencyDetail; this method serves ReceiveContentNavigator
     * callers.
     */
    @Override
    public void showContent(ReceiveItem.ReceiveItemType type, String code) {
        replaceContent(type, code);
    }

    private void replaceContent(ReceiveItem.ReceiveItemType type, String code) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content_layout, ReceiveAddressFragment.newInstance(type, code))
                .commitNowAllowingStateLoss();
    }

    /**
     * Receives NamedValue events on the main thread and passes the name on as the wallet code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletSelectEvent(NamedValue code){
        ((ReceiveContract.Presenter) getPresenter()).onWalletSelected(code.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
