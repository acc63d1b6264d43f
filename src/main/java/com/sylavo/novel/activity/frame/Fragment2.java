/*
 * Ranking tab titled "排行": inflates its layout and tells six injected book-set layouts each to
 * load a different ranking through its own load method. The fragment stores no data; it only
 * starts the loads, and it needs the injected fields to be set before initFragmentWidgets runs.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.widgets.bookcity.BookSetLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class Fragment2 extends DGFrameFragment {

    @InjectView(R.id.ypBookSetLayout)
    private BookSetLayout ypBookSetLayout;
    @InjectView(R.id.tsukkomiBookSetLayout)
    private BookSetLayout tsukkomiBookSetLayout;
    @InjectView(R.id.recommendBookSetLayout)
    private BookSetLayout recommendBookSetLayout;
    @InjectView(R.id.buyBookSetLayout)
    private BookSetLayout buyBookSetLayout;
    @InjectView(R.id.saveBookSetLayout)
    private BookSetLayout saveBookSetLayout;
    @InjectView(R.id.clickBookSetLayout)
    private BookSetLayout clickBookSetLayout;

    @Override
    protected String initTitle() {
        return "排行";
    }

    @Override
    protected View initFragmentView() {
        // Returned unattached, like the other tabs' views; the base frame fragment places it.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment2, null);
    }

    @Override
    protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWidgets();
    }

    /**
     * Each call selects which list a layout loads, so swapping two calls swaps the content shown
     * in those layouts.
     */
    private void initWidgets() {
        clickBookSetLayout.loadClick();
        saveBookSetLayout.loadSave();
        recommendBookSetLayout.loadRecommend();
        buyBookSetLayout.loadBuy();
        ypBookSetLayout.loadYP();
        tsukkomiBookSetLayout.loadTsukkomi();
    }
}
