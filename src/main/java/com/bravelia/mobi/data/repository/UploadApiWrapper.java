/*
 * Singleton UploadApi that forwards both operations unchanged to the delegate given on the first
 * getInstance call and adds no operators of its own.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.ProfileDetail;

import okhttp3.MultipartBody;

import rx.Observable;

public class UploadApiWrapper implements UploadApi {

    private UploadApi delegate;

    private static UploadApiWrapper instance;

    /**
     * Double-checked locking creates the instance once; later calls return it and ignore their
     * delegate argument, so a different delegate cannot be swapped in afterwards.
     */
    public static UploadApiWrapper getInstance(UploadApi delegate) {
        if (instance == null) {
            synchronized (UploadApiWrapper.class) {
                if (instance == null) {
                    instance = new UploadApiWrapper(delegate);
                }
            }
        }

        return instance;
    }

    private UploadApiWrapper(UploadApi api) {
        this.delegate = api;
    }


    @Override
    public Observable<EmptyEntity> uploadFiles(MultipartBody.Part front, MultipartBody.Part back) {
        return delegate.uploadFiles(front, back);
    }

    @Override
    public Observable<ProfileDetail> fetchProfileDetail() {
        return delegate.fetchProfileDetail();
    }
}
