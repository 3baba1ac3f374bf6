package com.bravelia.mobi.widget.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravelia.mobi.R;

/**
 * A RecyclerView wrapped with an empty view and a progress view; the adapter's data changes switch
 * between them through an EmptyStateObserver.
 */
public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView recyclerView;
    protected ViewGroup progressView;
    protected ViewGroup emptyView;

    private int emptyId;
    private int progressId;

    public EasyRecyclerView(Context context) {
        super(context);
        initView();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
        try {
            emptyId = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
            progressId = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
        } finally {
            a.recycle();
        }
    }

    protected int getLayout() {
        return R.layout.layout_progress_recyclerview;
    }

    private void initView() {
        if (isInEditMode()) {
            return;
        }
        View v = LayoutInflater.from(getContext()).inflate(getLayout(), this);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressView = (ViewGroup) v.findViewById(R.id.progress);
        emptyView = (ViewGroup) v.findViewById(R.id.empty);
        if (progressId != 0) {
            LayoutInflater.from(getContext()).inflate(progressId, progressView);
        }
        if (emptyId != 0) {
            LayoutInflater.from(getContext()).inflate(emptyId, emptyView);
        }
        showRecycler();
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
        adapter.registerAdapterDataObserver(new EmptyStateObserver(this));
        showRecycler();
    }

    /**
     * Shows the progress view until the adapter's data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new EmptyStateObserver(this));
        if (adapter.getItemCount() == 0) {
            showProgress();
        } else {
            showRecycler();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public View getEmptyView() {
        return emptyView.getChildCount() > 0 ? emptyView.getChildAt(0) : null;
    }

    public void setEmptyView(View view) {
        emptyView.removeAllViews();
        emptyView.addView(view);
    }

    public void setEmptyView(int layoutRes) {
        emptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, emptyView);
    }

    public void setProgressView(int layoutRes) {
        progressView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, progressView);
    }

    private void hideAll() {
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the empty view where one has been set; without one the empty list stays in view.
     */
    public void showEmpty() {
        if (emptyView.getChildCount() > 0) {
            hideAll();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            showRecycler();
        }
    }

    public void showProgress() {
        if (progressView.getChildCount() > 0) {
            hideAll();
            progressView.setVisibility(View.VISIBLE);
        } else {
            showRecycler();
        }
    }

    public void showRecycler() {
        hideAll();
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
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

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.removeOnScrollListener(listener);
    }
}
