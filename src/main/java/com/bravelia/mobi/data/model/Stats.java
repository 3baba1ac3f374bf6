/*
 * Holds two int counters, count and rank, and a long totalBytes; all three are 0 on construction
 * and change only through their setters.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Cancel counters: the count so far, the most allowed and the block time in milliseconds.
 */
public class Stats extends BaseResponse2 {

    private int count;
    private int rank;
    /**
     * Declared long rather than int, so it can hold values above 2,147,483,647, where the two int
     * fields stop.
     */
    private long totalBytes;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
