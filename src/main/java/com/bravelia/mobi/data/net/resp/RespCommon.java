/*
 * Holds two shared shapes. The first is a currency address, which RespUser.UserInfo reuses. The
 * second is chat room connection details with credentials, a signature, a timestamp and a nonce,
 * all as strings.
 */
package com.bravelia.mobi.data.net.resp;

public class RespCommon {

    public static class Address extends BaseResponse {
        public String address;
        public String currency;
    }

    public static class ChatRoomConfig extends BaseResponse {
        public Data chatroom_info;

        public static class Data {
            public String username;
            public String password;
            public String clientid;
            public String convid;
            public String sign;
            public String ts;
            public String nonce;
        }
    }

}
