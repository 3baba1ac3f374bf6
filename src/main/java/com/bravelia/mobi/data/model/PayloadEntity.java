/*
 * Wraps one Gson JsonElement as an unparsed payload, stored and returned with no conversion, so
 * callers decide how to read it.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;
import com.google.gson.JsonElement;

public class PayloadEntity extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private JsonElement payload;

    //~--- set methods -------------------------------------------------

    public void setPayload(JsonElement payload) {
        this.payload = payload;
    }

    //~--- get methods -------------------------------------------------

    public JsonElement getPayload() {
        return payload;
    }
}
