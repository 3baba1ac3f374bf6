/*
 * Fetches a count from MainRepository and routes the view from it: 1 closes the page, 0 shows the
 * top fragment, and any other value only ends the busy state.
 */
package com.bravelia.mbb.module.main;

import com.bravelia.mbb.loader.MainRepository;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.content.Count;

public class MainPresenterImpl extends BasePresenter<MainContract.MainView> implements

		MainContract.MainPresenter {

	private MainRepository repository;

	public MainPresenterImpl(MainContract.MainView mainView) {
		super(mainView);
		repository = new MainRepository();
	}

	@Override
	public void loadStatus() {
		getView().reset();
		repository.execute(new UseCase.EmptyParams(), new UseCase.Callback<Count>() {
			@Override
			public void onSuccess(Count result) {
				getView().release();
				int count = result.getCount();
				//close page
				if (count == 1) {
					getView().closePage();
				//open top fragment
				} else if (count == 0) {
					getView().showTopFragment();
				}
			}

			@Override
			public void onError(int code, String message) {
				getView().release();
				getView().dispatchEvent(code, message);
			}
		});
	}

	/**
	 * Cancels any pending status request when the presenter is torn down.
	 */
	@Override
	public void destroy() {
		super.destroy();
		if (repository != null) {
			repository.cancel();
		}
	}
}
