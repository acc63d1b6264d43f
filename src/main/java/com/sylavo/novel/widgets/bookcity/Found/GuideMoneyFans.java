/*
 * Shows a guide overlay until the user has tapped it once. On creation the view inflates its
 * layout and reads a boolean flag from SharedPreferences; if the flag is set, the view hides
 * itself at once. A tap stores the flag and hides the view, so the guide does not appear again on
 * later creations.
 */
package com.sylavo.novel.widgets.bookcity.Found;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylavo.novel.App;
import com.sylavo.novel.R;

public class GuideMoneyFans extends RelativeLayout {

    private static final String MONEY_FANS_GUIDE_SP = "MONEY_FANS_GUIDE_SP";
    private static final String MONEY_FANS_GUIDE_KEY = "MONEY_FANS_GUIDE_KEY";
    private Context mContext;

    public GuideMoneyFans(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideMoneyFans(Context context) {
        super(context);
        init();
    }

    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.layout_money_fans_guide, this);

        showGuide();

    }

    public void showGuide() {
        //用户是否已经看过引导
        boolean hasRead = App.getContext().getSharedPreferences(MONEY_FANS_GUIDE_SP, Context.MODE_PRIVATE)
                .getBoolean(MONEY_FANS_GUIDE_KEY, false);
        if (hasRead) {
            setVisibility(View.GONE);
        }
        // The listener is attached even when the view is already hidden; a GONE view receives no
        // taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the flag is stored before the view is hidden.
                getContext().getSharedPreferences(MONEY_FANS_GUIDE_SP, Context.MODE_PRIVATE)
                        .edit().putBoolean(MONEY_FANS_GUIDE_KEY, true).commit();
                setVisibility(View.GONE);
            }
        });
    }
}
