/*
 * Builds query maps for history requests, sending the subject and time bounds as decimal strings
 * with a page size fixed at 20.
 */
package com.bravelia.mobi.data.net.params;

import com.bravelia.mobi.data.net.FormBuilder;

import java.util.Map;

public class HistoryParams {
    /**
     * Returns a new empty map on every call.
     */
    public static Map<String, String> emptyParams() {
        FormBuilder builder = FormBuilder.create();
        return builder.build();
    }

    public static Map<String, String> historyParams(int subject, long startTs, long endTs) {
        FormBuilder builder = FormBuilder.create()
                .put("subject", String.valueOf(subject))
                .put("start_ts", String.valueOf(startTs))
                .put("end_ts", String.valueOf(endTs))
                .put("limit", String.valueOf(20));
        return builder.build();
    }
}
