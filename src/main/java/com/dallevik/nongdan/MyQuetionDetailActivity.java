/*
 * Shows one question, passed in as JSON through the intent, above a pull-to-refresh list of its
 * replies, and lets the user post a new reply from the bottom bar. onCreate reads the extras,
 * binds and sizes the views, builds the header and adapter, then shows the loading dialog and
 * requests the first page with req_time "0". Each page request sends debate_id and req_time as
 * time_limit; a non-empty page is appended to mData and moves req_time to the create time of its
 * last reply, so the next load-more continues from there. A successful post appends a locally
 * built reply to the same mData, and updataUI redraws the list and closes every loading indicator.
 */
package com.dallevik.nongdan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dallevik.nongdan.adapters.MyQuetionDetailXRVAdapter;
import com.dallevik.nongdan.beans.MyQDetailInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks (back, cancel, submit) and the XRecyclerView refresh and load-more
 * callbacks.
 */
public class MyQuetionDetailActivity extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener
{
    private ImageView top_iv_back;
    private RelativeLayout titlebar_rl;
    private RelativeLayout topleft_ll;
    private TextView title_tv;
    private XRecyclerView xrv;
    private EditText bottom_edit_et;
    private LinearLayout bottom_cancel_ll;
    private TextView bottom_cancel_tv;
    private LinearLayout bottom_submit_ll;
    private TextView bottom_submit_tv;
    private List<QaItemSonBean> mData;
    private MyQuetionDetailXRVAdapter mAdapter;
    private String debate_id;
    private QaItemFatherBean quetion;
    private String quetionJson;
    private Intent mIntent;
    /**
     * Sent as time_limit with every page request; it changes after a non-empty page, a successful
     * post, or a refresh on an empty list.
     */
    private String req_time = "0";
    private InputMethodManager imm;
    private SpotsDialog loadingDialog;
    /**
     * Set false in replyDebate and back to true in both callbacks; while false, submit taps are
     * silently ignored.
     */
    private boolean isSubmitFinished = true; // 是否上一次的 新增回答 的 请求完毕

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mq_detail);

        //透明状态栏，覆盖在布局上
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航，覆盖在布局上
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // initView reads quetion for the header, so the extras must be parsed before it runs.
        getBuddle();
        // resetViewSize and initView cast and use the views bound here, so fbi must come first.
        fbi();
        resetViewSize();
        initView();
        // loadingDialog is created in initView, so it can only be shown after it; updataUI
        // dismisses it on every request outcome.
        loadingDialog.show();
        req_Post();
    }

    private void initView()
    {
        // The first page request sends time_limit "0".
        req_time = "0";
        loadingDialog = new SpotsDialog(this, R.style.mySpotDialog);
        mData = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayout.VERTICAL);
        xrv.setLayoutManager(layoutManager);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreProgressStyle(7);

        xrv.setArrowImageView(R.mipmap.doctorhat);
        xrv.setPullRefreshEnabled(true);
        xrv.setLoadingMoreEnabled(true);

        // Head
        View header = LayoutInflater.from(this).inflate(R.layout.myquetiondetail_head, (ViewGroup) findViewById(android.R.id.content), false);

        TextView head_content = (TextView) header.findViewById(R.id.myq_detail_head_content);
        TextView head_name = (TextView) header.findViewById(R.id.myq_detail_head_name);
        TextView head_time = (TextView) header.findViewById(R.id.myq_detail_head_time);

        // RV Head TV Content
        LinearLayout.LayoutParams lp_content_content = (LinearLayout.LayoutParams) head_content.getLayoutParams();
        lp_content_content.leftMargin = ScreenUtils.toPx(20);
        lp_content_content.rightMargin = ScreenUtils.toPx(20);

        head_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
        // RV Head TV Name
        LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams) head_name.getLayoutParams();
        lp_name.leftMargin = ScreenUtils.toPx(10);
        lp_name.rightMargin = ScreenUtils.toPx(10);

        head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));
        // RV Head TV Time
        LinearLayout.LayoutParams lp_time = (LinearLayout.LayoutParams) head_time.getLayoutParams();
        lp_time.leftMargin = ScreenUtils.toPx(10);
        lp_time.rightMargin = ScreenUtils.toPx(10);

        head_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));

        head_content.setText(quetion.getDescription());
        head_name.setText(quetion.getUser_name());
        head_time.setText(quetion.getCreate_time());

        xrv.addHeaderView(header);
        xrv.setLoadingListener(this);
        mAdapter = new MyQuetionDetailXRVAdapter(this, mData);
        // The first load comes from req_Post in onCreate, not from a pull refresh.
        xrv.setRefreshing(false);
        xrv.setAdapter(mAdapter);

        bottom_submit_ll.setOnClickListener(this);
        bottom_cancel_ll.setOnClickListener(this);

        // Kept for clearInputState, which hides the keyboard after a post or cancel.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void resetViewSize()
    {
        // Titlebar
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        // Same title bar sizes as NotifyListActivity: bar 125, back area 125 by 125, icon 29 by
        // 48, title text 47, all through toPx.
        lp_titlebar.height = ScreenUtils.toPx(125);

        // Titlebar Topleft LinearLayout
        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) topleft_ll.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);

        // Titlebar LeftTop ImageView Back
        RelativeLayout.LayoutParams lp_topleft_iv = (RelativeLayout.LayoutParams) top_iv_back.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);

        // Titlebar Title TextView Title
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

        // These three sizes are raw pixels, not passed through toPx, so they stay the same on
        // every screen.
        bottom_cancel_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        bottom_submit_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        bottom_edit_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70);


    }

    private void fbi()
    {
        top_iv_back = (ImageView) findViewById(R.id.mq_detail_top_iv_back);

        titlebar_rl = (RelativeLayout) findViewById(R.id.mq_detail_titlebar_rl);

        topleft_ll = (RelativeLayout) findViewById(R.id.mq_detail_topleft_ll);
        title_tv = (TextView) findViewById(R.id.mq_detail_title_tv);

        // The back area is the only title bar view with a click listener; onClick finishes with a
        // result.
        topleft_ll.setOnClickListener(this);

        xrv = (XRecyclerView) findViewById(R.id.mq_detail_xrv);
        bottom_edit_et = (EditText) findViewById(R.id.myqdetail_bottom_edit_et);
        bottom_cancel_ll = (LinearLayout) findViewById(R.id.myqdetail_bottom_cancel_ll);
        bottom_cancel_tv = (TextView) findViewById(R.id.myqdetail_bottom_cancel_tv);
        bottom_submit_ll = (LinearLayout) findViewById(R.id.myqdetail_bottom_submit_ll);
        bottom_submit_tv = (TextView) findViewById(R.id.myqdetail_bottom_submit_tv);
    }

    private void getBuddle()
    {
        // Kept so onClick can hand the same intent back through setResult.
        mIntent = getIntent();
        debate_id = mIntent.getStringExtra("debate_id");
        quetionJson = mIntent.getStringExtra("quetion");
        Gson gson = new Gson();
        quetion = gson.fromJson(quetionJson, QaItemFatherBean.class);
    }

    /**
     * 请求该问答下的回答详情
     */
    private void req_Post()
    {
        // Posts debate_id and time_limit to the debatereplay endpoint; the body is built in
        // getParams below.
        String myQ_detail_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "debatereplay";
        StringRequest myQ_detail_post = new StringRequest(Request.Method.POST, myQ_detail_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Gson gson = new Gson();
                        MyQDetailInfo tempData = gson.fromJson(response, MyQDetailInfo.class);
                        // Success needs both the flag and the message equal to the literal "成功";
                        // anything else shows the failure toast.
                        if (tempData.isSuccess() && TextUtils.equals("成功", tempData.getMessage()))
                        {
                            // An empty or null page leaves req_time unchanged, so the next
                            // load-more sends the same time_limit again.
                            if (tempData.getDataan() == null || tempData.getDataan().size() == 0)
                            {
                                Toast.makeText(MyQuetionDetailActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                mData.addAll(tempData.getDataan());
                                // The last appended reply's create_time becomes the next
                                // time_limit.
                                req_time = mData.get(mData.size() - 1).getCreate_time();
                            }
                            updataUI();
                        }
                        else
                        {
                            Toast.makeText(MyQuetionDetailActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                            updataUI();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A network error shows no toast; the list and indicators are only reset.
                updataUI();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> map = new HashMap<>();
                map.put("debate_id", debate_id);
                map.put("time_limit", "" + req_time);
                return map;
            }
        };
        // The tag lets onDestroy cancel pending page requests.
        myQ_detail_post.setTag("myQ_detail_Post");
        App.getHttpQueue().add(myQ_detail_post);
    }

    private void updataUI()
    {
        // Called after pages and after posts; stopping both load-more and refresh closes whichever
        // indicator is running.
        mAdapter.notifyDataSetChanged();
        xrv.loadMoreComplete();
        xrv.refreshComplete();
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.mq_detail_topleft_ll:
                // Result code 29 goes back with the intent this screen was started with.
                setResult(29, mIntent);
                finish();
                break;

            case R.id.myqdetail_bottom_cancel_ll:
                clearInputState();
                break;

            case R.id.myqdetail_bottom_submit_ll:
                // The text is trimmed before the check, so input of only spaces counts as empty
                // and shows the error toast.
                if (!TextUtils.isEmpty(bottom_edit_et.getText().toString().trim()))   // Para1: 是去了空格字符串
                {
                    if (isSubmitFinished)
                    {
                        replyDebate(bottom_edit_et.getText().toString().trim());     // Para1: 是去掉了空格字符串
                    }
                }
                else
                {
                    Toast.makeText(MyQuetionDetailActivity.this, "Error:内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;

        }
    }

    /**
     * @param replyContent:新增回复内容
     */
    private void replyDebate(final String replyContent)
    {
        // Cleared before the request is queued so a second tap during the round trip is ignored.
        isSubmitFinished = false;
        String qaFg_addReply_url = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "addreplay";
        StringRequest req_addReply = new StringRequest(Request.Method.POST, qaFg_addReply_url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {

                Gson gson = new Gson();
                EasyMessage replyInfo = gson.fromJson(response, EasyMessage.class);
                if (TextUtils.equals("成功", replyInfo.getMessage()) && replyInfo.isSuccess())
                {
                    // The local time of the post also becomes the next time_limit for load-more.
                    req_time = getTimeFormat();
                    // The bean mirrors the new reply without reloading: text, timestamp and user
                    // values stored in SharedPreferences fill it, literals fill the rest, and the
                    // argument order must match the QaItemSonBean constructor.
                    mData.add(new QaItemSonBean("-1",
                            debate_id,
                            "",
                            replyContent,
                            req_time,
                            "0",
                            "" + SharedPreferencesUtils.getInt(MyQuetionDetailActivity.this, "userid", 0),
                            SharedPreferencesUtils.getString(MyQuetionDetailActivity.this, "name", ""),
                            SharedPreferencesUtils.getString(MyQuetionDetailActivity.this, "true_name", ""),
                            SharedPreferencesUtils.getString(MyQuetionDetailActivity.this, "icon_path", ""),
                            SharedPreferencesUtils.getString(MyQuetionDetailActivity.this, "file_path", ""),
                            "student")
                    );
                    updataUI();
                }

                else
                {
                    ToastUtils.showSafeTost(MyQuetionDetailActivity.this, "数据请求失败");
                }

                // On success and server-side failure alike, the input is cleared and submitting is
                // unlocked again.
                clearInputState();
                isSubmitFinished = true;

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("问答详情回复", "请求错误");
                // A network error unlocks submitting too, so one failed post does not block later
                // ones.
                clearInputState();
                isSubmitFinished = true;
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> map = new HashMap<>();
                // The user id falls back to 0 when none is stored.
                map.put("user_id", "" + SharedPreferencesUtils.getInt(MyQuetionDetailActivity.this, "userid", 0));
                map.put("debate_id", debate_id);
                map.put("description", replyContent);
                return map;
            }
        };
        // A different tag from the page request, so cancelling "myQ_detail_Post" does not affect
        // this request.
        req_addReply.setTag("addReplyPost");
        App.getHttpQueue().add(req_addReply);
    }

    private void clearInputState()
    {
        bottom_edit_et.setText("");
        bottom_edit_et.clearFocus();
        // The keyboard is hidden only while the input method is active.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(bottom_edit_et.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelled Volley requests deliver no callback, so pending page responses cannot reach
        // updataUI after destruction.
        App.getHttpQueue().cancelAll("myQ_detail_Post");
        loadingDialog.dismiss();
    }

    private String getTimeFormat()
    {
        //获取当前时间
        long time = System.currentTimeMillis();
        //格式化时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the current time in the device's default time zone with a 24-hour clock, the
        // same text form sent as time_limit.
        Date d1 = new Date(time);
        return format.format(d1);
    }

    @Override
    public void onRefresh()
    {
        // A pull refresh fetches only when nothing is loaded yet, using the current time as
        // time_limit; otherwise it just closes the refresh indicator.
        if (mData.size() == 0)
        {
            req_time = getTimeFormat();
            req_Post();
        }
        else
        {
            updataUI();
        }
    }

    @Override
    public void onLoadMore()
    {
        // Continues from whatever req_time the last page or post left.
        req_Post();
    }
}
