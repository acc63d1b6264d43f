/*
 * Holds the comment settings panel's speed, style and position controls and keeps the chosen
 * values in the app's default SharedPreferences. Other code reads those values through the static
 * getters, as BarrageLayout does for speed and background style. The setters write with commit,
 * which saves synchronously. On init the panel reflects the stored speed and position by selecting
 * the matching buttons.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class DanmuSettingLayout extends DGBaseFrameLayout {

	public Button btnSpeedDefault;
	public Button btnSpeedSlow;
	public Button btnSpeedFast;
	/**
	 * Preference keys: the speed is an int SPEED_ constant, the style an int STYLE_ constant, and
	 * the position a boolean where true selects the right button.
	 */
	static final String KEY_SPEED = "DanmuSpeed";

	static final String KEY_STYLE = "DanmuStyle";
	static final String KEY_POSITION = "DanmuPosition";

	public View btnStyleDefault;
	public View btnStyleNature;

	public ImageView imageMistery;
	public ImageView imageNature;
	public ImageView imageMiddel;

	public ImageButton btnBarrage_left;

	public ImageButton btnBarrage_Right;

	public View btnstyleMistery;
	public DanmuSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    @Override
    protected void dgInit() {
		inflate(getContext(), R.layout.widgets_danmu_settings, this);
		btnSpeedDefault = (Button) $(R.id.speed_default);
		btnSpeedSlow = (Button) $(R.id.speed_slow);
		btnSpeedFast = (Button) $(R.id.speed_fast);
		btnStyleDefault = $(R.id.style_middle);
		btnStyleNature = $(R.id.style_nature);
		btnstyleMistery = $(R.id.style_mistery);
		imageMiddel = (ImageView) $(R.id.image_middle);
		imageNature = (ImageView) $(R.id.image_nature);
		imageMistery = (ImageView) $(R.id.image_mistery);
		btnBarrage_left = (ImageButton) $(R.id.barrage_left);
		btnBarrage_Right = (ImageButton) $(R.id.barrage_right);
		updateStyle();
    }
	public DanmuSettingLayout(Context context) {
		super(context);
	}

	/**
	 * Marks the stored speed's button as selected and colors it primary, treating an unknown value
	 * as default just as BarrageLayout does. A true position preference selects the right button
	 * and false the left.
	 */
	public void updateStyle() {
		int speedType = getSpeed(getContext());
		switch (speedType) {
		case BarrageLayout.SPEED_SLOW:
			btnSpeedSlow.setSelected(true);
			btnSpeedSlow.setTextColor(getResources().getColor(R.color.color_primary));
			break;
		case BarrageLayout.SPEED_FAST:
			btnSpeedFast.setSelected(true);
			btnSpeedFast.setTextColor(getResources().getColor(R.color.color_primary));
			break;

		default:
			btnSpeedDefault.setSelected(true);
			btnSpeedDefault.setTextColor(getResources().getColor(R.color.color_primary));
			break;
		}

		if (getbarrageStyle(getContext())) {

			btnBarrage_Right.setSelected(true);
		} else {
			btnBarrage_left.setSelected(true);

		}

	}

	/**
	 * When nothing is stored, the getters return STYLE_DEFAULT for style, SPEED_Default for speed
	 * and true for position.
	 */
	public static int getStyle(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_STYLE, BarrageLayout.STYLE_DEFAULT);
	}

	public static int getSpeed(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_SPEED, BarrageLayout.SPEED_Default);
	}

	public static boolean getbarrageStyle(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_POSITION, true);
	}

	/**
	 * Each setter commits at once, so a later getter or BarrageLayout.start sees the new value.
	 */
	public static void setSpeed(Context context, int type) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_SPEED, type).commit();
	}

	public static void setStyle(Context context, int type) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_STYLE, type).commit();
	}

	public static void setbarrageStyle(Context context, boolean type) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_POSITION, type).commit();
	}

}
