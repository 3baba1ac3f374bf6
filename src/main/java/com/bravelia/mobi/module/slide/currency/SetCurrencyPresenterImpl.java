/*
 * Loads the currency choices and tracks which ones the user picks. start seeds the selection and
 * refreshes the app settings. It then builds one CurrencyItem per ordered code, up to the first
 * code with no known country, and hands the list to the view. toggle flips an item and keeps
 * selectedCodes in step, using the country's mobile value stored in profileByItem. confirm sends
 * selectedCodes in a list request and moves to the next page on success. Each request calls reset
 * on the view before it starts and release when it answers. destroy cancels both requests.
 */
package com.bravelia.mobi.module.slide.currency;

import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.api.ItemListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.access.CountryRepository;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.WalletUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetCurrencyPresenterImpl extends BasePresenter<SetCurrencyContract.SetCurrencyView> implements SetCurrencyContract.SetCurrencyPresenter {
    private AppSettingsUseCase appSettingsUseCase = new AppSettingsUseCase();
    private ItemListRequest itemRequest = new ItemListRequest();
    private List<CurrencyItem> items = new ArrayList<>();
    /**
     * Maps each built item to its country profile by instance. toggle reads an item's mobile value
     * from here.
     */
    private Map<CurrencyItem, UserProfile> profileByItem = new HashMap<>();
    private List<String> selectedCodes = new ArrayList<>();

    public SetCurrencyPresenterImpl(SetCurrencyContract.SetCurrencyView distinctView) {
        super(distinctView);
    }

    @Override
    public void start() {
        // The seed is added without a contains check, so calling start twice puts "cny" in the
        // list twice.
        selectedCodes.add("cny");
        loadCurrencies();
    }

    private void loadCurrencies() {
        getView().reset();
        appSettingsUseCase.execute(new AppSettingsUseCase.Request(),
                new UseCase.Callback<ListResponse<AppSettings>>() {
                    @Override
                    public void onSuccess(ListResponse<AppSettings> data) {
                        // Items are built only after the settings load succeeds. On error no list
                        // is shown, and the error code and message go to dispatchEvent.
                        CurrencyUnitManager.getInstance().refresh();
                        getView().release();
                        loadItems();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        getView().release();
                        getView().dispatchEvent(errCode, errMsg);
                    }
                });
    }

    private void loadItems() {
        // The list always has eight codes, starting with the local one.
        List<String> codes = orderedCodes();
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i);
            UserProfile profile = CountryRepository.findCountryByKey(code);
            // This is a break, not a continue: the first code with no country ends the list. For
            // example, if the third code has no match, only two items are shown.
            if (profile == null) {
                break;
            }
            AppSettings settings = MarketUtil.getMarket(profile.getMobile());
            // If there are no market settings, the icon is an empty string, and the loader then
            // falls back to its default image.
            String icon = settings == null ? "" : settings.getIcon();
            CurrencyItem item = new CurrencyItem();
            item.setCode(code);
            item.setIcon(icon);
            // Item 0, the local code, is preselected, and toggle ignores position 0, so it stays
            // selected.
            if (i == 0) {
                item.setSelected(true);
            }
            // items is a field that is never cleared, so a second loadItems would append a second
            // set of items.
            items.add(item);
            profileByItem.put(item, profile);
        }
        getView().showCurrencies(items);
    }

    // The local code comes first, followed by the defaults without it (or without the last default)
    private List<String> orderedCodes() {
        String[] headCodes = new String[]{"USD", "EUR", "JPY", "CNY", "GBP", "CHF", "CAD", "AUD"};
        List<String> allCodes = new ArrayList<String>(Arrays.asList(headCodes));
        // The code is upper-cased so it matches the uppercase defaults. For example, "cny" gives
        // [CNY, USD, EUR, JPY, GBP, CHF, CAD, AUD]. An unknown "SEK" gives [SEK, USD, EUR, JPY,
        // CNY, GBP, CHF, CAD], dropping AUD.
        String c = WalletUtils.getCurrentAddress().toUpperCase();
        List<String> ordered = new ArrayList<>();
        ordered.add(c);
        if (allCodes.contains(c)) {
            allCodes.remove(c);
        } else {
            allCodes.remove(allCodes.size() - 1);
        }
        for (int i = 0; i < allCodes.size(); i++) {
            ordered.add(allCodes.get(i));
        }
        return ordered;
    }

    @Override
    public void toggle(CurrencyItem item, int position) {
        // The first item stays selected
        if (position == 0) {
            return;
        }
        // The lookup works only for the exact instances built in loadItems. The adapter hands back
        // those same instances.
        String mobile = profileByItem.get(item).getMobile();
        if (item.isSelected()) {
            item.setSelected(false);
            // selectedCodes stores mobile values, not currency codes. The contains checks keep
            // each value from being added twice.
            if (selectedCodes.contains(mobile)) {
                selectedCodes.remove(mobile);
            }
        } else {
            item.setSelected(true);
            if (!selectedCodes.contains(mobile)) {
                selectedCodes.add(mobile);
            }
        }
        // The view is asked to redraw only this cell.
        getView().updateItem(item, position);
    }

    @Override
    public void skip() {
        getView().openMain();
    }

    @Override
    public void confirm() {
        getView().reset();
        // The request sends every selected value, including the "cny" entry seeded in start.
        itemRequest.loadList(ItemListRequest.withList(selectedCodes), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> data) {
                getView().release();
                getView().nextPage();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getView().release();
                getView().dispatchEvent(errCode, errMsg);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling here stops a late callback from reaching a view that has been torn down.
        if (appSettingsUseCase != null) {
            appSettingsUseCase.cancel();
        }
        if (itemRequest != null) {
            itemRequest.cancel();
        }
    }
}
