/*
 * Refreshes the locally stored card countries from CardCountryListApi, reporting progress and
 * failures through the GuideView. loadCards shows loading, fetches the list, then replaces the
 * stored countries and signals completion; destroy cancels the request.
 */
package com.bravelia.mobi.module.debitcard.createcard.guide;

import com.bravelia.mobi.api.CardCountryListApi;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.access.CardCountryRepository;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.rx.SchedulerTransformer;

import rx.Observable;
import rx.Subscriber;

public class GuidePresenter extends BasePresenter<GuideContract.GuideView> {
    /**
     * Created once per presenter, so every retry through loadCards reuses the same request object.
     */
    public CardCountryListApi request;

    public GuidePresenter(GuideContract.GuideView view) {
        super(view);
        request = new CardCountryListApi();
    }

    public void loadCards() {
        getView().reset();
        request.execute(new UseCase.EmptyParams(), new UseCase.Callback<ListResponse<Message2>>() {
            @Override
            public void onSuccess(final ListResponse<Message2> r) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> cb) {
                        // 清除已有卡国家数据
                        CardCountryRepository.getCardCountryDao().deleteAll();

                        // The delete above runs first, so a null or empty response leaves no
                        // stored countries at all.
                        if (r != null && r.getItems().size() > 0) {
                            for (Message2 data : r.getItems()) {
                                CardCountryRepository.saveCardCountry(data);
                            }
                        }
                        // Completion is the only signal emitted; onNext never receives a value.
                        cb.onCompleted();
                    }
                }).compose(new SchedulerTransformer<String>()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // onDataEmpty is called after every successful save, whether or not any
                        // countries were stored.
                        getView().onDataEmpty();
                        getView().release();
                    }

                    // A database failure here still hides the loading indicator.
                    @Override
                    public void onError(Throwable e) {
                        getView().release();
                    }

                    @Override
                    public void onNext(String result) {

                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error is shown before the indicator is hidden; a request error skips the
                // database step entirely.
                getView().dispatchEvent(errorCode, errorMsg);
                getView().release();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops the country request started by loadCards.
        request.cancel();
    }
}
