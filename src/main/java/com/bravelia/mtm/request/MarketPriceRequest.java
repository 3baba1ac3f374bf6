/*
 * Fetches records for a market and currency pair through the same two-argument fetchRecords used
 * for code and scale; params come from create or from ofMarket.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class MarketPriceRequest extends ResultListRequest<MarketPriceRequest.MarketPriceParams, Record> {

    @Override
    protected Observable<TaggedListResponse<Record>> buildObservable(MarketPriceParams params) {
        return ApiFactory.createApi().fetchRecords(params.market, params.currency);
    }

    /**
     * 市场为空串
     * @param currency 货币
     */
    public static MarketPriceParams ofMarket( String currency) {
        return create("", currency);
    }

    /**
     * Both strings are stored as given with no null or empty check; the argument order is market
     * first, then currency, which is the reverse of the assignment order below and of no
     * consequence.
     */
    public static MarketPriceParams create(String market, String currency) {
        MarketPriceParams params = new MarketPriceParams();
        params.currency = currency;
        params.market = market;
        return params;
    }

    public final static class MarketPriceParams extends UseCase.BaseParams {

        private String market;
        /**
         * Public, unlike market, so the currency can be read or replaced after create.
         */
        public String currency;

        MarketPriceParams() {
        }
    }

}
