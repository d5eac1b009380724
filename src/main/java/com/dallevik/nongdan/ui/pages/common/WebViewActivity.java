/*
 * Full-screen page that shows the address passed in the redirect_url extra, with a back button
 * that closes it. JavaScript is enabled, tapped links load in the same WebView, and the title bar
 * takes each finished page's title. Nothing loads when the device reports no network or when the
 * extra is missing.
 */
package com.dallevik.nongdan.ui.pages.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.utils.NetUtil;

/**
 * Shows the web page given as the "redirect_url" extra (a course that lives on the web).
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private TextView title_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.webview_wv);
        title_tv = (TextView) findViewById(R.id.webview_title_tv);
        // The back label only finishes the activity; it does not step back through the WebView's
        // history.
        findViewById(R.id.webview_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page; the title bar shows the loaded page's title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                title_tv.setText(view.getTitle());
            }
        });

        String redirect_url = getIntent().getStringExtra("redirect_url");
        // The network check runs once, at creation; if the connection returns later, nothing
        // reloads and the page stays blank.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else if (redirect_url != null) {
            webView.loadUrl(redirect_url);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
