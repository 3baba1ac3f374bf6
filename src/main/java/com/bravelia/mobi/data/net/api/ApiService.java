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

import rx.c_2;

/**
 * Retrofit endpoints; each call takes a header map built by the caller and returns an rx c_2 of
 * the parsed response.
 */
public interface ApiService {

    @GET("public/version")
    c_2<RespOther.VersionUpdate> checkVersionUpdate(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("public/country")
    c_2<RespOther.CountryList> getCountryList(@HeaderMap Map<String, String> headers);

    @GET("public/currency")
    c_2<RespOther.CurrencyList> getCurrencyList(@HeaderMap Map<String, String> headers);

    @GET("wallet/button")
    c_2<RespOther.CurrencyConfigList> getCurrencyConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /** 获取汇率 */
    @GET("transfer/rates")
    c_2<RespTransfer.CurrencyRates> getRates(@HeaderMap Map<String, String> headers, @QueryMap
            Map<String,
                    String> params);

    /** 获取汇率 By Code*/
    @GET("transfer/exchange/rate/{symbol}")
    c_2<RespTransfer.CurrencyRate> getRate(@HeaderMap Map<String, String> headers, @Path("symbol")
            String symbol);

    /** 获取费用 */
    @GET("transfer/fees")
    c_2<RespTransfer.Fees> getFees(@HeaderMap Map<String, String> headers, @QueryMap Map<String,
            String> params);

    /**
     * The currency code goes in the path only; this POST sends no body.
     */
    @POST("address/{currency_code}")
    c_2<RespCommon.Address> createUserAddress(@HeaderMap Map<String, String> headers, @Path("currency_code") String params);

    /**
     * The currency code is part of the path, so it must be URL-safe; order details travel as form
     * fields.
     */
    @POST("transfer/{currencyCode}/send")
    @FormUrlEncoded
    c_2<RespTransfer.SendOrder> createSendOrder(@HeaderMap Map<String, String> headers, @Path("currencyCode") String currencyCode, @FieldMap Map<String, String> params);

    @POST("web/hash_code")
    @FormUrlEncoded
    c_2<BaseResponse> addWebHashCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Takes no parameters, so the DELETE carries headers only.
     */
    @DELETE("web/hash_code")
    c_2<BaseResponse> deleteWebHashCode(@HeaderMap Map<String, String> headers);

    @GET("web/clients")
    c_2<RespWeb.WebClient> getWebLoginClients(@HeaderMap Map<String, String> headers);

    @POST("web/hash_code/confirm")
    @FormUrlEncoded
    c_2<BaseResponse> confirmWebLogin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /** 认证相关 */
    @POST("auth/mobile")
    @FormUrlEncoded
    c_2<RespAuth.AuthMobile> authMobile(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/verify_code")
    @FormUrlEncoded
    c_2<BaseResponse> authVerifyCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/send_verify_code")
    @FormUrlEncoded
    c_2<BaseResponse> authSendVerifyCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/set_pin")
    @FormUrlEncoded
    c_2<BaseResponse> authSetPin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);


    @POST("auth/key/receive")
    @FormUrlEncoded
    c_2<BaseResponse> authKeyReceive(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("localization/update")
    @FormUrlEncoded
    c_2<ItemIndex> localizationUpdate(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/verify_pin")
    @FormUrlEncoded
    c_2<RespAuth.AuthVerifyPin> authVerifyPin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("oauth/authorize")
    @FormUrlEncoded
    c_2<RespAuth.TokenInfo> oAuthorize(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("user/pin/check")
    @FormUrlEncoded
    c_2<BaseResponse> pinCheck(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @POST("auth/signout")
    c_2<BaseResponse> userSignOut(@HeaderMap Map<String, String> headers);

    @GET("user/pin/forget")
    c_2<RespAuth.PinForgetTimer> pinForgetTimer(@HeaderMap Map<String, String> headers);

    @POST("user/pin/validate")
    @FormUrlEncoded
    c_2<BaseResponse> pinValidate(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @PUT("user/pin")
    @FormUrlEncoded
    c_2<BaseResponse> resetPin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("wallets")
    c_2<RespWallet.WalletList> getWallets(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("wallets")
    c_2<RespWallet.WalletList> addWallets(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @DELETE("wallet/{currencyCode}")
    c_2<BaseResponse> deleteWallet(@HeaderMap Map<String, String> headers, @Path("currencyCode") String currencyCode);

    @FormUrlEncoded
    @HTTP(path="user/friend", method="DELETE", hasBody=true)
    c_2<BaseResponse> deleteMobiContact(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @HTTP(path="user/touchID", method="DELETE", hasBody=true)
    c_2<BaseResponse> deleteUserTouchID(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/friend")
    c_2<RespUser.FriendList> getMobiContacts(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The path segment holds the most recent friend id the caller already has.
     */
    @GET("user/friend/{friendid}")
    c_2<RespUser.FriendList> getUpdatedMobiContacts(@HeaderMap Map<String, String> headers, @Path("friendid") String mostRecentFriendId);

    @FormUrlEncoded
    @POST("user/friend")
    c_2<RespUser.AddFriend> addMobiContact(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("user/friend")
    c_2<BaseResponse> editMobiContact(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @Streaming
    @GET
    c_2<Response<ResponseBody>> downLoadByUrl(@Url String url);

    @GET("user/chatroom/{chat_room_code}")
    c_2<RespCommon.ChatRoomConfig> getChatRoomConfig(@HeaderMap Map<String, String> headers, @Path("chat_room_code") String chat_room_code);

    /**
     * 获取指定钱包信息
     */
    @GET("wallet/{currencyCode}")
    c_2<RespWallet.Wallet> getWallet(@HeaderMap Map<String, String> headers, @Path("currencyCode") String currencyCode);

    /**
     * 获取卡片列表
     */
    @GET("cards")
    c_2<RespCard.CardList> getCardDetail(@HeaderMap Map<String, String> headers);

    /**
     * 创建借记卡订单
     */
    @FormUrlEncoded
    @POST("card/{cardGoodsId}")
    c_2<BaseResponse> createDebitCardOrder(@HeaderMap Map<String, String> headers, @Path("cardGoodsId") String cardGoodsId, @FieldMap Map<String, String> params);

    /**
     * 激活卡片
     */
    @FormUrlEncoded
    @POST("card/{cardIdOrPan}/activate")
    c_2<RespCard.CardDetail> activateCard(@HeaderMap Map<String, String> headers, @Path("cardIdOrPan") String cardIdOrPan, @FieldMap Map<String, String> params);

    /**
     * 获取卡订单列表
     */
    @GET("card/{cardId}/orders")
    c_2<RespCard.CardOrderList> getCardOrderList(@HeaderMap Map<String, String> headers, @Path("cardId") String cardId, @QueryMap Map<String, String> queryMap);
    /**
     * 卡片设置
     */
    @FormUrlEncoded
    @POST("card/{cardId}/setting")
    c_2<RespCard.CardDetail> autoSwitch(@HeaderMap Map<String, String> headers, @Path("cardId") String cardId, @FieldMap Map<String, String> params);
    /**
     * 冻结卡片
     */
    @FormUrlEncoded
    @POST("card/{cardId}/block")
    c_2<RespCard.CardDetail> blockCard(@HeaderMap Map<String, String> headers, @Path("cardId") String cardId, @FieldMap Map<String, String> params);
    /**
     * 获取可开卡国家
     */
    @GET("card/countries")
    c_2<RespCard.CardCountryList> getCardCountryList(@HeaderMap Map<String, String> headers);

    /**
     * 获取用户配置
     */
    @GET("user/configuration")
    c_2<RespUser.Configuration> getUserConfiguration(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT("user/configuration")
    c_2<RespUser.Configuration> updateUserConfiguration(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/profile/image")
    c_2<RespAccount.UserProfileImage> getUserProfileImage(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("user/profile/name")
    c_2<BaseResponse> saveUserProfileName(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Multipart upload; the caller supplies a part already named and typed as the server expects.
     */
    @Multipart
    @POST("user/profile/image")
    c_2<RespAccount.UserProfileImage> uploadUserProfileImage(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part image);

    @GET("user/profile/details")
    c_2<RespAccount.ProfileDetails> getProfileDetails(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT("user/profile/details")
    c_2<RespAccount.ProfileDetails> updateProfileDetails(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    // =====================================================================================
    // User
    // =====================================================================================

    @FormUrlEncoded
    @POST("user/device")
    c_2<BaseResponse> userDevice(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/application")
    c_2<RespAccount.ApplicationConfig> getUserApplicationConfig(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("user/info/any_user_info")
    c_2<RespUser.AnyUserList> getUserInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    // @Mint
    @GET("mint/{addresses}/utxo")
    c_2<RespTransfer.Mints> getUTXO(@HeaderMap Map<String, String> headers, @Path("addresses") String addresses, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mint/pushtx")
    c_2<BaseResponse> pushTransaction(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("transfer/exchange_undo")
    c_2<RespTransfer.TransactionHistory> undoTransaction(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("transfer/auto_exchange")
    c_2<RespTransfer.Transaction> getAutoExChange(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("public/recommended_fee")
    c_2<RespTransfer.MintFees> getFeesRecommended(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Both images go in one multipart request; front comes before back in parameter order.
     */
    @Multipart
    @POST("user/kyc")
    c_2<BaseResponse> upLoadKycPhoto(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part frontImage, @Part MultipartBody.Part backImage);

    @GET("user/kyc")
    c_2<RespKyc.KycStatusInfo> getKycStatus(@HeaderMap Map<String, String> headers);

    /**
     * Unlike most calls here, the payload comes wrapped in BaseDataResponse.
     */
    @GET("candy/wallets")
    c_2<BaseDataResponse<RespCandy.CandyWalletsData>> getCandyWallets(@HeaderMap Map<String, String> headers);

    @GET("candy/wallets/{currency_code}")
    c_2<RespCandy.CandyWalletDetailData> getCandyWalletDetail(@HeaderMap Map<String, String> headers, @Path("currency_code") String currencyCode);

    @GET("notification")
    c_2<RespMessage.MessageList> getMessage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("user/events")
    c_2<RespUser.EventList> getEvent(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/tos")
    c_2<BaseResponse> updateUserTos(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("user/tos")
    c_2<RespAuth.Tos> getUserTos(@HeaderMap Map<String, String> headers);

    /**
     * Returns a raw JsonElement, so the caller parses the result itself.
     */
    @FormUrlEncoded
    @POST("cash/payment/{payment_uuid}")
    c_2<JsonElement> doPayment(@HeaderMap Map<String, String> headers, @Path("payment_uuid") String paymentUuid, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("transfer/confirm")
    c_2<RespTransfer.Transaction> confirmTransfer(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("transaction/memo")
    c_2<BaseResponse> editTransactionMemo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/identifier")
    c_2<BaseResponse> updateUserTouchID(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("user/language")
    c_2<BaseResponse> changeLanguage(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("transaction")
    c_2<RespTransfer.TransactionHistory> getTransactionHis(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("user/feedback")
    @FormUrlEncoded
    c_2<BaseResponse> submitUserFeedback(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
