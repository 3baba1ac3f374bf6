/*
 * Use case that uploads a File through the account source's uploadAvatar and emits the resulting
 * Label.
 */
package com.bravelia.mobi.api;

import java.io.File;

import rx.Observable;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.Label;

public class FileUseCase extends UseCase<FileUseCase.FileParams, Label> {

    @Override
    protected Observable<Label> buildObservable(FileParams params) {
        return DataProviders.getAccountSource().uploadAvatar(params.file);
    }

    /**
     * Stores the File reference as given; nothing here checks that the file exists or can be read
     * before the upload is built.
     */
    public static FileParams create(File file) {
        FileParams params = new FileParams();
        params.file = file;
        return params;
    }

    public static class FileParams implements Params {
        private File file;

        FileParams() {
        }
    }

}
