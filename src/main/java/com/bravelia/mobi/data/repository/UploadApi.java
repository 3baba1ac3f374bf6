/*
 * Declares a two-part multipart upload, with OkHttp MultipartBody.Part values in front, back
 * order, and a profile detail read.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.ProfileDetail;

import okhttp3.MultipartBody;

import rx.Observable;

public interface UploadApi {

    Observable<EmptyEntity> uploadFiles(MultipartBody.Part front, MultipartBody.Part back);

    Observable<ProfileDetail> fetchProfileDetail();
}
