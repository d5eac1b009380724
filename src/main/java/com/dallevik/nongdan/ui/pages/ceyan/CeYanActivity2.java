/*
 * Shows one test paper as a pager of question pages and submits the chosen answers. onCreate reads
 * testpaper_id from the Intent, finds and sizes the views, wires the two corner buttons, then
 * requests the questions with Volley. On a success reply, initData builds one fragment per
 * question according to its type and hands the list to the pager adapter. The right corner button
 * runs commit_reqPost, which gathers the chosen ids from those same fragment instances and posts
 * them. On a success reply it shows the score, posts a refresh event and finishes. The fragments
 * list is the state shared by loading, paging and submitting.
 */
package com.dallevik.nongdan.ui.pages.ceyan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.MessageEvent;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.common.config.EventConstant;
import com.dallevik.nongdan.ui.pages.ceyan.beans.CeYanInfo;
import com.dallevik.nongdan.ui.pages.ceyan.framents.Fragment_DanXuan;
import com.dallevik.nongdan.ui.pages.ceyan.framents.Fragment_DuoXuan;
import com.dallevik.nongdan.ui.pages.ceyan.framents.Fragment_Panduan;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CeYanActivity2 extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_commit,ceyan_title,toplist_tag;
    private ImageView ceyan_back;
    private RelativeLayout rl_topleft,rl_topright,rl_titlebar;
    private ViewPager viewPager;
    /**
     * Read once in getBuddle and sent with both the question request and the submit request.
     */
    private String testpaper_id;
    private CeYanInfo ceyan_info;
    /**
     * Starts empty and is replaced in initData. If the paper is submitted before questions load,
     * answer_ids is sent as an empty string.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceyan2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // getBuddle runs before exams_reqPost so testpaper_id is set when Volley calls getParams.
        // fbi runs before resetViewSize and initView, which read the view fields.
        getBuddle();
        fbi();
        resetViewSize();
        initView();
        exams_reqPost();

    }

    private void initView(){
        rl_topleft.setOnClickListener(this);
        rl_topright.setOnClickListener(this);
    }

    /**
     *  设置控件尺寸
     */
    private void resetViewSize(){
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) rl_titlebar.getLayoutParams();
        lp_titlebar_rl.height=ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) rl_topleft.getLayoutParams();
        lp_topleft_rl.height=ScreenUtils.toPx(125);
        lp_topleft_rl.width=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_rl = (RelativeLayout.LayoutParams) rl_topright.getLayoutParams();
        lp_topright_rl.height=ScreenUtils.toPx(125);
        lp_topright_rl.width=ScreenUtils.toPx(125);
        lp_topright_rl.rightMargin = ScreenUtils.toPx(20);
        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams) ceyan_back.getLayoutParams();
        lp_left_iv.width=ScreenUtils.toPx(29);
        lp_left_iv.height=ScreenUtils.toPx(48);

        tv_commit.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(38));
        ceyan_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
        toplist_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(40));

        // This cast holds only if toplist_tag's parent is a LinearLayout; resetViewSize relies on
        // that layout.
        LinearLayout.LayoutParams lp_tktg = (LinearLayout.LayoutParams) toplist_tag.getLayoutParams();
        lp_tktg.leftMargin = ScreenUtils.toPx(15);
    }
    /**
     * 初始化控件
     */
    private void fbi() {
        ceyan_back = (ImageView)findViewById(R.id.ceyan2_iv_left);
        ceyan_title = (TextView)findViewById(R.id.ceyan2_tv_title);
        tv_commit = (TextView)findViewById(R.id.ceyan2_tv_right);
        rl_titlebar = (RelativeLayout)findViewById(R.id.ceyan2_titlebar);
        rl_topleft = (RelativeLayout)findViewById(R.id.ceyan2_rl_left);
        rl_topright = (RelativeLayout)findViewById(R.id.ceyan2_rl_right);
        toplist_tag = (TextView)findViewById(R.id.ceyan2_toplist_tag);
        viewPager = (ViewPager)findViewById(R.id.ceyan_vp);
    }

    /**
     * 获取传递的值
     */
    private void getBuddle(){
        Intent intent = getIntent();
        testpaper_id = intent.getStringExtra("testpaper_id");
    }

    @Override
    public void onClick(View v) {
        // Only the two corner boxes register this listener. The left box closes the screen; the
        // right box submits the paper.
        switch (v.getId()){
            case R.id.ceyan2_rl_left:
                finish();
                break;
            case R.id.ceyan2_rl_right:
                commit_reqPost();
                break;
        }
    }

    /**
     * 获取试卷数据
     */
    private void exams_reqPost(){
        String ceyanURL =ServiceUrl.BASE_URL + ServiceUrl.API_URL + "getquestion";
        StringRequest ceyan_post = new StringRequest(Request.Method.POST, ceyanURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("CeYanActivity2","请求成功："+response.toString());
                Gson gson = new Gson();
                ceyan_info = gson.fromJson(response,CeYanInfo.class);
                // The pager is built only when the flag is true, the message equals "成功" and
                // dataan is non-null. A success reply with null dataan does nothing visible.
                if("成功".equals(ceyan_info.getMessage())&& ceyan_info.isSuccess()){
                    if (ceyan_info.getDataan()!=null){
                        initData();
                        Log.e("CeYanActivity2", "onResponse: "+ceyan_info.getDataan().toString());
                    }
                }else {
                    Toast.makeText(CeYanActivity2.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("CeYanActivity2","请求错误");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap();
                // Volley calls getParams when it builds the POST body. The int user id is turned
                // into a string, so an unset id is sent as "0".
                map.put("user_id",""+ SharedPreferencesUtils.getInt(CeYanActivity2.this,"userid",0));
                map.put("testpaper_id",testpaper_id);
                return map;
            }
        };
        // The tag allows requests to be cancelled by tag on the queue; Volley delivers the
        // listener calls on the main thread.
        ceyan_post.setTag("ceyanPost");
        App.getHttpQueue().add(ceyan_post);
    }

    /**
     * 交卷：提交所选选项，成功后提示得分并通知考试列表刷新
     */
    private void commit_reqPost(){
        // Ids are gathered in pager order and, within each page, in the order its getChosenIds
        // returns them. Any other fragment type adds nothing.
        final List<String> chosen = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment instanceof Fragment_DanXuan) {
                chosen.addAll(((Fragment_DanXuan) fragment).getChosenIds());
            } else if (fragment instanceof Fragment_DuoXuan) {
                chosen.addAll(((Fragment_DuoXuan) fragment).getChosenIds());
            } else if (fragment instanceof Fragment_Panduan) {
                chosen.addAll(((Fragment_Panduan) fragment).getChosenIds());
            }
        }
        String commitURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "submittestpaper";
        StringRequest commit_post = new StringRequest(Request.Method.POST, commitURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("CeYanActivity2","交卷结果："+response);
                CommitResult result = new Gson().fromJson(response, CommitResult.class);
                // Uses the same rule as loading: success flag true and message "成功". On failure
                // the server's message is shown and the screen stays open so the user can retry.
                if("成功".equals(result.message) && result.success){
                    ToastUtils.showSafeTost(CeYanActivity2.this, "交卷成功，得分：" + result.dataan + "分");
                    // Sends ZUOYE_REFRESH_EXAMFG through the default EventBus so subscribers can
                    // reload the exam list after a submission.
                    EventBus.getDefault().post(new MessageEvent(EventConstant.ZUOYE_REFRESH_EXAMFG));
                    finish();
                }else {
                    ToastUtils.showSafeTost(CeYanActivity2.this, result.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("CeYanActivity2","请求错误");
                Toast.makeText(CeYanActivity2.this, "交卷失败", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap();
                map.put("user_id",""+ SharedPreferencesUtils.getInt(CeYanActivity2.this,"userid",0));
                map.put("testpaper_id",testpaper_id);
                // The list is joined with commas, for example ["12","15","20"] becomes "12,15,20".
                // chosen is captured at tap time, so later changes to selections do not affect a
                // request already queued.
                map.put("answer_ids", TextUtils.join(",", chosen));
                return map;
            }
        };
        commit_post.setTag("ceyanCommitPost");
        App.getHttpQueue().add(commit_post);
    }

    /**
     * 交卷结果：{success, message, dataan: 得分}
     */
    private static class CommitResult {
        boolean success;
        String message;
        String dataan;
    }

    private void initData() {
        // An empty or missing question list leaves the previous fragments and adapter in place.
        if(ceyan_info.getDataan()==null || ceyan_info.getDataan().size()==0){
            return;
        }
        // A new list is created on each load, so the adapter and commit_reqPost both use the
        // freshly built instances.
        fragments = new ArrayList<>();
        for (int i=0;i<ceyan_info.getDataan().size();i++){
            // Type "1" maps to Fragment_DanXuan, "2" to Fragment_DuoXuan and "3" to
            // Fragment_Panduan. Any other type is skipped, so page count can be smaller than the
            // number of questions. Each page receives its question as the serializable "DATA"
            // argument.
            if (TextUtils.equals("1",ceyan_info.getDataan().get(i).getType())){
                Fragment_DanXuan fragment_danXuan = new Fragment_DanXuan();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA",ceyan_info.getDataan().get(i));
                fragment_danXuan.setArguments(bundle);
                fragments.add(fragment_danXuan);
            }else if (TextUtils.equals("2",ceyan_info.getDataan().get(i).getType())){
                Fragment_DuoXuan fragment_duoXuan = new Fragment_DuoXuan();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA",ceyan_info.getDataan().get(i));
                fragment_duoXuan.setArguments(bundle);
                fragments.add(fragment_duoXuan);

            }else if (TextUtils.equals("3",ceyan_info.getDataan().get(i).getType())){
                Fragment_Panduan fragment_panduan = new Fragment_Panduan();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA",ceyan_info.getDataan().get(i));
                fragment_panduan.setArguments(bundle);
                fragments.add(fragment_panduan);
            }
        }
        MyFragemtAdapter adapter = new MyFragemtAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }

    class MyFragemtAdapter extends FragmentStatePagerAdapter{

        private List<Fragment> mFragments;

        public MyFragemtAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem returns the stored instances instead of creating new ones, so the objects
            // commit_reqPost reads are the ones that were handed to the pager.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }



}
