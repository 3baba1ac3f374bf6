/*
 * Lets the user tick several payment methods and sends the ticked list positions back through
 * EventBus. newInstance packs the cards and the positions already chosen. initViews loads those
 * positions into a map used as a set, builds one PaymentItem per card with its checked flag, and
 * toggles flags and map entries as rows are clicked. Confirm pops this screen and posts a
 * PaymentChooseEvent; back pops it without posting, so changes made here are dropped.
 */
package com.bravelia.mtm.module.main.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentFilterFragment extends BasePresenterFragment {

    private TextView titleView;

    /**
     * Unlike FilterFragment.newInstance, this leaves out only null lists; empty lists are still
     * stored.
     */
    public static Fragment newInstance(List<LinkCard> payments, List<Integer> selectedIds) {
        Fragment fragment = new PaymentFilterFragment();

        Bundle args = new Bundle();
        if (payments != null) {
            args.putSerializable("extra_key_data", new ArrayList<>(payments));
        }

        if (selectedIds != null) {
            args.putIntegerArrayList("extra_key_data_two", new ArrayList<>(selectedIds));
        }

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_main_filter_sub_payment_layout;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        Bundle args = arguments;
        // With no arguments, nothing is wired up, not even the back arrow.
        if (args != null) {
            final List<LinkCard> paymentCards = (List<LinkCard>) args.getSerializable("extra_key_data");
            List<Integer> selectedIds = args.getIntegerArrayList("extra_key_data_two");
            // selected payment indexes, kept as map keys
            final Map<Integer, Integer> selectedMap = new HashMap<>();

            // Duplicate positions collapse into one key.
            int size = CollectionUtils.sizeOf(selectedIds);
            for (int i = 0; i < size; i++) {
                Integer id = selectedIds.get(i);
                selectedMap.put(id, id);
            }

            findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    fm.popBackStackImmediate();
                }
            });

            titleView = (TextView) findView(R.id.tv_title);

            titleView.setText(R.string.mtm_label_home_filter_method);

            final RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_recycler_view);
            final PaymentAdapter adapter = new PaymentAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            List<PaymentItem> items = new ArrayList<>();
            int cardSize = CollectionUtils.sizeOf(paymentCards);

            for (int i = 0; i < cardSize; i++) {

                LinkCard linkCard = paymentCards.get(i);

                PaymentItem item = new PaymentItem();
                item.setIconUrl(linkCard.getTitle());

                item.setName(linkCard.getDescription());

                // A row is checked when its position is a key, so the incoming values are treated
                // as positions in paymentCards, as FilterFragment does.
                item.setChecked(selectedMap.containsKey(i));

                items.add(item);
            }

            adapter.addAll(items);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    PaymentItem item = (PaymentItem) adapter.getItem(position);
                    // A second click removes the row from the selection. Tracking runs only when a
                    // row becomes checked, and updateItem rebinds that single row so its check
                    // icon changes.
                    if (selectedMap.containsKey(position)) {
                        selectedMap.remove(position);
                        item.setChecked(false);
                    } else {
                        LinkCard linkCard = paymentCards.get(position);
                        trackPaymentClick(linkCard.getUrl());
                        selectedMap.put(position, position);
                        item.setChecked(true);
                    }
                    adapter.updateItem(item, position);
                }
            });

            findView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    // The back stack is popped before posting. The list is built from the key set,
                    // so its order follows HashMap iteration, not click order.
                    fm.popBackStackImmediate();

                    PaymentChooseEvent event = new PaymentChooseEvent(new ArrayList<>(selectedMap.keySet()));
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    /**
     * Sends a code only for the four known card URLs; null or any other value sends nothing.
     */
    private void trackPaymentClick(String linkCardUrl) {
        if (linkCardUrl != null) {
            switch (linkCardUrl) {
                case "alipay":
                    trackEvent("Filter", "button_press", "M019");
                    break;
                case "wechat":
                    trackEvent("Filter", "button_press", "M020");
                    break;
                case "bank":
                    trackEvent("Filter", "button_press", "M021");
                    break;
                case "others":
                    trackEvent("Filter", "button_press", "M022");
                    break;
                default:
                    break;
            }
        }
    }

}
