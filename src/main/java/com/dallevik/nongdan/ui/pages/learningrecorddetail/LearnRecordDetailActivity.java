/*
 * Shows the learning record detail for one course. It reads the course id and name from the
 * launching Intent, looks up and sizes the title bar and empty-state views, then posts the course
 * id and stored user id to the course-record endpoint through the app's shared Volley queue. The
 * JSON reply is parsed with Gson into a field. When both the success flag and the message match,
 * the reply's data bean goes to a DetailGroupAdapter; otherwise a toast reports the failure.
 * Tapping the back area in the title bar finishes the activity.
 */
package com.dallevik.nongdan.ui.pages.learningrecorddetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.ui.pages.learningrecorddetail.adpters.DetailGroupAdapter;
import com.dallevik.nongdan.ui.pages.learningrecorddetail.beans.LearnRecordDetailInfo;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.views.BetterRecyclerView;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class LearnRecordDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private BetterRecyclerView detail_brv;          //详细数据动态列表
    private ImageView left_top;                                 //左上角返回图标
    private TextView right_top;                                 //右上角文字
    private TextView detail_title_tv;                           //标题
    private String course_id;                                   //取课程id，用于再次请求"课程记录详情"
    private String course_name;                                 //课程名称
    private LinearLayout detail_ll_left_top;                    //返回图标背
    private LinearLayout detail_ll_right_top;                   //右上角文字背景
    private RelativeLayout detail_titlebar_rl;                  //标题栏背景
    private LearnRecordDetailInfo detailRootData;             //根数据
    private SpotsDialog loading_detail;
    private LinearLayout nodata_ll;                             //无数据情况处理

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // These flags let content draw behind the status and navigation bars, which is why the
        // title bar height is set explicitly in reSetViewSize.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The order matters: the extras must be read before reSetViewSize sets the title text, the
        // views must be found before they are sized or given listeners, and the request goes last
        // because its params read course_id.
        getBuddle();
        fbi();
        reSetViewSize();
        initView();
        req_post();
    }

    private void initView() {
        detail_ll_left_top.setOnClickListener(this);
    }

    /**
     * 请求"课程记录详情"
     */
    private void req_post() {
        String detailURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "courserecord";
        // Volley delivers both callbacks on the main thread, so they may touch views directly.
        StringRequest detail_post = new StringRequest(Request.Method.POST, detailURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LearnRecordDetailActivity", "请求成功：" + response.toString());
                Gson gson = new Gson();
                // The parsed reply is kept in a field so init_Data can read it after this callback
                // returns.
                detailRootData = gson.fromJson(response, LearnRecordDetailInfo.class);
                // Both conditions must hold: a success flag of true with any other message still
                // counts as a failure and shows the toast.
                if (detailRootData.isSuccess() && "成功".equals(detailRootData.getMessage())) {
                    init_Data();
                } else {
                    ToastUtils.showSafeTost(LearnRecordDetailActivity.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LearnRecordDetailActivity", "请求错误");
                // Network and server errors show the same toast as a failed or unsuccessful reply,
                // so the user sees one message for every failure path.
                ToastUtils.showSafeTost(LearnRecordDetailActivity.this, "数据请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The stored user id is an int, turned into text by string concatenation; with
                // nothing stored, the default 0 is sent as "0".
                map.put("user_id", "" + SharedPreferencesUtils.getInt(LearnRecordDetailActivity.this, "userid", 0));
                map.put("course_id", course_id);

                return map;
            }
        };
        // The tag lets this request be found in the shared queue, for example by
        // RequestQueue.cancelAll with the same tag.
        detail_post.setTag("detailPost");
        App.getHttpQueue().add(detail_post);
    }

    private void init_Data() {
        // Only a null data bean selects the empty view; a non-null bean is shown even if its lists
        // are empty.
        if (detailRootData.getDataan() != null) {
            nodata_ll.setVisibility(View.GONE);
            detail_brv.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            detail_brv.setLayoutManager(linearLayoutManager);
            DetailGroupAdapter groupAdapter = new DetailGroupAdapter(this, detailRootData.getDataan());
            detail_brv.setAdapter(groupAdapter);
        } else {
            nodata_ll.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout, so the empty view
            // does not shift.
            detail_brv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The casts must match the view types in activity_detail; a mismatch throws ClassCastException
     * at startup.
     */
    private void fbi() {
        detail_brv = (BetterRecyclerView) findViewById(R.id.detail_brv);
        left_top = (ImageView) findViewById(R.id.detail_iv_left_top);
        right_top = (TextView) findViewById(R.id.detail_tv_right_top);
        detail_titlebar_rl = (RelativeLayout) findViewById(R.id.detail_titlebar_rl);
        detail_ll_left_top = (LinearLayout) findViewById(R.id.detail_ll_left_top);
        detail_ll_right_top = (LinearLayout) findViewById(R.id.detail_ll_right_top);
        detail_title_tv = (TextView) findViewById(R.id.detail_title_tv);

        nodata_ll = (LinearLayout) findViewById(R.id.detail_nodata_ll);
    }

    /**
     * The params objects are edited in place during onCreate, before the first layout pass, so the
     * new sizes are picked up without calling setLayoutParams.
     */
    private void reSetViewSize() {
        //标题栏背景
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) detail_titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);

        //左上角返回图标背景
        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) detail_ll_left_top.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);

        //右上角文字背景
        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) detail_ll_right_top.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);

        //左上角返回图标
        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) left_top.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);

        //右上角文字大小
        right_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));

        //标题文字大小
        detail_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
        detail_title_tv.setText(course_name);

        //nodata大小设置
        RelativeLayout.LayoutParams lp_nodata = (RelativeLayout.LayoutParams) nodata_ll.getLayoutParams();
        // Both sides derive from screen height, in integer math left to right: for a height of
        // 1920, width is 1920*5/12 = 800 and height is 1920*4/5 = 1536, then 1536*5/12 = 640,
        // keeping a 5:4 width-to-height ratio.
        lp_nodata.width = ScreenUtils.getSHeight() * 5 / 12;
        lp_nodata.height = ScreenUtils.getSHeight() * 4 / 5 * 5 / 12;
        lp_nodata.topMargin = ScreenUtils.toPx(400);
    }

    /**
     * 取得从"学习记录页"上页传递过来的数据
     */
    private void getBuddle() {
        // Either extra is null if the caller did not supply it.
        course_id = getIntent().getStringExtra("course_id");
        course_name = getIntent().getStringExtra("course_name");

        Log.e("课程id", course_id);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back area is registered as a click listener in initView, so any other view id
        // falls through without effect.
        switch (v.getId()) {
            case R.id.detail_ll_left_top:                   //左上角返回图标被点击
                finish();
                break;
        }
    }

    /**
     * 显示"正在获取数据"动画
     */
    private void showLoading() {
        // Each call builds a new SpotsDialog with the custom style, so the field holds only the
        // most recent one.
        loading_detail = new SpotsDialog(this, R.style.mySpotDialog);
        loading_detail.show();
    }
}
