package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;

import java.io.File;

import rx.c_2;

/**
 * User account, session and profile operations. The local save and remove methods return nothing,
 * and the rest return a c_2.
 */
public interface UserApi {

    c_2<UserProfile2> fetchProfile(String userId);

    /**
     * The register arguments are positional strings, so callers must keep this exact order.
     */
    c_2<UserProfile2> register(String orgId, String password, String code, String email, String phone, String channelId, String displayName, String userName, boolean flag);

    c_2<UserProfile2> fetchCurrentUser(boolean refreshToken);

    void saveProfile(UserProfile2 profile);

    void removeSession(String accessToken);

    void saveSession(String cookie, String displayName);

    void saveLanguage(String lang);

    c_2<Label> fetchLabel();

    c_2<EmptyEntity> updatePassword(String orgId, String userName, String serviceId);

    c_2<EmptyEntity> logout(String accessToken);

    c_2<Preferences> fetchPreferences();

    void savePreferences(Preferences preferences);

    c_2<Label> uploadAvatar(File file);

    c_2<EmptyEntity> bindPhone(String serviceId, String code);

    c_2<EmptyEntity> resetPassword(String accessToken);

}
