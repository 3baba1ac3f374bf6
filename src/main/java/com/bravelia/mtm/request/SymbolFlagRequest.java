/*
 * Fetches one Category by symbol and flag through the two-argument fetchCategory of the caching
 * repository; ofSymbol is shorthand for create with the flag off.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

public class SymbolFlagRequest extends UseCase<SymbolFlagRequest.SymbolFlagParams, Category> {

    @Override
    protected Observable<Category> buildObservable(SymbolFlagParams params) {
        return ApiFactory.createApi().fetchCategory(params.symbol, params.flag);
    }

    public static SymbolFlagParams ofSymbol( String symbol) {
        return create(symbol, false);
    }

    /**
     * The symbol is stored unchecked, so a null or empty symbol reaches fetchCategory unchanged.
     */
    public static SymbolFlagParams create(String symbol, boolean flag) {
        SymbolFlagParams params = new SymbolFlagParams();
        params.symbol = symbol;
        params.flag = flag;
        return params;
    }

    public final static class SymbolFlagParams extends UseCase.BaseParams {
        private String symbol;
        private boolean flag;

        /**
         * Package-private, so outside callers go through create or ofSymbol.
         */
        SymbolFlagParams() {
        }
    }
}
