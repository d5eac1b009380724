/*
 * Shows the test paper of the current small chapter in a ListView, under a title with the chapter
 * name. onCreateView reads the chapter name and course ID from the host ComplexActivity, sets up
 * the title, and sends a POST for the paper when a network is available. The response is parsed
 * with Gson into ExamFg_Info, and its quiz and text lists feed a new ExamFg_Adapter. A
 * MessageEvent with location ZUOYE_REFRESH_EXAMFG sends the request again. onDestroy cancels
 * requests with its tag and unregisters from EventBus.
 */
package com.dallevik.nongdan.ui.pages.complex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.ui.pages.complex.adapters.ExamFg_Adapter;
import com.dallevik.nongdan.ui.pages.complex.beans.ExamFg_Info;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//综合界面中 考试界面
public class ExamsFragment extends Fragment  {

    /**
     * Filled by a new adapter after each successful response.
     */
    private ListView test_exam_lv;

    private TextView smallchapter_title;
    /**
     * Placeholder title; getDatafromActivity replaces it with the host's value before initDef
     * shows it.
     */
    private String smallChapterName = "章节名称";//默认值
    private ExamFg_Info examInfo;
    private ExamFg_Adapter examAdapter;
    /**
     * Set again from the host at the start of each request, so a refresh uses the chapter selected
     * at that moment.
     */
    private int smallChapterID_exams;
    private int courserID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mExamsFgView = inflater.inflate(R.layout.vp_tab_exams, container, false);
        // Registered here, before any request, so a refresh event posted while the view exists
        // reaches dealEvent. The check avoids registering twice when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews(mExamsFgView);
        // Must run before initDef, which shows the chapter name read here. findViews must run
        // before resetViewSize and initDef, which use the views.
        getDatafromActivity();
        resetViewSize();
        initDef();
        // With no network the request is skipped and only a toast is shown. The list stays empty
        // until a refresh event arrives.
        if (NetUtil.getNetWorkType(getActivity()) == NetUtil.NETWORK_NONE) {
            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            exams_reqPost();
        }
        return mExamsFgView;
    }

    private void initDef() {
        smallchapter_title.setText(smallChapterName);
    }

    private void resetViewSize() {
        // The size is applied as raw pixels, and the margin cast requires the title's parent to be
        // a LinearLayout.
        smallchapter_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(43));
        LinearLayout.LayoutParams lp_title = (LinearLayout.LayoutParams) smallchapter_title.getLayoutParams();
        lp_title.topMargin = ScreenUtils.toPx(32);
        lp_title.bottomMargin = ScreenUtils.toPx(32);
    }


    //获取主界面传入数据
    private void getDatafromActivity() {
        // The host must be a ComplexActivity, or these casts throw ClassCastException.
        smallChapterName = ((ComplexActivity) getActivity()).getSmallChapterName();
        courserID = ((ComplexActivity) getActivity()).getCourseID();
    }

    private void findViews(View mExamsFgView) {
        test_exam_lv = (ListView) mExamsFgView.findViewById(R.id.test_exam_lv);
        smallchapter_title = (TextView) mExamsFgView.findViewById(R.id.examfragment_smallchapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void upDateUI() {
        // A new adapter is built on every successful response, so a refresh replaces the old list
        // instead of adding to it.
        examAdapter = new ExamFg_Adapter(getActivity(), examInfo.getDataan().getQuiz(), examInfo.getDataan().getText(), smallChapterID_exams, courserID);
        test_exam_lv.setAdapter(examAdapter);
    }

    /**
     * Runs on the main thread, so the request and any later UI update start from the UI thread.
     * Events with other locations are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MessageEvent message) {
        if (message.getLocation() == EventConstant.ZUOYE_REFRESH_EXAMFG) {
            exams_reqPost();
        }
    }


    //请求该小节的试题
    private void exams_reqPost() {
        smallChapterID_exams = ((ComplexActivity) getActivity()).getSmallChapterID();

        String examFgURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "gettestpaper";
        StringRequest examFg_post = new StringRequest(Request.Method.POST, examFgURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ExamsFragment", "请求成功：" + response.toString());
                Gson gson = new Gson();
                examInfo = gson.fromJson(response, ExamFg_Info.class);
                // Both conditions must hold: the message must equal "成功" and the success flag must
                // be true. A successful reply with null content changes nothing and shows no
                // toast.
                if ("成功".equals(examInfo.getMessage()) && examInfo.isSuccess()) {
                    if (examInfo.getDataan() != null) {
//                        更新UI
                        upDateUI();
                        Log.e("ExamsFragment请求结果", "onResponse: " + examInfo.getDataan().toString());
                    }

                } else {
                    ToastUtils.showSafeTost(getActivity(), "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ExamsFragment", "请求错误");
                ToastUtils.showSafeTost(getActivity(), "数据请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The user ID comes from shared preferences under "userid" and falls back to 0.
                // All values are sent as strings.
                map.put("user_id", "" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0));
                map.put("tree_id", "" + smallChapterID_exams);
                map.put("course_id", "" + courserID);
                return map;
            }
        };
        // The tag lets onDestroy cancel this request while it is pending.
        examFg_post.setTag("examFgPost");
        App.getHttpQueue().add(examFg_post);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getHttpQueue().cancelAll("examFgPost");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
