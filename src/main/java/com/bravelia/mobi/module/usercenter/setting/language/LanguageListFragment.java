/*
 * Lists the available languages with the saved one checked, and switches the app language when
 * another is tapped. initView gets the list from LanguageLoader and creates a LanguagePresenter.
 * showLanguages rebuilds the rows from the saved server code whenever that code may have changed.
 * A tap saves the choice in LocaleManager and reloads localized text from the server. The
 * presenter then pushes the code and calls onLanguageChanged, which broadcasts a Tag event and
 * closes the screen.
 */
package com.bravelia.mobi.module.usercenter.setting.language;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseListFragment;
import com.bravelia.mobi.module.core.language.LanguageBean;
import com.bravelia.mobi.module.core.language.LanguageLoader;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.model.Tag;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.usercenter.setting.SettingAdapter;
import com.bravelia.mobi.module.usercenter.setting.SettingItem;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * choose the language
 */
public class LanguageListFragment extends BaseListFragment implements LanguageContract.View2 {

    /**
     * Row order matches this list, which is why a tapped position indexes into it directly.
     */
    private List<LanguageBean> languages;
    private LanguagePresenter presenter5;


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createAdapter5();
    }

    @Override
    protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Grey background and top padding with no index decoration, like the currency list in
        // auto-convert mode.
        recyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.grayBackground));
        recyclerView.getRecyclerView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin10), 0, 0);

        ((SettingAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                AnalyticsTracker.getInstance().trackSelect("Me - Settings", getString(R.string.google_analytic_button_press), "S718");

                final LanguageBean language = languages.get(position);
                LocaleManager manager = LocaleManager.getInstance();
                // Tapping the language that is already saved closes the screen without reloading
                // anything.
                String currentCode = manager.getSavedServerCode();
                // click the current language
                if (currentCode != null && currentCode.equals(language.getToSeverCode())) {
                    finishHost();
                    return;
                }

                // save language code and name.
                manager.saveLanguage(language.getToSeverCode(), language.getLanguageName());

                // refresh the checked state of the list.
                showLanguages();

                // The save above comes before the redraw because showLanguages derives the check
                // mark from the saved code. reset here is paired with release in the load
                // callback.
                reset();
                LocalizationManager.getInstance().loadFromServer(new LocalizationManager.LoadCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The load is asynchronous; if the fragment was detached meanwhile,
                        // nothing further runs, including the presenter call.
                        if (isAdded()) {
                            release();
                            // Runs whether or not the load succeeded, since success is not
                            // checked; the presenter then closes the screen either way.
                            presenter5.saveLanguage(language.getToSeverCode());

                            CurrencyUnitManager.getInstance().refresh();

                        }
                    }
                });
            }
        });
    }

    protected SettingAdapter<SettingItem> createAdapter5() {
        return new SettingAdapter<>(getActivity());
    }

    @Override
    protected void initView(Bundle extras) {
        // May be null, in which case showLanguages shows an empty list.
        languages = LanguageLoader.getInstance().getLanguages();
        presenter5 = new LanguagePresenter(this);
    }


    @Override
    protected void onListReady() {
        showLanguages();
    }

    /**
     * Builds one row per language, checks the one whose server code equals the saved code, and
     * hides the divider of the last row.
     */
    private void showLanguages() {
        String chooseCode = LocaleManager.getInstance().getSavedServerCode();

        List<SettingItem> items = new ArrayList<>();
        if (languages != null) {
            for (LanguageBean language : languages) {
                SettingItem item = new SettingItem();
                item.setTitle(language.getLanguageName());
                item.setSubtitle(language.getLocalizationKey());
                item.setChecked(chooseCode != null && chooseCode.equals(language.getToSeverCode()));
                items.add(item);
            }
            int len = CollectionUtils.size(items);
            if (len > 0) {
                items.get(len - 1).setHideDivider(true);
            }
        }
        setData(items);
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, getResources().getString(R.string.me_settings_view_text_language),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    public void onLanguageChanged() {
        // Posts a new Tag on the default EventBus so its subscribers learn of the change before
        // the screen closes.
        EventBus.getDefault().post(new Tag());
        finishHost();
    }
}
