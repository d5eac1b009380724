/*
 * Shows a full-screen web page whose URL comes from the launching Intent's "mainvp_url" extra,
 * under a title bar whose left area closes the screen. onCreate binds the views with fbi, then
 * resizes the bar and configures the WebView. The page loads only when NetUtil reports a network;
 * otherwise a toast is shown and the WebView stays blank. Links tapped inside the page are loaded
 * back into the same WebView by the inner client.
 */
package com.dallevik.nongdan;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;

public class MainWebActivity extends AppCompatActivity {

    private WebView webView;
    private ImageView mainwebactivity_iv_left;
    private RelativeLayout web_topbarrl,web_left_rl;
    private TextView title;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_webactivity);
        // Fullscreen plus translucent status and navigation flags let the layout draw behind the
        // system bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // fbi has to come first, because resetViewSize and every later step dereference the view
        // fields it fills, which are null until then.
        fbi();
        resetViewSize();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);

        webView.getSettings().setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);

        // Without a WebViewClient, WebView passes link navigation to the system, which usually
        // opens an external browser.
        webView.setWebViewClient(new webViewClient());

        // setMixedContentMode only exists from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The extra is read only once; if the Intent lacks it, this is null.
        String mainvp_url = getIntent().getStringExtra("mainvp_url");

        if (NetUtil.getNetWorkType(MainWebActivity.this) == NetUtil.NETWORK_NONE){
            Toast.makeText(MainWebActivity.this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
        }else {
            webView.loadUrl(mainvp_url);
        }

        web_left_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returning true tells WebView the app handled the URL itself, and loading it into the same
     * view keeps navigation inside this activity.
     */
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return  true;
        }
    }

    /**
     * Mutates the existing LayoutParams in place before the first layout pass, using fixed design
     * values passed through ScreenUtils.toPx. The casts must match each view's parent in
     * main_webactivity (LinearLayout for the bar, RelativeLayout for the others), or a
     * ClassCastException is thrown.
     */
    private void resetViewSize(){

        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) web_topbarrl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = LinearLayout.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams lp_leftrl = (RelativeLayout.LayoutParams) web_left_rl.getLayoutParams();
        lp_leftrl.height = ScreenUtils.toPx(125);
        lp_leftrl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_top_left = (RelativeLayout.LayoutParams) mainwebactivity_iv_left.getLayoutParams();
        lp_top_left.width = ScreenUtils.toPx(29);
        lp_top_left.height = ScreenUtils.toPx(48);

        // COMPLEX_UNIT_PX makes the toPx result count as raw pixels instead of being scaled again
        // as sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));

    }

    private void fbi(){
        webView = (WebView) findViewById(R.id.mainwebactivity_webview);
        mainwebactivity_iv_left = (ImageView) findViewById(R.id.mainwebactivity_iv_left);
        web_topbarrl = (RelativeLayout)findViewById(R.id.web_topbarrl);
        web_left_rl = (RelativeLayout)findViewById(R.id.web_left_rl);
        title = (TextView) findViewById(R.id.mainwebactivity_tv_title);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
