/*
 * Shows one category as a titled grid whose items can be marked as favorites. init inflates the
 * layout and finds the grid and title. setData builds a FavoriteAdapter from the category's
 * details and the current favorite values. getFavs and getFavTexts read the user's selection back
 * from that adapter, so they need setData to have run first.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.person.FavoriteAdapter;
import com.sylavo.novel.task.data.meta.Category;
import com.valratro.bigappleui.lib.view.gridview.BUHighHeightGridView;

/**
 * 我的收藏设置
 *
 *
 */
public class FavLayout extends RelativeLayout {

    private Context mContext;
    private BUHighHeightGridView mGridView;
    private TextView mTitle;
    /**
     * Null until setData runs; both getters dereference it.
     */
    private FavoriteAdapter mAdapter;

    public FavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.layout_my_fav, this);
        mGridView = (BUHighHeightGridView) findViewById(R.id.favs);
        mTitle = (TextView) findViewById(R.id.title);
    }

    /**
     * Each call replaces the adapter, so any selection made on the previous adapter is dropped.
     */
    public void setData(Category category, String[] fav) {
        mTitle.setText(category.getCategory_type_name());
        mAdapter = new FavoriteAdapter(mContext, category.getCategory_detail(), fav);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Delegates to the adapter, which holds the selection state.
     */
    public String getFavs() {
        return mAdapter.getFavs();
    }

    public String getFavTexts() {
        return mAdapter.getFavTexts();
    }
}
