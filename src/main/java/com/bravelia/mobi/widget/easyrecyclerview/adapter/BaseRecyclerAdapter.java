/*
 * Keeps headers, items and footers as three lists that make up one run of adapter positions:
 * headers first, then items, then footers. Each header and footer gets its own negative view type,
 * from which onCreateViewHolder finds its HeaderViewListener again. Item rows go to
 * createItemViewHolder and are bound through BaseViewHolder.setData. The item mutators convert
 * item indexes to adapter positions by adding the header count before they notify.
 * onBindViewHolder stores the same count in each holder so clicks report item indexes.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items, with optional header and footer rows around them. Subclasses make
 * the holders of the item rows in createItemViewHolder (or in onCreateItemViewHolder, which it
 * passes on to), and each row's item is handed to its holder's setData.
 * Positions given to the item methods and to the click listener count items only.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A row that the adapter shows above or below its items.
     */
    public interface HeaderViewListener {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Header i gets the type -1000 - i and footer i gets -2000 - i. The types decrease from each
     * base, so item types must stay above -1000.
     */
    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE_BASE = -2000;

    private final List<T> items = new ArrayList<>();
    private final List<HeaderViewListener> headers = new ArrayList<>();
    private final List<HeaderViewListener> footers = new ArrayList<>();

    protected OnItemClickListener onItemClickListener;

    private Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addHeader(HeaderViewListener header) {
        headers.add(header);
        // Headers come first, so the new header's adapter position is its own index.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(HeaderViewListener footer) {
        footers.add(footer);
        // getItemCount already includes the new footer, so this is the last position.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void add(T item) {
        items.add(item);
        // The new item follows the headers and the earlier items.
        notifyItemInserted(headers.size() + items.size() - 1);
    }

    /**
     * A null collection adds nothing.
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null && !collection.isEmpty()) {
            items.addAll(collection);
            // Example: with 1 header and 2 items, adding 3 gives 5 items, and the range starts at
            // 1 + 5 - 3 = 3 with length 3.
            notifyItemRangeInserted(headers.size() + items.size() - collection.size(), collection.size());
        }
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        if (collection != null && !collection.isEmpty()) {
            items.addAll(index, collection);
            // index is an item index; the header count turns it into an adapter position.
            notifyItemRangeInserted(headers.size() + index, collection.size());
        }
    }

    public void updateItem(T item, int position) {
        items.set(position, item);
        notifyItemChanged(headers.size() + position);
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    public void removeItem(int position) {
        remove(position);
    }

    public void clear() {
        int count = items.size();
        items.clear();
        // The removed range starts right after the headers, so header and footer rows stay.
        notifyItemRangeRemoved(headers.size(), count);
    }

    /**
     * Replaces all items with the given ones; null leaves the adapter empty.
     */
    public void setData(List<? extends T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A full refresh, because old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void replaceData(List<? extends T> data) {
        setData(data);
    }

    public List<T> getAllData() {
        // A copy, so changing it does not change the adapter.
        return new ArrayList<>(items);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The number of items, headers and footers left out.
     */
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 give -1000 and -1001,
        // positions 2 to 4 give getViewType(0 to 2), and position 5 gives -2000.
        if (position < headers.size()) {
            return HEADER_TYPE_BASE - position;
        }
        int itemPosition = position - headers.size();
        if (itemPosition >= items.size()) {
            return FOOTER_TYPE_BASE - (itemPosition - items.size());
        }
        return getViewType(itemPosition);
    }

    /**
     * The view type of the item at this position; any value above -1000.
     */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first because they are also at or below -1000; -2001 maps to
        // footer index 1, and -1001 maps to header index 1.
        if (viewType <= FOOTER_TYPE_BASE) {
            return new RowViewHolder(footers.get(FOOTER_TYPE_BASE - viewType).onCreateView(parent));
        }
        if (viewType <= HEADER_TYPE_BASE) {
            return new RowViewHolder(headers.get(HEADER_TYPE_BASE - viewType).onCreateView(parent));
        }
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Thrown unless a subclass overrides this or createItemViewHolder.
        throw new UnsupportedOperationException(getClass().getName() + " makes no view holders");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Stored for every row, so getItemPosition subtracts the header count that applies when
        // the row is bound.
        holder.headerOffset = headers.size();
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int itemPosition = position - headers.size();
        if (itemPosition >= items.size()) {
            footers.get(itemPosition - items.size()).onBindView(holder.itemView);
            return;
        }
        // The listener is read at bind time, so setOnItemClickListener only reaches rows bound
        // after the call.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header count is read again at click time, so headers added since the
                    // bind still give the right item index.
                    holder.headerOffset = headers.size();
                    onItemClickListener.onItemClick(holder.getItemPosition());
                }
            });
        }
        // The item is stored on the holder before setData, so getItem already returns it during
        // binding.
        T item = items.get(itemPosition);
        holder.item = item;
        holder.setData(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Holder of a header or footer row.
     */
    private static class RowViewHolder extends BaseViewHolder<Object> {
        /**
         * Rows made here get their content from the HeaderViewListener; setData is never called on
         * them.
         */
        RowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
