/*
 * Runs a wallet sync through the wallet source and yields an EmptyEntity. It takes no parameters.
 */
package com.bravelia.mobi.api;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

public class SettingsUseCase extends UseCase<UseCase.EmptyParams, EmptyEntity> {


    @Override
    protected Observable<EmptyEntity> buildObservable(EmptyParams params) {
        // The params are not read; each run starts a full syncWallets call.
        return DataProviders.getWalletSource().syncWallets();
    }
}
