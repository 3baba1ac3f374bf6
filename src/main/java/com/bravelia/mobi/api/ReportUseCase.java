/*
 * Use case that fetches ContactInfo2 from the wallet source for the key carried in ReportParams.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.ContactInfo2;

public class ReportUseCase extends UseCase<ReportUseCase.ReportParams, ContactInfo2> {

    @Override
    protected Observable<ContactInfo2> buildObservable(ReportParams params) {
        return DataProviders.getWalletSource().fetchContact(params.key);
    }

    /**
     * Stores the key as given; the package-private constructor makes this factory the way to build
     * params from outside the package.
     */
    public static ReportParams create(String key) {
        ReportParams params = new ReportParams();
        params.key = key;
        return params;
    }

    public static class ReportParams implements Params {
        private String key;

        ReportParams() {
        }
    }
}
