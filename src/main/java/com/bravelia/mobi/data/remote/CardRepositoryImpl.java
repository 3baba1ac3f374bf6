/*
 * Sends the card screens' requests to the main API service and returns models built by
 * ResponseMapper. The card list and the supported countries take no input, while a debit-card
 * order and the order list are scoped by a two-letter country code. The three card actions target
 * one card number, and ResponseMapper.toCardDetail maps each reply, so all three yield the same
 * OrderDetail shape. Instances come only from getInstance.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.KycParams;
import com.bravelia.mobi.data.repository.MarketApi;

import rx.Observable;

/**
 * Singleton MarketApi for card endpoints. Every request sends formHeaders, and each reply is
 * passed to a ResponseMapper method.
 */
public class CardRepositoryImpl implements MarketApi {

    private static CardRepositoryImpl instance;

    private CardRepositoryImpl() {
    }

    /**
     * Builds the instance lazily; the null check is repeated inside the lock so a thread that
     * waited there returns the existing instance instead of creating another.
     */
    public static CardRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (CardRepositoryImpl.class) {
                if (instance == null) {
                    instance = new CardRepositoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<OrderSummary>> fetchOrderSummaries() {
        return ApiManager.getApiService().getCardDetail(HttpHeaders.formHeaders())
                .map((cards) -> ResponseMapper.toCardList(cards));
    }

    @Override
    public Observable<ListResponse<Message2>> fetchMessages() {
        return ApiManager.getApiService().getCardCountryList(HttpHeaders.formHeaders())
                .map((cardCountryList) -> ResponseMapper.toCardCountryList(cardCountryList));
    }

    /**
     * All eleven KYC fields are Strings, so KycParams.kycParams must get them in this exact order,
     * and a swapped pair would still compile; countryAlpha2 is sent apart from that body.
     */
    @Override
    public Observable<EmptyEntity> submitOrder(String countryAlpha2, String displayName,
                                          String embossedName, String email,
                                          String nationality, String birthday,
                                          String country, String address,
                                          String postCode, String state,
                                          String city, String idDoc) {
        return ApiManager.getApiService().createDebitCardOrder(HttpHeaders.formHeaders(),
                countryAlpha2, KycParams.kycParams(displayName, embossedName, email, nationality,
                        birthday, country, address, postCode, state, city, idDoc))
                .map((respBase) -> ResponseMapper.toBaseResult(respBase));
    }

    /**
     * page and pageSize go to KycParams.pagedParams unchanged, with no range check here, so the
     * caller must use the page numbering the server expects.
     */
    @Override
    public Observable<ListResponse<ProductInfo>> fetchProducts(String countryAlpha2, int page,
                                                      int pageSize) {
        return ApiManager.getApiService().getCardOrderList(HttpHeaders.formHeaders(),
                countryAlpha2, KycParams.pagedParams(page, pageSize))
                .map((cardOrders) -> ResponseMapper.toCardOrderList(cardOrders));
    }

    @Override
    public Observable<OrderDetail> fetchOrderDetail(String number, String pin) {
        // The card number is passed through KycParams.maskNumber before it goes to the service,
        // while fetchOrderDetailFlagged and fetchOrderDetailByIndex pass their number as given.
        return ApiManager.getApiService().activateCard(HttpHeaders.formHeaders(),
                KycParams.maskNumber(number), KycParams.pinParams(pin))
                .map((cardDetail) -> ResponseMapper.toCardDetail(cardDetail));
    }

    /**
     * The signature lists the flag before the number, but the service call takes the number first,
     * followed by the flag wrapped by KycParams.autoSwitchParams.
     */
    @Override
    public Observable<OrderDetail> fetchOrderDetailFlagged(boolean auto, String number) {
        return ApiManager.getApiService().autoSwitch(HttpHeaders.formHeaders(),
                number, KycParams.autoSwitchParams(auto))
                .map((cardDetail) -> ResponseMapper.toCardDetail(cardDetail));
    }

    /**
     * status is sent as given through KycParams.statusParams; no value is checked here.
     */
    @Override
    public Observable<OrderDetail> fetchOrderDetailByIndex(int status, String cardNo) {
        return ApiManager.getApiService().blockCard(HttpHeaders.formHeaders(),
                cardNo, KycParams.statusParams(status))
                .map((cardDetail) -> ResponseMapper.toCardDetail(cardDetail));
    }
}
