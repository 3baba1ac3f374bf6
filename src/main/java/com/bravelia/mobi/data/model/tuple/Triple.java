/*
 * Holds three nullable Long values in order, with a no-argument constructor for filling them in
 * one by one.
 */
package com.bravelia.mobi.data.model.tuple;

public class Triple {

    private Long first;
    private Long second;
    private Long third;

    public Triple() {
    }

    public Triple(Long first, Long second, Long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Long getFirst() {
        return first;
    }

    public void setFirst(Long first) {
        this.first = first;
    }

    public Long getSecond() {
        return second;
    }

    public void setSecond(Long second) {
        this.second = second;
    }

    /**
     * setAccountId writes the same field as setSecond, so getSecond returns the account id
     * afterwards.
     */
    public void setAccountId(Long accountId) {
        this.second = accountId;
    }

    public Long getThird() {
        return third;
    }

    public void setThird(Long third) {
        this.third = third;
    }
}
