/*
 * Entry screen for either the general discussion area or the book-help area, chosen by the "type"
 * intent extra. It shows three DiscussionAndHelpFragment lists (newest replies, newest posts, most
 * replies) in a ViewPager under three radio tabs. Tab clicks move the pager and page changes check
 * the matching tab, so the two stay in step in both directions. The mode is passed to every
 * fragment and to WriteBbsActivity from the write icon.
 */
package com.sylavo.novel.activity.Found.Bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallFragmentActivity;
import com.sylavo.novel.adapter.FragmentAdapter;
import com.sylavo.novel.enums.ModeEnum;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.BUNumRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合讨论区 和 书荒互助区入口，由 type 区分
 */
public class DiscussionAndHelpActivity extends CallFragmentActivity implements OnClickListener {

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
    @InjectView(R.id.tab_newreply) private BUNumRadioButton tab_newreply;
    @InjectView(R.id.tab_newissue) private BUNumRadioButton tab_newissue;
    @InjectView(R.id.tab_morereply) private BUNumRadioButton tab_morereply;

    @InjectView(R.id.id_page_vp) private ViewPager mPageVp;
    @InjectView(R.id.writeIv)
    private ImageView writeIv;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * Holds the "type" extra, or -1 when it is missing; any value other than DISCUSSION is treated
     * as the help area.
     */
    private int mode;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_discussion);
        tab_newreply.setOnClickListener(this);
        tab_newissue.setOnClickListener(this);
        tab_morereply.setOnClickListener(this);
        init();
    }

    private void init() {
        mode=getIntent().getIntExtra("type",-1);
        // Only DISCUSSION gets the discussion title; every other value, -1 included, gets the help
        // title.
        if(mode==ModeEnum.DISCUSSION.getValue()){
            titleLayout.configTitle("综合讨论区");
        }else{
            titleLayout.configTitle("书荒互助区");
        }
        titleLayout.configReturn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configRightText("", null);
        titleLayout.seperatorDismiss();

        writeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(DiscussionAndHelpActivity.this,WriteBbsActivity.class);
                // The write screen always gets either DISCUSSION or HELP; for example a missing
                // extra (-1) is sent on as HELP.
                if(mode==ModeEnum.DISCUSSION.getValue()){
                    intent.putExtra("type",ModeEnum.DISCUSSION.getValue());
                }else{intent.putExtra("type",ModeEnum.HELP.getValue());}
                startActivity(intent);
            }
        });


        // The order of adding fixes page indexes 0, 1 and 2, which equal each type constant minus
        // one; onPageSelected and onClick both rely on this.
        mFragmentList.add(new DiscussionAndHelpFragment(mode,DiscussionAndHelpFragment.TYPE_NEWREPLY));
        mFragmentList.add(new DiscussionAndHelpFragment(mode,DiscussionAndHelpFragment.TYPE_NEWSEND));
        mFragmentList.add(new DiscussionAndHelpFragment(mode,DiscussionAndHelpFragment.TYPE_MOSTGENFTIE));
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // Keeps one page on each side alive; with three pages, the middle page keeps both
        // neighbours.
        mPageVp.setOffscreenPageLimit(1);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a page index back to its tab by subtracting one from the type constants;
                // for example page 0 matches TYPE_NEWREPLY (1).
                switch (position) {
                    case DiscussionAndHelpFragment.TYPE_NEWREPLY-1:
                        tab_newreply.setChecked(true);
                        break;
                    case DiscussionAndHelpFragment.TYPE_NEWSEND-1:
                        tab_newissue.setChecked(true);
                        break;
                    case DiscussionAndHelpFragment.TYPE_MOSTGENFTIE-1:
                        tab_morereply.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

        });
        // Checks the first tab to match page 0 set above.
        tab_newreply.setChecked(true);
    }


    @Override
    public void onClick(View v) {
        // Page indexes here follow the fragment list order: new replies 0, new posts 1, most
        // replies 2.
        switch (v.getId()){
            case R.id.tab_newreply:
                mPageVp.setCurrentItem(0, true);
                break;
            case R.id.tab_newissue:
                mPageVp.setCurrentItem(1, true);
                break;
            case R.id.tab_morereply:
                mPageVp.setCurrentItem(2,true);
                break;
        }
    }
}
