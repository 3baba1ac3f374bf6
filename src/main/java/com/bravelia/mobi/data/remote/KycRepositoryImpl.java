/*
 * Serves the KYC flow against the main API service: fetchProfileDetail reads the current
 * verification status, and uploadFiles sends the front and back ID photos as two multipart parts.
 * Both replies pass through ResponseMapper. The single instance comes from getInstance.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.repository.UploadApi;

import okhttp3.MultipartBody;

import rx.Observable;

public class KycRepositoryImpl implements UploadApi {

    private static KycRepositoryImpl instance;

    private KycRepositoryImpl() {
    }

    /**
     * Built on the first call; the repeated null check inside the lock keeps a waiting thread from
     * creating another instance.
     */
    public static KycRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (KycRepositoryImpl.class) {
                if (instance == null) {
                    instance = new KycRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ProfileDetail> fetchProfileDetail() {
        return ApiManager.getApiService().getKycStatus(HttpHeaders.formHeaders())
                .map((statusInfo) -> ResponseMapper.toKycStatus(statusInfo));
    }

    /**
     * Neither part is checked for null here; building the parts, including their field names, is
     * left to the caller.
     */
    @Override
    public Observable<EmptyEntity> uploadFiles(MultipartBody.Part photoFront,
                                    MultipartBody.Part photoBack) {
        // Sends plainHeaders rather than formHeaders because the body is multipart. Both parts are
        // passed in front-then-back order, unchanged.
        return ApiManager.getApiService().upLoadKycPhoto(HttpHeaders.plainHeaders(),
                photoFront, photoBack).map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }
}
