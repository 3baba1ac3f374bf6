/*
 * Groups account response shapes: full profile details, a profile image URL, and per-application
 * permission configuration. ProfileDetails, UserProfileImage and ApplicationConfig each extend
 * BaseResponse, so they carry the shared response fields alongside their own. Dates, flags and
 * names all arrive as strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespAccount {

    public static class ProfileDetails extends BaseResponse {

        public String id;
        public String username;
        public String mobile;
        public String firstname;
        public String lastname;
        public String realname;
        public String nickname;
        public String country;
        public String zipCode;
        public String birthday;
        public String address;
        public String addressType;
        public String receiverName;
        public String city;
        public String createdAt;
        public String updatedAt;
        /**
         * isUsernameSet is a string flag, not a boolean, so compare its text rather than testing
         * it directly.
         */
        public String isUsernameSet;
        public String profile_image_url;
        public String customerId;

    }

    public class UserProfileImage extends BaseResponse {
        public String url;
    }


    public class ApplicationConfig extends BaseResponse {
        /**
         * One entry per application, pairing its name with a permission_allow value held as text.
         */
        public List<ConfigData> applications;

        public class ConfigData {
            public String name;
            public String permission_allow;
        }
    }


}
