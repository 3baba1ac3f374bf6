/*
 * Decides what happens after the user picks buy or sell. It first fetches the user profile and
 * sends unverified users to account verification. For verified users it asks GetStatusCountTask
 * whether posting is allowed for that side. If posting is allowed, it builds a Record from the
 * three stored launch strings and opens the creation screen; otherwise it shows the returned text
 * in a confirm dialog. Both requests run through callbacks, and destroy cancels them.
 */
package com.bravelia.mtm.module.core.chooseadv;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.bravelia.mtm.request.GetStatusCountTask;

public class ChooseAdvPresenterImpl extends BasePresenter<ChooseAdvContract.ChooseAdvView>
        implements ChooseAdvContract.ChooseAdvPresenter {

    /**
     * Set by loadArguments and copied into the new Record in checkCanPostAdv.
     */
    private String countryCode;
    private String data;
    private String dataTwo;

    private UserInfoApi accountApi = new UserInfoApi();
    private GetStatusCountTask advApi = new GetStatusCountTask();

    public ChooseAdvPresenterImpl(ChooseAdvContract.ChooseAdvView view) {
        super(view);
    }

    @Override
    public void loadArguments(String countryCode, String data, String dataTwo) {
        this.countryCode = countryCode;
        this.data = data;
        this.dataTwo = dataTwo;
    }

    @Override
    public void onCloseClicked() {
        getView().closePage();
    }

    @Override
    public void onSellerClicked() {
        checkAccountThenPost(OrderSide.SELL);
    }

    @Override
    public void onBuyerClicked() {
        checkAccountThenPost(OrderSide.BUY);
    }

    private void checkAccountThenPost(final OrderSide side) {
        // The content is hidden before the requests start, so both choices are out of view while
        // loading.
        getView().hideContent();
        getView().showLoading();
        accountApi.execute(UserInfoApi.create(true), new UseCase.Callback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 profile) {
                // A null profile is only logged; no view method is called in that case.
                if (profile != null) {
                    if (!profile.isVerified()) {
                        getView().hideLoading();
                        getView().openAccountVerification();
                        // Verification is opened before this screen is popped.
                        getView().closePage();

                    } else {
                        checkCanPostAdv(side);
                    }
                } else {
                    Logger.warn("ChooseAdvTypePresenter", "postAdClicked AccountEntity is null!");
                }
            }

            @Override
            public void onError(int code, String msg) {
                getView().hideLoading();
                getView().dispatchEvent(code, msg);
            }
        });
    }

    private void checkCanPostAdv(final OrderSide side) {
        // 1 for buy, 2 for sell
        int api = side == OrderSide.BUY ? 1 : 2;
        // The record's rating carries the same side code as the request, so BUY gives 1 and SELL
        // gives 2.
        final int rating = side == OrderSide.BUY ? 1 : 2;
        advApi.execute(GetStatusCountTask.create(api), new UseCase.Callback<CurrencyAmount>() {
            @Override
            public void onSuccess(CurrencyAmount count) {
                // Loading is hidden before every branch, including a null result.
                getView().hideLoading();
                if (count == null) {
                    Logger.warn("ChooseAdvTypePresenter", "checkUseCanPost NamePairEntity is null!");
                } else if (count.isFlag()) {
                    Record adv = new Record();
                    // The fields are filled crosswise: countryCode goes to street, dataTwo to
                    // state and data to city.
                    adv.setStreet(countryCode);
                    adv.setState(dataTwo);
                    adv.setCity(data);
                    adv.setRating(rating);

                    getView().openCreateAdv(adv, LifecycleState.CREATE);
                    getView().closePage();
                } else {
                    // When the flag is false, getAmount supplies the text of the dialog message.
                    getView().showConfirmDialog(count.getAmount());
                }
            }

            @Override
            public void onError(int code, String msg) {
                getView().hideLoading();
                getView().dispatchEvent(code, msg);
            }
        });
    }

    @Override
    public void onPopupCloseClicked() {
        // Dismissing the dialog also triggers onDismissed through the fragment's dismiss listener,
        // so the page closes as well.
        getView().dismissConfirmDialog();
        getView().trackEvent("Transaction", "button_press", "M302");
    }

    @Override
    public void onPopupTermsClicked() {
        getView().dismissConfirmDialog();
        getView().openAdvHelp();
        getView().trackEvent("Transaction", "button_press", "M301");
    }

    @Override
    public void onDismissed() {
        getView().closePage();
    }

    @Override
    public void destroy() {
        super.destroy();
        // If the dialog is showing, dismissing it here runs the fragment's dismiss listener and
        // therefore onDismissed, which asks for the page to close.
        getView().dismissConfirmDialog();
        advApi.cancel();
        accountApi.cancel();
    }
}
