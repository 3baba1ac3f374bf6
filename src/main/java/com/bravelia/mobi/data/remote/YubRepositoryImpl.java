package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper2;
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
import com.bravelia.mobi.data.net.ApiServices;
import com.bravelia.mobi.data.net.RequestHeaders;
import com.bravelia.mobi.data.net.params.YubParams;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespMbb;
import com.bravelia.mobi.data.repository.FinanceApi;

import rx.c_2;
import rx.functions.Func1;

/**
 * Remote-only implementation of FinanceApi. Every method builds one request through
 * ApiServices.yubApi() and maps the response envelope with ResponseMapper2, so callers get domain
 * models and never the raw response types.
 */
public class YubRepositoryImpl implements FinanceApi {
    private static YubRepositoryImpl instance;

    private YubRepositoryImpl() {}

    /**
     * Double-checked lazy singleton. The field is not volatile, so the second null check inside
     * the lock is what stops two threads from each building an instance; the outer check only
     * skips the lock once the instance exists.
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
    public c_2<Details> fetchIndex(String coin) {
        // Nothing is sent until the returned c_2 is subscribed; the mapper then runs on each
        // response, on whatever thread delivers it.
        return ApiServices.yubApi()
                .getYubIndex(RequestHeaders.standard(),
                        YubParams.currencyParams(coin))
                .d(new Func1<BaseDataResponse<RespMbb.IndexViewObject>, Details>() {
                    @Override
                    public Details call(BaseDataResponse<RespMbb.IndexViewObject> response) {
                        return ResponseMapper2.mapIndexView(response);
                    }
                });
    }

    @Override
    public c_2<Section> fetchBenefitData(String coin) {
        return ApiServices.yubApi()
                .getYubBenefitData(RequestHeaders.standard(),
                        YubParams.currencyDetailParams(coin))
                .d(new Func1<BaseDataResponse<RespMbb.BenefitDataObject>, Section>() {
                    @Override
                    public Section call(BaseDataResponse<RespMbb.BenefitDataObject> response) {
                        return ResponseMapper2.mapBenefitData(response);
                    }
                });
    }

    @Override
    public c_2<Category> fetchPerCoinData(String coin) {
        return ApiServices.yubApi()
                .getYubPerCoinData(RequestHeaders.standard(),
                        YubParams.currencyListParams(coin))
                .d(new Func1<BaseDataResponse<RespMbb.PerCoinDataObject>, Category>() {
                    @Override
                    public Category call(BaseDataResponse<RespMbb.PerCoinDataObject> response) {
                        return ResponseMapper2.mapPerCoinData(response);
                    }
                });
    }

    @Override
    public c_2<Menu> fetchSevenDeduceData(String coin) {
        return ApiServices.yubApi()
                .getYubSevenDeduceData(RequestHeaders.standard(),
                        YubParams.currencyRateParams(coin))
                .d(new Func1<BaseDataResponse<RespMbb.SevenDeduceDataObject>, Menu>() {
                    @Override
                    public Menu call(BaseDataResponse<RespMbb.SevenDeduceDataObject> response) {
                        return ResponseMapper2.mapSevenDeduceData(response);
                    }
                });
    }

    // ========== Agreement 协议 ==========

    @Override
    public c_2<Count> fetchTos() {
        return ApiServices.yubApi()
                .getYubTos(RequestHeaders.standard())
                .d(new Func1<BaseDataResponse<RespMbb.AgreementObject>, Count>() {
                    @Override
                    public Count call(BaseDataResponse<RespMbb.AgreementObject> response) {
                        return ResponseMapper2.mapAgreement(response);
                    }
                });
    }

    /**
     * Marking the terms as accepted uses the extended headers, while fetching them uses the
     * standard ones. Keep that difference when moving either call.
     */
    @Override
    public c_2<EmptyEntity> updateTos() {
        // The raw BaseDataResponse is mapped to EmptyEntity, so callers learn only whether the
        // call completed, not what data came back.
        return ApiServices.yubApi()
                .updateYubTos(RequestHeaders.extended())
                .d(new Func1<BaseDataResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseDataResponse response) {
                        return ResponseMapper2.mapEmptyResult(response);
                    }
                });
    }

    // ========== Transaction 交易 ==========

    @Override
    public c_2<TaggedListResponse<Profile>> fetchTransList(String coin, String queryTime, int page, int pageSize) {
        // Paging is passed straight through. page, pageSize and queryTime are not checked here, so
        // any range rules are left to YubParams or the server.
        return ApiServices.yubApi()
                .getYubTransList(RequestHeaders.extended(),
                        YubParams.transactionListParams(coin, queryTime, page, pageSize))
                .d(new Func1<BaseDataResponse<RespMbb.TransformListObject>, TaggedListResponse<Profile>>() {
                    @Override
                    public TaggedListResponse<Profile> call(BaseDataResponse<RespMbb.TransformListObject> response) {
                        return ResponseMapper2.mapTransformList(response);
                    }
                });
    }

    /**
     * Sends the same body shape as transferIn (transferBody with otcQty) but to the transfer-out
     * endpoint. The pay password goes into the request body as given.
     */
    @Override
    public c_2<EmptyEntity> transferOut(String coin, String otcQty, String payPassword) {
        return ApiServices.yubApi()
                .yubTransferOut(RequestHeaders.standard(),
                        YubParams.transferBody(coin, otcQty, payPassword))
                .d(new Func1<BaseDataResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseDataResponse response) {
                        return ResponseMapper2.mapEmptyResult(response);
                    }
                });
    }

    /**
     * Same endpoint as transferOut; the only difference is that the body is built by withdrawBody
     * instead of transferBody.
     */
    @Override
    public c_2<EmptyEntity> transferOutAlt(String coin, String quantity, String payPassword) {
        return ApiServices.yubApi()
                .yubTransferOut(RequestHeaders.standard(),
                        YubParams.withdrawBody(coin, quantity, payPassword))
                .d(new Func1<BaseDataResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseDataResponse response) {
                        return ResponseMapper2.mapEmptyResult(response);
                    }
                });
    }

    /**
     * Returns Timestamps mapped from the same income-info response type that fetchIncomeInfo uses,
     * so a transfer in yields the same model as looking up an order.
     */
    @Override
    public c_2<Timestamps> transferIn(String coin, String otcQty, String payPassword) {
        return ApiServices.yubApi()
                .yubTransferIn(RequestHeaders.standard(),
                        YubParams.transferBody(coin, otcQty, payPassword))
                .d(new Func1<BaseDataResponse<RespMbb.IncomeInfoObject>, Timestamps>() {
                    @Override
                    public Timestamps call(BaseDataResponse<RespMbb.IncomeInfoObject> response) {
                        return ResponseMapper2.mapIncomeInfo(response);
                    }
                });
    }

    /**
     * Same endpoint as transferIn, with the body built by withdrawBody instead of transferBody.
     */
    @Override
    public c_2<Timestamps> transferInAlt(String coin, String quantity, String payPassword) {
        return ApiServices.yubApi()
                .yubTransferIn(RequestHeaders.standard(),
                        YubParams.withdrawBody(coin, quantity, payPassword))
                .d(new Func1<BaseDataResponse<RespMbb.IncomeInfoObject>, Timestamps>() {
                    @Override
                    public Timestamps call(BaseDataResponse<RespMbb.IncomeInfoObject> response) {
                        return ResponseMapper2.mapIncomeInfo(response);
                    }
                });
    }

    /**
     * The response is TransLimitObject but is mapped to Record through mapTransLimit. Keep these
     * three types aligned if any of them changes.
     */
    @Override
    public c_2<Record> fetchIncomeVerify(String coin) {
        return ApiServices.yubApi()
                .getYubIncomeVerifyData(RequestHeaders.standard(),
                        YubParams.walletCurrencyParams(coin))
                .d(new Func1<BaseDataResponse<RespMbb.TransLimitObject>, Record>() {
                    @Override
                    public Record call(BaseDataResponse<RespMbb.TransLimitObject> response) {
                        return ResponseMapper2.mapTransLimit(response);
                    }
                });
    }

    /**
     * Looks up an order by its id through transactionParams, with no coin parameter, unlike the
     * other calls here.
     */
    @Override
    public c_2<Timestamps> fetchIncomeInfo(String orderId) {
        return ApiServices.yubApi()
                .getYubIncomeInfoData(RequestHeaders.standard(),
                        YubParams.transactionParams(orderId))
                .d(new Func1<BaseDataResponse<RespMbb.IncomeInfoObject>, Timestamps>() {
                    @Override
                    public Timestamps call(BaseDataResponse<RespMbb.IncomeInfoObject> response) {
                        return ResponseMapper2.mapIncomeInfo(response);
                    }
                });
    }
}
