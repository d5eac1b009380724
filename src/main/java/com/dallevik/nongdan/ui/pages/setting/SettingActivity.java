/*
 * Settings screen that shows the installed version name, the saved username and a fixed company
 * label, and lets the user leave or switch account. onCreate must call initViews before
 * resetViewSize and init, because both dereference the view fields that initViews fills.
 * resetViewSize scales the title bar and text through ScreenUtils.toPx. On switch account, onClick
 * keeps only the saved username in SharedPreferences, empties the StudentMess table, unregisters
 * XG push and moves to LoginActivity while closing both this screen and HomeActivity.
 */
package com.dallevik.nongdan.ui.pages.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.dao.StudentMessDao;
import com.dallevik.nongdan.ui.pages.home.HomeActivity;
import com.dallevik.nongdan.ui.pages.login.LoginActivity;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * Acts as the click listener for every row it registers, but onClick only reacts to the back area
 * and the switch-account row; other clicks fall through to default and do nothing.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
    private ImmersionBar mImmersionBar;
    private LinearLayout title_bar;
    private RelativeLayout title_left_rl;
    private ImageView title_left_iv;
    private RelativeLayout title_right_rl;
    private ImageView title_right_iv;
    private TextView title_tv;
    private LinearLayout ll_version;
    private LinearLayout ll_store;
    private LinearLayout ll_myinfo;
    private LinearLayout ll_deve;
    private LinearLayout ll_changeuser;
    private TextView tv_versionle;
    private TextView tv_versionri;
    private TextView tv_storele;
    private TextView tv_storeri;
    private TextView tv_company;
    private TextView tv_companyri;
    private TextView tv_devel;
    private TextView tv_dever;
    private TextView tv_changeuser;
    private RelativeLayout rl_right;
    private ImageView iv_right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to come before setContentView, since Android rejects
        // window features once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        mImmersionBar=ImmersionBar.with(this);
        // fitsSystemWindows(true) keeps the layout below the status bar, which is painted
        // main_color so it matches the title bar background set in resetViewSize.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.main_color).init();
        // Order matters: resetViewSize and init use the fields found here and would throw
        // NullPointerException if run first.
        initViews();
        resetViewSize();
        init();
    }

    private void init() {
        String appVersionName = getAppVersionName();
        tv_versionri.setText(appVersionName);
        // Shows an empty string when no username has been saved.
        tv_storeri.setText(SharedPreferencesUtils.getString(this,"username",""));
        tv_companyri.setText("Example Co.");
        ll_version.setOnClickListener(this);
        ll_store.setOnClickListener(this);
        ll_myinfo.setOnClickListener(this);
        ll_deve.setOnClickListener(this);
        ll_changeuser.setOnClickListener(this);
        title_left_rl.setOnClickListener(this);
    }

    /**
     * Each cast assumes the view's parent in activity_setting is of that layout type, otherwise a
     * ClassCastException is thrown; sizes are design units turned into pixels by ScreenUtils.toPx,
     * e.g. a 125-unit square touch area for each title button.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
        lp_titlebar.height=ScreenUtils.toPx(125);
        lp_titlebar.width=LinearLayout.LayoutParams.MATCH_PARENT;
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_color));
        LinearLayout.LayoutParams lp_leftrl = (LinearLayout.LayoutParams) title_left_rl.getLayoutParams();
        lp_leftrl.height=ScreenUtils.toPx(125);
        lp_leftrl.width=ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_rightrl = (LinearLayout.LayoutParams) title_right_rl.getLayoutParams();
        lp_rightrl.height=ScreenUtils.toPx(125);
        lp_rightrl.width=ScreenUtils.toPx(125);
        RelativeLayout.LayoutParams lp_top_left = (RelativeLayout.LayoutParams) title_left_iv.getLayoutParams();
        lp_top_left.width=ScreenUtils.toPx(29);
        lp_top_left.height=ScreenUtils.toPx(48);
        RelativeLayout.LayoutParams lp_top_right = (RelativeLayout.LayoutParams) title_right_iv.getLayoutParams();
        lp_top_right.width=ScreenUtils.toPx(45);
        lp_top_right.height=ScreenUtils.toPx(48);
        // The unit is given as pixels because toPx already returns pixels; the plain
        // setTextSize(float) would read the value as sp and scale it a second time.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(47));
        tv_versionle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_versionri.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_storele.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_storeri.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_company.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_devel.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_dever.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(37));
        tv_changeuser.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(43));
    }

    private void initViews() {
        title_bar= (LinearLayout) findViewById(R.id.setting_titlebar_ll);
        title_left_rl= (RelativeLayout) findViewById(R.id.setting_left_rl);
        title_left_iv= (ImageView) findViewById(R.id.setting_left_iv);
        title_right_rl= (RelativeLayout) findViewById(R.id.setting_right_rl);
        title_right_iv= (ImageView) findViewById(R.id.setting_right_iv);
        title_tv= (TextView) findViewById(R.id.setting_center_title_tv);
        ll_version= (LinearLayout) findViewById(R.id.setting_ll_version);
        ll_store= (LinearLayout) findViewById(R.id.setting_ll_store);
        ll_myinfo= (LinearLayout) findViewById(R.id.setting_ll_myinfo);
        ll_deve= (LinearLayout) findViewById(R.id.setting_ll_deve);
        ll_changeuser= (LinearLayout) findViewById(R.id.setting_ll_changename);
        tv_versionle= (TextView) findViewById(R.id.setting_tv_versionle);
        tv_versionri= (TextView) findViewById(R.id.setting_tv_versionri);
        tv_storele= (TextView) findViewById(R.id.setting_tv_storele);
        tv_storeri= (TextView) findViewById(R.id.setting_tv_storeri);
        tv_company= (TextView) findViewById(R.id.setting_tv_company);
        tv_companyri= (TextView) findViewById(R.id.setting_tv_companyri);
        tv_devel= (TextView) findViewById(R.id.setting_tv_devel);
        tv_dever= (TextView) findViewById(R.id.setting_tv_dever);
        tv_changeuser= (TextView) findViewById(R.id.setting_tv_changeuser);

    }

    /**
     * 获取当前包的版本号
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_left_rl:
                finish();
                break;
            case R.id.setting_ll_changename:

                // The username is read before clearAll so it alone survives; the token is gone
                // afterwards, so SplashActivity's check for both username and token routes the
                // next launch to login.
                String username = SharedPreferencesUtils.getString(SettingActivity.this, "username", "");
                SharedPreferencesUtils.clearAll(SettingActivity.this);
                SharedPreferencesUtils.saveString(SettingActivity.this,"username",username);
                // Uses the DaoSession from the App singleton and removes every StudentMess row, so
                // no locally cached records carry over to the next account.
                StudentMessDao studentMessDao = App.getInstances().getDaoSession().getStudentMessDao();
                studentMessDao.deleteAll();
                // Unregistering is asynchronous and its result is only logged; the screen change
                // below does not wait for it.
                XGPushManager.unregisterPush(SettingActivity.this, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("XG","反注册成功" + flag);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("XG","反注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
                Intent settingtologin = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(settingtologin);
                finish();
                // Finishing HomeActivity through its static HomeInstance keeps Back from returning
                // to home after logout; this assumes that field refers to a live HomeActivity,
                // otherwise it throws NullPointerException.
                HomeActivity.HomeInstance.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImmersionBar is released here to match the with/init in onCreate.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
