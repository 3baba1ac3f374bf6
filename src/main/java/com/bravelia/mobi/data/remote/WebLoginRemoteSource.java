/*
 * Implements MessageApi over the web login endpoints: listing web clients, sending or confirming a
 * hash code, and clearing hash codes. Each method calls one ApiService endpoint with form headers
 * and maps the reply through ResponseMapper. The only state is the lazily created singleton, so
 * calls can come in any order.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.HashCodeParams;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespWeb;
import com.bravelia.mobi.data.repository.MessageApi;

import rx.Observable;
import rx.functions.Func1;

public class WebLoginRemoteSource implements MessageApi {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static WebLoginRemoteSource instance = null;

    private WebLoginRemoteSource() {
    }

    public static WebLoginRemoteSource getInstance() {
        // The outer test avoids locking once the instance exists. The inner test, under the class
        // lock, stops a thread that waited on the lock from making a second instance.
        if (instance == null) {
            synchronized (WebLoginRemoteSource.class) {
                if (instance == null) {
                    instance = new WebLoginRemoteSource();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ListResponse<Note>> fetchNotes() {
        // Takes no arguments; toWebClientList turns the web client reply into a list of Note
        // items.
        Observable<ListResponse<Note>> observable = ApiManager.getApiService()
                .getWebLoginClients(HttpHeaders.formHeaders())
                .map(new Func1<RespWeb.WebClient, ListResponse<Note>>() {
                    @Override
                    public ListResponse<Note> call(RespWeb.WebClient webClient) {
                        return ResponseMapper.toWebClientList(webClient);
                    }
                });

        return observable;
    }

    /**
     * deleteNote and markNoteRead build the same hash-code body but call different endpoints.
     */
    @Override
    public Observable<EmptyEntity> deleteNote(String hashCode) {
        // The hash code is sent to addWebHashCode. The reply is reduced to an EmptyEntity, so
        // subscribers get no payload from the server.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .addWebHashCode(HttpHeaders.formHeaders(), HashCodeParams.hashCodeParams(hashCode))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse response) {
                        return ResponseMapper.toBaseResult(response);
                    }
                });

        return observable;
    }

    @Override
    public Observable<EmptyEntity> markNoteRead(String hashCode) {
        // Sends the same hash-code body to confirmWebLogin and maps the reply the same way as
        // deleteNote.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .confirmWebLogin(HttpHeaders.formHeaders(), HashCodeParams.hashCodeParams(hashCode))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse response) {
                        return ResponseMapper.toBaseResult(response);
                    }
                });

        return observable;
    }

    @Override
    public Observable<EmptyEntity> clearNotes() {
        // Sends only headers, with no body, to deleteWebHashCode, so it needs no hash code from
        // the caller.
        Observable<EmptyEntity> observable = ApiManager.getApiService()
                .deleteWebHashCode(HttpHeaders.formHeaders())
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse response) {
                        return ResponseMapper.toBaseResult(response);
                    }
                });

        return observable;
    }
}
