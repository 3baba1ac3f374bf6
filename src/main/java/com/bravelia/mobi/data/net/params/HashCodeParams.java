/*
 * Wraps a hash code in a one-entry map under the hash_code key, built with FormBuilder.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;

import java.util.Map;

public class HashCodeParams {

    private static final String KEY_HASH_CODE = "hash_code";

    public static Map<String, String> hashCodeParams(String hashCode){
        return FormBuilder.create().put(KEY_HASH_CODE, hashCode).build();
    }
}
