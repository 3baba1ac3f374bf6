package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.ApiResult;
import com.bravelia.mobi.data.EventBus;
import com.bravelia.mobi.data.ResultListener;
import com.bravelia.mobi.data.error.CancelledException;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.repository.value.UserIdChangedEvent;
import com.bravelia.mobi.data.d.value.WalletBalanceEvent;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Single shared repository that pairs two UserApi sources and listens for wallet-balance and
 * user-id events.
 */
public class DataRepository implements UserApi, ResultListener {

    private static DataRepository instance;
    private UserApi remoteSource;
    private UserApi localSource;

    private DataRepository(UserApi remoteSource, UserApi localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;

        // Registers for both event types before any caller can get the instance, so onResult can
        // see them.
        EventBus.getInstance().register(this, WalletBalanceEvent.class);
        EventBus.getInstance().register(this, UserIdChangedEvent.class);
    }

    /**
     * Double-checked lazy creation. Only the first call's sources are used; later arguments are
     * ignored. The field is not volatile.
     */
    public static DataRepository getInstance(UserApi remoteSource, UserApi localSource) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(remoteSource, localSource);
                }
            }
        }

        return instance;
    }

    @Override
    public Observable<UserProfile2> refresh(final boolean force) {
        // Reads from localSource first. A successful profile is handed to remoteSource through
        // onLoginResult.
        Observable<UserProfile2> ob = localSource.refresh(force)
                .doOnNext(new Action1<UserProfile2>() {
                    @Override
                    public void call(UserProfile2 profile) {
                        handleRefresh(profile);
                    }

                    private void handleRefresh(UserProfile2 profile) {
                        if (profile != null && profile.isRetOk()) {
                            remoteSource.onLoginResult(profile);
                        }
                    }
                });

        // Without force, a local error becomes a null value, so the remote refresh below still
        // runs.
        if (!force) {
            ob = ob.onErrorReturn(new Func1<Throwable, UserProfile2>() {
                @Override
                public UserProfile2 call(Throwable throwable) {
                    return recoverFromError(throwable);
                }

                // Errors are turned into a null result.
                private UserProfile2 recoverFromError(Throwable throwable) {
                    return null;
                }
            });
        }

        // Each local value is replaced by the result of remoteSource.refresh. The local profile is
        // not passed on.
        return ob.flatMap(new Func1<UserProfile2, Observable<UserProfile2>>() {
            @Override
            public Observable<UserProfile2> call(UserProfile2 profile) {
                return refreshRemote(profile);
            }

            private Observable<UserProfile2> refreshRemote(UserProfile2 profile) {
                return remoteSource.refresh(force);
            }
        });
    }

    @Override
    public Observable<UserProfile2> submitTransfer(String token, String ticket, String transferId, String amount,
                                               String currency, String status, String percentage, String message, boolean toPublic) {
        return localSource.submitTransfer(token, ticket, transferId, amount, currency, status, percentage, message, toPublic);
    }

    @Override
    public Observable<UserProfile2> fetchDetail(String pnHandshakeToken) {
        // A successful profile is also passed to remoteSource through onLoginResult. The result
        // itself is returned unchanged.
        return localSource.fetchDetail(pnHandshakeToken)
                .doOnNext(new Action1<UserProfile2>() {
                    @Override
                    public void call(UserProfile2 profile) {
                        handleDetail(profile);
                    }

                    private void handleDetail(UserProfile2 profile) {
                        if (profile != null && profile.isRetOk()) {
                            remoteSource.onLoginResult(profile);
                        }
                    }
                });
    }

    /**
     * Left empty; pairing is forwarded straight to remoteSource in onResult.
     */
    @Override
    public void onPair(String userToken, String currencyCode) {

    }

    /**
     * Token and user id are only pushed to remoteSource.
     */
    @Override
    public void setToken(String token) {
        remoteSource.setToken(token);
    }

    @Override
    public void setUserId(String userId) {
        remoteSource.setUserId(userId);
    }

    @Override
    public Observable<Preferences> loadAccount() {
        // A successful local account is saved to remoteSource as it passes through.
        Observable<Preferences> ob = localSource.loadAccount()
                .doOnNext(new Action1<Preferences>() {
                    @Override
                    public void call(Preferences data) {
                        handleAccount(data);
                    }

                    private void handleAccount(Preferences data) {
                        if (data != null && data.isRetOk()) {
                            saveAccount(data);
                        }
                    }
                });

        Observable<Preferences> anotherOb = Observable.empty();

        // The local stream is chained with anotherOb and combined with remoteSource.loadAccount.
        // The exact emissions depend on what these operators do.
        return Observable.concat(ob.onErrorResumeNext(anotherOb), remoteSource.loadAccount()).first();
    }

    @Override
    public void saveAccount(Preferences data) {
        remoteSource.saveAccount(data);
    }

    @Override
    public Observable<Label> uploadFile(File file) {
        return localSource.uploadFile(file);
    }

    @Override
    public Observable<Label> loadPayments() {
        return localSource.loadPayments()
                .doOnNext(new Action1<Label>() {
                    @Override
                    public void call(Label data) {
                        handlePayments(data);
                    }

                    // A successful result's text becomes the token on remoteSource.
                    private void handlePayments(Label data) {
                        if (data != null && data.isRetOk()) {
                            setToken(data.getText());
                        }
                    }
                });
    }

    @Override
    public Observable<EmptyEntity> fetchPayees(final String currencyCode) {
        // The remote fetch runs only after a successful local result. Any other result, null
        // included, ends the stream with CancelledException.
        return localSource.fetchPayees(currencyCode)
                .flatMap(new Func1<EmptyEntity, Observable<EmptyEntity>>() {
                    @Override
                    public Observable<EmptyEntity> call(EmptyEntity data) {
                        return fallbackPayees(data);
                    }

                    private Observable<EmptyEntity> fallbackPayees(EmptyEntity data) {
                        if (data != null && data.isRetOk()) {
                            return remoteSource.fetchPayees(currencyCode);
                        } else {
                            return Observable.error(CancelledException.create());
                        }
                    }
                });
    }

    @Override
    public Observable<EmptyEntity> createOrder(String currency, String from, String to) {
        return localSource.createOrder(currency, from, to);
    }

    @Override
    public Observable<EmptyEntity> cancelOrder(String handshakeToken) {
        return localSource.cancelOrder(handshakeToken);
    }

    /**
     * Left empty; login results go to remoteSource, not to this object.
     */
    @Override
    public void onLoginResult(UserProfile2 profile) {

    }

    @Override
    public void onResult(ApiResult r) {
        // Events of any other type are ignored.
        if (r instanceof WalletBalanceEvent) {
            remoteSource.onPair(((WalletBalanceEvent) r).getFirst(), ((WalletBalanceEvent) r).getSecond());
        } else if (r instanceof UserIdChangedEvent) {
            setUserId(((UserIdChangedEvent) r).getUserId());
        }
    }

    @Override
    public Observable<EmptyEntity> queryRate(String from, String to) {
        return localSource.queryRate(from, to);
    }
}
