/*
 * Splash screen that counts down three seconds and then decides where the app goes. While the
 * countdown runs, checkVersion asks the update URL for version data, and doUpdate turns the reply
 * into shouldUpdate and updateMessage; that shared state is read only once, when the count reaches
 * zero. An answer that arrives later has no effect, because the choice has already been made. With
 * an update it shows a dialog that either opens the download URL in a browser or continues;
 * otherwise it opens HomeActivity when both username and token are saved, and LoginActivity when
 * not.
 */
package com.dallevik.nongdan.ui.pages.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.ui.pages.home.HomeActivity;
import com.dallevik.nongdan.ui.pages.login.LoginActivity;
import com.dallevik.nongdan.update.AppUtils;
import com.dallevik.nongdan.update.UpdateMessage;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SplashActivity extends AppCompatActivity {


    private TextView splash_time;
/**
 * Seconds left; each tick lowers it by one before showing it, so a start of 3 displays 2, 1, 0 and
 * acts at the third tick.
 */
private int count=3;
private Animation animation;
private ImmersionBar mImmersionBar;
/**
 * Stays false unless a parsed newer version arrives in time, so a failed or slow check lets the
 * user continue.
 */
private boolean shouldUpdate=false;
/**
 * Created on the main thread with the activity, so the posted runnables run on the UI thread and
 * may update splash_time.
 */
private Handler handler = new Handler();

private AlertDialog.Builder updateDialog;
private UpdateMessage updateMessage;
    /**
     * Request code for the browser launch, matched in onActivityResult to resume routing when the
     * user comes back.
     */
    private final int UPDATE_TAG = 0x003;
    private final int UPDATE_ERROR_TAG = 0x004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        setContentView(R.layout.acivity_splash);
        initUI();
        // Sent on every launch; the "duplicate" extra set to false asks the launcher not to add a
        // second icon.
        createShortcut();
        checkVersion();
        getCount();
    }

    private void checkVersion() {

                // On success the raw body goes to doUpdate and no UIData is returned, so the
                // prompt the user sees is this activity's own dialog; the failure callback does
                // nothing, which leaves shouldUpdate false.
                AllenVersionChecker.getInstance()
                        .requestVersion()
                        .setRequestUrl(ServiceUrl.UPDATEURL)
                        .request(new RequestVersionListener() {
                            @Nullable
                            @Override
                            public UIData onRequestVersionSuccess(String result) {
                                Log.e("检查版本更新",result.toString().trim());
                                doUpdate(result.toString());
                                return null;
                            }

                            @Override
                            public void onRequestVersionFailure(String message) {

                            }
                        }).excuteMission(this);
    }

    private void doUpdate(String updateResult) {
        // A reply containing this marker text is treated as a server error: a toast is shown and
        // no update is offered.
        if(updateResult.contains("请联系网站管理员")){
            shouldUpdate=false;
            Toast.makeText(this,"版本检查Error...",Toast.LENGTH_SHORT).show();
        }else{
            Gson gson = new Gson();
            try {
                // Malformed JSON makes Gson throw JsonSyntaxException, which is turned into null
                // so the check below yields no update.
                updateMessage = gson.fromJson(updateResult, UpdateMessage.class);
            } catch (JsonSyntaxException e) {
                updateMessage = null;
            }
            // Updates only when the server code is strictly greater: server 12 against installed
            // 11 sets true, while 12 against 12 sets false.
            if(updateMessage!=null&&updateMessage.getInfo()!=null&&updateMessage.getInfo().getVersioncode()>AppUtils.getVersionCode(this)){
                shouldUpdate=true;
            }else{
                shouldUpdate=false;
            }
        }
    }

    /**
     * 将市级数据添加到数据库里
     */
    private void insertCityTableData() {
        //1.实例化SQL对象
        App instances = App.getInstances();
        // Takes the database from the App singleton and closes it at the end of the method.
        SQLiteDatabase db = instances.getDb();
        //2.从assets中获取城市的数据
        String citysql="";
        try {
            // If the asset cannot be opened or read, the exception is printed and citysql stays
            // "", which is what reaches execSQL below.
            InputStream is = getAssets().open("city.txt");
            citysql = readTextFromAssets(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("城市原",citysql);
        String[] split = citysql.split(";");
        //3.执行将市级数据插入到数据表里
        db.execSQL(citysql);
        //4.关闭数据库
        db.close();
    }
    /**
     * 从assets资源中读取个字节流，装饰成字符流，然后将读取的字符放到StringBuffer里
     */
    private String readTextFromAssets(InputStream is) throws Exception {
        // The reader uses the platform default charset, which is UTF-8 on Android; each line gets
        // "\n" appended, so the result ends with a newline.
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut() {
        Intent intent = new Intent();
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        Intent doWhat = new Intent();
        // The shortcut launches through this implicit action and the default category rather than
        // an explicit class, so it relies on an activity whose intent filter matches.
        doWhat.setAction("aaa.bbb.nongdan");
        doWhat.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, doWhat);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_nd));
        sendBroadcast(intent);
    }

    //跳转主页Activity
    protected void loadHomeUI() {
        // Pending version requests are cancelled before leaving, so a late reply cannot run
        // doUpdate after this activity has finished.
        AllenVersionChecker.getInstance().cancelAllMission(this);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
    //跳转登录Activity
    protected void loadLoginUI() {
        AllenVersionChecker.getInstance().cancelAllMission(this);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    private void initUI() {
        splash_time = (TextView)findViewById(R.id.splash_time);
        LinearLayout time_ll = (LinearLayout) findViewById(R.id.splash_time_ll);
        RelativeLayout.LayoutParams lp_time_ll = (RelativeLayout.LayoutParams) time_ll.getLayoutParams();
        // Assumes the time box sits in a RelativeLayout; its top margin is 100 design units
        // converted to pixels.
        lp_time_ll.topMargin= ScreenUtils.toPx(100);
        animation = AnimationUtils.loadAnimation(this,R.anim.animation_text);
    }

    private void getCount() {
        // Each call posts one runnable a second later, and that runnable calls getCount again
        // until the count hits zero, giving one tick per second without a timer thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                count--;
                splash_time.setText("" + count);
                if (count==0){
                    //加载后面的业务逻辑
                    if(shouldUpdate){
                        showUpdateDialog();
                    }else{
                        // Both username and token must be non-empty to skip login; if either is
                        // missing, LoginActivity opens.
                        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this,"username",""))&&
                                !TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this,"token",""))
                        ){
                            loadHomeUI();
                        }else{
                            loadLoginUI();
                        }
                    }                 }else{
                    //自身调用自身
                    getCount();
                }
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
        AllenVersionChecker.getInstance().cancelAllMission(this);
        // Passing null removes every pending countdown runnable, so a tick cannot open another
        // activity after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    private void showUpdateDialog() {
        // Only reached when shouldUpdate is true, which doUpdate sets only with a non-null
        // updateMessage and info, so those dereferences hold.
        updateDialog = new AlertDialog.Builder(this);
        updateDialog.setTitle("发现新版本");
        // Each '#' in the server description becomes a line break, e.g. "fix A#fix B" shows as two
        // lines.
        String replace = updateMessage.getInfo().getDescription().replace("#", "\n");
        updateDialog.setMessage(replace);
        // Not cancelable, so Back cannot dismiss it and one of the two buttons must be chosen.
        updateDialog.setCancelable(false);
        updateDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                explorerUpdate();
            }

        });
        updateDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this,"username",""))&&
                        !TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this,"token",""))
                        ){
                    loadHomeUI();
                }else{
                    loadLoginUI();
                }
            }

        });
        updateDialog.show();
    }

    /**
     * 浏览器打开更新地址
     */
    private void explorerUpdate() {
        //创建一个Action ACTION_VIEW作为隐式Intent
        Intent intent = new Intent();
        // ACTION_VIEW on the server-given URL lets a browser or other viewer handle it; if no app
        // can handle the URI, startActivityForResult throws ActivityNotFoundException.
        intent.setAction(intent.ACTION_VIEW);
        //获取一个Uri来传播explorer
        Uri content_url = Uri.parse(updateMessage.getInfo().getUrl());
        intent.setData(content_url);
        startActivityForResult(intent, UPDATE_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the browser routes to home or login as the dialog's second button does,
        // whatever resultCode the viewer returned.
        if(requestCode==UPDATE_TAG){
            //跳转主页Activity
            if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this,"username",""))&&
                    !TextUtils.isEmpty(SharedPreferencesUtils.getString(SplashActivity.this,"token",""))
                    ){
                loadHomeUI();
            }else{
                loadLoginUI();
            }
        }
    }
}
