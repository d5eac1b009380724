/*
 * Shows one post whose JSON arrives in the launching intent, draws it as the header of a
 * pull-to-refresh list, and pages the post's replies from the server beneath it. onCreate must run
 * its steps in order: parse the post, look up views, resize them, build the header and adapter,
 * then request the first page. The replys list is shared with the adapter, so each request appends
 * to it and then notifies the adapter. Sending a reply posts it to the server, broadcasts an
 * EventBus event, clears the list and reloads it from the current time.
 */
package com.dallevik.nongdan.ui.pages.lexuequandetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.bumptech.glide.Glide;
import com.renmenia.xrecyclerview.XRecyclerView;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.event.LexueQuan_Event;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.ui.pages.lexuequan.beans.LexueBean;
import com.dallevik.nongdan.ui.pages.lexuequandetail.adapters.LexueGvAdapter;
import com.dallevik.nongdan.ui.pages.lexuequandetail.adapters.LexueItemReplysAdapter;
import com.dallevik.nongdan.ui.pages.lexuequandetail.beans.LexueQuanReplyInfo;
import com.dallevik.nongdan.ui.pages.lexuequandetail.beans.LexueReplyItemBean;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.TimeUtil;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener: XRecyclerView calls onRefresh and onLoadMore, and clicks on
 * the back area and the send button come to onClick.
 */
public class LexueItemDetailActivity extends AppCompatActivity implements XRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * Chooses the branch in onRefresh; it starts at 0 and the code here only ever assigns 0 to it.
     */
    private int time = 0;
    private ImageView left_top;
    private TextView right_top;
    private LinearLayout ll_left_top;
    private LinearLayout ll_right_top;
    private RelativeLayout titlebar_rl;
    private TextView title_tv;
    private XRecyclerView mRecyclerView;
    private SpotsDialog lexueDetailDialog;
    private LinearLayout reply_ll;
    private EditText reply_et;
    private Button reply_bt;
    /**
     * Post parsed from the intent; its id is sent with both requests and its fields fill the
     * header.
     */
    private LexueBean topData;
    /**
     * The same list instance is handed to replysAdapter, so adding or clearing items here and then
     * calling notifyDataSetChanged is how the list updates.
     */
    private List<LexueReplyItemBean> replys;
    private LexueItemReplysAdapter replysAdapter;

    /**
     * Last reply page parsed from the server; only getDataan() is read from it.
     */
    private LexueQuanReplyInfo cdInfo;
    /**
     * Paging cursor sent as "time": the current time when no replies are loaded, otherwise the
     * smallest time_modified seen so far.
     */
    private long req_time_millon;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexuequan_detail);

        //虚拟键盘和状态栏的占位布置
        Window window = getWindow();
        // Translucent status and navigation bars let content draw behind the system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        // Must run before doView, which reads topData to fill the header.
        getBuddle();

        findViews();

        // Needs the fields assigned by findViews. Sizes set here are used because the views have
        // not been laid out yet.
        resetViewSize();

        doView();

        // replys is still empty at this point, so the first page is requested with the current
        // time as cursor.
        getReply_Post();
    }

    /**
     * Sizes come from ScreenUtils.toPx. Each cast must match the parent layout type in the XML, or
     * a ClassCastException is thrown.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) ll_left_top.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);

        // Casting to LinearLayout params means right_top's parent must be a LinearLayout.
        LinearLayout.LayoutParams lp_topright_ll = (LinearLayout.LayoutParams) right_top.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);

        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) left_top.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);

        // toPx already returns pixels, so the size is given in COMPLEX_UNIT_PX to keep Android
        // from scaling it a second time.
        right_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

        ViewGroup.LayoutParams lp_reply_ll = reply_ll.getLayoutParams();
        lp_reply_ll.height = ScreenUtils.toPx(130);
    }

    /**
     * Gson returns null for a null string, so a missing "itemData" extra leaves topData null and
     * doView then fails on its first use.
     */
    private void getBuddle() {
        //接受帖子详情
        String data = getIntent().getStringExtra("itemData");
        Gson gson = new Gson();
        topData = gson.fromJson(data, LexueBean.class);
    }

    private void doView() {
        //列表回复item数据
        replys = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(7);
        mRecyclerView.setLoadingMoreProgressStyle(7);

        mRecyclerView.setArrowImageView(R.mipmap.doctorhat);



        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        // Passing the content root as parent without attaching it lets the header's root layout
        // attributes be read while XRecyclerView adds it as a header later.
        View header = LayoutInflater.from(this).inflate(R.layout.lexuequan_item_detail_item_head, (ViewGroup) findViewById(android.R.id.content), false);

        TextView head_name = (TextView) header.findViewById(R.id.quandetail_head_name);
        ImageView head_icon = (ImageView) header.findViewById(R.id.quandetail_head_icon);
        TextView head_time = (TextView) header.findViewById(R.id.quandetail_head_time);
        TextView head_content = (TextView) header.findViewById(R.id.quandetail_head_content);
        GridView head_gv_pics = (GridView) header.findViewById(R.id.quandetail_head_grid_pics);


        //查找操作，控件大小设置
        LinearLayout.LayoutParams lp_icon = (LinearLayout.LayoutParams) head_icon.getLayoutParams();
        lp_icon.height = ScreenUtils.toPx(150);
        lp_icon.width = ScreenUtils.toPx(150);
        lp_icon.leftMargin = ScreenUtils.toPx(20);
        lp_icon.rightMargin = ScreenUtils.toPx(20);
        lp_icon.topMargin = ScreenUtils.toPx(20);
        lp_icon.bottomMargin = ScreenUtils.toPx(20);

        LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) head_name.getLayoutParams();
        lp_name.leftMargin = ScreenUtils.toPx(10);
        lp_name.rightMargin = ScreenUtils.toPx(10);
        head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));

        LinearLayout.LayoutParams lp_time = (LinearLayout.LayoutParams) head_time.getLayoutParams();
        lp_time.leftMargin = ScreenUtils.toPx(10);
        lp_time.rightMargin = ScreenUtils.toPx(10);
        head_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(38));

        LinearLayout.LayoutParams lp_content_content = (LinearLayout.LayoutParams) head_content.getLayoutParams();
        lp_content_content.leftMargin = ScreenUtils.toPx(20);
        lp_content_content.rightMargin = ScreenUtils.toPx(20);
        head_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));

        head_gv_pics.setHorizontalSpacing(ScreenUtils.toPx(20));
        head_gv_pics.setVerticalSpacing(ScreenUtils.toPx(20));


        head_name.setText(topData.getUser_name());
        Glide.with(this).
                load(topData.getTxdir() + "/" + topData.getIcon_path()).
                transform(new GlideCircleTransform(this)).
                placeholder(R.mipmap.headportrait).
                error(R.mipmap.headportrait).
                into(head_icon);
        // Appending "000" turns the seconds string into milliseconds, e.g. "1500000000" becomes
        // 1500000000000. Long.parseLong throws if the value is not numeric.
        head_time.setText(new TimeUtil().getDateToString_Type1(Long.parseLong(topData.getTime_modified() + "000")));
        head_content.setText(topData.getContent());

        // A null list and an empty list both hide the grid. An empty list still gets an adapter,
        // and only a non-empty list sets three columns.
        if (topData.getHappystudy_icon() != null){
            head_gv_pics.setVisibility(View.VISIBLE);
            if (topData.getHappystudy_icon().size() == 0) {
                head_gv_pics.setVisibility(View.GONE);
            } else {
                head_gv_pics.setNumColumns(3);
            }

            LexueGvAdapter picsGVadapter = new LexueGvAdapter(this, topData.getDir(), topData.getHappystudy_icon());
            head_gv_pics.setAdapter(picsGVadapter);
        }else {
            head_gv_pics.setVisibility(View.GONE);
        }

        // The header is added before setAdapter so it sits above the reply rows.
        mRecyclerView.addHeaderView(header);

        mRecyclerView.setLoadingListener(this);

        // The adapter wraps the still-empty replys list that getReply_Post fills later.
        replysAdapter = new LexueItemReplysAdapter(this, replys);
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setAdapter(replysAdapter);

        //监听设置
        reply_bt.setOnClickListener(this);
        ll_left_top.setOnClickListener(this);

    }

    private void findViews() {
        lexueDetailDialog = new SpotsDialog(this, R.style.mySpotDialog);
        left_top = (ImageView) findViewById(R.id.quandetail_iv_left_top);
        right_top = (TextView) findViewById(R.id.quandetail_tv_right_top);
        titlebar_rl = (RelativeLayout) findViewById(R.id.quandetail_titlebar_rl);

        ll_left_top = (LinearLayout) findViewById(R.id.quandetail_ll_left_top);
        ll_right_top = (LinearLayout) findViewById(R.id.quandetail_ll_right_top);
        title_tv = (TextView) findViewById(R.id.quandetail_title_tv);
        mRecyclerView = (XRecyclerView) findViewById(R.id.quandetail_recyclerview);

        reply_ll = (LinearLayout) findViewById(R.id.quandetail_reply_ll);

        reply_et = (EditText) findViewById(R.id.quandetail_reply_et);
        reply_bt = (Button) findViewById(R.id.quandetail_reply_bt);


    }

    @Override
    public void onRefresh() {
        // Since time stays 0, a pull-to-refresh only redraws the current items on the next
        // main-loop pass and sends no request.
        if (time == 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    replysAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }
            });
        } else {
            // This branch refetches from the current time only when nothing is loaded. Otherwise
            // it just redraws, like the first branch.
            if (replys == null || replys.size() == 0) {
                time = 0;
                getReply_Post();
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        replysAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        }
        // Ends the refresh indicator at once, before the posted runnable runs or any refetch
        // returns.
        mRecyclerView.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // Loads the next older page; getReply_Post moves the cursor to the oldest reply already
        // loaded.
        getReply_Post();
    }


    /**
     * Each non-empty response is appended to the end of replys. The cursor is computed here, but
     * it is read only later, when Volley builds the request body.
     */
    private void getReply_Post() {
        //加载对话框显示
        lexueDetailDialog.show();


        //取已有回复中最早的时间，没有回复时取当前时间
        if (replys == null || replys.size() == 0) {
            req_time_millon = System.currentTimeMillis();
        } else {
            // The scan starts from the cursor's previous value, so the cursor can only move down.
            // Example: cursor 400 and replies at 300, 200 and 250 give 200. Once replys is cleared
            // the branch above resets it to now.
            for (int i = 0; i < replys.size(); i++) {
                // Long.parseLong throws on a non-numeric time_modified.
                if (Long.parseLong(replys.get(i).getTime_modified()) < req_time_millon) {
                    req_time_millon = Long.parseLong(replys.get(i).getTime_modified());
                }
            }
        }

        String lxq_reply_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "happystudyreplylist";
        StringRequest lxq_detail_post = new StringRequest(Request.Method.POST, lxq_reply_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LexueItemDetailActivity", "请求结果" + response);

                //请求服务器成功的回复
                Gson gson = new Gson();
                if (response != null) {
                    cdInfo = gson.fromJson(response, LexueQuanReplyInfo.class);
                    // A non-empty page is added after the rows already shown. An empty or missing
                    // list means there is nothing older, so the user sees a toast and the
                    // load-more footer is stopped.
                    if (cdInfo.getDataan() != null && cdInfo.getDataan().size() != 0) {
                        replys.addAll(cdInfo.getDataan());
                        initView();
                    } else {
                        Toast.makeText(LexueItemDetailActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        mRecyclerView.loadMoreComplete();
                    }
                }

                // Closes the dialog whether or not any rows came back.
                lexueDetailDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LexueItemDetailActivity", "请求错误");
                Toast.makeText(LexueItemDetailActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
                // Ends the load-more footer so it does not keep spinning after a failed request.
                mRecyclerView.loadMoreComplete();
                lexueDetailDialog.dismiss();
            }
        }) {
            //重写getParams()方法加入请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", SharedPreferencesUtils.getInt(LexueItemDetailActivity.this, "userid", 0) + "");

                map.put("time", req_time_millon + "");

                map.put("happystudy_id", topData.getId());

                return map;
            }
        };
        // The same tag is used for the add-reply request, so cancelling by tag on the queue hits
        // both.
        lxq_detail_post.setTag("lxqdetailPost");
        App.getHttpQueue().add(lxq_detail_post);

    }

    /**
     * Called after rows are appended; it redraws them and ends the load-more footer.
     */
    private void initView() {
        replysAdapter.notifyDataSetChanged();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quandetail_ll_left_top:
                finish();
                break;
            case R.id.quandetail_reply_bt:
                //输入法隐藏
                InputMethodManager imm = (InputMethodManager) reply_bt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the text is checked, so it closes even when the
                // input is empty.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(reply_et.getApplicationWindowToken(), 0);
                    reply_et.clearFocus();
                }


                // TextUtils.isEmpty checks only the length, so text made only of spaces is still
                // sent.
                if (!TextUtils.isEmpty(reply_et.getText().toString())) {

                    //网络检测
                    if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                        Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                    } else {
                        //添加回复，到服务器
                        addReplyToServer(reply_et.getText().toString());
                        // The box is cleared right after the request is queued, before the server
                        // replies.
                        reply_et.setText("");
                    }

                } else {
                    Toast.makeText(this, "不能回复空数据", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * replydata is final so the anonymous getParams can read it when the body is built.
     */
    private void addReplyToServer(final String replydata) {
        //加载对话框显示
        lexueDetailDialog.show();


        //向网络请求数据

        String lxq_reply_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "happystudyreplyadd";
        StringRequest lxq_detail_post = new StringRequest(Request.Method.POST, lxq_reply_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LexueItemDetailActivity", "添加回复请求结果" + response);

                //请求服务器成功的回复
                Gson gson = new Gson();
                if (response != null) {
                    EasyMessage addReplyMes = gson.fromJson(response, EasyMessage.class);
                    // Success needs both the exact message "成功" and the success flag.
                    if (TextUtils.equals("成功", addReplyMes.getMessage()) && addReplyMes.isSuccess()) {
                        // Tells subscribers which post got a new reply. Integer.parseInt throws if
                        // the id is not numeric.
                        EventBus.getDefault().post(new LexueQuan_Event("successdiscuss", Integer.parseInt(topData.getId())));

                        // Clearing first makes getReply_Post start again from the current time, so
                        // the reloaded page includes the new reply.
                        replys.clear();
                        getReply_Post();
                    } else {
                        Toast.makeText(LexueItemDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                    }

                }
                // Dismisses only when the dialog is still showing.
                if (lexueDetailDialog.isShowing()) {
                    lexueDetailDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LexueItemDetailActivity", "请求错误");

                // A failed send only logs and closes the dialog; no toast is shown.
                lexueDetailDialog.dismiss();
            }
        }) {
            //重写getParams()方法加入请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", SharedPreferencesUtils.getInt(LexueItemDetailActivity.this, "userid", 0) + "");

                map.put("content", replydata);

                map.put("happystudy_id", topData.getId());

                return map;
            }
        };
        // Shares its tag with the reply-list request.
        lxq_detail_post.setTag("lxqdetailPost");
        App.getHttpQueue().add(lxq_detail_post);

    }
}
