/*
 * Shows the signed-in user's profile from shared preferences and lets the user change the avatar,
 * display name, mobile number and email. Each change goes through a dialog that checks the input
 * and then sends a Volley request. The avatar path runs from a gallery pick or a camera shot,
 * through onActivityResult, into the system crop screen. The crop writes a 320x320 JPEG to a fixed
 * file, which is then decoded, shown, Base64-encoded and posted. Successful responses update the
 * preferences and the matching view, and every response listener posts a refresh event on
 * EventBus.
 */
package com.dallevik.nongdan.ui.pages.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.MessageEvent;
import com.dallevik.nongdan.beans.PersonUpIconInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.transformers.GlideCircleTransform;
import com.dallevik.nongdan.ui.pages.login.beans.LoginMessage;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.SDTools;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.views.YXYAlertDialog;
import com.dallevik.nongdan.views.YXYEditDialog;
import com.dallevik.nongdan.common.config.EventConstant;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/*个人信息界面*/
public class PersonalActivity extends Activity implements View.OnClickListener {
    private RelativeLayout topbar;
    private RelativeLayout leftrl;
    private TextView toptxt;
    private ImageView personal_top_iv_back;
    private ImageView peisonnal_portrait;
    private RelativeLayout personal_ll_name;
    private RelativeLayout personal_ll_dianhua;
    private RelativeLayout personal_ll_youxiang;
    /**
     * Request codes for startActivityForResult. RESULT_REQUEST_CODE and
     * REQUEST_CODE_ASK_PERMISSIONS share the value 2, but they arrive through different callbacks
     * (onActivityResult and onRequestPermissionsResult), so they are never compared with each
     * other.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    private TextView personnal_yonghuming_tv;
    private TextView personnal_dianhua_tv;
    private TextView personnal_youxiang_tv;
    private TextView personnal_xuehao_tv;
    private TextView personnal_zhuanye_tv;
    /**
     * Fixed files in the external storage root. The camera writes its full photo to
     * user_photo.jpg, and the crop screen writes its result to temp_photo.jpg, which
     * onActivityResult reads back. Each new capture or crop overwrites them.
     */
    private File IMAGE_FILE_LOCATION = new File(Environment.getExternalStorageDirectory(), "user_photo.jpg");//temp file
    private File IMAGE_FILE_TEMP = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");//temp file
    /**
     * Permissions checked at startup. checkRequiredPermission copies only the ones not yet granted
     * into permissionsList, which is filled once from onCreate and is never cleared.
     */
    private static final String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private List<String> permissionsList = new ArrayList<>();
    //相机获取照片后上传服务器
    private String headpic_base64;
    private String urlpath;
    /**
     * The dialogs store the last submitted email and nickname here before calling httpChangeEmail
     * or httpChangeNickName. Those methods and their response listeners read the values from these
     * fields rather than from arguments.
     */
    private String s_email;
    private String s_nickname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run first, because resetViewSize and initView both dereference the view
        // fields it fills. The permission request comes last, after the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        initViews();
        resetViewSize();
        initView();
        checkRequiredPermission(PersonalActivity.this);
    }
    //加权限 6.0
    private void initLimit() {
        // Asks only for CAMERA, under request code 371, which onRequestPermissionsResult hands to
        // its default branch. Below API 23 nothing is requested, because permissions are granted
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 371);
            }
        }
    }

    private void initView() {
        // The avatar URL is built as icon_dir + file_path + "/" + icon_path from preferences. For
        // example, dir "D/", path "up" and icon "7.jpg" give "D/up/7.jpg". If the load fails, the
        // headportrait image is shown instead.
        Glide.with(this).load(SharedPreferencesUtils.getString(this, "icon_dir", "")
                + SharedPreferencesUtils.getString(this, "file_path", "") + "/" + SharedPreferencesUtils.getString(this, "icon_path", ""))
                .transform(new GlideCircleTransform(this))
                .error(R.mipmap.headportrait)
                .into(peisonnal_portrait);
        // Each view shows the stored value, or an empty string when the key is absent. The
        // username key fills the xuehao view, and cohort_name fills the zhuanye view.
        personnal_yonghuming_tv.setText(SharedPreferencesUtils.getString(this, "true_name", ""));
        personnal_dianhua_tv.setText(SharedPreferencesUtils.getString(this, "mobile", ""));
        personnal_youxiang_tv.setText(SharedPreferencesUtils.getString(this, "email", ""));
        personnal_xuehao_tv.setText(SharedPreferencesUtils.getString(this, "username", ""));
        personnal_zhuanye_tv.setText(SharedPreferencesUtils.getString(this, "cohort_name", ""));

        // Only the back area, the portrait and the three editable rows get listeners, so the
        // xuehao and zhuanye views stay display-only. onClick dispatches on the view id.
        leftrl.setOnClickListener(this);
        peisonnal_portrait.setOnClickListener(this);
        personal_ll_name.setOnClickListener(this);
        personal_ll_dianhua.setOnClickListener(this);
        personal_ll_youxiang.setOnClickListener(this);
    }

    private void initViews() {
        // findViewById infers its return type from each field. A layout id whose view has a
        // different type would fail with a ClassCastException at the assignment.
        topbar = this.findViewById(R.id.person_topbar);
        leftrl = this.findViewById(R.id.person_rl_left_top);
        toptxt = this.findViewById(R.id.person_toptxt);
        personal_top_iv_back = this.findViewById(R.id.personal_top_iv_back);
        personal_ll_name = this.findViewById(R.id.personal_ll_name);
        personal_ll_dianhua = this.findViewById(R.id.personal_ll_dianhua);
        personal_ll_youxiang = this.findViewById(R.id.personal_ll_youxiang);
        peisonnal_portrait = this.findViewById(R.id.peisonnal_portrait);
        personnal_yonghuming_tv = this.findViewById(R.id.personnal_yonghuming_tv);
        personnal_dianhua_tv = this.findViewById(R.id.personnal_dianhua_tv);
        personnal_youxiang_tv = this.findViewById(R.id.personnal_youxiang_tv);
        personnal_xuehao_tv = this.findViewById(R.id.personnal_xuehao_tv);
        personnal_zhuanye_tv = this.findViewById(R.id.personnal_zhuanye_tv);
    }

    private void resetViewSize() {

        //标题栏
        LinearLayout.LayoutParams lp_titlebar_rl = (LinearLayout.LayoutParams) topbar.getLayoutParams();
        // The params object is changed in place. Because this runs in onCreate, before the first
        // layout pass, the new sizes apply without a setLayoutParams call. The casts assume topbar
        // sits in a LinearLayout and the other views sit in RelativeLayouts.
        lp_titlebar_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        //标题栏左侧
        RelativeLayout.LayoutParams lp_topleft_rl = (RelativeLayout.LayoutParams) leftrl.getLayoutParams();
        // The left tap area is a square whose side equals the top bar height, read from the same
        // integer resource.
        lp_topleft_rl.height = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        lp_topleft_rl.width = ScreenUtils.toPx(getResources().getInteger(R.integer.topbar_layout_height));
        //返回箭头
        RelativeLayout.LayoutParams lp_leftiv = (RelativeLayout.LayoutParams) personal_top_iv_back.getLayoutParams();
        lp_leftiv.width = ScreenUtils.toPx(29);
        lp_leftiv.height = ScreenUtils.toPx(48);
        //标题文字
        toptxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen without any network check. Each edit action first asks
        // NetUtil and shows a toast instead of its dialog when there is no connection, since every
        // edit ends in a server request.
        switch (v.getId()) {
            case R.id.person_rl_left_top:
                finish();
                break;
            case R.id.peisonnal_portrait:
                //修改头像
                if (NetUtil.getNetWorkType(PersonalActivity.this) == NetUtil.NETWORK_NONE)
                    Toast.makeText(PersonalActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                else
                    showPhotoDialog();
                break;
            case R.id.personal_ll_name:
                //修改昵称
                if (NetUtil.getNetWorkType(PersonalActivity.this) == NetUtil.NETWORK_NONE)
                    Toast.makeText(PersonalActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                else
                    showNameDialog();
                break;
            case R.id.personal_ll_dianhua:
                //修改电话
                if (NetUtil.getNetWorkType(PersonalActivity.this) == NetUtil.NETWORK_NONE)
                    Toast.makeText(PersonalActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                else
                    showMobileDialog();
                break;
            case R.id.personal_ll_youxiang:
                //修改邮箱
                if (NetUtil.getNetWorkType(PersonalActivity.this) == NetUtil.NETWORK_NONE)
                    Toast.makeText(PersonalActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                else
                    showEmailDialog();
                break;
            default:
                break;
        }

    }

    //验证邮箱
    public boolean isEmail(String strEmail) {
        String strPattern = "[a-zA-z0-9]{1,}[0-9]{0,}@(([a-zA-z0-9]-*){1,}\\.){1,3}[a-zA-z\\-]{1,}";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    //正则验证手机
    public boolean isCellphone(String cellphone) {
        // Requires exactly eleven characters: a 1, one character from the bracket class, then nine
        // digits. "13812345678" matches, while ten or twelve digits fail. Because matches()
        // anchors both ends, spaces or a leading country prefix are rejected.
        String str = "1[3|5|6|7|8][0-9]\\d{8}";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(cellphone);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //自定义输入对话框编辑姓名
    private void showNameDialog() {
        // The name is read from the second input, the one set up with true. The mobile dialog
        // instead uses the first input, which it sets up with true.
        final YXYEditDialog yxyEditNameDialog = new YXYEditDialog(this);
        yxyEditNameDialog.builder().setTitle("请输入新的用户名")
                .setItem1("", false)
                .setItem2("", true)
                .setPositiveButton("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The soft keyboard is hidden before the input is read and the request is
                        // sent, so it does not stay open over the screen after submit.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {//如果开启
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //关闭软键盘
                        }
                        // 发送网络请求
                        s_nickname = yxyEditNameDialog.getEditContent2();
                        if (!TextUtils.isEmpty(s_nickname)) {  //用户名不为空
                            //验证用户名后上传服务器
                            httpChangeNickName();
                        } else
                            ToastUtils.showSafeTost(PersonalActivity.this, "用户名不能为空");

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * Last mobile number typed in the custom dialog. It is passed on to httpChangeMobile as an
     * argument, so the field only keeps the latest value.
     */
    private String editContent;

    //自定义输入对话框编辑电话
    private void showMobileDialog() {
        // Input passes two checks in order. An empty value shows one toast, a value failing
        // isCellphone shows another toast that echoes it, and only a valid number reaches
        // httpChangeMobile.
        final YXYEditDialog yxyEditMobileDialog = new YXYEditDialog(this);
        yxyEditMobileDialog.builder().setTitle("请输入新的手机号码")
                .setItem1("", true)
                .setItem2("", false)
                .setPositiveButton("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {//如果开启
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //关闭软键盘
                        }
                        // 发送网络请求
                        editContent = yxyEditMobileDialog.getEditContent1();
                        if (!TextUtils.isEmpty(editContent)) {  //手机号码不为空
                            if (isCellphone(editContent)) //验证手机号码是否合法
                                httpChangeMobile(editContent);  //验证后上传服务器
                            else
                                ToastUtils.showSafeTost(PersonalActivity.this, "手机号码不符合规则:" + editContent);
                        } else
                            ToastUtils.showSafeTost(PersonalActivity.this, "手机号码不能为空");

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * 自定义相机对话框
     */
    private void showPhotoDialog() {
        // Offers two sources for the avatar. Both return through onActivityResult, where
        // IMAGE_REQUEST_CODE or CAMERA_REQUEST_CODE selects the next step, and both lead into
        // startPhotoZoom.
        new YXYAlertDialog(this).builder()
                .setTitle("设置头像")
                .setItem1("选择本地图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //从相册选择图片，结果通过onActivityResult返回
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intentFromGallery.setType("image/*"); // 设置文件类型
                        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

                    }
                })
                .setItem2("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //由于是拍摄照片，并且保存，所以我们需要使用如下的Intent
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //判断是否挂载了SD卡
                        if (SDTools.hasSdcard()) {
                            //将拍摄的照片保存到SD卡的根目录
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(IMAGE_FILE_LOCATION));
                        }
                        // Without an SD card no output file is set, and onActivityResult then
                        // shows a toast instead of reading IMAGE_FILE_LOCATION.
                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();

    }

    /**
     * 处理选图、拍照和裁剪的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 如果是直接从相册获取
            case IMAGE_REQUEST_CODE:
                try {
                    // When the picker is cancelled, data can be null, so this call throws; the
                    // catch block logs the exception and nothing else happens.
                    startPhotoZoom(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 如果是调用相机拍照时
            case CAMERA_REQUEST_CODE:
                if (SDTools.hasSdcard()) {
                    // A cancelled capture skips the crop step. Otherwise the photo the camera
                    // wrote to IMAGE_FILE_LOCATION becomes the crop input.
                    if (resultCode != RESULT_CANCELED)
                        try {
                            startPhotoZoom(Uri.fromFile(IMAGE_FILE_LOCATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else {
                    Toast.makeText(PersonalActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            case RESULT_REQUEST_CODE:
                // The crop screen was told to write to IMAGE_FILE_TEMP and to return no data, so
                // the result is read from that file rather than from the Intent.
                Uri uri = Uri.fromFile(IMAGE_FILE_TEMP);
                if (uri != null && resultCode != RESULT_CANCELED) {
                    //将裁剪后的图片显示到控件并上传
                    getImageToView(uri);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri 图像的路径
     */
    public void startPhotoZoom(Uri uri) {

        // Sends the image to the crop activity with a 1:1 aspect ratio and a 320x320 output.
        // return-data false keeps the bitmap out of the result Intent. EXTRA_OUTPUT names
        // IMAGE_FILE_TEMP as the JPEG destination that the RESULT_REQUEST_CODE branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //裁剪宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        //裁剪之后放到sd卡上

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(IMAGE_FILE_TEMP));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        //关闭人脸检测
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 将bitmap图像裱在控件上
     *
     * @param imageUri 图像的路径
     */
    private void getImageToView(Uri imageUri) {

        // A file that cannot be opened or decoded gives null, and then nothing changes. On success
        // the new image is shown at once, before the server confirms it. headpic_base64 is set
        // before the thread starts, because httppost reads it from that field.
        Bitmap bitmap = decodeUriAsBitmap(imageUri);
        if (bitmap != null) {
            peisonnal_portrait.setImageBitmap(bitmap);
            urlpath = imageUri.getPath();
            //把这个bitmap转换成BASE64的字符
            headpic_base64 = bitmapToBase64(bitmap);

            // The thread only builds the request and adds it to the Volley queue. Volley delivers
            // the response on the main thread, so the listener can touch views.
            new Thread() {
                @Override
                public void run() {
                    //上传base64编码的头像
                    httppost();
                }
            }.start();

        }
    }

    /**
     * 将uri图像解码为bitmap类型
     *
     * @param uri 图像的路径
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {

            // openInputStream throws FileNotFoundException when the file is absent, which leads to
            // a null return. decodeStream also returns null for data it cannot decode.
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    //bitmap转换为base64
    public String bitmapToBase64(Bitmap bitmap) {

        // Compresses the bitmap to JPEG at quality 100 in memory and Base64-encodes the bytes; a
        // null bitmap returns null. Base64.DEFAULT inserts line breaks into long output. Closing a
        // ByteArrayOutputStream has no effect, so toByteArray still works after the close, and the
        // second close in finally does nothing.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //base64转换为位图
    public Bitmap base64ToBitmap(String base64Data) {
        // Reverses bitmapToBase64: Base64 text to bytes, then bytes to a bitmap. decodeByteArray
        // returns null when the bytes are not an image, and Base64.decode throws
        // IllegalArgumentException on malformed input.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //将用户头像base64编码上传服务器并获取服务器返回信息,验证用户是否修改成功
    public void httppost() {
        // The endpoint name is appended to the base and API prefixes shared through ServiceUrl.
        String baseURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "edituserimg";

        //这里使用post请求
        StringRequest icon_post = new StringRequest(Request.Method.POST, baseURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("PersonalActivity头像", "请求成功：" + response);
                Gson gson = new Gson();
                // Both the message text and the success flag must match before anything is stored.
                // Then the three avatar path keys are replaced, and the portrait is reloaded from
                // the server copy, taking the place of the local bitmap shown earlier.
                PersonUpIconInfo personUpIconInfo = gson.fromJson(response, PersonUpIconInfo.class);
                if ("成功".equals(personUpIconInfo.getMessage()) && personUpIconInfo.isSuccess()) {
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "file_path", personUpIconInfo.getDataan().getFile_path());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_path", personUpIconInfo.getDataan().getIcon_path());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_dir", personUpIconInfo.getDataan().getDir());
                    Glide.with(PersonalActivity.this).load(SharedPreferencesUtils.getString(PersonalActivity.this, "icon_dir", "")
                            + SharedPreferencesUtils.getString(PersonalActivity.this, "file_path", "") + "/" + SharedPreferencesUtils.getString(PersonalActivity.this, "icon_path", ""))
                            .transform(new GlideCircleTransform(PersonalActivity.this))
                            .error(R.mipmap.headportrait)
                            .into(peisonnal_portrait);

                }
                // Posted whether or not the update succeeded.
                EventBus.getDefault().post(new MessageEvent(EventConstant.PERSON_REFRESH_LEFT));
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged. The portrait keeps the local bitmap, and the
                // preferences keep the old paths.
                Log.e("Personal:net_Error", "请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form body because this is a POST. user_id falls back to 0 when no id
                // is stored, and file_name is the id plus ".jpg", so user 42 uploads as "42.jpg".
                // img is read when Volley builds the body, so headpic_base64 must already be set.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(PersonalActivity.this, "userid", 0));
                map.put("file_name", SharedPreferencesUtils.getInt(PersonalActivity.this, "userid", 0) + ".jpg");
                map.put("img", headpic_base64);
                return map;
            }
        };

        //set tag
        icon_post.setTag("personalIconPost");
        // Tagged so the request can be found or cancelled by tag in the queue shared through App.
        App.getHttpQueue().add(icon_post);

    }

    //get更改手机号
    public void httpChangeMobile(String dianhua) {
        // The number goes into the query as typed. Both callers check it with isCellphone before
        // calling.
        String baseURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "editusermobile" + "?user_id=" + SharedPreferencesUtils.getInt(this, "userid", 0) + "&mobile=" + dianhua;
        StringRequest request_get = new StringRequest(Request.Method.GET, baseURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final LoginMessage loginMessage_mobile = gson.fromJson(response, LoginMessage.class);
                // On success the whole user record in the response replaces the stored profile,
                // including the token and the icon keys. The mobile number is written under both
                // the mobile and the phone keys, and only the phone view is refreshed on this
                // screen.
                if ("成功".equals(loginMessage_mobile.getMessage()) && loginMessage_mobile.isSuccess()) {
                    //保存返回的各种用户信息
                    SharedPreferencesUtils.saveInt(PersonalActivity.this, "userid", loginMessage_mobile.getDataan().getId());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "true_name", loginMessage_mobile.getDataan().getTrue_name());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "mobile", loginMessage_mobile.getDataan().getMobile());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "phone", loginMessage_mobile.getDataan().getMobile());
                    SharedPreferencesUtils.saveInt(PersonalActivity.this, "cohort_id", loginMessage_mobile.getDataan().getCohort_id());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "cohort_name", loginMessage_mobile.getDataan().getCohort_name());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_path", loginMessage_mobile.getDataan().getIcon_path());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "email", loginMessage_mobile.getDataan().getEmail());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "token", loginMessage_mobile.getDataan().getToken());
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "icon_dir", loginMessage_mobile.getDataan().getDir());
                    personnal_dianhua_tv.setText(loginMessage_mobile.getDataan().getMobile());
                } else {
                    ToastUtils.showSafeTost(PersonalActivity.this, "手机号码~上传失败");
                }
                // Posted in both branches. The error listener below only logs and posts no event.
                EventBus.getDefault().post(new MessageEvent(EventConstant.PERSON_REFRESH_LEFT));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Personal:Mobile_succses", "请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mapMobile = new HashMap<>();
                mapMobile.put("user_id", "" + SharedPreferencesUtils.getInt(PersonalActivity.this, "userid", 0));
                mapMobile.put("mobile", personnal_dianhua_tv.getText().toString());
                return mapMobile;
            }
        };

        //set tag
       request_get.setTag("mobilePost");
        App.getHttpQueue().add(request_get);
    }

    //更改邮箱，Get
    private void httpChangeEmail() {
        // Reads s_email, which the email dialog sets just before calling this method.
        String emailURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "edituseremail" + "?userid=" + SharedPreferencesUtils.getInt(this, "userid", 0) + "&email=" + s_email;
        StringRequest emailRequest = new StringRequest(Request.Method.GET, emailURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final LoginMessage loginMessage_email = gson.fromJson(response, LoginMessage.class);
                // On success, the s_email value the user typed, not a value from the response, is
                // saved and shown.
                if ("成功".equals(loginMessage_email.getMessage()) && loginMessage_email.isSuccess()) {
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "email", s_email);
                    personnal_youxiang_tv.setText(s_email);
                } else {
                    ToastUtils.showSafeTost(PersonalActivity.this, "邮箱~上传失败");
                }
                EventBus.getDefault().post(new MessageEvent(EventConstant.PERSON_REFRESH_LEFT));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Personal:Email_succses", "请求失败");
            }
        });

        //set tag
        emailRequest.setTag("emailGet");
        App.getHttpQueue().add(emailRequest);
    }

    //更改用户名，Get
    private void httpChangeNickName() {
        //用户名需编码后再放入URL
        String encodedName;
        try {
            // URLEncoder turns spaces into + and reserved or non-ASCII characters into %XX UTF-8
            // bytes, so "a b&c" becomes "a+b%26c" and cannot split the query. UTF-8 is supported
            // on every Java platform, so the fallback is not expected to run.
            encodedName = URLEncoder.encode(s_nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedName = s_nickname;
        }
        String nameURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "editusername" + "?user_id=" + SharedPreferencesUtils.getInt(this, "userid", 0) + "&true_name=" + encodedName;
        StringRequest nameRequest = new StringRequest(Request.Method.GET, nameURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("用户名更改1", response.toString());
                Gson gson = new Gson();
                final LoginMessage loginMessage_name = gson.fromJson(response, LoginMessage.class);
                Log.e("用户名更改2", loginMessage_name.toString());
                // Stores true_name from the response but shows s_nickname, the value the user
                // typed.
                if ("成功".equals(loginMessage_name.getMessage()) && loginMessage_name.isSuccess()) {
                    SharedPreferencesUtils.saveString(PersonalActivity.this, "true_name", loginMessage_name.getDataan().getTrue_name());
                    personnal_yonghuming_tv.setText(s_nickname);
                } else {
                    ToastUtils.showSafeTost(PersonalActivity.this, "用户名~上传失败");
                }
                EventBus.getDefault().post(new MessageEvent(EventConstant.PERSON_REFRESH_LEFT));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Personal:Name_succses", "请求失败");
            }
        });

        //set tag
        nameRequest.setTag("nameGet");
        App.getHttpQueue().add(nameRequest);
    }

    //修改电话
    private void showDianhuaDialog() {
        // Builds a standard AlertDialog from dialog_dianhua instead of the custom edit dialog. Its
        // checks match showMobileDialog, and the positive button dismisses the dialog whichever
        // branch runs.
        final AlertDialog.Builder dianhuaDialog = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_dianhua, null);
        dianhuaDialog.setTitle("请输入电话号码：");
        dianhuaDialog.setView(dialogView);
        dianhuaDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The EditText is looked up in the inflated dialog view, not in the activity
                // layout, because it belongs to dialog_dianhua.
                EditText dialogdianhua_et = dialogView.findViewById(R.id.dialogdianhua_et);
                String s_dianhua = dialogdianhua_et.getText().toString();
                if (!TextUtils.isEmpty(s_dianhua)) {
                    //验证手机号
                    if (isCellphone(s_dianhua)) {
                        httpChangeMobile(s_dianhua);
                    } else
                        ToastUtils.showSafeTost(PersonalActivity.this, "手机号码不符合规则:" + s_dianhua);
                } else
                    ToastUtils.showSafeTost(PersonalActivity.this, "手机号码不能为空");

            }
        });
        dianhuaDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dianhuaDialog.show();
    }

    private void showEmailDialog() {
        // Same flow as the name dialog, reading the second input, with an extra isEmail check
        // before httpChangeEmail, which reads s_email.
        final YXYEditDialog yxyEditEmailDialog = new YXYEditDialog(this);
        yxyEditEmailDialog.builder().setTitle("请输入新的邮箱号码")
                .setItem1("", false)
                .setItem2("", true)
                .setPositiveButton("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {//如果开启
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //关闭软键盘
                        }
                        // 发送网络请求
                        s_email = yxyEditEmailDialog.getEditContent2();
                        if (!TextUtils.isEmpty(s_email)) {  //邮箱不为空
                            if (isEmail(s_email))//验证邮箱地址
                                httpChangeEmail();
                            else
                                ToastUtils.showSafeTost(PersonalActivity.this, "邮箱号码不符合规则:" + s_email);
                        } else
                            ToastUtils.showSafeTost(PersonalActivity.this, "邮箱号码不能为空");

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    //检测权限
    private void checkRequiredPermission(final Activity activity) {
        // Each permission not yet granted is added to the list. If both are already granted, the
        // list stays empty and no system dialog appears.
        for (String aPermissionsArray : permissionsArray) {
            if (ContextCompat.checkSelfPermission(activity, aPermissionsArray) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(aPermissionsArray);
            }
        }
        if (permissionsList.size() != 0) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // permissions and grantResults are parallel arrays, so index i pairs a name with
                // its result, and one toast is shown per permission. An interrupted request can
                // arrive with empty arrays, and then no toast appears.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "权限开启" + permissions[i], Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "权限禁止" + permissions[i], Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Other codes, including 371 from initLimit, go to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
