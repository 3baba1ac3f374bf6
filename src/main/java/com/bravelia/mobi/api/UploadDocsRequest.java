/*
 * Uploads two image files as multipart parts through the user source's uploadFiles and emits the
 * EmptyEntity it returns.
 */
package com.bravelia.mobi.api;

import java.io.File;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.EmptyEntity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 上传身份证与地址证明两张图片.<br/>
 * 返回一个 EmptyEntity.<br/>
 */
public class UploadDocsRequest extends UseCase<UploadDocsRequest.UploadDocsParams, EmptyEntity> {

    public static final class UploadDocsParams implements UseCase.Params {
        private File idCardFile;
        private File addressProofFile;

        public UploadDocsParams(File idCardFile, File addressProofFile) {
            this.idCardFile = idCardFile;
            this.addressProofFile = addressProofFile;
        }
    }

    @Override
    protected Observable<EmptyEntity> buildObservable(UploadDocsParams
                                                   requestParams) {
        // Each file becomes a part of type image/jpg under its own form field, id_card or
        // addr_proof, and carries the file's own name. Neither file may be null, because building
        // each part dereferences it.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), requestParams.idCardFile);
        MultipartBody.Part body = MultipartBody.Part
                .createFormData("id_card", requestParams.idCardFile.getName(), requestFile);

        // requestFile is reused for the second body; body already holds the first one, so
        // reassigning the variable doesn't change it.
        requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), requestParams.addressProofFile);
        MultipartBody.Part addrProof = MultipartBody.Part
                .createFormData("addr_proof", requestParams.addressProofFile.getName(), requestFile);
        // The id card part is passed first and the address proof second.
        return DataProviders.getUserSource().uploadFiles(body,addrProof);
    }
}
