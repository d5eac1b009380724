/*
 * Login screen. It pre-fills the user name and password fields from SharedPreferences, resizes its
 * views from ScreenUtils values, and asks for storage and camera permissions if they are not
 * granted. Tapping the login button checks that both fields are non-empty and that a network is
 * present, then posts them with OkGo to ServiceUrl.LOGIN under the tag "loginPost". A successful
 * JSON reply has its profile fields written to SharedPreferences and opens HomeActivity. The
 * welcome image opens RegisterActivity, and onDestroy cancels any request still running under the
 * same tag.
 */
package com.dallevik.nongdan.ui.pages.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.RegisterActivity;
import com.dallevik.nongdan.ui.pages.home.HomeActivity;
import com.dallevik.nongdan.ui.pages.login.beans.LoginMessage;
import com.dallevik.nongdan.ui.views.widgets.KeyboardLayout;
import com.dallevik.nongdan.ui.views.widgets.SoftKeyInputHidWidget;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private KeyboardLayout rootLayout;
    private ScrollView login_ll;
    private ImageView login_logo_iv;
    private ImageView login_iv_welcome;
    private LinearLayout login_rl_user;
    private ImageView login_user_iv;
    private LinearLayout login_rl_psw;
    private ImageView login_psw_iv;
    private EditText et_username;
    private EditText et_psw;
    private Button bt_jump;
    private View user_ivr;
    private View psw_ivr;
    private String username;
    private String userpsw;
    private ImmersionBar mImmersionBar;
    private SpotsDialog mLoading;
    /**
     * Request code passed to requestPermissions in checkRequiredPermission;
     * onRequestPermissionsResult switches on it.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Every permission checked at start-up; only the ones not yet granted are requested.
     */
    private static final String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};// 要申请的权限
    public final int REQUEST_CODE_ASK_WRITE = 14;
    /**
     * Filled by checkRequiredPermission, which onCreate calls once, so entries are not added
     * twice.
     */
    private List<String> permissionsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImmersionBar is created and initialised before the content view is set, and onDestroy
        // releases it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initViews();
        // initViews must run before this line, because the view fields are still null until then.
        bt_jump.setOnClickListener(this);
        et_username.setText(SharedPreferencesUtils.getString(this, "username", ""));
        // Setting the selection to the text length puts the cursor after the pre-filled name. The
        // next two lines do the same for the password.
        et_username.setSelection(et_username.getText().length());
        et_psw.setText(SharedPreferencesUtils.getString(this, "userpsw", ""));
        et_psw.setSelection(et_psw.getText().length());

        addLayoutListener();
        // Runs on every create, but shows the system dialog only when some permission is still
        // missing.
        checkRequiredPermission(this);
        login_iv_welcome.setOnClickListener(this);
        // Created last, but used only from the request callbacks, which can fire only after a
        // click.
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
    }

    private void initViews() {
            rootLayout = findViewById(R.id.login_keyboard_ll);
            login_ll = findViewById(R.id.login_ll);
            login_logo_iv = findViewById(R.id.login_logo_iv);
            login_iv_welcome = findViewById(R.id.login_iv_welcome);
            login_rl_user = findViewById(R.id.login_rl_user);
            login_user_iv = findViewById(R.id.login_user_iv);
            login_rl_psw = findViewById(R.id.login_rl_psw);
            login_psw_iv = findViewById(R.id.login_psw_iv);
            et_username = findViewById(R.id.login_et_username);
            et_psw = findViewById(R.id.login_et_psw);
            bt_jump = findViewById(R.id.login_bt_jump);
            user_ivr = findViewById(R.id.login_user_ivr);
            psw_ivr = findViewById(R.id.login_psw_ivr);
        resetViewSize();
    }


    /**
     * 重新设置控件大小
     */
    private void resetViewSize() {
        // Sizes are assigned in raw pixels. For example, if getSHeight() returned 1080, the logo
        // would be (int)(1080 * 0.36) = 388 px square, since the cast truncates 388.8, and each
        // input row and the button would be 1080 * 7 / 10 = 756 px wide.
        LinearLayout.LayoutParams lp_logo_iv = (LinearLayout.LayoutParams) login_logo_iv.getLayoutParams();
        lp_logo_iv.width = (int) (ScreenUtils.getSHeight() * 0.36);
        lp_logo_iv.height = (int) (ScreenUtils.getSHeight() * 0.36);
        lp_logo_iv.topMargin = ScreenUtils.toPx(200);

        LinearLayout.LayoutParams lp_rl_user = (LinearLayout.LayoutParams) login_rl_user.getLayoutParams();
        lp_rl_user.height = ScreenUtils.toPx(140);
        lp_rl_user.width = ScreenUtils.getSHeight() * 7 / 10;
        lp_rl_user.topMargin = ScreenUtils.toPx(200);

        LinearLayout.LayoutParams lp_user_iv = (LinearLayout.LayoutParams) login_user_iv.getLayoutParams();
        lp_user_iv.height = ScreenUtils.toPx(52);
        lp_user_iv.width = ScreenUtils.toPx(48);
        lp_user_iv.leftMargin = ScreenUtils.toPx(65);

        LinearLayout.LayoutParams lp_rl_psw = (LinearLayout.LayoutParams) login_rl_psw.getLayoutParams();
        lp_rl_psw.height = ScreenUtils.toPx(140);
        lp_rl_psw.width = ScreenUtils.getSHeight() * 7 / 10;
        lp_rl_psw.topMargin = ScreenUtils.toPx(65);

        LinearLayout.LayoutParams lp_psw_iv = (LinearLayout.LayoutParams) login_psw_iv.getLayoutParams();
        lp_psw_iv.height = ScreenUtils.toPx(52);
        lp_psw_iv.width = ScreenUtils.toPx(48);
        lp_psw_iv.leftMargin = ScreenUtils.toPx(65);

        LinearLayout.LayoutParams lp_bt_jump = (LinearLayout.LayoutParams) bt_jump.getLayoutParams();
        lp_bt_jump.height = ScreenUtils.toPx(140);
        lp_bt_jump.width = ScreenUtils.getSHeight() * 7 / 10;
        lp_bt_jump.topMargin = ScreenUtils.toPx(65);
        // COMPLEX_UNIT_PX applies the toPx result as pixels, so it is not scaled again as sp.
        bt_jump.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(54));


        LinearLayout.LayoutParams lp_iv_welcome = (LinearLayout.LayoutParams) login_iv_welcome.getLayoutParams();
        lp_iv_welcome.height = ScreenUtils.toPx(65);
        lp_iv_welcome.width = ScreenUtils.getSHeight() * 8 / 10;
        lp_iv_welcome.topMargin = ScreenUtils.toPx(80);

        LinearLayout.LayoutParams lp_user_ivr = (LinearLayout.LayoutParams) user_ivr.getLayoutParams();
        lp_user_ivr.height = ScreenUtils.toPx(52);
        lp_user_ivr.width = ScreenUtils.toPx(48);
        lp_user_ivr.leftMargin = ScreenUtils.toPx(65);

        LinearLayout.LayoutParams lp_psw_ivr = (LinearLayout.LayoutParams) psw_ivr.getLayoutParams();
        lp_psw_ivr.height = ScreenUtils.toPx(52);
        lp_psw_ivr.width = ScreenUtils.toPx(48);
        lp_psw_ivr.leftMargin = ScreenUtils.toPx(65);

        et_username.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(45));
        et_psw.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(45));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt_jump:
                // The keyboard is hidden before the fields are read, so it is down whether the
                // login goes ahead or a toast is shown.
                hideInputMethod(this);
                username = et_username.getText().toString().trim();
                userpsw = et_psw.getText().toString().trim();
                // Values are trimmed first, so fields holding only spaces count as empty and reach
                // the else branch.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpsw)) {
                    // With no network, the method returns after a toast and no request or loading
                    // dialog is started.
                    if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                        Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestLogin(username, userpsw, "123");
                } else {
                    Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_iv_welcome:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发起登录请求
     */
    private void requestLogin(String sname, String spsw, String scid) {
        // The tag lets onDestroy cancel this exact request through OkGo.getInstance().cancelTag.
        OkGo.<String>post(ServiceUrl.LOGIN)
                .tag("loginPost")
                .params("user_name", sname)
                .params("password", spsw)
                .params("cid", scid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog is shown when the request starts. onFinish dismisses
                        // it after either onSuccess or onError.
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("请求测试", "onSuccess");
                        String s = response.body();
                        // An empty reply body is treated as a credential failure and gets the
                        // wrong-name-or-password toast without being parsed.
                        if (!TextUtils.isEmpty(response.body())) {
                            dealLoginData(response.body());
                        } else {
                            Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures end here with a generic error toast. onFinish
                        // still runs afterwards.
                        Toast.makeText(LoginActivity.this, "请求错误", Toast.LENGTH_SHORT).show();
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mLoading.dismiss();
                        Log.e("请求测试", "onFinish");
                    }
                });
    }

    private void dealLoginData(String result) {
        Gson gson = new Gson();
        // Gson maps the reply body onto LoginMessage. The user profile is read from the object
        // returned by getDataan().
        LoginMessage loginMessage = gson.fromJson(result, LoginMessage.class);
        // Both conditions must hold: isSuccess() is true and the message equals the literal 成功
        // exactly. Any other message, even with isSuccess() true, takes the else branch.
        if (loginMessage.isSuccess() && TextUtils.equals("成功", loginMessage.getMessage())) {
            SharedPreferencesUtils.saveInt(LoginActivity.this, "userid", loginMessage.getDataan().getId());
            SharedPreferencesUtils.saveString(LoginActivity.this, "true_name", loginMessage.getDataan().getTrue_name());
            SharedPreferencesUtils.saveString(LoginActivity.this, "name", loginMessage.getDataan().getName());
            SharedPreferencesUtils.saveString(LoginActivity.this, "mobile", loginMessage.getDataan().getMobile());
            SharedPreferencesUtils.saveInt(LoginActivity.this, "cohort_id", loginMessage.getDataan().getCohort_id());
            SharedPreferencesUtils.saveString(LoginActivity.this, "cohort_name", loginMessage.getDataan().getCohort_name());
            SharedPreferencesUtils.saveString(LoginActivity.this, "icon_path", loginMessage.getDataan().getIcon_path());
            SharedPreferencesUtils.saveString(LoginActivity.this, "token", loginMessage.getDataan().getToken());
            SharedPreferencesUtils.saveString(LoginActivity.this, "email", loginMessage.getDataan().getEmail());

            SharedPreferencesUtils.saveString(LoginActivity.this, "sex", loginMessage.getDataan().getSex());
            SharedPreferencesUtils.saveString(LoginActivity.this, "icon_dir", loginMessage.getDataan().getDir());
            // The saved user name is the trimmed text that was typed, not a value from the reply.
            // onCreate reads it back to pre-fill the field.
            SharedPreferencesUtils.saveString(LoginActivity.this, "username", username);

            SharedPreferencesUtils.saveString(LoginActivity.this, "city_id", loginMessage.getDataan().getCity_id());
            SharedPreferencesUtils.saveString(LoginActivity.this, "province_id", loginMessage.getDataan().getProvince_id());
            SharedPreferencesUtils.saveString(LoginActivity.this, "file_path", loginMessage.getDataan().getFile_path());

            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            // finish() removes the login screen from the back stack, so pressing back from
            // HomeActivity does not return here.
            finish();
        } else {
            // On failure, the server's message is shown through ToastUtils. The stored "userpsw"
            // is then cleared, so the next onCreate leaves the password field empty.
            ToastUtils.showSafeTost(this, loginMessage.getMessage());
            SharedPreferencesUtils.saveString(LoginActivity.this, "userpsw", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results for REQUEST_CODE_ASK_PERMISSIONS stop here. Any other request code is passed to
        // the superclass.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkRequiredPermission(final Activity context) {
        for (String permission : permissionsArray) {
            // Only permissions not yet granted are collected, so an already-granted permission is
            // never requested again.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        // requestPermissions is called only when at least one permission is missing. If everything
        // is granted, no dialog appears.
        if (permissionsList.size() != 0) {
            ActivityCompat.requestPermissions(context, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        }
    }


    /**
     * 隐藏输入法
     *
     * @param activity
     */
    public void hideInputMethod(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only a keyboard the manager reports as active is hidden. HIDE_NOT_ALWAYS is passed
            // as the flag, and any exception is printed and swallowed.
            try {
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 监听键盘状态变化
     */
    public void addLayoutListener() {
        // KeyboardLayout reports when the keyboard opens or closes, along with its height. Only
        // the opening case triggers a scroll.
        rootLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
                if (isActive) {
                    scrollToBottom();
                }
            }
        });
    }

    private void scrollToBottom() {
        // The scroll runs 100 ms after the keyboard callback instead of at once. It is posted on
        // rootLayout, so it executes on the UI thread.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target y is the scroll view's bottom edge plus the status bar height.
                // ScrollView's smoothScrollTo clamps it to the largest reachable scroll, so
                // overshooting ends at the bottom.
                login_ll.smoothScrollTo(0, login_ll.getBottom() + SoftKeyInputHidWidget.getStatusBarHeight(LoginActivity.this));
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
        // Cancelling "loginPost" stops an unfinished login request started in requestLogin.
        OkGo.getInstance().cancelTag("loginPost");
    }
}
