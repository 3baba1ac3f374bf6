/*
 * Holds authentication responses: the terms-of-service link and version, access token details,
 * flags for mobile login, account details after PIN verification, and the countdown before a PIN
 * reset. Every outer holder extends BaseResponse. Expiry, flags and remaining time are strings, so
 * callers parse them before doing arithmetic or comparisons.
 */
package com.bravelia.mobi.data.net.resp;

public class RespAuth {

    public static class Tos extends BaseResponse {
        public Data tos;

        public static class Data {
            public String url;
            public String version;
        }
    }

    public static class TokenInfo extends BaseResponse {
        public String access_token;
        /**
         * expires_in is text; convert it to a number before adding it to a clock time.
         */
        public String expires_in;
        public String token_type;
        public String scope;
    }


    public class AuthMobile extends BaseResponse {
        /**
         * set_pin, forget_pin and need_verify are string flags, not booleans.
         */
        public String set_pin;
        public String forget_pin;
        public String need_verify;
    }


    public class AuthVerifyPin extends BaseResponse  {
        public String name;
        public String key;
        public String version;
        public String language;
        public String username;
        public String customer_id;
        public String mobile;
        public String mobileCode;
        public String mobileCountryCode;
        public String isUsernameSet;
        public String profile_image_url;
    }


    public class PinForgetTimer extends BaseResponse {
        public String left_time;
    }


}
