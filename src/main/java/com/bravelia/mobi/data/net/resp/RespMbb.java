/*
 * Models benefit and income data: income history per currency, per-coin profit by date, seven-day
 * rate history, agreement status, income dates, paged transfer lists, transfer limits and a
 * summary view. Each of BenefitDataObject, PerCoinDataObject and SevenDeduceDataObject pairs a
 * currency code with a list of dated entries. None of these types extends BaseResponse, and all
 * amounts, rates and dates are strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespMbb {

    public static class BenefitInfoObject {
        public String trans_type;
        public String trans_balance;
        public String grant_time;
    }

    public static class BenefitDataObject {
        public String currency_code;
        /**
         * all_income is held as its own string, not computed from the list entries.
         */
        public String all_income;
        public List<BenefitInfoObject> list;
    }

    public static class PerCoinInfoObject {
        public String date;
        public String profit;
    }

    public static class PerCoinDataObject {
        public String currency_code;
        public List<PerCoinInfoObject> list;
    }

    public static class SevenDeduceInfoObject {
        public String date;
        public String seven_rate;
    }

    public static class SevenDeduceDataObject {
        public String currency_code;
        public List<SevenDeduceInfoObject> list;
    }


    public static class AgreementObject {
        public String status;

    }


    public static class IncomeInfoObject {
        public String id;
        public String grant_date;
        public String receive_date;
        public String effect_date;
    }

    public static class TransformListObject {
        public List<TransformInfoObject> list;
        /**
         * scroll_id comes back next to the page's list, the same pattern as
         * RespMtm.AdvScrollIdData.
         */
        public String scroll_id;
    }

    public static class TransformInfoObject {
        public String id;
        public String asset;
        public String trans_type;
        public String trans_balance;
        public String create_time;
    }

    /**
     * Transfer limit: the amount left, the time it takes effect, and a pool flag.
     */
    public static class TransLimitObject {
        public String left_amount;
        public String effect_time;
        /**
         * pool_is_max is a string flag, not a boolean, so compare its text.
         */
        public String pool_is_max;
    }


    /**
     * Summary figures for one view; each is a separate string and none is derived here.
     */
    public static class IndexViewObject {
        public String all_amount;
        public String yesterday_benefit;
        public String all_benefit;
        public String seven_deduce;
        public String per_coin_benefit;
    }
}
