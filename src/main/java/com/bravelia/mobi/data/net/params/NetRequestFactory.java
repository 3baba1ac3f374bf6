/*
 * Turns filter, advertisement, complaint and side selections into OkHttp request bodies and string
 * maps for the network layer. JSON bodies are built up in a JsonBody and converted with
 * toRequestBody, while query-style parameters go through FormBuilder into a Map of strings. The
 * shared buildFilterBody step turns a MarketSnapshotBuilder's paired selections into comma-joined
 * strings plus a payment array. Both filterRequestBody and scrollRequestBody reuse that step, and
 * the scrolled one adds a cursor. Each JSON builder that puts values catches JSONException, prints
 * it and still returns whatever it had put before the failing call.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.model.MarketSnapshotBuilder;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.LabelTag;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.data.net.JsonBody;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.HashUtils;
import com.bravelia.mobi.util.ListUtils;
import com.bravelia.mobi.util.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON body factory for network requests.
 */
public class NetRequestFactory {

    /**
     * Builds the shared filter JSON but does not convert it, so a caller can add fields such as
     * scroll_id before calling toRequestBody. Seven selections come from ListUtils.select, each
     * over a list and its companion getter. Six of them become comma-joined strings, the payment
     * methods become a JSON array of URLs, and a fixed limit is added last.
     */
    private static JsonBody buildFilterBody(MarketSnapshotBuilder filter) {
        //get countryCodeList
        JsonBody jsonBody = JsonBody.create();
        // Each selected tag appends its label and then a comma, so the buffer is non-empty exactly
        // when at least one tag was selected.
        List<LabelTag> tagList = ListUtils.select(filter.getTags(), filter.getOffsets());
        StringBuffer ocBuffer = new StringBuffer();
        int size = CollectionUtils.size(tagList);
        for (int i = 0; i < size; i++) {
            ocBuffer.append(tagList.get(i).getLabel());
            ocBuffer.append(",");
        }
        // Removes only the final separator, so labels A and B give A,B, and then A,B. An empty
        // selection leaves the buffer empty, and nothing is deleted.
        if (ocBuffer.length() > 0) {
            ocBuffer.deleteCharAt(ocBuffer.length() - 1);
        }

        //get fiatCurrencyCodeList
        List<SymbolItem> sellerList = ListUtils.select(filter.getSellers(), filter.getLimits());
        // Seller symbols are joined the same way and go out under fiat_currency_code.
        StringBuffer fiatBuffer = new StringBuffer();
        int fiatSize = CollectionUtils.size(sellerList);
        for (int i = 0; i < fiatSize; i++) {
            fiatBuffer.append(sellerList.get(i).getSymbol());
            fiatBuffer.append(",");
        }
        if (fiatBuffer.length() > 0) {
            fiatBuffer.deleteCharAt(fiatBuffer.length() - 1);
        }

        //get cryptoCurrencyCodeList
        List<SymbolItem> buyerList = ListUtils.select(filter.getBuyers(), filter.getScores());
        // Buyer symbols are joined the same way and go out under crypto_currency_code.
        StringBuffer cryptoBuffer = new StringBuffer();
        int cryptoSize = CollectionUtils.size(buyerList);
        for (int i = 0; i < cryptoSize; i++) {
            cryptoBuffer.append(buyerList.get(i).getSymbol());
            cryptoBuffer.append(",");
        }
        if (cryptoBuffer.length() > 0) {
            cryptoBuffer.deleteCharAt(cryptoBuffer.length() - 1);
        }


        //get sortList
        List<CurrencyAmount> tokenLis = ListUtils.select(filter.getTokens(), filter.getRanks());
        // Token flags are joined here, and this buffer is the one sent under the sort key, not
        // under side.
        StringBuffer sideBuffer = new StringBuffer();
        int sideSize = CollectionUtils.size(tokenLis);
        for (int i = 0; i < sideSize; i++) {
            sideBuffer.append(tokenLis.get(i).getFlag());
            sideBuffer.append(",");
        }
        if (sideBuffer.length() > 0) {
            sideBuffer.deleteCharAt(sideBuffer.length() - 1);
        }


        // get paymentMethodJsonArray
        List<LinkCard> paymentList = ListUtils.select(filter.getContacts(), filter.getSizes());
        // Payment methods stay a JSONArray holding each LinkCard URL rather than a joined string.
        JSONArray paymentMethodJsonArray = new JSONArray();
        int psize = CollectionUtils.size(paymentList);
        for (int i = 0; i < psize; i++) {
            paymentMethodJsonArray.put(paymentList.get(i).getUrl());
        }

        // get OnlineStatus
        List<Integer> onlineStatusList = ListUtils.select(filter.getCodes(), filter.getFlags());
        // Integer codes are appended as decimal text, so codes 1 and 3 become 1,3 for
        // online_status.
        StringBuffer statusBuffer = new StringBuffer();
        int onlineStatusSize = CollectionUtils.size(onlineStatusList);
        for (int i = 0; i < onlineStatusSize; i++) {
            statusBuffer.append(onlineStatusList.get(i));
            statusBuffer.append(",");
        }
        if (statusBuffer.length() > 0) {
            statusBuffer.deleteCharAt(statusBuffer.length() - 1);
        }


        // get side
        List<Integer> sideList = ListUtils.select(filter.getIds(), filter.getWeights());
        // The ids selection joined here is the value sent under side.
        StringBuffer sBuffer = new StringBuffer();
        int sSize = CollectionUtils.size(sideList);
        for (int i = 0; i < sSize; i++) {
            sBuffer.append(sideList.get(i));
            sBuffer.append(",");
        }
        if (sBuffer.length() > 0) {
            sBuffer.deleteCharAt(sBuffer.length() - 1);
        }

        // The StringBuffer objects themselves are handed to putNonEmpty, not their toString
        // results.
        try {
            jsonBody.putNonEmpty("country_code", ocBuffer);
            jsonBody.putNonEmpty("fiat_currency_code", fiatBuffer);
            jsonBody.putNonEmpty("crypto_currency_code", cryptoBuffer);
            jsonBody.putNonEmpty("side", sBuffer);
            jsonBody.putNonEmpty("sort", sideBuffer);

            // The payment array is offered only when it holds at least one URL.
            if (paymentMethodJsonArray.length() > 0)
                jsonBody.putNonEmpty("payment_method_array", paymentMethodJsonArray);

            jsonBody.putNonEmpty("online_status", statusBuffer);
            // The page size is sent as the string 20, not as a JSON number.
            jsonBody.putNonEmpty("limit", "20");

        } catch (JSONException e) {
            // The exception is printed and swallowed, so the caller still gets the body with every
            // key put before the failure.
            e.printStackTrace();
        }

        return jsonBody;
    }

    /**
     * Builds a filter request body.
     */
    public static RequestBody filterRequestBody(MarketSnapshotBuilder filter) {
        // Converts the shared filter body as it is, with no scroll_id key added.
        return buildFilterBody(filter).toRequestBody();
    }

    /**
     * Builds a scrolled filter request body.
     */
    public static RequestBody scrollRequestBody(String scrollId, MarketSnapshotBuilder filter) {
        // Starts from the same filter keys, so the scrolled request carries identical filters,
        // then adds scroll_id with put rather than putNonEmpty.
        JsonBody jsonBody = buildFilterBody(filter);

        try {
            jsonBody.put("scroll_id", scrollId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Produces a JSON body with no keys, for calls that need a body but send no fields.
     */
    public static RequestBody emptyRequestBody(){
        return JsonBody.create().toRequestBody();
    }

    /**
     * Builds currency pair parameters.
     */
    public static Map<String, String> currencyPairParams(SymbolItem fiatCurrencyCode, SymbolItem cryptoCurrencyCode) {
        // A null SymbolItem sends an empty string for its code instead of dropping the key, so
        // both keys are always present.
        return FormBuilder.create()
                .put("fiat_currency_code", fiatCurrencyCode != null ? fiatCurrencyCode.getSymbol() : "")
                .put("crypto_currency_code", cryptoCurrencyCode != null ? cryptoCurrencyCode.getSymbol() : "")
                .build();
    }


    //Advertisement

    /**
     * Builds the advertisement creation body.
     */
    public static RequestBody createAdvertisementBody(Record creatAd) {
        JsonBody jsonBody = JsonBody.create();

        // A null record yields a body with no keys rather than an exception.
        if (creatAd != null) {
            try {
                JSONArray paymentJsonArray = new JSONArray();

                // Wire keys are read from Record getters whose names differ from them, for example
                // country_code from getStreet and target_price from getCountry, so changing a
                // field means changing the getter used here.
                jsonBody.put("country_code", ValueParser.emptyIfNull(creatAd.getStreet()));
                jsonBody.put("fiat_currency_code", ValueParser.emptyIfNull(creatAd.getCity()));
                jsonBody.put("crypto_currency_code", ValueParser.emptyIfNull(creatAd.getState()));
                // price_type, side and payment_valid_period are put as raw values without
                // emptyIfNull, unlike the string fields around them.
                jsonBody.put("price_type", creatAd.getPostalCode());
                jsonBody.put("target_price", ValueParser.emptyIfNull(creatAd.getCountry()));
                jsonBody.put("price_premium", ValueParser.emptyIfNull(creatAd.getPhone()));
                jsonBody.put("side", creatAd.getRating());
                jsonBody.put("min_crypto_amount", ValueParser.emptyIfNull(creatAd.getWebsite()));
                jsonBody.put("total_crypto_amount", ValueParser.emptyIfNull(creatAd.getEmail()));


                jsonBody.put("payment_valid_period", creatAd.getUnit());
                // Only each LinkCard URL is sent. An empty item list leaves paymentJsonArray empty
                // before it reaches putNonEmpty.
                List<LinkCard> paymentArray = creatAd.getItems();
                int size = CollectionUtils.size(paymentArray);

                for (int i = 0; i < size; i++) {
                    paymentJsonArray.put(paymentArray.get(i).getUrl());
                }
                jsonBody.putNonEmpty("payment_method_array", paymentJsonArray);

                jsonBody.put("payment_info", ValueParser.emptyIfNull(creatAd.getCreatedBy()));
                jsonBody.put("trade_note", ValueParser.emptyIfNull(creatAd.getStatus()));

                jsonBody.put("trade_limit_price", ValueParser.emptyIfNull(creatAd.getTitle()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds the advertisement update body.
     */
    public static RequestBody updateAdvertisementBody(Record creatAd, boolean isActive) {
        JsonBody jsonBody = JsonBody.create();

        // The null check also covers isActive, so a null record sends no keys at all, not even
        // be_active_after_update.
        if (creatAd != null) {
            try {
                JSONArray paymentJsonArray = new JSONArray();

                // Unlike the create body, the country, fiat and crypto codes are not sent here.
                // The activation flag comes from the isActive argument.
                jsonBody.put("be_active_after_update", isActive);
                jsonBody.put("price_type", creatAd.getPostalCode());
                jsonBody.put("target_price", ValueParser.emptyIfNull(creatAd.getCountry()));
                jsonBody.put("price_premium", ValueParser.emptyIfNull(creatAd.getPhone()));
                jsonBody.put("side", creatAd.getRating());

                jsonBody.put("min_crypto_amount", ValueParser.emptyIfNull(creatAd.getWebsite()));
                jsonBody.put("total_crypto_amount", ValueParser.emptyIfNull(creatAd.getEmail()));

                jsonBody.put("payment_valid_period", creatAd.getUnit());

                List<LinkCard> paymentArray = creatAd.getItems();
                int size = CollectionUtils.size(paymentArray);

                for (int i = 0; i < size; i++) {
                    paymentJsonArray.put(paymentArray.get(i).getUrl());
                }
                jsonBody.putNonEmpty("payment_method_array", paymentJsonArray);

                jsonBody.put("payment_info", ValueParser.emptyIfNull(creatAd.getCreatedBy()));
                jsonBody.put("trade_note", ValueParser.emptyIfNull(creatAd.getStatus()));

                jsonBody.put("trade_limit_price", ValueParser.emptyIfNull(creatAd.getTitle()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds scrolled state parameters.
     */
    public static Map<String, String> stateScrollParams(int state, String scrollId) {
        // scroll_id goes through putNonEmpty while state and limit use put. The int state is sent
        // as its decimal string.
        return FormBuilder.create()
                .putNonEmpty("scroll_id", scrollId)
                .put("state", String.valueOf(state))
                .put("limit", "20")
                .build();
    }

    /**
     * Builds scrolled state parameters with an other value.
     */
    public static Map<String, String> stateOtherScrollParams(int state, String scrollId, String other) {
        // A null other becomes an empty string before it is put, so the key is present even
        // without a value.
        return FormBuilder.create()
                .putNonEmpty("scroll_id", scrollId)
                .put("state", String.valueOf(state))
                .put("other", ValueParser.emptyIfNull(other))
                .put("limit", "20")
                .build();
    }

    /**
     * Builds customer id parameters.
     */
    public static Map<String, String> customerIdParams(String customerId) {
        // customerId is put as given, with no emptyIfNull, unlike ownerScrollParams.
        return FormBuilder.create()
                .put("customer_id", customerId)
                .build();
    }

    /**
     * Builds scrolled status filter parameters.
     */
    public static Map<String, String> statusFilterParams(String scrollId, int statusFilter) {
        // Uses the same cursor and page-size pattern as stateScrollParams, with status_filter in
        // place of state.
        return FormBuilder.create().putNonEmpty("scroll_id", scrollId)
                .put("status_filter", String.valueOf(statusFilter))
                .put("limit", "20")
                .build();
    }

    /**
     * Pages by owner with a page size of 20. A null ownerId is sent as an empty string, and
     * scroll_id goes through putNonEmpty.
     */
    public static Map<String, String> ownerScrollParams(String scrollId, String ownerId) {
        return FormBuilder.create()
                .putNonEmpty("scroll_id", scrollId)
                .put("owner_id", ValueParser.emptyIfNull(ownerId))
                .put("limit", "20")
                .build();
    }


    /**
     * Builds an advertisement id body.
     */
    public static RequestBody advertisementIdBody(Record advertisementEntity) {
        JsonBody jsonBody = JsonBody.create();

        if (advertisementEntity != null) {
            try {
                // The advertisement id is read from getName and put without emptyIfNull.
                jsonBody.put("advertisement_id", advertisementEntity.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonBody.toRequestBody();
    }


    /**
     * Builds an advertisement crypto amount body.
     */
    public static RequestBody cryptoAmountBody(Record advertisementEntity, String cryptoAmount) {
        JsonBody jsonBody = JsonBody.create();

        try {
            if (advertisementEntity != null) {
                // adv_id and adv_version come from getName and getExtra. payment_info is offered
                // through putNonEmpty after emptyIfNull.
                jsonBody.put("adv_id", ValueParser.emptyIfNull(advertisementEntity.getName()));
                jsonBody.put("adv_version", ValueParser.emptyIfNull(advertisementEntity.getExtra()));
                jsonBody.putNonEmpty("payment_info", ValueParser.emptyIfNull(advertisementEntity.getCreatedBy()));
            }
            // crypto_amount is put outside the null check, so a null entity gives a body carrying
            // only this key.
            jsonBody.put("crypto_amount", ValueParser.emptyIfNull(cryptoAmount));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds an id/op body.
     */
    public static RequestBody idOpBody(String id, String operate) {
        JsonBody jsonBody = JsonBody.create();

        try {
            // Null values become empty strings, so id and op are always present.
            jsonBody.put("id", ValueParser.emptyIfNull(id));
            jsonBody.put("op", ValueParser.emptyIfNull(operate));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds an id/pin body.
     */
    public static RequestBody idPinBody(String id, String payPin) {
        JsonBody jsonBody = JsonBody.create();

        try {
            jsonBody.put("id", ValueParser.emptyIfNull(id));
            // The raw PIN goes through HashUtils.hash before sending, and emptyIfNull is applied
            // to the hash result, not to payPin.
            jsonBody.put("pin", ValueParser.emptyIfNull(HashUtils.hash(payPin)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds an id/score/op body.
     */
    public static RequestBody idScoreOpBody(String id, int score, int op) {
        JsonBody jsonBody = JsonBody.create();

        try {
            jsonBody.put("id", ValueParser.emptyIfNull(id));

            // Integer.MAX_VALUE serves as a skip marker. With id 7, score 5 and op
            // Integer.MAX_VALUE, the body carries id and score but no op, so a real value of
            // Integer.MAX_VALUE cannot be sent.
            if (score != Integer.MAX_VALUE)
                jsonBody.put("score", score);

            if (op != Integer.MAX_VALUE)
                jsonBody.put("op", op);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds content request body.
     */
    public static RequestBody contentBody(String message, boolean isBuyerMaker) {
        JsonBody jsonBody = JsonBody.create();

        try {
            // The isBuyerMaker argument is sent under the is_default key.
            jsonBody.put("content", ValueParser.emptyIfNull(message));
            jsonBody.put("is_default", isBuyerMaker);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds content request body with a default flag.
     */

    public static RequestBody defaultContentBody(String message, boolean isBuyerMaker) {
        JsonBody jsonBody = JsonBody.create();

        try {
            // Puts exactly the same keys and values as contentBody.
            jsonBody.put("content", ValueParser.emptyIfNull(message));
            jsonBody.put("is_default", isBuyerMaker);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    //complaint

    /**
     * Builds scrolled type params.
     */
    public static Map<String, String> typeScrollParams(String scrollId, int type) {
        // This list uses a page size of 40, while every other scroll builder in this class uses
        // 20.
        return FormBuilder.create()
                .putNonEmpty("scroll_id", scrollId)
                .put("type", String.valueOf(type))
                .put("limit", "40")
                .build();
    }

    /**
     * Builds status body.
     */
    public static RequestBody statusBody(int status) {
        JsonBody jsonBody = JsonBody.create();

        try {
            // The status is put as an int, not as a string.
            jsonBody.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds complaint body.
     */
    public static RequestBody complaintBody(int type, List<String> fileNameList, String email, String content, String txnId) {
        JsonBody jsonBody = JsonBody.create();

        // Every file name is copied into an array that is put even when empty, so img_path_arr is
        // present as [] when the list is empty.
        JSONArray fileJsonArray = new JSONArray();
        int size = CollectionUtils.size(fileNameList);

        for (int i = 0; i < size; i++) {
            fileJsonArray.put(fileNameList.get(i));
        }

        try {
            // complaint_type goes out as a number, while the string fields fall back to empty
            // strings when null.
            jsonBody.put("complaint_type", type);
            jsonBody.put("img_path_arr", fileJsonArray);
            jsonBody.put("email", ValueParser.emptyIfNull(email));
            jsonBody.put("content", ValueParser.emptyIfNull(content));
            jsonBody.put("order_id", ValueParser.emptyIfNull(txnId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toRequestBody();
    }

    /**
     * Builds an image multipart file.
     */
    public static MultipartBody.Part imagePart(File file) {
        // The file is wrapped with the image/jpg media type and sent in the form field file under
        // file.getName(). OkHttp reads the file's contents when the request is written, not at
        // this point.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        return MultipartBody.Part.createFormData(
                "file", file.getName(), requestBody);
    }

    /**
     * Builds complaint category parameters.
     */
    public static Map<String, String> complaintCategoryParams() {
        // The category value is fixed, so this map is the same on every call.
        return FormBuilder.create()
                .put("category", "complaint")
                .build();
    }

    /**
     * Builds side parameters.
     */
    public static Map<String, String> sideParams(int side) {
        // The int side is sent as its decimal string.
        return FormBuilder.create()
                .put("side", String.valueOf(side))
                .build();
    }

    /**
     * Builds side parameters.
     */
    public static Map<String, String> buySideParams(int side) {
        // Delegates to sideParams, so the buy, sell and other variants give the same map for the
        // same side.
        return sideParams(side);
    }

    /**
     * Builds side parameters.
     */
    public static Map<String, String> sellSideParams(int side) {
        return sideParams(side);
    }

    /**
     * Builds side parameters.
     */
    public static Map<String, String> otherSideParams(int side) {
        return sideParams(side);
    }

    /**
     * Builds source/target parameters.
     */
    public static Map<String, String> sourceTargetParams(String source, String target) {
        // Both values pass through StringUtils.normalize before they are put.
        return FormBuilder.create()
                .put("source", StringUtils.normalize(source))
                .put("target", StringUtils.normalize(target))
                .build();
    }

    /**
     * Builds target id body.
     */
    public static RequestBody targetIdBody(Category category) {
        JsonBody jsonBody = JsonBody.create();

        if (category != null) {
            try {
                // target_id is the result of ValueParser.parseInteger on the category title, not
                // the title itself. A null category gives a body with no keys.
                jsonBody.put("target_id", ValueParser.parseInteger(category.getTitle()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonBody.toRequestBody();
    }

}
