package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.c_2;

/**
 * List item storage, single lookup by position and bulk sync.
 */
public interface AssetApi {

    c_2<ListItem> saveListItem(ListItem item);

    c_2<ListItem> fetchListItem(int position);

    c_2<ListResponse<ListItem>> syncListItems(ListResponse<ListItem> items);

    /**
     * list, listToken and pageToken are separate strings passed by position.
     */
    c_2<ListResponse<ListItem>> fetchListItems(String list, String listToken, String pageToken);

}
