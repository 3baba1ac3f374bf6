/*
 * Builds a push alias from the device id and the current user, checks it against an allowed
 * character set, and hands it to JPush through a Handler message. Message 1001 carries an alias
 * and message 1002 carries a tag set, and each is sent with its own TagAliasCallback. A success
 * result forwards the alias to the single registered AliasListener. Result 6002 posts the same
 * message again after one minute, so retries repeat until another code comes back. The class also
 * wraps stopping, resuming and querying push delivery for the application context.
 */
package com.bravelia.mobi.plugin.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.data.model.UserProfile2;

import java.util.Set;
import java.util.regex.Pattern;

public class PushAliasManager {

    private Context context;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this manager, and the JPush calls run on that thread when each message is handled.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001:
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, aliasCallback);
                    break;
                case 1002:
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, tagsCallback);
                    break;
                default:
                    break;
            }
        }
    };
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Codes other than 0 and 6002 are ignored, with no listener call and no retry.
            switch (code) {
                case 0:
                    if (callback != null) {
                        callback.onResult(alias);
                    }
                    break;
                case 6002:
                    // 一分钟后重试
                    handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000L * 60);
                    break;
            }
        }
    };
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    if (callback != null) {
                        callback.onResult(alias);
                    }
                    break;
                case 6002:
                    // 一分钟后重试
                    handler.sendMessageDelayed(handler.obtainMessage(1002, tags), 1000L * 60);
                    break;
            }
        }
    };
    private AliasListener callback;

    public PushAliasManager() {
        this.context = MobiApplication.getInstance();
    }

    public void updateAlias() {
        // No separator sits between the device id and the name, so id "abc", name "Li" and city
        // "SH" give "abcLi_SH"; a null name or city is appended as the text "null".
        String alias = DeviceInfo.getDeviceId();
        UserProfile2 user = UserHelper.getCurrentUser();
        if (user != null) {
            alias += user.getName() + "_" + user.getCity();
        }
        // An alias with any character outside the allowed set is dropped silently, and the
        // listener is never called for it.
        if (!TextUtils.isEmpty(alias) && isValidAlias(alias)) {
            handler.sendMessage(handler.obtainMessage(1001, alias));
        }
    }

    /**
     * The pattern needs at least one character, so the empty string also fails; the pattern is
     * compiled again on every call.
     */
    private boolean isValidAlias(String alias) {
        // alias 只可以是英文字符、数字、中文和以下的特殊字符:
        // _ ! @ # $ & * + = . | ￥ ¥
        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_!@#$&*+=.|￥¥]+$");
        return pattern.matcher(alias).matches();
    }

    public void stopPush() {
        JPushInterface.stopPush(context);
        // No callback is passed here, so the AliasListener is not told about this alias change.
        JPushInterface.setAliasAndTags(context, "", null, null);
    }

    public void resumePush() {
        JPushInterface.resumePush(context);
    }

    public boolean isPushStopped() {
        return JPushInterface.isPushStopped(context);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setCallback(AliasListener callback) {
        this.callback = callback;
    }

    public interface AliasListener {

        void onResult(String alias);
    }
}
