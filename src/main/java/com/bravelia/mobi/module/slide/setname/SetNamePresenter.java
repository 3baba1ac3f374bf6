/*
 * Runs the three requests behind the name-setting screen: nickname update, avatar upload and
 * current-user lookup. Each public method calls reset() on the view before starting and release()
 * in both callbacks. It then forwards the result to a view method or, on failure, passes the code
 * and message to dispatchEvent. destroy cancels all three requests.
 */
package com.bravelia.mobi.module.slide.setname;

import com.bravelia.mobi.api.CurrentUserRequest;
import com.bravelia.mobi.api.DeleteRequest;
import com.bravelia.mobi.api.FileUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.module.slide.SlideContract;
import com.bravelia.mobi.util.BitmapUtils;

import java.io.File;

public class SetNamePresenter extends BasePresenter<SlideContract.SlideView> {

	private DeleteRequest nicknameRequest = new DeleteRequest();
	private FileUseCase avatarRequest = new FileUseCase();
	private CurrentUserRequest userInfoRequest = new CurrentUserRequest();

	public SetNamePresenter(SlideContract.SlideView view) {
		super(view);
	}

	public void updateNickname(String text) {
		this.getView().reset();

		nicknameRequest.execute(DeleteRequest.withValue(text), new UseCase.Callback<EmptyEntity>() {

			@Override
			public void onSuccess(EmptyEntity v) {
				getView().release();
				getView().openMain();
			}

			@Override
			public void onError(int code, String msg) {
				getView().release();
				getView().dispatchEvent(code, msg);
			}
		});
	}

	public void uploadAvatar(File imageFile) {
		getView().reset();
		// The picked image is compressed into a new file by path, and that file, not the original,
		// is uploaded.
		File file = BitmapUtils.compressToFile(imageFile.getAbsolutePath());
		avatarRequest.execute(FileUseCase.create(file), new UseCase.Callback<Label>() {

			@Override
			public void onSuccess(Label v) {
				getView().release();
				// On success the returned Label is not used; the screen simply moves on to
				// nextPage.
				getView().nextPage();
			}

			@Override
			public void onError(int code, String msg) {
				getView().release();
				getView().dispatchEvent(code, msg);
			}
		});
	}

	public void loadUserInfo() {
		getView().reset();

		userInfoRequest.execute(CurrentUserRequest.create(), new UseCase.Callback<Label>() {

			@Override
			public void onSuccess(Label r) {
				getView().release();
				// A null result becomes an empty string rather than a null URL.
				getView().showTitle(r != null ? r.getText() : "");
			}

			@Override
			public void onError(int code, String msg) {
				getView().release();
				getView().dispatchEvent(code, msg);
			}
		});
	}

	@Override
	public void destroy() {
		super.destroy();

		// Cancels every outstanding request when the presenter is torn down.
		nicknameRequest.cancel();
		avatarRequest.cancel();
		userInfoRequest.cancel();
	}
}
