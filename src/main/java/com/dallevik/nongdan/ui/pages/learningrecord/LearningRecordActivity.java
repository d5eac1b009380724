/*
 * Shows the signed-in user's learning record: onCreate binds the views in fbi, resizes them in
 * resetViewSize, loads the round avatar, and, when a network is present, posts a Volley request
 * keyed by the stored user id. The response is parsed with Gson into the shared learnRecordInfo
 * field, which updataUI reads to set the star rating, the total time and the course list. The row
 * click listener reads the same field to pass a course id and name to LearnRecordDetailActivity.
 * The request is tagged "lrPost" so onDestroy can cancel it, and fbi must run before
 * resetViewSize, which reads the layout params of the views fbi found.
 */
package com.dallevik.nongdan.ui.pages.learningrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.learningrecord.adapters.LearnRecordAdapter;
import com.dallevik.nongdan.ui.pages.learningrecord.beans.LearnRecordClassBean;
import com.dallevik.nongdan.ui.pages.learningrecord.beans.LearnRecordInfo;
import com.dallevik.nongdan.ui.pages.learningrecorddetail.LearnRecordDetailActivity;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.views.RatingBar;
import com.dallevik.nongdan.views.WaveViewBySinCos;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习记录
 */

public class LearningRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView learnrecord_headciv;
    private RatingBar ratingBar;
    private TextView tv_totaltime;
    private ListView listView;
    private LearnRecordAdapter learnRecordAdapter;
    private ImageView learnrecord_back_iv;
    private RelativeLayout back_ll;

    private WaveViewBySinCos wave1;
    private WaveViewBySinCos wave2;

    private LinearLayout lr_top_leftll;
    private RelativeLayout lr_top_rl;
    private RelativeLayout.LayoutParams lp_rb;
    /**
     * Latest parsed server response, null until the first response arrives; updataUI and the row
     * click listener both read it, so list positions match the adapter built from it.
     */
    private LearnRecordInfo learnRecordInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learningrecord);
        // Translucent status and navigation bars let the layout draw behind the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        fbi();
        resetViewSize();

        // Offline, only a toast is shown and no request is sent, so the stars and time keep their
        // initial values.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            getLearnRecord_Post();
        }
        // Runs whether or not the request was sent, because the avatar path comes from local
        // preferences, not the response.
        upUI();
    }

    private void upUI() {
        // The URL is icon_dir + file_path + "/" + icon_path; missing keys become empty strings,
        // and a failed load shows the headportrait image.
        Glide.with(this)
                .load(SharedPreferencesUtils.getString(this, "icon_dir", "") + SharedPreferencesUtils.getString(this, "file_path", "") + "/" + SharedPreferencesUtils.getString(this, "icon_path", ""))
                .transform(new GlideCircleTransform(this))
                .error(R.mipmap.headportrait)
                .into(learnrecord_headciv);

    }

    private void getLearnRecord_Post() {
        // POST endpoint built as BASE_URL + API_URL + "learnrecord".
        String learnRecordURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "learnrecord";
        StringRequest lr_post = new StringRequest(Request.Method.POST, learnRecordURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LearningRecordActivity", "请求成功：" + response.toString());

                Gson gson = new Gson();
                // Volley delivers this callback on the main thread, so updataUI can touch views
                // directly.
                learnRecordInfo = gson.fromJson(response, LearnRecordInfo.class);
                // Success needs both the success flag and a message exactly equal to "成功";
                // anything else only shows a toast.
                if (learnRecordInfo.isSuccess() && "成功".equals(learnRecordInfo.getMessage())) {
                    updataUI();
                } else {
                    ToastUtils.showSafeTost(LearningRecordActivity.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the screen keeps its zero stars and empty list.
                Log.e("LearnRecordActivity", "请求错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The user id is sent as a form field; with no stored "userid" the value sent is
                // "0".
                map.put("user_id", "" + SharedPreferencesUtils.getInt(LearningRecordActivity.this, "userid", 0));
                return map;
            }
        };
        // The tag is what onDestroy uses to cancel this request if the screen closes first.
        lr_post.setTag("lrPost");
        App.getHttpQueue().add(lr_post);
    }

    private void updataUI() {
        if (learnRecordInfo.getStar() != null) {
            // The star field is a numeric string; thresholds map it to 0–5 stars, e.g. "750" gives
            // 4, "1000" or more gives 5 and "99" gives 0.
            int percent = Integer.parseInt(learnRecordInfo.getStar());
            if (percent >= 1000) {
                ratingBar.setStar(5);
            } else if (percent >= 700) {
                ratingBar.setStar(4);
            } else if (percent >= 400) {
                ratingBar.setStar(3);
            } else if (percent >= 200) {
                ratingBar.setStar(2);
            } else if (percent >= 100) {
                ratingBar.setStar(1);
            } else {
                ratingBar.setStar(0);
            }
        } else {
            ratingBar.setStar(0);
        }
        // Made non-clickable so the displayed rating is read-only.
        ratingBar.setClickable(false);
        if (!TextUtils.isEmpty(learnRecordInfo.getStudy_time())) {
            // Integer division by 60 drops the remainder, e.g. "150" shows "2".
            tv_totaltime.setText(Integer.parseInt(learnRecordInfo.getStudy_time()) / 60 + "");
        } else {
            tv_totaltime.setText("0");
        }

        List<LearnRecordClassBean> dataan = learnRecordInfo.getDataan();
        Log.e("LearningRecordActivity","空数据: "+dataan);
        // With no course list the adapter is never set and the list stays empty.
        if (learnRecordInfo.getDataan() != null) {
            learnRecordAdapter = new LearnRecordAdapter(this, dataan);
            listView.setAdapter(learnRecordAdapter);
            listView.setDivider(null);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(LearningRecordActivity.this, LearnRecordDetailActivity.class);
                    Bundle details_bundle = new Bundle();
                    // Position indexes the same list the adapter was built from, so the row and
                    // the extras agree.
                    details_bundle.putString("course_id", learnRecordInfo.getDataan().get(position).getId());
                    details_bundle.putString("course_name", learnRecordInfo.getDataan().get(position).getCourse_name());
                    intent.putExtras(details_bundle);
                    startActivity(intent);
                }
            });
        }
    }

    private void fbi() {
        learnrecord_headciv = (ImageView) findViewById(R.id.learnrecord_headciv);
        ratingBar = (RatingBar) findViewById(R.id.learningrecord_rb);
        // Start at zero stars so the bar shows a defined state before data arrives.
        ratingBar.setStar(0);
        tv_totaltime = (TextView) findViewById(R.id.lr_totaltime);
        listView = (ListView) findViewById(R.id.learnrecord_lv);
        learnrecord_back_iv = (ImageView) findViewById(R.id.learnrecord_back_iv);
        back_ll = (RelativeLayout) findViewById(R.id.learnrecord_back_ll);
        back_ll.setOnClickListener(this);
        wave1 = (WaveViewBySinCos) findViewById(R.id.wave_sin3);
        wave2 = (WaveViewBySinCos) findViewById(R.id.wave_sin4);
        lr_top_leftll = (LinearLayout) findViewById(R.id.lr_top_leftll);
    }

    /**
     * Layout params are changed in place during onCreate, before the first layout pass, so no
     * extra layout request is needed.
     */
    private void resetViewSize() {
        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) back_ll.getLayoutParams();
        // The topbar_layout_height integer resource is used for both sides, giving a square
        // back-button area.
        lp_topleft_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_topleft_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        RelativeLayout.LayoutParams lp_leftiv = (RelativeLayout.LayoutParams) learnrecord_back_iv.getLayoutParams();
        lp_leftiv.width = ScreenUtils.toPx(29);
        lp_leftiv.height = ScreenUtils.toPx(48);


        // Kept in the lp_rb field; only its top margin is changed here.
        lp_rb = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        lp_rb.topMargin = ScreenUtils.toPx(30);


        RelativeLayout.LayoutParams lp_civ = (RelativeLayout.LayoutParams) learnrecord_headciv.getLayoutParams();
        lp_civ.width = ScreenUtils.toPx(230);
        lp_civ.height = ScreenUtils.toPx(230);
        lp_civ.rightMargin = ScreenUtils.toPx(55);
        lp_civ.bottomMargin = ScreenUtils.toPx(10);

        // Top padding pushes the first row down by ScreenUtils.toPx(160).
        listView.setPadding(0, ScreenUtils.toPx(160), 0, 0);

        lr_top_leftll.setPadding(ScreenUtils.toPx(90), 0, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area is the only view registered with this listener.
            case R.id.learnrecord_back_ll:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending "lrPost" request so its callback does not update a destroyed activity.
        App.getHttpQueue().cancelAll("lrPost");
    }

    /**
     * 格式化时间（输入秒）
     */
    private String formatTimeWithUnit(int time) {
        String timeStr = null;
        int sec = time;
        int min;
        // Under 60 the value is shown in seconds, otherwise in whole minutes: 59 gives "59:秒", 125
        // gives "2:分".
        if (sec / 60 == 0) {
            timeStr = sec + ":秒";
        } else {
            min = sec / 60;
            timeStr = min + ":分";
        }
        return timeStr;
    }
}
