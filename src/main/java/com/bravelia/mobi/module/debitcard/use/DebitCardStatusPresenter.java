/*
 * Decides what a single card's page shows and loads its transactions. setCardInfo must be called
 * first: it stores the card, creates fresh request objects, resets paging to 0 and picks a view
 * state from the card's index. Transactions are fetched 20 per page into one accumulated list,
 * where page 0 replaces it and later pages append. destroy cancels both requests.
 */
package com.bravelia.mobi.module.debitcard.use;

import com.bravelia.mobi.api.CardListUseCase;
import com.bravelia.mobi.api.SendContract;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DebitCardStatusPresenter extends BasePresenter<DebitCardStatusContract.View2> implements DebitCardStatusContract.Presenter {
    private CardInfo cardInfo;
    private List<ProductInfo> cards;
    private int page = 0;
    private CardListUseCase cardRequest;
    private SendContract activateRequest;

    public DebitCardStatusPresenter(DebitCardStatusContract.View2 view) {
        super(view);
    }

    @Override
    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        // Everything is reset here, so a second call with another card starts from an empty list
        // at page 0.
        cards = new ArrayList<>();
        cardRequest = new CardListUseCase();
        activateRequest = new SendContract();
        page = 0;
        updateView();
    }


    @Override
    public void onRefresh() {
        // Page 0 makes showCards replace the accumulated list rather than append to it.
        page = 0;
        loadCards(true);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request is sent. A failed load-more rolls it back, so
        // the next attempt asks for the same page again.
        page += 1;
        loadCards(true);
    }

    @Override
    public void onActivateClick() {
        getView().showActivateInput();
    }

    @Override
    public void activateCard(String code) {
        // reset and release on the view bracket the request. On success the refresh event makes
        // the pager reload its cards; on failure the code and message go to dispatchEvent.
        getView().reset();
        activateRequest.execute(new SendContract.Params(code, ""), new UseCase.Callback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail data) {
                getView().release();
                getView().postRefreshEvent();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void viewCardPin() {
        getView().showCardPin(cardInfo.getCardId());
    }

    // Picks the card page content from the card UI status.
    private void updateView() {
        int status = cardInfo.getIndex();
        switch (status) {
            case 0:
                getView().showNoTransaction();
                break;
            case 10:
                getView().showReviewing();
                break;
            case 11:
                getView().showKycFailed();
                break;
            case 20:
                getView().showPending();
                break;
            case 21:
            case 22:
                // Codes 21 and 22 share the activation page: type 1 selects the express text,
                // remark is the tracking link, and only 21 disables the button.
                boolean isAddressStart = cardInfo.getType() == 1;
                String url = cardInfo.getRemark();
                getView().showActivation(isAddressStart, url, status == 21);
                break;
            case 23:
            case 30:
            case 31:
                // Codes 23, 30 and 31 load transactions first without dispatching errors. The
                // result then decides between the list, the PIN button and the empty message.
                loadCards(false);
                break;
            default:
                Logger.warn("CardUiStatus not handle. " + cardInfo.getIndex());
                break;
        }
    }

    private void loadCards(final boolean showloading) {
        // The callbacks read page when the reply arrives, so they see the value set by the latest
        // refresh or loadMore.
        cardRequest.loadList(new CardListUseCase.Params(cardInfo.getCardId(), page, 20), new UseCase.Callback<List<ProductInfo>>() {
            @Override
            public void onSuccess(List<ProductInfo> data) {
                showCards(data);
                getView().stopRefresh();
            }

            @Override
            public void onError(int code, String message) {
                if (page > 0) {
                    page -= 1;
                }
                getView().stopRefresh();
                // For the initial load, showloading is false, which suppresses the error event
                // while the refresh indicator is still stopped.
                if(showloading) {
                    getView().dispatchEvent(code, message);
                }
            }
        });
    }

    private void showCards(List<ProductInfo> data) {
        // After pages 0 and 1 of 20 items each, cards holds 40; a refresh that returns 5 items
        // clears it down to those 5.
        if (page == 0) {
            cards.clear();
        }
        if (CollectionUtils.isNotEmpty(data)) {
            cards.addAll(data);
        }
        // Only an empty accumulated list falls back to a message. Code 23 offers the PIN button,
        // 30 and 31 show the empty text, and any other code leaves the view unchanged.
        if (CollectionUtils.isEmpty(cards)) {
            switch (cardInfo.getIndex()) {
                case 23:
                    getView().showViewPin();
                    break;
                case 30:
                case 31:
                    getView().showEmpty();
                    break;
                default:
                    break;
            }

        }else {
             getView().showCardList(cards);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        cardRequest.cancel();
        activateRequest.cancel();
    }
}
