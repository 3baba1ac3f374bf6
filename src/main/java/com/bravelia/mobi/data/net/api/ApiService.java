/*
 * Declares the server endpoints as Retrofit methods that Retrofit turns into HTTP calls against
 * its base URL. Because every method returns rx.Observable, the Retrofit instance needs an RxJava
 * 1 call adapter. Reads send parameters as @QueryMap entries, most writes send @FieldMap entries
 * as a form-encoded body, image uploads send multipart parts, and @Path arguments fill the braced
 * URL segments. Responses are converted into per-area response classes, into BaseResponse when
 * only a status comes back, or are left as JsonElement or a streamed body. Retrofit rejects null
 * keys or values in header, query and field maps, so callers must leave such entries out.
 */
package com.bravelia.mobi.data.net.api;

import com.bravelia.mobi.data.model.ItemIndex;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespAccount;
import com.bravelia.mobi.data.net.resp.RespAuth;
import com.bravelia.mobi.data.net.resp.RespCandy;
import com.bravelia.mobi.data.net.resp.RespCard;
import com.bravelia.mobi.data.net.resp.RespCommon;
import com.bravelia.mobi.data.net.resp.RespKyc;
import com.bravelia.mobi.data.net.resp.RespMessage;
import com.bravelia.mobi.data.net.resp.RespOther;
import com.bravelia.mobi.data.net.resp.RespTransfer;
import com.bravelia.mobi.data.net.resp.RespUser;
import com.bravelia.mobi.data.net.resp.RespWallet;
import com.bravelia.mobi.data.net.resp.RespWeb;
import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit endpoints; each call takes a header map built by the caller and returns an rx Observable of
 * the parsed response.
 */
public interface ApiService {

    /**
     * The query map becomes URL query parameters; an empty map adds none, so the request is just
     * the bare path.
     */
    @GET("public/version")
    Observable<RespOther.VersionUpdate> checkVersionUpdate(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("public/country")
    Observable<RespOther.CountryList> getCountryList(@HeaderMap Map<String, String> headers);

    @GET("public/currency")
    Observable<RespOther.CurrencyList> getCurrencyList(@HeaderMap Map<String, String> headers);

    @GET("wallet/button")
    Observable<RespOther.CurrencyConfigList> getCurrencyConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /** 获取汇率 */
    @GET("transfer/rates")
    Observable<RespTransfer.CurrencyRates> getRates(@HeaderMap Map<String, String> headers, @QueryMap
            Map<String,
                    String> params);

    /** 获取汇率 By Code*/
    @GET("transfer/exchange/rate/{symbol}")
    Observable<RespTransfer.CurrencyRate> getRate(@HeaderMap Map<String, String> headers, @Path("symbol")
            String symbol);

    /** 获取费用 */
    @GET("transfer/fees")
    Observable<RespTransfer.Fees> getFees(@HeaderMap Map<String, String> headers, @QueryMap Map<String,
            String> params);

    /**
     * The argument named params is not a map but the currency code that fills the {currency_code}
     * segment, and this POST sends no body.
     */
    @POST("address/{currency_code}")
    Observable<RespCommon.Address> createUserAddress(@HeaderMap Map<String, String> headers, @Path("currency_code") String params);

    /**
     * The currency code goes into the URL path while the order details are sent as form fields in
     * the body.
     */
    @POST("transfer/{currencyCode}/send")
    @FormUrlEncoded
    Observable<RespTransfer.SendOrder> createSendOrder(@HeaderMap Map<String, String> headers, @Path("currencyCode") String currencyCode, @FieldMap Map<String, String> params);

    @POST("web/hash_code")
    @FormUrlEncoded
    Observable<BaseResponse> addWebHashCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * This DELETE carries no body or parameters, so only the headers accompany the request on the
     * same path that addWebHashCode posts to.
     */
    @DELETE("web/hash_code")
    Observable<BaseResponse> deleteWebHashCode(@HeaderMap Map<String, String> headers);

    @GET("web/clients")
    Observable<RespWeb.WebClient> getWebLoginClients(@HeaderMap Map<String, String> headers);

    @POST("web/hash_code/confirm")
    @FormUrlEncoded
    Observable<BaseResponse> confirmWebLogin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /** 认证相关 */
    @POST("auth/mobile")
    @FormUrlEncoded
    Observable<RespAuth.AuthMobile> authMobile(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/verify_code")
    @FormUrlEncoded
    Observable<BaseResponse> authVerifyCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/send_verify_code")
    @FormUrlEncoded
    Observable<BaseResponse> authSendVerifyCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/set_pin")
    @FormUrlEncoded
    Observable<BaseResponse> authSetPin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);


    @POST("auth/key/receive")
    @FormUrlEncoded
    Observable<BaseResponse> authKeyReceive(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Unlike its neighbours, this POST parses into ItemIndex from the model package rather than
     * into a response class.
     */
    @POST("localization/update")
    @FormUrlEncoded
    Observable<ItemIndex> localizationUpdate(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/verify_pin")
    @FormUrlEncoded
    Observable<RespAuth.AuthVerifyPin> authVerifyPin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("oauth/authorize")
    @FormUrlEncoded
    Observable<RespAuth.TokenInfo> oAuthorize(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("user/pin/check")
    @FormUrlEncoded
    Observable<BaseResponse> pinCheck(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * A POST with no parameters, so Retrofit sends it with an empty body.
     */
    @POST("auth/signout")
    Observable<BaseResponse> userSignOut(@HeaderMap Map<String, String> headers);

    @GET("user/pin/forget")
    Observable<RespAuth.PinForgetTimer> pinForgetTimer(@HeaderMap Map<String, String> headers);

    @POST("user/pin/validate")
    @FormUrlEncoded
    Observable<BaseResponse> pinValidate(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @PUT("user/pin")
    @FormUrlEncoded
    Observable<BaseResponse> resetPin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * The GET here and the POST below share the wallets path and both parse into WalletList, so
     * adding wallets returns the list in the same shape as fetching it.
     */
    @GET("wallets")
    Observable<RespWallet.WalletList> getWallets(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("wallets")
    Observable<RespWallet.WalletList> addWallets(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * The currency code in the path selects which wallet is removed; no body is sent.
     */
    @DELETE("wallet/{currencyCode}")
    Observable<BaseResponse> deleteWallet(@HeaderMap Map<String, String> headers, @Path("currencyCode") String currencyCode);

    @FormUrlEncoded
    @HTTP(path="user/friend", method="DELETE", hasBody=true)
    Observable<BaseResponse> deleteMobiContact(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Same DELETE-with-body pattern as deleteMobiContact, aimed at the user/touchID path.
     */
    @FormUrlEncoded
    @HTTP(path="user/touchID", method="DELETE", hasBody=true)
    Observable<BaseResponse> deleteUserTouchID(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/friend")
    Observable<RespUser.FriendList> getMobiContacts(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The path segment is the caller's most recent friend id, so this call has no query map and
     * relies on that id alone.
     */
    @GET("user/friend/{friendid}")
    Observable<RespUser.FriendList> getUpdatedMobiContacts(@HeaderMap Map<String, String> headers, @Path("friendid") String mostRecentFriendId);

    /**
     * POST adds and the PUT below edits on the same user/friend path; only the add parses into a
     * typed result.
     */
    @FormUrlEncoded
    @POST("user/friend")
    Observable<RespUser.AddFriend> addMobiContact(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("user/friend")
    Observable<BaseResponse> editMobiContact(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downLoadByUrl(@Url String url);

    @GET("user/chatroom/{chat_room_code}")
    Observable<RespCommon.ChatRoomConfig> getChatRoomConfig(@HeaderMap Map<String, String> headers, @Path("chat_room_code") String chat_room_code);

    /**
     * 获取指定钱包信息
     */
    @GET("wallet/{currencyCode}")
    Observable<RespWallet.Wallet> getWallet(@HeaderMap Map<String, String> headers, @Path("currencyCode") String currencyCode);

    /**
     * 获取卡片列表
     */
    @GET("cards")
    Observable<RespCard.CardList> getCardDetail(@HeaderMap Map<String, String> headers);

    /**
     * 创建借记卡订单
     */
    @FormUrlEncoded
    @POST("card/{cardGoodsId}")
    Observable<BaseResponse> createDebitCardOrder(@HeaderMap Map<String, String> headers, @Path("cardGoodsId") String cardGoodsId, @FieldMap Map<String, String> params);

    /**
     * 激活卡片
     */
    @FormUrlEncoded
    @POST("card/{cardIdOrPan}/activate")
    Observable<RespCard.CardDetail> activateCard(@HeaderMap Map<String, String> headers, @Path("cardIdOrPan") String cardIdOrPan, @FieldMap Map<String, String> params);

    /**
     * 获取卡订单列表
     */
    @GET("card/{cardId}/orders")
    Observable<RespCard.CardOrderList> getCardOrderList(@HeaderMap Map<String, String> headers, @Path("cardId") String cardId, @QueryMap Map<String, String> queryMap);
    /**
     * 卡片设置
     */
    @FormUrlEncoded
    @POST("card/{cardId}/setting")
    Observable<RespCard.CardDetail> autoSwitch(@HeaderMap Map<String, String> headers, @Path("cardId") String cardId, @FieldMap Map<String, String> params);
    /**
     * 冻结卡片
     */
    @FormUrlEncoded
    @POST("card/{cardId}/block")
    Observable<RespCard.CardDetail> blockCard(@HeaderMap Map<String, String> headers, @Path("cardId") String cardId, @FieldMap Map<String, String> params);
    /**
     * 获取可开卡国家
     */
    @GET("card/countries")
    Observable<RespCard.CardCountryList> getCardCountryList(@HeaderMap Map<String, String> headers);

    /**
     * 获取用户配置
     */
    @GET("user/configuration")
    Observable<RespUser.Configuration> getUserConfiguration(@HeaderMap Map<String, String> headers);

    /**
     * The PUT and the GET above both parse into RespUser.Configuration, so the update returns the
     * configuration in the same shape.
     */
    @FormUrlEncoded
    @PUT("user/configuration")
    Observable<RespUser.Configuration> updateUserConfiguration(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/profile/image")
    Observable<RespAccount.UserProfileImage> getUserProfileImage(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("user/profile/name")
    Observable<BaseResponse> saveUserProfileName(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * The MultipartBody.Part carries its own form name and content type, which the caller sets
     * when building it.
     */
    @Multipart
    @POST("user/profile/image")
    Observable<RespAccount.UserProfileImage> uploadUserProfileImage(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part image);

    @GET("user/profile/details")
    Observable<RespAccount.ProfileDetails> getProfileDetails(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT("user/profile/details")
    Observable<RespAccount.ProfileDetails> updateProfileDetails(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    // =====================================================================================
    // User
    // =====================================================================================

    @FormUrlEncoded
    @POST("user/device")
    Observable<BaseResponse> userDevice(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/application")
    Observable<RespAccount.ApplicationConfig> getUserApplicationConfig(@HeaderMap Map<String, String> headers);

    /**
     * Looks up users through a form POST rather than a GET query, and parses the result into a
     * list.
     */
    @FormUrlEncoded
    @POST("user/info/any_user_info")
    Observable<RespUser.AnyUserList> getUserInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    // @Mint
    @GET("mint/{addresses}/utxo")
    Observable<RespTransfer.Mints> getUTXO(@HeaderMap Map<String, String> headers, @Path("addresses") String addresses, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mint/pushtx")
    Observable<BaseResponse> pushTransaction(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * The undo parses into TransactionHistory, the same type as getTransactionHis, not into a
     * single Transaction.
     */
    @FormUrlEncoded
    @POST("transfer/exchange_undo")
    Observable<RespTransfer.TransactionHistory> undoTransaction(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Despite the get prefix, this is a form POST that parses into a single Transaction.
     */
    @FormUrlEncoded
    @POST("transfer/auto_exchange")
    Observable<RespTransfer.Transaction> getAutoExChange(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("public/recommended_fee")
    Observable<RespTransfer.MintFees> getFeesRecommended(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Sends two parts in one multipart body, with the front image written before the back image.
     */
    @Multipart
    @POST("user/kyc")
    Observable<BaseResponse> upLoadKycPhoto(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part frontImage, @Part MultipartBody.Part backImage);

    @GET("user/kyc")
    Observable<RespKyc.KycStatusInfo> getKycStatus(@HeaderMap Map<String, String> headers);

    /**
     * The only call in this interface whose payload is wrapped in BaseDataResponse; the detail
     * call below parses RespCandy.CandyWalletDetailData directly.
     */
    @GET("candy/wallets")
    Observable<BaseDataResponse<RespCandy.CandyWalletsData>> getCandyWallets(@HeaderMap Map<String, String> headers);

    @GET("candy/wallets/{currency_code}")
    Observable<RespCandy.CandyWalletDetailData> getCandyWalletDetail(@HeaderMap Map<String, String> headers, @Path("currency_code") String currencyCode);

    @GET("notification")
    Observable<RespMessage.MessageList> getMessage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("user/events")
    Observable<RespUser.EventList> getEvent(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/tos")
    Observable<BaseResponse> updateUserTos(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/tos")
    Observable<RespAuth.Tos> getUserTos(@HeaderMap Map<String, String> headers);

    /**
     * Parsed as a raw JsonElement instead of a response class, so the caller has to read fields
     * from the JSON tree itself.
     */
    @FormUrlEncoded
    @POST("cash/payment/{payment_uuid}")
    Observable<JsonElement> doPayment(@HeaderMap Map<String, String> headers, @Path("payment_uuid") String paymentUuid, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("transfer/confirm")
    Observable<RespTransfer.Transaction> confirmTransfer(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("transaction/memo")
    Observable<BaseResponse> editTransactionMemo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Despite its name, this posts to user/identifier, while deleteUserTouchID targets
     * user/touchID.
     */
    @FormUrlEncoded
    @POST("user/identifier")
    Observable<BaseResponse> updateUserTouchID(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("user/language")
    Observable<BaseResponse> changeLanguage(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Any filtering of the history is passed through the query map; the path takes no arguments.
     */
    @GET("transaction")
    Observable<RespTransfer.TransactionHistory> getTransactionHis(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("user/feedback")
    @FormUrlEncoded
    Observable<BaseResponse> submitUserFeedback(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
