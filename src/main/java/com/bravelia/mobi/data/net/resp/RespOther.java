/*
 * Holds app-level reference data: version update info, the currency list, per-currency
 * configuration and the country list. Each outer holder extends BaseResponse. VersionUpdate holds
 * flags plus nested links; the other three each wrap one list. Flags and counts are strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespOther {

    public static class VersionUpdate extends BaseResponse {
        public String latest;
        /**
         * force_update is a string flag sitting next to latest, which is also text.
         */
        public String force_update;
        public VersionData version_data;


        /**
         * Separate links for a full download, a patch and the change log, plus the update reason.
         */
        public static class VersionData {
            public String update_reason;
            public String download_url;
            public String patch_url;
            public String change_log_url;
        }

    }


    public static class CurrencyList extends BaseResponse {
        public List<Currency> currencies;

        public static class Currency {
            public String name;
            public String code;
            public String abbr;
            public String image_url;
            /**
             * decimal_place and client_display_decimal_place are separate counts, as in
             * RespCandy.CandyCurrencyData.
             */
            public String decimal_place;
            public String client_display_decimal_place;
            public String status;
            public String convertible;
            public String type;
            public String update_at;
            /**
             * is_erc20_token and has_card are string flags, not booleans.
             */
            public String is_erc20_token;
            public String has_card;
            public String first_currency_rate_place;
        }
    }


    public static class CurrencyConfigList extends BaseResponse {
        public List<CurrencyConfig> configs;

        public static class CurrencyConfig {
            public String currency;
            public String icon_url;
            public String default_name;
            /**
             * permission_level is text; no ranking of levels is defined here.
             */
            public String permission_level;
            public String category;
            public String webview_url;
            public String localization_id;
        }

    }

    public static class CountryList extends BaseResponse {
        public List<Country> countries;

        public static class Country {
            public String name;
            /**
             * name and name_en are kept apart; mobile_code and iso2 are separate codes for the
             * same country.
             */
            public String name_en;
            public String country_currency;
            public String mobile_code;
            public String iso2;
            public String image_url;
            public String language;
            public String update_at;
        }

    }

}
