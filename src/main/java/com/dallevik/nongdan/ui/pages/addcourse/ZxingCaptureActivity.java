/*
 * Lets the user add a course by scanning a code with the camera or typing it, then sends it to the
 * add-course service. onCreate sets up the black status bar, finds the views, sizes them and
 * creates the loading dialog. A decoded scan goes through dealDecode, and a tap on the commit text
 * goes through the throttled click stream; both end in commitScanCode, which posts the code with
 * the stored user id. dealData reads the reply as an EasyMessage. On success it sets a result code
 * and finishes; any other outcome shows a message and calls reScan.
 */
package com.dallevik.nongdan.ui.pages.addcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import dmax.dialog.SpotsDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ZxingCaptureActivity extends BaseCaptureActivity implements View.OnClickListener{

    private RelativeLayout left_top_rl;
    private ImageView back_iv;
    private RelativeLayout right_commit_rl;
    private TextView tv_commit;
    private LinearLayout title_lay;
    private EditText et_input;
    private SurfaceView surfaceView;
    private AutoScannerView autoScannerView ;
    private ImmersionBar mImmersionBar;
    /**
     * Created in initView; it is shown in onStart and dismissed in onFinish of each add-course
     * request.
     */
    private SpotsDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fbi must run before resetViewSize and initView, because both read the view fields it
        // assigns and would hit nulls otherwise.
        super.onCreate(savedInstanceState);
        // 沉浸状态栏
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.black).init();
        setContentView(R.layout.activity_zxing_capture);
        fbi();
        resetViewSize();
        initView();
    }

    /**
     * 数据初始化
     */
    private void initView(){
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
        left_top_rl.setOnClickListener(this);
    }

    /**
     * 设置尺寸
     */
    private void resetViewSize(){
        RelativeLayout.LayoutParams lp_titlebar = (RelativeLayout.LayoutParams) title_lay.getLayoutParams();
        // The title bar and both corner boxes use 125, so each corner box is a square as tall as
        // the bar.
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.topMargin=ScreenUtils.toPx(30);

        LinearLayout.LayoutParams lp_topleft_ll = (LinearLayout.LayoutParams) left_top_rl.getLayoutParams();
        lp_topleft_ll.height=ScreenUtils.toPx(125);
        lp_topleft_ll.width=ScreenUtils.toPx(125);

        LinearLayout.LayoutParams lp_topright_ll = (LinearLayout.LayoutParams) right_commit_rl.getLayoutParams();
        lp_topright_ll.height=ScreenUtils.toPx(125);
        lp_topright_ll.width=ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_iv = (RelativeLayout.LayoutParams) back_iv.getLayoutParams();
        lp_topleft_iv.height=ScreenUtils.toPx(48);
        lp_topleft_iv.width=ScreenUtils.toPx(29);
        // COMPLEX_UNIT_PX applies the value returned by toPx as raw pixels, with no further
        // density scaling.
        tv_commit.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(45));
        et_input.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.toPx(42));
    }

    /**
     * 控件初始化
     */
    private void fbi(){
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);

        title_lay = (LinearLayout) findViewById(R.id.qrcode_content_title);
        left_top_rl = (RelativeLayout) findViewById(R.id.qrcode_back_rl);
        back_iv = (ImageView) findViewById(R.id.qrcode_back_iv);
        right_commit_rl = (RelativeLayout) findViewById(R.id.qrcode_commit_rl);
        et_input = (EditText)findViewById(R.id.qrcode_input);
        tv_commit = (TextView) findViewById(R.id.qrcode_commit_tv);

        // throttleFirst passes the first tap and drops any others for the next 2 seconds. For
        // example, taps at 0 s, 1 s and 2.5 s produce two submissions, at 0 s and 2.5 s.
        RxView.clicks(tv_commit).throttleFirst(2,TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Object o) {
                // The keyboard is hidden only when the input method reports active, and this
                // happens before the network and input checks.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(tv_commit.getWindowToken(),0);
                }

                //检查当前网络是否正常
                if (NetUtil.getNetWorkType(ZxingCaptureActivity.this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(ZxingCaptureActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    // Text that is non-empty is sent as typed, with no trimming; an empty field
                    // skips the request and calls reScan instead.
                    if(!TextUtils.isEmpty(et_input.getText().toString())){
                        commitScanCode(et_input.getText().toString());
                    }else {
                        reScan();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 请求绑定
     */
    private void commitScanCode(String courseCode){
        // The "addcourse" tag lets OkGo find or cancel this request by tag. user_id is read from
        // preferences key "userid" and falls back to 0 when unset.
        OkGo.<String>post (ServiceUrl.ADDCOURSE)
                .tag("addcourse")
                .params("user_id",SharedPreferencesUtils.getInt(this,"userid",0))
                .params("code",courseCode)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        dealData(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showSafeTost(ZxingCaptureActivity.this, "数据请求失败");
                        // On a failed request the activity stays open and calls reScan.
                        reScan();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after either onSuccess or onError, so the dialog
                        // closes on both paths.
                        mLoading.dismiss();
                    }
                });
    }

    /**
     * 返回请求结果
     */
    private void dealData(String result){
        Gson gson = new Gson();
        Intent intent = new Intent();
        EasyMessage scanMessage = gson.fromJson(result,EasyMessage.class);
        // Success needs both the success flag and a message exactly equal to "成功"; a true flag
        // with any other message goes to the else branch.
        if(scanMessage.isSuccess() && TextUtils.equals("成功",scanMessage.getMessage())){
            ToastUtils.showSafeTost(this,scanMessage.getMessage());
            // The returned Intent carries no extras; the caller only receives the result code
            // HOME_ZXING_SUCCESS_RESPONSE.
            setResult(RequestCode.HOME_ZXING_SUCCESS_RESPONSE, intent);
            finish();
        }else {
            ToastUtils.showSafeTost(this,scanMessage.getMessage());
            reScan();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraManager is inherited from BaseCaptureActivity and is handed to the scanner overlay
        // again on every resume.
        autoScannerView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Returns the field when fbi has assigned it; otherwise it looks up R.id.preview_view
        // directly.
        return (surfaceView == null) ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        playBeepSoundAndVibrate(true, false);
        if (!TextUtils.isEmpty(rawResult.getText())) {
            // The decoded text is copied into the input with the cursor placed at its end, then
            // takes the same submit path as typed input. For example, "ABC123" gives selection 6.
            et_input.setText(rawResult.getText().toString());
            et_input.setSelection(rawResult.getText().toString().length());
            commitScanCode(rawResult.getText().toString());
        } else {
            Toast.makeText(this, "扫码失败，重新扫码", Toast.LENGTH_LONG).show();
            reScan();
        }
    }

    @Override
    public void onClick(View view) {
        // Only left_top_rl registers this listener, so any click that reaches it closes the
        // activity.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
    }
}
