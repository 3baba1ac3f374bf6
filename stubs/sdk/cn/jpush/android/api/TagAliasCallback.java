// Stand-in for JPush's TagAliasCallback: a plain stand-in on this machine, with no push service.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Receives the result of JPushInterface.setAliasAndTags; code 0 means the alias and tags were set.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
