/*
 * Runs two requests in sequence: the card list, then the profile, which starts only after the list
 * succeeds. The view is reset at the start. Every path that ends the chain calls release before
 * its result or error, so each reset is paired with one release. destroy cancels both requests.
 */
package com.bravelia.mobi.module.debitcard.createcard.presenter;

import com.bravelia.mobi.api.CardListLoader;
import com.bravelia.mobi.api.FetchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;

import java.util.List;

/**
 * After the form is stored on the navigator, loads the card list and hands the view the first
 * product with no card yet, then fetches the user's KYC profile so the view can pick the confirm
 * page or the KYC screen.
 */
public class CreateCardPresenter extends BasePresenter<CreateContract.CreateView> implements CreateContract.CreatePresenter {
    private CardListLoader productRequest = new CardListLoader();
    private FetchRequest profileRequest = new FetchRequest();

    public CreateCardPresenter(CreateContract.CreateView view) {
        super(view);
    }

    @Override
    public void loadOrderData() {
        getView().reset();
        productRequest.loadList(new UseCase.EmptyParams(), new UseCase.Callback<List<OrderSummary>>() {
            @Override
            public void onSuccess(List<OrderSummary> products) {
                // Shows only the first product whose getDetail() is null; with no such product, or
                // an empty list, nothing is shown and the profile still loads. Example: details
                // [set, null, null] shows the second product.
                for (OrderSummary product : products) {
                    if (product.getDetail() == null) {
                        getView().showProduct(product);
                        break;
                    }
                }
                loadProfile();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();
                // A failed list skips the profile request.
                getView().dispatchEvent(errorCode, errorMsg);
            }
        });
    }

    private void loadProfile() {
        profileRequest.execute(new UseCase.EmptyParams(), new UseCase.Callback<ProfileDetail>() {
            @Override
            public void onSuccess(ProfileDetail profile) {
                getView().release();
                getView().showOrderResult(profile);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().release();
                getView().dispatchEvent(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both cancel calls are made whether or not a request is running.
        productRequest.cancel();
        profileRequest.cancel();
    }
}
