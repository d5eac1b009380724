/*
 * Shows the signed-in user's own discussion posts in a list that supports pull-to-refresh and
 * load-more, and lets the user like, reply to, edit, delete or open each post. req_Post pages
 * through the server list and appends each page to qaData, which MyQXrvAdapter displays. It sends
 * the create_time of the last post received as a time_limit cursor. updataUI then notifies the
 * adapter and ends the list's loading state. Taps inside rows arrive as EventBus events, and
 * dealAdapterEvent routes them by a location string. tempPosition remembers the row chosen through
 * its "more" control and is the index used by the popup's edit, delete and comment actions and by
 * replyDebate.
 */
package com.dallevik.nongdan.ui.pages.myquestion;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renmenia.xrecyclerview.XRecyclerView;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.MyQuetionDetailActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.QaPraiseInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.event.MyQ_Event;
import com.dallevik.nongdan.event.QaFg_Event;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.ui.pages.complex.beans.QaFgInfo;
import com.dallevik.nongdan.ui.pages.complex.beans.QaItemFatherBean;
import com.dallevik.nongdan.ui.pages.complex.fragments.QaBottomDialog;
import com.dallevik.nongdan.ui.pages.myquestion.adpters.MyQXrvAdapter;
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
 * One onClick handles the title-bar back button, the three popup entries and the reply send
 * button, told apart by view id; the LoadingListener methods drive paging.
 */
public class MyQuestionActivity extends AppCompatActivity implements XRecyclerView.LoadingListener, View.OnClickListener {
    private LinearLayout titlebar_rl, titlebar_left_ll, titlebar_right_ll;
    private ImageView titlebar_left_iv, titlebar_right_iv;
    private TextView title_tv;

    private XRecyclerView xrv;
    private LinearLayoutManager xrv_lm;
    private MyQXrvAdapter qaAdapter;
    private FrameLayout qa_fl;
    //fragment
    private QaBottomDialog itembottom;
    /**
     * qaData is the same list instance handed to MyQXrvAdapter, so event positions index straight
     * into it and any change here needs an updataUI call to be shown.
     */
    private List<QaItemFatherBean> qaData, tempList;

    private SpotsDialog myQDialog;

    /**
     * Paging cursor sent as time_limit. It starts as the current time in "yyyy-MM-dd HH:mm:ss"
     * form and is then replaced by the create_time of the last post in each non-empty page.
     */
    private String req_time;

    private LayoutInflater mLayoutInflater;
    private PopupWindow pop;

    private LinearLayout reply_ll;
    private EditText reply_et;
    private Button reply_bt;

    private TextView pop_comment, pop_edit, pop_delete;
    private View pop_contentView;
    /**
     * Index of the row last picked through "more"; -1 until then, so the first "more" tap can
     * never match the same-row branch.
     */
    private int tempPosition;

    /**
     * Each flag is cleared when its request is sent and set back in both the success and error
     * listener; the praise flag stops a second like request while one is pending.
     */
    private boolean isPraiseReqFinished = true, isAddSubmitFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myquestion);

        // Both bars are made translucent so the layout can draw behind the status and navigation
        // bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Registration is needed for the @Subscribe methods below to get adapter events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        // Order matters: resetViewSize and initView dereference the fields set by findViews, and
        // initView creates myQDialog and qaData, which the show and req_Post calls below need.
        findViews();
        resetViewSize();
        initView();

        myQDialog.show();
        // Without a network no request is sent and the list stays empty; a later pull-to-refresh
        // retries, because onRefresh fetches when qaData is empty.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
            myQDialog.dismiss();
        } else {
            req_Post();
        }


    }

    /**
     * Fetches one page of the user's posts and appends it to qaData. Every outcome ends in
     * updataUI, so the list's refresh or load-more spinner stops even when nothing arrives.
     */
    private void req_Post() {
        Log.e("我的问题", SharedPreferencesUtils.getInt(MyQuestionActivity.this, "userid", 0) + "");
        String myQ_URL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "debatemy";
        StringRequest myQ_post = new StringRequest(Request.Method.POST, myQ_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                QaFgInfo qaFragmentInfo = gson.fromJson(response, QaFgInfo.class);
                // A reply counts as good only when the success flag is true and the message is
                // exactly "成功"; anything else shows the failure toast.
                if (qaFragmentInfo.isSuccess() && TextUtils.equals("成功", qaFragmentInfo.getMessage())) {

                    // An empty or missing page leaves req_time as it was, so the next load-more
                    // sends the same cursor again.
                    if ((null == qaFragmentInfo.getDataan()) || (qaFragmentInfo.getDataan().size() == 0)) {
                        Toast.makeText(MyQuestionActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        qaData.addAll(qaFragmentInfo.getDataan());
                        // Advances the cursor to the last element's create_time. For example, a
                        // page of 10 posts sets req_time to the 10th post's create_time for the
                        // following request.
                        req_time = qaFragmentInfo.getDataan().get(qaFragmentInfo.getDataan().size() - 1).getCreate_time();
                    }
                    updataUI();
                    myQDialog.dismiss();
                } else {
                    Toast.makeText(MyQuestionActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                    myQDialog.dismiss();
                    updataUI();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show no message; they only close the dialog and stop the list
                // spinners.
                myQDialog.dismiss();
                updataUI();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields: the stored user id (0 when none is saved) and the current cursor,
                // read when Volley asks for the body rather than when the request is built.
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", SharedPreferencesUtils.getInt(MyQuestionActivity.this, "userid", 0) + "");
                map.put("time_limit", req_time + "");
                return map;
            }
        };

        // The tag groups this request so the shared queue can cancel it by tag.
        myQ_post.setTag("myQPost");
        App.getHttpQueue().add(myQ_post);

    }


    /**
     * Ends both the load-more and the refresh state, so whichever gesture started the request is
     * finished by the same call.
     */
    private void updataUI() {
        qaAdapter.notifyDataSetChanged();
        xrv.loadMoreComplete();
        xrv.refreshComplete();
    }

    private void initView() {
        //setOnlink left_iv
        titlebar_left_ll.setOnClickListener(this);

        // Seeds req_time with the current time so the first page request has a cursor.
        getTimeFormat();
        myQDialog = new SpotsDialog(this, R.style.mySpotDialog);
        qaData = new ArrayList<>();
        tempList = new ArrayList<>();

        tempPosition = -1;
//配置XRecyclerView
        xrv_lm = new LinearLayoutManager(this);
        xrv_lm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(xrv_lm);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreProgressStyle(7);
        xrv.setArrowImageView(R.mipmap.doctorhat);
        xrv.setPullRefreshEnabled(true);
        xrv.setLoadingMoreEnabled(true);
        xrv.setLoadingListener(this);


        // The adapter is given qaData itself, not a copy, so later adds, removes and field updates
        // on it show up after notifyDataSetChanged.
        qaAdapter = new MyQXrvAdapter(this, qaData);
        xrv.setRefreshing(false);
        xrv.setAdapter(qaAdapter);

        // The frame that hosts the all-replies fragment stays hidden until an "itemmore" event
        // fills it.
        qa_fl.setVisibility(View.GONE);

        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup layout is inflated once with no parent and reused as the content of every
        // PopupWindow created in dealAdapterEvent.
        pop_contentView = mLayoutInflater.inflate(R.layout.qa_morepop, null);

        // The reply bar starts hidden; showRepleyLayout and the send button toggle it.
        reply_ll.setVisibility(View.GONE);
        reply_bt.setOnClickListener(this);
    }


    /**
     * Scales the title bar, its icons and the reply bar by converting fixed design sizes with
     * ScreenUtils.toPx. Each cast requires that view's parent to be a LinearLayout, otherwise it
     * throws ClassCastException.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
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

        // Text sizes are set in pixel units so the toPx result is used as is, with no further
        // density scaling.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

        LinearLayout.LayoutParams lp_reply_ll = (LinearLayout.LayoutParams) reply_ll.getLayoutParams();
        lp_reply_ll.height = ScreenUtils.toPx(110);
        lp_reply_ll.leftMargin = ScreenUtils.toPx(20);
        lp_reply_ll.rightMargin = ScreenUtils.toPx(5);
        lp_reply_ll.topMargin = ScreenUtils.toPx(20);
        lp_reply_ll.bottomMargin = ScreenUtils.toPx(20);

        reply_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        reply_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));

    }

    private void findViews() {
        titlebar_rl = (LinearLayout) findViewById(R.id.myq_titlebar_rl);

        titlebar_left_ll = (LinearLayout) findViewById(R.id.myq_ll_left_top);
        titlebar_left_iv = (ImageView) findViewById(R.id.myq_iv_left_top);

        titlebar_right_ll = (LinearLayout) findViewById(R.id.myq_ll_right_top);
        titlebar_right_iv = (ImageView) findViewById(R.id.myq_iv_right_top);

        title_tv = (TextView) findViewById(R.id.myq_title_tv);

        xrv = (XRecyclerView) findViewById(R.id.myquestion_xrv);
        qa_fl = (FrameLayout) findViewById(R.id.myquestion_fl);

        reply_ll = (LinearLayout) findViewById(R.id.myquestion_reply_ll);
        reply_et = (EditText) findViewById(R.id.myquestion_reply_et);
        reply_bt = (Button) findViewById(R.id.myquestion_reply_bt);
    }

    /**
     * Resets the paging cursor to the current time. It is used at start-up, on a refresh of an
     * empty list, and after a new post is created.
     */
    private void getTimeFormat() {
        //获取当前时间
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        req_time = format.format(d1);
    }


    /**
     * Toggles the like on one post and patches that row in place. Status 0 from the server marks
     * it not liked and lowers the count, but never below 0. Any other status marks it liked and
     * raises the count, so a count of "3" becomes "4". A null count is left as it is.
     */
    private void doPraise(String debate_id, final int position) {
        // Cleared before sending so the "zan" branch ignores further taps until a listener sets it
        // back.
        isPraiseReqFinished = false;
        String qaFg_doPraise_url = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "addpraise";

        StringRequest req_dopraise = new StringRequest(Request.Method.POST, qaFg_doPraise_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                QaPraiseInfo qaPraiseInfo = gson.fromJson(response, QaPraiseInfo.class);
                if (qaPraiseInfo.isSuccess() && TextUtils.equals("成功", qaPraiseInfo.getMessage())) {
                    if (qaPraiseInfo.getDataan().getStatus() == 0) {//没点
                        qaData.get(position).setPraise("0");
                        if (null != qaData.get(position).getPraise_count()) {
                            // Guards against a negative count, so a stored "0" stays "0" when the
                            // server reports the like removed.
                            if (Integer.parseInt(qaData.get(position).getPraise_count()) > 0) {
                                qaData.get(position).setPraise_count((Integer.parseInt(qaData.get(position).getPraise_count()) - 1) + "");
                            }
                        }

                    } else {
                        qaData.get(position).setPraise("1");
                        if (null != qaData.get(position).getPraise_count()) {
                            qaData.get(position).setPraise_count((Integer.parseInt(qaData.get(position).getPraise_count()) + 1) + "");
                        }
                    }
                    updataUI();
                } else {
                    ToastUtils.showSafeTost(MyQuestionActivity.this, "数据请求失败");
                }
                // Reset after handling any well-formed reply, including a failure message, so the
                // user can tap again.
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
                map.put("user_id", SharedPreferencesUtils.getInt(MyQuestionActivity.this, "userid", 0) + "");
                map.put("debate_id", debate_id + "");
                return map;
            }
        };

        req_dopraise.setTag("zanPost");
        App.getHttpQueue().add(req_dopraise);
    }

    /**
     * Closes the options popup only if one was created and is showing.
     */
    private void hideBottom() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Asks the server to delete the post at the given index and, only on success, removes that row
     * locally. The parameter shadows the field, so the index captured at call time is used even if
     * tempPosition changes before the reply.
     */
    private void deleteTalk(final int tempPosition) {
        String deleteTalkURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "deletedebate";
        StringRequest delete_post = new StringRequest(Request.Method.POST, deleteTalkURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage mQdeleteMess = gson.fromJson(response, EasyMessage.class);
                if ("成功".equals(mQdeleteMess.getMessage()) && mQdeleteMess.isSuccess()) {
                    // Removing by index shifts later rows up, so positions held elsewhere for rows
                    // after this one now point one row further down.
                    qaData.remove(tempPosition);
                    updataUI();
                } else {
                    Toast.makeText(MyQuestionActivity.this, "删除话题失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("删除讨论:net_Error", "请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", SharedPreferencesUtils.getInt(MyQuestionActivity.this, "userid", 0) + "");
                // The id is read from qaData when Volley builds the body, so the row must still be
                // at that index then.
                map.put("debate_id", qaData.get(tempPosition).getId());
                return map;
            }
        };

        delete_post.setTag("deleteTalkPost");
        App.getHttpQueue().add(delete_post);

    }

    /**
     * Flips the reply bar between GONE and VISIBLE and shows or hides the keyboard to match; if
     * the bar is INVISIBLE, neither branch runs.
     */
    public void showRepleyLayout() {

        if (reply_ll.getVisibility() == View.VISIBLE) {
            reply_ll.setVisibility(View.GONE);
            showInputMethod(false);
        } else if (reply_ll.getVisibility() == View.GONE) {
            reply_ll.setVisibility(View.VISIBLE);
            showInputMethod(true);
        }
    }

    private void showInputMethod(boolean isShow) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isShow) {
            // toggleSoftInput opens the keyboard, and the edit text is made focusable and focused
            // so typed input lands in the reply field.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            reply_et.setFocusable(true);
            reply_et.setFocusableInTouchMode(true);
            reply_et.requestFocus();
        } else {
            // Hiding needs a window token, so the edit text's token is used even when another view
            // has focus.
            inputManager.hideSoftInputFromWindow(reply_et.getWindowToken(), 0);
        }
    }

    /**
     * Fetches from the start only when the list is empty. Otherwise it just ends the refresh
     * animation, so pulling down on a loaded list does not reload it.
     */
    @Override
    public void onRefresh() {
        if (qaData.size() == 0) {
            getTimeFormat();
            req_Post();
        } else {
            updataUI();
        }
    }

    /**
     * Requests the next page using the cursor left by the last non-empty page.
     */
    @Override
    public void onLoadMore() {
        req_Post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //title_left_ll
            case R.id.myq_ll_left_top:
                finish();
                break;

            // Delete works on the row saved in tempPosition. The popup is closed first, and no
            // request is sent when there is no network.
            case R.id.qa_morepop_delete:
                Toast.makeText(this, "删除", Toast.LENGTH_SHORT).show();
                hideBottom();
                if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    deleteTalk(tempPosition);
                }

                break;

            // Opens the editor with dowhat "edit", the course id, the text and the post id.
            // Integer.valueOf throws NumberFormatException if course_id is not numeric. The result
            // comes back through onActivityResult under QAFG_CREATENEWTALK_EDIT.
            case R.id.qa_morepop_edit:
                Toast.makeText(this, "编辑", Toast.LENGTH_SHORT).show();
                hideBottom();
                Intent editTalkIntent = new Intent(this, CreateNewTalkActivity.class);
                Bundle edittalkBundle = new Bundle();
                edittalkBundle.putString("dowhat", "edit");
                edittalkBundle.putInt("courseid", Integer.valueOf(qaData.get(tempPosition).getCourse_id()));
                edittalkBundle.putString("talkcontent", qaData.get(tempPosition).getDescription());
                edittalkBundle.putString("postid", qaData.get(tempPosition).getId());
                editTalkIntent.putExtras(edittalkBundle);
                startActivityForResult(editTalkIntent, RequestCode.QAFG_CREATENEWTALK_EDIT);
                break;

            case R.id.qa_morepop_comment:
                hideBottom();
                showRepleyLayout();
                break;


            // Hides the reply bar, the keyboard and any popup before sending. Text that is empty
            // after trimming sends nothing.
            case R.id.myquestion_reply_bt:
                reply_ll.setVisibility(View.GONE);
                showInputMethod(false);

                if (null != pop && pop.isShowing()) {
                    pop.dismiss();
                }

                if (!TextUtils.isEmpty(reply_et.getText().toString().trim())) {
                    replyDebate(reply_et.getText().toString().trim());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts a reply to the row at tempPosition. Only a failure is reported, and the list is not
     * reloaded, so the new reply is not shown here.
     */
    private void replyDebate(final String replyContent) {
        isAddSubmitFinished = false;
        isAddSubmitFinished = false;
        String qaFg_addReply_url = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "addreplay";

        StringRequest req_addReply = new StringRequest(Request.Method.POST, qaFg_addReply_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                EasyMessage replyInfo = gson.fromJson(response, EasyMessage.class);
                if (!TextUtils.equals("成功", replyInfo.getMessage())
                        || !replyInfo.isSuccess()) {
                    ToastUtils.showSafeTost(MyQuestionActivity.this, "添加回复失败");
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
                map.put("user_id", SharedPreferencesUtils.getInt(MyQuestionActivity.this, "userid", 0) + "");
                // The debate id comes from tempPosition when the body is built, not from the row
                // the reply was typed for, so tempPosition must not change in between.
                map.put("debate_id", String.valueOf(qaData.get(tempPosition).getId()));
                map.put("description", replyContent);
                return map;
            }
        };
        req_addReply.setTag("addReplyPost");
        App.getHttpQueue().add(req_addReply);
    }

    /**
     * After a new post, clears the list, resets the cursor and reloads from the first page. After
     * an edit, the returned text replaces the row's description only when the success result code
     * comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RequestCode.QAFG_CREATENEWTALK_NEW) {
            getTimeFormat();
            qaData.clear();
            myQDialog.show();
            req_Post();
        } else if (requestCode == RequestCode.QAFG_CREATENEWTALK_EDIT) {//编辑完话题返回
            if (resultCode == RequestCode.QAFG_CREATENEWTALK_EDIT_SUCCESS_RESPONSE) {
                // When this result code arrives, data and its extras must be non-null, or this
                // line throws.
                String new_content = data.getExtras().getString("new_content");
                qaData.get(tempPosition).setDescription(new_content);
            }
            updataUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids an error from unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //内部回复列表（QaFgXrvAdapter_In）和全部回复（QaBottomDialog）发的是QaFg_Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealInnerEvent(QaFg_Event message) {
        // Events from the inner reply list and the all-replies dialog are turned into MyQ_Event
        // with the same location and position, then handled by the same dispatcher.
        dealAdapterEvent(new MyQ_Event(message.getLocation(), message.getPosition()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAdapterEvent(MyQ_Event message) {
        // "item" opens the detail screen with the whole row as JSON plus its id, under request
        // code 61.
        if (TextUtils.equals("item", message.getLocation())) {
            Intent intent = new Intent(this, MyQuetionDetailActivity.class);
            Gson gson = new Gson();
            intent.putExtra("quetion", gson.toJson(qaData.get(message.getPosition())));
            intent.putExtra("debate_id", qaData.get(message.getPosition()).getId());
            startActivityForResult(intent, 61);
        } else if (TextUtils.equals("more", message.getLocation())) {
            // A second "more" tap on the same row closes any popup and toggles the reply bar
            // instead of opening a new popup.
            if (message.getPosition() == tempPosition) {
                //点击同一个了
                if (null != pop && pop.isShowing()) {
                    pop.dismiss();
                }
                showRepleyLayout();
            } else {
                tempPosition = message.getPosition();
                // Ownership test: the stored user id is turned into a string and compared with the
                // row's create_id. The owner gets the edit/delete/comment popup; anyone else goes
                // straight to the reply bar.
                if (TextUtils.equals(SharedPreferencesUtils.getInt(this, "userid", 0) + "", (qaData.get(message.getPosition()).getCreate_id()))) {
                    //是我的
                    pop = new PopupWindow(pop_contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setFocusable(true);
                    pop.showAsDropDown(message.getView());
                    tempPosition = message.getPosition();
                    pop_edit = (TextView) pop_contentView.findViewById(R.id.qa_morepop_edit);
                    pop_delete = (TextView) pop_contentView.findViewById(R.id.qa_morepop_delete);
                    pop_comment = (TextView) pop_contentView.findViewById(R.id.qa_morepop_comment);
                    // Listeners are set again on each popup because the content view's items route
                    // clicks to this activity's onClick.
                    pop_edit.setOnClickListener(this);
                    pop_delete.setOnClickListener(this);
                    pop_comment.setOnClickListener(this);

                } else {
                    showRepleyLayout();
                }
            }

        } else if (TextUtils.equals("zan", message.getLocation())) {

            // Each doPraise call clears isPraiseReqFinished right away, so later checks fail until
            // the first request finishes.
            if (isPraiseReqFinished) {
                doPraise(qaData.get(message.getPosition()).getId(), message.getPosition());
            }

            if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
            } else {
                if (isPraiseReqFinished) {
                    doPraise(qaData.get(message.getPosition()).getId(), message.getPosition());
                }
            }

        } else if (TextUtils.equals("itemmore", message.getLocation())) {


            // "itemmore" puts a new QaBottomDialog into the frame and shows the frame. The post id
            // is passed as an int parentid, so a non-numeric id throws NumberFormatException.
            itembottom = new QaBottomDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("parentid", Integer.parseInt(qaData.get(message.getPosition()).getId()));
            itembottom.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.myquestion_fl, itembottom);
            transaction.commit();
            qa_fl.setVisibility(View.VISIBLE);


        } else if (TextUtils.equals("itembottom", message.getLocation())) {
            // "itembottom" removes the fragment kept in itembottom and hides the frame, so it
            // relies on an earlier "itemmore" event having set that field.
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(itembottom);
            transaction.commit();
            qa_fl.setVisibility(View.GONE);
        }
    }
}
