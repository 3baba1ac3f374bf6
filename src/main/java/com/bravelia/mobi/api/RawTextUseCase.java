/*
 * Use case that downloads the resource at a URL through the ticker source and turns the response
 * body into a string wrapped in a PagedResult.Wrapper. The map step casts each emitted item to a
 * Retrofit Response of ResponseBody, reads the body when the call succeeded and wraps the text.
 */
package com.bravelia.mobi.api;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

import com.bravelia.mobi.coin.DataProviders;
import com.bravelia.mobi.data.model.PagedResult;

public class RawTextUseCase extends UseCase<RawTextUseCase.RawTextParams, PagedResult.Wrapper<String>> {

    @Override
    protected Observable<PagedResult.Wrapper<String>> buildObservable(RawTextParams params) {
        return DataProviders.getTickerSource().downloadFile(params.url).map(new Func1<Object, PagedResult.Wrapper<String>>() {
            @Override
            public PagedResult.Wrapper<String> call(Object responseBodyResponse) {
                // The cast expects Response<ResponseBody>; any other item type throws
                // ClassCastException inside map, and the subscriber receives it through onError.
                return toWrapper((Response<ResponseBody>) responseBodyResponse);
            }

            public PagedResult.Wrapper<String> toWrapper(Response<ResponseBody> response) {
                PagedResult.Wrapper<String> wrapper = new PagedResult.Wrapper<>(true);
                // The empty string is the fallback: a null response, a status outside 2xx or an
                // IOException while reading all produce a wrapper holding empty data rather than
                // an error.
                String raw = "";
                if (response != null && response.isSuccessful()) {
                    try {
                        raw = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                wrapper.setData(raw);
                return wrapper;
            }
        });
    }

    public static RawTextParams create(String url) {
        RawTextParams params = new RawTextParams();
        params.url = url;
        return params;
    }

    public final static class RawTextParams implements Params {
        private String url;

        RawTextParams() {
        }
    }
}
