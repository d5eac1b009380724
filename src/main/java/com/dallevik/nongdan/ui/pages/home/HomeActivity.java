/*
 * Hosts the home screen: on creation it connects the Rong IM client and XG push for the stored
 * user, binds and sizes the views, and loads the home data with an OkGo POST. Each reply goes
 * through dealHomeData, which parses it with Gson into indexInfo, recomputes the section row
 * counts in calculateTypeNum and either builds the RecyclerView adapter (first load) or swaps its
 * data. Row clicks are mapped back to data items by position arithmetic over those counts, so the
 * counts, indexInfo and the adapter must all come from the same reply. isLoadingFinish and the
 * SpotsDialog bracket every request, and the collapsing AppBarLayout fades the toolbar in and the
 * header mask out while also gating pull-to-refresh.
 */
package com.dallevik.nongdan.ui.pages.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.common.config.EventConstant;
import com.dallevik.nongdan.MainWebActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.MessageEvent;
import com.dallevik.nongdan.listeners.YHRecyclerViewClickListener;
import com.dallevik.nongdan.ui.pages.addcourse.ZxingCaptureActivity;
import com.dallevik.nongdan.ui.pages.home.adapters.Home_Adapter;
import com.dallevik.nongdan.ui.pages.home.adapters.RollViewpager_Adapter;
import com.dallevik.nongdan.ui.pages.home.beans.HomeNewsBean;
import com.dallevik.nongdan.ui.pages.home.beans.IndexInfo;
import com.dallevik.nongdan.ui.pages.home.beans.IndexPackageBean;
import com.dallevik.nongdan.ui.pages.homesearch.HomeSearchActivity;
import com.dallevik.nongdan.ui.pages.packcourse.PackCourseActivity;
import com.dallevik.nongdan.ui.pages.packlist.PackListActivity;
import com.dallevik.nongdan.ui.pages.setting.SettingActivity;
import com.dallevik.nongdan.ui.pages.toutiao.TouTiaoActivity;
import com.dallevik.nongdan.ui.views.widgets.YhSwipeRefreshLayout;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushServiceV3;

import dmax.dialog.SpotsDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    private ImmersionBar mImmersionBar;
    private int statusBarHeight;
    private LinearLayout statusBar;
    /**
     * Points at the most recently created home activity; onCreate assigns it before any other
     * setup.
     */
    public static Activity HomeInstance = null;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always only shows the toast.
     */
    private long exitTime = 0;
    private Home_Adapter homeRVAdapter;//这只是个recycleview的Adapter
    private ImageView left_portrait;
    private ImageView home_right_iv;
    private CoordinatorLayout mainlayout;

    private ImageView maintop_left_dot;
    private ImageView home_back_iv;
    //首页顶部多个view
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private LinearLayout home_masklayout;//遮渐变色区域panel
    private RollPagerView home_vp_lunbo;//首页的viewpager，加载轮播数据
    private RecyclerView mRecyclerView;
    private RelativeLayout content_title; //除去状态栏外，真正的标题区域
    //顶部按钮
    private RelativeLayout home_back_rl, home_right_rl;
    //搜索功能
    private LinearLayout home_top_mid_ll;
    private ImageView home_top_mid_left_search_iv; //搜索按钮区域左图标
    private TextView home_top_mid_right_search_et; //搜索框
    //下拉刷新控件
    private YhSwipeRefreshLayout mRefreshWidget;
    private float scale;
    /**
     * Counts accepted home replies since the last failure; dealHomeData passes it to initData,
     * where 0 means build the layout manager and adapter from scratch. Every failure path sets it
     * back to 0.
     */
    private int requestCount = 0;
    private float basescale = 0.9f;//标题栏中没有图片时候 view的大小;
    /**
     * False while a home or search request is in flight (from onStart until onError or onFinish);
     * the pull-to-refresh listener starts a new request only when it is true.
     */
    private boolean isLoadingFinish = true;
    /**
     * Latest parsed reply; replaced on each accepted or rejected parse and read later by the row
     * click handler and the live button, which therefore see the newest data.
     */
    private IndexInfo indexInfo; //首页接口返回的数据
    private ImageView home_nodata_bg;
    private ArrayList<HomeNewsBean> newsList;
    private SpotsDialog mLoading;

    /**
     * Row counts for the list sections, recomputed by calculateTypeNum on every accepted load:
     * ToutiaoNum is 0 or 1 for the news row, each *_Title_Num is 0 or 1 for a section header,
     * KsxxNum and JjksNum are the shown item counts capped at 4, and the *_Actual fields keep the
     * uncapped list sizes.
     */
    private int ToutiaoNum = 1;
    private int KsxxNum = 0;
    private int KsxxNum_Actual = 0;
    private int Ksxx_Title_Num = 0;
    private int JjksNum = 0;
    private int JjksNum_Actual = 0;
    private int Jjks_Title_Num = 0;
    private int YjwcNum = 0;
    private int Yjwc_Title_Num = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeInstance = this;

        // ImmersionBar is set up before setContentView; onDestroy releases it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        setContentView(R.layout.activity_home);
        // Connects with the token saved in preferences, or an empty string when none is stored.
        mainConnectRongServer(SharedPreferencesUtils.getString(HomeActivity.this, "token", ""));
        mainConnectXG();
        //绑定控件
        fvb();
        // Order matters here: resetViewSize and setGradual use views found by fvb, and
        // requestHomeData shows the SpotsDialog that initView creates, so initView must run before
        // the first request.
        resetViewSize();
        //设置顶部导航栏的渐隐效果
        setGradual();
        initView();
        requestHomeData();
    }

    private int mPageNum = 0;

    /**
     * Posts the stored user id (0 when none is stored) and always page 0 to the home endpoint,
     * tagged "home", and hands the body to dealHomeData. Besides onCreate it is called from
     * pull-to-refresh, onResume and a successful scan result.
     */
    private void requestHomeData() {
        mLoading.show();
        OkGo.<String>post(ServiceUrl.HOMECOURSE)
                .tag("home")
                .params("user_id", SharedPreferencesUtils.getInt(this, "userid", 0))
                .params("page", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // From here until the call ends, pull-to-refresh gestures are refused.
                        isLoadingFinish = false;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        dealHomeData(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request means the next accepted reply must rebuild the list, so
                        // the counter is reset; the dialog and refresh spinner are hidden only if
                        // still showing.
                        requestCount = 0;
                        isLoadingFinish = true;
                        if (mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                        if (mRefreshWidget.isRefreshing()) {
                            mRefreshWidget.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after onSuccess or onError, so the dialog, spinner
                        // and flag are restored whichever way the call ended.
                        super.onFinish();
                        mLoading.dismiss();
                        mRefreshWidget.setRefreshing(false);
                        isLoadingFinish = true;
                    }
                });
    }
    /**
     * Posts the search key to the search endpoint and sends the reply through dealHomeData, so
     * results replace the home list and must have the same JSON shape as the home reply; its
     * callbacks mirror those of requestHomeData.
     */
    private void req_Search(String searchKey){
        mLoading.show();//开启数据加载动画
        PostRequest<String> postRequest = OkGo.<String>post(ServiceUrl.HOMESEARCH).tag("homesearch");
        postRequest.params("search",searchKey);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                isLoadingFinish = false;

            }
            @Override
            public void onSuccess(Response<String> response) {
                    dealHomeData(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestCount = 0;
                isLoadingFinish = true;
                if (mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                if (mRefreshWidget.isRefreshing()) {
                    mRefreshWidget.setRefreshing(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoading.dismiss();
                mRefreshWidget.setRefreshing(false);
                isLoadingFinish = true;
            }
        });
    }

    /**
     * Parses the body into indexInfo and accepts it only when isSuccess() is true and the message
     * is exactly "成功". On acceptance it posts HOME_REFRESH_LEFT to EventBus subscribers, then
     * calls initData with the current requestCount before incrementing it: the first accepted
     * reply gets 0 and builds the list, later ones get 1, 2, … and only swap data. A rejection
     * shows a toast, hides the list, shows the empty-state image and resets the count.
     */
    private void dealHomeData(String responseBody) {
        Gson gson = new Gson();
        indexInfo = gson.fromJson(responseBody, IndexInfo.class);
        if (indexInfo.isSuccess() && TextUtils.equals("成功", indexInfo.getMessage())) {  //请求成功则通过eventbus发送消息并刷新列表
            EventBus.getDefault().post(new MessageEvent(EventConstant.HOME_REFRESH_LEFT));
            initData(requestCount);
            requestCount += 1;
            mRecyclerView.setVisibility(View.VISIBLE);
            home_nodata_bg.setVisibility(View.GONE);
        } else {
            ToastUtils.showSafeTost(this, "数据请求失败");
            requestCount = 0;
            mRecyclerView.setVisibility(View.GONE);
            home_nodata_bg.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Must exist before the first requestHomeData, which shows this dialog.
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
        newsList = new ArrayList<>();
        // Tapping the search field opens HomeSearchActivity through onClick rather than searching
        // in place.
        home_top_mid_right_search_et.setOnClickListener(this);
    }

    /**
     * Registers the device with XG push twice, first plainly and then bound to the stored user id
     * as a string ("0" when none is stored) with the outcome only logged, and finally starts
     * XGPushServiceV3 explicitly.
     */
    private void mainConnectXG() {
        /*****************************信鸽推送*************************/
        Context context = getApplicationContext();
        XGPushManager.registerPush(context);
        XGPushManager.registerPush(HomeActivity.this, String.valueOf(SharedPreferencesUtils.getInt(HomeActivity.this, "userid", 0)), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("XG", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("XG", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        Intent service = new Intent(context, XGPushServiceV3.class);
        context.startService(service);
    }

    /**
     * 按系统状态栏高度设置占位View的高度
     */
    private void intiStatusBarHeight() {
        //获取系统的状态栏高度
        statusBarHeight = getStatusBarHeight();
        //占位View的高度==状态栏高度
        setStatusBarHeight();
    }

    /**
     * 设置title的alph值，让title随着scrollview的滚动而显示隐藏
     */
    private void setGradual() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 (expanded) down to -getTotalScrollRange()
                // (collapsed), and the two alphas move in opposite directions in proportion. With
                // a range of 400 and offset -100 the toolbar gets 100*255/400 = 63 and the mask
                // (1-0.25)*255 = 191. Pull-to-refresh is enabled only at offset 0, so a refresh
                // can start only while the header is fully expanded.
                mToolbar.getBackground().setAlpha((int) (Math.abs(verticalOffset * 1.0f) * 255 / appBarLayout.getTotalScrollRange()));
                home_masklayout.getBackground().setAlpha((int) ((1f - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()) * 255));
                if (verticalOffset == 0)
                    mRefreshWidget.setEnabled(true);
                else
                    mRefreshWidget.setEnabled(false);
            }
        });
    }

    /**
     * The one-time block (adapter still null) sets up the banner from the lunbo list and registers
     * the row click listener; the time argument then chooses between a full rebuild (0) and an
     * in-place data swap. The listener is added once but reads the count fields and indexInfo at
     * click time, so it follows later loads.
     */
    private void initData(int time) { //如果在第一次创建界面，
        calculateTypeNum();
        if (homeRVAdapter == null) {
            // The banner advances every 3000 ms with a 500 ms transition; the hint dots use
            // main_color for the current page and white for the others.
            home_vp_lunbo.setPlayDelay(3000);
            home_vp_lunbo.setAnimationDurtion(500);
            home_vp_lunbo.setHintView(new ColorPointHintView(this, getResources().getColor(R.color.main_color), Color.WHITE));
            home_vp_lunbo.setAdapter(new RollViewpager_Adapter(HomeActivity.this, indexInfo.getDataan().getLunbo()));
            homeRVAdapter=null;
            homeRVAdapter = new Home_Adapter(this, indexInfo.getDataan());
            mRecyclerView.addOnItemTouchListener(new YHRecyclerViewClickListener(this, mRecyclerView, new YHRecyclerViewClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Rows are expected in this order: news row, competitive header, up to 4
                    // competitive items, micro header, up to 4 micro items. Example with news, 6
                    // competitive and 3 micro entries (counts 1, 1, 4, 1, 3): position 0 opens the
                    // news screen, 1 the competitive list, 2 to 5 competitive items 0 to 3, 6 the
                    // micro list, 7 to 9 micro items 0 to 2. With no news ToutiaoNum is 0 and this
                    // first test compares against -1, which never matches.
                    if (position == ToutiaoNum - 1) {
                        Intent toutiaoIntent = new Intent(HomeActivity.this, TouTiaoActivity.class);
                        startActivity(toutiaoIntent);
                    } else if (position == ToutiaoNum + Ksxx_Title_Num - 1) {
                        Intent intent = new Intent(HomeActivity.this, PackListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("packstyle", "精品项目");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (ToutiaoNum + Ksxx_Title_Num - 1 < position && position <= ToutiaoNum + Ksxx_Title_Num + KsxxNum - 1) {
                        Intent intent = new Intent(HomeActivity.this, PackCourseActivity.class);
                        Bundle bundle = new Bundle();
                        // Index into the full competitive list is the position minus the news row
                        // and the header; only its first 4 entries are reachable because KsxxNum
                        // is capped.
                        bundle.putString("packid", indexInfo.getDataan().getCerti_competitive().get((position - ToutiaoNum - Ksxx_Title_Num)).getId());
                        bundle.putString("packname", indexInfo.getDataan().getCerti_competitive().get((position - ToutiaoNum - Ksxx_Title_Num)).getCerti_name().trim());
                        bundle.putString("tag", "competitive");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (position == ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num - 1) {
                        Intent microIntent = new Intent(HomeActivity.this, PackListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("packstyle", "微课项目");
                        microIntent.putExtras(bundle);
                        startActivity(microIntent);
                    } else if (ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num - 1 < position && position <= ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum - 1) {
                        Intent intent = new Intent(HomeActivity.this, PackCourseActivity.class);
                        Bundle bundle = new Bundle();
                        // Same arithmetic for the micro list, subtracting every row that precedes
                        // the first micro item.
                        bundle.putString("packid", indexInfo.getDataan().getCerti_micro().get((position - ToutiaoNum - Ksxx_Title_Num - KsxxNum - Jjks_Title_Num)).getId());
                        bundle.putString("packname", indexInfo.getDataan().getCerti_micro().get((position - ToutiaoNum - Ksxx_Title_Num - KsxxNum - Jjks_Title_Num)).getCerti_name().trim());
                        bundle.putString("tag", "micro");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (position == ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num - 1) {
                    } else if ((ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num - 1 < position) && position <= ToutiaoNum + Ksxx_Title_Num + KsxxNum + Jjks_Title_Num + JjksNum + Yjwc_Title_Num + YjwcNum - 1) {
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
        }
        // On the first load or after a failure it installs a new 6-span GridLayoutManager and a
        // new adapter; otherwise the existing adapter receives the new data and redraws all rows.
        if (time == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,6);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            homeRVAdapter = new Home_Adapter(this, indexInfo.getDataan());
            mRecyclerView.setAdapter(homeRVAdapter);
        } else {

            homeRVAdapter.setNewData(indexInfo.getDataan());
            homeRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the views by id and wires pull-to-refresh; resetViewSize and setGradual rely on the
     * fields set here.
     */
    private void fvb() {
        mAppBarLayout = findViewById(R.id.home_AppBarLayout);
        mToolbar = findViewById(R.id.home_Toolbar);
        home_masklayout = findViewById(R.id.home_masklayout);
        content_title = (RelativeLayout) findViewById(R.id.content_title);
        home_back_rl = (RelativeLayout) findViewById(R.id.home_back_rl);
        home_right_rl = (RelativeLayout) findViewById(R.id.home_right_rl);
        home_back_iv = (ImageView) findViewById(R.id.home_back_iv);
        home_right_iv = (ImageView) findViewById(R.id.home_right_iv);
        //搜索框
        home_top_mid_ll = (LinearLayout) findViewById(R.id.home_top_mid_ll);
        home_top_mid_left_search_iv = (ImageView) findViewById(R.id.home_top_mid_left_search_iv);
        home_top_mid_right_search_et = (TextView) findViewById(R.id.home_top_mid_right_search_et);
        home_top_mid_right_search_et.clearFocus();
        home_vp_lunbo = findViewById(R.id.home_vp_lunbo);
        mRecyclerView = findViewById(R.id.home_rv);
        home_nodata_bg = findViewById(R.id.home_nodata);//没有数据的时候显示
        mainlayout = findViewById(R.id.mainlayout);
        maintop_left_dot = findViewById(R.id.maintop_left_dot);

        mRefreshWidget = findViewById(R.id.home_refresh_widget);
        mRefreshWidget.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mRefreshWidget.setEnabled(true);//暂时就设计为一直可以加载
        mRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is still running only stops the spinner instead of
                // starting a second request.
                if (isLoadingFinish)
                    requestHomeData();
                else
                    mRefreshWidget.setRefreshing(false);
            }
        });
    }

    private void resetViewSize() { //按屏幕比例设置各控件尺寸
        ViewGroup.LayoutParams lp_appbarlayout = mAppBarLayout.getLayoutParams();
        // Every size below goes through ScreenUtils.toPx, mixing literals with the topbar integer
        // resources; the layout params are edited in place before the first layout pass.
        lp_appbarlayout.height = ScreenUtils.toPx(620);
        RelativeLayout.LayoutParams lp_title = (RelativeLayout.LayoutParams) content_title.getLayoutParams();
        lp_title.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_title.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp_back_rl = home_back_rl.getLayoutParams();
        lp_back_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_back_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        ViewGroup.LayoutParams lp_right_rl = home_right_rl.getLayoutParams();
        lp_right_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_right_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        RelativeLayout.LayoutParams lp_back_iv = (RelativeLayout.LayoutParams) home_back_iv.getLayoutParams();
        lp_back_iv.width = ScreenUtils.toPx(45);
        lp_back_iv.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_iv_height));
        RelativeLayout.LayoutParams lp_right_iv = (RelativeLayout.LayoutParams) home_right_iv.getLayoutParams();
        lp_right_iv.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_iv_width));
        lp_right_iv.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_iv_height));
        RelativeLayout.LayoutParams lp_search_ll = (RelativeLayout.LayoutParams) home_top_mid_ll.getLayoutParams();
        lp_search_ll.topMargin = ScreenUtils.toPx(10);
        lp_search_ll.bottomMargin = ScreenUtils.toPx(10);
        lp_search_ll.leftMargin = ScreenUtils.toPx(15);
        lp_search_ll.rightMargin = ScreenUtils.toPx(15);
        LinearLayout.LayoutParams lp_search__iv = (LinearLayout.LayoutParams) home_top_mid_left_search_iv.getLayoutParams();
        lp_search__iv.height = ScreenUtils.toPx(45);
        lp_search__iv.width = ScreenUtils.toPx(45);
        // COMPLEX_UNIT_PX applies the toPx result as raw pixels with no further font scaling.
        home_top_mid_right_search_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
        FrameLayout.LayoutParams lp_nodata_bg = (FrameLayout.LayoutParams) home_nodata_bg.getLayoutParams();
        lp_nodata_bg.topMargin = ScreenUtils.toPx(210);
        lp_nodata_bg.height = ScreenUtils.toPx(800);
        lp_nodata_bg.width = ScreenUtils.toPx(800);

        // The live, settings and add-course buttons are wired here rather than in fvb; all of them
        // land in onClick.
        home_right_rl.setOnClickListener(this);
        home_back_rl.setOnClickListener(this);
        findViewById(R.id.home_addcourse_tv).setOnClickListener(this);

        ViewGroup.LayoutParams lp_toolbar = mToolbar.getLayoutParams();
        // The toolbar also spans the status bar area, so its height adds the status bar height
        // reported by ScreenUtils.
        lp_toolbar.height = ScreenUtils.toPx(125) + ScreenUtils.getStatusBarHeight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to exit(), so the default back handling never runs on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Two presses within 2000 ms quit: a press at t shows the toast and stores t; a second at
        // t+1500 finishes and calls System.exit(0), while one at t+2500 shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private void uploadTime() {
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension by name and returns 0 when no such
        // resource id is found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置statusbar
     */
    private ViewGroup.LayoutParams layoutParams;

    private void setStatusBarHeight() {
        layoutParams = statusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs out of Rong IM when this activity is destroyed and releases the ImmersionBar set up
        // in onCreate.
        RongIM.getInstance().logout();
        mImmersionBar.destroy();
    }

    /**
     * Subscribed to unread-count increases for private conversations; its callback does nothing
     * with the count.
     */
    private class MyReceviedUnreadMessListener implements RongIM.OnReceiveUnreadCountChangedListener {
        @Override
        public void onMessageIncreased(int i) {
        }
    }

    //****************************主页面融云部分
    private void mainConnectRongServer(final String token) {
        //连接融云服务器
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                // On success it logs only when the connected user id matches the stored one, then
                // installs conversation listeners, prints the unread total and subscribes to
                // unread-count changes; connection errors and a rejected token are only logged.
                if (userId.equals(String.valueOf(SharedPreferencesUtils.getInt(HomeActivity.this, "userid", 0)))) {
                    Log.d("HomeActivity融云", "connet server success");
                }
                // Only a portrait click returns true, reporting that click as handled; every other
                // callback returns false, leaving the default handling in place.
                RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                    //设置会话界面操作的监听器。
                    @Override
                    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                        //点击用户头像后执行。
                        return true;
                    }

                    @Override
                    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                        //长按用户头像后执行。
                        return false;
                    }

                    @Override
                    public boolean onMessageClick(Context context, View view, Message message) {
                        //点击消息时执行。
                        return false;
                    }

                    @Override
                    public boolean onMessageLinkClick(Context context, String s) {
                        //点击消息中的链接时执行。
                        return false;
                    }

                    @Override
                    public boolean onMessageLongClick(Context context, View view, Message message) {
                        //当长按消息时执行
                        return false;
                    }

                });

                //获取所有的未读消息
                RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        integer.intValue();
                        // The unread total is only printed to standard output.
                        System.out.println("消息数目" + integer);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                //监听个人未读消息的监听，实时回调新的消息内容
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceviedUnreadMessListener(), Conversation.ConversationType.PRIVATE);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("MainActivity_融云", "connect failure errorCode is :" + errorCode.getValue());
            }

            @Override
            public void onTokenIncorrect() {
                Log.e("MainActivity_融云", "token错误");
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_back_rl:
                try{
                    // Before the first reply indexInfo or its data may be null; the resulting
                    // NullPointerException is caught and the tap does nothing. An empty live URL
                    // shows a toast instead of opening the web page.
                    if(TextUtils.isEmpty(indexInfo.getDataan().getLive_broadcast())){
                        Toast.makeText(HomeActivity.this, "暂无直播，敬请期待", Toast.LENGTH_LONG).show();
                }else{
                    Intent webInt = new Intent(HomeActivity.this, MainWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mainvp_url", indexInfo.getDataan().getLive_broadcast());
                    webInt.putExtras(bundle);
                    startActivityForResult(webInt,36);
                } }catch (NullPointerException e){
                }

                break;
            case R.id.home_right_rl:
                Intent settingIntent = new Intent(HomeActivity.this, SettingActivity.class);
                // Settings shares request code 36 with the live page; onActivityResult acts on
                // neither.
                startActivityForResult(settingIntent,36);
                break;
            case R.id.home_addcourse_tv:
                //添加课程：扫码或输入课程码，成功时返回37刷新首页
                startActivityForResult(new Intent(HomeActivity.this, ZxingCaptureActivity.class), RequestCode.HOME_ZXING);
                break;
            case R.id.home_top_mid_right_search_et:
                //文本框点击-跳转到新的搜索页面
                Intent intent =new Intent(HomeActivity.this,HomeSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads home data each time the screen comes to the front, including right after
        // onCreate and on return from any screen opened from here.
        requestHomeData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回结果码为37时刷新首页数据
        if (requestCode == RequestCode.HOME_ZXING && resultCode == RequestCode.HOME_ZXING_SUCCESS_RESPONSE) {
            requestHomeData();
        }
    }

    private void calculateTypeNum() {
        // The news row exists only for a non-null, non-empty news list.
        if (indexInfo.getDataan().getNews() != null && indexInfo.getDataan().getNews().size() != 0) {
            ToutiaoNum = 1;
        } else {
            ToutiaoNum = 0;
        }
        //判断竞赛考试
        if (indexInfo.getDataan().getCerti_competitive() != null) {
            KsxxNum_Actual = indexInfo.getDataan().getCerti_competitive().size();
            // Example: 6 competitive entries give KsxxNum_Actual 6, KsxxNum 4 and a header count
            // of 1; an empty list gives 0 items and no header.
            if (indexInfo.getDataan().getCerti_competitive().size() > 4) {
                KsxxNum = 4;
            } else {
                KsxxNum = indexInfo.getDataan().getCerti_competitive().size();
            }
            if (0 == KsxxNum) {
                Ksxx_Title_Num = 0;
            } else {
                Ksxx_Title_Num = 1;
            }
        } else {
            KsxxNum = 0;
            Ksxx_Title_Num = 0;
        }
        if (indexInfo.getDataan().getCerti_micro() != null) {
            JjksNum_Actual = indexInfo.getDataan().getCerti_micro().size();
            if (indexInfo.getDataan().getCerti_micro().size() > 4) {
                JjksNum = 4;
            } else {
                JjksNum = indexInfo.getDataan().getCerti_micro().size();
            }
            if (0 == JjksNum) {
                Jjks_Title_Num = 0;
            } else {
                Jjks_Title_Num = 1;
            }
        } else {
            JjksNum = 0;
            Jjks_Title_Num = 0;
        }
            // The third section's counts are always 0, so its header and item ranges in the click
            // handler hold no rows.
            YjwcNum = 0;
            Yjwc_Title_Num = 0;

    }
    /**
     * On the keyboard's search action it hides the keyboard, toasts the trimmed text and, when
     * that text is non-empty, runs req_Search; returning true consumes that action, while any
     * other action is passed on.
     */
    private void addInputListener() {
        home_top_mid_right_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /**
             * @param v        The view the event has been dispatched to.
             * @param actionId The type of action being performed.
             * @param event    The KeyEvent object containing full information about
             *                 the event.
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = (InputMethodManager) home_top_mid_right_search_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(HomeActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Toast.makeText(HomeActivity.this, "内容为：" + home_top_mid_right_search_et.getText().toString().trim(), Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(home_top_mid_right_search_et.getText().toString().trim()))
                        req_Search(home_top_mid_right_search_et.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }
}
