/*
 * Returns web clients, each identified only by a key string.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespWeb {


    public static class WebClient extends BaseResponse {
        public List<Client> clients;

        public class Client {
            public String key;
        }

    }


}
