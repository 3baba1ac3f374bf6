/*
 * Declares Retrofit endpoints under the yub/ prefix, and every one parses into BaseDataResponse.
 * Most are GETs that send a query map and wrap a RespMbb payload. The two transfer POSTs take a
 * prebuilt OkHttp RequestBody instead of form fields, so the caller fixes its content type and
 * encoding. yubTransferOut and updateYubTos use the raw BaseDataResponse type, so their payload is
 * not tied to a RespMbb class. The agreement path is read by a GET and written by a POST that
 * sends only headers.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespMbb;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MbbApiService {

    @GET("yub/index")
    Observable<BaseDataResponse<RespMbb.IndexViewObject>> getYubIndex(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("yub/benefit/list")
    Observable<BaseDataResponse<RespMbb.BenefitDataObject>> getYubBenefitData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/trans/list")
    Observable<BaseDataResponse<RespMbb.TransformListObject>> getYubTransList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/trans/info")
    Observable<BaseDataResponse<RespMbb.IncomeInfoObject>> getYubIncomeInfoData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/seven/list")
    Observable<BaseDataResponse<RespMbb.SevenDeduceDataObject>> getYubSevenDeduceData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/per/coin")
    Observable<BaseDataResponse<RespMbb.PerCoinDataObject>> getYubPerCoinData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/income/effect")
    Observable<BaseDataResponse<RespMbb.TransLimitObject>> getYubIncomeVerifyData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * Retrofit sends a RequestBody as given, with its own media type, without running it through a
     * converter.
     */
    @POST("yub/trans/income")
    Observable<BaseDataResponse<RespMbb.IncomeInfoObject>> yubTransferIn(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("yub/trans/expend")
    Observable<BaseDataResponse> yubTransferOut(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("yub/agreement")
    Observable<BaseDataResponse<RespMbb.AgreementObject>> getYubTos(@HeaderMap Map<String, String> headers);

    @POST("yub/agreement")
    Observable<BaseDataResponse> updateYubTos(@HeaderMap Map<String, String> headers);

}
