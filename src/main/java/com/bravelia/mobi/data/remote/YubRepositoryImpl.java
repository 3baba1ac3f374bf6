/*
 * Groups the remote calls behind FinanceApi into four kinds: per-coin index queries, reading and
 * updating the agreement, a paged transaction list, and transfer and lookup calls. The methods
 * share no state apart from the singleton instance, so each call stands alone and this code needs
 * no order between them. Transfer-out calls resolve to EmptyEntity, while transfer-in calls and
 * order lookups all resolve to Timestamps through mapIncomeInfo. clearCache and fetchProfiles send
 * form headers; every other method sends plain headers.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.MbbResponseMapper;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.data.model.content.Category;
import com.bravelia.mobi.data.model.content.Count;
import com.bravelia.mobi.data.model.content.Menu;
import com.bravelia.mobi.data.model.content.Record;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.WalletParams;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespMbb;
import com.bravelia.mobi.data.repository.FinanceApi;

import rx.Observable;
import rx.functions.Func1;

/**
 * Remote-only implementation of FinanceApi. Every method builds one request through
 * ApiManager.getMbbApiService() and maps the response envelope with MbbResponseMapper, so callers get domain
 * models and never the raw response types.
 */
public class YubRepositoryImpl implements FinanceApi {
    /**
     * Null until the first getInstance call, and the same object after that.
     */
    private static YubRepositoryImpl instance;

    private YubRepositoryImpl() {}

    /**
     * Uses double-checked locking: the unlocked check skips the monitor once the instance exists,
     * and the locked check keeps two racing first callers from each building one.
     */
    public static YubRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (YubRepositoryImpl.class) {
                if (instance == null) {
                    instance = new YubRepositoryImpl();
                }
            }
        }
        return instance;
    }

    // ========== Index 首页 ==========

    @Override
    public Observable<Details> fetchDetails(String coin) {
        // Nothing is sent until the returned Observable is subscribed; the mapper then runs on each
        // response, on whatever thread delivers it.
        return ApiManager.getMbbApiService()
                .getYubIndex(HttpHeaders.plainHeaders(),
                        WalletParams.currencyParams(coin))
                .map(new Func1<BaseDataResponse<RespMbb.IndexViewObject>, Details>() {
                    // MbbResponseMapper.mapIndexView turns the index envelope into the Details
                    // model given to subscribers.
                    @Override
                    public Details call(BaseDataResponse<RespMbb.IndexViewObject> response) {
                        return MbbResponseMapper.mapIndexView(response);
                    }
                });
    }

    /**
     * Takes the same single coin string as fetchDetails, but builds its query with
     * currencyDetailParams and maps the benefit-data response into Section.
     */
    @Override
    public Observable<Section> fetchSection(String coin) {
        return ApiManager.getMbbApiService()
                .getYubBenefitData(HttpHeaders.plainHeaders(),
                        WalletParams.currencyDetailParams(coin))
                .map(new Func1<BaseDataResponse<RespMbb.BenefitDataObject>, Section>() {
                    @Override
                    public Section call(BaseDataResponse<RespMbb.BenefitDataObject> response) {
                        return MbbResponseMapper.mapBenefitData(response);
                    }
                });
    }

    /**
     * The coin goes through currencyListParams, and the per-coin response is mapped into Category.
     */
    @Override
    public Observable<Category> fetchCategory(String coin) {
        return ApiManager.getMbbApiService()
                .getYubPerCoinData(HttpHeaders.plainHeaders(),
                        WalletParams.currencyListParams(coin))
                .map(new Func1<BaseDataResponse<RespMbb.PerCoinDataObject>, Category>() {
                    @Override
                    public Category call(BaseDataResponse<RespMbb.PerCoinDataObject> response) {
                        return MbbResponseMapper.mapPerCoinData(response);
                    }
                });
    }

    /**
     * The coin goes through currencyRateParams to the seven-deduce endpoint, and
     * mapSevenDeduceData produces the Menu.
     */
    @Override
    public Observable<Menu> fetchMenu(String coin) {
        return ApiManager.getMbbApiService()
                .getYubSevenDeduceData(HttpHeaders.plainHeaders(),
                        WalletParams.currencyRateParams(coin))
                .map(new Func1<BaseDataResponse<RespMbb.SevenDeduceDataObject>, Menu>() {
                    @Override
                    public Menu call(BaseDataResponse<RespMbb.SevenDeduceDataObject> response) {
                        return MbbResponseMapper.mapSevenDeduceData(response);
                    }
                });
    }

    // ========== Agreement 协议 ==========

    @Override
    public Observable<Count> fetchCount() {
        // Takes no arguments, so the request carries only the plain headers, and the agreement
        // response is mapped into Count.
        return ApiManager.getMbbApiService()
                .getYubTos(HttpHeaders.plainHeaders())
                .map(new Func1<BaseDataResponse<RespMbb.AgreementObject>, Count>() {
                    @Override
                    public Count call(BaseDataResponse<RespMbb.AgreementObject> response) {
                        return MbbResponseMapper.mapAgreement(response);
                    }
                });
    }

    @Override
    public Observable<EmptyEntity> clearCache() {
        // Sends only form headers to the agreement update endpoint, with no body parameters. The
        // response is declared as a raw BaseDataResponse with no payload type, and mapEmptyResult
        // reduces it to an EmptyEntity.
        return ApiManager.getMbbApiService()
                .updateYubTos(HttpHeaders.formHeaders())
                .map(new Func1<BaseDataResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseDataResponse response) {
                        return MbbResponseMapper.mapEmptyResult(response);
                    }
                });
    }

    // ========== Transaction 交易 ==========

    @Override
    public Observable<TaggedListResponse<Profile>> fetchProfiles(String coin, String queryTime, int page, int pageSize) {
        // Paging is passed straight through. page, pageSize and queryTime are not checked here, so
        // any range rules are left to WalletParams or the server.
        return ApiManager.getMbbApiService()
                .getYubTransList(HttpHeaders.formHeaders(),
                        WalletParams.transactionListParams(coin, queryTime, page, pageSize))
                .map(new Func1<BaseDataResponse<RespMbb.TransformListObject>, TaggedListResponse<Profile>>() {
                    @Override
                    public TaggedListResponse<Profile> call(BaseDataResponse<RespMbb.TransformListObject> response) {
                        // mapTransformList turns the transaction list envelope into a
                        // TaggedListResponse of Profile items for the requested page.
                        return MbbResponseMapper.mapTransformList(response);
                    }
                });
    }

    /**
     * Sends the same body shape as fetchTimestamps (transferBody with otcQty) but to the transfer-out
     * endpoint. The pay password goes into the request body as given.
     */
    @Override
    public Observable<EmptyEntity> removeProfile(String coin, String otcQty, String payPassword) {
        // coin, otcQty and payPassword are handed to transferBody unparsed, so any formatting of
        // the amount string is up to the caller.
        return ApiManager.getMbbApiService()
                .yubTransferOut(HttpHeaders.plainHeaders(),
                        WalletParams.transferBody(coin, otcQty, payPassword))
                .map(new Func1<BaseDataResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseDataResponse response) {
                        return MbbResponseMapper.mapEmptyResult(response);
                    }
                });
    }

    /**
     * Same endpoint as removeProfile; the only difference is that the body is built by withdrawBody
     * instead of transferBody.
     */
    @Override
    public Observable<EmptyEntity> updateProfile(String coin, String quantity, String payPassword) {
        // The quantity string goes through withdrawBody. Apart from the body builder, the request
        // and its EmptyEntity result are the same as in removeProfile.
        return ApiManager.getMbbApiService()
                .yubTransferOut(HttpHeaders.plainHeaders(),
                        WalletParams.withdrawBody(coin, quantity, payPassword))
                .map(new Func1<BaseDataResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseDataResponse response) {
                        return MbbResponseMapper.mapEmptyResult(response);
                    }
                });
    }

    /**
     * Returns Timestamps mapped from the same income-info response type that fetchTimestampsById uses,
     * so a transfer in yields the same model as looking up an order.
     */
    @Override
    public Observable<Timestamps> fetchTimestamps(String coin, String otcQty, String payPassword) {
        // The transfer-in endpoint returns an income-info payload instead of an empty result, so
        // subscribers get a Timestamps describing the transfer.
        return ApiManager.getMbbApiService()
                .yubTransferIn(HttpHeaders.plainHeaders(),
                        WalletParams.transferBody(coin, otcQty, payPassword))
                .map(new Func1<BaseDataResponse<RespMbb.IncomeInfoObject>, Timestamps>() {
                    @Override
                    public Timestamps call(BaseDataResponse<RespMbb.IncomeInfoObject> response) {
                        return MbbResponseMapper.mapIncomeInfo(response);
                    }
                });
    }

    /**
     * Same endpoint as fetchTimestamps, with the body built by withdrawBody instead of transferBody.
     */
    @Override
    public Observable<Timestamps> saveTimestamps(String coin, String quantity, String payPassword) {
        // Sends a transfer-in request built by withdrawBody and returns the mapped Timestamps;
        // nothing is stored locally.
        return ApiManager.getMbbApiService()
                .yubTransferIn(HttpHeaders.plainHeaders(),
                        WalletParams.withdrawBody(coin, quantity, payPassword))
                .map(new Func1<BaseDataResponse<RespMbb.IncomeInfoObject>, Timestamps>() {
                    @Override
                    public Timestamps call(BaseDataResponse<RespMbb.IncomeInfoObject> response) {
                        return MbbResponseMapper.mapIncomeInfo(response);
                    }
                });
    }

    @Override
    public Observable<Record> fetchRecord(String coin) {
        // The coin goes through walletCurrencyParams to the income-verify endpoint, and the
        // transfer-limit payload is mapped into Record by mapTransLimit.
        return ApiManager.getMbbApiService()
                .getYubIncomeVerifyData(HttpHeaders.plainHeaders(),
                        WalletParams.walletCurrencyParams(coin))
                .map(new Func1<BaseDataResponse<RespMbb.TransLimitObject>, Record>() {
                    @Override
                    public Record call(BaseDataResponse<RespMbb.TransLimitObject> response) {
                        return MbbResponseMapper.mapTransLimit(response);
                    }
                });
    }

    @Override
    public Observable<Timestamps> fetchTimestampsById(String orderId) {
        // Looks up one order by passing orderId through transactionParams, and maps the same
        // income-info response type used by the transfer-in calls.
        return ApiManager.getMbbApiService()
                .getYubIncomeInfoData(HttpHeaders.plainHeaders(),
                        WalletParams.transactionParams(orderId))
                .map(new Func1<BaseDataResponse<RespMbb.IncomeInfoObject>, Timestamps>() {
                    @Override
                    public Timestamps call(BaseDataResponse<RespMbb.IncomeInfoObject> response) {
                        return MbbResponseMapper.mapIncomeInfo(response);
                    }
                });
    }
}
