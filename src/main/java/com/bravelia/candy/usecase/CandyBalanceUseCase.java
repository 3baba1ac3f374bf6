/*
 * Fetches the purchase list through the shared candy repository, as a list request that takes no
 * parameters.
 */
package com.bravelia.candy.usecase;

import com.bravelia.candy.usecase.api.CandyApi;
import com.bravelia.mobi.api.ListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.detail.Purchase;

import rx.Observable;

public class CandyBalanceUseCase extends ListRequest<CandyBalanceUseCase.CandyBalanceParams, Purchase> {

    @Override
    protected Observable<ListResponse<Purchase>> buildObservable(CandyBalanceUseCase.CandyBalanceParams params) {
        // The params object is ignored, so every call makes the same fetchPurchases request.
        return CandyApi.getService().fetchPurchases();
    }

    public static CandyBalanceUseCase.CandyBalanceParams newParams() {
        CandyBalanceUseCase.CandyBalanceParams params = new CandyBalanceUseCase.CandyBalanceParams();
        return params;
    }

    public static class CandyBalanceParams implements UseCase.Params {
        /**
         * Package-private, so code elsewhere gets params only through newParams.
         */
        CandyBalanceParams() {
        }
    }
}
