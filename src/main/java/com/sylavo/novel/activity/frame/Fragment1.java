/*
 * Recommend tab titled "推荐": inflates its own layout, then starts the carousel and three book-set
 * layouts loading their content. It relies on the @InjectView fields being filled before
 * initFragmentWidgets runs, since initWidgets calls methods on them directly.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.widgets.bookcity.BookSetLayout;
import com.sylavo.novel.widgets.bookcity.CarouselLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class Fragment1 extends DGFrameFragment {

    @InjectView(R.id.carouselLayout)
    private CarouselLayout carouselLayout;
    @InjectView(R.id.newTimeBookSetLayout)
    private BookSetLayout newTimeBookSetLayout;
    @InjectView(R.id.upTimeBookSetLayout)
    private BookSetLayout upTimeBookSetLayout;
    @InjectView(R.id.masterRecommandBookSetLayout)
    private BookSetLayout masterRecommandBookSetLayout;

    @Override
    protected String initTitle() {
        return "推荐";
    }

    @Override
    protected View initFragmentView() {
        // Inflated without a parent; the base class decides where the returned view is attached.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, null);
    }

    @Override
    protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWidgets();
    }

    /**
     * Each widget does its own loading; the fragment keeps no data and only starts the loads.
     */
    private void initWidgets() {
        carouselLayout.loadImageForBookcity();
        masterRecommandBookSetLayout.loadMasterRecommand();
        newTimeBookSetLayout.loadNewtime();
        upTimeBookSetLayout.loadUptime();
    }

}
