/*
 * A one-time guide overlay. It inflates its own layout and hides itself straight away if a private
 * SharedPreferences flag shows the guide was dismissed before. A tap anywhere on it stores that
 * flag and hides it.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylavo.novel.App;
import com.sylavo.novel.R;

public class GuidePersion extends RelativeLayout {
    private final static String PERSON_GUIDE_SP = "PERSON_GUIDE_SP";
    private final static String PERSON_GUIDE_KEY = "PERSON_GUIDE_KEY";
    private Context mContext;


    public GuidePersion(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuidePersion(Context context) {
        super(context);
        init();
    }

    private void init(){
        mContext = this.getContext();
        LayoutInflater.from(mContext).inflate(R.layout.layout_person_guide, this);
        showGuide();
    }

    /**
     * Reads the flag through the application context but writes it through the view's context;
     * both open the same named private preferences file, so a later construction sees the
     * dismissal.
     */
    public void showGuide() {
        boolean b = App.getContext().getSharedPreferences(PERSON_GUIDE_SP, Context.MODE_PRIVATE)
            .getBoolean(PERSON_GUIDE_KEY, false);
        if (b) {
            this.setVisibility(View.GONE);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getContext().getSharedPreferences(PERSON_GUIDE_SP, Context.MODE_PRIVATE);
                // commit() writes synchronously before the view is hidden, so the flag is stored
                // by the time the guide disappears.
                preferences.edit().putBoolean(PERSON_GUIDE_KEY, true).commit();
                GuidePersion.this.setVisibility(View.GONE);
            }
        });
    }

}
