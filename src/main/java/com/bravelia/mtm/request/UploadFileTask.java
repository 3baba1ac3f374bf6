/*
 * Uploads one File through uploadNote and emits the Note2 the API returns; create wraps the File
 * without checking that it exists or can be read.
 */
package com.bravelia.mtm.request;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Note2;
import com.bravelia.mtm.api.ApiFactory;

import java.io.File;

import rx.Observable;

/** 上传文件 */
public class UploadFileTask extends UseCase<UploadFileTask.UploadFileValues, Note2> {

    @Override
    protected Observable<Note2> buildObservable(UploadFileValues values) {
        return ApiFactory.createApi().uploadNote(values.file);
    }

    static public UploadFileValues create(File file) {
        UploadFileValues values = new UploadFileValues();
        values.file = file;
        return values;
    }

    static public final class UploadFileValues extends BaseParams {

        private File file;

        UploadFileValues() {}
    }
}
