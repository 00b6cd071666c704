/*
 * Opens a URL in an X5 WebView under a title bar. startAction puts a title resource id and the URL
 * into the Intent, and onCreate reads them back, sets the title and loads the page.
 */
package com.gartara.jhome.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a web page under a title bar.
 */
public class UrlToWebActivity extends BaseActivity {

    public static void startAction(Context context, int titleRes, String url) {
        Intent intent = new Intent(context, UrlToWebActivity.class);
        // The title is passed as a string resource id, not as text, and resolved in onCreate.
        intent.putExtra("title", titleRes);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_to_web);
        enableBackNav(true);
        // Without a "title" extra, the app name is shown.
        setTitle(getString(getIntent().getIntExtra("title", R.string.app_name)));
        WebView webView = findViewById(R.id.wv_content);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
