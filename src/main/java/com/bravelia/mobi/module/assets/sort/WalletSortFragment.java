/*
 * Lets the user reorder the wallets of one currency type by dragging, then submit the new order.
 * initViews reads the type from the arguments, loads the matching Profile list from CoinListHelper
 * and mirrors it into WalletSortItem rows. It then attaches an ItemTouchHelper that swaps both
 * lists in step during a drag. The check button calls saveSort, which sends the wallets' avatar
 * codes in their current order; on success it closes the host and posts a WalletFragmentFactory
 * event. The request object is reused across saves and is canceled in onDestroy.
 */
package com.bravelia.mobi.module.assets.sort;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.FlagListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.module.assets.WalletFragmentFactory;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalletSortFragment extends BasePresenterFragment {

    /**
     * Shared key for the fragment arguments and for the activity's intent extra.
     */
    public static final String EXTRA_KEY_WALLET_TYPE = "extra_key_wallet_type";

    private CurrencyType walletType;
    private RecyclerView recyclerView;
    private WalletSortAdapter adapter;

    /**
     * Created on the first save and reused afterwards; onDestroy cancels it if it exists.
     */
    private FlagListRequest sortRequest;

    /**
     * Backing list whose order is what gets saved; onMove keeps it index-aligned with the
     * adapter's items. It stays unset for any type other than CRYPTO or FIAT.
     */
    private List<Profile> wallets;

    public static Fragment newInstance(CurrencyType type) {
        Fragment fragment = new WalletSortFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_WALLET_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_sort_layout;
    }


    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // Back finishes the host without saving, so a dragged order is discarded.
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.wallets_sort_view_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishHost();
                }
            });
            // The check item, which has an empty label, is the only trigger for saving.
            topBar.setRightItem(R.drawable.icon_white_check, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSort();
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        walletType = arguments != null ? (CurrencyType) arguments.getSerializable(EXTRA_KEY_WALLET_TYPE) : null;
        recyclerView = (RecyclerView) findView(R.id.erv_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WalletSortAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // CRYPTO takes the token list and FIAT takes the chain list; any other type leaves wallets
        // unset.
        if (walletType == CurrencyType.CRYPTO) {
            wallets = CoinListHelper.getTokenCoins();
        } else if (walletType == CurrencyType.FIAT) {
            wallets = CoinListHelper.getChainCoins();
        }
        final List<WalletSortItem> items = new ArrayList<>();
        int size = CollectionUtils.size(wallets);
        for (int i = 0; i < size; i++) {
            Profile wallet = wallets.get(i);
            WalletSortItem item = new WalletSortItem();
            item.setCode(wallet.getAvatar());
            item.setBalance(CurrencyMath.formatAmount(wallet, true));
            AppSettings market = MarketUtil.getMarket(wallet.getAvatar());
            // A wallet without market data gets an empty icon URL, which the adapter passes on to
            // the image loader as is.
            item.setIconUrl(market != null ? market.getIcon() : "");
            items.add(item);
        }
        adapter.setData(items);
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only vertical dragging is allowed, and the zero swipe flags disable swiping, so
                // onSwiped is not reached.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // Both swaps use the same pair of positions, so index i in items and in wallets
                // still names the same wallet after each move. For example, moves 0 to 1 and then
                // 1 to 2 turn [A,B,C] into [B,A,C] and then into [B,C,A].
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                Collections.swap(items, viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                Collections.swap(wallets, viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Any non-idle state highlights the holder. The idle state is skipped because the
                // holder's reset happens in clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof Highlightable) {
                    ((Highlightable)viewHolder).highlight();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs when the drag ends, so the row gets its plain background back.
                if (viewHolder instanceof Highlightable) {
                    ((Highlightable)viewHolder).unhighlight();
                }
            }
        });
        helper.attachToRecyclerView(recyclerView);
    }

    private void saveSort() {
        // For any other type, or for an empty wallet list, the check button does nothing.
        if (walletType == CurrencyType.CRYPTO || walletType == CurrencyType.FIAT) {
            if (CollectionUtils.isEmpty(wallets)) {
                return;
            }
            // The codes follow the on-screen order left by dragging.
            List<String> codes = new ArrayList<>();
            for (Profile w : wallets) {
                codes.add(w.getAvatar());
            }
            if (sortRequest == null) {
                sortRequest = new FlagListRequest();
            }
            showLoading();
            // The boolean is true only for CRYPTO, so FIAT sends false.
            sortRequest.execute(FlagListRequest.FlagListParams.withFlagAndList(walletType == CurrencyType.CRYPTO, codes), new UseCase.Callback<Settings2>() {
                @Override
                public void onSuccess(Settings2 result) {
                    hideLoading();
                    finishHost();
                    EventBus.getDefault().post(new WalletFragmentFactory());
                }

                @Override
                public void onError(int errorCode, String message) {
                    // On error the screen stays open with the unsaved order, so the user can
                    // submit again.
                    hideLoading();
                    showError(errorCode, message);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request created by an earlier save needs canceling.
        if (sortRequest != null) {
            sortRequest.cancel();
        }
    }
}
