package com.brivonex.marriage.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

/**
 * 网页界面：帮助、关于、协议及支付页面。extra "url" 为地址，"title" 为标题（为空时取网页标题）
 */
public class WebViewActivity extends ExtendBaseActivity {

    protected WebView webView;

    public static void startWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        final String title = getIntent().getStringExtra("title");
        initHeaderView(TextUtils.isEmpty(title) ? "" : title, true);

        webView = ViewLess.$(this, R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    headerView.setTitle(view.getTitle());
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 是否为支付页面，支付页面返回时直接关闭
     */
    protected boolean statusPayWebview() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!statusPayWebview() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
