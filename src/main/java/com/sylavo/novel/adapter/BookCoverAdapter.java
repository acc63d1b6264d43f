/*
 * Shows a fixed array of books as cells with a cover, a name and an original badge. It uses the
 * view-holder pattern. A cell is inflated only when the list gives no recycled view, and its child
 * views are looked up once and stored in a ViewHolder set as the view's tag. getItem returns the
 * BookInfo at a position, and the item id is the position itself.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.view.CoverImageView;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;

public class BookCoverAdapter extends BaseAdapter{

	/** List项的View存储类 */
	static class ViewHolder {
		CoverImageView coverIv;// 封面图
		TextView nameTv;// 列表项标题
		ImageView originalIcon; //原创
	}

	private BookInfo[] mItems;
	/** 上下文 */
	private Context context;
	private LayoutInflater mInflater;
	
	public BookCoverAdapter(Context context, BookInfo[] items) {
		super();
		
		this.context = context;
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array is taken as given in the constructor and never changed here, so the count
		// stays fixed; a null array would throw on this call.
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		
		// convertView is null only when the list has no recycled cell to offer; then the holder is
		// built once and saved as the tag.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.recommend_module_booksetlayout, null);
			holder = new ViewHolder();
			
			holder.nameTv = (TextView) convertView.findViewById(R.id.booknameTv);
			holder.coverIv = (CoverImageView) convertView.findViewById(R.id.bookImageIv);
			holder.originalIcon = (ImageView) convertView.findViewById(R.id.bookstore_original_icon);
			convertView.setTag(holder);
			
		} else {
			// A recycled cell keeps its holder in its tag, so no findViewById lookups are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 位图的加载
		BPBitmapLoader.getInstance().display(holder.coverIv, mItems[position].getCover());
		// 书名
		holder.nameTv.setText(mItems[position].getBook_name());
		
		//原创标识
		if (mItems[position].getIs_original() == 1) {
			// The badge is set in both branches because a recycled cell may still show the state
			// of its previous book; only is_original 1 shows it.
			holder.originalIcon.setVisibility(View.VISIBLE);
		} else {
			holder.originalIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
