/*
 * Declares list-item reads and writes; saveListItem returns an Observable rather than void, and
 * syncListItems takes and returns a whole ListResponse.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public interface AssetApi {

    Observable<ListItem> saveListItem(ListItem item);

    Observable<ListItem> fetchListItem(int position);

    Observable<ListResponse<ListItem>> syncListItems(ListResponse<ListItem> items);

    Observable<ListResponse<ListItem>> fetchListItems(String list, String listToken, String pageToken);

}
