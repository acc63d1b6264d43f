/*
 * Shows a one-time reading guide overlay: dgInit reads a persisted flag and starts hidden,
 * checkShow makes it visible only while the flag is false, and a tap on the overlay saves the flag
 * and hides it. The flag lives in a private SharedPreferences file, so it survives app restarts.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class ReaderGuideLayout extends DGBaseFrameLayout{
    public ReaderGuideLayout(Context context) {
        super(context);
    }

    public ReaderGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isGuideShowed;
    final String KEY = "ReaderGuideShowed";
    @Override
    protected void dgInit() {
        // In the layout editor the view skips inflation and preference access, leaving it empty.
        if(isInEditMode()){
            return;
        }
        inflate(getContext(), R.layout.widgets_reader_guide_layout, this);
        SharedPreferences sharedPreferences=getContext().getSharedPreferences("mark112", Context.MODE_PRIVATE);
        isGuideShowed = sharedPreferences.getBoolean(KEY,false);
        setVisibility(GONE);
        if(isGuideShowed){
            setVisibility(GONE);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences=getContext().getSharedPreferences("mark112", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
                editor.putBoolean(KEY,true);
                // commit writes synchronously, so the flag is stored before the overlay
                // disappears.
                editor.commit();//提交修改
                isGuideShowed = true;
                setVisibility(GONE);
            }
        });
    }

    public void checkShow(){
        Log.d("xb","checkShow");
        if(!isGuideShowed){
            setVisibility(VISIBLE);
        }
    }
}
