/*
 * Shows a web page whose URL and title come from the WEBURL and TITLE intent extras, inside a
 * title bar with a return button and an empty right text.
 */
package com.sylavo.novel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.Validators;

public class WebActivity extends BaseActivity {
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;

	@InjectView(R.id.webview)
	private WebView webView;

	private String title;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		initWidgets();
	}

	private void initWidgets() {
		webUrl = getIntent().getStringExtra("WEBURL");
		title = getIntent().getStringExtra("TITLE");

		titleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing or empty title still sets the title bar, to an empty string.
		if (!Validators.isEmpty(title)) {
			titleLayout.configTitle(title);
		} else {
			titleLayout.configTitle("");
		}
		titleLayout.seperatorDismiss();
		titleLayout.configRightText("", null);
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(webUrl);
	}

	@Override
	protected void onDestroy() {
		((ViewGroup) webView.getParent()).removeView(webView);
		// The WebView is removed from its parent on the line above, so it is no longer in the view
		// hierarchy when destroy releases it; super.onDestroy runs last.
		webView.destroy();
		super.onDestroy();
	}

}
