/*
 * Describes payment card responses: a card list with per-currency prices and balances, a single
 * card's details, allowed countries, and card orders with their transaction details. CardList and
 * CardDetail each declare their own DetailsBean with the same fields, so a change to one is not
 * carried over to the other. CardOrder and CardOrderDetail sit at the top level of this holder,
 * and RespMessage.MessageDataVisaCard extends CardOrder. All values are strings.
 */
package com.bravelia.mobi.data.net.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespCard {

    public static class CardList extends BaseResponse {
        public String snapKey;
        public String snapExp;
        /**
         * Each CardInfo combines per-currency prices with currency, storage, goods id and the
         * card's details.
         */
        public List<CardInfo> cards;

        public static class CardInfo {
            public ChoicesBean choices;
            public String cardCurrency;
            public String cardStorage;
            public String cardGoodsId;
            public DetailsBean details;

            /**
             * Has exactly four fixed currency slots. A currency missing from the payload leaves
             * its field null, and Gson ignores any currency key that is not one of these four.
             */
            public static class ChoicesBean {
                public BalanceBean btc;
                public BalanceBean usd;
                public BalanceBean eur;
                public BalanceBean gbp;

                public static class BalanceBean {
                    public String price;
                    public String balance;
                    /**
                     * Courier fees are nested inside each currency's price and balance.
                     */
                    public CourierFeesBean courierFees;

                    /**
                     * The payload keys these fees by "0" and "1". Those keys are not legal Java
                     * identifiers, so the SerializedName annotations map them onto value0 and
                     * value1.
                     */
                    public static class CourierFeesBean {
                        @SerializedName("0")
                        public String value0;
                        @SerializedName("1")
                        public String value1;

                    }
                }
            }

            public static class DetailsBean {
                public String currency;
                public String expireDate;
                public String replaced;
                public String proxy;
                public String status;
                public String tracking;
                public String pan;
                public String deliveryType;
                public String id;
                public String nameOnCard;
                public String uid;
                public String autoSwitch;
                public String txnId;
                public String createdAt;
                public String type;
            }
        }

    }

    public static class CardDetail extends BaseResponse {
        /**
         * Single-card details. This DetailsBean mirrors CardList.CardInfo.DetailsBean field for
         * field, but it is a distinct type, so neither can be assigned to the other.
         */
        public DetailsBean card;

        public static class DetailsBean {
            public String currency;
            public String expireDate;
            public String replaced;
            public String proxy;
            public String status;
            public String tracking;
            public String pan;
            public String deliveryType;
            public String id;
            public String nameOnCard;
            public String uid;
            public String autoSwitch;
            public String txnId;
            public String createdAt;
            public String type;
        }

    }

    public static class CardCountryList extends BaseResponse {
        /**
         * Countries arrive under the wavecrest_countries key. allowed is a string flag, not a
         * boolean.
         */
        public List<CardCountry> wavecrest_countries;

        public static class CardCountry {
            public String allowed;
            public String name;
            public String code;
        }

    }

    public static class CardOrderList extends BaseResponse {
        /**
         * Orders here use the top-level CardOrder shape.
         */
        public List<CardOrder> orders;

    }

    public static class CardOrder {
        public String id;
        public String amount;
        public String balance;
        public String currency;
        public String paymentAmount;
        public String paymentCurrency;
        public String settlementStatus;
        public String tlog_id;
        public String status;
        public String type;
        public String createdAt;
        public String canceledAt;
        public String completedAt;
        /**
         * Nested transaction details for this order.
         */
        public CardOrderDetail details;
    }

    public static class CardOrderDetail {
        /**
         * Amounts, currency codes, the conversion rate and the type code are all strings; convert
         * them before comparing or summing.
         */
        public String amtTxn;
        public String curTxn;
        public String amtPad;
        public String amtCom;
        public String tidLocation;
        public String merchantId;
        public String billConvRate;
        public String billAmt;
        public String txnTypeCode;
        public String curBill;
        public String amtCashback;
        public String countryCode;
        public String amtFee;
    }


}
