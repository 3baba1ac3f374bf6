/*
 * Shows one page of coin codes in a four-column grid and reports taps to its parent fragment. The
 * codes arrive as a string list in the arguments built by newInstance. A tap looks up the code at
 * that position and passes it on only when the parent implements SearchItemListener; otherwise the
 * tap is ignored.
 */
package com.bravelia.mobi.module.transaction.receive2.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class SearchChildFragment extends BasePresenterFragment<BasePresenter> {


    /**
     * Stores the list under extra_key_data, which initViews reads back.
     */
    public static Fragment newInstance(ArrayList<String> data) {
        SearchChildFragment fragment = new SearchChildFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("extra_key_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receive_search_child_fragment_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        SearchResultAdapter adapter = new SearchResultAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String code = (String) adapter.getItem(position);

                if (getParentFragment() instanceof SearchItemListener) {
                    ((SearchItemListener) getParentFragment()).onItemSelected(code);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Without arguments the adapter gets no data and the grid stays empty.
        if (arguments != null) {
            ArrayList<String> list = arguments.getStringArrayList("extra_key_data");
            adapter.setData(list);
        }

    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();

        // Hides the inherited top bar for this page.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }
}
