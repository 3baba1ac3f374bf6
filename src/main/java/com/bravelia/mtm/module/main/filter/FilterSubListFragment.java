/*
 * Shows a single-choice list of countries or currencies and reports the chosen position back
 * through EventBus. newInstance packs the type, the raw values and the current position. initViews
 * turns each value into a display string for that type and hands the strings to a
 * SelectableStringAdapter with that position marked. A row tap and the back arrow both call
 * dismissAndNotify, which pops this screen and posts a FilterSubSelectedEvent when the position is
 * valid.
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
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.module.main.SelectableStringAdapter;
import com.bravelia.mtm.util.CurrencyFormat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilterSubListFragment extends BasePresenterFragment {

    public enum FilterType {
        CURRENCY,
        COUNTRY
    }

    private TextView titleView;

    private FilterType filterType;

    private List<String> items;

    /**
     * -1 means no selection; it is replaced by the position from the arguments.
     */
    private int selectedIndex = -1;


    /**
     * The type and the position are always stored. An empty or null list is left out and later
     * read as null, which gives an empty list on screen.
     */
    public static Fragment newInstance(FilterType type, List<String> dataList, int selectedIndex) {
        Fragment fragment = new FilterSubListFragment();
        Bundle args = new Bundle();

        args.putSerializable("extra_key_ui_type", type);

        if (CollectionUtils.isNotEmpty(dataList)) {
            args.putStringArrayList("extra_key_data", new ArrayList<>(dataList));
        }

        args.putInt("extra_key_data_two", selectedIndex);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_main_filter_sub_list_layout;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        List<String> dataList = null;

        Bundle args = arguments;
        if (args != null) {
            filterType = (FilterType) args.getSerializable("extra_key_ui_type");
            dataList = args.getStringArrayList("extra_key_data");
            selectedIndex = args.getInt("extra_key_data_two");

        }

        // Back also notifies. When nothing was tapped it sends the position passed in, so the
        // caller receives its own index again.
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndNotify();
            }
        });

        titleView = (TextView) findView(R.id.tv_title);

        titleView.setText(getTitleText(filterType));

        final RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_recycler_view);
        final SelectableStringAdapter adapter = new SelectableStringAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
        divider.setMarginEnabled(true);
        divider.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin16), 0);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        LocalizationManager lm = LocalizationManager.getInstance();
        items = new ArrayList<>();
        int size = CollectionUtils.sizeOf(dataList);

        // Countries are shown upper-cased, and currencies as the translated name over the symbol;
        // with no type, each row is an empty string. items keeps the same positions as the raw
        // list, so a tapped position is also a position in the caller's list.
        for (int i = 0; i < size; i++) {
            String data = "";

            if (filterType == FilterType.COUNTRY) {
                data = CurrencyLabels.toUpper(dataList.get(i));
            } else if (filterType == FilterType.CURRENCY) {
                String currency = dataList.get(i);
                data = String.format("%s\n%s", lm.translate((CharSequence) CurrencyLabels.currencyKey(currency)), CurrencyFormat.getCurrencySymbol(currency));
            }

            items.add(data);
        }

        adapter.addAll(items);

        adapter.setSelectedIndex(selectedIndex);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tap is stored before dismissing because dismissAndNotify reads the field.
                selectedIndex = position;
                dismissAndNotify();
            }
        });

    }

    /**
     * Pops the top back-stack entry, which is this screen when FilterFragment.showFragment pushed
     * it. It then posts only for a known type and an in-range position: with 3 items, positions 0
     * to 2 are posted, while -1 or 3 post nothing.
     */
    private void dismissAndNotify() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStackImmediate();

        if (filterType != null && selectedIndex >= 0 && selectedIndex < CollectionUtils.sizeOf(items)) {
            FilterSubSelectedEvent event = new FilterSubSelectedEvent(filterType);
            event.setIndex(selectedIndex);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Returns an empty title for a null type.
     */
    private String getTitleText(FilterType type) {

        String title = "";
        LocalizationManager lm = LocalizationManager.getInstance();

        if (type == FilterType.COUNTRY) {
            title = lm.getText(R.string.mtm_label_home_filter_country).toString();
        } else if (type == FilterType.CURRENCY) {
            title = lm.getText(R.string.mtm_label_home_filter_currency).toString();
        }
        return title;
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

}
