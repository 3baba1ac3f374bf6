/*
 * Lists the display units of one currency as checkable rows and saves the user's choice through
 * CurrencyUnitManager. The title and currency code come from the fragment arguments in initView.
 * Once the list is ready, loadUnits builds the rows from the manager's unit names and hints.
 * Tapping the row already selected just closes the host. Tapping another row stores its index,
 * rebuilds the rows so the check mark moves, and schedules closeRunnable half a second later,
 * which posts a Tag event on EventBus and finishes.
 */
package com.bravelia.mobi.module.usercenter.setting.unit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseListFragment;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.model.Tag;
import com.bravelia.mobi.module.usercenter.setting.SettingAdapter;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectUnitFragment extends BaseListFragment {
    private String title;
    /**
     * Currency code that selects which unit set the manager reads and writes; it is empty when no
     * arguments were given.
     */
    private String currencyCode;

    public static Fragment newInstance(String title, String currencyCode) {
        Fragment f = new SelectUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_title", title);
        bundle.putString("extra_key_currency_code", currencyCode);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Missing arguments or missing keys leave both fields as empty strings.
        title = (null != arguments ? arguments.getString("extra_key_title", "") : "");
        currencyCode = (null != arguments ? arguments.getString("extra_key_currency_code", "") : "");
    }

    protected SettingAdapter<SettingItem> createSettingAdapter() {
        return new SettingAdapter<>(this.getActivity());
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (null != topBar) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        ((SettingAdapter<SettingItem>) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CurrencyUnitManager cm = CurrencyUnitManager.getInstance();
                // Only the btc and ltc codes are tracked, each with its own label; other codes
                // skip analytics.
                if ("btc".equals(currencyCode)) {
                    AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S720");
                } else if ("ltc".equals(currencyCode)) {
                    AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S722");
                }
                // Re-selecting the current unit closes the screen at once without writing
                // anything.
                if (cm.getUnitIndex(currencyCode) == position) {
                    finishHost();
                } else {
                    cm.setUnitIndex(currencyCode, position);
                    loadUnits();
                    reset();
                    // The delay keeps the moved check mark on screen briefly before closeRunnable
                    // closes it; onDestroy removes the callback if the screen goes first.
                    getRootView().postDelayed(closeRunnable, 500L);
                }
            }
        });
    }

    private void loadUnits() {
        CurrencyUnitManager cm = CurrencyUnitManager.getInstance();
        String[] units = cm.getUnitNames(currencyCode);
        String[] names = cm.getUnitHints(currencyCode);

        // Names and hints are paired by index, so a null array or arrays of different lengths
        // leave the current rows untouched.
        if (null == units || null == names || units.length != names.length) {
            return;
        }

        String selectedUnit = cm.getUnitLabel(currencyCode);

        List<SettingItem> items = new ArrayList<>();

        final int length = units.length;
        for (int i = 0; i < length; i++) {
            SettingItem item = new SettingItem();

            // A row is checked when its name equals the manager's current label; for example, with
            // units [a, b, c] and label b, only the second row is checked.
            item.setChecked(selectedUnit.equals(units[i]));
            item.setTitle(units[i]);
            item.setSubtitle(names[i]);

            // Only the last row hides its divider: for three units, that is index 2.
            item.setHideDivider(i == length - 1);
            items.add(item);
        }

        ((SettingAdapter<SettingItem>) getAdapter()).clear();
        ((SettingAdapter<SettingItem>) getAdapter()).addAll(items);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createSettingAdapter();
    }

    @Override
    protected void onListReady() {
        // First fill of the rows, once the list has been set up.
        loadUnits();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        // Cancels a pending close so that it cannot run against a destroyed fragment.
        getRootView().removeCallbacks(closeRunnable);
    }

    /**
     * Runs once after a new unit is chosen: it calls release, announces the change with a Tag
     * event, then finishes the host.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            release();
            EventBus.getDefault().post(new Tag());
            finishHost();
        }
    };
}
