/*
 * Copies status fields onto a BaseEntity, either fixed defaults or values from a server response.
 * A null argument makes either method do nothing.
 */
package com.bravelia.mobi.data;

import com.bravelia.mobi.data.model.base.BaseEntity;
import com.bravelia.mobi.data.net.resp.BaseResponse;

public class ResponseHelper {
    /**
     * Sets an empty error and ret 1; token and timestamp are left as they are.
     */
    public static void fillDefault(BaseEntity target) {
        if (target != null) {
            target.setError("");
            target.setRet(1);
        }
    }

    /**
     * Overwrites all four status fields, including any values a converter set earlier.
     */
    public static void fillResult(BaseEntity target, BaseResponse r) {
        if (target != null && r != null) {
            target.setError(r.getError());
            target.setRet(r.getRet());
            target.setToken(r.getToken());
            target.setTimestamp(r.getTimestamp());
        }
    }
}
