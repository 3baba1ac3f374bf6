/*
 * Models wallets for candy currencies: currency display metadata, wallet balances, fork details
 * and transaction records. CandyWalletsData lists currency and wallet pairs through
 * CandyWalletSummaryData. CandyWalletDetailData combines one wallet with its fork info, one
 * transaction record, a stage and a fee, and it is the only type here that extends BaseResponse.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespCandy {



    public static class CandyCurrencyData {
        public String code;
        public String abbr;
        /**
         * decimal_place and display_decimal_place are separate counts, so the precision held and
         * the precision shown can differ; both are strings.
         */
        public String decimal_place;
        public String display_decimal_place;
        public String parent_code;
        public String theme_color;
        public String image_url;
        public String first_currency_rate_place;
    }

    public static class CandyWalletData {
        public String id;
        public String currency_code;
        public String name;
        public String balance;
        /**
         * balance, parent_balance and snapshot_balance are three distinct strings; none is derived
         * from the others here.
         */
        public String parent_balance;
        public String snapshot_balance;
        public String status;
    }

    public static class CandyWalletSummaryData {
        public CandyCurrencyData currency;
        public CandyWalletData wallet;
    }

    public static class ForkInfoData {
        public String currency_code;
        /**
         * ratio is text; parse it before applying it to any amount.
         */
        public String ratio ;
        public String parent_code;
        public String fork_time;
        public String fork_height;
        public String desc_link;
    }

    public static class TransactionRecordData {
        public String SN;
        public String currency_code;
        public String amount;
        public String fee;
        public String tx_hash;
        public String payee_address;
        public String type;
        public String status;
        public String created_at;
    }

    public static class CandyWalletsData {
        /**
         * Each summary pairs a currency's display data with the wallet held in that currency.
         */
        public List<CandyWalletSummaryData> wallet_list;
    }

    public static class CandyWalletDetailData extends BaseResponse {
        public CandyWalletData wallet;
        public ForkInfoData fork_info;
        public TransactionRecordData tx_record;
        public String stage;
        public String fee;
    }



}
