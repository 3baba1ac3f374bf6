/*
 * Queries pre-order information for a fiat and crypto symbol pair: create wraps both SymbolItem
 * values, and buildObservable passes them, fiat first and crypto second, to fetchAddress, emitting
 * an Address2.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;

/** 查询下单的信息 */
public class GetAdvPreCreationInfoTask extends UseCase<GetAdvPreCreationInfoTask.GetAdvPreCreationInfoValues, Address2> {

    @Override
    protected Observable<Address2> buildObservable(GetAdvPreCreationInfoValues values) {
        return ApiFactory.createApi().fetchAddress(values.fiat, values.crypto);
    }

    public static GetAdvPreCreationInfoValues create(SymbolItem fiat, SymbolItem crypto) {
        GetAdvPreCreationInfoValues values = new GetAdvPreCreationInfoValues();
        values.fiat = fiat;
        values.crypto = crypto;
        // The fields are set before this check, but when either symbol is null the exception
        // leaves the method before the return, so the caller never receives a half-filled holder.
        if (fiat == null || crypto == null) {
            throw new IllegalArgumentException("GetAdvPreCreationInfoTask RequestValues fiat and crypto can not be null!");
        }
        return values;
    }

    static public final class GetAdvPreCreationInfoValues extends BaseParams {

        private SymbolItem fiat;
        private SymbolItem crypto;

        GetAdvPreCreationInfoValues() {}
    }
}
