/*
 * Retrofit interface in which each method describes one call to a path relative to the base url of
 * the endpoint that built it. Every call takes a header map, then either a query map for GET
 * reads, a path segment naming one order, advertisement or payment template, or a RequestBody for
 * writes. Each answers with a cold Observable of BaseDataResponse around a RespMtm, RespIm or
 * untyped payload. No request is sent until the Observable is subscribed, and each subscription
 * sends its own request.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespIm;
import com.bravelia.mobi.data.net.resp.RespMtm;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints of the OTC market service; every response comes wrapped in BaseDataResponse.
 */
public interface MtmApiService {

    /**
     * Query map entries become query parameters; Retrofit throws IllegalArgumentException when a
     * key or value in the map is null.
     */
    @GET("getOrderExtras")
    Observable<BaseDataResponse<RespMtm.OrderAndExtraListData>> getOrderExtras(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Market ads are queried with a POST body rather than query parameters, so the caller builds
     * the RequestBody, including its content type.
     */
    @POST("getMarketAds")
    Observable<BaseDataResponse<RespMtm.AdvertisementWrapperArrayData>> getMarketAds(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * orderId is substituted into the path and URL-encoded by Retrofit, so a slash in it cannot
     * reach a different path.
     */
    @GET("getOrder/{orderId}")
    Observable<BaseDataResponse<RespMtm.OrderWrapperData>> getOrder(@HeaderMap Map<String, String> headers, @Path("orderId") String orderId);

    @POST("createOrder")
    Observable<BaseDataResponse<RespMtm.OrderWrapperData>> createOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("getOrderNotableCount")
    Observable<BaseDataResponse<RespMtm.OrderNotableCountData>> getOrderNotableCount(@HeaderMap Map<String, String> headers);

    /**
     * Rate lookup parameters go in the query map, and the result arrives as a RespMtm.ExchangeRate
     * inside the envelope.
     */
    @GET("getCommonRate")
    Observable<BaseDataResponse<RespMtm.ExchangeRate>> getCommonRate(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("getOrderCancelInfo")
    Observable<BaseDataResponse<RespMtm.CustomerCancelInfoData>> getOrderCancelInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("canCreateOnlineAdv")
    Observable<BaseDataResponse<RespMtm.CanCreateOnlineAdvertisementConfigurationData>> canCreateOnlineAdv(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("canCreateAdvOrder")
    Observable<BaseDataResponse<RespMtm.CanCreateOrderData>> canCreateAdvOrder(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("getMtmSelfInfo")
    Observable<BaseDataResponse<RespMtm.CustomerInfoData>> getMtmSelfInfo(@HeaderMap Map<String, String> headers);

    @GET("getUserRelationShip")
    Observable<BaseDataResponse<RespMtm.CustomerInfoArrayData>> getUserRelationShip(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("getMtmOtherInfo")
    Observable<BaseDataResponse<RespMtm.CustomerInfoData>> getMtmOtherInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @HTTP(path = "deleteUserRelationShip", method = "DELETE", hasBody = true)
    Observable<BaseDataResponse<RespMtm.CustomerInfoData>> deleteUserRelationShip(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @PUT("updateUserOnlineStatus")
    Observable<BaseDataResponse<RespMtm.CustomerInfoData>> updateUserOnlineStatus(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("getPaymentTemplateInfo")
    Observable<BaseDataResponse<RespMtm.CustomerPaymentInfoTemplateArrayData>> getPaymentTemplateInfo(@HeaderMap Map<String, String> headers);

    @POST("createPaymentTemplateInfo")
    Observable<BaseDataResponse<RespMtm.CustomerPaymentInfoTemplateData>> createPaymentTemplateInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Deletes by a path id with no body, unlike deleteUserRelationShip, which sends its input in a
     * body.
     */
    @DELETE("deletePaymentTemplateInfo/{paymentId}")
    Observable<BaseDataResponse<RespMtm.CustomerPaymentInfoTemplateData>> deletePaymentTemplateInfo(@HeaderMap Map<String, String> headers, @Path("paymentId") String paymentId);

    /**
     * The id goes into the path and the RequestBody is sent as the PUT payload.
     */
    @PUT("updateAdvPaymentTemplateInfo/{paymentId}")
    Observable<BaseDataResponse<RespMtm.CustomerPaymentInfoTemplateData>> updateAdvPaymentTemplateInfo(@HeaderMap Map<String, String> headers, @Path("paymentId") String paymentId, @Body RequestBody body);

    @GET("getAdvPreCreateInfo")
    Observable<BaseDataResponse<RespMtm.AdvertisementPreCreationInfoData>> getAdvPreCreateInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("createAdv")
    Observable<BaseDataResponse<RespMtm.AdvertisementUpdateResultData>> createAdv(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Same path-plus-body shape as updateAdvPaymentTemplateInfo, keyed by advertisement id.
     */
    @PUT("updateAdv/{advertisementId}")
    Observable<BaseDataResponse<RespMtm.AdvertisementUpdateResultData>> updateAdv(@HeaderMap Map<String, String> headers, @Path("advertisementId") String advertisementId, @Body RequestBody body);

    @GET("getSingleAdv/{advertisementId}")
    Observable<BaseDataResponse<RespMtm.AdvertisementWrapperData>> getSingleAdv(@HeaderMap Map<String, String> headers, @Path("advertisementId") String advertisementId);

    @GET("getSelfAdvs")
    Observable<BaseDataResponse<RespMtm.AdvertisementArrayData>> getSelfAdvs(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @DELETE("deleteAdv/{advertisementId}")
    Observable<BaseDataResponse<RespMtm.AdvertisementData>> deleteAdv(@HeaderMap Map<String, String> headers, @Path("advertisementId") String advertisementId);

    /**
     * Unlike deleteAdv, deactivation takes its input in a body and has no path id.
     */
    @PUT("deactivateAdv")
    Observable<BaseDataResponse<RespMtm.AdvertisementData>> deactivateAdv(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("getOtherAds")
    Observable<BaseDataResponse<RespMtm.AdvertisementArrayData>> getOtherAds(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The order actions here all POST a body and answer with the same OrderWrapperData type as
     * getOrder and createOrder.
     */
    @POST("orderAppeal")
    Observable<BaseDataResponse<RespMtm.OrderWrapperData>> orderAppeal(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("opVoidOrder")
    Observable<BaseDataResponse<RespMtm.OrderWrapperData>> opVoidOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("opOrderReleaseCoin")
    Observable<BaseDataResponse<RespMtm.OrderWrapperData>> opOrderReleaseCoin(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Takes headers only, so the request carries no query parameters.
     */
    @GET("getOrderComplaint")
    Observable<BaseDataResponse<RespMtm.OrderComplaintListTypeData>> getOrderComplaint(@HeaderMap Map<String, String> headers);

    /**
     * Multipart upload; the category goes in the query.
     */
    @Multipart
    @POST("uploadFile")
    Observable<BaseDataResponse<RespMtm.UploadResultData>> uploadFile(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part file, @QueryMap Map<String, String> params);

    @POST("remarkOrder")
    Observable<BaseDataResponse<RespMtm.OrderWrapperData>> remarkOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Configuration is read with POST, so callers must supply a RequestBody even though this is a
     * read.
     */
    @POST("getCommonConfig")
    Observable<BaseDataResponse<RespMtm.CommonSupportedData>> getCommonConfig(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("getMarketAdsPageConfig")
    Observable<BaseDataResponse<RespMtm.AdvertisementMarketConfigData>> getMarketAdsPageConfig(@HeaderMap Map<String, String> headers);

    /**
     * The only call here whose payload type comes from RespIm rather than RespMtm.
     */
    @GET("getImAccount")
    Observable<BaseDataResponse<RespIm.ImAccount>> getImAccount(@HeaderMap Map<String, String> headers);

    @GET("getUserTos")
    Observable<BaseDataResponse<RespMtm.UserTosData>> getUserTos(@HeaderMap Map<String, String> headers);

    /**
     * Raw BaseDataResponse with no type argument, so the payload has no declared type.
     */
    @POST("updateUserTos")
    Observable<BaseDataResponse> updateUserTos(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
