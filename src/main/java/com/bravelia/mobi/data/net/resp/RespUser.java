/*
 * Models user and friend responses: user configuration, user lookup lists, an added friend, the
 * friend list and friend events. UserInfo is the person shape shared by these holders, and it
 * reuses RespCommon.Address for its addresses. Flags are strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespUser {

    public static class Configuration extends BaseResponse {
        public Data configuration;
        /**
         * Setting values are strings under capitalised keys, so the JSON keys must match that
         * casing exactly.
         */
        public static class Data {
            public String FavoriteCurrency;
            public String AutoConvertCurrency;
            public String SuperSend;
        }
    }


    public static class AnyUserList extends BaseResponse {
        public List<UserInfo> user_info_list;
    }


    public static class AddFriend extends BaseResponse{
        public UserInfo added_friend;
    }


    public static class FriendList extends BaseResponse {
        public List<UserInfo> friend_list;
    }


    public static class EventList extends BaseResponse {
        /**
         * Each event has a type and an event_id, with friend_id, alias and mobile nested under
         * data.
         */
        public static class Event {
            public String type;
            public String event_id;
            public EventChild data;
        }
        public static class EventChild {
            public String friend_id;
            public String alias;
            public String mobile;
        }

        public List<Event> events;
    }


    public static class UserInfo {
        /**
         * Localized names exist only under CN and EN; any other language has no field.
         */
        public static class Localization {
            public String CN;
            public String EN;
        }

        public String country_code;
        public String mobile;
        public String address;
        public String mobi_name;
        public String friend_alias;
        public String profile_image_url;
        public String profile_image_created_at;
        public String updated_at;
        /**
         * is_user is a string flag, and type is free text.
         */
        public String is_user;
        public String type;
        public Localization localization;
        public List<RespCommon.Address> addresses;

    }
}
