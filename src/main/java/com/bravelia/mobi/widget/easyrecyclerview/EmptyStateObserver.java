/*
 * Listens to a RecyclerView adapter's change notifications and, after each kind of change,
 * switches the given EasyRecyclerView between its empty view and its list according to the
 * adapter's current item count.
 */
package com.bravelia.mobi.widget.easyrecyclerview;

import android.support.v7.widget.RecyclerView;

public class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    private EasyRecyclerView recyclerView;

    public EmptyStateObserver(EasyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        updateEmptyState();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        updateEmptyState();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Needs the view to have an adapter whenever a notification arrives; a count of zero shows
        // the empty state and any higher count shows the list.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            recyclerView.showEmpty();
        } else {
            recyclerView.showRecycler();
        }
    }
}
