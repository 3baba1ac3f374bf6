/*
 * Carries instant messaging login fields alongside the shared response fields.
 */
package com.bravelia.mobi.data.net.resp;

public class RespIm {

    public static class ImAccount extends BaseResponse {

        public String username;
        public String password;
        public String clientid;

    }

}
