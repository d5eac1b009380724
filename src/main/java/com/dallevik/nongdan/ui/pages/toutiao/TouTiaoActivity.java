/*
 * Shows a paged list of news items that is refreshed by pulling down and extended by pulling up.
 * onCreate sets an immersive status bar, binds and sizes the title bar, wires the refresh layout
 * and the RecyclerView adapter, then loads the first page if a network exists. req_TouTiaoList
 * POSTs the current page number with OkGo, shows a loading dialog while it runs and stops the
 * refresh animations when it ends. dealData parses the reply into TouTiaoInfo and either replaces
 * or appends to mList before handing it to the adapter. mPageNum is shared state: a refresh resets
 * it to 1, load-more raises it before sending, and a failed load-more lowers it again.
 */
package com.dallevik.nongdan.ui.pages.toutiao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.beans.HomeNewsBean;
import com.dallevik.nongdan.ui.pages.toutiao.adapters.TouTiaoAdapter;
import com.dallevik.nongdan.ui.pages.toutiao.beans.TouTiaoInfo;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条
 */
public class TouTiaoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page number sent as the "page" parameter; starts at 1 for the first request.
     */
    private int mPageNum = 1;
    private SpotsDialog mLoading;
    /**
     * Tells the shared request and parse code whether a reply should replace the list (refresh) or
     * extend it (load more).
     */
    private final int TAG_Refresh = 1;
    private final int TAG_Loadmore = 2;

    private Gson mGson;
    private LinearLayout title_bar;
    private RecyclerView mRv;
    private ImageView title_right_iv, title_left_iv;
    private RelativeLayout title_rl, title_left_rl, title_right_rl;
    private TextView title_tv;
    private SmartRefreshLayout mRefreshlayout;

    /**
     * The same list instance is given to the adapter at construction and again after every
     * successful parse.
     */
    private List<HomeNewsBean> mList;
    private TouTiaoAdapter mAdapter;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // Android rejects feature requests once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.main_color)
                .init();
        setContentView(R.layout.activity_toutiao);
        initViews();
        resetViewSize();
        // Must run before initData, because it creates mLoading, mGson, mList and the adapter that
        // the first request and its parsing use.
        initView();
        initData();
    }


    /**
     * 获取数据并刷新
     */
    private void initData() {
        // With no network the first page is never requested; the user can still pull to refresh
        // later.
        if (NetUtil.getNetWorkType(TouTiaoActivity.this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(TouTiaoActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            req_TouTiaoList(TAG_Refresh);
        }
    }

    //上拉下拉时的网络请求
    private void req_TouTiaoList(final int mTag) {
        // The "toutiaoPost" tag groups these requests in OkGo so they can be cancelled by tag.
        OkGo.<String>post(ServiceUrl.TOUTIAOLIST)
                .tag("toutiaoPost")
                .params("page", mPageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body is only logged; the list and the page counter are left
                        // unchanged.
                        if (!TextUtils.isEmpty(response.body())) {
                            dealData(response.body(), mTag);
                        } else {
                            Log.e("TouTiaoActivity", "PackListRequest失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh leaves mPageNum alone, since the refresh listener has
                        // already set it to 1.
                        if (mTag == TAG_Loadmore) {
                            mPageNum--; // the page was not loaded: the next pull asks it again
                        }
                        mLoading.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after success or error, so both pull animations are
                        // stopped here whichever gesture started the request.
                        super.onFinish();
                        mLoading.dismiss();
                        mLoading.dismiss();
                        mRefreshlayout.finishRefresh();
                        mRefreshlayout.finishLoadmore();
                    }
                });

    }

    /**
     * 解析处理网络返回的json数据
     */
    private void dealData(String result, int mTag) {
        TouTiaoInfo toutiaoData = mGson.fromJson(result, TouTiaoInfo.class);
        // The reply is accepted if the message is "成功" or the success flag is true, as long as the
        // item list is non-null; a reply with the message "成功" and success false is still used.
        if ((TextUtils.equals("成功", toutiaoData.getMessage())
                || toutiaoData.isSuccess() == true)
                && toutiaoData.getDataan() != null) {
            if (mTag == TAG_Refresh) {
                // A refresh that returns an empty page keeps the old items on screen rather than
                // clearing them.
                if(toutiaoData.getDataan() != null && toutiaoData.getDataan().size() != 0){
                    mList.clear();
                    // Resets the counter so the next load-more asks for page 2.
                    mPageNum = 1;
                    mList.addAll(toutiaoData.getDataan());
                }
            } else if (mTag == TAG_Loadmore) {
                // 页码已在上拉加载时递增
                if(toutiaoData.getDataan().size() != 0){
                    mList.addAll(toutiaoData.getDataan());
                }
            }
            // Runs for refresh and load-more alike once the reply is accepted, even when nothing
            // was added.
            mAdapter.updateResource(mList);
        }
    }

    /**
     * 更改标题栏及控件的大小
     */
    private void resetViewSize() {
        // Sizes are given in 125-unit squares for the side buttons, matching the bar height, and
        // each value goes through ScreenUtils.toPx; the title text size is set in raw pixels so
        // that converted value is used directly.
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = LinearLayout.LayoutParams.MATCH_PARENT;
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_color));

        LinearLayout.LayoutParams lp_leftrl = (LinearLayout.LayoutParams) title_left_rl.getLayoutParams();
        lp_leftrl.height = ScreenUtils.toPx(125);
        lp_leftrl.width = ScreenUtils.toPx(125);

        LinearLayout.LayoutParams lp_rightrl = (LinearLayout.LayoutParams) title_right_rl.getLayoutParams();
        lp_rightrl.height = ScreenUtils.toPx(125);
        lp_rightrl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_top_left = (RelativeLayout.LayoutParams) title_left_iv.getLayoutParams();
        lp_top_left.width = ScreenUtils.toPx(29);
        lp_top_left.height = ScreenUtils.toPx(48);

        RelativeLayout.LayoutParams lp_top_right = (RelativeLayout.LayoutParams) title_right_iv.getLayoutParams();
        lp_top_right.width = ScreenUtils.toPx(45);
        lp_top_right.height = ScreenUtils.toPx(48);

        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        title_bar = (LinearLayout) findViewById(R.id.toutiaolist_titlebar_ll);
        title_left_rl = (RelativeLayout) findViewById(R.id.toutiaolist_left_rl);
        title_left_iv = (ImageView) findViewById(R.id.toutiaolist_left_iv);
        title_right_rl = (RelativeLayout) findViewById(R.id.toutiaolist_right_rl);
        title_right_iv = (ImageView) findViewById(R.id.toutiaolist_right_iv);
        title_tv = (TextView) findViewById(R.id.toutiaolist_center_title_tv);
        mRefreshlayout = (SmartRefreshLayout) findViewById(R.id.toutiaolist_refreshlayout);
        mRv = (RecyclerView) findViewById(R.id.toutiaolist_rv);
    }

    /**
     * 监听等操作
     */
    private void initView() {
        // Creates the loading dialog and Gson that the request callbacks and dealData rely on.
        mLoading = new SpotsDialog(this,R.style.mySpotDialog);
        mGson = new Gson();
        title_left_rl.setOnClickListener(this);
        mRefreshlayout.setPrimaryColorsId(R.color.main_color);//设置主题颜色
        mRefreshlayout.setRefreshHeader(new BezierCircleHeader(this));
        mRefreshlayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为 球脉冲 样式
        // Load-more is turned on so the BallPulseFooter set above can trigger the load-more
        // listener.
        mRefreshlayout.setEnableLoadmore(true);
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNum = 1;
                req_TouTiaoList(TAG_Refresh);
            }
        });
        mRefreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increments before the request so the parameter names the next page: on page 1,
                // pulling up sends page 2, and if that fails onError brings the counter back to 1.
                mPageNum++;
                req_TouTiaoList(TAG_Loadmore);
            }
        });


        mList = new ArrayList<>();
        mAdapter = new TouTiaoAdapter(this, mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mLayoutManager);
        // Items are laid out in a single vertical column.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        //点击返回
        switch (v.getId()) {
            case R.id.toutiaolist_left_rl:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate; the null check covers an onCreate that
        // stopped before assigning it.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
