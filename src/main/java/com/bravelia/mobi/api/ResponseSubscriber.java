/*
 * Subscriber that turns RxJava events into UseCase.Callback calls. Each item is checked with isOk.
 * On success, a non-empty token is saved to PrefsStore before onSuccess runs; otherwise the item's
 * ret and error go to onError. Stream errors are first reported through the base class and then
 * mapped to a fixed local code. Every error code, from either path, passes through
 * AgreementHandler before it reaches the callback.
 */
package com.bravelia.mobi.api;

import android.database.SQLException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.data.ResponseInfo;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class ResponseSubscriber<T extends ResponseInfo> extends BaseSubscriber {

    private UseCase.Callback<T> callback;

    @Override
    public void onNext(Object responseInfo) {
        onData((T)responseInfo);
    }

    public ResponseSubscriber(UseCase.Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        // Reports to CrashReporter before mapping, so every stream error is reported whatever code
        // it ends up with.
        super.onError(e);

        // map the failure to a local error code
        if (!DeviceInfo.isNetworkAvailable()) {
            // The network check comes first, so with no network every throwable maps to -4008,
            // whatever its type.
            dispatchError(-4008, "");
        } else if (e instanceof SQLException) {
            dispatchError(-1, "");
        } else if (e instanceof HttpException) {
            dispatchError(-4006, "");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            dispatchError(-1009, "");
        } else if (e instanceof UnknownHostException) {
            dispatchError(-1006, "");
        } else if(e instanceof SocketTimeoutException){
            dispatchError(-4003, "");
        }else if(e instanceof SSLHandshakeException){
            dispatchError(-4007, "");
        }
        else {
            // Catch-all for any throwable not matched by the checks above.
            dispatchError(-2, "");
        }
    }

    private void dispatchError(int code, String msg) {
        // Runs whether or not a callback is set; only -1024 and -1025 open the agreement screen
        // there.
        AgreementHandler.getInstance().handleCode(code);
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    private void deliver(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public void onData(T data) {
        // BaseSubscriber's onNext does nothing, so this call has no effect of its own here.
        super.onNext(data);

        if (isOk(data)) {
            // The token is saved before delivery, so the callback already sees the new value in
            // PrefsStore.
            if (!TextUtils.isEmpty(data.getToken())) {
                PrefsStore.setToken(data.getToken());
            }
            deliver(data);
        } else {
            dispatchError(data.getRet(), data.getError());
        }
    }

    /**
     * 判断服务器的返回的状态码
     */
    public static <D extends ResponseInfo> boolean isOk(D data) {
        // A null item counts as not ok.
        return data != null && data.isRetOk();
    }
}
