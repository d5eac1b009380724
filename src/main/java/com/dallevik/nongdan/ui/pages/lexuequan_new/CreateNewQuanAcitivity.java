/*
 * Screen where the user writes a text post, optionally picks up to six images, and uploads both to
 * the server. onCreate finds the views, resizes the title bar, builds the gallery callback and
 * then the gallery config, and attaches the grid adapter. Tapping grid item 0 checks storage
 * permission before opening the picker, and the picker's result refills mList and redraws the
 * grid. The top-right button validates the input and calls newQuan_post, which Base64-encodes each
 * picked file, sends everything as form fields, and finishes with a success result code.
 * isReqFinished is shared between the click handler and the request callbacks so that only one
 * upload runs at a time.
 */
package com.dallevik.nongdan.ui.pages.lexuequan_new;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.beans.ImgBean;
import com.dallevik.nongdan.okhttp.OKHttpCallBack;
import com.dallevik.nongdan.okhttp.OKHttpUtils;
import com.dallevik.nongdan.transformers.GlideImageLoader;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.ui.pages.lexuequan_new.adapters.CreateNewQuanGvAdapter;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as its own grid item-click and view-click listener, so both onItemClick and onClick
 * dispatch on position or view id.
 */
public class CreateNewQuanAcitivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView gv;
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    private CreateNewQuanGvAdapter createNewCommentGvAdapter;
    /**
     * The same list object is handed to the gallery config and the adapter, so the picker callback
     * refills it in place instead of assigning a new list.
     */
    private List<String> mList;
    private String TAG = "CreateNewQuanAcitivity";
    private RelativeLayout titlebar_rl;
    private LinearLayout ll_left_top;
    private LinearLayout ll_right_top;
    private ImageView left_top_iv;
    private TextView title_tv;
    private TextView right_top_tv;
    private EditText newquan_et;
    private SpotsDialog newquanDialog;
    /**
     * True while no upload is in flight; newQuan_post sets it false, and every request callback
     * sets it back to true.
     */
    private boolean isReqFinished = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newquan);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        fbi();
        // Must run after fbi because it reads the view fields that fbi assigns.
        resetViewSize();
        // Must run before init, since init passes mList and iHandlerCallBack into the gallery
        // builder; reversing the order would hand it null for both.
        initGallery();
        init();
        createNewCommentGvAdapter = new CreateNewQuanGvAdapter(this, mList);
        gv.setAdapter(createNewCommentGvAdapter);

        gv.setOnItemClickListener(this);

    }

    /**
     * Edits the existing LayoutParams objects in place, which takes effect here because onCreate
     * runs before the first layout pass. The casts assume each view's parent type in
     * activity_newquan; a different parent would throw ClassCastException. Both top buttons become
     * squares of ScreenUtils.toPx(125).
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topleft_ll = (RelativeLayout.LayoutParams) ll_left_top.getLayoutParams();
        lp_topleft_ll.height = ScreenUtils.toPx(125);
        lp_topleft_ll.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_topright_ll = (RelativeLayout.LayoutParams) ll_right_top.getLayoutParams();
        lp_topright_ll.height = ScreenUtils.toPx(125);
        lp_topright_ll.width = ScreenUtils.toPx(125);


        LinearLayout.LayoutParams lp_topleft_iv = (LinearLayout.LayoutParams) left_top_iv.getLayoutParams();
        lp_topleft_iv.height = ScreenUtils.toPx(48);
        lp_topleft_iv.width = ScreenUtils.toPx(29);


        // COMPLEX_UNIT_PX keeps the toPx result from being scaled again as sp.
        right_top_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

    }

    private void fbi() {
        gv = (GridView) findViewById(R.id.newquan_gv);

        left_top_iv = (ImageView) findViewById(R.id.newquan_iv_left_top);
        right_top_tv = (TextView) findViewById(R.id.newquan_tv_right_top);
        titlebar_rl = (RelativeLayout) findViewById(R.id.newquan_titlebar_rl);

        ll_left_top = (LinearLayout) findViewById(R.id.newquan_ll_left_top);
        ll_right_top = (LinearLayout) findViewById(R.id.newquan_ll_right_top);
        title_tv = (TextView) findViewById(R.id.newquan_title_tv);

        newquan_et = (EditText) findViewById(R.id.newquan_et);
    }

    private void init() {

        // Caps the selection at six images, with cropping and the camera button turned off, and
        // registers mList as the record of already selected paths.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())            // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.yancy.gallerypickdemo.fileprovider")   // provider
                .pathList(mList)                         // 记录已选的图片
                .multiSelect(false)                      // 是否多选
                .multiSelect(true, 6)   // 配置是否多选的同时 配置多选数量
                .maxSize(6)                             // 配置多选时 的多选数量
                .crop(false)                             // 是否开启裁剪功能
                .crop(false, 1, 1, 500, 500)             // 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(false)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        createNewCommentGvAdapter = new CreateNewQuanGvAdapter(CreateNewQuanAcitivity.this, mList);
        gv.setAdapter(createNewCommentGvAdapter);

        ll_left_top.setOnClickListener(this);
        ll_right_top.setOnClickListener(this);
        // Created once here and shown again for each upload.
        newquanDialog = new SpotsDialog(this, R.style.mySpotDialog);
    }

    /**
     * Opens the picker right away only when storage permission is already granted; otherwise it
     * either asks for the permission or, if the user refused before, only shows a toast pointing
     * to the settings, and the picker stays closed.
     */
    private void initPermissions() {

        // 验证是否许可权限
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "需要授权 ");

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                Log.i(TAG, "拒绝过了");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "进行授权");
                // Request code 39 must match the case in onRequestPermissionsResult, which opens
                // the picker once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 39);

            }
        } else {
            Log.i(TAG, "不需要授权 ");
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 39:
                // grantResults can be empty when the request is interrupted; only index 0 is
                // checked because a single permission was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限申请
                    Log.i(TAG, "同意授权");
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
                } else {
                    //拒绝权限申请
                    Log.i(TAG, "拒绝授权");
                }
                break;
        }

    }

    private void initGallery() {
        mList = new ArrayList<String>();

        // Of these callbacks, only onSuccess changes state; the others just log.
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i(TAG, "onSuccess: 返回数据");
                // Clearing first makes mList hold exactly the returned selection, so reopening the
                // picker and choosing two images leaves two entries, not the old ones plus two.
                mList.clear();
                for (String s : photoList) {
                    Log.i(TAG, s);
                    mList.add(s);
                }
                Log.e("路径", mList.toString());
                createNewCommentGvAdapter.notifyDataSetChanged();

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i(TAG, "onError: 出错");
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only position 0 reacts; taps on other cells are ignored. Before the permission check,
        // the config's builder is set so the camera does not open directly.
        switch (position) {
            case 0:
                galleryConfig.getBuilder()
                        .isOpenCamera(false)
                        .build();
                initPermissions();
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newquan_ll_left_top:
                // Tells the caller that no post was created before closing.
                setResult(RequestCode.QUAN_NEWQUAN_FAIL_RESPONSE);
                finish();
                break;
            case R.id.newquan_ll_right_top:
                //发布新圈子
                if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = newquan_et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "文字内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Repeated taps while a request is pending are dropped, so the same post is not
                // sent twice.
                if (isReqFinished) {
                    newQuan_post(content);
                }
                break;
        }
    }

    public void newQuan_post(final String content) {
        isReqFinished = false;
        newquanDialog.show();

        // Hides the soft keyboard so it does not cover the progress dialog.
        InputMethodManager imm = (InputMethodManager) newquan_et.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(newquan_et.getApplicationWindowToken(), 0);
        }

        ArrayList<ImgBean> mImages = new ArrayList<>();

        // Each path becomes an ImgBean of file name and Base64 content; a file that throws while
        // reading is skipped and the rest still upload. With no images, Gson serializes the empty
        // list as "[]".
        for (int i = 0; i < mList.size(); i++) {
            try {
                ImgBean imgBean = new ImgBean(getFileName(mList.get(i)), getEncodeBase64File(mList.get(i)));
                mImages.add(imgBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Gson gson = new Gson();
        String imageString = gson.toJson(mImages);

        // user_id comes from shared preferences with a default of 0 when no id is stored.
        OKHttpUtils.newBuilder()
                .url(ServiceUrl.BASE_URL + ServiceUrl.API_URL + "happystudyadd")
                .post()
                .addParam("user_id", SharedPreferencesUtils.getInt(this, "userid", 0))
                .addParam("content", content)
                .addParam("image", imageString)
                .build()
                .enqueue(new OKHttpCallBack<EasyMessage>() {
                    // Clears the busy flag and dialog, then returns the success code so the caller
                    // can react before this screen closes.
                    @Override
                    public void onSuccess(EasyMessage easyInfo) {
                        isReqFinished = true;

                        newquanDialog.dismiss();
                        Log.e("CreateNewQuanAcitivity", "新建" + easyInfo.toString());
                        setResult(RequestCode.QUAN_NEWQUAN_SUCCESS_RESPONSE);
                        finish();

                    }

                    // Server-reported error: the screen stays open with the text intact so the
                    // user can retry, and the keyboard and focus are cleared.
                    @Override
                    public void onError(int code) {
                        Log.e("CreateNewQuanAcitivity", "新建错误" + code);
                        isReqFinished = true;

                        newquanDialog.dismiss();
                        Toast.makeText(CreateNewQuanAcitivity.this, "上传失败，请重试...", Toast.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) newquan_et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(newquan_et.getApplicationWindowToken(), 0);
                            newquan_et.clearFocus();
                        }
                    }

                    // Transport-level failure (no response); it resets the same state as onError
                    // so the button works again.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        isReqFinished = true;

                        newquanDialog.dismiss();
                        Log.e("CreateNewQuanAcitivity", "失败");
                        Toast.makeText(CreateNewQuanAcitivity.this, "上传失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the text after the last slash, for example "/sdcard/DCIM/a.jpg" gives start 12 and
     * returns "a.jpg"; a path with no slash gives -1, so substring(0) returns it whole.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");

        return pathandname.substring(start + 1);
    }

    /**
     * Allocates a buffer the size of the file and encodes it with Base64.DEFAULT, which wraps
     * output lines at 76 characters; an int cast on length limits this to files under 2 GB.
     */
    public String getEncodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }


    /**
     * bitmap转为base64
     */
    public String bitmapToBase64(Bitmap bitmap) {

        // A null bitmap skips the block and returns null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 before encoding; closing a ByteArrayOutputStream does not
                // discard its bytes, so toByteArray still works afterwards.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a second time in finally has no effect on a ByteArrayOutputStream, so the
            // success path is unaffected.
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

}
