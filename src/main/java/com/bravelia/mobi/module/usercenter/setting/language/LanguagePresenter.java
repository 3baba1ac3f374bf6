/*
 * Sends the chosen language code to the server through settingsUseCase and tells the view when the
 * call ends.
 */
package com.bravelia.mobi.module.usercenter.setting.language;

import com.bravelia.mobi.api.SessionUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.EmptyEntity;

public class LanguagePresenter extends BasePresenter<LanguageContract.View2> implements LanguageContract.Presenter {

    private SessionUseCase settingsUseCase = new SessionUseCase();

    public LanguagePresenter(LanguageContract.View2 view) {
        super(view);
    }

    public void saveLanguage(final String language) {

        getView().reset();
        // Success and error are handled the same way: release the view and report the change, so
        // the screen closes even when the server call fails.
        UseCase.Callback<EmptyEntity> callback = new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity entity) {
                getView().release();
                getView().onLanguageChanged();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().onLanguageChanged();
            }
        };
        settingsUseCase.execute(SessionUseCase.create(language), callback);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels a pending request after the base teardown.
        settingsUseCase.cancel();
    }
}
