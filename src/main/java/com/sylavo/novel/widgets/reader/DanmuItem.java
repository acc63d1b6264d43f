/*
 * Builds one scrolling comment item from a layout holding a text view and an avatar image. The
 * avatar comes from the item's reader thumbnail URL through the bitmap loader, with gender-based
 * images while loading and on failure. A loaded image is clipped to a round shape. Without a URL a
 * gender-based default is shown, and the caller sets the text.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.widgets.DGBaseFrameLayout;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.utils.Validators;

public class DanmuItem extends DGBaseFrameLayout {

	public TextView text;
	public ImageView image;
	public TsukkomiInfo tsukkomiInfo;

	public DanmuItem(Context context, TsukkomiInfo tsukkomiInfo) {
		super(context);
		this.tsukkomiInfo = tsukkomiInfo;
		init();
	}

	/**
	 * Runs from the constructor after tsukkomiInfo is stored. A null item leaves the image as
	 * inflated, and missing reader info or an empty avatar URL falls back to setDefaultImage.
	 */
	protected void init() {
		inflate(getContext(), R.layout.widgets_danmu_item, this);
		text = (TextView) $(R.id.text);
		image = (ImageView) $(R.id.image);
		if (tsukkomiInfo != null) {
			if (tsukkomiInfo == null|| tsukkomiInfo.getReader_info() == null || Validators.isEmpty(tsukkomiInfo.getReader_info().getAvatar_thumb_url())) {
				setDefaultImage();
			} else {
				BPBitmapLoader.getInstance().display(image, tsukkomiInfo.getReader_info().getAvatar_thumb_url(), getBitmapDisplayConfig());
			}
		}
	}

	/**
	 * Only reached when reader info is non-null. Gender 1 gets the boy drawable and any other
	 * value the girl drawable, used both while loading and after a failure; a completed load is
	 * replaced by its rounded copy.
	 */
	private BitmapDisplayConfig getBitmapDisplayConfig() {
		BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
		if (tsukkomiInfo.getReader_info().getGender() == 1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.found_boy_pic_37);
			bitmapDisplayConfig.setLoadingBitmap(bitmap);
			bitmapDisplayConfig.setLoadFailedBitmap(bitmap);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.found_girl_pic_37);
			bitmapDisplayConfig.setLoadingBitmap(bitmap);
			bitmapDisplayConfig.setLoadFailedBitmap(bitmap);
		}
		bitmapDisplayConfig.setDisplayImageListener(new DisplayImageListener() {

			@Override
			public void loadCompleted(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config) {
				imageView.setImageBitmap(getRoundedCornerBitmap(bitmap));
			}

			@Override
			public void loadFailed(ImageView imageView, BitmapDisplayConfig config) {
				imageView.setImageBitmap(config.getLoadFailedBitmap());
			}
		});
		return bitmapDisplayConfig;
	}

	/**
	 * Uses the same gender rule as the loader config, and missing reader info also falls to the
	 * girl drawable.
	 */
	private void setDefaultImage() {
		if (tsukkomiInfo.getReader_info() != null && tsukkomiInfo.getReader_info().getGender() == 1) {
			image.setImageResource(R.drawable.found_boy_pic_37);
		} else {
			image.setImageResource(R.drawable.found_girl_pic_37);
		}
	}

	/**
	 * Draws an opaque rounded rectangle as a mask on a transparent ARGB_8888 canvas, then draws
	 * the source with SRC_IN so only pixels inside the mask keep the source. The radius is half
	 * the width by integer division: an 80 by 80 bitmap becomes a circle of radius 40, while an 80
	 * by 120 one gets fully rounded top and bottom ends.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
