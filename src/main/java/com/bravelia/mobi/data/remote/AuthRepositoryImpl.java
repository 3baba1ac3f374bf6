package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.ProfileInfo;
import com.bravelia.mobi.data.model.SyncState;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.AuthParams;
import com.bravelia.mobi.data.repository.WalletApi;

import rx.Observable;

/**
 * Singleton that forwards each WalletApi call to the API service and passes the reply through
 * ResponseMapper, so callers get domain models rather than raw responses.
 * <p>
 * Its methods keep the names of the WalletApi interface; each makes one call:
 * fetchPermissions auth/mobile, setWalletEnabled auth/send_verify_code, unbindDevice
 * auth/verify_code, deleteWallet auth/set_pin (the first PIN, after the SMS check), fetchContact
 * auth/verify_pin (sign-in), confirm auth/key/receive, updateWallet user/pin/check (the lock
 * screen's and the change-PIN screen's check of the PIN), markRead user/pin/validate, removeItem
 * PUT user/pin (a new PIN after that check or after the forgotten-PIN wait), fetchSyncState
 * user/pin/forget, fetchDefaults and bindDevice the terms, fetchKeyValues and cancel the OTC
 * terms, fetchProfileInfo oauth/authorize, syncWallets auth/signout.
 */
public class AuthRepositoryImpl implements WalletApi {

    private static AuthRepositoryImpl instance;

    private AuthRepositoryImpl() {
    }

    /**
     * Lazily creates the one shared instance; the lock is only taken while the field is still
     * null, so later calls return the existing object.
     */
    public static AuthRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (AuthRepositoryImpl.class) {
                if (instance == null) {
                    instance = new AuthRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<EmptyEntity> syncWallets() {

        return ApiManager.getApiService().userSignOut(HttpHeaders.formHeaders())
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<ProfileInfo> fetchProfileInfo(String spCode) {
        // The one-argument form always asks for grant type "token", scope "read" and saml false;
        // use the overload below for any other combination.
        return authorize(spCode, "token", "read", false);
    }

    /**
     * All four values go into AuthParams.oauthParams, so the request body is built there and not
     * here.
     */
    public Observable<ProfileInfo> authorize(String code, String grantType,
                                                  String scope, boolean saml) {
        return ApiManager.getApiService().oAuthorize(HttpHeaders.formHeaders(),
                AuthParams.oauthParams(code, grantType, scope, saml))
                .map((token) -> ResponseMapper.toTokenInfo(token));
    }

    /**
     * Check user's pin code.
     */
    @Override
    public Observable<EmptyEntity> updateWallet(String pinCode) {
        // Uses AuthParams.pinParams, which differs from the tradePinParams used by markRead
        // below, so the two calls cannot share a body builder.
        return ApiManager.getApiService().pinCheck(HttpHeaders.formHeaders(), AuthParams.pinParams(pinCode))
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<Pair> fetchDefaults() {
        return ApiManager.getApiService().getUserTos(HttpHeaders.formHeaders())
                .map((tos) -> ResponseMapper.toTos(tos));
    }

    @Override
    public Observable<EmptyEntity> bindDevice(String version) {
        return ApiManager.getApiService().updateUserTos(HttpHeaders.formHeaders(), AuthParams.versionParams(version))
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<Pair> fetchKeyValues() {
        // Unlike fetchDefaults above, this call goes to the Mtm API service and sends authHeaders
        // instead of formHeaders.
        return ApiManager.getMtmApiService().getUserTos(HttpHeaders.authHeaders())
                .map((respTos) -> ResponseMapper.toUserTos(respTos));
    }

    @Override
    public Observable<EmptyEntity> cancel(String version) {
        // The Mtm service takes AuthParams.versionBody rather than versionParams, and its reply
        // goes through mapMtmBaseResponse. Keep these paired with getMtmApiService.
        return ApiManager.getMtmApiService().updateUserTos(HttpHeaders.authHeaders(), AuthParams.versionBody(version))
                .map((respBase) -> ResponseMapper.toEmptyResponse(respBase));
    }

    @Override
    public Observable<PermissionFlags> fetchPermissions(String mobile, String code,
                                           String bizType, String requestId) {
        // All four login values are packed by AuthParams.loginParams, so their order must match
        // that method's parameters.
        return ApiManager.getApiService().authMobile(HttpHeaders.formHeaders(),
                AuthParams.loginParams(mobile, code, bizType, requestId)).map((flags) -> ResponseMapper.toAuthMobile(flags));
    }

    @Override
    public Observable<EmptyEntity> setWalletEnabled(String mobile, boolean checked) {
        return ApiManager.getApiService().authSendVerifyCode(HttpHeaders.formHeaders(),
                AuthParams.smsParams(mobile, checked))
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<EmptyEntity> unbindDevice(String token) {
        return ApiManager.getApiService().authVerifyCode(HttpHeaders.formHeaders(),
                AuthParams.verifyCodeParams(token))
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<EmptyEntity> markRead(String pinCode) {
        // Builds the body with tradePinParams, not the pinParams used by updateWallet.
        return ApiManager.getApiService().pinValidate(HttpHeaders.formHeaders(),
                AuthParams.tradePinParams(pinCode))
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<ContactInfo2> fetchContact(String pinCode) {
        return ApiManager.getApiService().authVerifyPin(HttpHeaders.formHeaders(),
                AuthParams.loginPinParams(pinCode)).map((respContactInfo2) -> ResponseMapper.toVerifyPin(respContactInfo2));
    }

    @Override
    public Observable<EmptyEntity> confirm(String pinCode) {
        // The security key is the only input; AuthParams.keyParams decides how it is sent.
        return ApiManager.getApiService().authKeyReceive(HttpHeaders.formHeaders(),
                AuthParams.keyParams(pinCode)).map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<EmptyEntity> deleteWallet(String pinCode) {
        // Only the first PIN; a PIN in place of a set one goes through removeItem.
        return ApiManager.getApiService().authSetPin(HttpHeaders.formHeaders(),
                AuthParams.changePinParams(pinCode)).map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<EmptyEntity> removeItem(String pinCode) {
        return ApiManager.getApiService().resetPin(HttpHeaders.formHeaders(),
                AuthParams.resetPinParams(pinCode)).map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    @Override
    public Observable<SyncState> fetchSyncState() {
        return ApiManager.getApiService().pinForgetTimer(HttpHeaders.formHeaders())
                .map((syncState) -> ResponseMapper.toPinForgetTimer(syncState));
    }
}
