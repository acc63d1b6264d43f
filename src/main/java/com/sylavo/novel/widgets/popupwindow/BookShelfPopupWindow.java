/*
 * Builds a drop-down menu popup from a list of menu items: callers chain addItem for each item,
 * call build once to lay the items out and size the window, then show it with showAsDropDown.
 * build puts a one-pixel separator between neighbouring items, marks the final item so it hides
 * its own bottom line, and wraps each item's listener so a click also dismisses the menu. MenuItem
 * is the abstract item that supplies a view and a listener; NormalMenuItem fills a title, an
 * optional icon and a separator from an inflated layout.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylavo.novel.R;

import java.util.ArrayList;
import java.util.List;

public class BookShelfPopupWindow extends PopupWindow {


    private ViewGroup root;
    private Context mContext;
    private ViewGroup layoutRoot;

    /**
     * Items in the order they were added; build places them in the layout in this same order.
     */
    private List<MenuItem> menuItemList = new ArrayList<MenuItem>();

    private int margin;

    public BookShelfPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Focusable and outside-touchable, together with the background set below, let a touch
        // outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.general_menu));
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_menu_popup_window, null);
        layoutRoot = (ViewGroup) root.findViewById(R.id.layout_root);
        setContentView(root);
    }

    /**
     * Null items are ignored, and returning this lets additions and build be chained.
     */
    public BookShelfPopupWindow addItem(MenuItem item) {
        if (item != null)
            menuItemList.add(item);
        return this;
    }

    /**
     * Must run once, after all addItem calls: each item view is added to layoutRoot here, and
     * adding a view that already has a parent a second time throws IllegalStateException.
     */
    public BookShelfPopupWindow build(int width, int height) {
        if (!menuItemList.isEmpty()) {
            int size = menuItemList.size();
            for (int i = 0; i < size; i++) {
                // A separator goes before every item but the first, so n items get n - 1 lines.
                if (i != 0) {
                    View segment = new View(mContext);
                    segment.setBackgroundColor(mContext.getResources().getColor(R.color.color_primary));
                    layoutRoot.addView(segment, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, 1));
                }
                MenuItem item = menuItemList.get(i);
                // The flag is set before getItemView below, which reads it to hide the last item's
                // bottom segment.
                if (i == size - 1)
                    item.setLastOne(true);
                item.getItemView().setOnClickListener(new MenuItemClickListener(item));
                layoutRoot.addView(item.getItemView());
            }
        }
        if (width <= 0)
            width = (int) mContext.getResources().getDimension(R.dimen.general_menu_item_width);
        // Non-positive sizes fall back to resources; the height fallback is one item height per
        // item, e.g. 3 items at 48 px each give 144.
        if (height <= 0)
            height = (int) (mContext.getResources().getDimension(R.dimen.general_menu_item_height) * menuItemList.size());
        // AT_MOST lets the content measure smaller than the given size but caps it there; the
        // measured size then becomes the window size, with 12 extra pixels of height.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

        setWidth(root.getMeasuredWidth());
        setHeight(root.getMeasuredHeight() + 12);
        // Item views consume their own clicks, so this fires for touches that reach the list
        // container itself, such as on separators, and closes the menu if it is showing.
        layoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    public BookShelfPopupWindow build() {
        // Caps the height at two thirds of the screen, e.g. 1280 px on a display 1920 px tall.
        return build((int) mContext.getResources().getDimension(R.dimen.general_menu_item_width),
                mContext.getResources().getDisplayMetrics().heightPixels * 2 / 3);
    }

    /**
     * 以下拉方式显示popupwindow
     *
     * @param parent 参照物
     */
    @Override
    public void showAsDropDown(View parent) {
        // The x offset moves the window left by its own width plus 10, then right by three anchor
        // widths; a 300 px window and a 48 px anchor give -300 - 10 + 144 = -166. getWidth is only
        // set by build, so build must run first.
        super.showAsDropDown(parent,-getWidth()-10+parent.getWidth()*3,margin);
    }

    private class MenuItemClickListener implements android.view.View.OnClickListener {
        private MenuItem item;

        public MenuItemClickListener(MenuItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Runs the item's own listener, if it has one, before closing the menu.
            if (item.getListener() != null)
                item.getListener().onClick(v);
            dismiss();
        }
    }

    public static abstract class MenuItem {
        /**
         * Package-private so the popup's build can set it; NormalMenuItem reads it in getItemView.
         */
        boolean isLastOne = false;
        protected View.OnClickListener listener;

        abstract public View getItemView();

        public void setLastOne(boolean isLastOne) {
            this.isLastOne = isLastOne;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }

    public static class NormalMenuItem extends MenuItem {

        private String text;
        /**
         * -1 marks no icon; getItemView shows an icon only for a positive id, so the constructors
         * that take no iconId hide it.
         */
        private int iconId = -1;
        private View layoutRoot;

        public NormalMenuItem(Context context, String text, int iconId, View.OnClickListener listener) {
            this.text = text;
            this.iconId = iconId;
            this.listener = listener;
            this.layoutRoot = LayoutInflater.from(context).inflate(R.layout.layout_normal_menu_item, null);
        }

        /**
         * The given layout must contain tv_title, iv_icon and segment_horizontal, since
         * getItemView looks them up and uses them without null checks.
         */
        public NormalMenuItem(Context context, String text, View.OnClickListener listener, int layoutId) {
            this.text = text;
            this.listener = listener;
            this.layoutRoot= LayoutInflater.from(context).inflate(layoutId, null);
        }


        /**
         * 添加item
         *
         * @param context
         * @param text
         * @param listener
         */
        public NormalMenuItem(Context context, String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
            this.layoutRoot = LayoutInflater.from(context).inflate(R.layout.layout_normal_menu_item, null);
        }

        /**
         * 添加item
         *
         * @param context
         * @param text
         */
        public NormalMenuItem(Context context, String text) {
            this.text = text;
            layoutRoot = LayoutInflater.from(context).inflate(R.layout.layout_normal_menu_item, null);
        }

        /**
         * Returns the same inflated view on every call, refreshing the title, icon and separator
         * from the current fields, so it reflects isLastOne only when called after setLastOne.
         */
        public View getItemView() {
            TextView tv_title = (TextView) layoutRoot.findViewById(R.id.tv_title);
            ImageView iv_icon = (ImageView) layoutRoot.findViewById(R.id.iv_icon);
            View segment = layoutRoot.findViewById(R.id.segment_horizontal);
            if (!isLastOne)
                segment.setVisibility(View.VISIBLE);
            else
                segment.setVisibility(View.GONE);
            tv_title.setText(text);
            if (iconId > 0)
                iv_icon.setImageResource(iconId);
            else
                iv_icon.setVisibility(View.GONE);
            return layoutRoot;
        }
    }

}
