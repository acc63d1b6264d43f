/*
 * Shows each category of one group as a toggleable text view and reports which ones are selected.
 * The constructor builds every row view up front and marks a view selected when its category index
 * appears in the passed fav strings. After that, tapping a view flips its selection. getFavs and
 * getFavTexts read the selection back from the views as joined index and name strings. The static
 * helpers convert sizes between dp, sp and pixels using the display metrics.
 */
package com.sylavo.novel.activity.my.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.view.FilterTextView;

public class FavoriteAdapter extends MBaseAdapter {

    private Context context;
    private Category.CategoryDetail[] dataList;

    /**
     * One view per category, at the same index as dataList; the selected state lives only in these
     * views, so getFavs and getFavTexts read it from here.
     */
    private FilterTextView[] checkViews;


    public FavoriteAdapter(Context context, Category.CategoryDetail[] dataList,String[] fav) {
        super();
        this.context = context;
        this.dataList = dataList;

        checkViews = new FilterTextView[dataList.length];

        for (int i = 0; i < checkViews.length; i++) {
            // The view is inflated with no parent, so the list attaches it when getView hands it
            // out.
            checkViews[i] = (FilterTextView) LayoutInflater.from(context).inflate(R.layout.view_filterview, null);
            checkViews[i].setText(dataList[i].getCategory_name());
            checkViews[i].setPadding(0, 15, 0,15);
            // The tag stores the category index, and the matching loop below casts it back to
            // Integer to compare it with each parsed fav entry.
            checkViews[i].setTag(dataList[i].getCategory_index());
            checkViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap toggles the view: a selected view is cleared and an unselected one
                    // is selected.
                    if (((FilterTextView)view).isFocus()){
                        ((FilterTextView)view).unFocus();
                    }else {
                        ((FilterTextView)view).focus();
                    }
                }
            });

            // fav must be non-null. If an entry is not a number, the stack trace is printed and
            // matching stops for this view at that entry, so later entries are not compared
            // against it.
            try {
                for (int j = 0; j < fav.length; j++) {
                    if ((Integer) checkViews[i].getTag() == Integer.parseInt(fav[j])) {
                        checkViews[i].focus();
                    }
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {

        return dataList.length;
    }

    @Override
    public Object getItem(int i) {
        return dataList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        return checkViews[i];
    }


    public String getFavs() {

        StringBuilder sbul = new StringBuilder();
        // Collects the indexes of the selected views, in list order and separated by commas; for
        // example, with indexes 3 and 7 selected the result is "3,7", and with nothing selected it
        // is "".
        for (int i = 0; i < checkViews.length; i++) {
            if (checkViews[i].isFocus()) {
                if (sbul.length() > 0) {
                    sbul.append(",");
                }
                sbul.append(dataList[i].getCategory_index());
            }
        }
        return sbul.toString();
    }

    public String getFavTexts() {

        StringBuilder sbul = new StringBuilder();
        // Works like getFavs but joins category names with FavoriteFragment.SEPATOR_STR, so the
        // result can be shown as a label.
        for (int i = 0; i < checkViews.length; i++) {
            if (checkViews[i].isFocus()) {
                if (sbul.length() > 0) {
                    sbul.append(FavoriteFragment.SEPATOR_STR);
                }
                sbul.append(dataList[i].getCategory_name());
            }
        }
        return sbul.toString();
    }

    /**
     	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
    public static int dip2px(Context context, float dpValue) {
             // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at
             // density 1.5 gives 15.5, which becomes 15.
             final float scale = context.getResources().getDisplayMetrics().density;
             return (int) (dpValue * scale + 0.5f);
         }
         
         /**
          	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
             */
         public static int px2dip(Context context, float pxValue) {
                 // Divides by density and rounds the same way; for example, 25px at density 1.5
                 // gives 16.67 + 0.5, which becomes 17.
                 final float scale = context.getResources().getDisplayMetrics().density;
                 return (int) (pxValue / scale + 0.5f);
             }
               
         /**
          * 将px值转换为sp值，保证文字大小不变
          * 
          * @param pxValue
          * @param fontScale
          *            （DisplayMetrics类中属性scaledDensity）
          */
         public static int px2sp(float pxValue, float fontScale) {
                 // Same rounding with the font scale; for example, 24px at scale 2 gives 12.5,
                 // which becomes 12.
                 return (int) (pxValue / fontScale + 0.5f);
             }
}
