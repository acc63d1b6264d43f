// Stand-in for the missing outside framework interface com.valratro.bigappleui.lib.viewpage.listeners.OnScrollCompleteListener: written from its callers in this app.
package com.valratro.bigappleui.lib.viewpage.listeners;

/**
 * Called by BUCyclePage when a page has settled. position is 1-based: 1 is the adapter's first
 * item, getCount() its last.
 */
public interface OnScrollCompleteListener {
    void onScrollComplete(int position);
}
