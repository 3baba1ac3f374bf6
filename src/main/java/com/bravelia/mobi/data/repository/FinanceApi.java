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

import rx.c_2;

/**
 * Content lookups keyed by string ids and tokens.
 */
public interface FinanceApi {

    c_2<Timestamps> fetchTimestampsById(String id);

    c_2<EmptyEntity> removeProfile(String id, String subId, String pageToken);

    c_2<EmptyEntity> updateProfile(String id, String subId, String pageToken);

    c_2<Details> fetchDetails(String detailToken);

    c_2<Timestamps> fetchTimestamps(String id, String query, String pageToken);

    c_2<Section> fetchSection(String id);

    c_2<Menu> fetchMenu(String recordId);

    c_2<Count> fetchCount();

    /**
     * offset and limit page through the profiles that match query under id.
     */
    c_2<TaggedListResponse<Profile>> fetchProfiles(String id, String query, int offset, int limit);

    c_2<Record> fetchRecord(String id);

    /**
     * The three arguments are tokens and data passed by position.
     */
    c_2<Timestamps> saveTimestamps(String timestampToken, String timestampData, String profileToken);

    c_2<EmptyEntity> clearCache();

    c_2<Category> fetchCategory(String countryCode);

}
