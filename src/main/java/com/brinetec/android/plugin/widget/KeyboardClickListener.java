/*
 * Click handler shared by the secure keyboard's digit buttons. It first restores the normal input
 * background if an error background is showing. It then appends the clicked button's label, not
 * its view id, to the password field until maxLength characters are entered.
 */
package com.brinetec.android.plugin.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brinetec.android.plugin.util.PluginUtils;

final class KeyboardClickListener implements View.OnClickListener {
	final SecureKeyboard keyboard;

	KeyboardClickListener(SecureKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View view) {
		// 如果点击前背景为错误状态，则重置为正常状态
		if (keyboard.hasErrorBackground) {
			int id = PluginUtils.getResourceId(keyboard.activity,
					"brinetec_plugin_editbg", "drawable");
			keyboard.passwordContainer.setBackgroundResource(id);
			keyboard.hasErrorBackground = false;
		}
		Button positiveButton;
		// 获取当前点击的数字
		positiveButton = (Button) view;
		view.setPressed(true);
		CharSequence inputText;
		// 获取当前输入框框中的号码
		inputText = keyboard.passwordField.getText();
		// 判断是否全部输入完毕
		if (TextUtils.isEmpty(inputText) || inputText.length() < keyboard.maxLength) {
			String input = new StringBuilder(
					keyboard.passwordField.getText().toString()).append(positiveButton.getText()).toString();
			keyboard.passwordField.setText(input);
		}

	}

}
