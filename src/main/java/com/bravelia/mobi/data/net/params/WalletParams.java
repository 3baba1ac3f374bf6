/*
 * Builds wallet request parameters: currency and transaction lookups as form maps, and transfers
 * and withdrawals as signed JSON bodies. For the bodies, the fields go into a sign map and
 * HashUtils.hashParams produces the signature. The same values plus that hash are then written to
 * a JsonBody, so what is signed and what is sent must stay in step.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.data.net.JsonBody;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;

public class WalletParams {
    /**
     * The four currency methods build identical maps with a single currency_code entry.
     */
    public static Map<String, String> currencyParams(
            String currency) {
        FormBuilder builder = FormBuilder.create()
                .put("currency_code", currency);
        return builder.build();
    }

    public static Map<String, String> currencyDetailParams(
            String currency) {
        FormBuilder builder = FormBuilder.create()
                .put("currency_code", currency);
        return builder.build();
    }

    public static Map<String, String> currencyListParams(
            String currency) {
        FormBuilder builder = FormBuilder.create()
                .put("currency_code", currency);
        return builder.build();
    }

    public static Map<String, String> currencyRateParams(
            String currency) {
        FormBuilder builder = FormBuilder.create()
                .put("currency_code", currency);
        return builder.build();
    }

    public static Map<String, String> transactionListParams(String currency, String scrollId, int perPage, int transType) {
        // scroll_id is dropped when null or empty, as on a first page, and trans_type is added
        // only when non-zero, so a transType of 0 sends no type field.
        FormBuilder formBuilder = FormBuilder.create()
                .put("currency_code", currency)
                .putNonEmpty("scroll_id", scrollId)
                .put("per_page", String.valueOf(perPage));
        if (transType != 0) {
            formBuilder.put("trans_type", String.valueOf(transType));
        }

        return formBuilder.build();
    }

    public static RequestBody transferBody(String currency, String amount, String pin) {
        String md5Pin = HashUtils.hash(pin);
        Map<String, String> signMap = new HashMap<>();
        signMap.put("currency_code", currency);
        // AmountUtils parses the amount and toBigInteger turns it into an integer string; that one
        // string is used in both the sign map and the body, so the two match.
        String rawAmount = AmountUtils.parseAmount(amount, true).toBigInteger().toString();
        signMap.put("amount", rawAmount);
        // The pin is hashed before it is signed and sent, so the plain PIN never leaves this
        // method.
        signMap.put("pin", md5Pin);
        String hash = HashUtils.hashParams(signMap);

        JsonBody body = JsonBody.create();
        try {
            body.put("currency_code", currency);
            body.put("amount", rawAmount);
            body.put("pin", md5Pin);
            body.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toRequestBody();
    }

    public static RequestBody withdrawBody(String currency, String amount, String identifier) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("currency_code", currency);
        String rawAmount = AmountUtils.parseAmount(amount, true).toBigInteger().toString();
        signMap.put("amount", rawAmount);
        // identifier is signed and sent as given, unlike the hashed pin in transferBody.
        signMap.put("identifier", identifier);
        String hash = HashUtils.hashParams(signMap);

        JsonBody body = JsonBody.create();
        try {
            body.put("currency_code", currency);
            body.put("amount", rawAmount);
            body.put("identifier", identifier);
            body.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toRequestBody();
    }

    public static Map<String, String> walletCurrencyParams(String currency) {
        FormBuilder builder = FormBuilder.create()
                .put("currency_code", currency);
        return builder.build();
    }

    public static Map<String, String> transactionParams(String id) {
        FormBuilder builder = FormBuilder.create()
                .put("trans_id", id);
        return builder.build();
    }
}
