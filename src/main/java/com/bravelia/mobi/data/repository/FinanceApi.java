/*
 * Declares content operations over timestamps, profiles, details, sections, menus, records and
 * categories, each returning an Observable, with none of them void. Its model types come from
 * data.model.content, distinct from same-named types such as Category, Record and Profile in
 * data.model.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.model.content.Category;
import com.bravelia.mobi.data.model.content.Count;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Menu;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.content.Record;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.data.model.content.Timestamps;

import rx.Observable;

public interface FinanceApi {

    Observable<Timestamps> fetchTimestampsById(String id);

    Observable<EmptyEntity> removeProfile(String id, String subId, String pageToken);

    Observable<EmptyEntity> updateProfile(String id, String subId, String pageToken);

    Observable<Details> fetchDetails(String detailToken);

    /**
     * The three arguments share the type String, so only their order tells them apart;
     * FinanceApiWrapper forwards them by position.
     */
    Observable<Timestamps> fetchTimestamps(String id, String query, String pageToken);

    Observable<Section> fetchSection(String id);

    Observable<Menu> fetchMenu(String recordId);

    Observable<Count> fetchCount();

    Observable<TaggedListResponse<Profile>> fetchProfiles(String id, String query, int offset, int limit);

    Observable<Record> fetchRecord(String id);

    Observable<Timestamps> saveTimestamps(String timestampToken, String timestampData, String profileToken);

    Observable<EmptyEntity> clearCache();

    Observable<Category> fetchCategory(String countryCode);

}
