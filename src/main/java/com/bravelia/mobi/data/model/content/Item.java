/*
 * Holds a name string, a value string and an int quantity; quantity has a setter but no getter, so
 * it can be stored but not read back here.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Item extends BaseResponse2 {

    private String name;
    private String value;
    private int quantity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
