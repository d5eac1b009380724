/*
 * Builds a screen that shows a title bar, today's date, a card with the newest notification, and a
 * RongIM conversation list. onCreate must call findViews before resetViewSize, initView and
 * initNotify, because those methods read the view fields it fills. initDB must run before
 * initChatList registers this activity as the user-info provider, since getUserInfo queries the
 * DAO. The Volley response stores its parsed result in notifyInfo, and onClick later hands that
 * list to the notification list screen. The activity also answers RongIM lookups for user and
 * group names and avatars, using preferences, the local StudentMess table, or groupList.
 */
package com.dallevik.nongdan.ui.pages.msg_notify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.NotifyListActivity;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.StudentMess;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.dao.StudentMessDao;
import com.dallevik.nongdan.im.Chat_Group;
import com.dallevik.nongdan.im.Friend;
import com.dallevik.nongdan.ui.pages.msg_notify.beans.NotifyInfo;
import com.dallevik.nongdan.ui.pages.myclassmate.MyClassmateActivity;
import com.dallevik.nongdan.utils.DataStringUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgAndNotifyActivity extends FragmentActivity implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, View.OnClickListener {
    protected static final String TAG = "MsgAndNotifyActivity";
    private String mUserId;

    private ImageView left_iv;
    private ImageView right_iv;
    private TextView msg_center_title;
    private TextView msg_date;
    private TextView msg_year_month;
    private TextView msg_week;
    private TextView msgpush_notifycontent;
    private TextView msgpush_type;
    private TextView msg_notifypushtime;

    private RelativeLayout msg_top_left_rl;
    private RelativeLayout msg_top_right_rl;
    private RelativeLayout notify_rl;
    private RelativeLayout msg_titlebar_rl;
    private RelativeLayout top_timepart_rl;
    private LinearLayout msg_notification_rightpart;
    private CardView msg_notify_cv;


    private LinearLayout statusBar;
    private int statusBarHeight;
    private List<Friend> userIdList;
    private List<Chat_Group> groupList;
    private ViewGroup.LayoutParams layoutParams;
    private Fragment mConversationListFragment;
    private StudentMessDao studentMessDao;
    private Long firstClickTime = 0l;
    /**
     * The last parsed notification response. It stays null until a response arrives, which is why
     * onClick checks it before reading the list.
     */
    private NotifyInfo notifyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        // Makes the status bar and navigation bar translucent, so the layout draws behind them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        findViews();
        // Replaces the layout's sizes with values scaled by ScreenUtils. It must run after
        // findViews, because it dereferences the view fields.
        resetViewSize();
        initDB();
        initView();
        initTime();    //适配时间
        initNotify();  //适配推送消息
        initChatList();//适配聊天列表

    }

    /**
     * 初始化卡片推送
     */
    private void initNotify() {
        // The user id comes from preferences with a default of 0, so if no id was stored the
        // request is sent with user_id=0. The query string is in the URL even though the method is
        // POST.
        String myNotifyURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "myinformation" + "?user_id=" + SharedPreferencesUtils.getInt(this, "userid", 0);
        Log.e("通知和消息页面", "getInfoFromNet: " + myNotifyURL);
        StringRequest notify_post_Req = new StringRequest(Request.Method.POST, myNotifyURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                notifyInfo = gson.fromJson(response, NotifyInfo.class);
                // A response counts as successful only if the message equals the literal success
                // text and the success flag is true. If either check fails, a toast is shown and
                // the card keeps its current content.
                if ("成功".equals(notifyInfo.getMessage()) && notifyInfo.isSuccess()) {
                    if (notifyInfo.getDataan() != null) {
                        // Only the first entry fills the card. If the list is empty or missing,
                        // only the time label is hidden, and the content text stays as it was.
                        if (notifyInfo.getDataan().size() >= 1) {
                            Log.e("通知结果", notifyInfo.getDataan().toString());
                            msg_notifypushtime.setVisibility(View.VISIBLE);
                            msgpush_notifycontent.setText(notifyInfo.getDataan().get(0).getInf_short_content());
                            msg_notifypushtime.setText(getMonth_Day(notifyInfo.getDataan().get(0).getInf_create_time()));
                        } else {
                            msg_notifypushtime.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        msg_notifypushtime.setVisibility(View.INVISIBLE);
                    }

                } else {
                    ToastUtils.showSafeTost(MsgAndNotifyActivity.this, "通知~请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, so the card keeps its layout defaults and
                // notifyInfo keeps its previous value.
                Log.e(TAG, "请求错误");
            }
        });
        // The tag lets onDestroy cancel this request, so the listener does not update views after
        // the activity is gone.
        notify_post_Req.setTag("notifyGet");
        App.getHttpQueue().add(notify_post_Req);

    }

    private void initDB() {
//        初始化数据库
        studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
    }

    private void initChatList() {
//初始化聊天列表
        mConversationListFragment = initConversationListFragment();
        // Puts the conversation list into the msg_ll_chatlist container, replacing any fragment
        // already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.msg_ll_chatlist, mConversationListFragment).commit();
        // The second argument tells RongIM whether to cache the returned info. User info is
        // requested again on each lookup, while group info is cached.
        RongIM.setUserInfoProvider(MsgAndNotifyActivity.this, false);
        RongIM.setGroupInfoProvider(MsgAndNotifyActivity.this, true);
    }

    private void init_GroupInfo() {
        groupList = new ArrayList<>();
        groupList.add(new Chat_Group("groupId4", "groupName1", "http://img02.tooopen.com/Download/2010/5/22/20100522103223994012.jpg"));
    }

    private void initView() {
        msg_top_left_rl.setOnClickListener(this);
        msg_top_right_rl.setOnClickListener(this);
        notify_rl.setOnClickListener(this);
    }

    private void findViews() {
        left_iv = (ImageView) findViewById(R.id.msg_left_iv);
        right_iv = (ImageView) findViewById(R.id.msg_right_iv);
        msg_center_title = (TextView) findViewById(R.id.msg_center_title);
        msg_date = (TextView) findViewById(R.id.msg_date);
        msg_year_month = (TextView) findViewById(R.id.msg_year_month);
        msg_week = (TextView) findViewById(R.id.msg_week);
        msgpush_type = (TextView) findViewById(R.id.msgpush_notifytype);
        msgpush_notifycontent = (TextView) findViewById(R.id.msgpush_notifycontent);
        msg_notifypushtime = (TextView) findViewById(R.id.msg_notifypushtime);
        notify_rl = (RelativeLayout) findViewById(R.id.msg_notify_rl);


        msg_top_left_rl = (RelativeLayout) findViewById(R.id.msg_top_left_rl);
        msg_top_right_rl = (RelativeLayout) findViewById(R.id.msg_top_right_rl);
        msg_titlebar_rl = (RelativeLayout) findViewById(R.id.msg_titlebar_rl);
        top_timepart_rl = (RelativeLayout) findViewById(R.id.top_timepart_rl);
        msg_notify_cv = (CardView) findViewById(R.id.msg_notify_cv);

        msg_notification_rightpart = (LinearLayout) findViewById(R.id.msg_notification_right);
    }


    private void resetViewSize() {
        // Each cast must match the type of the view's parent in activity_msg_notify, or a
        // ClassCastException is thrown. toPx converts design units to pixels for the current
        // screen.
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) msg_titlebar_rl.getLayoutParams();
        lp_titlebar_rl.height = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) msg_top_left_rl.getLayoutParams();
        lp_topleft_rl.height = ScreenUtils.toPx(125);
        lp_topleft_rl.width = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_topright_rl = (RelativeLayout.LayoutParams) msg_top_right_rl.getLayoutParams();
        lp_topright_rl.height = ScreenUtils.toPx(125);
        lp_topright_rl.width = ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_left_iv = (RelativeLayout.LayoutParams) left_iv.getLayoutParams();
        lp_left_iv.width = ScreenUtils.toPx(29);
        lp_left_iv.height = ScreenUtils.toPx(48);
        RelativeLayout.LayoutParams lp_right_iv = (RelativeLayout.LayoutParams) right_iv.getLayoutParams();
        lp_right_iv.width = ScreenUtils.toPx(55);
        lp_right_iv.height = ScreenUtils.toPx(55);
        msg_center_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
        LinearLayout.LayoutParams lp_timepart_rl = (LinearLayout.LayoutParams) top_timepart_rl.getLayoutParams();
        // The date strip is one fifth of the screen width. For example, a 1080 px wide screen
        // gives 216 px.
        lp_timepart_rl.height = ScreenUtils.getSWidth() / 5;
        msg_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(120));
        msg_year_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
        msg_week.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
        LinearLayout.LayoutParams lp_notify_cv = (LinearLayout.LayoutParams) msg_notify_cv.getLayoutParams();
        // The card height is 12.8% of the screen width. For example, 1080 × 0.128 = 138.24, which
        // the int cast truncates to 138 px.
        lp_notify_cv.height = (int) (ScreenUtils.getSWidth() * 0.128);
        msgpush_notifycontent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        msg_notifypushtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        RelativeLayout.LayoutParams lp_notify_rightpart = (RelativeLayout.LayoutParams) msg_notification_rightpart.getLayoutParams();
        lp_notify_rightpart.rightMargin = ScreenUtils.toPx(30);
        msgpush_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));


    }

    private void initTime() {
        msg_date.setText(DataStringUtil.getDataOfMonth());
        msg_year_month.setText(DataStringUtil.getmYearAndMonth());
        msg_week.setText(DataStringUtil.getWeek());
    }


    private Fragment initConversationListFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//群组默认显示状态
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统默认显示状态
                .build();
        fragment.setUri(uri);
        return fragment;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo info = null; //或是根据userId 自己获取
        // The stored id is an int and RongIM ids are strings, so the id is converted to a string
        // before comparing. The current user's avatar URI is icon_dir + file_path + "/" +
        // icon_path, and each part defaults to an empty string.
        if (TextUtils.equals(userId, SharedPreferencesUtils.getInt(this, "userid", 0) + "")) {
            info = new UserInfo(SharedPreferencesUtils.getInt(this, "userid", 0) + "", SharedPreferencesUtils.getString(this, "username", ""), Uri.parse(SharedPreferencesUtils.getString(this, "icon_dir", "") + SharedPreferencesUtils.getString(this, "file_path", "") + "/" + SharedPreferencesUtils.getString(this, "icon_path", "")));
        } else {

            // Any other user is looked up by Id in the local table. The first match's dir,
            // file_path and icon_path form the avatar URI, and if there is no row the method
            // returns null.
            List<StudentMess> dblist = studentMessDao.queryBuilder().where(StudentMessDao.Properties.Id.eq(userId)).build().list();
            if (dblist.size() != 0) {
                String por_path = dblist.get(0).getDir() + dblist.get(0).getFile_path() + "/" + (dblist.get(0).getIcon_path());
                if (dblist != null) {
                    return dblist.size() != 0 ? new UserInfo(dblist.get(0).getId(), dblist.get(0).getUser_name(), Uri.parse(por_path)) : null;
                }
            }
        }
        return info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the notification request if it is still pending, using the tag set in
        // initNotify.
        App.getHttpQueue().cancelAll("notifyGet");
    }

    @Override
    public Group getGroupInfo(String groupId) {
        Group group = null;
        // the group list is not filled in yet
        if (groupList == null) {
            return group;
        }
        // A linear scan where the first group whose id matches wins. If nothing matches, the
        // method returns null.
        for (Chat_Group chatGroup : groupList) {
            if (chatGroup.getGroupId().equals(groupId)) {
                group = new Group(chatGroup.getGroupId(), chatGroup.getGroupName(), Uri.parse(chatGroup.getGroupUri()));
                return group;
            }
        }
        return group;
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the three views registered in initView: the right button opens the
        // classmate screen, the left button closes this screen, and the card opens the
        // notification list.
        switch (v.getId()) {
            case R.id.msg_top_right_rl:
                Intent msg_tomyclass_intent = new Intent(this, MyClassmateActivity.class);
                startActivity(msg_tomyclass_intent);
                break;
            case R.id.msg_top_left_rl:
                finish();
                break;
            case R.id.msg_notify_rl:
                Intent notifylist_intent = new Intent(this, NotifyListActivity.class);
                // Passes the notification list, or null if no response has been parsed yet. The
                // cast requires the list object returned by getDataan to be Serializable at
                // runtime.
                notifylist_intent.putExtra("notifylist", notifyInfo == null ? null : (Serializable) notifyInfo.getDataan());
                startActivity(notifylist_intent);
                break;
        }
    }

    /**
     * Keeps the part of the string before the first space, splits it on "-", and joins the second
     * and third pieces. For example, "yyyy-MM-dd HH:mm:ss" becomes "MM-dd". The exact string "0"
     * returns an empty string.
     */
    public String getMonth_Day(String datastring) {
        if (!TextUtils.equals("0", datastring)) {
            String[] split = datastring.split(" ");
            String[] split2 = split[0].toString().split("-");
            return split2[1] + "-" + split2[2];
        }
        return "";

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
