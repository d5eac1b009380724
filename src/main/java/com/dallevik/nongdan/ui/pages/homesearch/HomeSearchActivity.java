/*
 * Runs a course search screen: the user types a keyword and presses the keyboard's search key, or
 * pulls down to refresh, and both paths go through searchData and req_HomeSearch. Each request
 * posts the keyword under "search" to ServiceUrl.HOMESEARCH. Gson parses the reply into
 * HomeSearchInfo, and dealData writes the courses into mList. mList is the same list instance
 * handed to HomeSearchAdapter, so clearing and refilling it, then calling updateResource, redraws
 * the rows. Requests carry the tag "homesearch" so onDestroy can cancel any still in flight.
 */
package com.dallevik.nongdan.ui.pages.homesearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.homesearch.adapters.HomeSearchAdapter;
import com.dallevik.nongdan.ui.pages.homesearch.beans.HomeSearchInfo;
import com.dallevik.nongdan.ui.pages.packcourse.beans.PackCourseBean;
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

public class HomeSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar mImmersionBar;
    private SpotsDialog mLoading;
    private Gson mGson;

    private LinearLayout title_bar;
    private RelativeLayout title_left_rl;
    private ImageView title_left_iv;
    private RelativeLayout title_right_rl;
    private ImageView title_right_iv;
    private LinearLayout home_top_mid_ll;
    private ImageView home_top_mid_left_search_iv;
    private EditText home_top_mid_right_search_et;
    private SmartRefreshLayout mRefreshlayout;
    private RecyclerView mRv;
    private HomeSearchAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so every change made here is what the RecyclerView shows
     * after the next notify.
     */
    private List<PackCourseBean> mList;
    /**
     * Passed through the request callback to dealData; only this value makes dealData replace the
     * list contents.
     */
    private final int TAG_Refresh=1;
    private final int TAG_Loadmore=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call stays above setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.main_color).init();
        setContentView(R.layout.activity_home_search);
        // fbi must run first, because resetViewSize, initView and addInputListener all dereference
        // the view fields it fills.
        fbi();
        resetViewSize();
        initView();
        addInputListener();
    }

    private void fbi() {
        title_bar = (LinearLayout) findViewById(R.id.homesearch_titlebar_ll);
        title_left_rl = (RelativeLayout) findViewById(R.id.homesearch_left_rl);
        title_left_iv = (ImageView) findViewById(R.id.homesearch_left_iv);
        title_right_rl = (RelativeLayout) findViewById(R.id.homesearch_right_rl);
        title_right_iv = (ImageView) findViewById(R.id.homesearch_right_iv);
        home_top_mid_ll = (LinearLayout) findViewById(R.id.homesearch_top_mid_ll);
        home_top_mid_left_search_iv = (ImageView) findViewById(R.id.homesearch_top_mid_left_search_iv);
        home_top_mid_right_search_et = (EditText) findViewById(R.id.homesearch_top_mid_right_search_et);
        mRefreshlayout = (SmartRefreshLayout) findViewById(R.id.homesearch_refreshlayout);
        mRv = (RecyclerView) findViewById(R.id.homesearch_rv);
    }

    /**
     * Overrides XML sizes with values from ScreenUtils.toPx. The edits are made in place on the
     * existing LayoutParams before the first layout pass, so they take effect without
     * requestLayout. Each cast fixes the parent type: for example, title_left_rl must sit in a
     * LinearLayout or this throws ClassCastException.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar= (LinearLayout.LayoutParams) title_bar.getLayoutParams();
        lp_titlebar.height= ScreenUtils.toPx(125);
        lp_titlebar.width= LinearLayout.LayoutParams.MATCH_PARENT;
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_color));

        LinearLayout.LayoutParams lp_leftrl= (LinearLayout.LayoutParams) title_left_rl.getLayoutParams();
        lp_leftrl.height= ScreenUtils.toPx(125);
        lp_leftrl.width= ScreenUtils.toPx(125);

        LinearLayout.LayoutParams lp_rightrl= (LinearLayout.LayoutParams) title_right_rl.getLayoutParams();
        lp_rightrl.height= ScreenUtils.toPx(125);
        lp_rightrl.width= ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_top_left= (RelativeLayout.LayoutParams) title_left_iv.getLayoutParams();
        lp_top_left.width= ScreenUtils.toPx(29);
        lp_top_left.height= ScreenUtils.toPx(48);

        RelativeLayout.LayoutParams lp_top_right= (RelativeLayout.LayoutParams) title_right_iv.getLayoutParams();
        lp_top_right.width= ScreenUtils.toPx(45);
        lp_top_right.height= ScreenUtils.toPx(48);

        LinearLayout.LayoutParams lp_search_ll= (LinearLayout.LayoutParams) home_top_mid_ll.getLayoutParams();
        lp_search_ll.topMargin= ScreenUtils.toPx(10);
        lp_search_ll.bottomMargin= ScreenUtils.toPx(10);
        lp_search_ll.leftMargin= ScreenUtils.toPx(15);
        lp_search_ll.rightMargin= ScreenUtils.toPx(15);

        LinearLayout.LayoutParams lp_search__iv= (LinearLayout.LayoutParams) home_top_mid_left_search_iv.getLayoutParams();
        lp_search__iv.height= ScreenUtils.toPx(45);
        lp_search__iv.width= ScreenUtils.toPx(45);

        // COMPLEX_UNIT_PX makes the text size use the same converted pixel value as the view
        // sizes, instead of being read as sp.
        home_top_mid_right_search_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
    }

    private void initView() {
        // Created here, before any search can start, because both searchData paths show and
        // dismiss this dialog.
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
        mGson = new Gson();
        title_left_rl.setOnClickListener(this);
        mRefreshlayout.setPrimaryColorsId(R.color.main_color);//全局设置主题颜色
        mRefreshlayout.setRefreshHeader(new BezierCircleHeader(this));
        mRefreshlayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshlayout.setEnableLoadmore(true);
        // Pull-to-refresh re-runs the search with the current trimmed text, and unlike the
        // keyboard path it does not skip an empty string.
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                searchData(home_top_mid_right_search_et.getText().toString().trim(),TAG_Refresh);
            }
        });
        mRefreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1000);
            }
        });
        // The list must exist before the adapter is built, since the adapter keeps this exact
        // reference.
        mList = new ArrayList<>();
        mAdapter = new HomeSearchAdapter(this, mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setAdapter(mAdapter);
    }

    /**
     * With no network the request is never sent, so onFinish never runs. finishRefresh is called
     * here instead, to stop the header's spinner.
     */
    private void searchData(String searchSource,int mTag) {
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                mRefreshlayout.finishRefresh();
        } else {
            req_HomeSearch(searchSource,mTag);
        }
    }

    /**
     * mTag is final so the anonymous callback can pass it on to dealData once the response
     * arrives.
     */
    private void req_HomeSearch(String searchSource, final int mTag) {
        mLoading.show();
        OkGo.<String>post(ServiceUrl.HOMESEARCH).tag("homesearch")
                .params("search", searchSource)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body is only logged, and the list and adapter stay as they
                        // were.
                        if (!TextUtils.isEmpty(response.body()))
                            dealData(response.body(),mTag);
                        else
                            Log.e("HomeSearchActivity", "req_HomeSearch失败");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mLoading.dismiss();
                    }

                    // onFinish runs after both success and error. It closes the dialog and ends
                    // both the refresh and load-more animations, whichever one started the
                    // request.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mLoading.dismiss();
                        mLoading.dismiss();
                        mRefreshlayout.finishRefresh();
                        mRefreshlayout.finishLoadmore();
                    }
                });
    }

    /**
     * Gson.fromJson throws JsonSyntaxException if the body is not valid JSON for HomeSearchInfo.
     */
    private void dealData(String result,int mTag) {
        HomeSearchInfo packData = mGson.fromJson(result, HomeSearchInfo.class);
        // Either condition is enough: a message equal to "成功" or a true success flag. If both
        // fail, the list and adapter are left untouched.
        if (TextUtils.equals("成功", packData.getMessage()) || packData.isSuccess()){
            if (mTag==TAG_Refresh){
                // Clearing before adding makes a refresh replace the old results. If getDataan is
                // null, the list ends up empty and the screen shows no rows.
                mList.clear();
                if (packData.getDataan()!=null)
                    mList.addAll(packData.getDataan());
            }
            // Hands the adapter the list it already holds, so the effect is a full redraw through
            // notifyDataSetChanged.
            mAdapter.updateResource(mList);
        }
    }

    @Override
    public void onClick(View view) {
        // Only title_left_rl registers this listener, so only its id needs a case here.
        switch (view.getId()) {
            case R.id.homesearch_left_rl:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not touch the dialog or views of a
        // destroyed activity.
        OkGo.getInstance().cancelTag("homesearch");
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 添加输入监听事件
     */
    private void addInputListener() {
        home_top_mid_right_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It hides the soft keyboard and
                // searches only when the trimmed text is non-empty. Returning true consumes the
                // action, while false lets other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) home_top_mid_right_search_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(home_top_mid_right_search_et.getText().toString().trim())) {
                        searchData(home_top_mid_right_search_et.getText().toString().trim(),TAG_Refresh);
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
