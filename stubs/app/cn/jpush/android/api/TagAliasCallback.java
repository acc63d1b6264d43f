// Stand-in for the JPush SDK interface cn.jpush.android.api.TagAliasCallback: written from its callers in this app.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of JPushInterface.setAliasAndTags. Code 0 means the alias/tags were set; 6002 is the
 * SDK's time-out code, on which the app retries.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
