/*
 * Loads, filters and formats the user's ads for one AdvFilter and drives the list view. Pages come
 * from CodeScaleRequest. Each Record that passes matchesFilter becomes an AdvItem in advItems, and
 * its source record is kept in entityMap for later lookup. A full reload clears both collections,
 * while load-more appends to them. Row actions either call the disable/enable tasks, whose results
 * are broadcast by the view and come back through updateAdvItem, or ask the view to open an
 * editor. The actionInProgress flag allows only one action at a time.
 */
package com.bravelia.mtm.module.advmanager.adlist;

import android.text.TextUtils;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.advmanager.myadv.AdvFilter;
import com.bravelia.mtm.module.advmanager.myadv.AdvTextProvider;
import com.bravelia.mtm.module.advmanager.myadv.AdvTextProviderImpl;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.request.CodeScaleRequest;
import com.bravelia.mtm.request.DeleteAdvertisementTask;
import com.bravelia.mtm.request.RefreshAdvertisementTask;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyAdvPresenter extends BasePresenter<AdvContract.AdvView> implements AdvContract.AdvPresenter {

    private CodeScaleRequest api;
    private DeleteAdvertisementTask disableApi;
    private RefreshAdvertisementTask enableApi;

    private AdvFilter filter;
    /**
     * Cursor returned by the last page. Load-more sends it, and a full reload starts again from
     * "".
     */
    private String lastCursor;
    /**
     * Set when an action starts. It is cleared when the action ends, or in the task callbacks for
     * asynchronous actions, so further taps are ignored meanwhile.
     */
    private boolean actionInProgress;

    /**
     * Rows in display order; indexes here match adapter positions passed to updateItemAt and
     * removeItemAt.
     */
    private List<AdvItem> advItems = new ArrayList<>();
    /**
     * Maps each AdvItem to its Record by instance identity, since AdvItem does not override equals
     * or hashCode.
     */
    private Map<AdvItem, Record> entityMap = new HashMap<>();

    private AdvTextProvider formatter = new AdvTextProviderImpl();

    public MyAdvPresenter(AdvContract.AdvView view) {
        super(view);
        api = new CodeScaleRequest();
    }

    @Override
    public void setFilter(AdvFilter filter) {
        this.filter = filter;
    }

    /**
     * Skipped while no filter is set. getView().reset() here pairs with release() in the request
     * callbacks.
     */
    @Override
    public void loadData() {
        if (filter != null) {
            getView().reset();
            reloadAll();
        }
    }

    /**
     * Maps the filter to the request code: ALL is 0, ENABLE is 2, DISABLE is 1 and a null filter
     * is -1.
     */
    private int getFilterCode() {
        if (filter == AdvFilter.ALL) {
            return 0;
        } else if (filter == AdvFilter.ENABLE) {
            return 2;
        } else if (filter == AdvFilter.DISABLE) {
            return 1;
        }
        return -1;
    }

    private void reloadAll() {
        // Requests the first page ("" cursor). On success the old rows and mappings are dropped
        // before the new page is added, so a reload never keeps stale rows.
        api.loadWithMessage(CodeScaleRequest.create("", getFilterCode()), new ResultListRequest.ResultCallback<List<Record>>() {
            @Override
            public void onResult(List<Record> data, String lastCursor) {
                getView().release();
                MyAdvPresenter.this.lastCursor = lastCursor;
                advItems.clear();
                entityMap.clear();
                addItems(data);
                notifyView();
            }

            // The existing rows stay as they were. Only the load-more flag, the refresh spinners
            // and the background are brought back in line with them.
            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                getView().setLoadMoreEnabled(!CollectionUtils.isEmpty(advItems));
                getView().finishRefreshing();
                getView().setGrayBackground(CollectionUtils.isEmpty(advItems));
            }
        });
    }

    /**
     * A null record never matches. ALL accepts only versions 1 and 2. For example, a version-3
     * record is dropped even under ALL.
     */
    private boolean matchesFilter(Record item) {
        boolean isMatched = false;
        if (item != null) {
            int version = item.getVersion();
            if (filter == AdvFilter.ALL) {
                isMatched = version == 2 || version == 1;
            } else if (filter == AdvFilter.ENABLE) {
                isMatched = version == 2;
            } else if (filter == AdvFilter.DISABLE) {
                isMatched = version == 1;
            }
        }
        return isMatched;
    }

    /**
     * Returns 1 or 2 for records of those versions and 0 for a null record or any other version;
     * this picks both the buttons and what each slot does.
     */
    private int getActionType(Record item) {
        int type = 0;
        if (item != null) {
            switch (item.getVersion()) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
            }
        }
        return type;
    }

    /**
     * Records that fail matchesFilter are skipped, so a page can add fewer rows than it returned,
     * or none.
     */
    private void addItems(List<Record> items) {
        int count = CollectionUtils.size(items);
        for (int i = 0; i < count; i++) {
            Record item = items.get(i);
            if (!matchesFilter(item)) {
                continue;
            }

            AdvItem advItem = new AdvItem();
            fillItem(advItem, item);
            fillActions(advItem, item);
            advItems.add(advItem);
            entityMap.put(advItem, item);
        }
    }

    private void fillItem(AdvItem item, Record entity) {
        if (item != null && entity != null) {
            String currency = entity.getCity();
            String price;
            // With postal code 1 the price text comes from getCountry() as is. Otherwise it is
            // toRawAmount("1", state) times (1 + rate), where rate is getPhone() as a BigDecimal,
            // and that result goes through CurrencyMath.multiply2 with getReference(). For
            // example, a rate of 0.05 gives a factor of 1.05.
            if (entity.getPostalCode() == 1) {
                price = entity.getCountry();
            } else {
                BigDecimal rate = AmountUtils.toBigDecimal(entity.getPhone(), true);
                price = CurrencyMath.multiply2(CurrencyFormat.toRawAmount("1", entity.getState()).multiply(rate.add(BigDecimal.ONE)).toString(), entity.getReference()).toString();
            }

            // Rating 1 is BUY and 2 is SELL. Any other value logs a warning and passes a null side
            // to formatAdvType.
            OrderSide side = null;
            if (entity.getRating() == 1) {
                side = OrderSide.BUY;
            } else if (entity.getRating() == 2) {
                side = OrderSide.SELL;
            } else {
                Logger.warn("MyAdvItemPresenter", "updateOtherData -> AdvertisementEntity side not handle.");
            }

            item.setTitle(formatter.formatAdvType(side));
            item.setAmount(formatter.formatPrice(price, currency, entity.getState()));
            item.setAmountLimit(formatter.formatTradeLimit(entity.getNote(), entity.getMobile(), currency));

            // Only each payment method's title is kept for display, in the record's order.
            List<LinkCard> paymentMethods = entity.getItems();
            List<String> methods = new ArrayList<>();
            int count = CollectionUtils.size(paymentMethods);
            for (int i = 0; i < count; i++) {
                methods.add(paymentMethods.get(i).getTitle());
            }
            item.setPaymentMethods(methods);
        }
    }

    /**
     * Version 1 gets three slots: delete, an empty hidden slot and enable. This makes the adapter
     * color the first one red. Version 2 gets a single disable slot plus the update time. Other
     * versions get no actions and leave the date unchanged.
     */
    private void fillActions(AdvItem item, Record entity) {
        if (item != null) {
            List<String> actions = new ArrayList<>();
            switch (getActionType(entity)) {
                case 1:
                    actions.add(formatter.deleteActionText());
                    actions.add("");
                    actions.add(formatter.enableActionText());
                    item.setDate("");
                    break;
                case 2:
                    actions.add(formatter.disableActionText());
                    item.setDate(formatter.formatTime(entity.getUpdatedAt()));
                    break;
            }
            item.setOpActions(actions);
        }
    }

    /**
     * Load-more stays off and the background turns gray while the list is empty.
     */
    private void notifyView() {
        getView().showAdvList(advItems);
        getView().setLoadMoreEnabled(!CollectionUtils.isEmpty(advItems));
        getView().finishRefreshing();
        getView().setGrayBackground(CollectionUtils.isEmpty(advItems));
    }

    @Override
    public void refreshData() {
        reloadAll();
    }

    /**
     * Unlike loadData, it does not call reset() first, yet still calls release() in both
     * callbacks.
     */
    @Override
    public void loadMoreData() {
        api.loadWithMessage(CodeScaleRequest.create(lastCursor, getFilterCode()), new ResultListRequest.ResultCallback<List<Record>>() {
            @Override
            public void onResult(List<Record> data, String lastCursor) {
                getView().release();
                MyAdvPresenter.this.lastCursor = lastCursor;
                addItems(data);
                notifyView();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                getView().setLoadMoreEnabled(!CollectionUtils.isEmpty(advItems));
                getView().finishRefreshing();
                getView().setGrayBackground(CollectionUtils.isEmpty(advItems));
            }
        });
    }


    /**
     * Slot one depends on the record: type 1 calls the disable task and type 2 calls the enable
     * task. Both clear actionInProgress in their callbacks. Any other type clears it at once.
     */
    @Override
    public void onFirstAction(AdvItem item) {
        if (!actionInProgress) {
            actionInProgress = true;
            Record entity = entityMap.get(item);
            switch (getActionType(entity)) {
                case 1:
                    getView().trackEvent("Order", "button_press", "M513");
                    disableAdv(item, entity);
                    break;
                case 2:
                    getView().trackEvent("Order", "button_press", "M509");
                    enableAdv(item, entity);
                    break;
                default:
                    actionInProgress = false;
                    break;
            }
        }
    }

    /**
     * Only type-1 records respond. Navigation is synchronous, so the flag is cleared right after
     * the switch.
     */
    @Override
    public void onSecondAction(AdvItem item) {
        if (!actionInProgress) {
            actionInProgress = true;
            Record entity = entityMap.get(item);
            switch (getActionType(entity)) {
                case 1:
                    getView().trackEvent("Order", "button_press", "M512");
                    getView().openAdvUpdate(entity, LifecycleState.UPDATE);
                    break;
            }
            actionInProgress = false;
        }
    }

    @Override
    public void onThirdAction(AdvItem item) {
        if (!actionInProgress) {
            actionInProgress = true;
            Record entity = entityMap.get(item);
            switch (getActionType(entity)) {
                case 1:
                    getView().trackEvent("Order", "button_press", "M511");
                    getView().openAdvActivate(entity, LifecycleState.ACTIVE);
                    break;
            }
            actionInProgress = false;
        }
    }

    /**
     * The task is created once and reused. On success the view broadcasts the returned record,
     * which comes back through updateAdvItem to refresh the row.
     */
    private void disableAdv(final AdvItem item, final Record model) {
        getView().reset();
        if (disableApi == null) {
            disableApi = new DeleteAdvertisementTask();
        }
        disableApi.execute(DeleteAdvertisementTask.create(model), new UseCase.Callback<Record>() {
            @Override
            public void onSuccess(Record data) {
                getView().release();
                getView().notifyAdvChanged(data);
                actionInProgress = false;
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                actionInProgress = false;
            }
        });
    }

    private void enableAdv(final AdvItem item, final Record model) {
        getView().reset();
        if (enableApi == null) {
            enableApi = new RefreshAdvertisementTask();
        }
        enableApi.execute(RefreshAdvertisementTask.create(model), new UseCase.Callback<Record>() {
            @Override
            public void onSuccess(Record data) {
                getView().release();
                getView().notifyAdvChanged(data);
                actionInProgress = false;
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
                actionInProgress = false;
            }
        });
    }

    /**
     * Finds the row whose record has the same name as data, using TextUtils.equals, and counts its
     * index. If the new record still fits the filter, the row is refilled in place. Otherwise it
     * is removed. For example, under ENABLE a record that turns version 1 is removed at its index.
     * A record with no matching row changes nothing.
     */
    private void replaceItem(Record data) {
       if (data != null) {
            AdvItem temp;
            AdvItem target = null;
            int index = 0;
            Iterator<AdvItem> iterator = advItems.iterator();
            while(iterator.hasNext()) {
                temp = iterator.next();
                Record entity = entityMap.get(temp);
                if (TextUtils.equals(entity.getName(), data.getName())) {
                    target = temp;
                    break;
                }
                index++;
            }

            if (target != null) {
                if (matchesFilter(data)) {
                    fillItem(target, data);
                    fillActions(target, data);
                    entityMap.put(target, data);
                    getView().updateItemAt(target, index);
                } else {
                    advItems.remove(target);
                    entityMap.remove(target);
                    getView().removeItemAt(index);
                }
                getView().setGrayBackground(CollectionUtils.isEmpty(advItems));
            }
        }
    }

    @Override
    public void updateAdvItem(Record data) {
        replaceItem(data);
    }

    /**
     * replaceItem only edits rows already listed. Under ENABLE, a record that now matches triggers
     * a full reload, so that a record not yet listed also appears.
     */
    @Override
    public void updateAdvState(Record data) {
        replaceItem(data);
        if (filter == AdvFilter.ENABLE && matchesFilter(data)) {
            reloadAll();
        }
    }

    /**
     * ENABLE and ALL always reload. DISABLE reloads only when the record is version 1, since
     * otherwise it could not appear in that list.
     */
    @Override
    public void onAdvChanged(Record data) {
        if (filter == AdvFilter.ENABLE
                || filter == AdvFilter.ALL
                || (filter == AdvFilter.DISABLE && matchesFilter(data))) {
            reloadAll();
        }
    }

    /**
     * Cancels the list request and any action task that was created, so no callback reaches a
     * destroyed view.
     */
    @Override
    public void destroy() {
        super.destroy();
        api.cancel();
        if (enableApi != null) {
            enableApi.cancel();
        }
        if (disableApi != null) {
            disableApi.cancel();
        }
    }
}
