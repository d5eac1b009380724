/*
 * Shows the students of one course in a paged four-column grid and lets the user search them by
 * name; tapping a student opens a RongIM private chat. onCreate reads the course name and id
 * first, because the title and every request use them, then binds and resizes views, builds the
 * lists and adapter, and requests page 1. Three lists share state: mAllData collects every loaded
 * page, mLikeData keeps the last search hits, and mData is the list the adapter shows, refilled in
 * place from one of the other two. Both requests go through the app's Volley queue and are parsed
 * into ACourseInfo with Gson.
 */
package com.dallevik.nongdan.ui.pages.acourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmenia.xrecyclerview.XRecyclerView;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.ui.pages.acourse.beans.ACourseInfo;
import com.dallevik.nongdan.ui.pages.myclassmate.adapters.MyClassMateAdapter;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程版
 */

public class ACourseActivity2 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private String courseid;
    private ImageView left_top;
    private MyClassMateAdapter aCourseAdapter;
    /**
     * Every student loaded so far across pages, in arrival order.
     */
    private List<StudentMess> mAllData;
    private TextView right_top;
    private XRecyclerView xrv;
    /**
     * The next page to request for the full list. It starts at 1 and grows by one on each
     * successful response, so a load-more asks for the following page.
     */
    private int page = 1;
    /**
     * Sent as the search page number; nothing in this class changes it, so every search asks for
     * page 1.
     */
    private int page_like = 1;
    private List<StudentMess> acourse_likes;
    private String titlename;
    /**
     * The most recently parsed response, shared by both requests and overwritten by whichever one
     * answers last.
     */
    private ACourseInfo aCourseInfo;
    private TextView acourse_title_tv;
    private LinearLayout acourse_ll_left_top;
    /**
     * The list rendered by the adapter. It is changed with clear and addAll rather than
     * reassigned, so the adapter keeps seeing the same object.
     */
    private List<StudentMess> mData;
    private TextView acourse_tv_search;
    private ImageView acourse_search_iv;
    private RelativeLayout acourse_titlebar_rl;
    private LinearLayout acourse_ll_right_top;
    private LinearLayout acourse_search_ll;
    private LinearLayout acourse_ll_search;
    private EditText et_search;
    private List<StudentMess> mLikeData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The trimmed search text, captured on the button click and sent as user_name when Volley
     * builds the request body.
     */
    private String queryContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acourse2);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getBuddle();
        initViews();
        resetViewSize();
        initView();
        aCourse_Post();
    }

    private void getBuddle() {
        titlename = getIntent().getStringExtra("coursename");
        courseid = getIntent().getStringExtra("course_id");
    }

    private void aCourse_Post() {
        String aCourseURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "courseonestudent";
        StringRequest aCourse_post = new StringRequest(
                Request.Method.POST,
                aCourseURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ACourseActivity2", "请求成功：" + response.toString());
                        Gson gson = new Gson();
                        aCourseInfo = gson.fromJson(response, ACourseInfo.class);
                        // A response counts as successful only when its message equals the
                        // expected success text and its success flag is true; anything else just
                        // shows a toast.
                        if ("成功".equals(aCourseInfo.getMessage()) && aCourseInfo.isSuccess()) {

                            // The page counter advances even when the page carries no students, so
                            // a later load-more asks for the next page anyway.
                            page++;
                            if (aCourseInfo.getDataan() != null&&aCourseInfo.isSuccess()) {
                                // This is element-wise list equality. It is true when mData shows
                                // the full list (both are empty on the first load) and false while
                                // search hits are shown; in that case the new page goes only into
                                // mAllData and appears once the search is cleared. The check must
                                // come before mAllData grows, otherwise the lists would always
                                // differ.
                                if (mData.equals(mAllData)) { // the whole list is shown, not search results
                                    mData.addAll(aCourseInfo.getDataan());
                                }
                                mAllData.addAll(aCourseInfo.getDataan());
                            }
                            upDateUI();
                        } else {
                            ToastUtils.showSafeTost(ACourseActivity2.this,"数据请求失败");
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged and page is not advanced, so the next load-more
                        // asks for the same page again.
                        Log.e("ACourseActivity", "请求错误");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The user id comes from shared preferences, falling back to 0 when none is
                // stored, and is sent as a string.
                map.put("user_id",SharedPreferencesUtils.getInt(ACourseActivity2.this,"userid",0)+"");
                map.put("course_id", courseid);
                // Volley calls getParams when it builds the body, so the page value read here is
                // the one current at send time.
                map.put("page", "" + page);
                return map;
            }
        };
        // The tag groups these requests so they can be cancelled together through the queue's
        // cancelAll(tag).
        aCourse_post.setTag("aCoursePost");
        App.getHttpQueue().add(aCourse_post);

    }
    private void req_Like_Post() {
        String mLikeURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "searchcoursestudent";
        StringRequest mLike_post = new StringRequest(
                Request.Method.POST,
                mLikeURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        aCourseInfo = gson.fromJson(response, ACourseInfo.class);
                        Log.e("相似查询结果", aCourseInfo.toString());
                        if ("成功".equals(aCourseInfo.getMessage()) && aCourseInfo.isSuccess()) {
                            acourse_likes = aCourseInfo.getDataan();
                            // With no hits, mData is restored to the full list and a toast reports
                            // that nobody matched. mLikeData keeps the previous hits.
                            if(acourse_likes==null ||acourse_likes.size()==0){
                                mData.clear();
                                mData.addAll(mAllData);
                                Log.e("数据3", mAllData.size() + ":");
                                upDateUI();

                                ToastUtils.showSafeTost(ACourseActivity2.this, "查无此人");
                            } else {
                                // The hits are copied into mLikeData and then into mData, so mData
                                // holds its own elements rather than the response's list.
                                mLikeData.clear();
                                mLikeData.addAll(acourse_likes);
                                Log.e("相似查询结果1","走这了"+mLikeData.toString());
                                mData.clear();
                                mData.addAll(mLikeData);
                                Log.e("相似查询结果2","走这了"+mData.size());
                                upDateUI();
                            }
                        } else {
                            ToastUtils.showSafeTost(ACourseActivity2.this, "数据请求失败");
                        }

                        // Re-enables the search button that onClick disabled, so only one search
                        // runs at a time. The error listener does the same.
                        acourse_ll_search.setClickable(true);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ACourseActivity相似查询", "请求错误");
                        acourse_ll_search.setClickable(true);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id",SharedPreferencesUtils.getInt(ACourseActivity2.this,"userid",0)+"");
                map.put("course_id", courseid);
                map.put("page", "" + page_like);
                map.put("user_name", queryContent);
                return map;
            }
        };
        mLike_post.setTag("mLikePost");
        App.getHttpQueue().add(mLike_post);
    }

    private void upDateUI() {
        // Volley delivers listeners on the main thread, and runOnUiThread runs the body
        // immediately when it is already there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aCourseAdapter.notifyDataSetChanged();
                // Closes XRecyclerView's loading-more footer after the data change is shown.
                xrv.refreshComplete();
            }
        });
    }

    private void initView() {
        //初始化集合
        mAllData = new ArrayList<>();
        mLikeData = new ArrayList<>();
        mData = new ArrayList<>();
        acourse_title_tv.setText(titlename);
        acourse_ll_left_top.setOnClickListener(this);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down with nothing shown resets paging to page 1 and fetches again.
                // Otherwise no request is made: the full list simply replaces any search hits, so
                // 3 hits over 40 loaded students become the 40 students.
                if(mData==null || mData.size()==0){
                    page=1;
                    aCourse_Post();
                }else{
                    if(mAllData.size()!=0){
                        mData.clear();
                        mData.addAll(mAllData);
                    }
                    upDateUI();
                }
                // The spinner is hidden at once, not when the fetch finishes.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        xrv.setLoadingMoreProgressStyle(7);
        xrv.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        xrv.setLoadingMoreEnabled(true);
        // XRecyclerView's own pull-to-refresh is off because the SwipeRefreshLayout handles
        // pulling down; the recycler view only loads more at the bottom.
        xrv.setPullRefreshEnabled(false);
        xrv.setLoadingListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xrv.setLayoutManager(gridLayoutManager);
        xrv.addItemDecoration(new DividerItemDecoration(ACourseActivity2.this, LinearLayoutManager.VERTICAL));
        xrv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given mData, and every later change reaches the screen by mutating mData
        // and calling notifyDataSetChanged.
        aCourseAdapter = new MyClassMateAdapter(ACourseActivity2.this,mData);
        xrv.setAdapter(aCourseAdapter);
        acourse_ll_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, or leaving only spaces, restores the full list at once and
                // shows the search icon. Typing text only hides the icon; searching waits for the
                // button.
                String s_search = s.toString().trim();
                if (TextUtils.isEmpty(s_search)) {
                    acourse_search_iv.setVisibility(View.VISIBLE);
                    mData.clear();
                    mData.addAll(mAllData);
                    upDateUI();
                } else {
                    acourse_search_iv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        aCourseAdapter.setOnItemClickListener(new MyClassMateAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(ACourseActivity2.this, "学生名字：" + mData.get(position).getUser_name(), Toast.LENGTH_SHORT).show();

                // The chat opens only when the tapped student's id differs from the stored user
                // id, compared as strings. For example, a stored userid of 57 gives "57", which
                // matches an id of "57", so no chat opens with oneself.
                if (RongIM.getInstance() != null && !TextUtils.equals(mData.get(position).getId(),SharedPreferencesUtils.getInt(ACourseActivity2.this,"userid",0)+"")) {
                    RongIM.getInstance().startPrivateChat(ACourseActivity2.this, mData.get(position).getId(), mData.get(position).getUser_name());
                }
            }
        });

    }

    private void initViews() {
        acourse_tv_search = (TextView) findViewById(R.id.acourse_tv_search);
        acourse_ll_search = (LinearLayout) findViewById(R.id.acourse_ll_search);
        xrv = (XRecyclerView) findViewById(R.id.acourse_rv);
        et_search = (EditText) findViewById(R.id.acourse_et_search);
        left_top = (ImageView) findViewById(R.id.acourse_iv_left_top);
        right_top = (TextView) findViewById(R.id.acourse_tv_right_top);
        acourse_titlebar_rl = (RelativeLayout) findViewById(R.id.acourse_titlebar_rl);
        acourse_ll_left_top = (LinearLayout) findViewById(R.id.acourse_ll_left_top);
        acourse_ll_right_top = (LinearLayout) findViewById(R.id.acourse_ll_right_top);
        acourse_title_tv = (TextView) findViewById(R.id.acourse_title_tv);
        acourse_search_ll = (LinearLayout) findViewById(R.id.acourse_search_ll);
        acourse_search_iv = (ImageView) findViewById(R.id.acourse_search_iv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.acourse_srl);
    }

    private void resetViewSize() {
        // These casts rely on each view's parent type in the XML and throw ClassCastException if
        // the layout changes. The sizes are set before the first layout pass.
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) acourse_titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) acourse_ll_left_top.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) acourse_ll_right_top.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) left_top.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);
        right_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        acourse_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
        LinearLayout.LayoutParams lp_search_ll = (LinearLayout.LayoutParams) acourse_search_ll.getLayoutParams();
        lp_search_ll.height = ScreenUtils.toPx(95);
        et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        LinearLayout.LayoutParams lp_rightsearch_ll = (LinearLayout.LayoutParams) acourse_ll_search.getLayoutParams();
        lp_rightsearch_ll.height = ScreenUtils.toPx(125);
        lp_rightsearch_ll.width = ScreenUtils.toPx(125);
        acourse_tv_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acourse_ll_left_top:
                ACourseActivity2.this.finish();
                break;
            case R.id.acourse_ll_search:
                Log.e("数据1", mAllData.size() + ":");
                // Blank or whitespace-only input shows a toast and sends nothing.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays disabled until a search response or error arrives.
                acourse_ll_search.setClickable(false);
                queryContent = et_search.getText().toString().trim();
                req_Like_Post();
                break;
        }
    }

    /**
     * Left empty because pull-to-refresh on the recycler view is disabled; pulling down is handled
     * by the SwipeRefreshLayout listener.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the page stored in page, which was already advanced by the previous success.
        aCourse_Post();
        // This closes the footer as soon as the request is queued, before the page arrives;
        // upDateUI calls refreshComplete again when the data lands.
        xrv.refreshComplete();
    }
}
