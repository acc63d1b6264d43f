/*
 * Adapter base that ties every SwipeLayout it hands out to one PositionListener, keyed by layout
 * so a recycled row keeps its listener. getView builds or reuses a row, binds its layout to the
 * current position and jumps it open or closed from openPositions, then lets the subclass fill
 * values. PositionListener keeps openPositions in step: opening one layout animates every other
 * known layout closed and leaves only its position in the set.
 */
package com.sylavo.novel.widgets.swipeview.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavo.novel.widgets.swipeview.SwipeLayout;
import com.sylavo.novel.widgets.swipeview.interfaces.SwipeAdapterInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 侧滑行的 Adapter。子类用 generateView 建行（行里 id 为 getSwipeLayoutResourceId 的 View 必须是
 * SwipeLayout），用 fillValues 填数据。同一时间只有一行打开：打开一行会关上其他行。
 * 打开的位置按 position 记住，行被复用时恢复各自的开关状态。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    /**
     * onOpen clears the set before adding, so it holds at most one position.
     */
    private final Set<Integer> openPositions = new HashSet<Integer>();
    /** Every SwipeLayout handed out, with the listener that knows its current position. */
    private final Map<SwipeLayout, PositionListener> shownLayouts = new HashMap<SwipeLayout, PositionListener>();

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        // Rows without a view of that id are filled but get no swipe binding.
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            bindSwipeLayout(swipeLayout, position);
        }
        fillValues(position, v);
        return v;
    }

    private void bindSwipeLayout(SwipeLayout swipeLayout, int position) {
        PositionListener listener = shownLayouts.get(swipeLayout);
        if (listener == null) {
            listener = new PositionListener();
            swipeLayout.addSwipeListener(listener);
            shownLayouts.put(swipeLayout, listener);
        }
        // Set before open or close, so the listener callback those calls may fire records this
        // position rather than the row's previous one.
        listener.position = position;
        // A recycled row takes the state of the position it now shows.
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    /**
     * Closes the row at position, with the slide animation.
     */
    public void closeItem(int position) {
        openPositions.remove(position);
        // Only layouts now bound to that position are animated closed; their onClose later removes
        // the position again, which is harmless.
        for (Map.Entry<SwipeLayout, PositionListener> entry : shownLayouts.entrySet()) {
            if (entry.getValue().position == position) {
                entry.getKey().close(true);
            }
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts.keySet()) {
            layout.close(true);
        }
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            // These closes are animated, so each other row's onClose comes when its slide settles
            // and removes only that row's own position.
            for (SwipeLayout other : shownLayouts.keySet()) {
                if (other != layout) {
                    other.close(true);
                }
            }
            openPositions.clear();
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
