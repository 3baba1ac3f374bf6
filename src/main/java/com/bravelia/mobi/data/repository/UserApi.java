/*
 * Combines remote user calls with local writes for profile, session, language and preferences.
 * Avatar upload and fetchLabel both yield a Label.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;

import java.io.File;

import rx.Observable;

/**
 * User account, session and profile operations. The local save and remove methods return nothing,
 * and the rest return a Observable.
 */
public interface UserApi {

    Observable<UserProfile2> fetchProfile(String userId);

    /**
     * Eight of the nine parameters are String, so a swapped pair still compiles; arguments must
     * follow this order exactly.
     */
    Observable<UserProfile2> register(String orgId, String password, String code, String email, String phone, String channelId, String displayName, String userName, boolean flag);

    Observable<UserProfile2> fetchCurrentUser(boolean refreshToken);

    void saveProfile(UserProfile2 profile);

    void removeSession(String accessToken);

    void saveSession(String cookie, String displayName);

    void saveLanguage(String lang);

    Observable<Label> fetchLabel();

    Observable<EmptyEntity> updatePassword(String orgId, String userName, String serviceId);

    Observable<EmptyEntity> logout(String accessToken);

    Observable<Preferences> fetchPreferences();

    void savePreferences(Preferences preferences);

    /**
     * Takes a java.io.File, and like fetchLabel it returns a Label.
     */
    Observable<Label> uploadAvatar(File file);

    Observable<EmptyEntity> bindPhone(String serviceId, String code);

    Observable<EmptyEntity> resetPassword(String accessToken);

}
