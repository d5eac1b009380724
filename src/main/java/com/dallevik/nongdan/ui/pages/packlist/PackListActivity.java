/*
 * Shows a paged list of packages loaded from ServiceUrl.PACKSLIST, with pull-down refresh and
 * pull-up load-more. onCreate runs in a fixed order: it reads the intent extra into mCate, binds
 * the views, resizes the title bar, wires the refresh layout and adapter, and then requests page
 * 1. Each request posts user_id from SharedPreferences, cate and a page number. dealData parses
 * the JSON body and either replaces or extends mList, which is the same list instance the adapter
 * holds. mPage records the last page loaded, and load-more counts on from it.
 */
package com.dallevik.nongdan.ui.pages.packlist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.home.beans.IndexPackageBean;
import com.dallevik.nongdan.ui.pages.packlist.adapters.PackListAdapter;
import com.dallevik.nongdan.ui.pages.packlist.beans.Pack_List_Info;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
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

//项目列表Activity
public class PackListActivity extends AppCompatActivity implements View.OnClickListener{
    //沉浸式状态栏
    private ImmersionBar mImmersionBar;
    //适配器
    private PackListAdapter packListAdapter;
    //数据
    private List<IndexPackageBean> mList;
    //转码
    private Gson mGson;
    //刷新控件
    private SmartRefreshLayout mRefreshlayout;
    //tag:刷新、加载
    private final int TAG_Refresh = 1;
    /**
     * The tag passed into req_PackListData is carried into dealData, where it decides whether
     * results replace the list or are appended to it.
     */
    private final int TAG_Loadmore = 2;
    //当前页面
    private int mPage = 1;
    //Loading弹窗
    private SpotsDialog mLoading;
    //页面参数（官方？微课？）
    private int mCate = 1;
    //标题栏控件
    private RelativeLayout title_left_rl, title_right_rl;
    private ImageView title_left_iv, title_right_iv;
    private TextView title_tv;
    private LinearLayout title_bar;
    //列表
    private RecyclerView mRv;
    //标记
    private String packStyle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pack_list);
        //状态栏颜色设置
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.main_color).init();
        // getBundle must run before initView, which titles the bar from packStyle, and before the
        // first request, which sends mCate.
        getBundle();
        // findViews must precede resetViewSize and initView, because both dereference these
        // fields.
        findViews();
        resetViewSize();
        initView();
        // The first load is a refresh, so it asks for page 1 and replaces the list.
        req_PackListData(TAG_Refresh);
    }

    private void getBundle() {
        packStyle = getIntent().getStringExtra("packstyle");
        // An extra equal to the first label selects cate 1 and one equal to the second selects
        // cate 2. Any other value, including a missing extra, leaves mCate at its default of 1;
        // TextUtils.equals accepts a null packStyle.
        if (TextUtils.equals("精品项目",packStyle)){
            mCate = 1;
        }else if (TextUtils.equals("微课项目",packStyle)){
            mCate = 2;
        }
        Log.e("PackListActivity测试","前"+mCate);
    }

    private void findViews() {
        title_bar = findViewById(R.id.pack_list_titlebar_ll);
        title_left_rl = findViewById(R.id.pack_list_left_rl);
        title_left_iv = findViewById(R.id.pack_list_left_iv);
        title_right_rl = findViewById(R.id.pack_list_right_rl);
        title_right_iv = findViewById(R.id.pack_list_right_iv);
        title_tv = findViewById(R.id.pack_list_center_title_tv);
        mRefreshlayout = findViewById(R.id.pack_list_refreshlayout);
        mRv = findViewById(R.id.pack_list_rv);
    }
    //重置控件大小
    private void resetViewSize() {
        //上方标题栏
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
        // Every title bar dimension passes through ScreenUtils.toPx; the side boxes are 125 by
        // 125, square and as tall as the bar.
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = ViewGroup.LayoutParams.MATCH_PARENT;
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_color));
        // These casts need the side boxes to sit in a LinearLayout and the icons in a
        // RelativeLayout; any other parent type throws ClassCastException.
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
        // The size is set in raw pixels, so the text follows the same toPx value as the layout
        // sizes instead of being scaled again as sp.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));

    }
    //初始化控件
    private void initView() {
        // Without a packstyle extra, the title falls back to a generic label.
        if (TextUtils.isEmpty(packStyle)){
            title_tv.setText("课程列表");
        }else{
            title_tv.setText(packStyle);
        }
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
        mGson = new Gson();

        // Only the left box gets a click listener, and onClick handles only that box's id.
        title_left_rl.setOnClickListener(this);
        //刷新小圈圈颜色
        mRefreshlayout.setPrimaryColorsId(R.color.main_color);
        //刷新Header
        mRefreshlayout.setRefreshHeader(new BezierCircleHeader(this));
        //加载Footer
        mRefreshlayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Load-more must be enabled, or the footer never calls onLoadmore.
        mRefreshlayout.setEnableLoadmore(true);
        //设置下拉刷新监听
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                req_PackListData(TAG_Refresh);
            }
        });
        //设置上拉加载监听
        mRefreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                req_PackListData(TAG_Loadmore);
            }
        });
        // The adapter receives this very list instance, so later clear and addAll calls on mList
        // change the adapter's data directly.
        mList = new ArrayList<>();
        packListAdapter = new PackListAdapter(this,mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setAdapter(packListAdapter);
    }
    //请求项目列表
    private void req_PackListData(final int mTag){
        Log.e("PackListActivity测试","前前"+SharedPreferencesUtils.getInt(this,"userid",0)+"//"+ServiceUrl.PACKSLIST+"//"+mCate+"//"+mPage);
        //页数
        int qPage = 0;
        // Refresh always asks for page 1. Load-more asks for mPage+1: with mPage at 2 it sends
        // page 3. Any other tag sends 0. mPage itself only advances in dealData after a response
        // arrives.
        if (mTag == TAG_Refresh){
            qPage = 1;
        }else if (mTag == TAG_Loadmore){
            qPage = mPage+1;
        }
        // NO_CACHE makes every call go to the network. The tag groups these requests under one
        // OkGo tag.
        OkGo.<String>post(ServiceUrl.PACKSLIST)
                .cacheMode(CacheMode.NO_CACHE) //listData没有缓存
                .tag("packlistPost")
                .params("user_id", SharedPreferencesUtils.getInt(this,"userid",0))
                .params("cate", mCate)//参数：1-精品，2-微课
                .params("page", qPage)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        mLoading.show();
                        Log.e("PackListActivity测试","啦啦"+mCate);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("请求测试","onSuccess"+response.body());
                        // An empty body is only logged, and the list keeps its current contents.
                        if (!TextUtils.isEmpty(response.body())){
                            dealData(response.body(),mTag);
                        }else {
                            Log.e("PackListActivity","PackListRequest失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // After an error the page counter returns to 1, so the next load-more asks
                        // for page 2.
                        mPage = 1;
                        mLoading.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error. The dialog and both the refresh
                        // and load-more indicators are finished whatever mTag was.
                        mLoading.dismiss();
                        mLoading.dismiss();
                        mRefreshlayout.finishRefresh();
                        mRefreshlayout.finishLoadmore();
                    }
                });
    }
    //解析获取的数据
    private void dealData(String result, int mTag) {
        // Gson maps the body onto Pack_List_Info; a body that is not valid JSON makes fromJson
        // throw JsonSyntaxException inside onSuccess.
        Pack_List_Info mData = mGson.fromJson(result,Pack_List_Info.class);
        // A response counts as successful if the message equals the literal success text or the
        // success flag is set; otherwise nothing changes.
        if (TextUtils.equals("成功",mData.getMessage()) || mData.isSuccess()){
            //转换成功
            if (mData.getDataan() != null){
                Log.e("packlist测试",mData.getDataan().toString());
            }
            // Refresh replaces the list, but a null data array leaves the old items in place. Only
            // a non-empty result also resets mPage to 1. In every successful case updateResource
            // then redraws the list.
            if (mTag == TAG_Refresh){
                //表明刷新
                if (mData.getDataan() != null){
                    //获取的数据
                    if (mData.getDataan().size() == 0){
                        mList.clear();
                        mList.addAll(mData.getDataan());
                    }else {
                        mList.clear();
                        mList.addAll(mData.getDataan());
                        mPage = 1;
                    }

                }

            }else if (mTag == TAG_Loadmore){
                //表明加载
                if (mData.getDataan() != null){
                    // Load-more appends the rows and advances mPage by one whenever the data is
                    // non-null, even if it is empty. For example, mPage 2 with 10 new rows gives a
                    // list 10 items longer and mPage 3.
                    mList.addAll(mData.getDataan());
                    mPage ++;
                }

            }
            //刷新列表
            packListAdapter.updateResource(mList);
        }

    }

    @Override
    public void onClick(View view) {
        // The back box closes this screen.
        switch (view.getId()){
            case R.id.pack_list_left_rl:
                finish();
                break;
        }

    }
}
