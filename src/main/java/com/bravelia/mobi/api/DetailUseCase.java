/*
 * Use case that fetches PermissionFlags from the wallet source, forwarding the four strings from
 * DetailParams in the order they were given to create.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.PermissionFlags;

public class DetailUseCase extends UseCase<DetailUseCase.DetailParams, PermissionFlags> {

    @Override
    protected Observable<PermissionFlags> buildObservable(DetailParams params) {
        return DataProviders.getWalletSource().fetchPermissions(params.first, params.second, params.third, params.fourth);
    }

    /**
     * Argument order matters: first through fourth map one to one onto fetchPermissions' four
     * positions, so swapping two of them here changes the request.
     */
    public static DetailParams create(String first, String second, String third, String fourth) {
        DetailParams params = new DetailParams();
        params.first = first;
        params.second = second;
        params.third = third;
        params.fourth = fourth;
        return params;
    }

    public static class DetailParams implements Params {
        private String first;
        private String second;
        private String third;
        private String fourth;
        DetailParams() {
        }
    }
}
