package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter over a list of items, with optional header and footer rows around them. Subclasses make
 * the holders of the item rows in createItemViewHolder (or in one of the hooks it passes on to:
 * onCreateItemViewHolder, newViewHolder), and each row's item is handed to its holder's setData.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A row view that the adapter shows above or below its items.
     */
    public interface HeaderViewListener {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private static final int HEADER_TYPE_BASE = -1000;
    private static final int FOOTER_TYPE_BASE = -2000;

    protected List<T> mObjects;
    protected ArrayList<HeaderViewListener> headers = new ArrayList<>();
    protected ArrayList<HeaderViewListener> footers = new ArrayList<>();

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    private final Object lock = new Object();
    private boolean notifyOnChange = true;
    private Context context;

    public BaseRecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseRecyclerAdapter(Context context, T[] objects) {
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public BaseRecyclerAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects;
    }

    public Context getContext() {
        return context;
    }

    public void addHeader(HeaderViewListener view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(HeaderViewListener view) {
        footers.add(view);
        notifyItemInserted(headers.size() + getCount() + footers.size() - 1);
    }

    public void removeAllHeader() {
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void removeAllFooter() {
        int count = footers.size();
        footers.clear();
        notifyItemRangeRemoved(headers.size() + getCount(), count);
    }

    public void removeHeader(HeaderViewListener view) {
        int position = headers.indexOf(view);
        if (position >= 0) {
            headers.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeFooter(HeaderViewListener view) {
        int position = footers.indexOf(view);
        if (position >= 0) {
            footers.remove(position);
            notifyItemRemoved(headers.size() + getCount() + position);
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void add(T object) {
        synchronized (lock) {
            mObjects.add(object);
        }
        if (notifyOnChange) {
            notifyItemInserted(headers.size() + getCount() - 1);
        }
    }

    /**
     * A null collection adds nothing.
     */
    public void addAll(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            synchronized (lock) {
                mObjects.addAll(collection);
            }
        }
        if (notifyOnChange) {
            notifyItemRangeInserted(headers.size() + getCount() - count, count);
        }
    }

    public void addAll(T[] items) {
        addAll(items == null ? null : Arrays.asList(items));
    }

    public void insert(T object, int index) {
        synchronized (lock) {
            mObjects.add(index, object);
        }
        if (notifyOnChange) {
            notifyItemInserted(headers.size() + index);
        }
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            synchronized (lock) {
                mObjects.addAll(index, collection);
            }
        }
        if (notifyOnChange) {
            notifyItemRangeInserted(headers.size() + index, count);
        }
    }

    public void updateItem(T object, int position) {
        synchronized (lock) {
            mObjects.set(position, object);
        }
        if (notifyOnChange) {
            notifyItemChanged(headers.size() + position);
        }
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            remove(position);
        }
    }

    public void removeItem(int position) {
        remove(position);
    }

    public void remove(int position) {
        synchronized (lock) {
            mObjects.remove(position);
        }
        if (notifyOnChange) {
            notifyItemRemoved(headers.size() + position);
        }
    }

    public void clear() {
        int count = mObjects.size();
        synchronized (lock) {
            mObjects.clear();
        }
        if (notifyOnChange) {
            notifyItemRangeRemoved(headers.size(), count);
        }
    }

    /**
     * Replaces all items with the given ones; null leaves the adapter empty.
     */
    public void setData(List<? extends T> items) {
        synchronized (lock) {
            mObjects.clear();
            if (items != null) {
                mObjects.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void replaceData(List<? extends T> items) {
        setData(items);
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (lock) {
            Collections.sort(mObjects, comparator);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /**
     * The number of items, headers and footers left out.
     */
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + headers.size() + footers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE_BASE - position;
        }
        int itemPosition = position - headers.size();
        if (itemPosition >= mObjects.size()) {
            return FOOTER_TYPE_BASE - (itemPosition - mObjects.size());
        }
        return getViewType(itemPosition);
    }

    /**
     * The view type of the item at this data position.
     */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= HEADER_TYPE_BASE && viewType > FOOTER_TYPE_BASE) {
            return new StateViewHolder(headers.get(HEADER_TYPE_BASE - viewType).onCreateView(parent));
        }
        if (viewType <= FOOTER_TYPE_BASE) {
            return new StateViewHolder(footers.get(FOOTER_TYPE_BASE - viewType).onCreateView(parent));
        }
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no view holder");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.headerOffset = headers.size();
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        final int itemPosition = position - headers.size();
        if (itemPosition >= mObjects.size()) {
            footers.get(itemPosition - mObjects.size()).onBindView(holder.itemView);
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.getItemPosition());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(holder.getItemPosition());
                }
            });
        }
        holder.setData(getItem(itemPosition));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Holder of a header or footer row.
     */
    private static class StateViewHolder extends BaseViewHolder<Object> {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
