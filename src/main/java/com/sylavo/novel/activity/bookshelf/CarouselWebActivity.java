/*
 * Shows a web page whose address comes from the "WEBURL" intent extra, under a title bar whose
 * title and right text are empty and whose return button closes the screen. JavaScript is enabled,
 * and links followed inside the page load in this same WebView. On destroy the view is first
 * removed from its parent and then destroyed.
 */
package com.sylavo.novel.activity.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class CarouselWebActivity extends BaseActivity {

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.webview)
    private WebView webView;

    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initWidgets();
    }

    private void initWidgets() {

        // Null when the intent carries no "WEBURL" extra.
        webUrl = getIntent().getStringExtra("WEBURL");

        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLayout.configTitle("");
        titleLayout.configRightText("", null);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
