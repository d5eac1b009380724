/*
 * Bottom dialog that lists every reply of one discussion and loads further pages as the user
 * scrolls. The discussion ID comes from the "parentid" argument. initView shows a loading dialog
 * and connects an XRecyclerView to a QaFgXrvAdapter_In_All that shares the mData list.
 * getDataFromServer then posts the discussion ID and a time cursor, appends the returned replies,
 * and moves the cursor to the last reply's create time. Every outcome goes through updataUI, which
 * refreshes the list and ends the loading indicators. The header's back button posts an
 * "itembottom" QaFg_Event.
 */
package com.dallevik.nongdan.ui.pages.complex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmenia.xrecyclerview.XRecyclerView;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.MyQDetailInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.event.QaFg_Event;
import com.dallevik.nongdan.ui.pages.complex.adapters.QaFgXrvAdapter_In_All;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//问答界面底部 显示全部的回复
public class QaBottomDialog extends DialogFragment implements XRecyclerView.LoadingListener, View.OnClickListener {
    private QaFgXrvAdapter_In_All mAdapter;
    /**
     * Shared by reference with mAdapter, so appending here followed by notifyDataSetChanged
     * updates the list.
     */
    private List<QaItemSonBean> mData;
    private XRecyclerView xrv;
    private SpotsDialog mLoadingDialog;
    private View fragmentRoot;
    private int mParentId = 0;
    /**
     * Paging cursor sent as time_limit. It starts at "0" for the first page and is then set to the
     * create_time of the last loaded reply.
     */
    private String req_time = "0";//已加载的最后一条数据的发布时间，作为请求的时间界限

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog must be created with arguments containing "parentid"; otherwise getArguments
        // returns null and this throws.
        mParentId = getArguments().getInt("parentid");

        fragmentRoot = inflater.inflate(R.layout.qafg_bottom_dialog, container, false);
        // Order matters: findViews fills xrv, initView creates mData and mAdapter, and only then
        // may getDataFromServer run, since its callbacks use both.
        findViews();
        initView();
        getDataFromServer();
        return fragmentRoot;
    }

    private void findViews() {
        xrv = (XRecyclerView) fragmentRoot.findViewById(R.id.qa_bottomfg_xrv);

    }


    private void initView() {
        mData = new ArrayList<>();
        mLoadingDialog = new SpotsDialog(getActivity(), R.style.mySpotDialog);
        mLoadingDialog.show();

        LinearLayoutManager xrv_lm = new LinearLayoutManager(getActivity());
        xrv_lm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(xrv_lm);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreProgressStyle(7);
        xrv.setArrowImageView(R.mipmap.doctorhat);
        xrv.setPullRefreshEnabled(true);
        xrv.setLoadingMoreEnabled(true);

        //添加header
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fg_item_bottom_more_head, (ViewGroup) fragmentRoot.findViewById(android.R.id.content), false);
        LinearLayout head_back = (LinearLayout) header.findViewById(R.id.qa_bottomfg_back_ll);
        ImageView head_back_iv = (ImageView) header.findViewById(R.id.qa_bottomfg_back_iv);

        LinearLayout.LayoutParams lp_back_iv = (LinearLayout.LayoutParams) head_back_iv.getLayoutParams();
        lp_back_iv.leftMargin = ScreenUtils.toPx(15);
        lp_back_iv.rightMargin = ScreenUtils.toPx(15);
        lp_back_iv.topMargin = ScreenUtils.toPx(15);
        lp_back_iv.bottomMargin = ScreenUtils.toPx(15);
        // Clicks go to onClick, which checks the back container's ID.
        head_back.setOnClickListener(this);
        xrv.addHeaderView(header);

        xrv.setLoadingListener(this);

        mAdapter = new QaFgXrvAdapter_In_All(getActivity(), mData);
        // The adapter is given the still-empty mData; rows appear when the first response calls
        // updataUI.
        xrv.setRefreshing(false);
        xrv.setAdapter(mAdapter);
    }

    private void getDataFromServer() {

        Log.e("请求测试参数", "" + mParentId);
        String item_more_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "debatereplay";
        StringRequest item_more_post = new StringRequest(Request.Method.POST, item_more_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                MyQDetailInfo tempData = gson.fromJson(response, MyQDetailInfo.class);
                if (tempData.isSuccess() && TextUtils.equals("成功", tempData.getMessage())) {

                    // An empty or missing page leaves the cursor unchanged and shows "没有更多数据了". A
                    // later load-more sends the same time_limit again.
                    if (tempData.getDataan() != null && tempData.getDataan().size() != 0) {
                        mData.addAll(tempData.getDataan());
                        // With three replies loaded, the cursor becomes the create_time of
                        // mData.get(2), so the next page is asked for relative to that reply.
                        req_time = mData.get(mData.size() - 1).getCreate_time();
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    // Called on success, on a failure message and on a network error, so the
                    // loading dialog and the pull indicators always finish.
                    updataUI();
                } else {
                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                    updataUI();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updataUI();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // getParams is read when the request is sent, so it uses the req_time value
                // current at that moment.
                map.put("debate_id", "" + mParentId);
                map.put("time_limit", "" + req_time);
                return map;
            }
        };
        item_more_post.setTag("item_more_Post");
        App.getHttpQueue().add(item_more_post);
    }

    private void updataUI() {
        // Reloads the whole list because mData may have grown by a whole page.
        mAdapter.notifyDataSetChanged();
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        resetRv();
    }

    private void resetRv() {
        // Ends both the load-more and the pull-refresh indicators, whichever one started the
        // request.
        xrv.loadMoreComplete();
        xrv.refreshComplete();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends no request; it only ends the indicator, and loaded data stays as
        // it is.
        resetRv();
    }

    @Override
    public void onLoadMore() {
        // Each scroll to the end requests the page after req_time and appends it to mData.
        getDataFromServer();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qa_bottomfg_back_ll:
                // The dialog does not close itself here; a subscriber to the "itembottom" event
                // must handle it.
                EventBus.getDefault().post(new QaFg_Event("itembottom"));
                break;

            default:
                break;
        }

    }

}
