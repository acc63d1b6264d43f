/*
 * Base adapter whose helpers the list adapters call to fill rows: text setters, and image loaders
 * that accept either a drawable id written as a number string or a path handed to BPBitmapLoader.
 * The Default variants swap an empty path for a fallback drawable id as a string, which then takes
 * the numeric branch of initImageView or initImageViewCircle. Its own getCount, getItem, getItemId
 * and getView are placeholders that subclasses override.
 */
package com.sylavo.novel.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.utils.BitmapUtil;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.utils.Validators;

public class MBaseAdapter extends BaseAdapter{
	public void initImageView(final ImageView view, final String path) {
		if (!Validators.isEmpty(path)) {
			view.setVisibility(View.VISIBLE);
			// A numeric path is read as a resource id; anything else, http or not, goes to
			// BPBitmapLoader.
			if (Validators.isNumber(path)) {
				int resId = Integer.valueOf(path);
				view.setImageResource(resId);
			} else if (path.startsWith("http")) {
				BPBitmapLoader.getInstance().display(view, path);
			} else {
				BPBitmapLoader.getInstance().display(view, path);
			}
		} else {
			// INVISIBLE rather than GONE, so the row keeps its layout space when there is no
			// image.
			view.setVisibility(View.INVISIBLE);
		}
	}
	public void initImageViewCircle(final ImageView view, final String path) {
		if (!Validators.isEmpty(path)) {
			view.setVisibility(View.VISIBLE);
			if (Validators.isNumber(path)) {
				int resId = Integer.valueOf(path);
				view.setImageResource(resId);
			} else if (path.startsWith("http")) {
				// Only http paths get the listener that rounds the loaded bitmap with BitmapUtil;
				// a null bitmap or a failed load shows the config's load-failed bitmap.
				BitmapDisplayConfig config = new BitmapDisplayConfig();
				config.setDisplayImageListener(new DisplayImageListener() {
					@Override
					public void loadFailed(ImageView imageView,
							BitmapDisplayConfig config) {
						imageView.setImageBitmap(config.getLoadFailedBitmap());
					}

					@Override
					public void loadCompleted(ImageView imageView,
							Bitmap bitmap, BitmapDisplayConfig config) {
						if (bitmap != null) {
							imageView.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
						} else {
							imageView.setImageBitmap(config
									.getLoadFailedBitmap());
						}

					}
				});
				BPBitmapLoader.getInstance().display(view, path, config);
			} else {
				BPBitmapLoader.getInstance().display(view, path);
			}
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void initImageViewDefault(final ImageView view, final String path) {
		String newPath = path;
		if (Validators.isEmpty(newPath)){
			// The id is turned into a string so that initImageView's isNumber check turns it back
			// into a resource.
			newPath = String.valueOf(R.drawable.image_default);
		}
		initImageView(view, newPath);
	}
	public void initImageViewDefaultCircle(final ImageView view, final String path) {
		String newPath = path;
		if (Validators.isEmpty(newPath)){
			newPath = String.valueOf(R.drawable.ic_launcher);
		}
		initImageViewCircle(view, newPath);
	}
	public void initImageViewDefaultBoy(final ImageView view, final String path) {
		String newPath = path;
		if (Validators.isEmpty(newPath)){
			newPath = String.valueOf(R.drawable.found_boy_pic_37);
		}
		initImageViewCircle(view, newPath);
	}
	public void initImageViewDefaultGirl(final ImageView view, final String path) {
		String newPath = path;
		if (Validators.isEmpty(newPath)){
			newPath = String.valueOf(R.drawable.found_girl_pic_37);
		}
		initImageViewCircle(view, newPath);
	}
	public void initTextView(final TextView widget, final String text) {
		if (!Validators.isEmpty(text)) {
			widget.setVisibility(View.VISIBLE);
			widget.setText(text);
		} else {
			// Empty text still leaves the view visible but clears it, so a recycled row never
			// shows old text.
			widget.setVisibility(View.VISIBLE);
			widget.setText("");
		}
	}
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the data item.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}	
}
