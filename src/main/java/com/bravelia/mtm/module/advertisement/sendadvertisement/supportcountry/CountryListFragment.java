/*
 * Lists countries passed in as strings and returns the tapped position to the caller. onListReady
 * turns each string of the "extra_key_data" argument into a UserProfile through CoinInfoLoader and
 * sets one CountryItem per string. onRecyclerViewReady sets up the layout, the dividers and the
 * click handler, and a tap sets an OK result and finishes the host.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.base.ui.BaseListFragment;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryListFragment extends BaseListFragment
{

    @Override protected CountryAdapter createAdapter()
    {
        return new CountryAdapter(getActivity());
    }

    @Override public void resetTopBar()
    {
        super.resetTopBar();
        if (topBar != null)
        {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.card_order_view_text_country), new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    finishHost();
                }
            });
        }
    }

    @Override protected void onRecyclerViewReady(EasyIndexRecyclerView listView)
    {
        super.onRecyclerViewReady(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
        itemDecoration.setIndexDivider(true);
        // Dividers are drawn in index style, with offsets of margin16 and zero.
        itemDecoration.setOffsets(getResources().getDimensionPixelOffset(R.dimen.margin16), 0);
        listView.addItemDecoration(itemDecoration);

        ((CountryAdapter)getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The position follows the order of the input strings, because one item is added
                // per string. Position 2 means the third string given to
                // SupportCountryActivity.createIntent.
                intent.putExtra("extra_key_mtm_current_position", position);
                activity.setResult(Activity.RESULT_OK, intent);
                finishHost();
            }
        });
    }

    @Override protected void onListReady()
    {
        super.onListReady();
        List<CountryItem> items = new ArrayList<>();
        // With no arguments, this method gives the list no data.
        if (arguments != null) {
            List<String> paymentInfoItems = arguments.getStringArrayList("extra_key_data");
            int size = CollectionUtils.size(paymentInfoItems);
            for (int i = 0; i < size; i++) {
                // The loader's result is wrapped as it is; CountryAdapter then reads the name,
                // code and flag from it.
                UserProfile country = CoinInfoLoader.getCoinInfo(paymentInfoItems.get(i));
                items.add(new CountryItem(country));
            }
            setData(items);
        }
    }
}
