/*
 * Wraps a RecyclerView and an empty-state container inflated from one layout, and passes list
 * settings through to the RecyclerView. setAdapter registers an EmptyStateObserver on the adapter,
 * which switches between showEmpty and showRecycler as the data changes. The empty content is
 * whatever setEmptyView last inflated into the container. Until there is some, showEmpty keeps the
 * list in view.
 */
package com.bravelia.mobi.widget.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravelia.mobi.R;

/**
 * A RecyclerView with an empty view over it: an EmptyStateObserver on the adapter shows the empty
 * view while the adapter has no rows and the list otherwise.
 */
public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView recyclerView;
    protected ViewGroup emptyView;

    public EasyRecyclerView(Context context) {
        super(context);
        initView();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from the constructor, before a subclass's fields are set. An override must return a
     * layout that has views with the ids recycler and empty.
     */
    protected int getLayout() {
        return R.layout.layout_progress_recyclerview;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // A vertical list until setLayoutManager replaces it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = (ViewGroup) findViewById(R.id.empty);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Every call registers a new observer on the adapter passed in. The list is shown first,
        // whatever the adapter holds.
        adapter.registerAdapterDataObserver(new EmptyStateObserver(this));
        showRecycler();
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setEmptyView(int layoutRes) {
        // Clears any earlier empty content, so only the last layout set is shown.
        emptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, emptyView);
    }

    /**
     * Shows the empty view where one has been set; without one the empty list stays in view.
     */
    public void showEmpty() {
        if (emptyView.getChildCount() > 0) {
            // INVISIBLE keeps the list's space in the layout while the empty view covers it.
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            showRecycler();
        }
    }

    public void showRecycler() {
        // GONE, so the empty container takes no space while the list is shown.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor, int index) {
        recyclerView.addItemDecoration(decor, index);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.removeItemDecoration(decor);
    }
}
