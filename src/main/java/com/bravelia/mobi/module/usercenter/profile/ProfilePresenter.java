/*
 * Drives the profile screen's network work: uploadAvatar compresses the picked image and sends it
 * with FileUseCase, and loadProfile fetches the current user to get the new avatar URL. The view's
 * reset is called when an upload starts, and release is called when the upload ends or a profile
 * load fails. After a successful upload, the view calls back into loadProfile, so for an avatar
 * change the upload runs before the profile load.
 */
package com.bravelia.mobi.module.usercenter.profile;

import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.CurrentUserRequest;
import com.bravelia.mobi.api.FileUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.BitmapUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ProfilePresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    private FileUseCase avatarUploadApi;
    private CurrentUserRequest profileApi;

    public ProfilePresenter(ProfileContract.View2 view) {
        super(view);
        avatarUploadApi = new FileUseCase();
        profileApi = new CurrentUserRequest();
    }

    @Override
    public void uploadAvatar(final File file) {
        // Paired with the release calls in uploadFile's callbacks.
        getView().reset();
        // Compression runs inside the observable on the IO scheduler; the upload starts from
        // doOnNext, on the main thread, for each compressed file.
        addSubscription(Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Compresses from the source path, then emits the resulting file, not the
                // original, once before completing.
                File compressed = BitmapUtils.compressToFile(file.getAbsolutePath());
                subscriber.onNext(compressed);
                subscriber.onCompleted();
            }
        }).compose(new SchedulerTransformer<File>()).doOnNext(new Action1<File>() {
            @Override
            public void call(File compressed) {
                uploadFile(compressed);
            }
        }).subscribe(new BaseSubscriber<File>() {
        }));
    }

    private void uploadFile(File file) {
        avatarUploadApi.execute(FileUseCase.create(file), new UseCase.Callback<Label>() {
            @Override
            public void onSuccess(Label result) {
                // Notifies the view before release; the fragment reacts by calling loadProfile,
                // which calls release again only on error.
                getView().onAvatarUploaded();
                getView().release();
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
                getView().release();
            }
        });
    }

    @Override
    public void loadProfile() {
        profileApi.execute(CurrentUserRequest.create(), new UseCase.Callback<Label>() {
            @Override
            public void onSuccess(Label result) {
                // A null result becomes an empty URL, which showAvatar stores and loads as-is;
                // success here does not call release, since that already happened when the upload
                // finished.
                getView().showAvatar(result != null ? result.getText() : "");
            }

            @Override
            public void onError(int code, String message) {
                getView().dispatchEvent(code, message);
                getView().release();
            }
        });
    }
}
