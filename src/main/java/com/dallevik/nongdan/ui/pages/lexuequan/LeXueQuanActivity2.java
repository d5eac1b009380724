/*
 * Shows a swipe-to-refresh feed of posts loaded from the server, and lets the user like, delete
 * and open posts and start a new one. onCreate binds the views, sizes the title bar, builds the
 * adapter over the shared quans list and starts the first load. getInfo_Post fills quans, and
 * dealData then moves the paging cursor and redraws. Row actions arrive from the adapter as
 * EventBus events, and dealAdapterEvent routes them to the delete, praise or detail code, whose
 * responses edit quans in place. All request paths share lastClickTime as a 500 ms throttle, which
 * resetRv and the delete and praise response listeners update.
 */
package com.dallevik.nongdan.ui.pages.lexuequan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.Content_Temp;
import com.dallevik.nongdan.beans.QuanPraiseInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.event.LexueQuan_Event;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.ui.pages.lexuequan.adapters.LexueRvAdapter2;
import com.dallevik.nongdan.ui.pages.lexuequan.beans.LexueBean;
import com.dallevik.nongdan.ui.pages.lexuequan.beans.LexueInfo;
import com.dallevik.nongdan.ui.pages.lexuequan_new.CreateNewQuanAcitivity;
import com.dallevik.nongdan.ui.pages.lexuequandetail.LexueItemDetailActivity;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for both swipe directions and for the two title bar buttons.
 */
public class LeXueQuanActivity2 extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipyRefreshLayout lxq_srl; //整个rv本体
    private RecyclerView xrv;      //实际的显示recyclerView
    private List<LexueBean> quans;      //列表数据
    private LexueRvAdapter2 mAdapter;   //lv的适配器
    /**
     * Paging cursor sent as the time parameter: "0" asks for the first page, otherwise it holds
     * the last loaded item's time_modified text.
     */
    private String req_time_millon;     //请求列表的上拉比较时间
    private SpotsDialog quanDialog;    //加载dialog
    private LinearLayout titlebar_rl;    //头部titlelayout
    private LinearLayout titlebar_left_ll;    //头部topleft layout
    private ImageView titlebar_left_iv;    //头部top left iv
    private LinearLayout titlebar_right_ll;    //头部topright layout
    private ImageView titlebar_right_iv;    //头部top right iv
    private TextView title_tv;  //头部标题设置

    private static final int MIN_CLICK_DELAY_TIME = 500;  //最小点击间隔
    /**
     * Starts at 0, so the first request always passes the throttle check.
     */
    private long lastClickTime = 0;      //上次点击时间计算

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexuequan);
        // Registered before any adapter event can be posted, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Order matters: resetViewSize and initView use the views bound by fbi, and initData needs
        // the dialog, list and adapter that initView creates.
        fbi();
        resetViewSize();
        initView();
        initData();
    }

    private void fbi() {
        lxq_srl = (SwipyRefreshLayout) findViewById(R.id.lxq_srl);
        xrv = (RecyclerView) findViewById(R.id.fc_recyclerview);
        titlebar_rl = (LinearLayout) findViewById(R.id.lxq_titlebar_rl);
        titlebar_left_ll = (LinearLayout) findViewById(R.id.lxq_ll_left_top);
        titlebar_left_iv = (ImageView) findViewById(R.id.lxq_iv_left_top);
        titlebar_right_ll = (LinearLayout) findViewById(R.id.lxq_ll_right_top);
        titlebar_right_iv = (ImageView) findViewById(R.id.lxq_iv_right_top);
        title_tv = (TextView) findViewById(R.id.lxq_title_tv);
    }

    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        // Sizes are given as fixed numbers and passed through ScreenUtils.toPx before use as
        // layout sizes.
        lp_titlebar.height = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_topleft_ll = (LinearLayout.LayoutParams) titlebar_left_ll.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_topright_ll = (LinearLayout.LayoutParams) titlebar_right_ll.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) titlebar_left_iv.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);
        LinearLayout.LayoutParams lp_topright_iv = (LinearLayout.LayoutParams) titlebar_right_iv.getLayoutParams();
        lp_topright_iv.height = ScreenUtils.toPx(48);
        lp_topright_iv.width = ScreenUtils.toPx(48);
        // COMPLEX_UNIT_PX makes the converted value count as raw pixels, so the text size is not
        // scaled a second time.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
    }

    private void initView() {
        quanDialog = new SpotsDialog(this, R.style.mySpotDialog);
        quans = new ArrayList<LexueBean>();
        lxq_srl.setColorSchemeResources(R.color.dark_green_light, R.color.main_top_green, R.color.dark_green);
        //请求时间初始化
        req_time_millon = "0";
        LinearLayoutManager xrv_lm = new LinearLayoutManager(this);
        xrv_lm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(xrv_lm);
        // The adapter shares this same list object, so screen updates rely on changing quans in
        // place and then calling notifyDataSetChanged.
        mAdapter = new LexueRvAdapter2(this, quans);
        xrv.setAdapter(mAdapter);
        lxq_srl.setOnRefreshListener(this);
        titlebar_left_ll.setOnClickListener(this);
        titlebar_right_ll.setOnClickListener(this);
    }

    private void initData() {
        // With no network only a toast is shown, and neither the dialog nor a request is started.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            quanDialog.show();
            getInfo_Post(1);
        }
    }

    /**
     * Action 1 reloads from the first page and replaces quans once data arrives, while action 2
     * appends the page after req_time_millon.
     */
    private void getInfo_Post(final int action) {
        // Throttle: with lastClickTime at 10000 and the clock at 10300, 300 < 500, so the spinner
        // is stopped and nothing is sent.
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            lxq_srl.setRefreshing(false);
            return;
        }
        if (action == 1) {
            req_time_millon = "0";
        }
        String lxq_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "gethappystudylist";
        StringRequest lxq_post = new StringRequest(Request.Method.POST, lxq_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                if (response != null) {
                    final LexueInfo info = gson.fromJson(response, LexueInfo.class);
                    List<LexueBean> quans_temp = info.getDataan();
                    // An empty page leaves quans untouched, so a refresh that returns nothing
                    // keeps the old rows on screen, and only a load-more shows the no-more-data
                    // toast.
                    if (info.getDataan() == null || info.getDataan().size() == 0) {
                        if (action == 2) {
                            Toast.makeText(LeXueQuanActivity2.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                        resetRv();
                    } else {
                        // The list is cleared only after a non-empty reply arrives, so rows stay
                        // visible while a refresh is pending.
                        if (action == 1) {
                            quans.clear();
                        }
                        quans.addAll(quans_temp);
                        dealData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LeXueQuanActivity2.this, "Error Request", Toast.LENGTH_SHORT).show();
                // The spinners are closed on failure too, and resetRv restarts the throttle from
                // this moment.
                resetRv();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(LeXueQuanActivity2.this, "userid", 0));
                map.put("time", "" + req_time_millon);
                return map;
            }
        };
        // All three request kinds here share this tag, so cancelling by it would drop loads,
        // deletes and praises together.
        lxq_post.setTag("lxqPost"); // 设置请求的Tag标签，可以作为请求的取消标识
        App.getHttpQueue().add(lxq_post);
    }

    /**
     * Example: if the last item's time_modified is "T", the next load-more sends time "T"; a blank
     * value or an empty list resets the cursor to "0", which asks for the first page again.
     */
    private void dealData() {
        if (quans != null && quans.size() != 0) {
            if (!TextUtils.isEmpty(quans.get(quans.size() - 1).getTime_modified())) {
                req_time_millon = quans.get(quans.size() - 1).getTime_modified();
            } else {
                req_time_millon = "0";
            }
        } else {
            req_time_millon = "0";
        }
        //处理数据
        dealServerData();
        mAdapter.notifyDataSetChanged();
        resetRv();
    }

    /**
     * Copies each item's content text into its Content_Temp, creating one where missing; it walks
     * the whole list each time, not only the new page.
     */
    private void dealServerData() {
        if (quans != null) {
            for (int i = 0; i < quans.size(); i++) {
                if (quans.get(i).getContent_temp() != null) {
                    quans.get(i).getContent_temp().setText(quans.get(i).getContent());
                } else {
                    Content_Temp content_temp = new Content_Temp();
                    content_temp.setText(quans.get(i).getContent());
                    quans.get(i).setContent_temp(content_temp);
                }
            }
        }
    }

    /**
     * Setting lastClickTime here makes the throttle count from when a load finished, not from when
     * it started.
     */
    private void resetRv() {  //关闭刷新控件
        lastClickTime = System.currentTimeMillis();
        lxq_srl.setRefreshing(false);
        if (quanDialog.isShowing()) {
            quanDialog.dismiss();
        }
    }

    /**
     * The row position is captured when the event arrives and used both for the id in getParams
     * and for the index removed on success.
     */
    private void deleteQuan(final int position) {
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        String lxq_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "happystudydelete";
        StringRequest lxq_post = new StringRequest(Request.Method.POST, lxq_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage delMessage = gson.fromJson(response, EasyMessage.class);
                // The row is removed locally only when the flag is true and the message text
                // equals "成功"; any other reply keeps it.
                if (delMessage.isSuccess() && TextUtils.equals("成功", delMessage.getMessage())) {
                    Toast.makeText(LeXueQuanActivity2.this, "删除成功", Toast.LENGTH_SHORT).show();
                    quans.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(LeXueQuanActivity2.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
                // Only this response listener restarts the throttle; the error listener below only
                // logs, so a failed delete leaves lastClickTime unchanged.
                lastClickTime = System.currentTimeMillis();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LeXueQuanActivity", "删除请求错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(LeXueQuanActivity2.this, "userid", 0));
                // The server needs the post id together with the user id to know which post to
                // delete.
                map.put("happystudy_id", quans.get(position).getId());
                return map;
            }
        };
        lxq_post.setTag("lxqPost"); // 设置请求的Tag标签，可以作为请求的取消标识
        App.getHttpQueue().add(lxq_post);
    }

    private void action_Do_Praise(final int praise_position) {
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        String lxq_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "happystudypraise";
        StringRequest lxq_post = new StringRequest(Request.Method.POST, lxq_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("lexuequanActivity", "点赞请求结果" + response);
                Gson gson = new Gson();
                QuanPraiseInfo zanMessage = gson.fromJson(response, QuanPraiseInfo.class);
                if (zanMessage.isSuccess() && TextUtils.equals("成功", zanMessage.getMessage())) {
                    // The server's praise_if decides the local count: with a count of "5", "1"
                    // gives "6" and "0" gives "4", while a count of "0" stays "0" when the post is
                    // unliked.
                    quans.get(praise_position).setHappystudy_praise_if(zanMessage.getDataan().getHappystudy_praise_if());
                    if (TextUtils.equals("1",zanMessage.getDataan().getHappystudy_praise_if())) {
                        quans.get(praise_position).setHappystudy_praise(String.valueOf(Integer.parseInt(quans.get(praise_position).getHappystudy_praise()) + 1));
                    }else if (TextUtils.equals("0",zanMessage.getDataan().getHappystudy_praise_if()) && !TextUtils.equals("0",quans.get(praise_position).getHappystudy_praise())) {
                        quans.get(praise_position).setHappystudy_praise(String.valueOf(Integer.parseInt(quans.get(praise_position).getHappystudy_praise()) - 1));
                    }
                    // Redraw happens only on success; a failed praise leaves the row as it was.
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(LeXueQuanActivity2.this, "点赞失败", Toast.LENGTH_SHORT).show();
                }
                // As with delete, the throttle restarts only when a response arrives, not on
                // error.
                lastClickTime = System.currentTimeMillis();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LeXueQuanActivity", "点赞请求错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(LeXueQuanActivity2.this, "userid", 0));
                map.put("happystudy_id", quans.get(praise_position).getId());
                return map;
            }
        };
        lxq_post.setTag("lxqPost"); // 设置请求的Tag标签，可以作为请求的取消标识
        App.getHttpQueue().add(lxq_post);
    }

    /**
     * The whole row is turned into JSON and handed to the detail screen under the extra
     * "itemData".
     */
    private void discussQuan(LexueQuan_Event message) {
        Intent intent = new Intent(this, LexueItemDetailActivity.class);
        Gson gson = new Gson();
        String jsonData = gson.toJson(quans.get(message.getPosition()));
        intent.putExtra("itemData", jsonData);
        startActivity(intent);
    }

    /**
     * MAIN thread mode lets every branch change quans and the adapter on the UI thread; "pics" is
     * matched but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAdapterEvent(LexueQuan_Event message) {
        switch (message.getLocation()) {
            case "toppart":
                discussQuan(message);
                break;
            case "delete":
                deleteQuan(message.getPosition());
                break;
            case "zan":
                action_Do_Praise(message.getPosition());
                break;
            case "pics":
                break;
            case "reply":
                discussQuan(message);
                break;
            // Here the event's position value carries a post id, not a row index.
            case "successdiscuss":
                refreshLV(message.getPosition());
                break;
        }
    }

    /**
     * Adds one to the reply count of each row whose id text equals mId, then dealData recomputes
     * the cursor and redraws.
     */
    private void refreshLV(int mId) {
        for (int i = 0; i < quans.size(); i++) {
            if (TextUtils.equals(quans.get(i).getId(), String.valueOf(mId))) {
                quans.get(i).setHappystudy_reply_num(String.valueOf(Integer.parseInt(quans.get(i).getHappystudy_reply_num()) + 1));
            }
        }
        dealData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister is only called while this activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Log.i("下拉刷新", "SwipyRefreshLayoutDirection:  " + direction.name());
            if (lxq_srl.isRefreshing()) {
                getInfo_Post(1);
            }
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            Log.i("上拉更多", "SwipyRefreshLayoutDirection:  " + direction.name());
            if (lxq_srl.isRefreshing()) {
                getInfo_Post(2);
            }
        } else {
            Log.i("拉动了", "SwipyRefreshLayoutDirection:  " + direction.name());
            if (lxq_srl.isRefreshing()) {
                lxq_srl.setRefreshing(false);
            }
        }
    }

    private void createNewQuan() {
        Intent newIntent = new Intent(this, CreateNewQuanAcitivity.class);
        // The request code lets onActivityResult tell this screen's result apart from others.
        startActivityForResult(newIntent, RequestCode.QUAN_NEWQUAN_REQUEST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lxq_ll_left_top:
                finish();
                break;
            case R.id.lxq_ll_right_top:
                createNewQuan();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A full reload runs only for this request code with the success result code, and it still
        // goes through the 500 ms throttle in getInfo_Post.
        if (requestCode == RequestCode.QUAN_NEWQUAN_REQUEST && resultCode == RequestCode.QUAN_NEWQUAN_SUCCESS_RESPONSE) {
            getInfo_Post(1);
        }
    }
}
