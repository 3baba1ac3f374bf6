/*
 * Collects device description strings and numbers. Only model, os, resolution, screen and density
 * can be read back, and the remaining fields are write-only through setters. The fee getters at
 * the end read those same five fields under other names.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class DeviceInfo extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    public  String serial;
    private String androidId;
    private int    apiLevel;
    private String brand;
    private String carrier;
    private String color;
    private int    density;
    private String imei;
    private String language;
    private String model;
    private String os;
    private String resolution;
    private String screen;
    private int    sdkVersion;
    private String version;

    //~--- set methods -------------------------------------------------

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getScreen() {
        return screen;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * The fee values under the names the send screen uses; ResponseMapper.toFees fills them.
     */
    public String getFee() {
        // Returns the same field as getModel, so setModel is what sets the fee. The following
        // getters pair the same way: os gives the extra fee, resolution the discount, screen the
        // ratio and density the count.
        return model;
    }

    public String getExtraFee() {
        return os;
    }

    public String getDiscount() {
        return resolution;
    }

    public String getExtraFeeRatio() {
        return screen;
    }

    public int getExtraFeeCount() {
        return density;
    }
}
