/*
 * Shows a paged list of discussion posts for the course and section given by the host
 * ComplexActivity, and lets the user create, edit, delete, praise and reply to them. Each server
 * call is a POST on the shared Volley queue; Gson parses the response, qaData is changed in place,
 * and updataUI redraws the adapter and stops the list's spinners. Row taps reach the fragment as
 * QaFg_Event messages on the main thread through EventBus, and dealAdapterEvent dispatches them by
 * their location string. tempPosition records which row the popup, edit, delete and reply actions
 * apply to. req_time is the paging cursor sent with every list request.
 */
package com.dallevik.nongdan.ui.pages.complex.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dallevik.nongdan.MyQuetionDetailActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.QaPraiseInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.event.QaFg_Event;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.ui.pages.complex.ComplexActivity;
import com.dallevik.nongdan.ui.pages.complex.adapters.QaFgXrvAdapter;
import com.dallevik.nongdan.ui.pages.complex.beans.QaFgInfo;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.ui.pages.talk_new.CreateNewTalkActivity;
import com.dallevik.nongdan.utils.NetUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答分类里面的界面
 */
public class QaFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Pull-to-refresh list whose refresh and load-more callbacks come back to this fragment.
     */
    private XRecyclerView xrv;
    private QaFgXrvAdapter qaAdapter;
    /**
     * qaData is the list handed to the adapter, so it is only changed in place with addAll, remove
     * and clear, followed by notifyDataSetChanged.
     */
    private List<QaItemFatherBean> qaData, tempList;//此处定义一个全局的tempList可以被方法共享使用
    /**
     * Index into qaData of the row last chosen through its "more" control; edit, delete, reply and
     * the edit result all act on this row.
     */
    private int tempPosition;
    /**
     * Paging cursor sent as time_limit. It starts as the current time in yyyy-MM-dd HH:mm:ss form
     * and then becomes the create_time of the last item received.
     */
    private String req_time;//请求数据的时间

    /**
     * Read from ComplexActivity only if the network is up in onCreateView; otherwise both keep
     * their default of 0, and later requests send 0.
     */
    private int tree_id; // 小节ID
    private int courseid; // 课程ID

    private ImageView qaf_portrait_civ;

    /**
     * Set false when doPraise sends a request and back to true in both its success and error
     * listeners; praise events are ignored while it is false.
     */
    private boolean isPraiseReqFinished = true;//点赞请求的状态，防止连续点击太快出现重复上传数据
    /**
     * Set false when replyDebate sends and reset in both of its listeners.
     */
    private boolean isAddSubmitFinished = true;//提交评论的状态，防止连续点击太快出现重复上传数据

    private LinearLayoutManager xrv_lm;
    private ImageView top_iv_back;
    /**
     * A new PopupWindow is built each time the post's creator taps "more" on a different row. It
     * stays null until then, so every use checks for null.
     */
    private PopupWindow pop;
    private LayoutInflater mLayoutInflater;
    /**
     * Inflated once in initView and reused as the content of every popup; click listeners are
     * attached to its items each time a popup is built.
     */
    private View pop_contentView;
    private TextView pop_edit, pop_delete, pop_comment;

    private RelativeLayout topleft_ll;

    /**
     * Loading dialog shown on creation and before a full reload; it is dismissed by the list
     * request's listeners and in onDestroy.
     */
    private SpotsDialog myQDialog;

    private TextView title_tv;

    private TextView createtk_tv;
    private LinearLayout creattalk_ll;  //创建话题
    private RelativeLayout creatnewtalk_rl;

    /**
     * Container for the child QaBottomDialog; it is hidden until an "itemmore" event arrives.
     */
    private FrameLayout qa_fl;

    private LinearLayout reply_ll;//回复评论
    private EditText reply_et;
    private Button reply_bt;

    private RelativeLayout titlebar_rl;

    /**
     * Dialog fragment currently placed in qa_fl. It is replaced on each "itemmore" event and
     * removed on "itembottom".
     */
    private QaBottomDialog itembottom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View qa_View = inflater.inflate(R.layout.vp_tab_qafragment2, container, false);
        //注册事件订阅
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // findViews must run first, because resetViewSize and initView use the fields it fills.
        // initView must come before myQDialog.show(), since it creates the dialog.
        findViews(qa_View);
        resetViewSize();
        initView();
        // The dialog is shown even when offline. In that case no request is sent, so it stays up
        // until a later list response or onDestroy dismisses it.
        myQDialog.show();
        //检查网络
        if (NetUtil.getNetWorkType(getActivity()) == NetUtil.NETWORK_NONE) {
            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            // The casts require the host to be ComplexActivity; any other host throws
            // ClassCastException here.
            courseid = ((ComplexActivity) getActivity()).getCourseid();
            tree_id = ((ComplexActivity) getActivity()).getSmallChapterID();
            req_Post();
        }
        return qa_View;
    }

    /**
     * Sends user id, cursor, section id and course id to the debate endpoint. Each page is
     * appended to qaData, so a full reload must clear the list first, as onActivityResult does.
     */
    private void req_Post() {
        String myQ_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "debate";
        //发送请求
        StringRequest myQ_post = new StringRequest(Request.Method.POST, myQ_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                QaFgInfo qaFragmentInfo = gson.fromJson(response, QaFgInfo.class);
                // Success needs both the success flag and the exact success message; anything else
                // shows the failure toast.
                if (qaFragmentInfo.isSuccess() && TextUtils.equals("成功", qaFragmentInfo.getMessage())) {
                    if (qaFragmentInfo.getDataan() == null || qaFragmentInfo.getDataan().size() == 0) {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        qaData.addAll(qaFragmentInfo.getDataan());
                        // Moves the cursor to the create_time of the last item in response order.
                        // For example, if a page holds items created at t1, t2 and t3 in that
                        // order, the next load sends t3. An empty page leaves the cursor
                        // unchanged.
                        req_time = qaFragmentInfo.getDataan().get(qaFragmentInfo.getDataan().size() - 1).getCreate_time();
                    }
                    // Every outcome ends in updataUI so the refresh and load-more indicators stop.
                    updataUI();
                    myQDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                    myQDialog.dismiss();
                    //数据请求失败也需要更新adapter
                    updataUI();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows no toast; it only dismisses the dialog and resets the
                // list's indicators.
                myQDialog.dismiss();
                //数据请求失败也需要更新adapter
                updataUI();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // A user with no stored id is sent as 0.
                map.put("user_id", "" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0));
                map.put("time_limit", "" + req_time);
                map.put("tree_id", "" + tree_id);
                map.put("course_id", "" + courseid);
                return map;
            }
        };
        // The tag lets onDestroy cancel every outstanding request of this fragment with
        // cancelAll(this).
        myQ_post.setTag(this);
        App.getHttpQueue().add(myQ_post);
    }

    /**
     * Redraws the whole adapter and ends both the load-more and the refresh states of the list.
     */
    private void updataUI() {
        qaAdapter.notifyDataSetChanged();
        xrv.loadMoreComplete();
        xrv.refreshComplete();
    }

    private void initView() {
        // Sets the cursor to now so the first page starts from the current time.
        getTimeFormat();
        myQDialog = new SpotsDialog(getActivity(), R.style.mySpotDialog);

        qaData = new ArrayList<>();
        tempList = new ArrayList<>();
        tempPosition = -1;//默认还没有点击过（第一次点击任何一行的more都算点击了不同的more）
        xrv_lm = new LinearLayoutManager(getActivity());
        xrv_lm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(xrv_lm);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreProgressStyle(7);
        xrv.setArrowImageView(R.mipmap.doctorhat);
        xrv.setPullRefreshEnabled(true);
        xrv.setLoadingMoreEnabled(true);
        xrv.setLoadingListener(this);

        // The adapter is built over qaData, which is why every later change mutates that same
        // list.
        qaAdapter = new QaFgXrvAdapter(getActivity(), qaData);
        xrv.setRefreshing(false);
        xrv.setAdapter(qaAdapter);

        //给点击响应事件
        creatnewtalk_rl.setOnClickListener(this);

        // The avatar URL is icon_dir + file_path + "/" + icon_path from preferences; it is cropped
        // to a circle and falls back to headportrait if loading fails.
        Glide.with(getActivity())
                .load(SharedPreferencesUtils.getString(getActivity(), "icon_dir", "")
                        + SharedPreferencesUtils.getString(getActivity(), "file_path", "")
                        + "/" + SharedPreferencesUtils.getString(getActivity(), "icon_path", ""))
                .transform(new GlideCircleTransform(getActivity()))
                .error(R.mipmap.headportrait)
                .into(qaf_portrait_civ);

        qa_fl.setVisibility(View.GONE);

        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and kept as the shared content view for the popups.
        pop_contentView = mLayoutInflater.inflate(R.layout.qa_morepop, null);

        reply_ll.setVisibility(View.GONE);
        reply_bt.setOnClickListener(this);
    }

    //尺寸重调
    private void resetViewSize() {
        // The casts assume creattalk_ll sits in a RelativeLayout, and createtk_tv and reply_ll sit
        // in LinearLayouts. Changing the parent layouts makes them throw ClassCastException. All
        // sizes pass through ScreenUtils.toPx.
        RelativeLayout.LayoutParams lp_createRl = (RelativeLayout.LayoutParams) creattalk_ll.getLayoutParams();
        lp_createRl.rightMargin = ScreenUtils.toPx(30);

        createtk_tv.setTextColor(getResources().getColor(R.color.light_gray5));
        createtk_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        LinearLayout.LayoutParams lp_createtv = (LinearLayout.LayoutParams) createtk_tv.getLayoutParams();
        lp_createtv.topMargin = ScreenUtils.toPx(5);
        lp_createtv.bottomMargin = ScreenUtils.toPx(5);

        RelativeLayout.LayoutParams lp_portrait = (RelativeLayout.LayoutParams) qaf_portrait_civ.getLayoutParams();
        lp_portrait.height = ScreenUtils.toPx(95);
        lp_portrait.width = ScreenUtils.toPx(95);
        lp_portrait.topMargin = ScreenUtils.toPx(10);
        lp_portrait.rightMargin = ScreenUtils.toPx(20);
        lp_portrait.leftMargin = ScreenUtils.toPx(15);
        lp_portrait.bottomMargin = ScreenUtils.toPx(10);

        LinearLayout.LayoutParams lp_reply_ll = (LinearLayout.LayoutParams) reply_ll.getLayoutParams();
        lp_reply_ll.height = ScreenUtils.toPx(110);
        lp_reply_ll.leftMargin = ScreenUtils.toPx(20);
        lp_reply_ll.rightMargin = ScreenUtils.toPx(5);
        lp_reply_ll.topMargin = ScreenUtils.toPx(20);
        lp_reply_ll.bottomMargin = ScreenUtils.toPx(20);

        reply_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));

        reply_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));

    }

    private void findViews(View qa_View) {
        xrv = (XRecyclerView) qa_View.findViewById(R.id.qaf_xrv);
        qaf_portrait_civ = (ImageView) qa_View.findViewById(R.id.qaf_portrait_civ);
        creattalk_ll = (LinearLayout) qa_View.findViewById(R.id.qaf_creattalk_ll);
        createtk_tv = (TextView) qa_View.findViewById(R.id.qaf_createtk_tv);
        creatnewtalk_rl = (RelativeLayout) qa_View.findViewById(R.id.top_creatnewtalk_rl);
        qa_fl = (FrameLayout) qa_View.findViewById(R.id.qa_fl);
        reply_ll = (LinearLayout) qa_View.findViewById(R.id.qafg_reply_ll);
        reply_et = (EditText) qa_View.findViewById(R.id.qafg_reply_et);
        reply_bt = (Button) qa_View.findViewById(R.id.qafg_reply_bt);
    }

    //获取时间格式
    private void getTimeFormat() {
        // Formats the current moment in the device's default time zone.
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        req_time = format.format(d1);
    }

    //点赞请求
    private void doPraise(final String debate_id, final int position) {
        // Cleared before sending, so repeated taps do nothing until a response or an error
        // arrives.
        isPraiseReqFinished = false;
        Log.e("QAFragment点赞", "请求参数" + debate_id);
        String qaFg_doPraise_url = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "addpraise";
        StringRequest req_dopraise = new StringRequest(Request.Method.POST, qaFg_doPraise_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                QaPraiseInfo qaPraiseInfo = gson.fromJson(response, QaPraiseInfo.class);
                if (qaPraiseInfo.isSuccess() && TextUtils.equals("成功", qaPraiseInfo.getMessage())) {
                    // Status 0 means the praise was removed: the row is marked "0" and its count
                    // is decremented, but not below zero. Any other status marks it "1" and
                    // increments the count. For example, "5" with status 0 becomes "4", while "0"
                    // stays "0". A null count is left as it is, and a non-numeric count throws
                    // NumberFormatException.
                    if (qaPraiseInfo.getDataan().getStatus() == 0) {
                        qaData.get(position).setPraise("0");
                        if (qaData.get(position).getPraise_count() != null && Integer.parseInt(qaData.get(position).getPraise_count()) > 0) {
                            qaData.get(position).setPraise_count("" + (Integer.parseInt(qaData.get(position).getPraise_count()) - 1));
                        }
                    } else {
                        qaData.get(position).setPraise("1");
                        if (qaData.get(position).getPraise_count() != null) {
                            qaData.get(position).setPraise_count("" + (Integer.parseInt(qaData.get(position).getPraise_count()) + 1));
                        }
                    }
                    updataUI();
                } else {
                    ToastUtils.showSafeTost(getActivity(), "数据请求失败");
                }
                // Reset on both success and failure responses, so a rejected praise still allows
                // another try.
                isPraiseReqFinished = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("QAFragment点赞", "请求错误");
                isPraiseReqFinished = true;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0));
                map.put("debate_id", "" + debate_id);
                return map;
            }
        };
        req_dopraise.setTag(this);
        App.getHttpQueue().add(req_dopraise);
    }

    private void hideBottom() {
        // Dismisses the popup only when one exists and is showing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    //删除发帖条目
    private void deleteTalk(final int tempPosition) {
        // Posts the user id and the id of the row at tempPosition. On success the row is removed
        // locally by index, with no reload. The parameter shadows the field, so it carries the
        // field's value at call time.
        String deleteTalkURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "deletedebate";
        StringRequest delete_post = new StringRequest(Request.Method.POST, deleteTalkURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage mQdeleteMess = gson.fromJson(response, EasyMessage.class);
                if ("成功".equals(mQdeleteMess.getMessage()) && mQdeleteMess.isSuccess()) {
                    qaData.remove(tempPosition);
                    updataUI();
                } else {
                    Toast.makeText(getActivity(), "删除话题失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged and the row stays.
                Log.e("删除讨论:net_Error", "请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0));
                map.put("debate_id", qaData.get(tempPosition).getId());
                return map;
            }
        };
        delete_post.setTag(this);
        App.getHttpQueue().add(delete_post);
    }

    //显示输入框布局
    public void showRepleyLayout() {
        // Toggles the reply bar and the keyboard together: visible becomes gone with the keyboard
        // hidden, and gone becomes visible with the keyboard opened. An INVISIBLE bar is left
        // unchanged.
        if (reply_ll.getVisibility() == View.VISIBLE) {
            reply_ll.setVisibility(View.GONE);
            showInputMethod(false);
        } else if (reply_ll.getVisibility() == View.GONE) {
            reply_ll.setVisibility(View.VISIBLE);
            showInputMethod(true);
        }
    }

    private void showInputMethod(boolean isShow) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // toggleSoftInput toggles the keyboard rather than forcing it open; focus is then
            // moved to the reply field so the typing goes there.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            reply_et.setFocusable(true);
            reply_et.setFocusableInTouchMode(true);
            reply_et.requestFocus();
        } else {
            inputManager.hideSoftInputFromWindow(reply_et.getWindowToken(), 0);
        }
    }

    //XRecyclerView接口
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only when the list is empty, resetting the cursor first. With
        // data present it just redraws and stops the spinner.
        if (qaData.size() == 0) {
            getTimeFormat();
            req_Post();
        } else {
            updataUI();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page using the current cursor.
        req_Post();
    }

    @Override
    public void onClick(View view) {
        // Handles both the fragment's own views and the popup items, which receive this listener
        // in dealAdapterEvent.
        switch (view.getId()) {
            //转换到新建话题界面
            case R.id.top_creatnewtalk_rl:
                Intent newTalkIntent = new Intent(getActivity(), CreateNewTalkActivity.class);
                Bundle newTalkBundle = new Bundle();
                // "dowhat" selects the mode of CreateNewTalkActivity; a new topic starts with an
                // empty title and content.
                newTalkBundle.putString("dowhat", "new");
                newTalkBundle.putInt("courseid", courseid);
                newTalkBundle.putInt("treeid", tree_id);
                newTalkBundle.putString("talktitle", "");
                newTalkBundle.putString("talkcontent", "");
                newTalkIntent.putExtras(newTalkBundle);
                startActivityForResult(newTalkIntent, RequestCode.QAFG_CREATENEWTALK_NEW);
                break;

            // Hides the bar, keyboard and any popup first. The trimmed text is sent only if it is
            // not blank, so whitespace-only replies are dropped.
            case R.id.qafg_reply_bt:
                reply_ll.setVisibility(View.GONE);
                showInputMethod(false);
                //如果此时正在显示pop，那么隐藏它
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                if (!TextUtils.isEmpty(reply_et.getText().toString().trim()))
                    replyDebate(reply_et.getText().toString().trim());
                break;

            case R.id.qa_morepop_edit:
                hideBottom();
                //转换到编辑话题界面
                Intent editTalkIntent = new Intent(getActivity(), CreateNewTalkActivity.class);
                Bundle edittalkBundle = new Bundle();
                edittalkBundle.putString("dowhat", "edit");
                edittalkBundle.putInt("courseid", courseid);
                // Edit mode sends the description and id of the row at tempPosition but no title
                // or section id.
                edittalkBundle.putString("talkcontent", qaData.get(tempPosition).getDescription());
                edittalkBundle.putString("postid", qaData.get(tempPosition).getId());
                editTalkIntent.putExtras(edittalkBundle);
                startActivityForResult(editTalkIntent, RequestCode.QAFG_CREATENEWTALK_EDIT);
                break;

            case R.id.qa_morepop_comment:
                hideBottom();
                showRepleyLayout();
                break;

            case R.id.qa_morepop_delete:
                hideBottom();
                // Deletion is attempted only when a network is available; otherwise only a toast
                // is shown.
                if (NetUtil.getNetWorkType(getActivity()) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    deleteTalk(tempPosition);
                }
                break;

            default:
                break;
        }
    }

    //添加回复
    private void replyDebate(final String replyContent) {
        // Posts the user id, the id of the row at tempPosition and the reply text. The list is not
        // changed afterwards, and only a failure is reported to the user.
        isAddSubmitFinished = false;
        isAddSubmitFinished = false;
        String qaFg_addReply_url = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "addreplay";
        StringRequest req_addReply = new StringRequest(Request.Method.POST, qaFg_addReply_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage replyInfo = gson.fromJson(response, EasyMessage.class);
                // Failure is when the message is not the success string or the success flag is
                // false.
                if (!TextUtils.equals("成功", replyInfo.getMessage()) || !replyInfo.isSuccess()) {
                    ToastUtils.showSafeTost(getActivity(), "添加回复失败");
                }
                isAddSubmitFinished = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("添加问答回复", "请求错误");
                isAddSubmitFinished = true;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0));
                map.put("debate_id", String.valueOf(qaData.get(tempPosition).getId()));
                map.put("description", replyContent);
                return map;
            }
        };
        req_addReply.setTag(this);
        App.getHttpQueue().add(req_addReply);
    }

    //来自发布话题界面的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //发布话题
        if (requestCode == RequestCode.QAFG_CREATENEWTALK_NEW) {
            // After a new post the list is rebuilt from scratch: the cursor resets to now, qaData
            // is cleared, and the first page is fetched again.
            getTimeFormat();
            qaData.clear();
            myQDialog.show();
            req_Post();
        } else if (requestCode == RequestCode.QAFG_CREATENEWTALK_EDIT) {
            // Only a successful edit changes data, and then the extras are expected to hold
            // "new_content". The description is updated locally at tempPosition without a reload.
            if (resultCode == RequestCode.QAFG_CREATENEWTALK_EDIT_SUCCESS_RESPONSE) {
                String new_content = data.getExtras().getString("new_content");
                qaData.get(tempPosition).setDescription(new_content);
            }
            // Redraws even when the edit was cancelled.
            updataUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending responses from reaching this fragment after it is
        // destroyed.
        App.getHttpQueue().cancelAll(this);
        myQDialog.dismiss();
        // The isRegistered guards on both sides keep registration and unregistration balanced with
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches adapter events by location: "item" opens the detail page, "more" opens the owner
     * popup or the reply bar, "zan" praises, "itemmore" shows the bottom dialog and "itembottom"
     * removes it. Event positions index into qaData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAdapterEvent(QaFg_Event message) {
        if (TextUtils.equals("item", message.getLocation())) {
            Intent intent = new Intent(getActivity(), MyQuetionDetailActivity.class);
            Gson gson = new Gson();
            // The detail page receives the whole row serialized to JSON together with its id.
            intent.putExtra("quetion", gson.toJson(qaData.get(message.getPosition())));
            intent.putExtra("debate_id", qaData.get(message.getPosition()).getId());
            startActivityForResult(intent, 61);
        } else if (TextUtils.equals("more", message.getLocation())) {
            //第一种情况：两次点击同一个more
            if (message.getPosition() == tempPosition) {
                // A second tap on the same row closes any popup and toggles the reply bar.
                if (pop != null && pop.isShowing())
                    pop.dismiss();
                //显示输入框布局
                showRepleyLayout();
            }
            //第二种情况，两次点击不同的more
            else {
                // Updated before the owner check, so a non-owner's reply also targets this row.
                tempPosition = message.getPosition();//修改tempPosition为当前id
                // The owner check compares the stored user id as text with the row's create_id;
                // for example, user id 12 matches create_id "12". Non-owners get the reply bar
                // directly instead of the popup.
                if (TextUtils.equals("" + SharedPreferencesUtils.getInt(getActivity(), "userid", 0), qaData.get(message.getPosition()).getCreate_id())) {
                    pop = new PopupWindow(pop_contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A non-null background together with focusable lets a touch outside the popup
                    // or the back key dismiss it.
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setFocusable(true);
                    // Anchored below the view carried by the event.
                    pop.showAsDropDown(message.getView());

                    tempPosition = message.getPosition();//修改tempPosition为当前id

                    pop_edit = ((TextView) (pop_contentView.findViewById(R.id.qa_morepop_edit)));
                    pop_delete = ((TextView) (pop_contentView.findViewById(R.id.qa_morepop_delete)));
                    pop_comment = (TextView) (pop_contentView.findViewById(R.id.qa_morepop_comment));
                    //给编辑赋事件点击
                    pop_edit.setOnClickListener(this);
                    pop_delete.setOnClickListener(this);
                    //给评论赋事件点击
                    pop_comment.setOnClickListener(this);
                } else {
                    //显示输入框布局
                    showRepleyLayout();
                }

            }
        } else if (TextUtils.equals("zan", message.getLocation())) {
            // A praise is sent only when no other praise request is still outstanding.
            if (isPraiseReqFinished) {
                doPraise(qaData.get(message.getPosition()).getId(), message.getPosition());
            }
            //判断网络
            if (NetUtil.getNetWorkType(getActivity()) == NetUtil.NETWORK_NONE) {
                Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
            } else {
                if (isPraiseReqFinished) {
                    doPraise(qaData.get(message.getPosition()).getId(), message.getPosition());
                }
            }
        } else if (TextUtils.equals("itemmore", message.getLocation())) {
            itembottom = new QaBottomDialog();
            Bundle bundle = new Bundle();
            // The row id is parsed as an int, so a non-numeric id throws NumberFormatException.
            bundle.putInt("parentid", Integer.parseInt(qaData.get(message.getPosition()).getId()));
            itembottom.setArguments(bundle);

            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Replacing keeps at most one bottom dialog in qa_fl, and the child fragment manager
            // ties it to this fragment's lifecycle.
            transaction.replace(R.id.qa_fl, itembottom);
            transaction.commit();
            qa_fl.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("itembottom", message.getLocation())) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Removes the dialog most recently created by an "itemmore" event and hides its
            // container.
            transaction.remove(itembottom);
            transaction.commit();
            qa_fl.setVisibility(View.GONE);
        }
    }
}
