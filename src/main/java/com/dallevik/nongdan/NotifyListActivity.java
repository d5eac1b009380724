/*
 * Shows a list of notifications handed over as a serializable "notifylist" intent extra, under a
 * title bar whose back area closes the screen. onCreate reads the extra and sets the layout and
 * translucent bars, then fbi binds views, resetViewSize scales the title bar through
 * ScreenUtils.toPx, and initView attaches the adapter.
 */
package com.dallevik.nongdan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.adapters.NotifyListLvAdapter;
import com.dallevik.nongdan.ui.pages.msg_notify.beans.NotifyBean;
import com.dallevik.nongdan.utils.ScreenUtils;

import java.util.List;

public class NotifyListActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageView titlebar_left;
    private RelativeLayout titlebar_rl;
    private RelativeLayout rl_left_top;
    private TextView tv_title;
    private ListView notifylist_lv;
    private List<NotifyBean> notifylist;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the extra; reading it before setContentView is fine because it touches
        // no views.
        notifylist = (List<NotifyBean>) getIntent().getSerializableExtra("notifylist");
        setContentView(R.layout.activity_notifylist);
        //透明状态栏，覆盖在布局上
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航，覆盖在布局上
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        fbi();
        resetViewSize();
        initView();

    }

    private void initView()
    {
        rl_left_top.setOnClickListener(this);
        // With no extra the list gets neither padding nor adapter and stays blank; an empty list
        // still gets an adapter.
        if (notifylist!=null)
        {
            // Adds 20 design units of space above the first and below the last row.
            notifylist_lv.setPadding(0, ScreenUtils.toPx(20), 0, ScreenUtils.toPx(20));
            NotifyListLvAdapter notifyListLvAdapter = new NotifyListLvAdapter(this, notifylist);
            notifylist_lv.setAdapter(notifyListLvAdapter);
        }

    }

    private void fbi()
    {
        titlebar_left = (ImageView) findViewById(R.id.notifylist_iv_left_top);
        notifylist_lv = (ListView) findViewById(R.id.notifylist_lv);
        titlebar_rl = (RelativeLayout) findViewById(R.id.notifylist_titlebar_rl);
        rl_left_top = (RelativeLayout) findViewById(R.id.notifylist_rl_left_top);
        tv_title = (TextView) findViewById(R.id.notifylist_tv_title);
    }

    private void resetViewSize()
    {
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        lp_titlebar_rl.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) rl_left_top.getLayoutParams();
        lp_topleft_rl.height = ScreenUtils.toPx(125);
        lp_topleft_rl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams) titlebar_left.getLayoutParams();
        lp_left_iv.width = ScreenUtils.toPx(29);
        lp_left_iv.height = ScreenUtils.toPx(48);

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back area is the only view given this listener; finishing without setResult
            // returns RESULT_CANCELED to the caller.
            case R.id.notifylist_rl_left_top:
                finish();
                break;
        }
    }
}
