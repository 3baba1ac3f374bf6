/*
 * Holds the criteria for one page of an ad query: a side, a page number, a page size and a list of
 * payment ids, each stored and read through plain accessors with no checks.
 */
package com.bravelia.mtm.module.main;

import java.util.List;

public class AdFilter {

    private int side;

    private int page;

    /**
     * Stays null until setPaymentIds is called; the setter keeps the reference it is given.
     */
    private List<Integer> paymentIds;

    private int pageSize;

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<Integer> getPaymentIds() {
        return paymentIds;
    }

    public void setPaymentIds(List<Integer> paymentIds) {
        this.paymentIds = paymentIds;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
