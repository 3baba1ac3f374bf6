/*
 * Adds a search mode to a list screen: the toolbar is swapped for a search bar, and the list is
 * filtered by case-insensitive substring matching on each item's search text. startSearch enters
 * the mode; the cancel view and a back press leave it. A text change calls onQueryChanged at once
 * and runs filterItems 100 ms after the last change. Data that arrives through updateAdapter while
 * searching is filtered with the current query before display.
 */
package com.bravelia.mobi.base.ui.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseListFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchFragment<
        P extends Presenter,
        D extends Searchable,
        A extends BaseRecyclerAdapter<D>
        > extends BaseListFragment<P, D, A> {

    private ViewGroup searchLayout;

    private View cancelView;

    private EditText searchEdit;

    /**
     * True while the search bar is shown; updateSearchMode applies each change of it to the views.
     */
    private boolean searching;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Debounced: each change cancels the pending filter and posts it again, so typing 'a' then
        // 'an' within 100 ms filters only once, for 'an'.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onQueryChanged(s.toString().trim());
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 100);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            filterItems();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchLayout = (ViewGroup) findView(R.id.rl_search_layout);

        cancelView = findView(R.id.iv_search_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searching = false;
                updateSearchMode();
            }
        });

        searchEdit = (EditText) findView(R.id.et_search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this matches the send action, or an Enter key event
                // when one is supplied.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 100);
                    return true;
                }
                return false;
            }
        });

        // searching starts false, so this first call puts the views in normal mode.
        updateSearchMode();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focuses the field again when returning to a screen left in search mode.
        if (searching) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
        }
    }

    private void updateSearchMode() {
        if (searching) {
            getCustomToolbarView().setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.addTextChangedListener(searchWatcher);
            enterSearch();
        } else {
            exitSearch();
            // Clearing the text before removing the watcher lets the watcher report the empty
            // query, so onQueryChanged sees '' and a last filter restores the full list.
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                searchEdit.setText("");
            }
            searchEdit.removeTextChangedListener(searchWatcher);
            getCustomToolbarView().setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }

        onSearchModeChanged(searching);
        // The fast-scroll index is hidden while searching.
        getRecyclerView().setIndexVisible(!searching);
    }

    private void enterSearch() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        showSoftKeyboard(searchEdit);
    }

    private void exitSearch() {
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        searchEdit.clearFocus();
        hideSoftKeyboard(searchEdit);
    }

    protected void onSearchModeChanged(boolean inSearch) {

    }

    protected void onQueryChanged(String query) {

    }

    /**
     * Filters getData rather than the adapter's current items, so each pass starts from the full
     * list. An empty query keeps every item; 'an' keeps 'Anna' and 'Brian' but drops any item with
     * null search text.
     */
    private void filterItems() {
        List<D> data = getData();
        String query = searchEdit.getText().toString().trim();
        List<D> results = data;
        if (!TextUtils.isEmpty(query)) {
            results = new ArrayList<>();
            for (D d : data) {
                String searchText = d.getSearchText();
                if (searchText != null && searchText.toLowerCase().contains(query.toLowerCase())) {
                    results.add(d);
                }
            }
        }

        getAdapter().clear();
        getAdapter().addAll(results);
    }

    @Override
    protected void updateAdapter(List<D> items) {
        // While searching, incoming items are filtered with the current query before they reach
        // the base, and a null list is ignored. With an empty query the loop still runs, so only
        // items with non-null search text pass.
        if (!searching) {
            super.updateAdapter(items);
        } else if (items != null) {
            String query = searchEdit.getText().toString().trim();

            List<D> results = new ArrayList<>();
            for (D d : items) {
                String filterText = d.getSearchText();
                if (filterText != null && filterText.toLowerCase().contains(query.toLowerCase())) {
                    results.add(d);
                }
            }

            super.updateAdapter(results);
        }
    }

    protected void startSearch() {
        searching = true;
        updateSearchMode();
    }

    /**
     * Returns false outside search mode so the back press goes to the next handler.
     */
    @Override
    public boolean handleBackPress() {
        if (searching) {
            searching = false;
            updateSearchMode();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes a pending filter so it cannot run after destruction.
        handler.removeCallbacks(searchRunnable);
    }

}
