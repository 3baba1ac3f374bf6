/*
 * Builds the picker from its arguments: a SelectableStringAdapter in a vertical list with inset
 * dividers, filled with the options and marked at the current position. A tap writes the tapped
 * position into a result intent and finishes the host, and OptionPickerActivity's caller receives
 * that in onActivityResult. The back icon finishes without setting any result.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.module.main.SelectableStringAdapter;

import java.util.List;

/**
 * Shows the options with the current one marked. A tap returns its position under
 * "extra_key_mtm_current_position" with RESULT_OK and closes the page; back closes it without a
 * result.
 */
public class OptionPickerFragment extends BasePresenterFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_main_filter_sub_list_layout;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        List<String> options = arguments.getStringArrayList("extra_key_data");
        // A missing key reads as 0, so the first option is marked when the caller passed no
        // position.
        int currentPosition = arguments.getInt("extra_key_mtm_current_position");

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHost();
            }
        });
        ((TextView) findView(R.id.tv_title)).setText(R.string.mtm_title_option_picker);

        RecyclerView recyclerView = findView(R.id.rv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One-pixel white-gray dividers, inset 16dp on the left only, since the right margin is 0.
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_white_gray), 1);
        divider.setMarginEnabled(true);
        divider.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin16), 0);
        recyclerView.addItemDecoration(divider);

        SelectableStringAdapter adapter = new SelectableStringAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // A missing list leaves the adapter empty instead of failing, and the selected index is
        // still set.
        if (options != null) {
            adapter.addAll(options);
        }
        adapter.setSelectedIndex(currentPosition);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent data = new Intent();
                data.putExtra("extra_key_mtm_current_position", position);
                // The result is set before finishing, so it arrives with RESULT_OK; finishing
                // without it gives the caller RESULT_CANCELED.
                activity.setResult(Activity.RESULT_OK, data);
                finishHost();
            }
        });
    }

    @Override
    protected boolean hasCustomTopBar() {
        // The layout supplies its own back icon and title, and initViews wires them up.
        return true;
    }
}
