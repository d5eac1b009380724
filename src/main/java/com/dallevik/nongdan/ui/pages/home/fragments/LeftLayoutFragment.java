/*
 * Builds the home screen's side menu and routes its taps to other screens. onCreateView inflates
 * the left_menu layout and registers the fragment with EventBus. bindViews looks up every view and
 * then calls reSetViewSize to set sizes, and only after that does initView attach click listeners
 * and fill the header. initLeftData reads the name, phone, email and avatar path from
 * SharedPreferences. It runs at creation and again whenever a refresh event arrives. onClick maps
 * each row's id to an activity or a toast, and onDestroy removes the EventBus registration.
 */
package com.dallevik.nongdan.ui.pages.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.common.config.EventConstant;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.MessageEvent;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.learningrecord.LearningRecordActivity;
import com.dallevik.nongdan.ui.pages.lexuequan.LeXueQuanActivity2;
import com.dallevik.nongdan.ui.pages.mine.PersonalActivity;
import com.dallevik.nongdan.ui.pages.msg_notify.MsgAndNotifyActivity;
import com.dallevik.nongdan.ui.pages.myclassmate.MyClassmateActivity;
import com.dallevik.nongdan.ui.pages.myquestion.MyQuestionActivity;
import com.dallevik.nongdan.ui.pages.setting.SettingActivity;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 侧边栏界面
 */
public class LeftLayoutFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated left_menu layout, which onCreateView returns as the fragment's view and
     * bindViews searches for every child below.
     */
    private View leftMenu;
    private ImageView left_portrait;
    /**
     * Header text views: left_wechat is filled with the mobile number and left_class with the
     * email, whatever their names suggest.
     */
    private TextView left_username;
    private TextView left_wechat;
    private TextView left_class;

    /**
     * Container around the avatar, used only so reSetViewSize can set its left margin; it gets no
     * click listener.
     */
    private RelativeLayout left_portrait_rl;

    /**
     * Each menu row has three fields: the LinearLayout gets the click listener and its id drives
     * onClick, while the icon and text are only resized.
     */
    private LinearLayout left_ll_user_message;
    private ImageView left_iv_user_message;
    private TextView left_tv_user_message;

    private LinearLayout left_ll_user_subject;
    private ImageView left_iv_user_subject;
    private TextView left_tv_user_subject;

    private LinearLayout left_ll_user_record;
    private ImageView left_iv_user_record;
    private TextView left_tv_user_record;

    private LinearLayout left_ll_user_myclassmate;
    private ImageView left_iv_user_myclassmate;
    private TextView left_tv_user_myclassmate;

    private LinearLayout left_ll_user_problem;
    private ImageView left_iv_user_problem;
    private TextView left_tv_user_problem;

    private LinearLayout left_ll_user_lexuequan;
    private ImageView left_iv_user_lexuequan;
    private TextView left_tv_user_lexuequan;

    private LinearLayout left_ll_user_setting;
    private ImageView left_iv_user_setting;
    private TextView left_tv_user_setting;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, layout_ attributes on the layout's root are not applied at
        // inflation, so the fragment's container decides the root's size.
        leftMenu = inflater.inflate(R.layout.left_menu, null);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Must come before initView, which calls methods on these fields and would throw
        // NullPointerException if they were still null.
        bindViews(leftMenu);
        initView();

        return leftMenu;
    }


    private void initView() {

        left_ll_user_message.setOnClickListener(this);
        left_ll_user_subject.setOnClickListener(this);
        left_ll_user_record.setOnClickListener(this);
        left_ll_user_myclassmate.setOnClickListener(this);
        left_ll_user_problem.setOnClickListener(this);
        left_ll_user_setting.setOnClickListener(this);
        left_ll_user_lexuequan.setOnClickListener(this);

        // Loads the header from preferences: the avatar address is icon_dir + file_path + "/" +
        // icon_path with no separator added after icon_dir, so "A", "B" and "c.png" give
        // "AB/c.png". If every key is missing, the address is just "/"; when a load fails, the
        // circular placeholder headportrait is shown instead.
        initLeftData();

        // The avatar image itself, not its surrounding container, is the tap target that opens the
        // profile screen.
        left_portrait.setOnClickListener(this);
    }


    //侧边栏根据本地保存的用户数据显示内容
    private void initLeftData() {

        //设置用户头像
        Glide.with(getActivity())
                .load(SharedPreferencesUtils.getString(getActivity(),"icon_dir","")
                        +
                    SharedPreferencesUtils.getString(
                        getActivity(),
                        "file_path",
                        ""
                    )
                    +"/"
                    +
                    SharedPreferencesUtils.getString(
                        getActivity(),
                        "icon_path",
                        ""
                    )
                )
                .transform(new GlideCircleTransform(getActivity()))
                .error(R.mipmap.headportrait)
                .into(left_portrait);
        // Logs only the icon_dir part, not the full address passed to Glide above.
        Log.e("头像地址：", SharedPreferencesUtils.getString(getActivity(),"icon_dir",""));

        //显示用户名、手机和邮箱
        left_username.setText(SharedPreferencesUtils.getString(getActivity(),"true_name","名字"));
        // Missing preference keys fall back to the placeholder words given as defaults, so the
        // text views never receive null from these calls.
        left_wechat.setText("手机： "+SharedPreferencesUtils.getString(getActivity(),"mobile","号码"));
        left_class.setText("邮箱： "+SharedPreferencesUtils.getString(getActivity(),"email","邮箱"));

    }

    //绑定控件
    private void bindViews(View leftMenu) {
        // Each cast must match the view's type in left_menu, or a ClassCastException is thrown
        // here. An id missing from the layout yields null, which fails later in reSetViewSize or
        // initView.
        left_portrait = (ImageView) leftMenu.findViewById(R.id.left_portrait);
        left_username = (TextView) leftMenu.findViewById(R.id.left_username);
        left_wechat = (TextView) leftMenu.findViewById(R.id.left_wechat);
        left_class = (TextView) leftMenu.findViewById(R.id.left_class);

        left_portrait_rl = (RelativeLayout) leftMenu.findViewById(R.id.left_portrait_rl);

        left_ll_user_message = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_message);
        left_iv_user_message = (ImageView) leftMenu.findViewById(R.id.left_iv_user_message);
        left_tv_user_message = (TextView) leftMenu.findViewById(R.id.left_tv_user_message);

        left_ll_user_subject = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_subject);
        left_iv_user_subject = (ImageView) leftMenu.findViewById(R.id.left_iv_user_subject);
        left_tv_user_subject = (TextView) leftMenu.findViewById(R.id.left_tv_user_subject);

        left_ll_user_record = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_record);
        left_iv_user_record = (ImageView) leftMenu.findViewById(R.id.left_iv_user_record);
        left_tv_user_record = (TextView) leftMenu.findViewById(R.id.left_tv_user_record);

        left_ll_user_myclassmate = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_myclassmate);
        left_iv_user_myclassmate = (ImageView) leftMenu.findViewById(R.id.left_iv_user_myclassmate);
        left_tv_user_myclassmate = (TextView) leftMenu.findViewById(R.id.left_tv_user_myclassmate);

        left_ll_user_problem = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_problem);
        left_iv_user_problem = (ImageView) leftMenu.findViewById(R.id.left_iv_user_problem);
        left_tv_user_problem = (TextView) leftMenu.findViewById(R.id.left_tv_user_problem);

        left_ll_user_lexuequan = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_lexuequan);
        left_iv_user_lexuequan = (ImageView) leftMenu.findViewById(R.id.left_iv_user_lexuequan);
        left_tv_user_lexuequan = (TextView) leftMenu.findViewById(R.id.left_tv_user_lexuequan);

        left_ll_user_setting = (LinearLayout) leftMenu.findViewById(R.id.left_ll_user_setting);
        left_iv_user_setting = (ImageView) leftMenu.findViewById(R.id.left_iv_user_setting);
        left_tv_user_setting = (TextView) leftMenu.findViewById(R.id.left_tv_user_setting);

        // Runs before the view is attached, so the changed layout params are read on the first
        // layout pass without a requestLayout call.
        reSetViewSize();
    }

    //适配
    private void reSetViewSize() {
        // The casts rely on the layout's nesting: the avatar container sits in a LinearLayout, and
        // the avatar and row icons sit in RelativeLayouts. Moving a view to another parent type
        // breaks the cast. Each number goes through ScreenUtils.toPx and the result is used as a
        // pixel size.
        LinearLayout.LayoutParams lp_portrait_rl = (LinearLayout.LayoutParams) left_portrait_rl.getLayoutParams();
        lp_portrait_rl.leftMargin = ScreenUtils.toPx(60);

        RelativeLayout.LayoutParams lp_portrait = (RelativeLayout.LayoutParams) left_portrait.getLayoutParams();
        lp_portrait.width = ScreenUtils.toPx(200);
        lp_portrait.height = ScreenUtils.toPx(200);
        lp_portrait.topMargin = ScreenUtils.toPx(15);
        lp_portrait.bottomMargin = ScreenUtils.toPx(15);
        lp_portrait.leftMargin = ScreenUtils.toPx(15);
        lp_portrait.rightMargin = ScreenUtils.toPx(15);

        // COMPLEX_UNIT_PX makes setTextSize take the toPx result as raw pixels, so the system does
        // not scale it again as sp.
        left_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(45));
        left_wechat.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(32));
        left_class.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(32));

        // All seven rows get the same treatment: a 60-unit square icon and 40-unit text. A new row
        // needs matching lines here and in bindViews, initView and onClick.
        RelativeLayout.LayoutParams lp_iv_message = (RelativeLayout.LayoutParams) left_iv_user_message.getLayoutParams();
        lp_iv_message.width = ScreenUtils.toPx(60);
        lp_iv_message.height = ScreenUtils.toPx(60);
        left_tv_user_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_subject = (RelativeLayout.LayoutParams) left_iv_user_subject.getLayoutParams();
        lp_iv_subject.width = ScreenUtils.toPx(60);
        lp_iv_subject.height = ScreenUtils.toPx(60);
        left_tv_user_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_record = (RelativeLayout.LayoutParams) left_iv_user_record.getLayoutParams();
        lp_iv_record.width = ScreenUtils.toPx(60);
        lp_iv_record.height = ScreenUtils.toPx(60);
        left_tv_user_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_myclassmate = (RelativeLayout.LayoutParams) left_iv_user_myclassmate.getLayoutParams();
        lp_iv_myclassmate.width = ScreenUtils.toPx(60);
        lp_iv_myclassmate.height = ScreenUtils.toPx(60);
        left_tv_user_myclassmate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_problem = (RelativeLayout.LayoutParams) left_iv_user_problem.getLayoutParams();
        lp_iv_problem.width = ScreenUtils.toPx(60);
        lp_iv_problem.height = ScreenUtils.toPx(60);
        left_tv_user_problem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_live = (RelativeLayout.LayoutParams) left_iv_user_lexuequan.getLayoutParams();
        lp_iv_live.width = ScreenUtils.toPx(60);
        lp_iv_live.height = ScreenUtils.toPx(60);
        left_tv_user_lexuequan.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        RelativeLayout.LayoutParams lp_iv_setting = (RelativeLayout.LayoutParams) left_iv_user_setting.getLayoutParams();
        lp_iv_setting.width = ScreenUtils.toPx(60);
        lp_iv_setting.height = ScreenUtils.toPx(60);
        left_tv_user_setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
    }

    //侧边栏点击事件
    @Override
    public void onClick(View v) {
        // Ids not handled below, such as the avatar container, fall through and do nothing.
        switch (v.getId()){
            // Tapping the avatar opens the personal profile screen.
            case R.id.left_portrait:
                //修改资料
                Intent intent_personal = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent_personal);
                break;

            case R.id.left_ll_user_message:
                //点击消息，进入消息界面
                Intent msgIntent = new Intent(getActivity(), MsgAndNotifyActivity.class);
                startActivity(msgIntent);
                break;

            // This row opens no screen and only shows a short notice.
            case R.id.left_ll_user_subject:
                //我的题库
                Toast.makeText(getContext(), "我的题库正在建设中", Toast.LENGTH_SHORT).show();
                break;

            case R.id.left_ll_user_record:
                //点击学习记录
                Intent learningRecordIntent = new Intent(getActivity(), LearningRecordActivity.class);
                startActivity(learningRecordIntent);
                break;


            case R.id.left_ll_user_myclassmate:
                //点击我的同学，进入我的同学页面
                Intent myClassMateIntent = new Intent(getActivity(), MyClassmateActivity.class);
                startActivity(myClassMateIntent);
                break;

            case R.id.left_ll_user_problem:
                //点击我的提问，进入我的提问页面
                Intent myQuestionIntent = new Intent(getActivity(), MyQuestionActivity.class);
                startActivity(myQuestionIntent);
                break;

            case R.id.left_ll_user_lexuequan:
                //乐学圈
                Intent lexuequanIntent = new Intent(getActivity(), LeXueQuanActivity2.class);
                startActivity(lexuequanIntent);
                break;

            case R.id.left_ll_user_setting:
                //设置
                Intent mySettingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mySettingIntent);
                break;
        }

    }

    /**
     * Unregisters on destroy, matching the register in onCreateView. An event posted between
     * onDestroyView and onDestroy still reaches helloEventBus and updates the detached views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }


    //收到用户资料变更的事件后刷新侧边栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(MessageEvent message) {
        // HOME_REFRESH_LEFT and PERSON_REFRESH_LEFT both reload the header from preferences. Any other location is
        // ignored.
        if (message.getLocation() == EventConstant.HOME_REFRESH_LEFT){
            // Reloads the whole header from preferences. ThreadMode.MAIN delivers the event on the
            // UI thread, which is required because Glide and setText touch views.
            initLeftData();
        }else if (message.getLocation() == EventConstant.PERSON_REFRESH_LEFT){
            // Does the same full reload as the branch above.
            initLeftData();
        }

    }
}
