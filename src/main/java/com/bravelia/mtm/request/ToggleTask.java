/*
 * Changes an account's level in two chained calls: fetchAccount loads the account by id, null
 * results are dropped, the level is set from the enabled flag, and updateAccount saves it. The
 * emitted Account is whatever updateAccount returns.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mtm.api.ApiFactory;

import rx.Observable;
import rx.functions.Func1;

/** 更新广告生效状态，已生效（0），失效（1） */
public class ToggleTask extends UseCase<ToggleTask.ToggleValues, Account> {

    @Override
    protected Observable<Account> buildObservable(ToggleValues values) {
        return ApiFactory.createApi()
                .fetchAccount(values.accountId)
                .filter(new Func1<Account, Boolean>() {
                    @Override
                    public Boolean call(Account account) {
                        return isPresent(account);
                    }

                    public Boolean isPresent(Account account) {
                        return account != null;
                    }
                })
                .flatMap(new Func1<Account, Observable<Account>>() {
                    @Override
                    public Observable<Account> call(Account account) {
                        return applyLevel(account);
                    }

                    public Observable<Account> applyLevel(Account account) {
                        // Enabled maps to level 0 and disabled to 1, e.g. create("42", false)
                        // saves level 1; the fetched object itself is changed before it is sent.
                        account.setLevel(values.enabled ? 0 : 1);
                        return ApiFactory.createApi().updateAccount(account);
                    }
                });
    }

    static public ToggleValues create(String accountId, boolean enabled) {
        ToggleValues values = new ToggleValues();
        values.accountId = accountId;
        values.enabled = enabled;
        return values;
    }

    static public final class ToggleValues extends BaseParams {

        private String accountId;
        private boolean enabled;

        ToggleValues() {}
    }
}
