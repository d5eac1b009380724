/*
 * Hosts the chat screen's custom title bar. On creation it loads the layout, makes the status and
 * navigation bars translucent, looks up the title-bar views, resizes them through
 * ScreenUtils.toPx, and then shows a title taken from the launching Intent. initViews must run
 * before resetViewSize and init, because both read the view fields it fills. Pressing back and
 * tapping the left-top area both just finish the activity.
 */
package com.dallevik.nongdan.im;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.utils.ScreenUtils;

/**
 *   chat窗体的外层容器
 */

public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout titlebar;
    private TextView mTextView;
    private ImageView topright;
    private ImageView topleft;
    private int statusBarHeight;
    private LinearLayout left_top_ll;
    private ViewGroup.LayoutParams layoutParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        initViews();
        resetViewSize();
        init();
    }

    private void init() {
        // Precondition: the launching Intent must carry a data URI, and the title is its "title"
        // query parameter. If that parameter is absent, setText receives null and the TextView
        // shows nothing.
        mTextView.setText(getIntent().getData().getQueryParameter("title"));

        left_top_ll.setOnClickListener(this);
    }

    private void initViews() {
        titlebar = (RelativeLayout) findViewById(R.id.alonechat_titlebar);
        topleft = (ImageView) findViewById(R.id.alonechat_iv_left);
        mTextView = (TextView) findViewById(R.id.alonechat_tv_title);
        topright = (ImageView) findViewById(R.id.alonechat_iv_right);
        left_top_ll = (LinearLayout) findViewById(R.id.alonechat_ll_left_top);
    }

    private void resetViewSize() {
        // Each cast depends on the parent layout in the XML: the title bar must sit in a
        // LinearLayout, the left-top area in a RelativeLayout, and so on. A different parent
        // throws ClassCastException here. The params are edited in place during onCreate, before
        // the first layout pass, so the new sizes apply without a requestLayout call.
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams lp_left_topll = (RelativeLayout.LayoutParams) left_top_ll.getLayoutParams();
        lp_left_topll.height = ScreenUtils.toPx(125);
        lp_left_topll.width = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_top_left = (LinearLayout.LayoutParams) topleft.getLayoutParams();
        lp_top_left.width = ScreenUtils.toPx(29);
        lp_top_left.height = ScreenUtils.toPx(48);
        RelativeLayout.LayoutParams lp_top_right = (RelativeLayout.LayoutParams) topright.getLayoutParams();
        lp_top_right.width= ScreenUtils.toPx(50);
        lp_top_right.height = ScreenUtils.toPx(50);
        // The text size is given in raw pixels from the same toPx conversion as the view sizes, so
        // it is not scaled by the user's font-size setting.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the left-top area is handled; clicks on any other view are ignored.
        switch (v.getId()){
            case R.id.alonechat_ll_left_top:
                finish();
                break;

        }
    }
}
