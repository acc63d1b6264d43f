/*
 * Produces a rounded copy of a bitmap by drawing a filled rounded rectangle into a new ARGB_8888
 * canvas and then drawing the source over it in SRC_IN mode.
 */
package com.sylavo.novel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtil {

    /**
     * 把图片裁成圆角（头像用）：圆角半径取短边的一半，正方形图片即成圆形。
     * A null bitmap (a failed load) comes back as null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        // For 200x120 the radius is 60, so the short sides become full semicircles; for 100x100 it
        // is 50, which gives a circle.
        final float roundPx = Math.min(width, height) / 2f;

        paint.setAntiAlias(true);
        // Starts fully transparent so pixels outside the rounded shape stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // Only the pixels inside the rounded rect drawn above are kept.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
