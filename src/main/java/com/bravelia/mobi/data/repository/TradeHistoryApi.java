/*
 * Declares ranged message-entry reads, message-group reads and void saves for both;
 * TradeHistoryApiWrapper chains two implementations of it.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

import rx.Observable;

public interface TradeHistoryApi {

    Observable<ListResponse<MessageEntry>> fetchRange(int orderid, long startMonth, long endMonth, boolean selectedDb);

    Observable<ListResponse<MessageGroup>> fetchWithFallback(boolean localMsg, boolean fetchAll);

    void saveMessageGroups(List<MessageGroup> messages);

    /**
     * TradeHistoryApiWrapper calls this with the same int it was given for fetchRange.
     */
    void saveMessageEntries(int type, List<MessageEntry> items);

}
