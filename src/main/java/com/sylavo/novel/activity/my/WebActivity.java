/*
 * Shows a web page inside the app. startWeb packs a URL and a title into the launching intent, and
 * onCreate builds the title bar and a ProgressWebView inside the container. initData then loads
 * the URL and applies the title. The nested ProgressWebView draws a thin progress bar over its own
 * content, driven by its chrome client's progress callbacks and kept at the top of the visible
 * area while the page scrolls. The lifecycle callbacks forward pause, resume and destroy to that
 * single web view, so initViews must run before any of them.
 */
package com.sylavo.novel.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseFragmentActivity;
import com.sylavo.novel.widgets.title.TitleLayout;

public class WebActivity extends BaseFragmentActivity implements View.OnClickListener {

    TitleLayout mTitleLayout;

    /**
     * Created in code rather than inflated, so it is non-null only after initViews, and the
     * lifecycle methods below dereference it.
     */
    ProgressWebView mWebView;

    FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // initData needs the web view and title bar that initViews creates, so this order matters.
        initViews();
        initData();
    }

    /**
     * The two extra keys must match those read in initData. A null url leaves the page blank, and
     * a null or empty title keeps the default title.
     */
    public static void startWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("INTENT_URL", url);
        intent.putExtra("INTENT_TITLE", title);
        context.startActivity(intent);
    }

    // 初始化view
    private void initViews() {
        mContainer = (FrameLayout) findViewById(R.id.container);
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        // Default title, replaced in initData only when the intent carries a non-empty title.
        mTitleLayout.configTitle("我的关注");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleLayout.configRightText("", null);
        mWebView = new ProgressWebView(this);
        FrameLayout.LayoutParams FParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView, FParams);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        mWebView.reload();
        super.onPause();
        try {
            // WebView.onPause and onResume exist only from API 11, hence the version check. Any
            // exception they throw is swallowed so the lifecycle continues.
            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.onPause();
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent first, so the destroyed WebView is no longer
        // attached to the window.
        mContainer.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }

    // 获取数据
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("INTENT_URL");
            String title = intent.getStringExtra("INTENT_TITLE");
            // A missing url leaves the web view empty instead of calling loadUrl with null.
            if (url != null) {
                mWebView.loadUrl(url);
            }
            if (!TextUtils.isEmpty(title)) {
                mTitleLayout.configTitle(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public class ProgressWebView extends WebView {

        private Context mContext;

        private ProgressBar progressbar;

        private class MyWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        }

        public ProgressWebView(Context context) {
            super(context);
            this.mContext = context;
            // The horizontal style gives a determinate bar that is full width and 3 pixels high.
            // It is positioned at (0, 0) through AbsoluteLayout parameters, the layout WebView
            // extends.
            progressbar = new ProgressBar(context, null,
                    android.R.attr.progressBarStyleHorizontal);
            progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
            addView(progressbar);

            setWebViewClient(new MyWebViewClient());
            setWebChromeClient(new WebChromeClient());
            getSettings().setJavaScriptEnabled(true);
            getSettings().setPluginState(WebSettings.PluginState.ON);
            getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            getSettings().setAllowFileAccess(true);
            getSettings().setDefaultTextEncodingName("UTF-8");
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
            setVisibility(View.VISIBLE);

            // These settings run after those above and override them where they overlap, so
            // JavaScript ends up disabled.
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(false);
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setAppCacheEnabled(true);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        @Override
        public void loadUrl(String url) {
            super.loadUrl(url);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Moves the bar to the new scroll offset so it stays pinned to the top of the visible
            // area. For example, after scrolling down 500 pixels it is placed at y = 500 instead
            // of scrolling out of view.
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar
                    .getLayoutParams();
            lp.x = l;
            lp.y = t;
            progressbar.setLayoutParams(lp);
            super.onScrollChanged(l, t, oldl, oldt);
        }

        public class WebChromeClient extends android.webkit.WebChromeClient {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is done and the bar is hidden. Any lower value shows it again if
                // hidden and updates its fill, so a new load after a finished one brings the bar
                // back.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE)
                        progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        }

    }
}
