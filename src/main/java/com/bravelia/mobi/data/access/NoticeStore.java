/*
 * Stores notices, typed as ListItem and keyed by getCount, and keeps each notice's rank across
 * refreshes. saveNotices replaces the whole table but first records the stored rank for each
 * count, so a refreshed notice with a known count gets its old rank back. Each DAO access goes
 * through newSession, which replaces the shared session in DatabaseManager.
 */
package com.bravelia.mobi.data.access;

import android.util.SparseArray;

import com.bravelia.dao.NoticeEntityDao;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

/**
 * notice store
 */
public class NoticeStore {
	
    private static NoticeEntityDao getNoticeDao() {
        return DatabaseManager.getInstance().newSession().getNoticeDao();
    }
    
    public static synchronized ListResponse<ListItem> saveNotices(ListResponse<ListItem> response) {
        // Maps each count to its stored rank. SparseArray.get returns null for a count not seen
        // before, so a new notice keeps its incoming rank.
        SparseArray<Integer> dismissed = new SparseArray<>();
        List<ListItem> items = loadNotices();
        if (items != null && items.size() > 0) {
            for (ListItem item : items) {
                dismissed.put(item.getCount(), item.getRank());
            }
        }
        
        // The table is emptied before inserting, so a null response leaves no notices stored.
        getNoticeDao().deleteAll();
        if (response != null && response.getItems() != null) {
            for (ListItem item : response.getItems()) {
                int count = item.getCount();
                if (dismissed.get(count) != null) {
                    item.setRank(dismissed.get(count));
                }
                getNoticeDao().insert(item);
            }
        }
        
        return response;
    }
    
    public static ListItem findNotice(int count) {
        return ValueParser.getUnique(getNoticeDao().queryBuilder().
                where(NoticeEntityDao.Properties.Count.eq(count)).
                list());
    }
    
    public static List<ListItem> loadNotices() {
        return getNoticeDao().queryBuilder().list();
    }
    
    public static synchronized ListItem updateNotice(ListItem notice) {
        ListItem local = null;
        if (notice != null) {
            local = findNotice(notice.getCount());
            // findNotice returns null for an unknown count, so only a stored notice is
            // updated.
            if (local != null) {
                local.setRank(notice.getRank());
                getNoticeDao().update(local);
            }
        }
        
        return local;
    }
}
