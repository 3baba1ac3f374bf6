/*
 * Shows a sliding list of appeal reasons with a close button in its header. newInstance packs the
 * reasons and the selected id into the arguments. initContent reads them back and passes them to
 * the presenter, which calls showReasons to fill the ReasonAdapter and slide the panel in. A row
 * click goes to the presenter and returns through finishWithReason, which posts an
 * AppealSelectedEvent on the default EventBus and hides the panel.
 */
package com.bravelia.mtm.module.orderappeal.reason;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.slide.SlideListFragment;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppealReasonFragment extends SlideListFragment implements AppealContract.AppealView {

    private View closeView;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static Fragment newInstance(List<CurrencyAmount> reasons, int selectedId) {
        Fragment fragment = new AppealReasonFragment();
        Bundle args = new Bundle();

        // The list is copied into an ArrayList so the Bundle gets a Serializable value, so reasons
        // must not be null. The key strings must match the ones read in initContent.
        args.putSerializable("extra_key_data", new ArrayList<>(reasons));
        args.putInt("extra_key_data_two", selectedId);

        fragment.setArguments(args);

        return fragment;
    }

    protected ReasonAdapter newAdapter() {
        return new ReasonAdapter(getActivity());
    }

    protected AppealContract.AppealPresenter newPresenter() {
        return new AppealPresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        inflateHeader(R.layout.appeal_reason_header_layout);

        closeView = getHeaderView().findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    protected void onRecyclerReady(EasyRecyclerView recycler) {
        super.onRecyclerReady(recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        ((ReasonAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks that arrive while the slide animation runs are ignored, so no reason is
                // picked half-way through show or hide.
                if (!isAnimating()) {
                    ((AppealContract.AppealPresenter) getPresenter()).selectReason(position);
                }
            }
        });
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        List<CurrencyAmount> reasons = (List<CurrencyAmount>) arguments.getSerializable("extra_key_data");
        // If the id was never stored, Bundle.getInt returns 0.
        int selectedId = arguments.getInt("extra_key_data_two");

        ((AppealContract.AppealPresenter) getPresenter()).loadReasons(reasons, selectedId);
    }

    @Override
    public void showReasons(List<CurrencyAmount> reasons, int selectedId) {
        ((ReasonAdapter) getAdapter()).setReasons(reasons, selectedId);
        show();
    }

    @Override
    public void finishWithReason(int selectedId) {
        // The event is posted before hide, so subscribers get the choice even while the panel is
        // still closing.
        EventBus.getDefault().post(new AppealSelectedEvent(selectedId));
        hide();
    }
}
