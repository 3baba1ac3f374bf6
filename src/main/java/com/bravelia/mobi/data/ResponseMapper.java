/*
 * Converts the app's network response objects into its UI and storage model objects, one static
 * mapper per response kind. Most public mappers create the model, copy the shared result envelope
 * into it through applyResponse, and then copy the body fields through ValueParser. List mappers
 * wrap their items in a ListResponse, and paged mappers use a TaggedListResponse whose tag carries
 * the server's scroll_id. Private helpers build the nested parts (advertisements, customers,
 * orders, payment methods, candy wallets), so a single item and a list item go through the same
 * code. No fields are kept, so calls share no state, and currency codes are mostly lowercased so
 * they can be compared against lowercase literals such as "btc".
 */
package com.bravelia.mobi.data;

import android.text.TextUtils;

import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ArticleSummary;
import com.bravelia.mobi.data.model.BannerInfo;
import com.bravelia.mobi.data.model.ConfigHint;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.ContactInfo;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.CoinAddress;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.data.model.Label;
import com.bravelia.mobi.data.model.LabelTag;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.MarketSnapshot;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.Note2;
import com.bravelia.mobi.data.model.NumericCode;
import com.bravelia.mobi.data.model.Option;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.data.model.ProfileInfo;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Request;
import com.bravelia.mobi.data.model.Section;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.Size;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.Stats;
import com.bravelia.mobi.data.model.SyncState;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.TransactionDetail;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.model.WithdrawalNotice;
import com.bravelia.mobi.data.model.Filter;
import com.bravelia.mobi.data.model.base.BaseResponse2;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.detail.Invoice;
import com.bravelia.mobi.data.model.detail.Item;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.data.model.detail.Shipment;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespAccount;
import com.bravelia.mobi.data.net.resp.RespAccount.ApplicationConfig.ConfigData;
import com.bravelia.mobi.data.net.resp.RespAuth;
import com.bravelia.mobi.data.net.resp.RespCandy.CandyCurrencyData;
import com.bravelia.mobi.data.net.resp.RespCandy.CandyWalletData;
import com.bravelia.mobi.data.net.resp.RespCandy.CandyWalletDetailData;
import com.bravelia.mobi.data.net.resp.RespCandy.CandyWalletSummaryData;
import com.bravelia.mobi.data.net.resp.RespCandy.CandyWalletsData;
import com.bravelia.mobi.data.net.resp.RespCandy.ForkInfoData;
import com.bravelia.mobi.data.net.resp.RespCandy.TransactionRecordData;
import com.bravelia.mobi.data.net.resp.RespCard;
import com.bravelia.mobi.data.net.resp.RespCard.CardCountryList.CardCountry;
import com.bravelia.mobi.data.net.resp.RespCard.CardList.CardInfo;
import com.bravelia.mobi.data.net.resp.RespCard.CardOrder;
import com.bravelia.mobi.data.net.resp.RespCommon;
import com.bravelia.mobi.data.net.resp.RespCommon.ChatRoomConfig;
import com.bravelia.mobi.data.net.resp.RespIm.ImAccount;
import com.bravelia.mobi.data.net.resp.RespJsonElement;
import com.bravelia.mobi.data.net.resp.RespKyc;
import com.bravelia.mobi.data.net.resp.RespMessage;
import com.bravelia.mobi.data.net.resp.RespMessage.Message;
import com.bravelia.mobi.data.net.resp.RespMessage.MessageList;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementHistoryData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementMarketConfigData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementPreCreationInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementUpdateResultData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementWrapperArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementWrapperData;
import com.bravelia.mobi.data.net.resp.RespMtm.CanCreateOnlineAdvertisementConfigurationData;
import com.bravelia.mobi.data.net.resp.RespMtm.CanCreateOrderData;
import com.bravelia.mobi.data.net.resp.RespMtm.CommonSupportedData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerCancelInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerInfoArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerPaymentInfoTemplateArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerPaymentInfoTemplateData;
import com.bravelia.mobi.data.net.resp.RespMtm.ExchangeRate;
import com.bravelia.mobi.data.net.resp.RespMtm.ExtraInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.KeyNamePairData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderAndExtraListData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderComplaintData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderComplaintDetailData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderComplaintListTypeData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderComplaintTypeData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderNotableCountData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderWrapperData;
import com.bravelia.mobi.data.net.resp.RespMtm.SupportedCountryData;
import com.bravelia.mobi.data.net.resp.RespMtm.SupportedCurrencyData;
import com.bravelia.mobi.data.net.resp.RespMtm.SupportedPaymentMethod;
import com.bravelia.mobi.data.net.resp.RespMtm.TradeInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.UploadResultData;
import com.bravelia.mobi.data.net.resp.RespMtm.UserTosData;
import com.bravelia.mobi.data.net.resp.RespNotice;
import com.bravelia.mobi.data.net.resp.RespOther;
import com.bravelia.mobi.data.net.resp.RespOther.CurrencyConfigList;
import com.bravelia.mobi.data.net.resp.RespOther.CurrencyConfigList.CurrencyConfig;
import com.bravelia.mobi.data.net.resp.RespTransfer;
import com.bravelia.mobi.data.net.resp.RespUser;
import com.bravelia.mobi.data.net.resp.RespWallet;
import com.bravelia.mobi.data.net.resp.RespWeb;
import com.bravelia.mobi.data.net.resp.RespWeb.WebClient.Client;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so each call builds new model objects and results never
 * depend on earlier calls. Public methods take a response type and return a model. Private ones
 * convert nested data blocks and are reused by several public mappers, so a change in a helper
 * shows up in every mapper that calls it.
 */
public class ResponseMapper {

    /**
     * Hands the model to ResponseHelper.fillDefault instead of copying an envelope. toMintFees
     * uses it because its source object is never passed to applyResponse here.
     */
    public static void applyDefaults(BaseResponse2 payload) {
        ResponseHelper.fillDefault(payload);
    }

    /**
     * Single point through which envelope-aware mappers copy the common response result into a
     * model via ResponseHelper.fillResult. Changing it changes every mapper that calls it. Some
     * mappers call it before building the body and others after, depending on when the model
     * object is created.
     */
    public static void applyResponse(BaseResponse2 payload, BaseResponse response) {
        ResponseHelper.fillResult(payload, response);
    }

    /**
     * Used for calls whose body carries nothing beyond the envelope. The EmptyEntity holds only
     * what fillResult copies into it.
     */
    public static EmptyEntity toBaseResult(BaseResponse response) {
        EmptyEntity payload = new EmptyEntity();
        applyResponse(payload, response);
        return payload;
    }

    /**
     * Reads force_update without checking response for null, so callers must pass a non-null
     * response. The four version_data fields are optional; when version_data is absent, subtitle,
     * url, note and reason keep the WithdrawalNotice defaults.
     */
    public static WithdrawalNotice toVersionUpdate(RespOther.VersionUpdate response) {
        WithdrawalNotice payload = new WithdrawalNotice();
        applyResponse(payload, response);
        payload.setEnabled(ValueParser.parseBoolean(response.force_update));
        payload.setTitle(response.latest);
        if (response.version_data != null) {
            payload.setSubtitle(response.version_data.change_log_url);
            payload.setUrl(response.version_data.download_url);
            payload.setNote(response.version_data.patch_url);
            payload.setReason(response.version_data.update_reason);
        }
        return payload;
    }

    /**
     * Requires a non-null response because countries is read directly. A null or empty country
     * list yields an empty ListResponse that still carries the envelope. Countries are added in
     * the order the server sent them, one UserProfile each, and the list entries themselves must
     * be non-null since their fields are read without a check.
     */
    public static ListResponse<UserProfile> toCountryList(RespOther.CountryList response) {
        ListResponse<UserProfile> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespOther.CountryList.Country> list = response.countries;
        if (!CollectionUtils.isEmpty(list)) {
            for (RespOther.CountryList.Country data : list) {
                UserProfile item = new UserProfile();
                // As in the other mappers, a null currency becomes blank, and mobile_code and
                // update_at are read through ValueParser.
                item.setMobile(ValueParser.blankIfNull(data.country_currency).toLowerCase());
                item.setCountryCode(data.image_url);
                item.setNickname(data.iso2);
                item.setAvatarUrl(data.language);
                item.setGender(ValueParser.parseInteger(data.mobile_code));
                item.setRemark(data.name);
                item.setStatus(data.name_en);
                item.setLastTime(ValueParser.parseLong(data.update_at));
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Builds one AppSettings per currency in server order. The code and abbr values are
     * lowercased, and the numeric fields go through ValueParser. A fixed per-currency override
     * block then runs, so the last writes in the loop body decide pageSize, priority, theme and
     * version for btc.
     */
    public static ListResponse<AppSettings> toCurrencyList(RespOther.CurrencyList response) {
        ListResponse<AppSettings> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespOther.CurrencyList.Currency> list = response.currencies;
        if (!CollectionUtils.isEmpty(list)) {
            for (RespOther.CurrencyList.Currency data : list) {
                AppSettings item = new AppSettings();
                item.setPriority(ValueParser.parseInteger(data.client_display_decimal_place));
                item.setName(ValueParser.blankIfNull(data.code).toLowerCase());
                item.setDescription(ValueParser.blankIfNull(data.abbr).toLowerCase());
                item.setPageSize(ValueParser.parseInteger(data.decimal_place));
                item.setTheme(ValueParser.parseInteger(data.first_currency_rate_place));
                item.setIcon(ValueParser.blankIfNull(data.image_url));
                item.setHeader(ValueParser.blankIfNull(data.name));
                item.setStatus(ValueParser.parseInteger(data.status));
                // Only the exact type "C" gives rank 5; any other value, including null, gives 0.
                // Calling equals on the literal keeps a null type from throwing.
                item.setRank("C".equals(data.type) ? 5 : 0);
                item.setEnabled(ValueParser.parseBoolean(data.has_card));
                item.setVisible(ValueParser.parseBoolean(data.is_erc20_token));
                item.setMuted(ValueParser.parseBoolean(data.convertible));
                item.setUpdatedAt(ValueParser.parseLong(data.update_at));
                // Runs after the generic fields so that the btc constants replace what the server
                // sent. getName() returns the already lowercased code, so a server code "BTC" also
                // matches. Example: code "BTC" with decimal_place "6" ends with pageSize 8,
                // priority 8, theme -2 and version -2, and the parsed 6 is discarded.
                if ("btc".equals(item.getName())) {
                    item.setPageSize(8);
                    item.setPriority(8);
                    item.setTheme(-2);
                    item.setVersion(-2);
                } else if ("bcc".equals(item.getName())) {
                    item.setVersion(-2);
                } else {
                    item.setVersion(0);
                }
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Requires a non-null response. Each entry goes through toTransaction, which returns an
     * unpopulated Transaction for a null entry, so the result has exactly as many items as the
     * server list.
     */
    public static ListResponse<Transaction> toTransactionHistory(RespTransfer.TransactionHistory response) {
        ListResponse<Transaction> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespTransfer.Transaction> list = response.transactions;
        if (!CollectionUtils.isEmpty(list)) {
            for (RespTransfer.Transaction data : list) {
                Transaction item = toTransaction(data);
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Null for a message whose transaction did not parse, unlike toTransaction.
     */
    public static Transaction toTransactionFromMessage(RespMessage.MessageDataTransaction data) {
        return data == null ? null : toTransaction(data);
    }

    /**
     * Copies every transaction field into a Transaction, applying no envelope
     * (toTransactionWithResponse adds it). Null data yields an unpopulated Transaction rather than
     * null. Currency codes are lowercased like elsewhere in this mapper. cancelAt, createdAt and
     * updatedAt are parsed as longs, while the amounts, fees and rates go through zeroIfNull.
     */
    public static Transaction toTransaction(RespTransfer.Transaction data) {
        Transaction item = new Transaction();
        if (data != null) {
            item.setHash(ValueParser.blankIfNull(data.SN));
            item.setTag(ValueParser.blankIfNull(data.currencyCode).toLowerCase());
            item.setSymbol(ValueParser.zeroIfNull(data.balance));
            item.setFromAddress(ValueParser.zeroIfNull(data.amount));
            item.setToAddress(ValueParser.zeroIfNull(data.targetAmount));
            item.setCurrency(ValueParser.zeroIfNull(data.targetBalance));
            item.setCreatedAt(ValueParser.parseLong(data.cancelAt));
            item.setBlockHeight(ValueParser.parseLong(data.createdAt));
            item.setExternalId(ValueParser.blankIfNull(data.creatorMobiName));
            item.setIconUrl(ValueParser.blankIfNull(data.creatorName));
            item.setPriority(ValueParser.parseInteger(data.creatorType));
            item.setLabel(ValueParser.blankIfNull(data.targetCurrencyCode).toLowerCase());
            item.setComment(ValueParser.blankIfNull(data.description));
            item.setTimestamp4(ValueParser.parseLong(data.updatedAt));
            item.setType(ValueParser.parseInteger(data.type));
            item.setDirection(ValueParser.parseInteger(data.isPayer));
            item.setBlockHash(ValueParser.blankIfNull(data.payeeName));
            item.setRecipient(ValueParser.blankIfNull(data.payerName));
            item.setSender(ValueParser.blankIfNull(data.payeeMobiName));
            item.setToken3(ValueParser.blankIfNull(data.payerMobiName));
            item.setDecimals(ValueParser.parseInteger(data.payerType));
            item.setStatus(ValueParser.parseInteger(data.status));
            item.setSignature(ValueParser.blankIfNull(data.memo));
            item.setExtra(ValueParser.zeroIfNull(data.standardAmount));
            item.setRemark(ValueParser.blankIfNull(data.txnId));
            item.setReference(ValueParser.zeroIfNull(data.extraFee));
            item.setMemo(ValueParser.zeroIfNull(data.fee));
            item.setDisplayName(ValueParser.zeroIfNull(data.rate));
            item.setCounterparty(ValueParser.zeroIfNull(data.inverseRate));

            // A TransactionDetail is attached even when extraData is missing. Readers of the
            // session then get a detail with default fields instead of nothing. The two favourite
            // currency codes are lowercased like the main codes.
            TransactionDetail details = new TransactionDetail();
            if (data.extraData != null) {
                details.setSubtitle(ValueParser.blankIfNull(data.extraData.social_name));
                details.setTitle(ValueParser.blankIfNull(data.extraData.payer_social_name));
                details.setActive(ValueParser.parseBoolean(data.extraData.is_manual));
                details.setCode(ValueParser.blankIfNull(data.extraData.payer_social_display_name));
                details.setCategory(ValueParser.blankIfNull(data.extraData.social_display_name));
                details.setType(ValueParser.zeroIfNull(data.extraData.payee_favorite_currency_amount));
                details.setName(ValueParser.zeroIfNull(data.extraData.payer_favorite_currency_amount));
                details.setDescription(ValueParser.blankIfNull(data.extraData.payer_favorite_currency).toLowerCase());
                details.setLabel(ValueParser.blankIfNull(data.extraData.payee_favorite_currency).toLowerCase());
            }
            item.attachSession(details);
        }
        return item;
    }

    /**
     * Maps the body first and applies the envelope afterwards, because toTransaction creates the
     * object that fillResult writes into. The same RespTransfer.Transaction object serves as both
     * the data and the envelope.
     */
    public static Transaction toTransactionWithResponse(RespTransfer.Transaction response) {
        Transaction payload = toTransaction(response);
        applyResponse(payload, response);
        return payload;
    }

    /**
     * The envelope is applied before the null check, so a null response still returns a
     * UserProfile2 object rather than null. isUsernameSet is the only field parsed as a boolean;
     * all others are strings through blankIfNull.
     */
    public static UserProfile2 toProfile(RespAccount.ProfileDetails response) {
        UserProfile2 payload = new UserProfile2();
        applyResponse(payload, response);
        if (response != null) {
            payload.setBirthday(ValueParser.blankIfNull(response.firstname));
            payload.setOccupation(ValueParser.blankIfNull(response.lastname));
            payload.setRealName(ValueParser.blankIfNull(response.birthday));
            payload.setAddress(ValueParser.blankIfNull(response.nickname));
            payload.setCity(ValueParser.blankIfNull(response.mobile));
            payload.setBankAccount(ValueParser.blankIfNull(response.address));
            payload.setGender(ValueParser.blankIfNull(response.country));
            payload.setAvatar(ValueParser.blankIfNull(response.city));
            payload.setCompany(ValueParser.blankIfNull(response.zipCode));
            payload.setPosition(ValueParser.blankIfNull(response.username));
            payload.setPostcode(ValueParser.blankIfNull(response.profile_image_url));
            payload.setVerified(ValueParser.parseBoolean(response.isUsernameSet));
        }
        return payload;
    }

    /**
     * Builds the item list first and wraps it in a ListResponse only at the end, then applies the
     * envelope. rates is a LinkedHashMap, so iterating its keySet visits pairs in insertion order
     * and the items keep the server's order. A null map yields an empty list.
     */
    public static ListResponse<Contact> toCurrencyRates(RespTransfer.CurrencyRates response) {
        List<Contact> itemList = new ArrayList<>();
        LinkedHashMap<String, String> list = response.rates;
        if (list != null) {
            for (String key : list.keySet()) {
                String value = list.get(key);
                // Each key is a pair name split on "-". For example, "btc-usd" gives nickname
                // "btc" and avatar "usd", and the map value becomes mobile. The key "btc" splits
                // into one part and is skipped. "btc-" also gives one part, because String.split
                // drops trailing empty strings. "a-b-c" keeps only "a" and "b".
                String[] arr = key.split("-");
                if (arr == null || arr.length < 2) {
                    continue;
                }
                Contact item = new Contact();
                item.setNickname(ValueParser.blankIfNull(arr[0]).toLowerCase());
                item.setAvatar(ValueParser.blankIfNull(arr[1]).toLowerCase());
                // The rate string is stored as the map holds it, without ValueParser, so a null
                // map value stays null in the item.
                item.setMobile(value);
                itemList.add(item);
            }
        }
        ListResponse<Contact> payload = new ListResponse<>(itemList);
        applyResponse(payload, response);
        return payload;
    }

    /**
     * The rate and its inverse both go through zeroIfNull and are stored as separate fields.
     * Nothing here computes one from the other, so both must come from the server.
     */
    public static Credential toCurrencyRate(RespTransfer.CurrencyRate response) {
        Credential payload = new Credential();
        applyResponse(payload, response);
        if (response != null) {
            payload.setAccount(ValueParser.zeroIfNull(response.rate));
            payload.setToken4(ValueParser.zeroIfNull(response.inverse_rate));
        }
        return payload;
    }

    /**
     * Requires a non-null response. Each friend goes through toFriend, so a null entry becomes an
     * empty FriendEntity instead of being dropped, and the result has the same length as
     * friend_list.
     */
    public static ListResponse<FriendEntity> toFriendList(RespUser.FriendList response) {
        ListResponse<FriendEntity> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespUser.UserInfo> list = response.friend_list;
        if (!CollectionUtils.isEmpty(list)) {
            for (RespUser.UserInfo data : list) {
                FriendEntity item = toFriend(data);
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Builds an Order from a user record. A CoinAddress session holds the two localized names and
     * the mobile, and each entry of addresses becomes an OrderItem through toAddress. Null data
     * gives a bare Order with no session or items. mobile is written twice, as the session label
     * and as the order code.
     */
    private static Order toUserInfo(RespUser.UserInfo data) {
        Order item;
        if (data == null) {
            item = new Order();
        } else {
            CoinAddress session = new CoinAddress();
            if (data.localization != null) {
                session.setNetwork(ValueParser.blankIfNull(data.localization.CN));
                session.setSymbol(ValueParser.blankIfNull(data.localization.EN));
            }
            session.setLabel(ValueParser.blankIfNull(data.mobile));
            List<OrderItem> itemList = new ArrayList<>();
            // The loop bound comes from CollectionUtils.sizeOf, and entries are read by index, so
            // the items keep the server's order of addresses.
            int size = CollectionUtils.sizeOf(data.addresses);
            for (int i = 0; i < size; i++) {
                OrderItem obj = toAddress(data.addresses.get(i));
                itemList.add(obj);
            }
            item = new Order();
            item.setSession(session);
            item.setItems(itemList);
            item.setTitle(ValueParser.blankIfNull(data.country_code));
            item.setCode(ValueParser.blankIfNull(data.mobile));
            item.setNote(ValueParser.blankIfNull(data.mobi_name));
            item.setDone(ValueParser.parseBoolean(data.is_user));
            item.setQuantity(ValueParser.parseInteger(data.type));
            item.setDate(ValueParser.blankIfNull(data.profile_image_url));
            item.setAmount(ValueParser.parseLong(data.profile_image_created_at));
        }
        return item;
    }

    /**
     * Because the code passes the address to applyResponse, RespCommon.Address is itself a
     * response type, and each item carries its own envelope. A null address yields an empty
     * OrderItem with no envelope applied. The currency is lowercased; the address string is kept
     * as given apart from blankIfNull.
     */
    public static OrderItem toAddress(RespCommon.Address data) {
        OrderItem item = new OrderItem();
        if (data != null) {
            applyResponse(item, data);
            item.setName(ValueParser.blankIfNull(data.currency).toLowerCase());
            item.setCode(ValueParser.blankIfNull(data.address));
        }
        return item;
    }

    /**
     * Wraps the Order built by toUserInfo in a FriendEntity, together with the friend alias and
     * the update time. Null data skips toUserInfo, so the FriendEntity has nothing attached.
     * toFriendList, toAddFriend and any external caller share this path.
     */
    public static FriendEntity toFriend(RespUser.UserInfo data) {
        FriendEntity item;
        if (data == null) {
            item = new FriendEntity();
        } else {
            Order payload = toUserInfo(data);
            item = new FriendEntity();
            item.setRemark(ValueParser.blankIfNull(data.friend_alias));
            item.attach(payload);
            item.setUpdatedAt(ValueParser.parseLong(data.updated_at));
        }
        return item;
    }

    /**
     * Unlike toFriendList, returns the Order objects from toUserInfo directly, without a
     * FriendEntity, alias or update time. Requires a non-null response because user_info_list is
     * read directly.
     */
    public static ListResponse<Order> toUserInfoList(RespUser.AnyUserList response) {
        ListResponse<Order> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespUser.UserInfo> list = response.user_info_list;
        if (!CollectionUtils.isEmpty(list)) {
            for (RespUser.UserInfo data : list) {
                Order obj = toUserInfo(data);
                payload.addItem(obj);
            }
        }
        return payload;
    }

    /**
     * added_friend can be null, in which case toFriend returns an empty FriendEntity. The envelope
     * is applied afterwards in either case, so the caller can still read the result. response
     * itself must be non-null.
     */
    public static FriendEntity toAddFriend(RespUser.AddFriend response) {
        FriendEntity payload = toFriend(response.added_friend);
        applyResponse(payload, response);
        return payload;
    }

    /**
     * Produces one OrderSummary per non-null card. Null cards are skipped, so the result can be
     * shorter than response.cards. snapExp and snapKey come from the response, not the card, and
     * are copied into every item. The card currency is stored in updatedAt and later selects which
     * priced choice fills the item.
     */
    public static ListResponse<OrderSummary> toCardList(RespCard.CardList response) {
        ListResponse<OrderSummary> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<CardInfo> list = response.cards;
        if (!CollectionUtils.isEmpty(list)) {
            // The response status is copied whether or not any card is present.
            for (CardInfo data : list) {
                if (data != null) {
                    OrderSummary item = new OrderSummary();
                    item.setUpdatedAt(ValueParser.blankIfNull(data.cardCurrency));
                    item.setStatus(ValueParser.blankIfNull(data.cardGoodsId));
                    item.setCreatedAt(ValueParser.blankIfNull(data.cardStorage));
                    item.setSellerId(ValueParser.blankIfNull(response.snapExp));
                    item.setTitle(ValueParser.blankIfNull(response.snapKey));
                    if (data.details != null) {
                        // A details block whose id is null or empty counts as absent, and no
                        // OrderDetail is attached. Every other details field is ignored in that
                        // case.
                        if (!TextUtils.isEmpty(data.details.id)) {
                            OrderDetail details = new OrderDetail();
                            details.setPaid(ValueParser.parseBoolean(data.details.autoSwitch));
                            details.setOrderNo(ValueParser.blankIfNull(data.details.createdAt));
                            details.setRemark(ValueParser.blankIfNull(data.details.currency));
                            details.setCount(ValueParser.parseInteger(data.details.deliveryType));
                            details.setAddress(ValueParser.blankIfNull(data.details.expireDate));
                            details.setCity(ValueParser.blankIfNull(data.details.id));
                            details.setRegion(ValueParser.blankIfNull(data.details.nameOnCard));
                            details.setPostcode(ValueParser.blankIfNull(data.details.pan));
                            details.setPhone(ValueParser.blankIfNull(data.details.proxy));
                            details.setVerified(ValueParser.parseBoolean(data.details.replaced));
                            details.setLevel(ValueParser.parseInteger(data.details.status));
                            details.setTag(ValueParser.blankIfNull(data.details.tracking));
                            details.setNickname(ValueParser.blankIfNull(data.details.txnId));
                            details.setPriority(ValueParser.parseInteger(data.details.type));
                            details.setSortOrder(ValueParser.parseInteger(data.details.uid));
                            item.setDetail(details);
                        }
                    }
                    if (data.choices != null) {
                        // The btc choice is read whenever present, whatever the card's own
                        // currency. Its balance and price are stored raw, without ValueParser,
                        // while its courier fees go through zeroIfNull.
                        if (data.choices.btc != null) {
                            item.setPayerName(data.choices.btc.balance);
                            item.setNote(data.choices.btc.price);
                            if (data.choices.btc.courierFees != null) {
                                item.setShipping(ValueParser.zeroIfNull(data.choices.btc.courierFees.value0));
                                item.setCover(ValueParser.zeroIfNull(data.choices.btc.courierFees.value1));
                            }
                        }
                        // One of the usd, eur or gbp choices fills photo, preview, thumbnail and
                        // extra, picked by the card currency held in updatedAt. That value is
                        // compared as stored and is not lowercased, so only exact lowercase codes
                        // match. Example: cardCurrency "eur" with choices.eur.price "10" sets
                        // preview from "10"; if choices.eur is missing, those four fields keep
                        // their defaults.
                        if (!TextUtils.isEmpty(item.getUpdatedAt())) {
                            if ("usd".equals(item.getUpdatedAt())) {
                                if (data.choices.usd != null) {
                                    item.setPhoto(ValueParser.zeroIfNull(data.choices.usd.balance));
                                    item.setPreview(ValueParser.zeroIfNull(data.choices.usd.price));
                                    if (data.choices.usd.courierFees != null) {
                                        item.setThumbnail(ValueParser.zeroIfNull(data.choices.usd.courierFees.value0));
                                        item.setExtra(ValueParser.zeroIfNull(data.choices.usd.courierFees.value1));
                                    }
                                }
                            }
                            if ("eur".equals(item.getUpdatedAt())) {
                                if (data.choices.eur != null) {
                                    item.setPhoto(ValueParser.zeroIfNull(data.choices.eur.balance));
                                    item.setPreview(ValueParser.zeroIfNull(data.choices.eur.price));
                                    if (data.choices.eur.courierFees != null) {
                                        item.setThumbnail(ValueParser.zeroIfNull(data.choices.eur.courierFees.value0));
                                        item.setExtra(ValueParser.zeroIfNull(data.choices.eur.courierFees.value1));
                                    }
                                }
                            }
                            if ("gbp".equals(item.getUpdatedAt())) {
                                if (data.choices.gbp != null) {
                                    item.setPhoto(ValueParser.zeroIfNull(data.choices.gbp.balance));
                                    item.setPreview(ValueParser.zeroIfNull(data.choices.gbp.price));
                                    if (data.choices.gbp.courierFees != null) {
                                        item.setThumbnail(ValueParser.zeroIfNull(data.choices.gbp.courierFees.value0));
                                        item.setExtra(ValueParser.zeroIfNull(data.choices.gbp.courierFees.value1));
                                    }
                                }
                            }
                        }
                    }
                    payload.addItem(item);
                }
            }
        }
        return payload;
    }

    /**
     * Reads has_upload without a null check, so response must be non-null. The customer_kyc block
     * and its nested error_info are optional. Without error_info, the five error and resolution
     * texts keep their defaults while the status and ids are still set.
     */
    public static ProfileDetail toKycStatus(RespKyc.KycStatusInfo response) {
        ProfileDetail payload = new ProfileDetail();
        applyResponse(payload, response);
        payload.setEnabled(ValueParser.parseBoolean(response.has_upload));
        if (response.customer_kyc != null) {
            payload.setSortIndex(ValueParser.parseInteger(response.customer_kyc.customer_id));
            payload.setTotal(ValueParser.parseInteger(response.customer_kyc.error_code));
            payload.setTitle(ValueParser.blankIfNull(response.customer_kyc.firstname));
            payload.setLevel(ValueParser.parseInteger(response.customer_kyc.id));
            payload.setRegion(ValueParser.blankIfNull(response.customer_kyc.lastname));
            payload.setType(ValueParser.parseInteger(response.customer_kyc.status));
            if (response.customer_kyc.error_info != null) {
                payload.setAddress(ValueParser.blankIfNull(response.customer_kyc.error_info.address_error));
                payload.setCity(ValueParser.blankIfNull(response.customer_kyc.error_info.address_resolution));
                payload.setNickname(ValueParser.blankIfNull(response.customer_kyc.error_info.error_reason));
                payload.setZipCode(ValueParser.blankIfNull(response.customer_kyc.error_info.identity_error));
                payload.setCountry(ValueParser.blankIfNull(response.customer_kyc.error_info.identity_resolution));
            }
        }
        return payload;
    }

    /**
     * Reads wavecrest_countries without checking response, so callers must pass a non-null
     * response. Entries are read directly, so each country in the list must be non-null. Each
     * country gives one Message2 in server order.
     */
    public static ListResponse<Message2> toCardCountryList(RespCard.CardCountryList response) {
        ListResponse<Message2> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<CardCountry> list = response.wavecrest_countries;
        if (!CollectionUtils.isEmpty(list) && (response.wavecrest_countries != null
                && response.wavecrest_countries.size() > 0)) {
            for (CardCountry data : response.wavecrest_countries) {
                Message2 item = new Message2();
                item.setRead(ValueParser.parseBoolean(data.allowed));
                item.setContent(ValueParser.blankIfNull(data.code));
                item.setSubject(ValueParser.blankIfNull(data.name));
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Requires a non-null response. All three settings are applied only when the configuration
     * block is present; otherwise the Settings2 carries just the envelope.
     */
    public static Settings2 toUserConfiguration(RespUser.Configuration response) {
        Settings2 payload = new Settings2();
        applyResponse(payload, response);
        if (response.configuration != null) {
            // A non-empty AutoConvertCurrency turns auto conversion on and stores the code
            // lowercased. An empty or null one leaves enabled at its default and stores "btc" as
            // the title, so the title is never left unset when the block exists.
            if (!TextUtils.isEmpty(response.configuration.AutoConvertCurrency)) {
                payload.setEnabled(true);
                payload.setTitle(ValueParser.blankIfNull(response.configuration.AutoConvertCurrency).toLowerCase());
            } else {
                payload.setTitle("btc");
            }
            // Only the exact string "0" makes visible false. Null, "1" or any other value makes it
            // true.
            payload.setVisible("0".equals(response.configuration.SuperSend) ? false : true);
            payload.setName(ValueParser.blankIfNull(response.configuration.FavoriteCurrency).toLowerCase());
        }
        return payload;
    }

    /**
     * The wallet is its own envelope and is passed to applyResponse before the null check. The
     * currency code is lowercased once into avatar, which is reused for the lock check.
     */
    public static Profile toWallet(RespWallet.Wallet data) {
        Profile item = new Profile();
        applyResponse(item, data);
        if (data != null) {
            item.setUserId(ValueParser.parseLong(data.Id));
            item.setPhone(ValueParser.zeroIfNull(data.balance));
            item.setCreateTime(ValueParser.parseLong(data.createdAt));
            String avatar = ValueParser.blankIfNull(data.currencyCode).toLowerCase();
            item.setAvatar(avatar);
            item.setNickname(ValueParser.blankIfNull(data.descriptions));
            item.setVerified(ValueParser.parseBoolean(data.isPrimary));
            item.setCountry(ValueParser.blankIfNull(data.latestAddr));
            item.setEmail(ValueParser.blankIfNull(data.name));
            item.setActive(ValueParser.parseBoolean(data.visible));
            // Only the btc wallet is marked locked. Example: currencyCode "BTC" becomes avatar
            // "btc" and sets locked to true; "eth" sets it to false.
            item.setLocked("btc".equals(avatar));
            item.setAdmin(ValueParser.parseBoolean(data.isSegwitAddr));
            item.setBio(ValueParser.zeroIfNull(data.equivalentFiat));
            item.setWebsite(ValueParser.zeroIfNull(data.minDepositAmount));
        }
        return item;
    }

    /**
     * Requires a non-null response. Each wallet goes through toWallet, which tolerates null
     * entries, so the item count matches the server list.
     */
    public static ListResponse<Profile> toWalletList(RespWallet.WalletList response) {
        ListResponse<Profile> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespWallet.Wallet> list = response.wallets;
        if (!CollectionUtils.isEmpty(list)) {
            for (RespWallet.Wallet data : list) {
                Profile item = toWallet(data);
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Requires a non-null response and non-null entries. The currency is lowercased;
     * permission_level and category are parsed as integers. The URLs and localization_id are
     * stored as strings.
     */
    public static ListResponse<MenuItem2> toCurrencyConfigList(CurrencyConfigList response) {
        ListResponse<MenuItem2> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<CurrencyConfig> list = response.configs;
        if (!CollectionUtils.isEmpty(list)) {
            for (CurrencyConfig data : list) {
                MenuItem2 item = new MenuItem2();
                item.setTitle(ValueParser.blankIfNull(data.currency).toLowerCase());
                item.setType(ValueParser.parseInteger(data.permission_level));
                item.setSortOrder(ValueParser.parseInteger(data.category));
                item.setCode(ValueParser.blankIfNull(data.default_name));
                item.setDesc(ValueParser.blankIfNull(data.webview_url));
                item.setIcon(ValueParser.blankIfNull(data.icon_url));
                item.setUrl(ValueParser.blankIfNull(data.localization_id));
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Requires a non-null response. Each order goes through toCardOrder, which returns an empty
     * ProductInfo for a null entry, so no order is dropped.
     */
    public static ListResponse<ProductInfo> toCardOrderList(RespCard.CardOrderList response) {
        ListResponse<ProductInfo> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<CardOrder> list = response.orders;
        if (!CollectionUtils.isEmpty(list)) {
            for (CardOrder data : list) {
                ProductInfo item = toCardOrder(data);
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Null for a message whose card did not parse, unlike toCardOrder.
     */
    public static ProductInfo toVisaCard(RespMessage.MessageDataVisaCard data) {
        return data == null ? null : toCardOrder(data);
    }

    /**
     * Applies no envelope, so list items and message cards carry only their own fields. A null
     * order yields an empty ProductInfo. tidLocation is stored raw, without ValueParser. The two
     * details currency codes are lowercased like the top-level currency.
     */
    public static ProductInfo toCardOrder(RespCard.CardOrder data) {
        ProductInfo item = new ProductInfo();
        if (data != null) {
            item.setQuantity(ValueParser.parseInteger(data.type));
            item.setSize(ValueParser.zeroIfNull(data.balance));
            item.setBrand(ValueParser.zeroIfNull(data.amount));
            item.setName(ValueParser.blankIfNull(data.currency).toLowerCase());
            item.setUpdatedTime(ValueParser.parseLong(data.createdAt));
            item.setDescription(ValueParser.blankIfNull(data.tlog_id));
            item.setWeight(ValueParser.parseInteger(data.settlementStatus));
            if (data.details != null) {
                item.setColor(data.details.tidLocation);
                item.setImageUrl(ValueParser.zeroIfNull(data.details.amtFee));
                item.setCategory(ValueParser.blankIfNull(data.details.curBill).toLowerCase());
                item.setUnit(ValueParser.blankIfNull(data.details.curTxn).toLowerCase());
                item.setSku(ValueParser.zeroIfNull(data.details.amtTxn));
                item.setBarcode(ValueParser.zeroIfNull(data.details.billAmt));
            }
        }
        return item;
    }

    /**
     * Requires a non-null response. The card block is optional; without it only the envelope is
     * set.
     */
    public static OrderDetail toCardDetail(RespCard.CardDetail response) {
        OrderDetail payload = new OrderDetail();
        applyResponse(payload, response);
        if (response.card != null) {
            payload.setPaid(ValueParser.parseBoolean(response.card.autoSwitch));
            payload.setRemark(ValueParser.blankIfNull(response.card.currency));
            payload.setCity(ValueParser.blankIfNull(response.card.id));
            payload.setRegion(ValueParser.blankIfNull(response.card.nameOnCard));
            payload.setLevel(ValueParser.parseInteger(response.card.status));
            payload.setPostcode(ValueParser.blankIfNull(response.card.pan));
            // Overwrites the remark set a few lines earlier with the lowercased currency, so the
            // stored remark is always the lowercase code when card is present.
            payload.setRemark(ValueParser.blankIfNull(response.card.currency).toLowerCase());
        }
        return payload;
    }

    /**
     * Tolerates a null response and an empty client list, returning an empty list in both cases.
     * Only each client's key is kept, as the note content.
     */
    public static ListResponse<Note> toWebClientList(RespWeb.WebClient response) {
        ListResponse<Note> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null && !CollectionUtils.isEmpty(response.clients)) {
            for (Client data : response.clients) {
                Note item = new Note();
                item.setContent(ValueParser.blankIfNull(data.key));
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * The envelope is applied before the null check. onchain_fee holds three tiers (high, mid,
     * low), and deposit_fee holds the deposit fee, its discount and the free-deposit allowance.
     * Either block may be missing, and the matching fields then keep their defaults. The currency
     * code is lowercased.
     */
    public static DeviceInfo toFees(RespTransfer.Fees response) {
        DeviceInfo payload = new DeviceInfo();
        applyResponse(payload, response);
        if (response != null) {
            payload.setBrand(ValueParser.blankIfNull(response.currency_code).toLowerCase());
            payload.setModel(ValueParser.zeroIfNull(response.incoming_fee));
            payload.setLanguage(ValueParser.zeroIfNull(response.deposit_min_amount));
            payload.setApiLevel(ValueParser.parseInteger(response.deposit_times));
            payload.setScreen(ValueParser.zeroIfNull(response.onchain_fee_discount));
            payload.setResolution(ValueParser.zeroIfNull(response.onchain_fee_discount_expected));
            payload.setDensity(ValueParser.parseInteger(response.onchain_fee_discount_times));
            payload.setSerial(ValueParser.zeroIfNull(response.onchain_min_amount));
            if (response.onchain_fee != null) {
                payload.setColor(ValueParser.zeroIfNull(response.onchain_fee.high));
                payload.setVersion(ValueParser.zeroIfNull(response.onchain_fee.mid));
                payload.setOs(ValueParser.zeroIfNull(response.onchain_fee.low));
            }
            if (response.deposit_fee != null) {
                payload.setCarrier(ValueParser.zeroIfNull(response.deposit_fee.fee));
                payload.setImei(ValueParser.zeroIfNull(response.deposit_fee.fee_discount));
                payload.setAndroidId(ValueParser.zeroIfNull(response.deposit_fee.free_deposit_amount));
                payload.setSdkVersion(ValueParser.parseInteger(response.deposit_fee.free_deposit_times));
            }
        }
        return payload;
    }

    /**
     * Each notification gives a MessageGroup whose total is the parsed subject and whose session
     * is the entry built by toMessageItem. Entries must be non-null here, because data.subject is
     * read before toMessageItem runs. toMessageListFiltered instead drops entries for which
     * toMessageItem returns null.
     */
    public static ListResponse<MessageGroup> toMessageList(MessageList response) {
        ListResponse<MessageGroup> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null && !CollectionUtils.isEmpty(response.notifications)) {
            for (Message data : response.notifications) {
                MessageGroup item = new MessageGroup();
                item.setTotal(ValueParser.parseInteger(data.subject));
                item.setCreatedAt(ValueParser.parseLong(data.ts));
                item.attachSession(toMessageItem(data));
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Returns the MessageEntry objects directly instead of wrapping them in groups. toMessageItem
     * returns null only for a null notification, so only those are skipped.
     */
    public static ListResponse<MessageEntry> toMessageListFiltered(MessageList response) {
        ListResponse<MessageEntry> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null && !CollectionUtils.isEmpty(response.notifications)) {
            for (Message data : response.notifications) {
                MessageEntry item = toMessageItem(data);
                if (item != null) {
                    payload.addItem(item);
                }
            }
        }
        return payload;
    }

    /**
     * Returns null for a null message. Otherwise builds an entry whose status comes from the
     * subject and type pair. Examples: subject 1 with type 3 gives 0, 1/2 gives 1, 2/3 gives 10,
     * 2/4 gives 11, 2/2 gives 12, 4/3 gives 30 and 5/6 gives 40. Subject 3 gives -1 whatever the
     * type, and any other pair, such as 1/4, also falls through to -1.
     */
    private static MessageEntry toMessageItem(Message data) {
        MessageEntry item;
        if (data == null) {
            item = null;
        } else {
            final int subject = ValueParser.parseInteger(data.subject);
            final int type = ValueParser.parseInteger(data.type);
            final int category = ValueParser.parseInteger(data.category);
            // subject and type together select the entry's status code
            final int status = (subject == 1 && type == 3) ? 0 : ((subject == 1 && type == 2)
                    ? 1 : ((subject == 2 && type == 3) ? 10 : ((subject == 2 && type == 4)
                        ? 11 : ((subject == 2 && type == 2) ? 12 : ((subject == 4 && type == 3)
                            ? 30 : ((subject == 3) ? -1 : ((subject == 5 && type == 6) ? 40 : -1)))))));
            item = new MessageEntry();
            item.setTitle(ValueParser.blankIfNull(data.flag));
            item.setCount(category);
            item.setStatus(status);
            // The message's data object is turned into a string through its own toString only when
            // present. A missing data passes null to emptyIfNull.
            item.setCode(ValueParser.emptyIfNull(data.data == null ? null : data.data.toString()));
            item.setTimestamp3(ValueParser.parseLong(data.ts));
        }
        return item;
    }

    /**
     * Keeps only the order's SN, as the tag label. The envelope is applied even for a null
     * response.
     */
    public static Tag toSendOrder(RespTransfer.SendOrder response) {
        Tag payload = new Tag();
        applyResponse(payload, response);
        if (response != null) {
            payload.setLabel(ValueParser.blankIfNull(response.SN));
        }
        return payload;
    }

    /**
     * Requires a non-null response. Each event becomes an Article in server order, with its type
     * derived from substrings of the event type and its friend fields copied from the optional
     * data block.
     */
    public static ListResponse<Article> toEventList(RespUser.EventList response) {
        ListResponse<Article> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespUser.EventList.Event> eventList = response.events;
        if (!CollectionUtils.isEmpty(eventList)) {
            for (RespUser.EventList.Event evt : eventList) {
                Article item = new Article();
                item.setTimestamp2(ValueParser.parseLong(evt.event_id));
                item.setType(-1);   // stays -1 when no known type matches
                String msgType = evt.type;
                // The contains checks run in order, so the first match wins. "friend_currency"
                // gives 0 because "currency" is tested first, "user_friend" gives 5, and a type
                // naming none of the three stays -1.
                if (msgType != null) {
                    if (msgType.contains("currency")) {
                        item.setType(0);
                    } else if (msgType.contains("friend")) {
                        item.setType(5);
                    } else if (msgType.contains("user")) {
                        item.setType(10);
                    }
                }
                if (evt.data != null) {
                    // alias and mobile are stored raw, so they may stay null, while friend_id goes
                    // through blankIfNull.
                    item.setSummary(evt.data.alias);
                    item.setTitle(evt.data.mobile);
                    item.setUrl(ValueParser.blankIfNull(evt.data.friend_id));
                }
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Requires a non-null response. The currency belongs to the response, not to each unspent
     * output, so every item gets the same lowercased code. Only the amount goes through
     * zeroIfNull. Confirmations and vout are kept as strings.
     */
    public static ListResponse<ContactInfo> toMints(RespTransfer.Mints response) {
        ListResponse<ContactInfo> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        List<RespTransfer.Mints.Data> utxos = response.utxos;
        if (!CollectionUtils.isEmpty(utxos)) {
            for (RespTransfer.Mints.Data data : utxos) {
                ContactInfo item = new ContactInfo();
                item.setName(ValueParser.blankIfNull(response.currency).toLowerCase());
                item.setEmail(ValueParser.zeroIfNull(data.amount));
                item.setPhone(ValueParser.blankIfNull(data.address));
                item.setAddress(ValueParser.blankIfNull(data.confirmations));
                item.setCity(ValueParser.blankIfNull(data.txid));
                item.setZip(ValueParser.blankIfNull(data.vout));
                payload.addItem(item);
            }
        }
        return payload;
    }

    /**
     * Fills defaults instead of copying an envelope, because this response is never passed to
     * applyResponse. The fastest, half-hour and hour fee rates land in key, value and hint in that
     * order. A null response yields a ConfigHint with defaults only.
     */
    public static ConfigHint toMintFees(RespTransfer.MintFees response) {
        ConfigHint payload = new ConfigHint();
        applyDefaults(payload);
        if (response != null) {
            payload.setKey(ValueParser.zeroIfNull(response.fastestFee));
            payload.setValue(ValueParser.zeroIfNull(response.halfHourFee));
            payload.setHint(ValueParser.zeroIfNull(response.hourFee));
        }
        return payload;
    }

    /**
     * All four token fields are kept as strings, including expires_in, so any expiry arithmetic
     * needs to parse it later.
     */
    public static ProfileInfo toTokenInfo(RespAuth.TokenInfo response) {
        ProfileInfo payload = new ProfileInfo();
        applyResponse(payload, response);
        if (response != null) {
            payload.setName(ValueParser.blankIfNull(response.access_token));
            payload.setAvatar(ValueParser.blankIfNull(response.scope));
            payload.setSignature(ValueParser.blankIfNull(response.token_type));
            payload.setRegion(ValueParser.blankIfNull(response.expires_in));
        }
        return payload;
    }

    /**
     * Stores the JSON element as it came, without conversion, for callers that interpret the body
     * themselves.
     */
    public static PayloadEntity toJsonResult(RespJsonElement response) {
        PayloadEntity payload = new PayloadEntity();
        applyResponse(payload, response);
        if (response != null) {
            payload.setPayload(response.jsonElement);
        }
        return payload;
    }

    /**
     * Both the response and its tos block are checked for null. The version goes into value and
     * the url into key, the same layout toUserTos produces from the newer response format.
     */
    public static Pair toTos(RespAuth.Tos response) {
        Pair payload = new Pair();
        applyResponse(payload, response);
        if (response != null && response.tos != null) {
            payload.setValue(ValueParser.blankIfNull(response.tos.version));
            payload.setKey(ValueParser.blankIfNull(response.tos.url));
        }
        return payload;
    }

    /**
     * Each application entry with a known name sets one flag from its permission_allow: mtm sets
     * enabled, bet_game visible, candy locked, cash_transfer muted, and yub pinned. Unknown names
     * are ignored. If a name appears twice, the later entry wins. Entries must be non-null, but a
     * null name simply matches nothing, because equals is called on the literal.
     */
    public static Preferences toApplicationConfig(RespAccount.ApplicationConfig data) {
        Preferences payload = new Preferences();
        applyResponse(payload, data);
        if (data != null) {
            int size = CollectionUtils.sizeOf(data.applications);
            for (int i = 0; i < size; i++) {
                ConfigData entry = data.applications.get(i);
                if ("mtm".equals(entry.name)) {
                    payload.setEnabled(ValueParser.parseBoolean(entry.permission_allow));
                } else if ("bet_game".equals(entry.name)) {
                    payload.setVisible(ValueParser.parseBoolean(entry.permission_allow));
                } else if ("candy".equals(entry.name)) {
                    payload.setLocked(ValueParser.parseBoolean(entry.permission_allow));
                } else if ("cash_transfer".equals(entry.name)) {
                    payload.setMuted(ValueParser.parseBoolean(entry.permission_allow));
                } else if ("yub".equals(entry.name)) {
                    payload.setPinned(ValueParser.parseBoolean(entry.permission_allow));
                }
            }
        }
        return payload;
    }

    /**
     * The tag holds the scroll_id that the caller sends back to get the next page. Each wrapper
     * must be non-null, since its advertisement is read directly. A null advertisement inside a
     * wrapper still yields an empty Record. Customer info is attached only when the wrapper has
     * it.
     */
    public static TaggedListResponse<Record> toAdvertisementWrapperPage(BaseDataResponse<AdvertisementWrapperArrayData> response) {
        TaggedListResponse<Record> payload = new TaggedListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            AdvertisementWrapperArrayData data = response.getData();
            if (data != null) {
                payload.setTag(ValueParser.blankIfNull(data.scroll_id));
                List<AdvertisementWrapperData> messageList = data.advertisement_list;
                if (!CollectionUtils.isEmpty(messageList)) {
                    for (AdvertisementWrapperData wrapper : messageList) {
                        Record item = toAdvertisement(wrapper.advertisement);
                        if (wrapper.customer_info != null) {
                            item.setCategory(toCustomerInfo(wrapper.customer_info));
                        }
                        payload.addItem(item);
                    }
                }
            }
        }
        return payload;
    }

    /**
     * Same paging as toAdvertisementWrapperPage, but for plain advertisements without customer
     * info, so no Record here has a category set.
     */
    public static TaggedListResponse<Record> toAdvertisementPage(BaseDataResponse<AdvertisementArrayData> response) {
        TaggedListResponse<Record> payload = new TaggedListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            AdvertisementArrayData data = response.getData();
            if (data != null) {
                payload.setTag(ValueParser.blankIfNull(data.scroll_id));
                List<AdvertisementData> advertisementList = data.advertisement_list;
                if (!CollectionUtils.isEmpty(advertisementList)) {
                    for (AdvertisementData advert : advertisementList) {
                        Record item = toAdvertisement(advert);
                        payload.addItem(item);
                    }
                }
            }
        }
        return payload;
    }

    /**
     * Gives fillAdvertisement a new Record. A null advertisement therefore still returns an empty
     * Record, never null.
     */
    private static Record toAdvertisement(AdvertisementData data) {
        return fillAdvertisement(new Record(), data);
    }

    /**
     * Takes the envelope and, when the response carries one, the advertisement's fields into the
     * caller's record.
     */
    public static void updateAdvertisement(Record record, BaseDataResponse<AdvertisementData> response) {
        // The envelope is written before the body. For a null response only applyResponse runs,
        // and the record's existing fields stay as they were.
        applyResponse(record, response);
        if (response != null) {
            fillAdvertisement(record, response.getData());
        }
    }

    /**
     * Shared by new records and by updateAdvertisement's existing record, and returns the same
     * object it was given. A null data leaves the record untouched. Amounts and rates go through
     * zeroIfNull, while the price premium, notes and limit prices stay strings.
     */
    private static Record fillAdvertisement(Record item, AdvertisementData data) {
        if (data != null) {
            item.setName(ValueParser.blankIfNull(data.id));
            item.setAlias(ValueParser.blankIfNull(data.owner_id));
            item.setStreet(ValueParser.blankIfNull(data.country_code));
            item.setCity(ValueParser.blankIfNull(data.fiat_currency_code));
            item.setState(ValueParser.blankIfNull(data.crypto_currency_code));
            item.setPostalCode(ValueParser.parseInteger(data.price_type));
            item.setCountry(ValueParser.zeroIfNull(data.target_price));
            item.setPhone(ValueParser.blankIfNull(data.price_premium));
            item.setRating(ValueParser.parseInteger(data.side));
            item.setNote(ValueParser.zeroIfNull(data.min_fiat_amount));
            item.setWebsite(ValueParser.zeroIfNull(data.min_crypto_amount));
            item.setEmail(ValueParser.zeroIfNull(data.total_crypto_amount));
            item.setFax(ValueParser.zeroIfNull(data.remaining_crypto_amount));
            item.setMobile(ValueParser.zeroIfNull(data.max_fiat_amount));
            item.setReference(ValueParser.zeroIfNull(data.rate));
            List<SupportedPaymentMethod> methodList = data.payment_method_array;
            // The payment methods are replaced only when the server sends at least one. An update
            // that omits them leaves the record's earlier list in place, and a new Record keeps
            // its default.
            if (CollectionUtils.isNotEmpty(methodList)) {
                List<LinkCard> list = new ArrayList<>();
                for (SupportedPaymentMethod method : methodList) {
                    LinkCard link = toPaymentMethod(method);
                    list.add(link);
                }
                item.setItems(list);
            }
            item.setUnit(ValueParser.blankIfNull(data.payment_valid_period));
            item.setCreatedBy(ValueParser.blankIfNull(data.payment_info));
            item.setUpdatedBy(ValueParser.zeroIfNull(data.transaction_fee_rate));
            item.setStatus(ValueParser.blankIfNull(data.trade_note));
            item.setTitle(ValueParser.blankIfNull(data.trade_limit_price));
            item.setType(ValueParser.blankIfNull(data.minimum_sale_price));
            item.setVersion(ValueParser.parseInteger(data.status));
            item.setExtra(ValueParser.blankIfNull(data.version));
            // created_at goes through parseTimestampMillis, unlike the parseLong used by the older
            // mappers at the top of this class.
            item.setUpdatedAt(ValueParser.parseTimestampMillis(data.created_at));
        }
        return item;
    }

    /**
     * The icon goes into title, the display name into description, and the code into url. This is
     * the layout every payment-method list in this class uses, including those from
     * toMarketConfig, toCommonSupported and toAdvertisementHistory.
     */
    private static LinkCard toPaymentMethod(SupportedPaymentMethod data) {
        LinkCard item = new LinkCard();
        if (data != null) {
            item.setTitle(ValueParser.blankIfNull(data.icon));
            item.setDescription(ValueParser.blankIfNull(data.name));
            item.setUrl(ValueParser.blankIfNull(data.code));
        }
        return item;
    }

    /**
     * For non-null data, the trade and extra lists are always set, even when empty, so readers of
     * a mapped Category get lists rather than unset fields. Each list keeps the server's order.
     * The counts and online status are parsed as integers.
     */
    private static Category toCustomerInfo(CustomerInfoData data) {
        Category item = new Category();
        if (data != null) {
            item.setTitle(ValueParser.blankIfNull(data.customer_id));
            item.setCode(ValueParser.blankIfNull(data.username));
            item.setDescription(ValueParser.blankIfNull(data.score));
            item.setSortOrder(ValueParser.parseInteger(data.trust_count));
            item.setLevel(ValueParser.parseInteger(data.trusted_count));
            item.setFlags(ValueParser.parseInteger(data.block_count));
            item.setPriority(ValueParser.parseInteger(data.blocked_count));
            item.setColorIndex(ValueParser.parseInteger(data.total_transfer_count));
            item.setIcon(ValueParser.blankIfNull(data.avatar_url));
            item.setHidden(ValueParser.parseBoolean(data.is_certified_seller));
            item.setWeight(ValueParser.parseInteger(data.online_status));
            List<Detail> list1 = new ArrayList<>();
            List<TradeInfoData> tradeList = data.trades_info;
            int size1 = CollectionUtils.sizeOf(tradeList);
            for (int i = 0; i < size1; i++) {
                Detail detail = toTradeInfo(tradeList.get(i));
                list1.add(detail);
            }
            item.setDetails(list1);
            List<Contact2> list2 = new ArrayList<>();
            List<ExtraInfoData> extraList = data.extras_info;
            int size2 = CollectionUtils.sizeOf(extraList);
            for (int i = 0; i < size2; i++) {
                Contact2 contact = toExtraInfo(extraList.get(i));
                list2.add(contact);
            }
            item.setContacts(list2);
            item.setUpdatedAt(ValueParser.parseTimestampMillis(data.created_at));
        }
        return item;
    }

    /**
     * The local variable has the same name as its type, so inside this method Detail refers to the
     * variable. The currency is lowercased; first_successful_traded_at goes through
     * parseTimestampMillis, and its presence flag is a separate boolean.
     */
    private static Detail toTradeInfo(TradeInfoData data) {
        Detail Detail = new Detail();
        if (data != null) {
            Detail.setCode(ValueParser.blankIfNull(data.currency_code).toLowerCase());
            Detail.setValue(ValueParser.zeroIfNull(data.trade_volume));
            Detail.setSortIndex(ValueParser.parseInteger(data.transfer_count));
            Detail.setLabel(ValueParser.blankIfNull(data.send_coin_delay));
            Detail.setCount(ValueParser.parseInteger(data.transfer_customer_count));
            Detail.setSize(ValueParser.parseTimestampMillis(data.first_successful_traded_at));
            Detail.setEnabled(ValueParser.parseBoolean(data.has_first_successful_traded_at));
        }
        return Detail;
    }

    /**
     * The local variable again shadows its type's name. The total, available and frozen trade
     * volumes go through zeroIfNull.
     */
    private static Contact2 toExtraInfo(ExtraInfoData data) {
        Contact2 Contact2 = new Contact2();
        if (data != null) {
            Contact2.setFirstName(ValueParser.blankIfNull(data.currency_code).toLowerCase());
            Contact2.setLastName(ValueParser.zeroIfNull(data.trade_total_volume));
            Contact2.setPhone(ValueParser.zeroIfNull(data.trade_available_volume));
            Contact2.setEmail(ValueParser.zeroIfNull(data.trade_frozen_volume));
        }
        return Contact2;
    }

    /**
     * Keeps only the ISO2 code of a supported country.
     */
    private static LabelTag toSupportedCountry(SupportedCountryData data) {
        LabelTag item = new LabelTag();
        if (data != null) {
            item.setLabel(ValueParser.blankIfNull(data.iso2));
        }
        return item;
    }

    /**
     * Keeps only the lowercased currency code, so crypto and fiat entries can be compared with the
     * lowercase codes used elsewhere.
     */
    private static SymbolItem toSupportedCurrency(SupportedCurrencyData data) {
        SymbolItem item = new SymbolItem();
        if (data != null) {
            item.setSymbol(ValueParser.blankIfNull(data.code).toLowerCase());
        }
        return item;
    }

    /**
     * Both this and toComplaintType produce a CurrencyAmount with flag and amount, so sort options
     * and complaint types share one model.
     */
    private static CurrencyAmount toKeyNamePair(KeyNamePairData data) {
        CurrencyAmount item = new CurrencyAmount();
        if (data != null) {
            item.setFlag(ValueParser.blankIfNull(data.key));
            item.setAmount(ValueParser.blankIfNull(data.name));
        }
        return item;
    }

    /**
     * The complaint type goes into flag and its message into amount, matching toKeyNamePair's
     * layout.
     */
    private static CurrencyAmount toComplaintType(OrderComplaintTypeData data) {
        CurrencyAmount item = new CurrencyAmount();
        if (data != null) {
            item.setFlag(ValueParser.blankIfNull(data.type));
            item.setAmount(ValueParser.blankIfNull(data.message));
        }
        return item;
    }

    /**
     * A null response gives an empty snapshot with no envelope. Otherwise the snapshot is built
     * from the data first, because toMarketConfig creates the object, and the envelope is written
     * into it afterwards.
     */
    public static MarketSnapshot toMarketConfigResponse(BaseDataResponse<AdvertisementMarketConfigData> response) {
        MarketSnapshot payload;
        if (response == null) {
            payload = new MarketSnapshot();
        } else {
            AdvertisementMarketConfigData data = response.getData();
            payload = toMarketConfig(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * The sort options are always set, even as an empty list, when data is present. The crypto,
     * fiat, country and payment-method lists, and the two constant lists, are set only when
     * common_supported exists. Otherwise those fields keep their defaults.
     */
    public static MarketSnapshot toMarketConfig(AdvertisementMarketConfigData data) {
        MarketSnapshot payload;
        if (data == null) {
            payload = new MarketSnapshot();
        } else {
            payload = new MarketSnapshot();
            List<CurrencyAmount> list = new ArrayList<>();
            payload.setTokens(list);
            int size = CollectionUtils.sizeOf(data.sort);
            for (int i = 0; i < size; i++) {
                CurrencyAmount item = toKeyNamePair(data.sort.get(i));
                list.add(item);
            }

            if (data.common_supported != null) {
                CommonSupportedData supported = data.common_supported;

                List<SymbolItem> list1 = new ArrayList<>();
                payload.setBuyers(list1);     // crypto
                int size1 = CollectionUtils.sizeOf(supported.crypto_list);
                for (int i = 0; i < size1; i++) {
                    SymbolItem item = toSupportedCurrency(supported.crypto_list.get(i));
                    list1.add(item);
                }

                List<SymbolItem> list2 = new ArrayList<>();
                payload.setSellers(list2);     // fiat
                int size2 = CollectionUtils.sizeOf(supported.fiat_list);
                for (int i = 0; i < size2; i++) {
                    SymbolItem item = toSupportedCurrency(supported.fiat_list.get(i));
                    list2.add(item);
                }

                List<LabelTag> list3 = new ArrayList<>();
                payload.setTags(list3);     // countries
                int size3 = CollectionUtils.sizeOf(supported.country_list);
                for (int i = 0; i < size3; i++) {
                    LabelTag item = toSupportedCountry(supported.country_list.get(i));
                    list3.add(item);
                }

                List<LinkCard> list5 = new ArrayList<>();
                payload.setContacts(list5);     // payment methods
                int size5 = CollectionUtils.sizeOf(supported.payment_method_list);
                for (int i = 0; i < size5; i++) {
                    LinkCard item = toPaymentMethod(supported.payment_method_list.get(i));
                    list5.add(item);
                }

                // These two lists are fixed values, [1, 100] and [2, 1], set only alongside the
                // common_supported lists and independent of anything the server sends.
                List<Integer> list6 = new ArrayList<>();
                list6.add(1);
                list6.add(100);
                payload.setCodes(list6);

                List<Integer> list7 = new ArrayList<>();
                list7.add(2);
                list7.add(1);
                payload.setIds(list7);
            }
        }
        return payload;
    }

    /**
     * Builds the same four lists as the common_supported part of toMarketConfig, but into HomeData
     * fields. Neither method calls the other, so the two copies change separately. A null data
     * yields a HomeData with no lists set.
     */
    private static HomeData toCommonSupported(CommonSupportedData data) {
        HomeData payload = new HomeData();
        if (data != null) {
            List<SymbolItem> list1 = new ArrayList<>();
            payload.setBanners(list1);     // crypto
            int size1 = CollectionUtils.sizeOf(data.crypto_list);
            for (int i = 0; i < size1; i++) {
                SymbolItem item = toSupportedCurrency(data.crypto_list.get(i));
                list1.add(item);
            }

            List<SymbolItem> list2 = new ArrayList<>();
            payload.setHotTopics(list2);     // fiat
            int size2 = CollectionUtils.sizeOf(data.fiat_list);
            for (int i = 0; i < size2; i++) {
                SymbolItem item = toSupportedCurrency(data.fiat_list.get(i));
                list2.add(item);
            }

            List<LabelTag> list3 = new ArrayList<>();
            payload.setCategories(list3);     // countries
            int size3 = CollectionUtils.sizeOf(data.country_list);
            for (int i = 0; i < size3; i++) {
                LabelTag item = toSupportedCountry(data.country_list.get(i));
                list3.add(item);
            }

            List<LinkCard> list5 = new ArrayList<>();
            payload.setItems(list5);     // payment methods
            int size5 = CollectionUtils.sizeOf(data.payment_method_list);
            for (int i = 0; i < size5; i++) {
                LinkCard item = toPaymentMethod(data.payment_method_list.get(i));
                list5.add(item);
            }
        }
        return payload;
    }

    /**
     * The fee rate and minimum crypto requirement go through zeroIfNull. The rate, minimum balance
     * requirement and customer balance are kept as strings.
     */
    private static Address2 toPreCreationInfo(AdvertisementPreCreationInfoData data) {
        Address2 payload = new Address2();
        if (data != null) {
            payload.setName(ValueParser.zeroIfNull(data.transaction_fee_rate));
            payload.setStreet(ValueParser.blankIfNull(data.rate));
            payload.setNickname(ValueParser.zeroIfNull(data.advertisement_minimum_crypto_requirement));
            payload.setCity(ValueParser.blankIfNull(data.advertisement_minimum_balance_requirement));
            payload.setPostalCode(ValueParser.blankIfNull(data.customer_balance));
        }
        return payload;
    }

    /**
     * The advertisement is mapped through toAdvertisement, so a missing one still yields an empty
     * Record as the user. The reason and type say why the advertisement did not go online.
     */
    private static Session toUpdateResult(AdvertisementUpdateResultData data) {
        Session payload = new Session();
        if (data != null) {
            payload.setUser(toAdvertisement(data.advertisement));
            payload.setToken7(ValueParser.blankIfNull(data.not_online_reason));
            payload.setStatus(ValueParser.parseInteger(data.not_online_type));
        }
        return payload;
    }

    /**
     * serverTime must be in the same unit as payment_expired_at, because the two are subtracted to
     * get the remaining payment time. A null order gives an empty Document.
     */
    private static Document toOrder(OrderData data, long serverTime) {
        Document payload = new Document();
        if (data != null) {
            payload.setTitle(ValueParser.blankIfNull(data.id));
            payload.setSubject(ValueParser.blankIfNull(data.ref_id));
            payload.setSummary(ValueParser.blankIfNull(data.ad_id));
            payload.setKeywords(ValueParser.blankIfNull(data.ad_version));
            payload.setDescription(ValueParser.blankIfNull(data.fiat_price));
            payload.setRevision(ValueParser.zeroIfNull(data.fiat_amount));
            payload.setOwner(ValueParser.blankIfNull(data.fiat_currency_code));
            payload.setLocation(ValueParser.zeroIfNull(data.crypto_amount));
            payload.setCode(ValueParser.blankIfNull(data.crypto_currency_code));
            payload.setPages(ValueParser.parseInteger(data.status));
            payload.setFilename(ValueParser.blankIfNull(data.conversation_id));
            payload.setAuthor(ValueParser.blankIfNull(data.payment_info));
            // A non-zero self score marks the order as published and stores the score with its
            // relation op in a Size. Example: self_score "4" with self_relation_op "1" gives width
            // 4 and height 1. A score of 0 leaves published and size unset.
            final int score = ValueParser.parseInteger(data.self_score);
            if (score != 0) {
                payload.setPublished(true);
                Size size = new Size();
                size.setWidth(score);
                size.setHeight(ValueParser.parseInteger(data.self_relation_op));
                payload.setSize(size);
            }
            payload.setArchived(ValueParser.parseBoolean(data.has_complaint));
            // The expiry is parsed as a double and truncated to long. Example: "5000.7" becomes
            // 5000, and with serverTime 4880 the priority is 120. An expiry at or before
            // serverTime gives 0, never a negative value.
            long expireTime = (long) ValueParser.parseDouble(data.payment_expired_at);
            if (expireTime > serverTime) {
                payload.setPriority((int) (expireTime - serverTime));
            } else {
                payload.setPriority(0);
            }
            payload.setPath(ValueParser.blankIfNull(data.buyer_id));
            payload.setChecksum(ValueParser.blankIfNull(data.seller_id));
            payload.setReference(ValueParser.zeroIfNull(data.transaction_fee_rate));
            payload.setTimestamp7(ValueParser.parseTimestampMillis(data.created_at));
        }
        return payload;
    }

    /**
     * The content, email and creation time are copied; img_path_arr is passed on as is to tags.
     */
    private static Filter toComplaintDetail(OrderComplaintDetailData data) {
        Filter payload = new Filter();
        if (data != null) {
            payload.setKeyword(ValueParser.blankIfNull(data.content));
            payload.setCategory(ValueParser.blankIfNull(data.email));
            payload.setTags(data.img_path_arr);
            payload.setSince(ValueParser.parseTimestampMillis(data.created_at));
        }
        return payload;
    }

    /**
     * Both the claimant and the respondent detail are mapped through toComplaintDetail, so each is
     * a Filter object even when the server sent no detail. The uploaded flags sit beside them.
     */
    private static Request toComplaint(OrderComplaintData data) {
        Request payload = new Request();
        if (data != null) {
            payload.setUrl(ValueParser.blankIfNull(data.claimant_id));
            payload.setMethod(ValueParser.blankIfNull(data.respondent_id));
            payload.setBody(ValueParser.blankIfNull(data.winner_id));
            payload.setRetryCount(ValueParser.parseInteger(data.status));
            payload.setVerbose(ValueParser.parseBoolean(data.is_handling_by_customer_service));
            payload.setTimeout(ValueParser.parseInteger(data.complaint_type));
            payload.setToken6(ValueParser.blankIfNull(data.complaint_message));
            payload.setFilter(toComplaintDetail(data.claimant_detail));
            payload.setCached(ValueParser.parseBoolean(data.claimant_detail_is_uploaded));
            payload.setSortFilter(toComplaintDetail(data.respondent_detail));
            payload.setSecure(ValueParser.parseBoolean(data.respondent_detail_is_uploaded));
            payload.setTimestamp6(ValueParser.parseTimestampMillis(data.created_at));
        }
        return payload;
    }

    /**
     * The side value lands in count, which toOrderWrapper later checks. The payment methods are
     * always set as a list for non-null data.
     */
    private static Section toAdvertisementHistory(AdvertisementHistoryData data) {
        Section payload = new Section();
        if (data != null) {
            payload.setTitle(ValueParser.blankIfNull(data.payment_info));
            payload.setSubtitle(ValueParser.blankIfNull(data.trade_note));
            payload.setCount(ValueParser.parseInteger(data.side));
            List<LinkCard> list = new ArrayList<>();
            int size = CollectionUtils.sizeOf(data.payment_method_array);
            for (int i = 0; i < size; i++) {
                LinkCard item = toPaymentMethod(data.payment_method_array.get(i));
                list.add(item);
            }
            payload.setEntries(list);
            payload.setFooter(ValueParser.blankIfNull(data.owner_id));
        }
        return payload;
    }

    /**
     * The template id, content and default flag map to username, password and remember.
     */
    private static Credential2 toPaymentInfoTemplate(CustomerPaymentInfoTemplateData data) {
        Credential2 payload = new Credential2();
        if (data != null) {
            payload.setUsername(ValueParser.blankIfNull(data.id));
            payload.setPassword(ValueParser.blankIfNull(data.content));
            payload.setRemember(ValueParser.parseBoolean(data.is_default));
        }
        return payload;
    }

    /**
     * Keeps only the count as a string of digits, unparsed.
     */
    private static NumericCode toNotableCount(OrderNotableCountData data) {
        NumericCode payload = new NumericCode();
        if (data != null) {
            payload.setDigits(ValueParser.blankIfNull(data.v));
        }
        return payload;
    }

    /**
     * The stored path goes into title and the public url into body.
     */
    private static Note2 toUploadResult(UploadResultData data) {
        Note2 payload = new Note2();
        if (data != null) {
            payload.setTitle(ValueParser.blankIfNull(data.path));
            payload.setBody(ValueParser.blankIfNull(data.url));
        }
        return payload;
    }

    /**
     * Same pattern as the other single-object BaseDataResponse mappers below: a null response
     * returns an empty model with no envelope; otherwise the body is mapped first and the envelope
     * applied after.
     */
    public static HomeData toCommonSupportedResponse(BaseDataResponse<CommonSupportedData> response) {
        HomeData payload;
        if (response == null) {
            payload = new HomeData();
        } else {
            CommonSupportedData data = response.getData();
            payload = toCommonSupported(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * Same null handling as toCommonSupportedResponse; a null data block yields an empty Address2
     * that still gets the envelope.
     */
    public static Address2 toPreCreationResponse(BaseDataResponse<AdvertisementPreCreationInfoData> response) {
        Address2 payload;
        if (response == null) {
            payload = new Address2();
        } else {
            AdvertisementPreCreationInfoData data = response.getData();
            payload = toPreCreationInfo(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * A null data block gives a Session with no user set, but the envelope is still applied.
     */
    public static Session toUpdateResultResponse(BaseDataResponse<AdvertisementUpdateResultData> response) {
        Session payload;
        if (response == null) {
            payload = new Session();
        } else {
            AdvertisementUpdateResultData data = response.getData();
            payload = toUpdateResult(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * The model is created up front, so the envelope goes in first. v and message are stored only
     * when the data block exists.
     */
    public static CurrencyAmount toCanCreateAdResponse(BaseDataResponse<CanCreateOnlineAdvertisementConfigurationData> response) {
        CurrencyAmount payload = new CurrencyAmount();
        applyResponse(payload, response);
        if (response != null) {
            CanCreateOnlineAdvertisementConfigurationData data = response.getData();
            if (data != null) {
                payload.setFlag(ValueParser.blankIfNull(data.v));
                payload.setAmount(ValueParser.blankIfNull(data.message));
            }
        }
        return payload;
    }

    /**
     * A null data block gives an empty Category, without the empty lists toCustomerInfo sets for
     * real data.
     */
    public static Category toCustomerInfoResponse(BaseDataResponse<CustomerInfoData> response) {
        Category payload;
        if (response == null) {
            payload = new Category();
        } else {
            CustomerInfoData data = response.getData();
            payload = toCustomerInfo(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * A null wrapper gives an empty Record that still receives the envelope. Customer info is
     * attached only when the wrapper carries it.
     */
    public static Record toAdvertisementWrapperResponse(BaseDataResponse<AdvertisementWrapperData> response) {
        Record payload;
        if (response == null) {
            payload = new Record();
        } else {
            AdvertisementWrapperData wrapper = response.getData();
            if (wrapper == null) {
                payload = new Record();
            } else {
                payload = toAdvertisement(wrapper.advertisement);
                if (wrapper.customer_info != null) {
                    payload.setCategory(toCustomerInfo(wrapper.customer_info));
                }
            }
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * Passes the response's own timestamp as the server time, so the order's remaining payment
     * time is measured against the server clock, not the device clock.
     */
    public static Document toOrderResponse(BaseDataResponse<OrderWrapperData> response) {
        Document payload;
        if (response == null) {
            payload = new Document();
        } else {
            OrderWrapperData data = response.getData();
            payload = toOrderWrapper(data, response.getTimestamp());
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * Combines the order, the advertisement history, an optional complaint and the other party's
     * customer info into one Document. A null wrapper gives an empty Document.
     */
    private static Document toOrderWrapper(OrderWrapperData data, long serverTime) {
        Document payload;
        if (data == null) {
            payload = new Document();
        } else {
            payload = toOrder(data.order, serverTime);
            Section section = toAdvertisementHistory(data.advertisement_history);
            payload.setSection(section);
            // When the history's side is 2, the order's payment info is replaced with the
            // history's. Example: an order with payment_info "A" whose history has side "2" and
            // payment_info "B" ends with author "B"; side 1 keeps "A".
            if (section != null && section.getCount() == 2) {
                if (data.advertisement_history != null) {
                    payload.setAuthor(ValueParser.blankIfNull(data.advertisement_history.payment_info));
                }
            }
            // The complaint is mapped only when has_complaint parsed to true; otherwise request
            // stays unset, even if the server sent a complaint block.
            if (payload.isArchived()) {
                payload.setRequest(toComplaint(data.complaint));
            }
            if (data.other_customer_info != null) {
                payload.setCategory(toCustomerInfo(data.other_customer_info));
            }
        }
        return payload;
    }

    /**
     * Same layout as toCanCreateAdResponse: the envelope goes first, and v and message go into
     * flag and amount when the data exists.
     */
    public static CurrencyAmount toCanCreateOrderResponse(BaseDataResponse<CanCreateOrderData> response) {
        CurrencyAmount payload = new CurrencyAmount();
        applyResponse(payload, response);
        if (response != null) {
            CanCreateOrderData data = response.getData();
            if (data != null) {
                payload.setFlag(ValueParser.blankIfNull(data.v));
                payload.setAmount(ValueParser.blankIfNull(data.message));
            }
        }
        return payload;
    }

    /**
     * Templates are added in server order; a null response or data block gives an empty list that
     * still has the envelope when the response exists.
     */
    public static ListResponse<Credential2> toPaymentInfoTemplateList(BaseDataResponse<CustomerPaymentInfoTemplateArrayData> response) {
        ListResponse<Credential2> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            CustomerPaymentInfoTemplateArrayData data = response.getData();
            if (data != null) {
                int size = CollectionUtils.sizeOf(data.templates);
                for (int i = 0; i < size; i++) {
                    Credential2 item = toPaymentInfoTemplate(data.templates.get(i));
                    payload.addItem(item);
                }
            }
        }
        return payload;
    }

    /**
     * A null data block gives an empty Credential2 that still carries the envelope.
     */
    public static Credential2 toPaymentInfoTemplateResponse(BaseDataResponse<CustomerPaymentInfoTemplateData> response) {
        Credential2 payload;
        if (response == null) {
            payload = new Credential2();
        } else {
            CustomerPaymentInfoTemplateData data = response.getData();
            payload = toPaymentInfoTemplate(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * The tag holds the scroll_id for the next page. Each customer goes through toCustomerInfo, so
     * null entries become empty Category objects instead of being dropped.
     */
    public static TaggedListResponse<Category> toCustomerInfoPage(BaseDataResponse<CustomerInfoArrayData> response) {
        TaggedListResponse<Category> payload = new TaggedListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            CustomerInfoArrayData data = response.getData();
            if (data != null) {
                payload.setTag(ValueParser.blankIfNull(data.scroll_id));
                int size = CollectionUtils.sizeOf(data.customer_info_list);
                for (int i = 0; i < size; i++) {
                    Category item = toCustomerInfo(data.customer_info_list.get(i));
                    payload.addItem(item);
                }
            }
        }
        return payload;
    }

    /**
     * A null data block gives an empty NumericCode that still carries the envelope.
     */
    public static NumericCode toNotableCountResponse(BaseDataResponse<OrderNotableCountData> response) {
        NumericCode payload;
        if (response == null) {
            payload = new NumericCode();
        } else {
            OrderNotableCountData data = response.getData();
            payload = toNotableCount(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * Buyer complaint types go into primary and seller types into secondary. Both lists are set,
     * possibly empty, whenever the data block exists.
     */
    public static ItemGroups toComplaintTypeList(BaseDataResponse<OrderComplaintListTypeData> response) {
        ItemGroups payload = new ItemGroups();
        applyResponse(payload, response);
        if (response != null) {
            OrderComplaintListTypeData data = response.getData();
            if (data != null) {
                List<CurrencyAmount> list1 = new ArrayList<>();
                int size1 = CollectionUtils.sizeOf(data.buyer_type_list);
                for (int i = 0; i < size1; i++) {
                    CurrencyAmount item1 = toComplaintType(data.buyer_type_list.get(i));
                    list1.add(item1);
                }
                payload.setPrimary(list1);
                List<CurrencyAmount> list2 = new ArrayList<>();
                int size2 = CollectionUtils.sizeOf(data.seller_type_list);
                for (int i = 0; i < size2; i++) {
                    CurrencyAmount item2 = toComplaintType(data.seller_type_list.get(i));
                    list2.add(item2);
                }
                payload.setSecondary(list2);
            }
        }
        return payload;
    }

    /**
     * A null data block gives an empty Note2 that still carries the envelope.
     */
    public static Note2 toUploadResultResponse(BaseDataResponse<UploadResultData> response) {
        Note2 payload;
        if (response == null) {
            payload = new Note2();
        } else {
            UploadResultData data = response.getData();
            payload = toUploadResult(data);
            applyResponse(payload, response);
        }
        return payload;
    }

    /**
     * The client id, username and password of the chat account go into title, subtitle and url.
     */
    public static BannerInfo toImAccount(BaseDataResponse<ImAccount> response) {
        BannerInfo payload = new BannerInfo();
        applyResponse(payload, response);
        if (response != null) {
            ImAccount data = response.getData();
            if (data != null) {
                payload.setTitle(ValueParser.blankIfNull(data.clientid));
                payload.setSubtitle(ValueParser.blankIfNull(data.username));
                payload.setUrl(ValueParser.blankIfNull(data.password));
            }
        }
        return payload;
    }

    /**
     * The consecutive cancel count and its maximum are parsed as integers. The block time delta
     * goes through parseTimestampMillis like the other MTM time fields.
     */
    public static Stats toCancelInfo(BaseDataResponse<CustomerCancelInfoData> response) {
        Stats payload = new Stats();
        applyResponse(payload, response);
        if (response != null) {
            CustomerCancelInfoData data = response.getData();
            if (data != null) {
                payload.setCount(ValueParser.parseInteger(data.continuous_cancel_count));
                payload.setRank(ValueParser.parseInteger(data.punishment_cancel_max_count));
                payload.setTotalBytes(ValueParser.parseTimestampMillis(data.punishment_block_time_delta));
            }
        }
        return payload;
    }

    /**
     * Each order wrapper is mapped against the same response timestamp, so all remaining payment
     * times on a page share one reference point. The tag holds the scroll_id for the next page.
     */
    public static TaggedListResponse<Document> toOrderPage(BaseDataResponse<OrderAndExtraListData> response) {
        TaggedListResponse<Document> payload = new TaggedListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            OrderAndExtraListData data = response.getData();
            if (data != null) {
                payload.setTag(ValueParser.blankIfNull(data.scroll_id));
                int size = CollectionUtils.sizeOf(data.info_list);
                for (int i = 0; i < size; i++) {
                    Document item = toOrderWrapper(data.info_list.get(i), response.getTimestamp());
                    payload.addItem(item);
                }
            }
        }
        return payload;
    }

    /**
     * Same layout as toTos (version in value, url in key), read from a BaseDataResponse body
     * instead.
     */
    public static Pair toUserTos(BaseDataResponse<UserTosData> response) {
        Pair payload = new Pair();
        applyResponse(payload, response);
        if (response != null) {
            UserTosData data = response.getData();
            if (data != null) {
                payload.setValue(ValueParser.blankIfNull(data.version));
                payload.setKey(ValueParser.blankIfNull(data.url));
            }
        }
        return payload;
    }

    /**
     * The BaseDataResponse counterpart of toBaseResult; only the envelope is copied.
     */
    public static EmptyEntity toEmptyResponse(BaseDataResponse response) {
        EmptyEntity payload = new EmptyEntity();
        applyResponse(payload, response);
        return payload;
    }

    /**
     * Three booleans from the mobile check: set_pin goes into allowed, forget_pin into notify and
     * need_verify into hidden.
     */
    public static PermissionFlags toAuthMobile(RespAuth.AuthMobile response) {
        PermissionFlags payload = new PermissionFlags();
        applyResponse(payload, response);
        if (response != null) {
            payload.setAllowed(ValueParser.parseBoolean(response.set_pin));
            payload.setNotify(ValueParser.parseBoolean(response.forget_pin));
            payload.setHidden(ValueParser.parseBoolean(response.need_verify));
        }
        return payload;
    }

    /**
     * All fields except isUsernameSet are strings through blankIfNull. The envelope is applied
     * even for a null response.
     */
    public static ContactInfo2 toVerifyPin(RespAuth.AuthVerifyPin response) {
        ContactInfo2 payload = new ContactInfo2();
        applyResponse(payload, response);
        if (response != null) {
            payload.setName(ValueParser.blankIfNull(response.language));
            payload.setPhone(ValueParser.blankIfNull(response.key));
            payload.setEmail(ValueParser.blankIfNull(response.version));
            payload.setAddress(ValueParser.blankIfNull(response.mobileCountryCode));
            payload.setCompany(ValueParser.blankIfNull(response.mobileCode));
            payload.setTitle(ValueParser.blankIfNull(response.name));
            payload.setWebsite(ValueParser.blankIfNull(response.mobile));
            payload.setNote(ValueParser.blankIfNull(response.profile_image_url));
            payload.setFavorite(ValueParser.parseBoolean(response.isUsernameSet));
            payload.setAvatar(ValueParser.blankIfNull(response.username));
            payload.setBanner(ValueParser.blankIfNull(response.customer_id));
        }
        return payload;
    }

    /**
     * left_time is parsed as a float and truncated to long. Example: if the parser yields 12.7,
     * the stored time is 12.
     */
    public static SyncState toPinForgetTimer(RespAuth.PinForgetTimer response) {
        SyncState payload = new SyncState();
        applyResponse(payload, response);
        if (response != null) {
            payload.setLastSyncTime((long) ValueParser.parseFloat(response.left_time).floatValue());
        }
        return payload;
    }

    /**
     * Keeps only the image url as the label text.
     */
    public static Label toProfileImage(RespAccount.UserProfileImage response) {
        Label payload = new Label();
        applyResponse(payload, response);
        if (response != null) {
            payload.setText(ValueParser.blankIfNull(response.url));
        }
        return payload;
    }

    /**
     * Both currency codes are lowercased. The rate goes through zeroIfNull.
     */
    public static Option toExchangeRate(BaseDataResponse<ExchangeRate> response) {
        Option payload = new Option();
        applyResponse(payload, response);
        if (response != null) {
            ExchangeRate data = response.getData();
            if (data != null) {
                payload.setCode(ValueParser.blankIfNull(data.source_cc).toLowerCase());
                payload.setLabel(ValueParser.blankIfNull(data.target_cc).toLowerCase());
                payload.setHint(ValueParser.zeroIfNull(data.rate_with_decimal_place));
            }
        }
        return payload;
    }

    /**
     * Pairs the currency and the wallet of one candy entry into a Purchase. Each part is always an
     * object, even when its source is missing.
     */
    private static Purchase toCandyWalletSummary(CandyWalletSummaryData data) {
        Purchase payload = new Purchase();
        if (data != null) {
            payload.setTransaction(toCandyCurrency(data.currency));
            payload.setItem(toCandyWallet(data.wallet));
        }
        return payload;
    }

    /**
     * The balance, snapshot balance and parent balance go through zeroIfNull. The currency code is
     * lowercased and the status parsed as an integer.
     */
    private static Item toCandyWallet(CandyWalletData data) {
        Item item = new Item();
        if (data != null) {
            item.setDescription(ValueParser.zeroIfNull(data.balance));
            item.setName(ValueParser.zeroIfNull(data.snapshot_balance));
            item.setColor(ValueParser.blankIfNull(data.currency_code).toLowerCase());
            item.setSize(ValueParser.blankIfNull(data.id));
            item.setCode(ValueParser.blankIfNull(data.name));
            item.setLabel(ValueParser.zeroIfNull(data.parent_balance));
            item.setStock(ValueParser.parseInteger(data.status));
        }
        return item;
    }

    /**
     * Uses the fully qualified detail.Transaction, because the simple name Transaction already
     * refers to the imported model.Transaction used by the transfer mappers.
     */
    private static com.bravelia.mobi.data.model.detail.Transaction toCandyCurrency(CandyCurrencyData data) {
        com.bravelia.mobi.data.model.detail.Transaction item = new com.bravelia.mobi.data.model.detail.Transaction();
        if (data != null) {
            item.setBuyer(ValueParser.blankIfNull(data.abbr));
            item.setSeller(ValueParser.blankIfNull(data.code).toLowerCase());
            item.setQuantity(ValueParser.parseInteger(data.display_decimal_place));
            item.setAmount(ValueParser.parseInteger(data.decimal_place));
            item.setPriority(ValueParser.parseInteger(data.first_currency_rate_place));
            item.setCode(ValueParser.blankIfNull(data.image_url));
            item.setReference(ValueParser.blankIfNull(data.parent_code).toLowerCase());
            item.setMemo(ValueParser.blankIfNull(data.theme_color));
        }
        return item;
    }

    /**
     * Each wallet summary goes through toCandyWalletSummary in server order; a missing data block
     * gives an empty list with the envelope.
     */
    public static ListResponse<Purchase> toCandyWalletList(BaseDataResponse<CandyWalletsData> response) {
        ListResponse<Purchase> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            CandyWalletsData data = response.getData();
            if (data != null) {
                int size1 = CollectionUtils.sizeOf(data.wallet_list);
                for (int i = 0; i < size1; i++) {
                    Purchase item = toCandyWalletSummary(data.wallet_list.get(i));
                    payload.addItem(item);
                }
            }
        }
        return payload;
    }

    /**
     * The amount and fee go through zeroIfNull, and the currency code is lowercased. created_at
     * goes through parseTimestampMillis.
     */
    private static Invoice toCandyTransactionRecord(TransactionRecordData data) {
        Invoice payload = new Invoice();
        if (data != null) {
            payload.setCustomerName(ValueParser.blankIfNull(data.SN));
            payload.setCustomerEmail(ValueParser.zeroIfNull(data.amount));
            payload.setCustomerId(ValueParser.parseTimestampMillis(data.created_at));
            payload.setBillingAddress(ValueParser.blankIfNull(data.currency_code).toLowerCase());
            payload.setTaxId(ValueParser.zeroIfNull(data.fee));
            payload.setCurrency(ValueParser.blankIfNull(data.payee_address));
            payload.setTotalCents(ValueParser.parseInteger(data.status));
            payload.setPaymentMethod(ValueParser.blankIfNull(data.tx_hash));
            payload.setDueDays(ValueParser.parseInteger(data.type));
        }
        return payload;
    }

    /**
     * Both currency codes are lowercased. fork_time goes through parseTimestampMillis, and the
     * height and ratio are parsed as integers.
     */
    private static Shipment toForkInfo(ForkInfoData data) {
        Shipment payload = new Shipment();
        if (data != null) {
            payload.setCarrier(ValueParser.blankIfNull(data.currency_code).toLowerCase());
            payload.setTrackingNo(ValueParser.blankIfNull(data.desc_link));
            payload.setPackageCount(ValueParser.parseInteger(data.fork_height));
            payload.setWarehouseId(ValueParser.parseTimestampMillis(data.fork_time));
            payload.setDestination(ValueParser.blankIfNull(data.parent_code).toLowerCase());
            payload.setWeightGrams(ValueParser.parseInteger(data.ratio));
        }
        return payload;
    }

    /**
     * Uses the fully qualified detail.Order because Order is imported from the model package. The
     * detail is its own envelope. The fork info, transaction record and wallet are each mapped
     * into objects even when missing.
     */
    public static com.bravelia.mobi.data.model.detail.Order toCandyWalletDetail(CandyWalletDetailData data) {
        com.bravelia.mobi.data.model.detail.Order payload = new com.bravelia.mobi.data.model.detail.Order();
        applyResponse(payload, data);
        if (data != null) {
            payload.setOrderNo(ValueParser.zeroIfNull(data.fee));
            payload.setShipment(toForkInfo(data.fork_info));
            payload.setStatus(ValueParser.parseInteger(data.stage));
            payload.setInvoice(toCandyTransactionRecord(data.tx_record));
            payload.setItem(toCandyWallet(data.wallet));
        }
        return payload;
    }

    /**
     * The chat room detail block is optional. Without it only the envelope is set. The credential,
     * conversation, signature and nonce strings are copied as given through blankIfNull; ts is
     * parsed as a long.
     */
    public static ArticleSummary toChatRoomConfig(ChatRoomConfig data) {
        ArticleSummary item = new ArticleSummary();
        applyResponse(item, data);
        if (data != null) {
            ChatRoomConfig.Data sub = data.chatroom_info;
            if (sub != null) {
                item.setCover(ValueParser.blankIfNull(sub.username));

                item.setAuthor(ValueParser.blankIfNull(sub.password));
                item.setTitle(ValueParser.blankIfNull(sub.clientid));
                item.setSummary(ValueParser.blankIfNull(sub.convid));
                item.setSource(ValueParser.blankIfNull(sub.sign));
                item.setTag((ValueParser.blankIfNull(sub.nonce)));
                item.setTimestamp(ValueParser.parseLong(sub.ts));
            }
        }
        return item;
    }

    /**
     * Keeps at most one notice per type 1, 2 and 3, taking the first of each in server order.
     * Example: types [2, 2, 1, 3, 1] keep the notices at positions 0, 2 and 3, and the list has at
     * most three items.
     */
    public static ListResponse<ListItem> toNoticeList(BaseDataResponse<RespNotice.NoticeList> response) {
        ListResponse<ListItem> payload = new ListResponse<>(new ArrayList<>());
        applyResponse(payload, response);
        if (response != null) {
            RespNotice.NoticeList data = response.getData();
            if (data != null
                    && !CollectionUtils.isEmpty(data.advertisement_list)) {
                // keeps only the first notice of each type 1, 2 and 3
                Map<Integer, String> map = new HashMap<>();
                // The map works as the set of types still wanted. Each type is removed once taken,
                // so a later notice of the same type no longer matches.
                map.put(1, "");
                map.put(2, "");
                map.put(3, "");
                for (RespNotice.Notice src : data.advertisement_list) {
                    if (src == null) {
                        continue;
                    }
                    // Once all three types are found, the loop stops without reading the rest of
                    // the list.
                    if (map.size() == 0) {
                        break;
                    }
                    // a_type is looked up as an Integer key, so any type other than 1, 2 or 3 is
                    // skipped. The notice's fields are copied as given, without ValueParser.
                    if (map.containsKey(src.a_type)) {
                        ListItem dst = new ListItem();
                        dst.setCount(src.a_type);
                        dst.setIcon(src.content);
                        dst.setId(src.id);
                        dst.setUrl(src.image_url);
                        dst.setRank(src.max_view);
                        dst.setSummary(src.note);
                        dst.setName(src.redirect_url);
                        payload.addItem(dst);
                        map.remove(src.a_type);
                    }
                }
            }
        }
        return payload;
    }
}
