package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.ProfileDetail;

import okhttp3.MultipartBody;

import rx.c_2;

/**
 * Two-part file upload plus a profile detail lookup.
 */
public interface UploadApi {

    c_2<EmptyEntity> uploadFiles(MultipartBody.Part front, MultipartBody.Part back);

    c_2<ProfileDetail> fetchProfileDetail();
}
