/*
 * Shows one course's chapter list, using the course_id passed in the fragment arguments.
 * requestChapters posts the user id and course id with OkGo, shows a loading dialog, and passes a
 * non-empty body to dealData. dealData parses the body with Gson and, when the reply is accepted,
 * builds a fresh adapter and expands the first group. Pull-to-refresh and returning from a chapter
 * both repeat the request. Tapping a chapter opens ComplexActivity with that chapter's ids, URL
 * and name.
 */
package com.dallevik.nongdan.ui.pages.chapterlist.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.BigChapter;
import com.dallevik.nongdan.beans.SmallChapter;
import com.dallevik.nongdan.ui.pages.chapterlist.adapters.ChaptersElvAdapter;
import com.dallevik.nongdan.ui.pages.chapterlist.beans.ChaptersInfo;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class ChaptersListFragment extends Fragment{

    private ExpandableListView mElv;
    private ChaptersElvAdapter mAdapter ;
    private List<BigChapter> mData = new ArrayList<>();
    private SpotsDialog mLoading;
    private SmartRefreshLayout mRefreshLayout;
    private Gson gson ;
    private ChaptersInfo chaptersInfo ;
    public final static int CHAPTERS_JUMP_COMPLEX_HAVECHANGE = 46 ;
    public final static int CHAPTERS_JUMP_COMPLEX_NOTCHANGE = 47 ;

    /**
     * Read as a string but turned into an int on chapter click, so it must be numeric by then; the
     * empty default would make Integer.valueOf throw.
     */
    private String course_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments() ;
        // getArguments must be non-null here; the fragment has to be created with a bundle.
        course_id =bundle.getString("course_id","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapters_list, container, false);
        findViews(view);
        resetViewSize();
        // initView must run before initData, because the request callbacks use mLoading and
        // dealData uses gson, both created in initView.
        initView();
        initData();
        return view;
    }

    private void initData() {
        requestChapters();
    }

    private void initView() {
        mLoading = new SpotsDialog(getActivity(), R.style.mySpotDialog);
        gson = new Gson();
        mRefreshLayout.setPrimaryColorsId(R.color.main_color);
        mRefreshLayout.setRefreshHeader(new BezierCircleHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the whole list; onFinish ends the refresh animation.
                requestChapters();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load more appends nothing: it only closes the footer animation after 1000 ms.
                refreshlayout.finishLoadmore(1000);
            }
        });
    }

    private void resetViewSize() {
    }

    private void findViews(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.fragment_chapers_refreshlayout);
        mElv = (ExpandableListView) view.findViewById(R.id.fragment_chapers_list_elv);
    }
    public void dealData(String result) {
        // Gson throws on malformed JSON; empty bodies never get here because onSuccess checks them
        // first.
        chaptersInfo = gson.fromJson(result,ChaptersInfo.class);
        Log.e("chaptersActivity结果",chaptersInfo.toString()) ;
        // The list changes only when the success flag is true, the message equals the fixed
        // expected string and dataan is non-null. Otherwise the chapters already on screen stay.
        if (chaptersInfo.getSuccess() && TextUtils.equals("成功",chaptersInfo.getMessage())&& (chaptersInfo.getDataan() != null)) {// 包含拿到数据
            mData = chaptersInfo.getDataan();
            mAdapter = null;
            // A new adapter with setAdapter drops any expansion state, so each reload collapses
            // all groups and then opens only the first.
            mAdapter = new ChaptersElvAdapter(getActivity(), mData);
            mElv.setAdapter(mAdapter);
            if (mData.size()>0){
                mElv.expandGroup(0);//默认展开第一组
            }
            //设置子item的点击事件
            mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Positions index into mData, the chapters on screen; a later failed or empty
                    // response overwrites chaptersInfo but not them.
                    Log.e("ComplexAcitivity","上传时间测试前"+mData.get(groupPosition).getSon().get(childPosition).getResource_id());
                    Intent intent = new Intent(getActivity(), ComplexActivity.class);
                    Bundle chapters_bundle = new Bundle();
                    chapters_bundle.putInt("tree_id",mData.get(groupPosition).getSon().get(childPosition).getId());
                    // Resource_id is a string and must parse as an int here, or Integer.valueOf
                    // throws.
                    chapters_bundle.putInt("resourceid",Integer.valueOf(mData.get(groupPosition).getSon().get(childPosition).getResource_id()));
                    chapters_bundle.putString("smallchapterhtml",mData.get(groupPosition).getSon().get(childPosition).getUrl());
                    chapters_bundle.putInt("course_id",Integer.valueOf(course_id));
                    chapters_bundle.putString("smallchaptername",mData.get(groupPosition).getSon().get(childPosition).getTree_name());
                    intent.putExtras(chapters_bundle);
                    // The request code 112 matches the check in onActivityResult, which reloads
                    // the list.
                    startActivityForResult(intent,112);       
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled request does not reach onFinish, so its loading dialog is closed here.
        OkGo.getInstance().cancelTag("chaptersPost");
        mLoading.dismiss();
    }

    private void requestChapters() {
        // The tag lets onDestroy cancel this request. user_id falls back to 0 when no "userid" is
        // saved.
        OkGo.<String>post(ServiceUrl.CHAPTERS).tag("chaptersPost")
                .params("user_id",
                        SharedPreferencesUtils.getInt(getActivity(), "userid", 0))
                .params("course_id", course_id).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                mLoading.show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // An empty body is only logged; onFinish still closes the dialog and the refresh
                // animation.
                if (!TextUtils.isEmpty(response.body())) {//拿到章节信息
                    dealData(response.body());
                } else {
                    Log.e("LoginActivity", "loginRequest失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mLoading.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoading.dismiss();
                // Also called after the first load, when no pull-to-refresh is running.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("测试返回2","返回了"+resultCode);
        // Reloads for any result code, including a cancelled return, so study status and last-read
        // dates refresh.
        if (requestCode == 112) {
            requestChapters();
        }
    }
}
