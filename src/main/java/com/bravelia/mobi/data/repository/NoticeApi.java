/*
 * Declares notice, user profile, app settings and menu item operations, with void saves for the
 * last three lists. It also declares a raw file download.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ItemIndex;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.WithdrawalNotice;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface NoticeApi {

    Observable<WithdrawalNotice> fetchWithdrawalNotice(String assetId, String query);

    Observable<ListResponse<UserProfile>> fetchUserProfiles(boolean refresh);

    /**
     * Returns the whole retrofit2 Response, so status code and headers stay visible; the OkHttp
     * ResponseBody inside must be closed by whoever reads it.
     */
    Observable<Response<ResponseBody>> downloadFile(String url);

    Observable<ListResponse<AppSettings>> fetchAppSettings(boolean refresh);

    void saveAppSettings(List<AppSettings> localSettings);

    Observable<ItemIndex> fetchItemIndex(String url);

    void saveUserProfiles(List<UserProfile> profiles);

    Observable<ListResponse<MenuItem2>> fetchMenuItems(List<String> menuIds);

    void saveMenuItems(List<MenuItem2> menuItems);
}
