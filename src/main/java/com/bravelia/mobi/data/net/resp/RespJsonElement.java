/*
 * Exposes the shared response fields of a parsed JSON tree while keeping the tree itself.
 */
package com.bravelia.mobi.data.net.resp;

import com.bravelia.mobi.data.ValueParser;
import com.google.gson.JsonElement;

@SuppressWarnings("unused")
public class RespJsonElement extends BaseResponse {

    public JsonElement jsonElement;

    /**
     * Returns null for null input. Otherwise it re-serializes the element, parses that text into
     * this class for the BaseResponse fields, then attaches the original element.
     */
    public static RespJsonElement fromJsonElement(JsonElement element) {
        if (element == null)
            return null;
        RespJsonElement respJsonElement = ValueParser.fromJson2(element.toString(),
                RespJsonElement.class);
        respJsonElement.jsonElement = element;
        return respJsonElement;
    }
}
