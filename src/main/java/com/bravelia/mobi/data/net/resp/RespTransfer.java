/*
 * Models money transfer responses: currency rates, sent orders, transaction history with social
 * extras, deposit and on-chain fees, and unspent outputs with fee estimates. Transaction is
 * declared outside TransactionHistory, and RespMessage.MessageDataTransaction reuses it. ExtraData
 * is nested in TransactionHistory yet referenced from Transaction. Every top-level holder extends
 * BaseResponse, and amounts, rates and times are strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.LinkedHashMap;
import java.util.List;

public class RespTransfer {

    /**
     * Quote for one symbol: rate and inverse_rate as strings, plus fee, flows and an expiry
     * timestamp.
     */
    public class CurrencyRate extends BaseResponse {
        public String symbol;
        public String rate;
        public String inverse_rate;
        public String fee;
        public String flows;
        public String expired_ts;
    }


    public class CurrencyRates extends BaseResponse {

        /**
         * A LinkedHashMap keeps rates in the order Gson reads the keys, so iterating returns them
         * in payload order.
         */
        public LinkedHashMap<String, String> rates;
    }


    public static class SendOrder extends BaseResponse {
        /**
         * Serial number of the created send order.
         */
        public String SN;
    }


    public static class TransactionHistory extends BaseResponse {
        /**
         * Social and display extras for a transaction. is_red_pocket, is_manual and
         * social_hide_amount are string flags, and favorite-currency amounts are given separately
         * for payer and payee.
         */
        public static class ExtraData {

            public String is_manual;
            public String social;
            public String payer_social_name;
            public String social_name;
            public String social_display_name;
            public String social_hide_amount;
            public String social_message_type;
            public String payer_social_id;
            public String social_id;
            public String payer_social_display_name;
            public String is_red_pocket;
            public String payer_favorite_currency;
            public String payee_favorite_currency;
            public String payer_favorite_currency_amount;
            public String payee_favorite_currency_amount;


        }

        public List<Transaction> transactions;
    }

    public static class Transaction extends BaseResponse {
        public String SN;
        public String txnId;
        public String type;
        public String payerType;
        public String payeeType;
        public String status;
        /**
         * isPayer is a string flag; payer and payee each have both a mobi name and a plain name
         * field.
         */
        public String isPayer;
        public String payerMobiName;
        public String payeeMobiName;
        /**
         * amount, standardAmount and targetAmount are distinct strings, as are balance and
         * targetBalance, matching currencyCode and targetCurrencyCode.
         */
        public String amount;
        public String standardAmount;
        public String targetAmount;
        public String memo;
        public String description;
        public TransactionHistory.ExtraData extraData;
        public String rate;
        public String inverseRate;
        public String balance;
        public String targetBalance;
        /**
         * fee and extraFee are separate amounts, and feeCurrency names their currency.
         */
        public String fee;
        public String extraFee;
        public String feeCurrency;
        public String createdAt;
        public String updatedAt;
        public String receivedAt;
        public String cancelAt;
        public String payerName;
        public String payeeName;
        public String currencyCode;
        public String targetCurrencyCode;
        public String creatorType;
        public String creatorName;
        public String creatorMobiName;
        public String someone;
    }


    /**
     * Fee schedule for one currency_code: deposit limits with free-deposit allowances, on-chain
     * fee tiers with discount counters, and an incoming fee.
     */
    public static class Fees extends BaseResponse {
        public static class DepositFee {
            public String fee;
            public String free_deposit_amount;
            public String free_deposit_times;
            public String fee_discount;
        }
        /**
         * Three on-chain fee levels, each a string.
         */
        public static class OnChainFee {
            public String high;
            public String mid;
            public String low;
        }

        public String deposit_times;
        public String deposit_min_amount;
        public DepositFee deposit_fee;

        public String onchain_fee_discount_expected;
        public String onchain_fee_discount_times;
        public String onchain_fee_discount;
        public String onchain_min_amount;
        public OnChainFee onchain_fee;

        public String incoming_fee;

        public String currency_code;

    }

    /**
     * Unspent outputs for one currency. Each Data identifies an output by txid and vout and holds
     * its address, amount and confirmation count.
     */
    public static class Mints extends BaseResponse {

        public static class Data {
            public String txid;
            public String vout;
            public String address;
            public String amount;
            public String confirmations;
        }
        public String  currency;
        public List<Data> utxos;

    }

    /**
     * Fee estimates for three target speeds: fastest, within half an hour, and within an hour.
     */
    public static class MintFees extends BaseResponse {
        public String fastestFee;
        public String halfHourFee;
        public String hourFee;
    }


}
