/*
 * Shows the signed-in user's classmates as a four-column grid, fills it from a paged POST request,
 * and lets the user search the results locally. Each successful page is saved to a local
 * StudentMess table, and the search box queries that table by name. Network callbacks and the text
 * watcher never touch the adapter themselves; they post message 0x173 or 0x174 to the Handler,
 * which refreshes or rebuilds it. Tapping a grid item opens a RongIM private chat. req_time is the
 * next page number to request; it is shared by the request parameters, the save step and the
 * refresh listener.
 */
package com.dallevik.nongdan.ui.pages.myclassmate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.dallevik.nongdan.MoreMateActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.dao.StudentMessDao;
import com.dallevik.nongdan.ui.pages.myclassmate.adapters.MyClassMateAdapter;
import com.dallevik.nongdan.ui.pages.myclassmate.beans.MyClassMateInfo;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的同学
 */
public class MyClassmateActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout myclassmate_titlebar_rl, myclassmate_ll_left_top;
    private LinearLayout myclassmate_ll_right_top, myclassmate_search_ll;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private MyClassMateAdapter myClassMateAdapter;
    private MyClassMateInfo myClassMateInfo;
    private List<StudentMess> myClassMates;
    private ImageView left_top;
    private TextView right_top, myclassmate_title_tv;
    private EditText et_search;
    private ImageView mcm_search_iv;
    private LinearLayout nodata_ll;
    private int req_time = 1;
    private List<StudentMess> likes;
    private StudentMessDao studentMessDao;
    /**
     * Message 0x173 follows a successful fetch. Clearing the search box there makes the text
     * watcher run its empty-text branch, which loads every stored row into likes and posts 0x174.
     * As a result, the grid ends up showing the whole table, not only the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x173) {
                myClassMateAdapter.notifyDataSetChanged();
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                et_search.setText("");
            } else if (msg.what == 0x174) {
                // 0x174 replaces the adapter with one backed by likes, the latest search or
                // load-all result, so the grid shows exactly that list.
                myClassMateAdapter = null;
                myClassMateAdapter = new MyClassMateAdapter(MyClassmateActivity.this, likes);
                myClassMateAdapter.notifyDataSetChanged();
                mPullLoadMoreRecyclerView.setAdapter(myClassMateAdapter);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // The click listener is attached only to adapters built here, so items in the
                // adapter created in initView do not respond to taps.
                myClassMateAdapter.setOnItemClickListener(new MyClassMateAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (RongIM.getInstance() != null) {
                            // The stored userid, or 0 if none is stored, is compared as text with
                            // the item's id, so tapping one's own entry opens no chat.
                            if (!TextUtils.equals(likes.get(position).getId(), "" + SharedPreferencesUtils.getInt(MyClassmateActivity.this, "userid", 0))) {
                                RongIM.getInstance().startPrivateChat(MyClassmateActivity.this, likes.get(position).getId(), likes.get(position).getUser_name());
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclassmate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //控件实例化
        fbi();
        resetViewSize();
        initView();
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            //Post请求获取同学列表
            myMates_Post();
        }
    }

    public void myMates_Post() {
        // The endpoint is the shared base and API prefix plus a fixed path, sent as a POST with
        // form parameters from getParams.
        String myMatesURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "cohortstudentall";
        StringRequest allmates_post_req = new StringRequest(Request.Method.POST, myMatesURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("我的同学:Post", "请求成功" + response);
                Gson gson = new Gson();
                myClassMateInfo = null;
                myClassMateInfo = gson.fromJson(response, MyClassMateInfo.class);
                // A response counts as successful only when both the message text equals the fixed
                // success string and the success flag is true. Anything else shows a toast and
                // leaves the list and page number unchanged.
                if ("成功".equals(myClassMateInfo.getMessage()) && myClassMateInfo.isSuccess() == true) {
                    //存储服务器返回的数据至数据库
                    saveData_UpdataUI();
                    handler.sendEmptyMessage(0x173);
                } else {
                    ToastUtils.showSafeTost(MyClassmateActivity.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("我的同学:Post", "请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The user id and page number are read when Volley builds the request body, so a
                // req_time changed before sending is the value that gets used.
                map.put("user_id", "" + SharedPreferencesUtils.getInt(MyClassmateActivity.this, "userid", 0));
                map.put("page", "" + req_time);//请求页码
                return map;
            }
        };
        // The tag lets the queue cancel this request by name.
        allmates_post_req.setTag("mymatesPost");
        App.getHttpQueue().add(allmates_post_req);
    }

    /**
     * Worked example: page 1 returns 20 rows, which go into myClassMates and the table, and
     * req_time becomes 2. Load-more then fetches page 2, whose rows go only into the table, and
     * req_time becomes 3. An empty page hides the grid, shows the no-data layout and resets
     * req_time to 1, so the next load-more starts again from page 1.
     */
    private void saveData_UpdataUI() {
        studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
        // Inside this branch the page is non-empty, so the grid is made visible and the no-data
        // view hidden.
        if (myClassMateInfo.getDataan() != null && !myClassMateInfo.getDataan().isEmpty()) {
            //仅第一页加入列表
            if (req_time == 1) {
                myClassMates.addAll(myClassMateInfo.getDataan());
            }
            req_time++;
            // insertOrReplace keeps one row per key, so re-fetching a page overwrites existing
            // rows instead of duplicating them.
            studentMessDao.insertOrReplaceInTx(myClassMateInfo.getDataan());
            if (myClassMateInfo.getDataan() != null) {
                if (!(myClassMateInfo.getDataan().size() == 0)) {
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    nodata_ll.setVisibility(View.GONE);
                } else {
                    mPullLoadMoreRecyclerView.setVisibility(View.INVISIBLE);
                    nodata_ll.setVisibility(View.VISIBLE);
                }
            } else {
                mPullLoadMoreRecyclerView.setVisibility(View.INVISIBLE);
                nodata_ll.setVisibility(View.VISIBLE);
            }
        } else {
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            nodata_ll.setVisibility(View.VISIBLE);
            req_time = 1;
        }
    }

    private void initView() {
        // The DAO must be set here because the text watcher may query it before any response has
        // arrived.
        studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
        myclassmate_ll_left_top.setOnClickListener(this);
        myclassmate_ll_right_top.setOnClickListener(this);
        mPullLoadMoreRecyclerView.setGridLayout(4);
        //设置隐藏和显示下拉刷新的View颜色
        mPullLoadMoreRecyclerView.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_blue_dark, android.R.color.holo_green_dark);
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        //实现数据展示
        myClassMates = new ArrayList<>();
        myClassMateAdapter = new MyClassMateAdapter(this, myClassMates);
        mPullLoadMoreRecyclerView.setAdapter(myClassMateAdapter);
        //实现数据加载
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The page number is reset and both the shown list and the last response's list
                // are emptied before the new request, so a refresh starts again from page 1 and
                // does not append to old data.
                req_time = 1;//重置请求页码
                //清空集合
                myClassMates.clear();
                if (myClassMateInfo != null && myClassMateInfo.getDataan() != null) {
                    myClassMateInfo.getDataan().clear();
                }
                myMates_Post();
            }

            @Override
            public void onLoadMore() {
                myMates_Post();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked example: typing "Li" queries User_name LIKE "%Li%", and the matching rows
                // become likes. A lone "%" is skipped, and so is any input while offline; in those
                // cases likes keeps its previous value and is still posted for display.
                String s_search = s.toString().trim();
                if (!TextUtils.isEmpty(s_search)) {
                    //输入框中有搜索内容
                    mcm_search_iv.setVisibility(View.INVISIBLE);
                    if (NetUtil.getNetWorkType(MyClassmateActivity.this) == NetUtil.NETWORK_NONE) {
                        Toast.makeText(MyClassmateActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.equals(s_search, "%")) {//非歧义成分的搜索
                            likes = studentMessDao.queryBuilder()
                                    .where(StudentMessDao.Properties.User_name.like("%" + s_search + "%")).list();
                        }
                    }
                } else {
                    //搜索内容被删除或者为空默认显示所有
                    mcm_search_iv.setVisibility(View.VISIBLE);
                    // An empty box lists every stored row, the same path that 0x173 triggers by
                    // clearing the text.
                    likes = studentMessDao.loadAll();
                }
                handler.sendEmptyMessage(0x174);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void fbi() {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.myclassmate_rv);
        et_search = (EditText) findViewById(R.id.myclassmate_et_search);
        left_top = (ImageView) findViewById(R.id.myclassmate_iv_left_top);
        right_top = (TextView) findViewById(R.id.myclassmate_tv_right_top);
        myclassmate_titlebar_rl = (RelativeLayout) findViewById(R.id.myclassmate_titlebar_rl);
        myclassmate_ll_left_top = (RelativeLayout) findViewById(R.id.myclassmate_ll_left_top);
        myclassmate_ll_right_top = (LinearLayout) findViewById(R.id.myclassmate_ll_right_top);
        myclassmate_title_tv = (TextView) findViewById(R.id.myclassmate_title_tv);
        myclassmate_search_ll = (LinearLayout) findViewById(R.id.myclassmate_search_ll);
        mcm_search_iv = (ImageView) findViewById(R.id.mcm_search_iv);
        nodata_ll = (LinearLayout) findViewById(R.id.mycm_nodata_ll);
    }

    private void resetViewSize() {
        // Sizes are given in design units and converted by ScreenUtils.toPx, so the bars, buttons
        // and text scale with the screen.
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) myclassmate_titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) myclassmate_ll_left_top.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) myclassmate_ll_right_top.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_iv = (RelativeLayout.LayoutParams) left_top.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);
        right_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        myclassmate_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
        LinearLayout.LayoutParams lp_search_ll = (LinearLayout.LayoutParams) myclassmate_search_ll.getLayoutParams();
        lp_search_ll.height = ScreenUtils.toPx(95);
        et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        //无数据布局
        RelativeLayout.LayoutParams lp_nodata = (RelativeLayout.LayoutParams) nodata_ll.getLayoutParams();
        // The no-data box is sized from the screen height using integer arithmetic. For a height
        // of 1920, the width is 1920*5/12 = 800, and the height is 1920*4/5 = 1536, then 1536*5/12
        // = 640.
        lp_nodata.width = ScreenUtils.getSHeight() * 5 / 12;
        lp_nodata.height = ScreenUtils.getSHeight() * 4 / 5 * 5 / 12;
        lp_nodata.topMargin = ScreenUtils.toPx(400);
    }

    @Override
    public void onClick(View v) {
        // The left title button closes the screen. The right one opens MoreMateActivity without
        // passing any extras.
        switch (v.getId()) {
            case R.id.myclassmate_ll_left_top:
                finish();
                break;
            case R.id.myclassmate_ll_right_top:
                Intent moreMateIntent = new Intent(MyClassmateActivity.this, MoreMateActivity.class);
                startActivity(moreMateIntent);
                break;
            default:
                break;
        }
    }
}
