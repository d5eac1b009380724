/*
 * Fetches a list for the stored user from the "coursestudent" endpoint and shows it in a vertical
 * RecyclerView under a custom title bar. onCreate binds the views, resizes the bar, sets the
 * layout manager and click listeners, and only then sends the POST, so the list is ready before
 * any response arrives. Volley delivers the response on the main thread, where Gson parses it into
 * the moreMateInfo field and updataUI reads that field to install an adapter. The left bar button
 * closes the screen and the right one only shows a toast.
 */
package com.dallevik.nongdan;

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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.adapters.MoreMateAdapter;
import com.dallevik.nongdan.beans.MoreMateInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.views.BetterRecyclerView;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MoreMateActivity extends AppCompatActivity implements View.OnClickListener{

    private BetterRecyclerView mRecyclerView;
    private LinearLayout lefttop_ll,righttop_ll;
    private ImageView top_left_iv;
    private TextView top_tv_right,title_tv;
    private RelativeLayout titlebar_rl;

    private MoreMateAdapter moreMateAdapter;
    /**
     * Null until the first response is parsed; onResponse writes it and updataUI reads it, so
     * updataUI must only run after a parse.
     */
    private MoreMateInfo moreMateInfo ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moremate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        fbi();
        resetViewSize();
        initView();
        myQ_Post();
    }

    private void myQ_Post(){
        // The full URL is ServiceUrl.BASE_URL, then ServiceUrl.API_URL, then the fixed path
        // segment.
        String moreMateURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "coursestudent";

        StringRequest more_mate_post = new StringRequest(Request.Method.POST,moreMateURL,new Response.Listener<String>(){

            @Override
            public void onResponse(String response) {
                Log.e("MoreMateActivity","请求成功："+response.toString());
                Gson gson = new Gson();
                moreMateInfo = gson.fromJson(response,MoreMateInfo.class);

                // Both checks must pass: the message has to match the literal exactly and
                // isSuccess must be true. Calling equals on the literal means a null message
                // yields false instead of throwing.
                if ("成功".equals(moreMateInfo.getMessage())&&moreMateInfo.isSuccess()){
                    updataUI();
                }else {
                    ToastUtils.showSafeTost(MoreMateActivity.this,"数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, so the list stays empty with no
                // message to the user.
                Log.e("MoreMateActivity","请求错误");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("user_id",""+SharedPreferencesUtils.getInt(MoreMateActivity.this,"userid",0));
                return map;
            }
        };
        // The tag lets Volley's RequestQueue.cancelAll("moreMatePost") drop this request.
        more_mate_post.setTag("moreMatePost");
        App.getHttpQueue().add(more_mate_post);

    }

    private void updataUI() {
        // A null list shows a toast. An empty but non-null list still gets an adapter, so the
        // screen simply shows no rows.
        if (moreMateInfo.getDataan()!=null){
            // Each successful response builds a new adapter that replaces any earlier one.
            moreMateAdapter = new MoreMateAdapter(this,moreMateInfo.getDataan());
            mRecyclerView.setAdapter(moreMateAdapter);
        }else {
            Toast.makeText(MoreMateActivity.this,"数据为空",Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        lefttop_ll.setOnClickListener(this);
        righttop_ll.setOnClickListener(this);

        //初始化视图
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }



    private void fbi(){
        mRecyclerView = (BetterRecyclerView) findViewById(R.id.activity_moremate_rv);
        top_left_iv = (ImageView) findViewById(R.id.moremate_iv_left_top);
        top_tv_right = (TextView) findViewById(R.id.moremate_tv_right_top);
        titlebar_rl = (RelativeLayout) findViewById(R.id.moremate_titlebar_rl);
        lefttop_ll = (LinearLayout) findViewById(R.id.moremate_ll_lefttop);
        righttop_ll = (LinearLayout) findViewById(R.id.moremate_ll_righttop);
        title_tv = (TextView) findViewById(R.id.moremate_title_tv);
    }

    /**
     * Sets bar and button sizes from fixed design values through ScreenUtils.toPx before first
     * layout. The casts must match each view's parent type in activity_moremate, or a
     * ClassCastException is thrown.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) lefttop_ll.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);
        lp_topleft_ll.leftMargin = ScreenUtils.toPx(0);

        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) righttop_ll.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);

        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) top_left_iv.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);

        // Pixel units keep the toPx values from being scaled again as sp.
        top_tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(35));
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
    }



    /**
     * Only the two bar areas registered in initView reach here, and other ids fall through the
     * switch unhandled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.moremate_ll_lefttop:
                finish();
                break;
            case R.id.moremate_ll_righttop:
                Toast.makeText(MoreMateActivity.this,"PK榜",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
