/*
 * Models trading responses: advertisements and their owners, market configuration, orders with the
 * counterparty and any complaint, payment templates, eligibility checks, cancel limits, uploads,
 * terms and exchange rates. Paged list holders extend AdvScrollIdData, so each page carries a
 * scroll_id next to its list. OrderWrapperData combines an order with a snapshot of the
 * advertisement, the other party's info and the complaint, while CustomerInfoData nests
 * per-currency trade and balance lists. Nothing here extends BaseResponse, and amounts, rates,
 * flags and timestamps are all strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespMtm {

    /**
     * Pairs one advertisement with its owner's profile and trading statistics;
     * AdvertisementWrapperArrayData lists these pairs.
     */
    public static class AdvertisementWrapperData{
        public AdvertisementData advertisement;
        public CustomerInfoData customer_info;
    }

    /**
     * Values read before an advertisement is created: the current rate, the customer's balance,
     * the minimum balance and crypto amount required, and the fee rate. All are strings and must
     * be parsed before comparing.
     */
    public static class AdvertisementPreCreationInfoData{
        public String rate;
        public String customer_balance;
        public String advertisement_minimum_balance_requirement;
        public String advertisement_minimum_crypto_requirement;
        public String transaction_fee_rate;
    }


    /**
     * Full advertisement record. Limits come in fiat (min and max) and in crypto (min, total and
     * remaining). Remaining and total are separate values, so what is left is read directly rather
     * than computed.
     */
    public static class AdvertisementData {
        public String id;
        public String owner_id;
        public String min_fiat_amount;
        public String max_fiat_amount;
        public String min_crypto_amount;
        public String total_crypto_amount;
        public String remaining_crypto_amount;
        public String fiat_currency_code;
        public String crypto_currency_code;
        public String country_code;
        public String price_type;
        public String price_premium;
        public String trade_limit_price;
        public String target_price;
        public String status;
        /**
         * OrderData carries ad_id and ad_version, which refer back to this id and version.
         */
        public String version;
        public String rate;
        public String payment_info;
        public String transaction_fee_rate;
        public String trade_note;
        public String side;
        public String payment_valid_period;
        public String created_at;
        /**
         * Uses the same SupportedPaymentMethod shape as the market-wide list in
         * CommonSupportedData.
         */
        public List<SupportedPaymentMethod> payment_method_array;
        public String minimum_sale_price;
    }

    public static class SupportedPaymentMethod {
        public String code;
        public String name;
        public String icon;
    }

    /**
     * A trader's profile and reputation. Counters come in look-alike pairs, block_count with
     * blocked_count and trust_count with trusted_count. Each is a separate string, so keep them
     * apart.
     */
    public static class CustomerInfoData{
        public String customer_id;
        public String username;
        public String online_status;
        public String score;
        public String is_certified_seller;
        public String total_transfer_count;
        public String blocked_count;
        public String block_count;
        public String trust_count;
        public String trusted_count;
        public String created_at;
        public String avatar_url;
        /**
         * One TradeInfoData per currency traded; extras_info gives the available, frozen and total
         * volume for each currency.
         */
        public List<TradeInfoData> trades_info;
        public List<ExtraInfoData> extras_info;
    }

    public static class TradeInfoData{
        public String currency_code;
        public String trade_volume;
        public String transfer_count;
        public String transfer_customer_count;
        public String send_coin_delay;
        /**
         * A string flag kept next to the timestamp it refers to.
         */
        public String has_first_successful_traded_at;
        public String first_successful_traded_at;
    }

    public static class ExtraInfoData{
        public String currency_code;
        public String trade_available_volume;
        public String trade_frozen_volume;
        public String trade_total_volume;
    }

    /**
     * A generic key and name pair, used for the sort options in AdvertisementMarketConfigData.
     */
    public static class KeyNamePairData{
        public String key;
        public String name;
    }

    /**
     * Market filters: supported countries, currencies and payment methods, plus the sort keys
     * offered.
     */
    public static class AdvertisementMarketConfigData {
        public CommonSupportedData common_supported;
        public List<KeyNamePairData> sort;
    }

    /**
     * Result of changing an advertisement; the two not_online fields are text giving why it is not
     * online.
     */
    public static class AdvertisementUpdateResultData{
        public AdvertisementData advertisement;
        public String not_online_type;
        public String not_online_reason;
    }

    /**
     * Fiat and crypto lists share SupportedCurrencyData, which holds only a code, so the two are
     * told apart only by the field they sit in.
     */
    public static class CommonSupportedData{
        public List<SupportedCountryData> country_list;
        public List<SupportedCurrencyData> fiat_list;
        public List<SupportedCurrencyData> crypto_list;
        public List<SupportedPaymentMethod> payment_method_list;
    }

    public static class SupportedCurrencyData{
        public String code;
    }

    public static class SupportedCountryData{
        /**
         * Countries are identified by iso2 code alone.
         */
        public String iso2;
    }

    /**
     * Page of advertisements with owner info; scroll_id is inherited from AdvScrollIdData.
     */
    public static class AdvertisementWrapperArrayData extends AdvScrollIdData {
        public List<AdvertisementWrapperData> advertisement_list;
    }

    /**
     * Page of bare advertisements without owner info.
     */
    public static class AdvertisementArrayData extends AdvScrollIdData {
        public List<AdvertisementData> advertisement_list;
    }

    /**
     * Page of trader profiles.
     */
    public static class CustomerInfoArrayData extends AdvScrollIdData{
        public List<CustomerInfoData> customer_info_list;
    }

    /**
     * Page of combined order rows, each an OrderWrapperData.
     */
    public static class OrderAndExtraListData extends AdvScrollIdData {
        public List<OrderWrapperData> info_list;
    }

    /**
     * One order row: the advertisement fields kept with the order, the order itself, the other
     * party and the complaint. OrderData.has_complaint is the matching string flag.
     */
    public static class OrderWrapperData{
        public AdvertisementHistoryData advertisement_history;
        public OrderData order;
        public CustomerInfoData other_customer_info;
        public OrderComplaintData complaint;
    }

    /**
     * Page of bare orders without the counterparty or the complaint.
     */
    public static class OrderListData extends AdvScrollIdData {
        public List<OrderData> orders;
    }

    /**
     * Order record. buyer_id and seller_id name the two parties, and fiat_amount sits alongside
     * crypto_amount and fiat_price as a separate string rather than being computed here.
     */
    public static class OrderData{
        public String id;
        public String ad_id;
        public String ad_version;
        public String created_at;
        public String conversation_id;
        public String buyer_id;
        public String seller_id;
        public String crypto_currency_code;
        public String fiat_currency_code;
        public String crypto_amount;
        public String fiat_price;
        public String fiat_amount;
        public String transaction_fee_rate;
        public String payment_info;
        public String payment_expired_at;
        public String status;
        public String ref_id;
        public String self_relation_op;
        public String self_score;
        public String has_complaint;
    }

    /**
     * Base for paged holders: the scroll_id returned with a page, kept separate from the list each
     * subclass declares.
     */
    public static class AdvScrollIdData{
        public String scroll_id;
    }

    /**
     * Subset of AdvertisementData stored with an order: payment details, note, side, owner and
     * payment methods.
     */
    public static class AdvertisementHistoryData{
        public String payment_info;
        public String trade_note;
        public String side;
        public String owner_id;
        public List<SupportedPaymentMethod> payment_method_array;
    }

    /**
     * Complaint between a claimant and a respondent. winner_id, status and the uploaded flags are
     * strings, and each side's submission is an OrderComplaintDetailData.
     */
    public static class OrderComplaintData{
        public String claimant_id;
        public String respondent_id;
        public String winner_id;
        public String complaint_message;
        public String complaint_type;
        public String status;
        public String claimant_detail_is_uploaded;
        public String respondent_detail_is_uploaded;
        public String is_handling_by_customer_service;
        public String created_at;
        public OrderComplaintDetailData claimant_detail;
        public OrderComplaintDetailData respondent_detail;
    }

    public static class OrderComplaintDetailData{
        public String content;
        public String created_at;
        public String email;
        /**
         * Paths of the images attached to this submission, as plain strings.
         */
        public List<String> img_path_arr;
    }

    public static class OrderNotableCountData{
        /**
         * A single value under the key v, held as a string.
         */
        public String v;
    }

    public static class CustomerPaymentInfoTemplateArrayData {
        public List<CustomerPaymentInfoTemplateData> templates;
    }

    public static class CustomerPaymentInfoTemplateData{
        public String id;
        public String content;
        /**
         * is_default is a string flag; nothing here limits how many templates carry it.
         */
        public String is_default;
    }

    public static class CanCreateOrderData{
        /**
         * v carries the answer as a string, with message beside it.
         */
        public String v;
        public String message;
    }

    public static class CanCreateOnlineAdvertisementConfigurationData{
        public String v;
        public String message;
    }

    /**
     * Cancel limits: the maximum count, the current run of cancels and the block duration, each a
     * string to parse before comparing.
     */
    public static class CustomerCancelInfoData {
        public String punishment_cancel_max_count;
        public String continuous_cancel_count;
        public String punishment_block_time_delta;
    }

    /**
     * Complaint types differ for buyers and sellers; each entry pairs a type with its message.
     */
    public static class OrderComplaintListTypeData {
        public List<OrderComplaintTypeData> buyer_type_list;
        public List<OrderComplaintTypeData> seller_type_list;
    }

    public static class OrderComplaintTypeData {
        public String type;
        public String message;
    }

    /**
     * Returned after an upload, giving both a url and a path.
     */
    public static class UploadResultData {
        public String url;
        public String path;
    }

    /**
     * Terms version and link; same fields as RespAuth.Tos.Data but a separate type.
     */
    public static class UserTosData {
        public String version;
        public String url;
    }

    /**
     * rate and inverse_rate are separate strings, and nothing checks that they agree. For a rate
     * of 2 the matching inverse would be 0.5. source_cc and target_cc name the two currencies.
     */
    public static class ExchangeRate {
        public String rate;
        public String rate_with_decimal_place;
        public String inverse_rate;
        public String source_cc;
        public String target_cc;
    }
}
