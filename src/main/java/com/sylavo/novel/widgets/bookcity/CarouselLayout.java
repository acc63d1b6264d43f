/*
 * A banner carousel. dgInit inflates and binds the cycle page, the overlay image and the dot
 * indicator. The slides come either from data the caller passes in or from a GetCarouselTask fetch
 * for the book city or the shelf. Both routes end in showImage, which builds the adapter and dots
 * and starts auto-cycling. Tapping a slide opens a book detail page, a web page or a book list,
 * depending on its carousel type.
 */
package com.sylavo.novel.widgets.bookcity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.bookshelf.BookListActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.task.data.bookcity.GetCarouselData;
import com.sylavo.novel.task.data.common.CarouselInfo;
import com.sylavo.novel.task.task.bookcity.GetCarouselTask;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.viewpage.BUCyclePage;
import com.valratro.bigappleui.lib.viewpage.listeners.OnScrollCompleteListener;

/**
 * 轮播图的布局
 *
 */
public class CarouselLayout extends DGBaseLayout  {
    private BUCyclePage cyclePage;
    private IndicatorLayout indicatorLayout;
    private ImageView occlusionIv;

    public CarouselLayout(Context context) {
        super(context);
    }

    public CarouselLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dgInit() {
        // Binds the three views that showImage depends on, so this must run before any load call.
        inflate(getContext(), R.layout.widgets_bookstore_carousel, this);
        cyclePage = (BUCyclePage) findViewById(R.id.cyclePage);
        occlusionIv = (ImageView) findViewById(R.id.occlusionIv);
        indicatorLayout = (IndicatorLayout) findViewById(R.id.indicatorLayout);
    }

    /**
     * The caller chooses whether the cycle page requests touch events. The fetched path always
     * passes false.
     */
    public void  loadfromCarouselData(CarouselInfo[] carouselInfos,boolean touchEvent){
        showImage(carouselInfos,touchEvent);
    }

    public void loadImageForBookcity() {
        getCarouselTask(GetCarouselTask.CAROUSEL_POSITION_BOOKCITY);
    }

    public void loadImageForBookSelf(){
        getCarouselTask(GetCarouselTask.CAROUSEL_POSITION_BOOKSELF);
    }

    /**
     * 设置widgets_bookstore_carousel的数据
     *
     * @param page_type
     */
    private void getCarouselTask(int page_type) {
        GetCarouselTask getCarouselTask = new GetCarouselTask(getContext());
        // A failure is only logged, so the overlay image stays visible and no slides are set.
        getCarouselTask.setShowProgressDialog(false);
        getCarouselTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetCarouselData>() {
            @Override
            public void failCallback(Result<GetCarouselData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        getCarouselTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetCarouselData>() {
            @Override
            public void successCallback(Result<GetCarouselData> result) {
                GetCarouselData carouselData = result.getValue();
                // The result value and its carousel list are dereferenced without checks.
                CarouselInfo[] carouselInfos = carouselData.getCarousel_list();
                showImage(carouselInfos, false);
            }
        });
        // The position constant is passed as the task's execute argument.
        getCarouselTask.execute(page_type);
    }

    private void showImage(final CarouselInfo[] carouselInfos,boolean touchEvent){
        cyclePage.setbRequestTouchEvent(touchEvent);
        cyclePage.setAdapter(new MBaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new ImageView, and convertView is never reused.
                ImageView imageView = (ImageView) LayoutInflater.from(
                        getContext()).inflate(R.layout.view_image, null);
                final CarouselInfo carouselInfo = carouselInfos[position];
                final int type = carouselInfo.getCarousel_type();
                final BitmapDisplayConfig config = new BitmapDisplayConfig();
                // banner_default is decoded twice per getView call and used for both the loading
                // image and the failure image.
                config.setLoadFailedBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.banner_default));
                config.setLoadingBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.banner_default));
                BPBitmapLoader.getInstance().display(imageView, carouselInfo.getCarousel_cover(), config);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 0 opens book detail with book_id as a Serializable extra. Type 1
                        // opens WebActivity with WEBURL. Type 2 opens BookListActivity only if
                        // list_id is non-empty. Any other type does nothing.
                        if (type == 0) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("book_id", carouselInfo.getBook_id());
                            intent.setClass(getContext(), BookDetailActivity.class);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        } else if (type == 1) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebActivity.class);
                            intent.putExtra("WEBURL", carouselInfo.getPage_url());
                            getContext().startActivity(intent);
                        } else if (type == 2) {
                            String list_id = carouselInfo.getList_id();
                            if (!Validators.isEmpty(list_id)) {
                                Intent intent = new Intent();
                                intent.putExtra("list_id", list_id);
                                intent.setClass(getContext(), BookListActivity.class);
                                getContext().startActivity(intent);
                            }
                        }
                    }
                });
                return imageView;
            }

            @Override
            public int getCount() {
                return carouselInfos.length;
            }
        });
        // The overlay is hidden only once slide data has been set, which never happens on a failed
        // fetch.
        occlusionIv.setVisibility(View.GONE);
        // There is one dot per slide, and dot 0 starts as the active one.
        indicatorLayout.initIndicatorLayout(R.drawable.dg_widgets_indicator_circle_shape_activated,
                R.drawable.dg_widgets_indicator_circle_shape_unactivated, carouselInfos.length);
        indicatorLayout.activatePosition(0);
        cyclePage.setOnScrollCompleteListener(new OnScrollCompleteListener() {
            @Override
            public void onScrollComplete(int position) {
                // Reported positions are one ahead of the dot index, so position 1 activates dot
                // 0.
                indicatorLayout.activatePosition(position - 1);
            }
        });
        // Starts automatic cycling with an interval argument of 3000. This runs again on every
        // showImage call.
        cyclePage.start(3000);

    }
}
