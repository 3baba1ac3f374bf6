/*
 * Reads the serialized card list from its arguments into a recycler adapter and shows each card as
 * a masked number and an upper-cased currency. A tap passes the tapped card to
 * ActivityNavigator.showCardSettings. maskCardNumber is package-private and shared with
 * CardSettingFragment, so both screens mask alike. The top bar's back item finishes the host.
 */
package com.bravelia.mobi.module.debitcard.use.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * The user's cards by the last four digits and currency; a tap opens the card's settings.
 */
public class CardListFragment extends BaseFragment {
    /**
     * Package-private so CardListActivity writes the list under the same key this fragment reads.
     */
    static final String EXTRA_CARDS = "extra_key_card_list";

    @Override
    protected int getLayoutId() {
        return R.layout.debit_card_list_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final CardAdapter adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The card is looked up by position at click time, so it is whatever the adapter
                // holds at that moment.
                ActivityNavigator.showCardSettings(activity, adapter.getItem(position));
            }
        });
        // An unchecked cast of the extra; when the extra is missing, the list simply stays empty.
        List<OrderDetail> cards = (List<OrderDetail>) arguments.getSerializable(EXTRA_CARDS);
        if (cards != null) {
            adapter.addAll(cards);
        }
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.card_view_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    /**
     * Same masking as the card pages: "****" groups and the last four digits of the number.
     */
    static String maskCardNumber(OrderDetail card) {
        String pan = card.getPostcode();
        // Only a value longer than four characters shows its tail: '1234567890123456' gives
        // '3456', while null or a value of four characters or fewer shows '****'.
        String tail = pan != null && pan.length() > 4 ? pan.substring(pan.length() - 4) : "****";
        return "****   ****   ****   " + tail;
    }

    /**
     * Inner rather than static, because its constructor needs the fragment's getActivity().
     */
    private class CardAdapter extends BaseRecyclerAdapter<OrderDetail> {
        CardAdapter() {
            super(getActivity());
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(parent);
        }
    }

    private static class CardViewHolder extends BaseViewHolder<OrderDetail> {
        private TextView numberView;
        private TextView currencyView;

        CardViewHolder(ViewGroup parent) {
            super(parent, R.layout.debit_card_list_item);
            numberView = (TextView) itemView.findViewById(R.id.tv_card_number);
            currencyView = (TextView) itemView.findViewById(R.id.tv_card_currency);
        }

        @Override
        public void bind(OrderDetail card) {
            numberView.setText(maskCardNumber(card));
            // The currency comes from remark, upper-cased; null shows an empty text, so a recycled
            // row keeps no old value.
            currencyView.setText(card.getRemark() == null ? "" : card.getRemark().toUpperCase());
        }
    }
}
