/*
 * Reports identity verification state: whether documents were uploaded, and the customer's
 * verification record with status, error code and name. Through ErrorInfoBean, the record also
 * holds separate identity and address errors with their resolutions. Flags and codes are strings.
 */
package com.bravelia.mobi.data.net.resp;

public class RespKyc {

    public static class KycStatusInfo extends BaseResponse {
        /**
         * has_upload is a string flag, not a boolean.
         */
        public String has_upload;
        public CustomerKycBean customer_kyc;

        public static class CustomerKycBean{

            public String id;
            public String status;
            public String error_code;
            public String firstname;
            public String lastname;
            public String customer_id;

            public ErrorInfoBean error_info;

            public static class ErrorInfoBean{
                public String identity_error;
                public String address_error;
                public String error_reason;
                public String identity_resolution;
                public String address_resolution;
            }

        }
    }

}
