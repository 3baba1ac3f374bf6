/*
 * Base for the sticky header callbacks of a RecyclerView decoration. Header text for a position
 * comes from the index adapter's section name. Each distinct text is mapped to a stable numeric
 * id, so rows in the same section share one header. Creating and binding header views is passed on
 * to the two abstract methods that subclasses implement.
 */
package com.bravelia.mobi.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bravelia.mobi.widget.easyrecyclerview.decoration.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class StickyHeaderAdapter<V extends RecyclerView.ViewHolder>
        implements DividerItemDecoration.HeaderCallback<V> {

    private FastScrollIndexAdapter headerProvider;
    /**
     * Grows with each new section name and is never cleared, so ids stay stable for the life of
     * the adapter.
     */
    private Map<String, Long> headerIds;
    private long nextId = 1000;

    protected Context context;

    public StickyHeaderAdapter(Context context, FastScrollIndexAdapter headerProvider) {
        this.headerProvider = headerProvider;
        this.context = context;
        headerIds = new HashMap<>();
    }

    @Override
    public long getHeaderId(int position) {
        return assignHeaderId(getHeaderText(position));
    }

    /**
     * Empty or null text gives -1. Otherwise ids start at 1000 in first-seen order: "A" gets 1000,
     * "B" gets 1001, and "A" again returns 1000.
     */
    private long assignHeaderId(String header) {
        if (TextUtils.isEmpty(header)) {
            return -1;
        }
        if (headerIds.containsKey(header)) {
            return headerIds.get(header);
        }
        headerIds.put(header, nextId);
        return nextId++;
    }

    protected String getHeaderText(int position) {
        return headerProvider.getSectionName(position);
    }

    public abstract V createHeaderHolder(ViewGroup parent);

    public abstract void bindHeader(V holder, int position);

    @Override
    public V createHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void bindHeaderViewHolder(V holder, int position) {
        bindHeader(holder, position);
    }

}
