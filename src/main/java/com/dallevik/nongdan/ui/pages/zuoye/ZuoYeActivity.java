/*
 * Loads one homework's items from gethomework into mData and shows them through ZuoyeRVAdapter.
 * The student's typed answers and picked pictures are gathered back into those same ZuoyeBean
 * objects. Text arrives through a watcher added to each row's EditText when the row attaches; a
 * picture arrives through the gallery picker's success callback. Submitting builds one map per
 * item from the beans, encodes any picture as Base64 and posts them all as one JSON string to
 * submithomework. On success it posts a refresh event and closes. Both requests go through the
 * app's shared Volley queue and are started only while a connection is present.
 */
package com.dallevik.nongdan.ui.pages.zuoye;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.adapters.ZuoyeRVAdapter;
import com.dallevik.nongdan.beans.MessageEvent;
import com.dallevik.nongdan.beans.ZuoyeBean;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.common.config.EventConstant;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.dallevik.nongdan.transformers.GlideImageLoader;
import com.dallevik.nongdan.ui.pages.common.beans.EasyMessage;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.google.gson.Gson;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随堂作业: shows the items of one homework ("zuoyeID", titled "zuoyeNAME"), lets the student
 * type an answer to each, add a picture to it and submits them.
 */
public class ZuoYeActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView zuoye_rv;
    private TextView title_tv;
    private TextView submit_tv;
    /**
     * The list handed to the adapter. It is cleared and refilled in place rather than replaced,
     * and its indexes are the adapter positions used by the watchers and the picture callback.
     */
    private List<ZuoyeBean> mData = new ArrayList<>();
    private ZuoyeRVAdapter mAdapter;
    /**
     * Homework id from the intent, sent as text_id with both requests. If the extra is missing it
     * stays null, and "" + null sends the text "null".
     */
    private String zuoyeID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuoye);

        zuoyeID = getIntent().getStringExtra("zuoyeID");
        String zuoyeName = getIntent().getStringExtra("zuoyeNAME");

        zuoye_rv = (RecyclerView) findViewById(R.id.zuoye_rv);
        title_tv = (TextView) findViewById(R.id.zuoye_title_tv);
        submit_tv = (TextView) findViewById(R.id.zuoye_submit_tv);
        findViewById(R.id.zuoye_back_tv).setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        // Without a name, the layout's own title text stays.
        if (!TextUtils.isEmpty(zuoyeName)) {
            title_tv.setText(zuoyeName);
        }

        zuoye_rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ZuoyeRVAdapter(this, mData);
        zuoye_rv.setAdapter(mAdapter);
        // The adapter fills each answer box from getResultcontent() but writes nothing back, so
        // every row view gets one watcher that keeps the typed answer in the row's bean.
        zuoye_rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                EditText et = (EditText) view.findViewById(R.id.zuoye_item_et);
                // Recycled row views attach again and again. The tag marks an EditText that
                // already has its watcher, so a reattached view does not collect one more watcher
                // each time.
                if (et.getTag() == null) {
                    ZuoyeRVAdapter.ZuoyeTextWather watcher = mAdapter.new ZuoyeTextWather() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // The position is looked up when the text changes, not when the
                            // watcher is made, so a recycled view writes into the bean it shows
                            // now. NO_POSITION, when the view is not bound to an item, drops the
                            // change.
                            int position = zuoye_rv.getChildAdapterPosition(view);
                            if (position != RecyclerView.NO_POSITION) {
                                mData.get(position).setResultcontent(s.toString());
                            }
                        }
                    };
                    et.addTextChangedListener(watcher);
                    et.setTag(watcher);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // 添加图片: the picked picture is shown in the row (the adapter reads it from the ImageView's tag) and kept in the row's bean
        mAdapter.setOnImgClickListener(new ZuoyeRVAdapter.OnIMGClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                GalleryConfig galleryConfig = new GalleryConfig.Builder()
                        .imageLoader(new GlideImageLoader())
                        .iHandlerCallBack(new IHandlerCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<String> photoList) {
                                String path = photoList.get(0);
                                mData.get(position).setResulturi(Uri.fromFile(new File(path)));
                                view.findViewById(R.id.zuoye_item_defaultpic).setTag(R.id.imageloader_uri, path);
                                // Passing the path as payload asks RecyclerView for a partial
                                // rebind of this one row.
                                mAdapter.notifyItemChanged(position, path);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError() {
                            }
                        })
                        .provider("com.yancy.gallerypickdemo.fileprovider")
                        .multiSelect(false)
                        .crop(false)
                        .isShowCamera(false)
                        .filePath("/Gallery/Pictures")
                        .build();
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(ZuoYeActivity.this);
            }
        });

        // With no connection the list stays empty and nothing is requested; this page has no
        // retry.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            zuoye_reqPost();
        }
    }

    /**
     * The picked picture as Base64, or null when it can't be read.
     */
    private String encodePicture(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is appended as read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the Base64 text on one line with no line breaks, so it can go into the
            // JSON answer as it is.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuoye_back_tv:
                finish();
                break;
            case R.id.zuoye_submit_tv:
                // Checked again at submit time, since the connection may have dropped after
                // loading.
                if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    submit_reqPost();
                }
                break;
        }
    }

    //请求作业题
    private void zuoye_reqPost() {
        String zuoyeURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "gethomework";
        StringRequest zuoye_post = new StringRequest(Request.Method.POST, zuoyeURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ZuoYeActivity", "请求成功：" + response);
                ZuoyeInfo info = new Gson().fromJson(response, ZuoyeInfo.class);
                // The list is replaced only when the flag is true, the message is exactly "成功" and
                // dataan is present. Otherwise the current rows stay and a toast is shown.
                if (info.success && TextUtils.equals("成功", info.message) && info.dataan != null) {
                    mData.clear();
                    mData.addAll(info.dataan);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showSafeTost(ZuoYeActivity.this, "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs, so the page stays as it was: empty on first load.
                Log.e("ZuoYeActivity", "请求错误");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Volley calls this when it writes the form body. user_id is the id stored under
                // "userid", or 0 when none is stored.
                map.put("user_id", "" + SharedPreferencesUtils.getInt(ZuoYeActivity.this, "userid", 0));
                map.put("text_id", "" + zuoyeID);
                return map;
            }
        };
        // The tag lets this request be cancelled from the shared queue with
        // cancelAll("zuoyePost").
        zuoye_post.setTag("zuoyePost");
        App.getHttpQueue().add(zuoye_post);
    }

    //提交作业: answers = [{"id": item id, "answer": typed text, "image": picked picture in Base64, "image_name"}, ...]
    private void submit_reqPost() {
        final List<Map<String, String>> answers = new ArrayList<>();
        boolean allEmpty = true;
        for (ZuoyeBean bean : mData) {
            String answer = bean.getResultcontent() == null ? "" : bean.getResultcontent().trim();
            // allEmpty stays true only if no row has either trimmed text or a picture. Example: a
            // row with "  " and no picture plus a row with a picture gives false, so both are
            // sent, the first with answer "". With no rows at all it stays true and nothing is
            // sent.
            allEmpty &= answer.isEmpty() && bean.getResulturi() == null;
            Map<String, String> item = new HashMap<>();
            item.put("id", bean.getId());
            item.put("answer", answer);
            // Rows without a picture carry only id and answer. image_name is the last path segment
            // of the picked file's Uri, which is its file name.
            if (bean.getResulturi() != null) {
                item.put("image", encodePicture(bean.getResulturi()));
                item.put("image_name", bean.getResulturi().getLastPathSegment());
            }
            answers.add(item);
        }
        if (allEmpty) {
            Toast.makeText(this, "请填写答案", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled until one of the listeners answers, so a second tap can't send the answers
        // twice; both listeners enable it again.
        submit_tv.setEnabled(false);
        String submitURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "submithomework";
        StringRequest submit_post = new StringRequest(Request.Method.POST, submitURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ZuoYeActivity", "提交结果：" + response);
                submit_tv.setEnabled(true);
                EasyMessage result = new Gson().fromJson(response, EasyMessage.class);
                // As with loading, success needs the flag and the exact message "成功". Any other
                // reply keeps the page open and shows the server's message.
                if (result.isSuccess() && TextUtils.equals("成功", result.getMessage())) {
                    Toast.makeText(ZuoYeActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // ExamsFragment reloads the homework list on this event.
                    EventBus.getDefault().post(new MessageEvent(EventConstant.ZUOYE_REFRESH_EXAMFG));
                    finish();
                } else {
                    ToastUtils.showSafeTost(ZuoYeActivity.this, "提交失败：" + result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ZuoYeActivity", "请求错误");
                submit_tv.setEnabled(true);
                Toast.makeText(ZuoYeActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + SharedPreferencesUtils.getInt(ZuoYeActivity.this, "userid", 0));
                map.put("text_id", "" + zuoyeID);
                // answers was built before the request and is final so this anonymous class can
                // read it. Gson turns the list of maps into one JSON array string, sent as a
                // single form field.
                map.put("answers", new Gson().toJson(answers));
                return map;
            }
        };
        submit_post.setTag("zuoyeSubmitPost");
        App.getHttpQueue().add(submit_post);
    }

    /**
     * Response of gethomework: {success, message, dataan:[ZuoyeBean]}.
     */
    private static class ZuoyeInfo {
        /**
         * Gson fills these package-private fields by their names in the reply.
         */
        boolean success;
        String message;
        List<ZuoyeBean> dataan;
    }
}
