package com.valratro.bigapple.lib.bitmap.listeners;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.bitmap.listeners.ClearCacheListener: written from its callers in this
 * app.
 *
 * 清除缓存完成后在UI线程回调
 */
public interface ClearCacheListener {
    void afterClearCache(int type, String msg);
}
