/*
 * Runs the home market screen. refresh() starts the config, user, asset, unread-count and price
 * requests. When the config arrives, the apply steps fill paired code and name lists and their
 * selected indexes from the config and from MarketAdStore, seed requestParams, and then load the
 * first market page. Each later selection change updates one index, rebuilds requestParams from
 * all indexes and reloads the list, and a successful first-page load writes the choices back to
 * storage. displayItems and itemModelMap are kept in step so that a clicked view item can be
 * mapped back to the Record it was built from.
 */
package com.bravelia.mtm.module.main;

import android.text.TextUtils;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.LabelTag;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.MarketSnapshot;
import com.bravelia.mobi.data.model.MarketSnapshotBuilder;
import com.bravelia.mobi.data.model.NumericCode;
import com.bravelia.mobi.data.model.Option;
import com.bravelia.mobi.data.model.PagedResult;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.ListUtils;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.module.core.types.OnlineState;
import com.bravelia.mtm.request.EnabledRequest;
import com.bravelia.mtm.request.GetDefaultsTask;
import com.bravelia.mtm.request.GetFiltersTask;
import com.bravelia.mtm.request.GetLongTask;
import com.bravelia.mtm.request.GetOptionsTask;
import com.bravelia.mtm.request.GetStatusTask;
import com.bravelia.mtm.request.SearchUserTask;
import com.bravelia.mtm.request.ToggleFlagTask;
import com.bravelia.mtm.wallet.WalletHelper;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomePresenter extends BasePresenter<MtmMainContract.View> implements MtmMainContract.Presenter {

    // ============ 网络请求 Tasks ============
    private GetOptionsTask configRequest = new GetOptionsTask();
    private GetFiltersTask marketRequest = new GetFiltersTask();
    /**
     * Used by onAdClicked to check whether the user meets the level an ad's side requires.
     */
    private GetStatusTask adRequest = new GetStatusTask();
    private EnabledRequest userRequest = new EnabledRequest();
    /**
     * Used by updateFavorite, which both the sell-tab and reset-filter clicks reach.
     */
    private ToggleFlagTask favoriteRequest = new ToggleFlagTask();
    private GetDefaultsTask balanceRequest = new GetDefaultsTask();
    private GetLongTask unreadRequest = new GetLongTask();
    /**
     * Used only by refreshPriceLabel to fetch the price of the selected symbol in the selected
     * fiat.
     */
    private SearchUserTask priceRequest = new SearchUserTask();

    // ============ 广告相关数据 ============
    /** 分页游标 */
    private String pageCursor;
    /** 广告视图模型列表 */
    private List<MtmAdItem> displayItems = new ArrayList<>();
    /**
     * Maps each built display item back to its source Record. It is cleared together with
     * displayItems before a first-page load and appended to on loadMore, so both always hold the
     * same items.
     */
    private Map<MtmAdItem, Record> itemModelMap = new HashMap<>();
    /** 已选中的广告 */
    private MtmAdItem selectedItem;

    // ============ 市场筛选参数 ============
    private MarketSnapshotBuilder requestParams;

    // ============ 币种选择 ============
    private int selectedSymbolIndex;
    /**
     * symbolCodes and symbolNames are parallel lists: the same index gives the raw symbol and its
     * localized name, and selectedSymbolIndex points into both.
     */
    private List<String> symbolCodes = new ArrayList<>();
    private List<String> symbolNames = new ArrayList<>();

    // ============ 交易类型 ============
    private int selectedTypeIndex;
    /**
     * typeCodes holds the config's side codes and typeNames their labels, index for index;
     * selectedTypeIndex points into both.
     */
    private List<Integer> typeCodes = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();

    // ============ 分类选项 ============
    private int selectedCategoryIndex;
    /**
     * categoryItems and categoryNames are parallel; the stored choice is the category's flag,
     * while the name shown comes from getAmount().
     */
    private List<com.bravelia.mobi.data.model.CurrencyAmount> categoryItems = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();

    // ============ 国家选择 ============
    private int selectedCountryIndex;
    private List<String> countryNames = new ArrayList<>();

    // ============ 地区/货币选择 ============
    private int selectedRegionIndex;
    private List<String> regionNames = new ArrayList<>();

    // ============ 交易标签筛选 ============
    private List<Integer> selectedFilterIndexes = new ArrayList<>();
    /**
     * selectedFilterIndexes holds positions in filterItems, not filter keys.
     */
    private List<LinkCard> filterItems = new ArrayList<>();

    // ============ 排序方式 ============
    private int selectedSortIndex;
    /**
     * Raw sort values from the config; selectedSortIndex is the position of the value -1, or -1
     * itself when no such value exists.
     */
    private List<Integer> sortTypes = new ArrayList<>();

    // ============ 状态标志 ============
    private boolean dataLoaded;
    /**
     * True only when the last user or toggle response had weight 1; it gates the sell and
     * reset-filter clicks.
     */
    private boolean isVerified;

    // ============ 本地存储 ============
    private MarketAdStore storage = new MarketAdStoreImpl();

    public HomePresenter(MtmMainContract.View view) {
        super(view);
    }

    @Override
    public void refresh() {
        // Reset comes first, because the loads below report completion through release() and
        // hideProgress().
        getView().reset();

        UserProfile2 currentUser = WalletHelper.currentWallet();
        String userTitle = currentUser != null ? currentUser.getPostcode() : "";
        // The wallet postcode is shown at once; loadUserInfo later replaces it with the user's
        // icon.
        getView().showCryptoCurrency(userTitle);
        // Until the user request returns, this uses the isVerified value left from the previous
        // load.
        getView().setMenuEnabled(isVerified);

        loadConfig();
        loadUserInfo();
        loadAllData();
    }

    /**
     * 获取配置（筛选条件、交易币种列表）
     */
    private void loadConfig() {
        // On success, dataLoaded switches onPublishClicked() from reloading config to reloading only the
        // market list. requestParams must be created before applyConfigToView, because every apply
        // step writes into it.
        configRequest.execute(GetOptionsTask.create(), new UseCase.Callback<MarketSnapshot>() {
            @Override
            public void onSuccess(MarketSnapshot data) {
                dataLoaded = true;
                requestParams = MarketSnapshotBuilder.create();
                applyConfigToView(data);
                loadMarketData();
                refreshPriceLabel();
            }

            @Override
            public void onError(int code, String message) {
                // An empty builder is still created so that later buildMarketParams calls have
                // something to write into. dataLoaded stays false, so the next onPublishClicked
                // retries the config.
                requestParams = MarketSnapshotBuilder.create();
                getView().release();
                getView().showError(code, message);
                getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                getView().hideProgress();
            }
        });
    }

    /**
     * 获取市场广告列表
     */
    private void loadMarketData() {
        // Loads the first page: createDefault takes no cursor, and the result replaces the current
        // list instead of appending to it.
        marketRequest.loadWithMessage(
                GetFiltersTask.createDefault(buildMarketParams()),
                new ResultListRequest.ResultCallback<List<Record>>() {
                    @Override
                    public void onResult(List<Record> items, String cursor) {
                        getView().release();
                        pageCursor = cursor;
                        // Both collections are cleared together so buildItems can append to them
                        // and keep them in step.
                        displayItems.clear();
                        itemModelMap.clear();
                        buildItems(items);
                        getView().showAds(displayItems);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                        getView().hideProgress();
                        // Saving happens only after a successful load, so a selection whose
                        // request fails is not persisted.
                        saveSelections();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().release();
                        getView().showError(code, message);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                        getView().hideProgress();
                    }
                });
    }

    /**
     * 加载所有数据（资产状态、未读消息、价格）
     */
    private void loadAllData() {
        loadAssetStatus();
        loadUnreadCount();
        refreshPriceLabel();
    }

    /**
     * 获取未读消息数量
     */
    private void loadUnreadCount() {
        unreadRequest.execute(GetLongTask.create(), new UseCase.Callback<PagedResult.Wrapper<Long>>() {
            @Override
            public void onSuccess(PagedResult.Wrapper<Long> result) {
                // A null wrapper counts as zero unread, and loading more is enabled only for a
                // positive count.
                long unreadCount = result != null ? result.getData() : 0;
                getView().setLoadMoreEnabled(unreadCount > 0);
            }

            @Override
            public void onError(int code, String message) {
                // ignore
            }
        });
    }

    /**
     * 获取用户信息（认证状态、头像）
     */
    private void loadUserInfo() {
        userRequest.execute(EnabledRequest.createDefault(), new UseCase.Callback<Category>() {
            @Override
            public void onSuccess(Category item) {
                // Weight 1 marks the user as verified; a null item leaves the user unverified and
                // shows an empty icon.
                isVerified = item != null && item.getWeight() == 1;
                getView().showCryptoCurrency(item != null ? item.getIcon() : "");
                getView().setMenuEnabled(isVerified);
            }

            @Override
            public void onError(int code, String message) {
                // ignore
            }
        });
    }

    /**
     * 获取资产状态
     */
    private void loadAssetStatus() {
        balanceRequest.execute(GetDefaultsTask.create(), new UseCase.Callback<com.bravelia.mobi.data.model.NumericCode>() {
            @Override
            public void onSuccess(com.bravelia.mobi.data.model.NumericCode result) {
                // A null result counts as 0, and only a positive value turns the refreshing state
                // on.
                int status = result != null ? result.getNumericValue() : 0;
                getView().setRefreshing(status > 0);
            }

            @Override
            public void onError(int code, String message) {
                // ignore
            }
        });
    }

    /**
     * 刷新价格显示（当前地区法币中当前交易币种的价格）
     */
    private void refreshPriceLabel() {
        // The lists are empty before the config loads, so every guard fails and the label is
        // cleared with an empty string. The label is also cleared when either index is out of
        // range or either code is empty.
        if (selectedRegionIndex >= 0 && selectedRegionIndex < CollectionUtils.size(regionNames)) {
            String currentFiat = regionNames.get(selectedRegionIndex);
            if (selectedSymbolIndex >= 0 && selectedSymbolIndex < CollectionUtils.size(symbolCodes)) {
                String currentSymbol = symbolCodes.get(selectedSymbolIndex);
                if (!StringUtils.isEmpty(currentFiat) && !StringUtils.isEmpty(currentSymbol)) {
                    // The task is unpaused before each lookup so that the new symbol and fiat pair
                    // is actually sent.
                    priceRequest.setPaused(false);
                    priceRequest.execute(
                            SearchUserTask.create(currentSymbol, currentFiat),
                            new UseCase.Callback<Option>() {
                                @Override
                                public void onSuccess(Option priceEntity) {
                                    if (priceEntity != null) {
                                        // Prices one whole coin: the raw amount of "1" in the
                                        // symbol's units is multiplied by the returned hint and
                                        // formatted for the fiat. The label reads as price, fiat
                                        // sign, slash, coin sign. An error leaves the previous
                                        // label in place.
                                        String rawPrice = CurrencyFormat.toRawAmount("1", currentSymbol)
                                                .toString();
                                        String price = CurrencyFormat.multiplyAmounts(rawPrice, priceEntity.getHint())
                                                .toString();
                                        price = CurrencyFormat.formatPrice(price, currentFiat).toString();
                                        String fiatSymbol = CurrencyFormat.getCurrencySymbol(currentFiat);
                                        String cryptoSymbol = CurrencyFormat.getCurrencySymbol(currentSymbol);
                                        getView().showToast(String.format("%s %s/%s", price, fiatSymbol, cryptoSymbol));
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // ignore
                                }
                            });
                } else {
                    getView().showToast("");
                }
            } else {
                getView().showToast("");
            }
        } else {
            getView().showToast("");
        }
    }

    /**
     * 保存当前筛选选择到本地存储
     */
    private void saveSelections() {
        // Each choice is stored only when its index resolves to a non-empty value. The category is
        // stored by its flag and the trade type by its side code, not by list position, so a
        // reordered config still finds them.
        String country = ListUtils.getOrNull(countryNames, selectedCountryIndex);
        if (!TextUtils.isEmpty(country)) {
            storage.setLastCountryCode(country);
        }

        String fiat = ListUtils.getOrNull(regionNames, selectedRegionIndex);
        if (!TextUtils.isEmpty(fiat)) {
            storage.setLastFiatCurrency(fiat);
        }

        String symbol = ListUtils.getOrNull(symbolCodes, selectedSymbolIndex);
        if (!TextUtils.isEmpty(symbol)) {
            storage.setLastCryptoCurrency(symbol);
        }

        com.bravelia.mobi.data.model.CurrencyAmount category =
                ListUtils.getOrNull(categoryItems, selectedCategoryIndex);
        if (category != null) {
            storage.setLastSortCode(category.getFlag());
        }

        Integer tradeType = ListUtils.getOrNull(typeCodes, selectedTypeIndex);
        if (tradeType != null) {
            storage.setLastMarketSide(tradeType.intValue());
        }
    }

    /**
     * 构建市场请求参数
     */
    private MarketSnapshotBuilder buildMarketParams() {
        // Every call overwrites all seven fields from the current indexes, each wrapped as a
        // one-element list. The filter indexes are copied, so a later clear of
        // selectedFilterIndexes does not change params already handed to a request. requestParams
        // is null until loadConfig returns, so this must not run before that.
        requestParams.setScores(Arrays.asList(selectedSymbolIndex));
        requestParams.setRanks(Arrays.asList(selectedCategoryIndex));
        requestParams.setOffsets(Arrays.asList(selectedCountryIndex));
        requestParams.setLimits(Arrays.asList(selectedRegionIndex));
        requestParams.setSizes(new ArrayList<>(selectedFilterIndexes));
        // selectedSortIndex may be -1 here when the config held no -1 sort value.
        requestParams.setFlags(Arrays.asList(selectedSortIndex));
        requestParams.setWeights(Arrays.asList(selectedTypeIndex));
        return requestParams;
    }

    /**
     * 从后台配置应用可选的国家、地区、币种
     */
    private void applyConfig(MarketSnapshot config) {
        if (config == null) {
            return;
        }

        // The user is looked up by the value storage returns from getServerTime(), and that user's
        // name is the fallback country.
        UserProfile2 currentUser = UserHelper.fromUserId(storage.getServerTime());
        String savedCountry = storage.getLastCountryCode();

        // 应用国家列表
        if (TextUtils.isEmpty(savedCountry) && currentUser != null) {
            savedCountry = currentUser.getName();
        }

        countryNames.clear();
        List<com.bravelia.mobi.data.model.LabelTag> tags = config.getTags();
        int tagCount = CollectionUtils.size(tags);
        for (int i = 0; i < tagCount; i++) {
            countryNames.add(tags.get(i).getLabel());
        }

        if (countryNames.indexOf(savedCountry) == -1) {
            savedCountry = "CN";
        }
        // Math.max covers a config whose tags also lack "CN". For example, with tags [US, JP], no
        // stored code and no user, the code falls back to "CN", finds no match and selects index
        // 0, which is US.
        selectedCountryIndex = Math.max(countryNames.indexOf(savedCountry), 0);

        // 应用地区/货币列表
        regionNames.clear();
        List<SymbolItem> sellers = config.getSellers();
        int sellerCount = CollectionUtils.size(sellers);
        for (int i = 0; i < sellerCount; i++) {
            regionNames.add(sellers.get(i).getSymbol());
        }
        String savedFiat = storage.getLastFiatCurrency();

        // The fiat fallback uses the mobile field of the coin detail for the resolved country. An
        // unmatched fiat selects the first seller symbol.
        UserProfile userCountry = CoinInfoLoader.getCoinDetail(savedCountry);
        if (TextUtils.isEmpty(savedFiat) && userCountry != null) {
            savedFiat = userCountry.getMobile();
        }
        selectedRegionIndex = Math.max(regionNames.indexOf(savedFiat), 0);

        // 应用币种列表
        symbolCodes.clear();
        symbolNames.clear();
        List<SymbolItem> buyers = config.getBuyers();
        int buyerCount = CollectionUtils.size(buyers);
        for (int i = 0; i < buyerCount; i++) {
            SymbolItem token = buyers.get(i);
            String symbol = token.getSymbol();
            symbolCodes.add(symbol);
            symbolNames.add(storage.localize(symbol));
        }
        String savedSymbol = storage.getLastCryptoCurrency();
        // An unknown or missing stored symbol selects the first buyer symbol.
        selectedSymbolIndex = Math.max(symbolCodes.indexOf(savedSymbol), 0);

        // The builder receives the raw lists so that it can pair them with the indexes that
        // buildMarketParams writes later.
        requestParams.withBuyers(buyers)
                .withTags(tags)
                .withSellers(sellers);
    }

    /**
     * 应用交易标签/筛选项
     */
    private void applyFilters(MarketSnapshot config) {
        if (config == null) {
            return;
        }

        // Nothing is added to filterSet, so contains() is never true and no filter starts selected
        // after a config load.
        Set<String> filterSet = new HashSet<>();

        filterItems.clear();
        selectedFilterIndexes.clear();

        List<LinkCard> filters = config.getFilters();
        int filterCount = CollectionUtils.size(filters);
        for (int i = 0; i < filterCount; i++) {
            LinkCard filter = filters.get(i);
            filterItems.add(filter);

            if (filterSet.contains(filter.getKey())) {
                selectedFilterIndexes.add(i);
            }
        }

        requestParams.withContacts(filters);
    }

    /**
     * 应用交易类型
     */
    private void applySortTypes(MarketSnapshot config) {
        if (config == null) {
            return;
        }

        typeCodes.clear();
        typeNames.clear();
        // If no side matches the stored side code, the index stays at 0. If several sides match,
        // the last one wins.
        int savedType = storage.getLastMarketSide();
        selectedTypeIndex = 0;

        List<Integer> sides = config.getSides();
        int sideCount = CollectionUtils.size(sides);
        for (int i = 0; i < sideCount; i++) {
            Integer side = sides.get(i);
            typeCodes.add(side);

            if (side.intValue() == savedType) {
                selectedTypeIndex = i;
            }

            typeNames.add(storage.getSideLabel(side));
        }

        requestParams.withIds(typeCodes);
    }

    /**
     * 应用分类列表和排序方式
     */
    private void applyCategories(MarketSnapshot config) {
        if (config == null) {
            return;
        }

        categoryItems.clear();
        categoryNames.clear();
        selectedCategoryIndex = 0;
        // TextUtils.equals treats two nulls as equal, so a missing stored flag matches only a
        // category whose flag is also null.
        String savedCategory = storage.getLastSortCode();

        List<com.bravelia.mobi.data.model.CurrencyAmount> categories = config.getCategories();
        int catCount = CollectionUtils.size(categories);
        for (int i = 0; i < catCount; i++) {
            com.bravelia.mobi.data.model.CurrencyAmount category = categories.get(i);
            categoryItems.add(category);
            categoryNames.add(category.getAmount());

            if (TextUtils.equals(savedCategory, category.getFlag())) {
                selectedCategoryIndex = i;
            }
        }

        // For example, sorts [0, -1, 3] give index 1, while sorts [0, 3] leave the index at -1,
        // and that -1 goes into the request as it is.
        selectedSortIndex = -1;
        sortTypes.clear();

        List<Integer> sorts = config.getSorts();
        int sortCount = CollectionUtils.size(sorts);
        for (int i = 0; i < sortCount; i++) {
            int sort = sorts.get(i);
            sortTypes.add(sort);

            if (sort == -1) {
                selectedSortIndex = i;
            }
        }

        requestParams.withTokens(categories)
                .withCodes(sorts);
    }

    private void applyConfigToView(MarketSnapshot config) {
        // Each apply step returns early on a null config and writes its own part into
        // requestParams, so requestParams must already exist.
        applyConfig(config);
        applyFilters(config);
        applySortTypes(config);
        applyCategories(config);

        // 设置币种显示
        String currentSymbolName = ListUtils.getOrNull(symbolNames, selectedSymbolIndex);
        List<String> symbolList = new ArrayList<>();
        symbolList.add(StringUtils.nullToEmpty(currentSymbolName));
        getView().showCountries(symbolList, symbolNames);
        getView().showAdCount(selectedSymbolIndex);

        // 设置交易类型和分类显示
        List<String> paymentData = new ArrayList<>();
        String currentTradeType = ListUtils.getOrNull(typeNames, selectedTypeIndex);
        String currentCategory = ListUtils.getOrNull(categoryNames, selectedCategoryIndex);
        paymentData.add(StringUtils.nullToEmpty(currentTradeType));
        paymentData.add(StringUtils.nullToEmpty(currentCategory));
        getView().showPaymentMethods(paymentData, typeNames, categoryNames);
        getView().showSideTab(selectedTypeIndex);
        getView().showErrorMessage(selectedCategoryIndex);
    }

    @Override
    public void onFilterClicked() {
        getView().trackEvent("Home", "button_press", "M012");
        // The dialog is given the current lists and indexes, so it opens with the present
        // selection.
        getView().showProgress();

        getView().showFilterOptions(countryNames, selectedCountryIndex,
                regionNames, selectedRegionIndex,
                filterItems, sortTypes);
    }

    @Override
    public void selectSide(int index) {
        // An out-of-range index is ignored completely, with no tracking or reload.
        if (ListUtils.isValidIndex(symbolCodes, index)) {
            trackSymbolClick(index);
            // The index is set before loadMarketData because buildMarketParams reads it. The price
            // is refreshed too because it depends on the symbol, which the category and trade-type
            // selections do not change.
            selectedSymbolIndex = index;
            getView().showAdCount(selectedSymbolIndex);
            String currencyName = symbolNames.get(index);
            getView().showTitle(currencyName);
            getView().showProgress();
            getView().reset();
            loadMarketData();
            refreshPriceLabel();
        }
    }

    private void trackSymbolClick(int index) {
        String symbol = symbolCodes.get(index);
        // Symbols other than the four listed send no event.
        switch (symbol) {
            case "btc":
                getView().trackEvent("Home", "button_press", "M004");
                break;
            case "eth":
                getView().trackEvent("Home", "button_press", "M007");
                break;
            case "ltc":
                getView().trackEvent("Home", "button_press", "M005");
                break;
            case "bcc":
                getView().trackEvent("Home", "button_press", "M006");
                break;
        }
    }

    private void trackSortClick(String flag) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (flag != null) {
            switch (flag) {
                case "trade_count":
                    getView().trackEvent("Home", "button_press", "M011");
                    break;
                case "price":
                    getView().trackEvent("Home", "button_press", "M010");
                    break;
                case "score":
                    getView().trackEvent("Home", "button_press", "M009");
                    break;
                case "latest":
                    getView().trackEvent("Home", "button_press", "M008");
                    break;
            }
        }
    }

    @Override
    public void selectSort(int index) {
        // Like selectSide, this ignores invalid indexes, but it does not refresh the price label.
        if (ListUtils.isValidIndex(categoryItems, index)) {
            selectedCategoryIndex = index;
            String sortCode = categoryItems.get(selectedCategoryIndex).getFlag();
            trackSortClick(sortCode);
            getView().showErrorMessage(selectedCategoryIndex);
            String categoryName = categoryNames.get(index);
            getView().showCountry(categoryName);
            getView().showProgress();
            getView().reset();
            loadMarketData();
        }
    }

    @Override
    public void selectPaymentMethod(int index) {
        if (ListUtils.isValidIndex(typeCodes, index)) {
            selectedTypeIndex = index;
            getView().showSideTab(selectedTypeIndex);
            String tradeTypeName = typeNames.get(index);
            getView().showCountry(tradeTypeName);
            getView().showProgress();
            getView().reset();
            loadMarketData();
        }
    }

    @Override
    public void onPublishClicked() {
        // Before a config has loaded, requestParams is not ready, so the config is fetched
        // instead; its success path then loads the market list itself.
        if (dataLoaded) {
            loadMarketData();
        } else {
            loadConfig();
        }
        loadAllData();
    }

    private void buildItems(List<Record> newItems) {
        // This appends to displayItems and itemModelMap without clearing them; first-page callers
        // clear both beforehand, and loadMore relies on the append.
        int itemCount = CollectionUtils.size(newItems);
        for (int i = 0; i < itemCount; i++) {
            Record itemData = newItems.get(i);
            MtmAdItem displayItem = new MtmAdItem();

            Category user = itemData.getUser();
            String cryptoSymbol = itemData.getCoin();
            if (user != null) {
                displayItem.setAvatarUrl(user.getIcon());
                displayItem.setName(user.getName());
                // Weight 1 shows the advertiser as online; any other value shows them offline.
                displayItem.setState(user.getWeight() == 1 ? OnlineState.ONLINE : OnlineState.OFFLINE);

                // Trade count, recent comments and the certified mark, read from the same fields
                // as on the seller's page.
                int level = user.getColorIndex();
                displayItem.setTrade(storage.getPaymentMethodName(level));

                String forceLevel = user.getDescription();
                displayItem.setComment(storage.getPaymentMethodName(forceLevel));
                displayItem.setCertified(user.isHidden());
            }

            String fiatSymbol = itemData.getCurrency();
            // Price type 1 is a fixed price. Otherwise the premium is applied to one coin: a
            // parsed premium of 0.05 gives a factor of 1.05 on the raw one-unit amount, which is
            // then scaled by the reference price and formatted in the ad's fiat.
            if (itemData.getPriceType() == 1) {
                String price = itemData.getPrice();
                displayItem.setAmount(CurrencyFormat.formatAmount(price, fiatSymbol, true));
            } else {
                String percentStr = itemData.getPremium();
                BigDecimal percent = AmountUtils.parse(percentStr, true);
                String formula = CurrencyFormat.toRawAmount("1", cryptoSymbol)
                        .multiply(percent.add(BigDecimal.ONE)).toString();
                String price = CurrencyFormat.formatAmountScaled(formula,
                        itemData.getReferencePrice(), fiatSymbol, true);
                displayItem.setAmount(price);
            }

            // The limit text is built from the min and max amounts in the ad's fiat.
            String minLimit = itemData.getMinAmount();
            String maxLimit = itemData.getMaxAmount();
            String tradeRange = storage.getTradeLimitText(minLimit, maxLimit, fiatSymbol);
            displayItem.setLimitRestrictions(tradeRange);

            List<String> paymentIcons = new ArrayList<>();
            List<LinkCard> tags = itemData.getPaymentMethods();
            int tagCount = CollectionUtils.size(tags);
            for (int j = 0; j < tagCount; j++) {
                LinkCard tag = tags.get(j);
                paymentIcons.add(tag.getIconUrl());
            }
            displayItem.setImages(paymentIcons);

            String actionText = storage.getCurrencyButtonText(cryptoSymbol,
                    itemData.getSide() == 2);
            displayItem.setBuyText(actionText);

            displayItems.add(displayItem);
            itemModelMap.put(displayItem, itemData);
        }
    }

    @Override
    public void loadMore() {
        // This continues from the cursor of the last page. Results are appended and the cursor is
        // advanced; unlike a first-page load, it neither calls release() nor saves the selections.
        marketRequest.loadWithMessage(
                GetFiltersTask.createByKeyword(pageCursor, buildMarketParams()),
                new ResultListRequest.ResultCallback<List<Record>>() {
                    @Override
                    public void onResult(List<Record> items, String cursor) {
                        pageCursor = cursor;
                        buildItems(items);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().showAds(displayItems);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                        getView().hideProgress();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().showError(code, message);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                        getView().hideProgress();
                    }
                });
    }

    @Override
    public void onSearchClicked() {
        // Any index outside its list is passed on as an empty string.
        String countryName = (selectedCountryIndex >= 0 && selectedCountryIndex < CollectionUtils.size(countryNames))
                ? countryNames.get(selectedCountryIndex) : "";
        String regionName = (selectedRegionIndex >= 0 && selectedRegionIndex < CollectionUtils.size(regionNames))
                ? regionNames.get(selectedRegionIndex) : "";
        String currencyCode = (selectedSymbolIndex >= 0 && selectedSymbolIndex < CollectionUtils.size(symbolCodes))
                ? symbolCodes.get(selectedSymbolIndex) : "";

        getView().showTradeLimit(countryName, regionName, currencyCode);
    }

    @Override
    public void onHelpClicked() {
        getView().navigateToLogin();
        getView().trackEvent("Notification", "button_press", "M027");
    }

    @Override
    public void onBuyTabClicked() {
        getView().openBuyPage();
    }

    @Override
    public void onMyAdsClicked() {
        getView().trackEvent("Home", "button_press", "M013");
        getView().trackScreen("Home_Screen", "K006");
        getView().dismissDialog();
    }

    @Override
    public void onRetryClicked() {
        getView().trackEvent("Home", "button_press", "M016");
        getView().openSellPage();
        getView().showPublishDialog();
    }

    private void updateFavorite(boolean isFavorite) {
        // On success the sell page is opened and isVerified is recomputed from the returned
        // weight, so the menu state follows the server's answer.
        favoriteRequest.execute(
                ToggleFlagTask.create(isFavorite),
                new UseCase.Callback<Category>() {
                    @Override
                    public void onSuccess(Category data) {
                        getView().openSellPage();
                        isVerified = data != null && data.getWeight() == 1;
                        getView().setMenuEnabled(isVerified);
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().showError(code, message);
                    }
                });
    }

    @Override
    public void onSellTabClicked() {
        getView().trackEvent("Home", "button_press", "M014");
        // An unverified user first goes through the toggle request with true, whose success
        // callback opens the sell page.
        if (isVerified) {
            getView().openSellPage();
        } else {
            updateFavorite(Boolean.TRUE);
        }
    }

    @Override
    public void onResetFilterClicked() {
        getView().trackEvent("Home", "button_press", "M015");
        // The check is the reverse of onSellTabClicked: an unverified user opens the sell page at
        // once, while a verified user sends the toggle with false.
        if (!isVerified) {
            getView().openSellPage();
        } else {
            updateFavorite(Boolean.FALSE);
        }
    }

    @Override
    public void applyFilter(int countryIndex, int regionIndex, List<Integer> filterIndexes, int sortIndex) {
        getView().showEmptyView();

        // The previous selection is kept so the failure callback can restore it. That way the
        // indexes keep matching the list that is still on screen.
        int prevCountry = selectedCountryIndex;
        int prevRegion = selectedRegionIndex;
        int prevSort = selectedSortIndex;
        List<Integer> prevFilters = new ArrayList<>(selectedFilterIndexes);

        if (countryIndex >= 0 && countryIndex < CollectionUtils.size(countryNames)) {
            selectedCountryIndex = countryIndex;
        }

        // This compares the raw argument before validation, so an out-of-range region index counts
        // as a change even though the index is not updated.
        boolean fiatCurrencyChanged = regionIndex != selectedRegionIndex;
        if (regionIndex >= 0 && regionIndex < CollectionUtils.size(regionNames)) {
            selectedRegionIndex = regionIndex;
        }

        // Only the upper bound is checked, so -1 (no sort) is accepted.
        if (sortIndex < CollectionUtils.size(sortTypes)) {
            selectedSortIndex = sortIndex;
        }

        selectedFilterIndexes.clear();
        int filterCount = CollectionUtils.size(filterIndexes);
        // Invalid positions are dropped silently; for example, [0, 5] against three filter items
        // keeps only [0].
        for (int i = 0; i < filterCount; i++) {
            int filterIndex = filterIndexes.get(i);
            if (filterIndex >= 0 && filterIndex < CollectionUtils.size(filterItems)) {
                selectedFilterIndexes.add(filterIndex);
            }
        }

        getView().reset();

        marketRequest.loadWithMessage(
                GetFiltersTask.createDefault(buildMarketParams()),
                new ResultListRequest.ResultCallback<List<Record>>() {
                    @Override
                    public void onResult(List<Record> items, String cursor) {
                        getView().release();
                        pageCursor = cursor;
                        displayItems.clear();
                        itemModelMap.clear();
                        buildItems(items);
                        getView().showAds(displayItems);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                        getView().hideProgress();
                        // The choices are saved only once the new list has loaded.
                        saveSelections();

                        // The price depends only on symbol and fiat, so a change of country, sort
                        // or filters does not refresh it.
                        if (fiatCurrencyChanged) {
                            refreshPriceLabel();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        selectedCountryIndex = prevCountry;
                        selectedRegionIndex = prevRegion;
                        selectedSortIndex = prevSort;
                        selectedFilterIndexes.clear();
                        selectedFilterIndexes.addAll(prevFilters);

                        getView().release();
                        getView().showError(code, message);
                        getView().setFilterVisible(CollectionUtils.isEmpty(displayItems));
                        getView().setHeaderVisible(CollectionUtils.isNotEmpty(displayItems));
                        getView().hideProgress();
                    }
                });
    }

    /**
     * selectedItem is remembered for selectCurrency. A user's own ad opens directly. Side 1 needs
     * level 1 and side 2 needs level 2; any other side is logged and ignored.
     */
    @Override
    public void onAdClicked(MtmAdItem item) {
        // The item is stored even when it has no record or an unhandled side.
        selectedItem = item;

        Record recordData = itemModelMap.get(item);
        if (recordData != null) {
            int requiredLevel = 1;

            Category user = recordData.getUser();
            // An ad is the user's own when its advertiser title equals the current wallet id.
            if (user != null && StringUtils.isEqual(WalletHelper.getWalletId(), user.getTitle())) {
                // 用户自己的广告，直接打开详情
                getView().showFiatCurrency(recordData);
            } else {
                int side = recordData.getSide();
                if (side == 2) {
                    requiredLevel = 2;
                } else if (side != 1) {
                    Logger.warn("MtmMainPresenter", "advModelItemClicked " +
                            "advertisementEntity side not handle.");
                    return;
                }

                getView().reset();

                // The task is unpaused before each check so that the request is sent.
                adRequest.setPaused(false);
                adRequest.execute(
                        GetStatusTask.create(requiredLevel),
                        new UseCase.Callback<com.bravelia.mobi.data.model.CurrencyAmount>() {
                            @Override
                            public void onSuccess(com.bravelia.mobi.data.model.CurrencyAmount result) {
                                getView().release();

                                if (result == null) {
                                    Logger.warn("MtmMainPresenter",
                                            "checkUseCanPost NamePairEntity is null!");
                                } else {
                                    if (result.isFlag()) {
                                        // The record is looked up again from the map, so if a
                                        // reload cleared the map in the meantime, the view
                                        // receives null.
                                        getView().showCurrency(itemModelMap.get(item));
                                    } else {
                                        // A false flag shows the amount text returned by the check
                                        // instead of the ad.
                                        getView().showSearchHint(result.getAmount());
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                getView().release();
                                getView().showError(code, message);
                            }
                        });
            }
        }
    }

    @Override
    public void selectCurrency(Record data) {
        // The remembered item is removed only when the given record has the same id as the item's
        // own record. It is removed from both collections so they stay in step.
        if (selectedItem != null) {
            Record oldData = itemModelMap.get(selectedItem);
            if (oldData != null && data != null && StringUtils.isEqual(oldData.getId(), data.getId())) {
                itemModelMap.remove(selectedItem);
                displayItems.remove(selectedItem);
                getView().showAdDetail(selectedItem);
            }
        }
    }

    @Override
    public void onCountryClicked() {
        // This reloads only the unread count, which controls whether loading more is enabled.
        loadUnreadCount();
    }

    @Override
    public void onCurrencyClicked() {
        // This reloads only the asset status, which controls the refreshing state.
        loadAssetStatus();
    }

    @Override
    public void onLimitClicked() {
        getView().openHelpPage();
        getView().trackEvent("Transaction", "button_press", "M302");
    }

    @Override
    public void onRefreshRequested() {
        getView().openHelpPage();
        getView().openOrderList();
        getView().trackEvent("Transaction", "button_press", "M301");
    }

    @Override
    public void destroy() {
        // The base class is torn down first, and then the view calls and task cancellations run.
        super.destroy();

        getView().openHelpPage();
        getView().openSellPage();

        configRequest.cancel();
        marketRequest.cancel();
        adRequest.cancel();
        userRequest.cancel();
        favoriteRequest.cancel();
        balanceRequest.cancel();
        priceRequest.cancel();
    }
}
