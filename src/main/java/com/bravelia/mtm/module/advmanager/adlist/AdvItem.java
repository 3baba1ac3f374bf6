/*
 * Holds the display-ready strings for one ad row. MyAdvPresenter fills it from a Record and
 * MyAdvAdapter binds it to a row view. The class does not override equals or hashCode, so the
 * presenter's map finds each row's record by object identity.
 */
package com.bravelia.mtm.module.advmanager.adlist;

import java.util.List;

public class AdvItem {

    /**
     * 出售/购买 信息展示
     */
    private String title;
    /**
     * 价格
     */
    private String amount;
    /**
     * 支付方式
     */
    private List<String> paymentMethods;
    /**
     * 交易限额
     */
    private String amountLimit;
    /**
     * Empty for version-1 records and a formatted update time for version-2 records, as set by the
     * presenter's fillActions.
     */
    private String date;

    /**
     * 操作按钮列表
     */
    private List<String> opActions;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public String getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(String amountLimit) {
        this.amountLimit = amountLimit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getOpActions() {
        return opActions;
    }

    /**
     * An empty-string entry keeps its slot, so later actions keep their index, but the adapter
     * hides that slot's button.
     */
    public void setOpActions(List<String> opActions) {
        this.opActions = opActions;
    }
}
