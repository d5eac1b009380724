/*
 * Runs the sign-up screen, which collects a phone number, an SMS code, a nickname, a password
 * entered twice, and a province and city. onCreate binds the views, rescales them, wires the
 * clicks and fills the local city table from a bundled JSON file. The code button posts the phone
 * number to the verification endpoint and starts a 30-second countdown, and the reply's code and
 * verification_id are kept in fields. Submitting compares the typed code with the stored one and
 * the two passwords, then posts the form. The area picker maps the chosen names to ids through the
 * city table.
 */
package com.dallevik.nongdan;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.dallevik.nongdan.beans.AllCitys;
import com.dallevik.nongdan.beans.City;
import com.dallevik.nongdan.beans.VerrifyInfo;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.dao.CityDao;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.ToastUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Title-bar views, used only for sizing here, except ll_left_top, which closes the screen.
     */
    private ImageView left_top_iv;
    private TextView right_top_tv;
    private RelativeLayout titlebar_rl;
    private LinearLayout ll_left_top;
    private LinearLayout ll_right_top;
    private TextView title_tv;

    private LinearLayout content_lay;
    private LinearLayout phone_lay;

    private TextView phone_tv;
    private EditText phone_et;
    private Button phone_bt;

    private LinearLayout verify_lay;
    private TextView verify_tv;
    private EditText verify_et;

    private LinearLayout nickname_lay;
    private TextView nickname_tv;
    private EditText nickname_et;

    private LinearLayout psw_lay;
    private TextView psw_tv;
    private EditText psw_et;

    private LinearLayout confirm_lay;
    private TextView confirm_tv;
    private EditText confirm_et;

    private LinearLayout area_lay;
    private TextView area_tv;
    private TextView area_tvs;
    private EditText area_et;

    private TextView submit_bt;

    /**
     * Spinner shown while the verification request is in flight and dismissed in both of its
     * callbacks.
     */
    private SpotsDialog loadingDialog;

    /**
     * Seconds left before the code button can be pressed again; getVervify resets it to 30 and
     * cal_Count counts it down to 0.
     */
    private int countSecond = 30;
    /**
     * Default region used when the user never opens the picker; selectAddress overwrites the names
     * and ids together.
     */
    private String chooseProvince = "北京市";
    private String chooseProvince_id="1";
    private String chooseCity = "北京市";
    private String chooseCity_id="1";
    /**
     * SMS code returned by the server; it stays null until a successful verification reply, so
     * checkEmpty rejects any typed code before then.
     */
    private String serverCode;
    /**
     * Server id that pairs the registration with the code request; it is sent as-is in
     * registerPost and is null if no code was fetched.
     */
    private String verification_id;

    /**
     * Data-access object for the City table, set in initData and queried later by selectAddress.
     */
    private CityDao cityDao;

    /**
     * The order matters: fbi must fill the view fields before resetViewSize and initView touch
     * them, and initData must set cityDao before selectAddress can run.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        this.fbi();
        this.resetViewSize();
        this.initView();
        this.initData();
    }

    /**
     * Applies sizes and text sizes through ScreenUtils.toPx, with text sizes set in raw pixels.
     * The objects returned by getLayoutParams are edited in place during onCreate, ahead of the
     * first layout.
     */
    private void resetViewSize() {
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) titlebar_rl.getLayoutParams();
        // The title bar and both corner tap areas all use the same 125 value, so the corner areas
        // are square and as tall as the bar.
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

        right_top_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(35));

        LinearLayout.LayoutParams lp_content_lay = (LinearLayout.LayoutParams) content_lay.getLayoutParams();
        lp_content_lay.topMargin = ScreenUtils.toPx(30);

        phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        phone_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        phone_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(33));

        // Each form row reuses one layoutParams variable. Only the label and input text sizes are
        // changed, all to 37; the submit text gets 50.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) verify_lay.getLayoutParams();
        verify_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        verify_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));

        layoutParams = (LinearLayout.LayoutParams) nickname_lay.getLayoutParams();
        nickname_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        nickname_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));

        layoutParams = (LinearLayout.LayoutParams) psw_lay.getLayoutParams();
        psw_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        psw_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));

        layoutParams = (LinearLayout.LayoutParams) confirm_lay.getLayoutParams();
        confirm_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        confirm_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));

        layoutParams = (LinearLayout.LayoutParams) area_lay.getLayoutParams();
        area_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        area_tvs.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));
        area_et.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(37));

        LinearLayout.LayoutParams lp_submit_bt = (LinearLayout.LayoutParams) submit_bt.getLayoutParams();
        submit_bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(50));
        lp_submit_bt.topMargin = ScreenUtils.toPx(30);
        lp_submit_bt.bottomMargin = ScreenUtils.toPx(30);
    }

    /**
     * Registers this activity as the single click handler for back, get-code, area and submit;
     * onClick tells them apart by view id.
     */
    private void initView() {
        ll_left_top.setOnClickListener(this);
        phone_bt.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
        area_tvs.setOnClickListener(this);
        // Built once and reused for every code request, so show and dismiss always act on the same
        // dialog.
        loadingDialog = new SpotsDialog(this,R.style.mySpotDialog);
    }


    /**
     * Looks up every view by id; the casts have to match the widget types in activity_register.
     */
    private void fbi() {
        left_top_iv = (ImageView) findViewById(R.id.register_iv_left_top);
        right_top_tv = (TextView) findViewById(R.id.register_tv_right_top);
        titlebar_rl = (RelativeLayout) findViewById(R.id.register_titlebar_rl);
        ll_left_top = (LinearLayout) findViewById(R.id.register_ll_left_top);
        ll_right_top = (LinearLayout) findViewById(R.id.register_ll_right_top);
        title_tv = (TextView) findViewById(R.id.register_title_tv);

        content_lay = (LinearLayout) findViewById(R.id.register_content_lay);
        phone_lay = (LinearLayout) findViewById(R.id.register_content_phone_lay);
        phone_tv = (TextView) findViewById(R.id.register_content_phone_tv);
        phone_et = (EditText) findViewById(R.id.register_content_phone_et);
        phone_bt = (Button) findViewById(R.id.register_content_phone_bt);

        verify_lay = (LinearLayout) findViewById(R.id.register_content_verify_lay);
        verify_tv = (TextView) findViewById(R.id.register_content_verify_tv);
        verify_et = (EditText) findViewById(R.id.register_content_verify_et);

        nickname_lay = (LinearLayout) findViewById(R.id.register_content_nickname_lay);
        nickname_tv = (TextView) findViewById(R.id.register_content_nickname_tv);
        nickname_et = (EditText) findViewById(R.id.register_content_nickname_et);

        psw_lay = (LinearLayout) findViewById(R.id.register_content_psw_lay);
        psw_tv = (TextView) findViewById(R.id.register_content_psw_tv);
        psw_et = (EditText) findViewById(R.id.register_content_psw_et);

        confirm_lay = (LinearLayout) findViewById(R.id.register_content_confirm_lay);
        confirm_tv = (TextView) findViewById(R.id.register_content_confirm_tv);
        confirm_et = (EditText) findViewById(R.id.register_content_confirm_et);

        area_lay = (LinearLayout) findViewById(R.id.register_content_area_lay);
        area_tv = (TextView) findViewById(R.id.register_content_area_tv);
        area_tvs = (TextView) findViewById(R.id.register_content_area_tvs);
        area_et = (EditText) findViewById(R.id.register_content_area_et);

        submit_bt = (TextView) findViewById(R.id.register_content_submit_bt);
    }

    /**
     * Loads every region from assets/city.txt into the database on each onCreate, so later picker
     * lookups can turn names into ids.
     */
    private void initData() {

        cityDao = App.getInstances().getDaoSession().getCityDao();

        // The class loader is used to open the file at its packaged path "assets/city.txt" rather
        // than through the AssetManager.
        InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("assets/city.txt");
        byte[] bytes = new byte[0];
        try {
            // available() is used as the full file size, and the whole stream is read into one
            // array in a single read call.
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String str = new String(bytes);
        Gson gson = new Gson();
        AllCitys allCitys = gson.fromJson(str, AllCitys.class);
        // insertOrReplaceInTx writes all rows in one transaction, and rows with an existing key
        // are replaced. Running this on every launch therefore keeps one row per id.
        cityDao.insertOrReplaceInTx(allCitys.getData());
    }

    /**
     * Sends the registration form, and only reaches here from checkEmpty after the code and
     * password checks pass. The reply and any error are only logged, and the screen stays open
     * either way.
     */
    public void registerPost() {
        //提交注册数据
        String registerURL = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "register";

        StringRequest register_post = new StringRequest(Request.Method.POST, registerURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("注册测试:Commit", "结果：" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("注册测试:Commit", "请求失败");
            }
        }) {
            // Volley calls this when it builds the request body, so the field texts are read at
            // send time rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("province_id", chooseProvince_id);
                map.put("city_id", chooseCity_id);
                map.put("mobile", phone_et.getText().toString().trim());
                map.put("password", psw_et.getText().toString().trim());
                map.put("user_name", nickname_et.getText().toString().trim());
                // The typed SMS code is sent under the key "btnsendcode", next to the
                // verification_id from the code request.
                map.put("btnsendcode", verify_et.getText().toString().trim());
                map.put("verification_id", verification_id);
                return map;
            }
        };

        // The tag lets queued requests of this kind be found or cancelled as a group on the shared
        // queue.
        register_post.setTag("registerPost");
        App.getHttpQueue().add(register_post);
    }

    //检测是否存在空

    private void checkEmpty() {
        // An empty phone field shows a toast. Empty code, nickname, password or confirmation
        // fields return with no message, and the area field is not checked.
        if (TextUtils.isEmpty(phone_et.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "请检查是否全部填写", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(verify_et.getText().toString()) || TextUtils.isEmpty(nickname_et.getText().toString()) ||
                TextUtils.isEmpty(psw_et.getText().toString()) || TextUtils.isEmpty(confirm_et.getText().toString())) {
            return;
        }
        // TextUtils.equals tolerates null, so a typed code such as "1234" fails this test when
        // serverCode is still null, and the wrong-code toast is shown.
        if (TextUtils.equals(serverCode, verify_et.getText().toString())) {
            if (TextUtils.equals(confirm_et.getText().toString(), psw_et.getText().toString())) {

                registerPost();

            } else {
                Toast.makeText(RegisterActivity.this, "两次密码不相同", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onClick(View v) {
        // All four clickable views come through here; any other id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.register_ll_left_top://返回
                finish();
                break;
            case R.id.register_content_phone_bt:
                // With no network the code request is never sent, so the countdown and the spinner
                // do not start.
                if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(RegisterActivity.this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The trimmed number must be exactly 11 characters. For example, " 1381234567 "
                // trims to 10 characters and is rejected; no digit check is made.
                if (TextUtils.isEmpty(phone_et.getText().toString().trim()) || phone_et.getText().toString().trim().length() != 11) {
                    Toast.makeText(RegisterActivity.this, "号码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
//                发送验证码
                getVervify();
                break;
            case R.id.register_content_area_tvs:
                // Focus is cleared and the keyboard hidden first so the picker is not covered by
                // the soft keyboard.
                allClearFoucse();
                selectAddress();
                break;
            case R.id.register_content_submit_bt:
                Toast.makeText(RegisterActivity.this, "提交注册", Toast.LENGTH_SHORT).show();
//                提交注册
                allClearFoucse();
                // The toast above appears on every tap, even when checkEmpty then stops on a
                // failed check.
                checkEmpty();
                break;
        }
    }

    /**
     * Starts the countdown and disables the button before the network call, so the button stays
     * locked for 30 seconds even if the request fails.
     */
    private void getVervify() {
        countSecond = 30;
        cal_Count();
        phone_bt.setClickable(false);
        loadingDialog.show();
        String url_verify = ServiceUrl.BASE_URL + ServiceUrl.API_URL + "verification";
        // Posts only the trimmed phone number. On success the reply is parsed with Gson into
        // VerrifyInfo, and its code and verification_id are saved for checkEmpty and registerPost.
        StringRequest verify_post = new StringRequest(Request.Method.POST, url_verify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();
                        Log.e("RegisterActivity", "请求成功");

                        Gson gson = new Gson();
                        VerrifyInfo mInfo = gson.fromJson(response, VerrifyInfo.class);
                        // A reply counts as good only when its success flag is true and its
                        // message equals the fixed success text; otherwise the saved code and id
                        // keep their previous values.
                        if (!mInfo.isSuccess() || !TextUtils.equals("成功", mInfo.getMessage())) {
                            ToastUtils.showSafeTost(RegisterActivity.this, "数据请求失败");
                            return;
                        }
                        serverCode = mInfo.getDataan().getCode();
                        verification_id = mInfo.getDataan().getVerification_id();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                return;
            }
        }) {
            // The phone text is read again when the body is built, so an edit made after tapping
            // is what gets sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", phone_et.getText().toString().trim());
                return map;
            }
        };
        verify_post.setTag("verifyPost");
        App.getHttpQueue().add(verify_post);
    }

    /**
     * Ticks once a second by posting a one-shot runnable that reposts itself through another
     * cal_Count call until the count reaches zero.
     */
    private void cal_Count() {

        // A Handler made with no arguments binds to the looper of the calling thread, the UI
        // thread here, so the runnable can change the button directly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countSecond--;
                // Starting from 30, the first tick shows 29, and the thirtieth tick, about 30
                // seconds later, reaches 0, restores the label and re-enables the button.
                if (countSecond == 0) {
                    phone_bt.setText("获取验证码");
                    phone_bt.setClickable(true);
                    return;
                } else {
                    phone_bt.setText(countSecond + "");
                    cal_Count();
                }
            }
        }, 1000);

    }

    /**
     * 清除输入框焦点并隐藏软键盘
     */

    private void allClearFoucse() {

        // area_et is not in this list, so it keeps focus if it had it.
        phone_et.clearFocus();
        verify_et.clearFocus();
        nickname_et.clearFocus();
        psw_et.clearFocus();
        confirm_et.clearFocus();

        // The keyboard is hidden using area_tvs' window token, which works because every field
        // shares the activity's window.
        InputMethodManager imm = (InputMethodManager)
                this.getSystemService(INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether the input method is active in this window;
        // hiding is skipped otherwise.
        if (imm.isActive()) {
            //隐藏软件盘
            imm.hideSoftInputFromWindow(area_tvs.getWindowToken(),

                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens a province-and-city picker that starts at the first region, and stores the chosen
     * names and their database ids for registerPost.
     */
    private void selectAddress() {
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("请选择省市")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("北京")
                .city("北京")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(4)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();

        // The listener is attached right after show(); it only fires when the user confirms, so
        // the order does not lose a selection.
        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // With onlyShowProvinceAndCity set, the first two entries are the province and the
                // city. Both are trimmed before they are shown as "Province-City" and looked up.
                String province = citySelected[0];
                String city = citySelected[1];
                area_tvs.setText(province.trim() + "-" + city.trim());
                chooseCity = city.trim();
                chooseProvince = province.trim();
                // Province rows are the ones whose Province_id is 0. unique() expects at most one
                // such row with this name.
                City pickedProvince = cityDao.queryBuilder().where(CityDao.Properties.Name.eq(chooseProvince), CityDao.Properties.Province_id.eq(0)).unique();
                chooseProvince_id = String.valueOf(pickedProvince.getId());
                // The city is matched by name within the chosen province's id, so two cities with
                // the same name in different provinces resolve to different ids.
                chooseCity_id = String.valueOf(cityDao.queryBuilder().where(CityDao.Properties.Name.eq(chooseCity), CityDao.Properties.Province_id.eq(pickedProvince.getId())).unique().getId());
            }
        });

    }
}
