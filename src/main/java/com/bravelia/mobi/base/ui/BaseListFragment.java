/*
 * Builds a list screen on a fixed layout that holds an indexed recycler view. After the base setup
 * hooks, onViewCreated asks the subclass for an adapter, attaches it, then calls
 * onRecyclerViewReady and then onListReady. Data arrives through setData or appendData, or their
 * paged forms, and goes both into a local list and into the adapter. The shared top bar shows with
 * a back arrow unless showCustomToolbar has inflated a toolbar of the list's own.
 */
package com.bravelia.mobi.base.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.SectionedList;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Fragment的基类，封装了 EasyRecyclerView 和 Adapter 的初始化以及一些UI操作。
 */
public abstract class BaseListFragment<P extends Presenter, D, A extends BaseRecyclerAdapter<D>>
        extends BasePresenterFragment<P> {

    /**
     * Holds a copy of everything handed to the adapter; getData returns this live list.
     */
    private List<D> data = new ArrayList<D>();

    private A adapter;
    private EasyIndexRecyclerView recyclerView;

    private ViewStub toolbarStub;
    private View customToolbarView;

    /**
     * Once set, resetTopBar keeps the shared top bar hidden.
     */
    private boolean customToolbarShown;

    @Override
    protected final int getLayoutId() {
        // Final, so every list uses the layout that holds the recycler view and the toolbar stub.
        return R.layout.shared_base_list_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (EasyIndexRecyclerView) findView(R.id.erv_recycler_view);

        // Created after the base setup hooks have run, so those hooks cannot reach the adapter.
        adapter = createAdapter();

        if (null == adapter) {
            throw new IllegalArgumentException("Adapter can not be null");
        }

        recyclerView.setAdapter(adapter);

        onRecyclerViewReady(recyclerView);

        onListReady();
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
    }

    /**
     * 为列表自定义 Toolbar。
     */
    protected void showCustomToolbar(@LayoutRes int layoutRes) {
        customToolbarShown = true;

        // A stub inflates only once, so later calls keep the first layout and only set the flag.
        if (null == toolbarStub) {
            toolbarStub = (ViewStub) findView(R.id.vs_custom_toolbar);
            toolbarStub.setLayoutResource(layoutRes);
            customToolbarView = toolbarStub.inflate();
            if (null != topBar && !hasCustomTopBar()) {
                topBar.setVisibility(View.GONE);
            }
        }
    }

    protected View getCustomToolbarView() {
        return customToolbarView;
    }

    protected void onListReady() {

    }

    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {

    }

    protected abstract A createAdapter();

    protected A getAdapter() {
        return adapter;
    }

    public List<D> getData() {
        return data;
    }

    public EasyIndexRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void resetTopBar() {
        if (customToolbarShown) {
            if (null != topBar && !hasCustomTopBar()) {
                topBar.setVisibility(View.GONE);
            }
        } else if (null != topBar) {
            // Without a custom toolbar, the shared top bar stands in as the custom toolbar view.
            customToolbarView = topBar;
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    /**
     * Clears both the local list and the adapter, then adds the new items to both.
     */
    protected void setData(List<D> dataList) {
        data.clear();
        adapter.clear();
        if (null != dataList) {
            data.addAll(dataList);
        }
        updateAdapter(dataList);
    }

    protected void appendData(List<D> dataList) {
        // A null list changes nothing.
        if (null != dataList) {
            data.addAll(dataList);
            updateAdapter(dataList);
        }
    }

    /**
     * A contacts adapter is reset and given the whole page for its sections before the items are
     * set.
     */
    protected void setPagedData(SectionedList<D> sectionedList) {
        if (null != sectionedList) {
            if (adapter instanceof ContactsAdapterBase) {
                ((ContactsAdapterBase) adapter).reset();
                ((ContactsAdapterBase) adapter).addPage(sectionedList);
            }
            setData(sectionedList.getItems());
        }
    }

    protected void appendPagedData(SectionedList<D> sectionedList) {
        if (null != sectionedList) {
            if (adapter instanceof ContactsAdapterBase) {
                ((ContactsAdapterBase) adapter).addPage(sectionedList);
            }
            appendData(sectionedList.getItems());
        }
    }

    /**
     * Both setData and appendData pass through here, so an override changes how items reach the
     * adapter.
     */
    protected void updateAdapter(List<D> dataList) {
        adapter.addAll(dataList);
    }
}
