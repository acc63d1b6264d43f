/*
 * Static screen explaining how to obtain monthly tickets: it shows its layout and sets up the
 * title bar with a return button that closes the activity.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

/**
 * 如何获取月票页面
 */
public class GetMonthTicketActivity extends BaseActivity {
    /**
     * Filled by the injection library from the layout; onCreate uses it right after
     * setContentView, so it must be set by then.
     */
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_get_month_ticket);

        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configTitle("如何获取月票");
        titleLayout.configRightText("", null);

    }
}
