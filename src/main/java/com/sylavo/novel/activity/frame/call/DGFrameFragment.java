/*
 * Fragment base that builds its content view once and reuses it across later onCreateView calls,
 * detaching it from any previous parent first. Subclasses supply the view through
 * initFragmentView, the title text through initTitle, and further setup through
 * initFragmentWidgets. When the view holds a title layout, the title gets that text, a search
 * action that opens SearchActivity, and a right-side text action that closes the host activity.
 * Codes sent through callByActivity are ignored.
 */
package com.sylavo.novel.activity.frame.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.search.SearchActivity;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.ViewUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class DGFrameFragment extends CallFragment {

    /**
     * Built on the first onCreateView and kept, so later calls return the same view instead of
     * rebuilding it.
     */
    private View mContentView;
    private TitleLayout titleLayout;

    @Override
    public void callByActivity(int code, Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("DGFrameFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d("DGFrameFragment onCreateView");
        if (mContentView != null) {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is returned to be attached again.
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        } else {
            // First-time setup runs in this order: build the view, inject into this fragment,
            // configure the title, then run initFragmentWidgets; none of these steps repeat on
            // later calls.
            mContentView = initFragmentView();
            ViewUtils.inject(this, mContentView);
            initTitleView(mContentView);
            initFragmentWidgets(inflater, container, savedInstanceState);
        }
        return mContentView;
    }

    private void initTitleView(View view) {
        // The title is configured only when the view from initFragmentView contains
        // R.id.titleLayout; views without it, such as the default one, are left as they are.
        titleLayout = (TitleLayout) view.findViewById(R.id.titleLayout);
        if (titleLayout == null) {
            return;
        }
        titleLayout
                .configTitle(initTitle())
                .configSearch(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                    }
                })
                .configRightText("书架", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
    }

    /**
     * initFragmentView 创建界面视图
     * initFragmentWidgets 初始化控件
     * view使用事件注入
     */
    protected View initFragmentView() {
        TextView t = new TextView(getActivity());
        t.setText("This is default fragment");
        return t;
    }

    protected String initTitle() {
        return "";
    }

    protected void initFragmentWidgets(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

    }

}
