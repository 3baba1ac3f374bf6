/*
 * Fills the slide sheet's content stub with the shared list layout. It then installs the adapter
 * from createAdapter on the resulting EasyRecyclerView and calls onRecyclerReady for further
 * setup.
 */
package com.bravelia.mobi.base.ui.slide;

import android.os.Bundle;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

public abstract class SlideListFragment<
        P extends Presenter, D, A extends BaseRecyclerAdapter<D>> extends SlideFragment<P> {

    private EasyRecyclerView recyclerView;

    private A adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // This uses the single content stub, so subclasses cannot call inflateContent again.
        inflateContent(R.layout.shared_list_layout);

        recyclerView = (EasyRecyclerView) getBodyView();

        adapter = createAdapter();
        // A null adapter fails fast here instead of leaving an empty list.
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        recyclerView.setAdapter(adapter);

        onRecyclerReady(recyclerView);
    }

    protected abstract A createAdapter();

    protected A getAdapter() {
        return adapter;
    }

    protected void onRecyclerReady(EasyRecyclerView recyclerView) {

    }

}
