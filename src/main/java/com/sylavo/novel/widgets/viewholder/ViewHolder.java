/*
 * Holds an item view's photo and three text views, each found once by id. It stores itself as the
 * view's tag so it can be fetched from the view again later.
 */
package com.sylavo.novel.widgets.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;

public class ViewHolder {

    public View itemView;

    /**
     * The cast to the caller's type is unchecked. It returns null when itemView is null or no view
     * has that id.
     */
    protected <T extends View> T $(int id) {
        return itemView != null ? (T) itemView.findViewById(id) : null;
    }

    public ImageView photoImageView;
    public TextView titleTextView;
    public TextView subtitleTextView;
    public TextView descriptionTextView;

    public ViewHolder(View view) {
        itemView = view;
        // The view must be non-null, because setTag is called on it before any lookup.
        itemView.setTag(this);

        photoImageView = $(R.id.iv_photo);
        titleTextView = $(R.id.tv_title);
        subtitleTextView = $(R.id.tv_subtitle);
        descriptionTextView = $(R.id.tv_description);
    }
}
