/*
 * Reply-composing screen with a text field, a one-tap shortcut for the first quick reply, and a
 * toggle that shows the remaining quick replies in a list; tapping the shortcut or a list row
 * copies its text into the field. The toggle keeps no flag of its own: moreIv's label is its
 * state, "更多" when collapsed and "收起" when expanded. dataList is shared with the adapter, so its
 * contents, the list's visibility and the label must change together. Tapping the dimmed
 * background or the cancel area closes the screen.
 */
package com.sylavo.novel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.QuickReplyAdapter;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.valratro.bigapple.lib.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommentActivity extends BaseActivity {

    private EditText contentEt;
    private TextView moreIv;
    private TextView title;
    private LinearLayout cancelLayout;
    private RelativeLayout sendLayout;
    private TextView firstSelect;
    private TextView selectReply;

    private ListView listView;
    private View viewBackGround;
    private LinearLayout recommentLayout;

    private ImageView cancelIv;
    private ImageView sendIv;

    /**
     * Backing list handed to QuickReplyAdapter below, so clearing or filling it here changes what
     * the ListView shows once the adapter is notified.
     */
    private List<String> dataList = new ArrayList<String>();
    /**
     * Entry 0 goes to the firstSelect shortcut and entries 1 onward go to the expandable list, so
     * no reply appears in both places.
     */
    private String[] quick_reply_list;
    private QuickReplyAdapter quickReplyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recomment);
        initWidgets();
    }

    private void initWidgets() {
        quick_reply_list = GetMetaData.getInstance().getQuick_reply_list();
        cancelIv = (ImageView) findViewById(R.id.cancelIv);
        sendIv = (ImageView) findViewById(R.id.sendIv);

        contentEt = (EditText) findViewById(R.id.contentEt);
        moreIv = (TextView) findViewById(R.id.moreIv);
        listView = (ListView) findViewById(R.id.listView);
        recommentLayout = (LinearLayout) findViewById(R.id.recommentLayout);
        title = (TextView) findViewById(R.id.title);
        viewBackGround = findViewById(R.id.viewBackGround);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        sendLayout = (RelativeLayout) findViewById(R.id.sendLayout);

        firstSelect = (TextView) findViewById(R.id.firstSelect);
        selectReply = (TextView) findViewById(R.id.selectReply);

        // Needs at least one quick reply; an empty array makes this index throw before any
        // listener is set.
        firstSelect.setText(quick_reply_list[0]);

        firstSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEt.setText(firstSelect.getText().toString());
            }
        });

        contentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field collapses the list and resets the label, so the next tap on
                // moreIv expands again rather than collapsing.
                dataList.clear();
                listView.setVisibility(View.GONE);
                moreIv.setText("更多");
            }
        });

        viewBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                finish();
            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text decides the branch, so this string must match the one set in the
                // collapse paths exactly.
                if (moreIv.getText().toString().equals("更多")) {
                    listView.setVisibility(View.VISIBLE);
                    moreIv.setText("收起");
                    // Starts at 1 to skip the shortcut entry; with four replies this adds entries
                    // 1 to 3, giving three rows. The collapse branch clears the list, so expanding
                    // again does not duplicate rows.
                    for (int i = 1; i < quick_reply_list.length; i++) {
                        dataList.add(quick_reply_list[i]);
                    }
                    hideInput();
                } else {
                    listView.setVisibility(View.GONE);
                    moreIv.setText("更多");
                    dataList.clear();
                    showInput();
                }
                // Runs after either branch so the adapter redraws from the filled or the emptied
                // dataList.
                quickReplyAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes dataList directly, which holds because the adapter draws its
                // rows from that same list.
                String replayMsg = dataList.get(position);
                contentEt.setText(replayMsg);
            }
        });

        // The listeners above only use quickReplyAdapter when clicked, and by then it has been
        // assigned here.
        quickReplyAdapter = new QuickReplyAdapter(this,dataList);
        listView.setAdapter(quickReplyAdapter);
    }

    public void showInput() {
        // Makes the field focusable again before asking for focus, so the soft keyboard has a
        // target when it reopens after the list collapses.
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        contentEt.requestFocus();
        ContextUtils.showSoftInput(this, contentEt, true);
    }

    public void hideInput() {
        ContextUtils.showSoftInput(this, contentEt, false);
    }

}
