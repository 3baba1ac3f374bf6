/*
 * Mutable holder for one string, which stays null until setValue is called.
 */
package com.bravelia.mobi.module.usercenter.setting;

/**
 * Holds a single string value.
 */
public class SettingValueHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
