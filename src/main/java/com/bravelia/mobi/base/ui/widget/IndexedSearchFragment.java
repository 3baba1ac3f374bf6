/*
 * Adds a header-text item decoration, built over the adapter's fast-scroll index, to a searchable
 * list and shows it only while the query is empty. The decoration is created once the recycler
 * view is ready. It is removed as soon as the trimmed query becomes non-empty and put back when
 * the query is cleared.
 */
package com.bravelia.mobi.base.ui.widget;

import android.text.TextUtils;

import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.view.HeaderTextAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;

public abstract class IndexedSearchFragment<P extends Presenter,
        D extends Searchable,
        A extends ContactsAdapterBase<D>> extends SearchFragment<P, D, A> {

    private DividerItemDecoration indexHelper;

    /**
     * Guards against adding the decoration twice or removing one that is not attached.
     */
    private boolean indexAttached;

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);

        // The adapter must also implement FastScrollIndexAdapter, or this cast throws
        // ClassCastException.
        indexHelper = new DividerItemDecoration(new HeaderTextAdapter(getActivity(), (FastScrollIndexAdapter) getAdapter()));
        attachIndex();
    }

    private void attachIndex() {
        if (!indexAttached) {
            indexAttached = true;
            // Index 0 puts it before any other decoration on the list.
            getRecyclerView().addItemDecoration(indexHelper, 0);
        }
    }

    private void detachIndex() {
        if (indexAttached) {
            indexAttached = false;
            getRecyclerView().removeItemDecoration(indexHelper);
        }
    }

    @Override
    protected void onQueryChanged(String query) {
        if (TextUtils.isEmpty(query)) {
            attachIndex();
        } else {
            detachIndex();
        }
    }
}
