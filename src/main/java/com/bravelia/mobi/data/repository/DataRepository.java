/*
 * Implements UserApi as one shared instance over two UserApi sources, localSource and
 * remoteSource. Every fetch starts from localSource, and a result whose isRetOk is true is passed
 * on to remoteSource through a save or remove call; several other calls simply forward to one
 * source. The instance also listens on EventBus and turns wallet balance and string events into
 * session and language saves on remoteSource.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.ApiResult;
import com.bravelia.mobi.data.EventBus;
import com.bravelia.mobi.data.ResultListener;
import com.bravelia.mobi.data.error.CancelledException;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.source.value.StringValue;
import com.bravelia.mobi.data.source.value.WalletBalanceEvent;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DataRepository implements UserApi, ResultListener {

    private static DataRepository instance;
    private UserApi remoteSource;
    private UserApi localSource;

    /**
     * Registration happens once, at construction, so onResult gets both event types for as long as
     * the bus keeps this listener.
     */
    private DataRepository(UserApi remoteSource, UserApi localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;

        EventBus.getInstance().register(this, WalletBalanceEvent.class);
        EventBus.getInstance().register(this, StringValue.class);
    }

    /**
     * Only the first call's sources are used; later calls return the existing instance and ignore
     * their arguments, and the check inside the lock stops two racing threads from each building
     * an instance.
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
    public Observable<UserProfile2> fetchCurrentUser(final boolean force) {
        // doOnNext runs upstream of the flatMap below, so a good local profile is handed to
        // remoteSource.saveProfile before the remote fetch for it is requested.
        Observable<UserProfile2> ob = localSource.fetchCurrentUser(force)
                .doOnNext(new Action1<UserProfile2>() {
                    @Override
                    public void call(UserProfile2 profile) {
                        handleRefresh(profile);
                    }

                    private void handleRefresh(UserProfile2 profile) {
                        if (profile != null && profile.isRetOk()) {
                            remoteSource.saveProfile(profile);
                        }
                    }
                });

        // With force true, a local error ends the stream with that error; with force false the
        // null item still reaches the flatMap, so remoteSource.fetchCurrentUser(false) is called
        // anyway.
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

        // Each local value is replaced by the result of remoteSource.fetchCurrentUser. The local profile is
        // not passed on.
        return ob.flatMap(new Func1<UserProfile2, Observable<UserProfile2>>() {
            @Override
            public Observable<UserProfile2> call(UserProfile2 profile) {
                return refreshRemote(profile);
            }

            private Observable<UserProfile2> refreshRemote(UserProfile2 profile) {
                return remoteSource.fetchCurrentUser(force);
            }
        });
    }

    @Override
    public Observable<UserProfile2> register(String token, String ticket, String transferId, String amount,
                                               String currency, String status, String percentage, String message, boolean toPublic) {
        return localSource.register(token, ticket, transferId, amount, currency, status, percentage, message, toPublic);
    }

    /**
     * Uses the same save-on-success step as fetchCurrentUser, but the local profile itself is
     * emitted and errors pass straight through.
     */
    @Override
    public Observable<UserProfile2> fetchProfile(String pnHandshakeToken) {
        return localSource.fetchProfile(pnHandshakeToken)
                .doOnNext(new Action1<UserProfile2>() {
                    @Override
                    public void call(UserProfile2 profile) {
                        handleDetail(profile);
                    }

                    private void handleDetail(UserProfile2 profile) {
                        if (profile != null && profile.isRetOk()) {
                            remoteSource.saveProfile(profile);
                        }
                    }
                });
    }

    /**
     * Has no body here; onResult calls remoteSource.saveSession directly rather than this method.
     */
    @Override
    public void saveSession(String userToken, String currencyCode) {

    }

    @Override
    public void removeSession(String token) {
        remoteSource.removeSession(token);
    }

    @Override
    public void saveLanguage(String userId) {
        remoteSource.saveLanguage(userId);
    }

    @Override
    public Observable<Preferences> fetchPreferences() {
        Observable<Preferences> ob = localSource.fetchPreferences()
                .doOnNext(new Action1<Preferences>() {
                    @Override
                    public void call(Preferences data) {
                        handleAccount(data);
                    }

                    private void handleAccount(Preferences data) {
                        if (data != null && data.isRetOk()) {
                            savePreferences(data);
                        }
                    }
                });

        // Serves as the error fallback: if the local stream fails, concat moves on to
        // remoteSource.fetchPreferences, and first() takes the earliest item, so a local value, ok
        // or not, means the remote one is never subscribed; if neither emits, first() signals
        // NoSuchElementException.
        Observable<Preferences> anotherOb = Observable.empty();

        // The local stream is chained with anotherOb and combined with remoteSource.fetchPreferences.
        // The exact emissions depend on what these operators do.
        return Observable.concat(ob.onErrorResumeNext(anotherOb), remoteSource.fetchPreferences()).first();
    }

    @Override
    public void savePreferences(Preferences data) {
        remoteSource.savePreferences(data);
    }

    @Override
    public Observable<Label> uploadAvatar(File file) {
        return localSource.uploadAvatar(file);
    }

    /**
     * For a label whose isRetOk is true, its text goes to removeSession and from there to
     * remoteSource.removeSession, and the label itself is passed on unchanged.
     */
    @Override
    public Observable<Label> fetchLabel() {
        return localSource.fetchLabel()
                .doOnNext(new Action1<Label>() {
                    @Override
                    public void call(Label data) {
                        handlePayments(data);
                    }

                    private void handlePayments(Label data) {
                        if (data != null && data.isRetOk()) {
                            removeSession(data.getText());
                        }
                    }
                });
    }

    /**
     * remoteSource.logout runs only after localSource.logout emits an ok result; a null or failed
     * result becomes a CancelledException error, and the local result is never emitted.
     */
    @Override
    public Observable<EmptyEntity> logout(final String currencyCode) {
        return localSource.logout(currencyCode)
                .flatMap(new Func1<EmptyEntity, Observable<EmptyEntity>>() {
                    @Override
                    public Observable<EmptyEntity> call(EmptyEntity data) {
                        return fallbackPayees(data);
                    }

                    private Observable<EmptyEntity> fallbackPayees(EmptyEntity data) {
                        if (data != null && data.isRetOk()) {
                            return remoteSource.logout(currencyCode);
                        } else {
                            return Observable.error(CancelledException.create());
                        }
                    }
                });
    }

    @Override
    public Observable<EmptyEntity> updatePassword(String currency, String from, String to) {
        return localSource.updatePassword(currency, from, to);
    }

    @Override
    public Observable<EmptyEntity> resetPassword(String handshakeToken) {
        return localSource.resetPassword(handshakeToken);
    }

    /**
     * Has no body here; fetchCurrentUser and fetchProfile call remoteSource.saveProfile directly
     * instead.
     */
    @Override
    public void saveProfile(UserProfile2 profile) {

    }

    /**
     * The first and second values of a WalletBalanceEvent become the two saveSession arguments on
     * remoteSource, a StringValue's value goes through saveLanguage, and any other ApiResult is
     * ignored.
     */
    @Override
    public void onResult(ApiResult r) {
        if (r instanceof WalletBalanceEvent) {
            remoteSource.saveSession(((WalletBalanceEvent) r).getFirst(), ((WalletBalanceEvent) r).getSecond());
        } else if (r instanceof StringValue) {
            saveLanguage(((StringValue) r).getValue());
        }
    }

    @Override
    public Observable<EmptyEntity> bindPhone(String from, String to) {
        return localSource.bindPhone(from, to);
    }
}
