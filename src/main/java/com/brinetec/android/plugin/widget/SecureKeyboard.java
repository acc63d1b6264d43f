/*
 * Popup keyboard for entering a numeric secret and a card expiry date. The ten digit buttons get a
 * fresh SecureRandom shuffle each time the keyboard is built, so their positions change. Only one
 * keyboard exists at a time: show2 builds one only when none exists, and dismiss clears it.
 * setupViews finds views by resource name through PluginUtils and attaches listener classes. Those
 * listeners share state through package fields such as passwordField, passwordContainer,
 * hasErrorBackground and maxLength. On API levels below 11 the expiry is chosen with year and
 * month spinners; otherwise a clickable label wired to ValidityClickListener and DateSetListener
 * is used.
 */
package com.brinetec.android.plugin.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.util.PluginUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class SecureKeyboard extends PopupWindow {
	/**
	 * KeyboardClickListener reads this flag. On the next digit press it resets the container
	 * background and clears the flag.
	 */
	boolean hasErrorBackground;
	Calendar calendar;
	/**
	 * Upper limit on entered characters, enforced by KeyboardClickListener.
	 */
	int maxLength = 0;
	int minLength = 0;
	BrinetecPluginLoadingActivity activity;
	private static SecureKeyboard instance;
	private View.OnClickListener digitClickListener = new KeyboardClickListener(this);
	LinearLayout passwordContainer; // 密码输入框所在的linerlayout
	LinearLayout cvvBackground;
	KeyboardResultListener callback;
	EditText passwordField; // 密码输入框
	private View keyboardView; // 密码键盘
	InputCallback inputCallback;
	String lastInput;
	String lastHint;
	private List yearOptions = new ArrayList();
	/**
	 * Holds all twelve months, while remainingMonthOptions runs only from the current month to 12.
	 */
	List allMonthOptions = new ArrayList();
	List remainingMonthOptions = new ArrayList();
	private LinearLayout spinnerLayout;
	TextView validityLabel;
	private int orientation; // 键盘横纵向
	private Button confirmButton;

	/**
	 * 
	 * @param activity
	 * @param keyboardView
	 *            键盘
	 */
	private SecureKeyboard(BrinetecPluginLoadingActivity activity,
			View keyboardView, int minLength, int maxLength, int orientation,
			InputCallback inputCallback) {
		// A width and height of -1 make the keyboard fill its parent. Views are wired in
		// setupViews as soon as the fields it needs are set.
		super(keyboardView, -1, -1, false);
		this.activity = activity;
		this.keyboardView = keyboardView;
		this.orientation = orientation;
		this.maxLength = maxLength;
		this.minLength = minLength;
		this.inputCallback = inputCallback;
		setupViews();
	}

	private View findViewByName(String name) {
		return PluginUtils.findView(this.keyboardView, this.activity,
				name);
	}

	/**
	 * Orientation 1 selects the portrait layout, and any other value selects the landscape one. An
	 * existing keyboard is returned unchanged, with its first lengths, orientation and callback.
	 */
	public static SecureKeyboard show2(BrinetecPluginLoadingActivity activity,
			View parent, int minLength, int maxLength, int orientation,
			InputCallback inputCallback) {
		View keyboardView = null;
		if (orientation == 1) {
			keyboardView = PluginUtils.inflateLayout(activity,
					"brinetec_plugin_credit_keyboard");
		} else {
			keyboardView = PluginUtils.inflateLayout(activity,
					"brinetec_plugin_credit_keyboard_land");
		}
		if (instance == null) {
			instance = new SecureKeyboard(activity, keyboardView, minLength,
					maxLength, orientation, inputCallback);
			instance.setBackgroundDrawable(new BitmapDrawable());
			instance.update();
			instance.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			instance.inputCallback = inputCallback;
		}
		return instance;
	}

	/**
	 * Returns the field's current text with text appended, without changing the field.
	 */
	static String appendInput(SecureKeyboard keyboard, CharSequence text) {
		return new StringBuilder(keyboard.passwordField.getText()).append(text).toString();
	}

	private void setupViews() {
		((Button) findViewByName("brinetec_digit_clear"))
				.setOnClickListener(new ClearClickListener(this));

		// ----随机数组代码需在设置digitButton监听前----
		int[] nums = new int[10];
		int[] orgs = new int[10];
		orgs[1] = 1;
		orgs[2] = 2;
		orgs[3] = 3;
		orgs[4] = 4;
		orgs[5] = 5;
		orgs[6] = 6;
		orgs[7] = 7;
		orgs[8] = 8;
		orgs[9] = 9;
		// Uses SecureRandom instead of a seeded Random.
		Random random = new SecureRandom();
		for (int i = 0; i < orgs.length; i++) {
			int nextPos = random.nextInt(orgs.length - i);
			nums[i] = orgs[nextPos];
			orgs[nextPos] = orgs[orgs.length - 1 - i];
		}

		for (int i = 0; i <= 9; i++) {
			// Button brinetec_digit_i shows nums[i], so view names do not match the digits shown.
			// The click listener reads the label text.
			Button digitButton = (Button) findViewByName("brinetec_digit_" + i);
			digitButton.setOnClickListener(digitClickListener);
			digitButton.setText(String.valueOf(nums[i]));
		}

		int editTextId = PluginUtils.getResourceId(this.activity, "brinetec_keyboard_editText", "id");
		int vaildbgId = PluginUtils.getResourceId(this.activity, "brinetec_ckb_vailbg", "id");
		this.passwordContainer = ((LinearLayout) this.keyboardView
				.findViewById(editTextId));
		this.cvvBackground = ((LinearLayout) this.keyboardView
				.findViewById(vaildbgId));
		int cancelId = PluginUtils.getResourceId(this.activity, "brinetec_keyborad_cancel", "id");
		// A resource id of 0 is treated as this layout having no cancel button, so no listener is
		// attached.
		if (cancelId != 0) {
			this.keyboardView.findViewById(cancelId)
					.setOnClickListener(new KeyboardCancelListener(this));
		}

		this.spinnerLayout = ((LinearLayout) this.keyboardView
				.findViewById(PluginUtils.getResourceId(
						this.activity,
						"brinetec_plugin_ckb_spinnerlayout", "id")));
		this.validityLabel = ((TextView) this.keyboardView
				.findViewById(PluginUtils.getResourceId(this.activity, "brinetec_ckb_vail", "id")));
		// Build.VERSION.SDK is the API level as a string; it is parsed here before the comparison.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() < 11) {
			this.spinnerLayout.setVisibility(View.VISIBLE);
			this.validityLabel.setVisibility(View.GONE);
			final Spinner monthSpinner = (Spinner) this.keyboardView
					.findViewById(PluginUtils.getResourceId(this.activity,
							"brinetec_cqpAuth_month_edit", "id"));
			final Spinner yearSpinner = (Spinner) this.keyboardView
					.findViewById(PluginUtils.getResourceId(this.activity,
							"brinetec_cqpAuth_year_edit", "id"));
			this.calendar = Calendar.getInstance();
			// Field 2 is Calendar.MONTH, which is zero-based, hence the +1; field 1 is
			// Calendar.YEAR.
			int month = this.calendar.get(2) + 1;
			int year = this.calendar.get(1);
			// Adds 21 entries, from the current year to twenty years later. In month 9,
			// remainingMonthOptions gets four entries, 9 to 12.
			for (int i = year; i <= year + 20; i++) {
				yearOptions.add(" " + i + "年");
			}
			for (int j = month; j <= 12; j++) {
				this.remainingMonthOptions.add(" " + j + "月");
			}
			for (int j = 1; j <= 12; j++) {
				this.allMonthOptions.add(" " + j + "月");
			}
			final ArrayAdapter yearAdapter = new ArrayAdapter(
					this.activity,
					android.R.layout.simple_spinner_item, this.yearOptions);
			yearAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			yearSpinner.setAdapter(yearAdapter);
			yearSpinner
					.setOnItemSelectedListener(new YearSelectedListener(this,
							yearAdapter, monthSpinner));
		} else {
			this.spinnerLayout.setVisibility(View.GONE);
			this.validityLabel.setVisibility(View.VISIBLE);
			DateSetListener onDateSetListener = new DateSetListener(
					this);
			this.validityLabel.setOnClickListener(new ValidityClickListener(this,
					onDateSetListener));
		}
		this.passwordField = (EditText) findViewByName("brinetec_keyboard_password");
		this.passwordField.setTextColor(-16777216);
		this.passwordField.setOnClickListener(new PasswordClickListener(this));

		this.confirmButton = (Button) findViewByName("brinetec_confirm_keyboard");
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * ResID names a drawable; when it resolves to a positive id it becomes the container's
	 * background. The toast is always shown, and hasErrorBackground is not set here.
	 */
	public final void showMessage(String message, String ResID) {
		int id = PluginUtils.getResourceId(this.activity, ResID, "drawable");
		if (id > 0) {
			if (this.passwordContainer != null) {
				this.passwordContainer.setBackgroundResource(id);
			}
		}
		Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void dismiss() {
		// Clearing instance makes the next show2 build a new keyboard with a new digit shuffle.
		super.dismiss();
		instance = null;
	}

}
