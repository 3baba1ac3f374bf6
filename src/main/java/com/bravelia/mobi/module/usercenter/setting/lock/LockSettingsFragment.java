/*
 * Shows the auto-lock choices from LockManager as rows, with the stored index checked. Tapping a
 * row logs an analytics event, stores the tapped position if it differs, and closes the host
 * either way. refreshList rebuilds all rows from LockManager each time; it runs once when the list
 * is ready and again after a change.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseListFragment;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.usercenter.setting.SettingAdapter;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LockSettingsFragment extends BaseListFragment {

    /**
     * createAdapter delegates here, so the adapter type can be changed by overriding this one
     * method.
     */
    protected SettingAdapter<SettingItem> createSettingAdapter() {
        return new SettingAdapter<>(getActivity());
    }

    public static Fragment newInstance() {
        return new LockSettingsFragment();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createSettingAdapter();
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            // The back item closes the host activity instead of going back inside it.
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_settings_view_text_autolock),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.grayBackground));
        recyclerView.getRecyclerView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin10), 0, 0);
        ((SettingAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S726");
                LockManager lockManager = LockManager.getInstance();
                // The tapped position is compared directly with the stored lock index. This works
                // because refreshList builds the rows in the same order as getLockItems.
                int i = lockManager.getLockIndex();
                // Tapping the row that is already checked closes the screen without saving
                // anything.
                if (i == position) {
                    finishHost();
                } else {
                    // Example: the stored index is 1 and row 3 is tapped. setLockIndex(3) is
                    // called, the rows are rebuilt with row 3 checked, and the host closes.
                    lockManager.setLockIndex(position);
                    refreshList();
                    finishHost();
                }
            }
        });
    }

    /**
     * Builds one row per lock item and marks only the row whose position equals the stored index.
     * With an empty array the adapter is given an empty list. If the index matches no position, no
     * row is checked.
     */
    private void refreshList() {
        LockManager lockManager = LockManager.getInstance();
        String[] items = lockManager.getLockItems();
        int index = lockManager.getLockIndex();
        List<SettingItem> models = new ArrayList<>();
        int i = 0;
        int j = items.length;
        while (i < j) {
            SettingItem model = new SettingItem();
            model.setChecked(index == i);
            model.setTitle(items[i]);
            // j - 1 is the last row. Example: with 3 items, only row 2 hides its divider.
            model.setHideDivider(i == j - 1 ? true : false);
            models.add(model);
            i++;
        }

        ((SettingAdapter) getAdapter()).clear();
        ((SettingAdapter) getAdapter()).replaceData(models);
    }

    @Override
    protected void onListReady() {
        // The first fill of the list happens here, once the base list fragment reports the list
        // ready.
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }
}
