/*
 * Supplies the AssetApi notice list from the notice service held by ApiManager, through one shared
 * instance created on first use. fetchListItems sends form headers plus the language and paging
 * values, and converts the wrapped reply into a ListResponse of ListItem.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.ViewportParams;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespNotice;
import com.bravelia.mobi.data.repository.AssetApi;

import rx.Observable;
import rx.functions.Func1;

/**
 * Remote source for notices; only fetchListItems reaches the network, the other AssetApi methods
 * return null rather than an Observable.
 */
public class NoticeRemote implements AssetApi {

    // static variable instance of type NoticeRemote
    private static volatile NoticeRemote instance;


    // Static method to create instance of Singleton class
    public static NoticeRemote getInstance()
    {
        // Because the field is volatile, a thread that sees it non-null also sees a fully built
        // object. The inner check, made while holding the lock, keeps two racing threads from each
        // creating an instance.
        if (instance == null)
            synchronized (NoticeRemote.class){
                if(instance == null){
                    instance = new NoticeRemote();
                }
            }
        return instance;
    }

    @Override
    public Observable<ListResponse<ListItem>> fetchListItems(String language, String lastId, String limit) {
        // All three string arguments go to ViewportParams.languageSizeParams unchanged.
        // toNoticeList receives the whole BaseDataResponse wrapper, not only the inner NoticeList.
        return ApiManager.getNoticeService().getNoticeList(HttpHeaders.formHeaders(),
                ViewportParams.languageSizeParams(language, lastId, limit))
                .map(new Func1<BaseDataResponse<RespNotice.NoticeList>, ListResponse<ListItem>>() {
                    @Override
                    public ListResponse<ListItem> call(BaseDataResponse<RespNotice.NoticeList> response) {
                        return ResponseMapper.toNoticeList(response);
                    }
                });
    }

    @Override
    public Observable<ListResponse<ListItem>> syncListItems(ListResponse<ListItem> notices) {
        // Chaining operators onto this result throws a NullPointerException, so callers check for
        // null first; the same holds for the two methods below.
        return null;
    }

    @Override
    public Observable<ListItem> fetchListItem(int id) {
        return null;
    }

    @Override
    public Observable<ListItem> saveListItem(ListItem user) {
        return null;
    }
}
