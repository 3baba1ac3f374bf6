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

import rx.c_2;

/**
 * Calls under the yub path; every response comes wrapped in BaseDataResponse.
 */
public interface MbbApiService {

    @GET("yub/index")
    c_2<BaseDataResponse<RespMbb.IndexViewObject>> getYubIndex(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("yub/benefit/list")
    c_2<BaseDataResponse<RespMbb.BenefitDataObject>> getYubBenefitData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/trans/list")
    c_2<BaseDataResponse<RespMbb.TransformListObject>> getYubTransList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/trans/info")
    c_2<BaseDataResponse<RespMbb.IncomeInfoObject>> getYubIncomeInfoData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/seven/list")
    c_2<BaseDataResponse<RespMbb.SevenDeduceDataObject>> getYubSevenDeduceData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/per/coin")
    c_2<BaseDataResponse<RespMbb.PerCoinDataObject>> getYubPerCoinData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("yub/income/effect")
    c_2<BaseDataResponse<RespMbb.TransLimitObject>> getYubIncomeVerifyData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * Sends a RequestBody built by the caller rather than form fields, so its content type is set
     * there.
     */
    @POST("yub/trans/income")
    c_2<BaseDataResponse<RespMbb.IncomeInfoObject>> yubTransferIn(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Raw BaseDataResponse: the payload is not typed, so only the status fields are expected to be
     * used.
     */
    @POST("yub/trans/expend")
    c_2<BaseDataResponse> yubTransferOut(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("yub/agreement")
    c_2<BaseDataResponse<RespMbb.AgreementObject>> getYubTos(@HeaderMap Map<String, String> headers);

    /**
     * Sends headers only, with no body.
     */
    @POST("yub/agreement")
    c_2<BaseDataResponse> updateYubTos(@HeaderMap Map<String, String> headers);

}
