/*
 * Fetches and updates the signed-in user's account data over the network and turns each server
 * reply into an app model. Each Observable method gets the shared service from ApiManager,
 * attaches headers from HttpHeaders, sends parameters built by AccountParams, and maps the typed
 * reply through ResponseMapper. The class has no field other than its single instance. Callers get
 * that instance from getInstance and subscribe to the returned Observable to receive the mapped
 * value.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.AccountParams;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespAccount;
import com.bravelia.mobi.data.repository.UserApi;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class RemoteUserSource implements UserApi {

    /**
     * The one shared instance. getInstance creates it on first use and never replaces it
     * afterwards.
     */
    private static RemoteUserSource instance;

    private RemoteUserSource() {
    }

    /**
     * Returns the shared instance and creates it on first use. The first null check skips locking
     * once the instance exists. The second check, inside the class lock, stops two threads that
     * both saw null from each building their own object.
     */
    public static RemoteUserSource getInstance() {
        if (instance == null) {
            synchronized (RemoteUserSource.class) {
                if (instance == null) {
                    instance = new RemoteUserSource();
                }
            }
        }

        return instance;
    }

    /**
     * Asks the server for the profile details and converts them with ResponseMapper.toProfile. The
     * ignored flag is not read, so true and false send the same request.
     */
    @Override
    public Observable<UserProfile2> fetchCurrentUser(boolean ignored) {
        return ApiManager
                .getApiService()
                .getProfileDetails(HttpHeaders.formHeaders())
                .map(new Func1<RespAccount.ProfileDetails, UserProfile2>() {
                    @Override
                    public UserProfile2 call(RespAccount.ProfileDetails profileDetails) {
                        return ResponseMapper.toProfile(profileDetails);
                    }
                });
    }


    /**
     * The emitted profile is built from the server's reply, not from the arguments passed in.
     */
    @Override
    public Observable<UserProfile2> register(String alias, String bio, String country, String city,
                                          String website, String tzId, String company, String title,
                                          boolean isPublic) {
        // All profile fields are sent together through AccountParams.profileParams. The server
        // reply is mapped the same way as fetchCurrentUser.
        return ApiManager
                .getApiService()
                .updateProfileDetails(HttpHeaders.formHeaders(),
                        AccountParams.profileParams(alias, bio, country, city, website, tzId, company, title, isPublic))
                .map(new Func1<RespAccount.ProfileDetails, UserProfile2>() {
                    @Override
                    public UserProfile2 call(RespAccount.ProfileDetails profileDetails) {
                        return ResponseMapper.toProfile(profileDetails);
                    }
                });
    }

    /**
     * The username is the only input, and AccountParams.usernameParams turns it into the request
     * parameters. The reply becomes one UserProfile2 through ResponseMapper.toProfile.
     */
    @Override
    public Observable<UserProfile2> fetchProfile(String username) {
        // This uses the same endpoint as register but sends only the username parameters, so
        // the other profile fields are not included in the request.
        return ApiManager
                .getApiService()
                .updateProfileDetails(HttpHeaders.formHeaders(),
                        AccountParams.usernameParams(username))
                .map(new Func1<RespAccount.ProfileDetails, UserProfile2>() {
                    @Override
                    public UserProfile2 call(RespAccount.ProfileDetails profileDetails) {
                        return ResponseMapper.toProfile(profileDetails);
                    }
                });
    }


    @Override
    public void saveProfile(UserProfile2 profile) {
    }

    @Override
    public void saveSession(String username, String password) {
    }

    @Override
    public void removeSession(String account) {
    }

    @Override
    public void saveLanguage(String account) {
    }


    /**
     * Reads the user's application configuration from the server and converts it into Preferences
     * with ResponseMapper.toApplicationConfig.
     */
    @Override
    public Observable<Preferences> fetchPreferences() {
        return ApiManager
                .getApiService()
                .getUserApplicationConfig(HttpHeaders.formHeaders())
                .map(new Func1<RespAccount.ApplicationConfig, Preferences>() {
                    @Override
                    public Preferences call(RespAccount.ApplicationConfig applicationConfig) {
                        return ResponseMapper.toApplicationConfig(applicationConfig);
                    }
                });
    }

    @Override
    public void savePreferences(Preferences preferences) {
    }

    /**
     * Sends the phone model and version as device parameters. The reply holds only a base result,
     * which ResponseMapper.toBaseResult turns into an EmptyEntity, so callers get no other
     * returned data.
     */
    @Override
    public Observable<EmptyEntity> bindPhone(String model, String version) {
        return ApiManager
                .getApiService()
                .userDevice(HttpHeaders.formHeaders(), AccountParams.deviceParams(model, version))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });
    }

    /**
     * The server's image reply is mapped with ResponseMapper.toProfileImage, the same mapping
     * fetchLabel uses, so both calls give callers a Label.
     */
    @Override
    public Observable<Label> uploadAvatar(File image) {
        // Upload uses plainHeaders instead of formHeaders, because the body is the file part built
        // by AccountParams.avatarPart, not a JSON payload.
        return ApiManager
                .getApiService()
                .uploadUserProfileImage(HttpHeaders.plainHeaders(), AccountParams.avatarPart(image))
                .map(new Func1<RespAccount.UserProfileImage, Label>() {
                    @Override
                    public Label call(RespAccount.UserProfileImage profileImage) {
                        return ResponseMapper.toProfileImage(profileImage);
                    }
                });
    }

    /**
     * Reads the profile image from the server using form headers and maps it the same way
     * uploadAvatar does.
     */
    @Override
    public Observable<Label> fetchLabel() {
        return ApiManager
                .getApiService()
                .getUserProfileImage(HttpHeaders.formHeaders())
                .map(new Func1<RespAccount.UserProfileImage, Label>() {
                    @Override
                    public Label call(RespAccount.UserProfileImage profileImage) {
                        return ResponseMapper.toProfileImage(profileImage);
                    }
                });
    }

    /**
     * ResponseMapper.toBaseResult reduces the reply to an EmptyEntity.
     */
    @Override
    public Observable<EmptyEntity> logout(String name) {
        // The display name is sent through displayNameParams. This is a separate request from
        // register and fetchProfile.
        return ApiManager
                .getApiService()
                .saveUserProfileName(HttpHeaders.formHeaders(), AccountParams.displayNameParams(name))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });
    }

    /**
     * Sends subject, email and content to the feedback endpoint through
     * AccountParams.feedbackParams. The reply becomes an EmptyEntity through toBaseResult.
     */
    @Override
    public Observable<EmptyEntity> updatePassword(String subject, String email, String content) {
        return ApiManager
                .getApiService()
                .submitUserFeedback(HttpHeaders.formHeaders(), AccountParams.feedbackParams(subject, email, content))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });
    }

    /**
     * Sends the language value to the language endpoint and maps the base reply to an EmptyEntity,
     * as the other write calls do.
     */
    @Override
    public Observable<EmptyEntity> resetPassword(String language) {
        return ApiManager
                .getApiService()
                .changeLanguage(HttpHeaders.formHeaders(), AccountParams.languageParams(language))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse baseResponse) {
                        return ResponseMapper.toBaseResult(baseResponse);
                    }
                });
    }

}
