/*
 * Builds form parameter maps for wallet transaction calls: history, transfers, exchange, password
 * and identifier checks, and currency lookups. Signed builders first fill a plain HashMap, then
 * copy it into a FormBuilder and add a hash that HashUtils.hashParams computes from that same map.
 * Because of that order, the hash covers every other entry but never itself. Simpler builders
 * either return the HashMap directly or put values into a FormBuilder with no hash. Pay passwords
 * and PINs go through HashUtils.hash before they are placed in any map.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.HashUtils;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form parameter factory for transaction APIs.
 */
public class TransactionParams {

    /**
     * Builds currency, serial number, time range, offset, and limit parameters for transaction history.
     */
    public static Map<String, String> transactionHistoryParams(String currencyCode, String sn, long startDate, long endDate) {
        Map<String, String> params = new HashMap<>();
        params.put("currencyCode",currencyCode);
        params.put("SN",sn);

        // Each bound is divided by 1000 with integer division, so 90500 becomes 90. A value of 0
        // means no bound, and the key is left out of both the form and the signature.
        if (startDate != 0) {
            params.put("start", String.valueOf(startDate/1000));
        }
        if (endDate != 0) {
            params.put("end", String.valueOf(endDate/1000));
        }

        // Offset and limit are fixed at 0 and 20 and are included in the signed set.
        params.put("offset", "0");
        params.put("limit", "20");

        // putAll runs before the hash key is added, and hashParams sees the map without it. The
        // signature therefore covers SN, currencyCode, any start and end, offset and limit.
        return FormBuilder.create()
                .putAll(params)
                .put("hash",HashUtils.hashParams(params))
                .build();
    }

    /**
     * Builds source and target currency code parameters.
     */
    public static Map<String, String> sourcesTargetsParams(String sources, String targets) {
        // Returns the raw HashMap, with no FormBuilder and no hash.
        Map<String, String> params = new HashMap<>();
        params.put("sources",sources);
        params.put("targets",targets);

        return params;
    }

    /**
     * Builds a serial number parameter.
     */
    public static Map<String, String> snParams(String sn) {
        Map<String, String> params = new HashMap<>();
        params.put("SN",sn);

        return params;
    }

    /**
     * Builds serial number and pay password parameters.
     */
    public static Map<String, String> payPasswordParams(String sn, String payPwd) {
        // The password is hashed first, and that hash, not the raw password, is both sent as
        // payPasswd and fed into the signature.
        String payPwdHash = HashUtils.hash(payPwd);
        Map<String, String> params = new HashMap<>();
        params.put("SN",sn);
        params.put("payPasswd",payPwdHash);
        return FormBuilder.create()
                .putAll(params)
                .put("hash",HashUtils.hashParams(params))
                .build();
    }

    /**
     * Builds serial number and identifier parameters.
     */
    public static Map<String, String> identifierParams(String sn, String identifier) {
        Map<String, String> params = new HashMap<>();
        params.put("SN",sn);
        params.put("identifier",identifier);
        return FormBuilder.create()
                .putAll(params)
                .put("hash",HashUtils.hashParams(params))
                .build();
    }

    /**
     * Builds exchange parameters.
     */
    public static Map<String, String> exchangeParams(String fromCurrency, String toCurrency, String amount, boolean isToSource) {
        Map<String, String> params = new HashMap<>();
        params.put("currencyCode",fromCurrency);
        params.put("targetCurrencyCode",toCurrency);
        params.put("amount",amount);
        // The boolean is sent as the string true or false and is part of the signed set.
        params.put("toSource",String.valueOf(isToSource));
        return FormBuilder.create()
                .putAll(params)
                .put("hash",HashUtils.hashParams(params))
                .build();
    }

    /**
     * Builds a currency parameter.
     */
    public static Map<String, String> currencyParams(String currencyCode) {
        return FormBuilder.create()
                .put("currency", currencyCode)
                .build();
    }

    /**
     * Builds contact transfer parameters.
     */
    public static Map<String, String> transferParams(String countryCode, String paytoTel, String message, BigInteger amount, BigInteger feeAmount, boolean autoConvertToPayee) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a BigInteger turns a null amount or fee into the text null rather than
        // failing.
        params.put("amount", String.valueOf(amount));
        params.put("payee", paytoTel);
        params.put("description", message);
        params.put("mobileCountryCode", countryCode);
        params.put("extraFee", String.valueOf(feeAmount));
        // autoConvert is added only when requested, so it is signed only in that case. No explicit
        // 0 is ever sent.
        if (autoConvertToPayee) {
            params.put("autoConvert", "1");
        }
        return FormBuilder.create()
                .putAll(params)
                .put("hash",HashUtils.hashParams(params))
                .build();
    }

    /**
     * Builds address transfer parameters with a fee.
     */
    public static Map<String, String> feeTransferParams(String account, String message, BigInteger amount, BigInteger fee, BigInteger feeAmount) {
        // Follows the same signed pattern as transferParams, but signs both fee and extraFee and
        // sends no country code.
        Map<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("payee", account);
        params.put("description", message);
        params.put("fee", String.valueOf(fee));
        params.put("extraFee", String.valueOf(feeAmount));
        return FormBuilder.create()
                .putAll(params)
                .put("hash",HashUtils.hashParams(params))
                .build();
    }

    /**
     * Joins a list of strings with commas and trims the last comma.
     */
    public static String joinListString(List<String> list) {
        StringBuffer stringBuff = new StringBuffer();

        int count = CollectionUtils.size(list);

        for (int i = 0; i < count; i++) {
            String str = list.get(i);
            stringBuff.append(str + ",");
        }
        // Every element, including the last, gets a trailing comma, and this removes the final
        // one. A list of a and b becomes a,b, an empty list gives an empty string, and a null
        // element is written as null.
        if (stringBuff.length() > 0) {
            stringBuff.deleteCharAt(stringBuff.length() - 1);
        }
        return stringBuff.toString();
    }

    /**
     * Builds currency filter parameters.
     */
    public static Map<String, String> currencyFilterParams(String order) {
        return FormBuilder.create()
                .put("currency", order)
                .build();
    }

    /**
     * Builds raw transaction parameters.
     */
    public static Map<String, String> rawTxParams(String rawTx, String address, String currencyCode) {
        return FormBuilder.create()
                .put("rawtx", rawTx)
                .put("address", address)
                .put("currency", currencyCode)
                .build();
    }

    /**
     * Builds a currency lookup parameter.
     */
    public static Map<String, String> currencyLookupParams(String currencyCode) {
        return FormBuilder.create()
                .put("currency", currencyCode)
                .build();
    }

    /**
     * Builds a pay PIN parameter.
     */
    public static Map<String, String> pinParams(String payPin) {
        // Only the hashed PIN is sent, and unlike identifierPinParams no hash signature is added.
        return FormBuilder.create()
                .put("pin", HashUtils.hash(payPin))
                .build();
    }

}
