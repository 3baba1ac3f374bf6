/*
 * Serves the current user's profile, app preferences and account settings from AccountRepository
 * for the UserApi interface, using one lazily created shared instance. The current profile is
 * found by the account id that PrefsStore reports. Reads run inside RxJava 1 Observables on each
 * subscription and pass results through ResponseMapper.applyDefaults. Saves and setters write to
 * AccountRepository on the caller's thread.
 */
package com.bravelia.mobi.data.repository.local;

import android.text.TextUtils;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.access.AccountRepository;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.repository.UserApi;
import com.bravelia.mobi.module.core.settings.PrefsStore;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class LocalUserApi implements UserApi {

    private static LocalUserApi instance;

    private LocalUserApi() {
    }

    /**
     * The second null check, under the class lock, keeps concurrent first calls from creating two
     * instances.
     */
    public static LocalUserApi getInstance() {
        if (instance == null) {
            synchronized (LocalUserApi.class) {
                if (instance == null) {
                    instance = new LocalUserApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<UserProfile2> fetchCurrentUser(final boolean force) {
        return Observable.create(new Observable.OnSubscribe<UserProfile2>() {
            @Override
            public void call(Subscriber<? super UserProfile2> subscriber) {
                // The profile is looked up through the current account id, which is passed to
                // findById.
                Long token = PrefsStore.getCurrentAccountId();
                UserProfile2 userProfile = AccountRepository.findById(token);
                ResponseMapper.applyDefaults(userProfile);
                subscriber.onNext(userProfile);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<UserProfile2> register(String area, String mobile, String email, String password, String token, String realName, String avatarUrl, String language, boolean refresh) {
        return null;
    }

    @Override
    public Observable<UserProfile2> fetchProfile(String token) {
        return null;
    }

    @Override
    public void saveProfile(UserProfile2 profile) {
        // Edits the stored profile in place instead of saving the argument, so only the fields
        // copied below change and everything else on the stored profile is kept.
        Long token = PrefsStore.getCurrentAccountId();
        UserProfile2 userProfile = AccountRepository.findById(token);
        // Without a stored profile for the current account id, the method does nothing.
        if (userProfile != null) {
            // These fields are overwritten unconditionally, so a null or empty value in profile
            // replaces the stored one.
            userProfile.setAddress(profile.getAddress());
            userProfile.setBirthday(profile.getBirthday());
            userProfile.setOccupation(profile.getOccupation());
            userProfile.setRealName(profile.getRealName());
            userProfile.setBankAccount(profile.getBankAccount());
            userProfile.setGender(profile.getGender());
            userProfile.setAvatar(profile.getAvatar());
            userProfile.setCompany(profile.getCompany());
            userProfile.setPosition(profile.getPosition());
            userProfile.setVerified(profile.isVerified());

            String postcode = profile.getPostcode();
            // Only the postcode is guarded: TextUtils.isEmpty is true for null and "", so an
            // incoming empty postcode keeps the stored one, while "10001" replaces it.
            if (!TextUtils.isEmpty(postcode)) {
                userProfile.setPostcode(postcode);
            }

            // The profile is saved once, after every change has been applied to the loaded object.
            AccountRepository.saveAccount(userProfile);
        }
    }

    @Override
    public void saveSession(String name, String language) {
        AccountRepository.updateAccountNames(name, language);
    }

    @Override
    public void removeSession(String accountKey) {
        // The key is stored as the current account key through AccountRepository.
        AccountRepository.setCurrentAccountKey(accountKey);
    }

    @Override
    public void saveLanguage(String token) {
        // The token argument becomes the current account token.
        AccountRepository.setCurrentAccountToken(token);
    }

    @Override
    public Observable<Preferences> fetchPreferences() {
        return Observable.create(new Observable.OnSubscribe<Preferences>() {
            @Override
            public void call(Subscriber<? super Preferences> subscriber) {
                Preferences preferences = AccountRepository.loadAppConfig();
                // When no config is stored, a fresh Preferences with all five flags false is
                // emitted instead of null, so subscribers always get an object.
                if (preferences == null) {
                    preferences = new Preferences();
                    preferences.setEnabled(false);
                    preferences.setVisible(false);
                    preferences.setLocked(false);
                    preferences.setMuted(false);
                    preferences.setPinned(false);
                }

                // Defaults are applied to both the loaded and the freshly built preferences.
                ResponseMapper.applyDefaults(preferences);
                subscriber.onNext(preferences);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void savePreferences(Preferences preferences) {
        AccountRepository.saveAppConfig(preferences);
    }

    @Override
    public Observable<EmptyEntity> bindPhone(String encryptedValue, String secretKey) {
        return null;
    }

    @Override
    public Observable<Label> uploadAvatar(File workbook) {
        return null;
    }

    @Override
    public Observable<Label> fetchLabel() {
        return null;
    }

    @Override
    public Observable<EmptyEntity> logout(final String secret) {
        return Observable.create(new Observable.OnSubscribe<EmptyEntity>() {
            @Override
            public void call(Subscriber<? super EmptyEntity> subscriber) {
                // The secret is stored as the current account secret before emitting, so the write
                // has happened by the time onNext arrives.
                AccountRepository.setCurrentAccountSecret(secret);

                // The emitted value is a new EmptyEntity, used only to signal that the write
                // finished.
                EmptyEntity entity = new EmptyEntity();
                ResponseMapper.applyDefaults(entity);

                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<EmptyEntity> updatePassword(String secret, String encryptedValue, String key) {
        return null;
    }

    @Override
    public Observable<EmptyEntity> resetPassword(String lang) {
        return null;
    }

}
