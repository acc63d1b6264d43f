/*
 * Lets the user pick favourite categories, with one FavLayout for each category group taken from
 * GetMetaData. Each layout receives the fav strings the fragment was created with, so earlier
 * choices show as selected. The confirm action joins the selections from all layouts, writes the
 * names and indexes into the hosting PersonInfoActivity's mFavorite view, calls the activity
 * model's modInfo and pops the back stack. getFavs and getFavTexts need onCreateView to have run,
 * because mFavLayouts is only filled in initWidgets.
 */
package com.sylavo.novel.activity.my.person;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.widgets.bookcity.my.FavLayout;
import com.sylavo.novel.widgets.title.TitleLayout;

public class FavoriteFragment extends Fragment {

    private Context mContext;
    private View mContentView;

    private TitleLayout mTitleLayout;
    private LinearLayout mContainer;

    /**
     * One layout for each entry of the category list, in the same order, and filled once by
     * initWidgets.
     */
    private FavLayout[] mFavLayouts;

    private String[] fav;

    private PersonInfoActivity mActivity;

    /**
     * Separates display names, both between layouts here and inside FavoriteAdapter.getFavTexts.
     */
    public static String SEPATOR_STR = "、";


    /**
     * The array is stored both on the field and in the arguments so that onCreate can read it
     * back.
     */
    public FavoriteFragment(String[] fav) {
        this.fav = fav;
        Bundle args = new Bundle();
        args.putStringArray("fav", fav);
        setArguments(args);
    }

    /**
     * The framework recreates the fragment through this constructor; onCreate then takes fav back
     * from the arguments.
     */
    public FavoriteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is reassigned from the arguments, and getArguments must be non-null here.
        fav = getArguments().getStringArray("fav");
        mContext = getActivity();
        // The host must be a PersonInfoActivity, because the confirm action writes into its public
        // mFavorite and mModel fields.
        mActivity = (PersonInfoActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once per instance. On a later call, such as after the back
        // stack returns here, the existing view is taken out of its old parent first, because
        // Android refuses to add a view that already has a parent.
        if (mContentView != null) {
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        } else {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_favorite, container, false);
            mTitleLayout = findView(R.id.titleLayout);
            mContainer = findView(R.id.cates_layout);
            initWidgets();
        }

        return mContentView;
    }

    private void initWidgets() {
        mTitleLayout.configTitle("偏好");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mTitleLayout.configRightText("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If nothing is selected, the label shows the "未确定" placeholder rather than an
                // empty string.
                if (TextUtils.isEmpty(getFavTexts().trim())) {
                    mActivity.mFavorite.setText("未确定");
                } else {
                    mActivity.mFavorite.setText(getFavTexts());
                }

                // The tag holds the comma-joined category indexes, while the text holds the
                // display names.
                mActivity.mFavorite.setTag(getFavs());

                mActivity.mModel.modInfo();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        GetMetaData metaData = GetMetaData.getInstance();

        Category[] cates = metaData.getCategory_list();

        mFavLayouts = new FavLayout[cates.length];
        for (int i = 0; i < cates.length; i++) {
            mFavLayouts[i] = new FavLayout(mContext);
            // Every layout gets the whole fav array and is expected to pick out only its own
            // categories.
            mFavLayouts[i].setData(cates[i], fav);
            mContainer.addView(mFavLayouts[i]);
        }

    }

    /**
     * Joins the non-empty segments of the category layouts with commas, in layout order.
     */
    public String getFavs() {

        StringBuilder sbul = new StringBuilder();
        for (int i = 0; i < mFavLayouts.length; i++) {
            String favs = mFavLayouts[i].getFavs();
            // For example, segments "1,2", "" and "5" give "1,2,5": an empty segment adds nothing,
            // and no comma is put before the first text.
            if (favs.length() > 0 && sbul.length() > 0) {
                sbul.append(",");
            }
            sbul.append(favs);
        }
        return sbul.toString();
    }

    public String getFavTexts() {

        StringBuilder sbul = new StringBuilder();
        for (int i = 0; i < mFavLayouts.length; i++) {
            String texts = mFavLayouts[i].getFavTexts();
            // Same joining as getFavs but with SEPATOR_STR, so the names of empty layouts leave no
            // extra separator.
            if (texts.length() > 0 && sbul.length() > 0) {
                sbul.append(SEPATOR_STR);
            }
            sbul.append(texts);
        }
        return sbul.toString();
    }


    public static Fragment newInstance(String[] fav) {
        Fragment fragment = new FavoriteFragment(fav);
        return fragment;
    }

    protected <T extends View> T findView(int resId) {
        return (T) mContentView.findViewById(resId);
    }


}
