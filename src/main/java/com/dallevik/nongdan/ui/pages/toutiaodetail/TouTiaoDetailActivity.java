/*
 * Shows one headline in detail. It reads the id passed in the "toutiaoid" extra, posts it to
 * ServiceUrl.TOUTIAODETAIL through OkGo, parses the JSON reply with Gson into TouTiaoDetailInfo
 * and fills the title, picture and body views. onCreate fixes the order: the id is read and the
 * views are found before they are sized, the listeners and loading dialog are set up, and only
 * then does the first request go out. Pull-to-refresh repeats the same request, while load-more
 * only closes its footer. Requests carry the tag "toutiaodetailPost", which onDestroy cancels.
 */
package com.dallevik.nongdan.ui.pages.toutiaodetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.toutiaodetail.beans.TouTiaoDetailInfo;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import dmax.dialog.SpotsDialog;

public class TouTiaoDetailActivity extends AppCompatActivity implements View.OnClickListener{
    private ImmersionBar mImmersionBar;                                                              //状态栏控制器
    private LinearLayout title_bar;                                                                  //标题栏布局
    private RelativeLayout title_left_rl,                                                            //左侧布局
            title_right_rl;                                                          //右侧布局
    private ImageView title_left_iv,                                                                 //左侧图标
            title_right_iv;                                                          //右侧图标
    private TextView title_tv;                                                                       //标题栏文字
    private SpotsDialog mLoading;                                                                    //加载条
    private SmartRefreshLayout mRefreshlayout;                                                       //刷新控件
    private final int TAG_Refresh = 1;                                                               //刷新标记
    private final int TAG_Loadmore = 2;                                                              //加载更多标记
    private TextView content_title_tv,                                                               //头条标题文字
                     content_tv;                                                                     //头条内容文字
    private ImageView content_iv;
    private String mId;                                                                              //头条编号
    private Gson mGson;                                                                              //解析TouTiaoDetailInfo

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before the content view is added, so this comes
        // ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);                                        //去掉标题栏
        super.onCreate(savedInstanceState);
        // With fitsSystemWindows the content is kept below the main_color status bar; onDestroy
        // releases this controller.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.main_color)
                .init();
        setContentView(R.layout.activity_toutiao_detail);
        // getBundle must run before initData because the request sends mId, and fbi must run
        // before resetViewSize and initView because both use the views it finds.
        getBundle();                                                                              //接收传递过来的Bundle
        fbi();                                                                //查找控件
        resetViewSize();                                                                              //控件大小设置
        // initView creates mLoading and mGson, which the request callbacks and dealData use, so it
        // has to come before initData.
        initView();                                                                              //初始化View
        initData();                                                                               //初始化数据
    }

    private void getBundle(){
        // Null if the starting intent has no "toutiaoid" extra; the key must match the one
        // TouTiaoAdapter writes.
        mId = getIntent().getStringExtra("toutiaoid");
    }

    private void fbi(){
        title_bar = (LinearLayout) findViewById(R.id.toutiaodetail_titlebar_ll);
        title_left_rl = (RelativeLayout) findViewById(R.id.toutiaodetail_left_rl);
        title_left_iv = (ImageView) findViewById(R.id.toutiaodetail_left_iv);
        title_right_rl = (RelativeLayout) findViewById(R.id.toutiaodetail_right_rl);
        title_right_iv = (ImageView) findViewById(R.id.toutiaodetail_right_iv);
        title_tv = (TextView) findViewById(R.id.toutiaodetail_center_title_tv);
        mRefreshlayout = (SmartRefreshLayout) findViewById(R.id.toutiaodetail_refreshlayout);
        content_title_tv = (TextView) findViewById(R.id.toutiaodetail_content_title_tv);
        content_iv = (ImageView) findViewById(R.id.toutiaodetail_content_iv);
        content_tv = (TextView) findViewById(R.id.toutiaodetail_content_tv);
    }

    /**
     * Pixel sizes go through ScreenUtils.toPx: the title bar is 125 high with square 125 touch
     * areas at each side. Text sizes are set in raw pixels, so the system font scale does not
     * change them.
     */
    private void resetViewSize(){
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = LinearLayout.LayoutParams.MATCH_PARENT;
        title_bar.setBackgroundColor(getResources().getColor(R.color.main_color));

        LinearLayout.LayoutParams lp_leftrl = (LinearLayout.LayoutParams) title_left_rl.getLayoutParams();
        lp_leftrl.height = ScreenUtils.toPx(125);
        lp_leftrl.width = ScreenUtils.toPx(125);
        LinearLayout.LayoutParams lp_rightrl = (LinearLayout.LayoutParams) title_right_rl.getLayoutParams();
        lp_rightrl.height = ScreenUtils.toPx(125);
        lp_rightrl.width = ScreenUtils.toPx(125);

        RelativeLayout.LayoutParams lp_top_left = (RelativeLayout.LayoutParams) title_left_iv.getLayoutParams();
        lp_top_left.width = ScreenUtils.toPx(29);
        lp_top_left.height = ScreenUtils.toPx(48);
        RelativeLayout.LayoutParams lp_top_right = (RelativeLayout.LayoutParams) title_right_iv.getLayoutParams();
        lp_top_right.width = ScreenUtils.toPx(45);
        lp_top_right.height = ScreenUtils.toPx(48);

        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));

        content_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(52));

        LinearLayout.LayoutParams lp_content_iv = (LinearLayout.LayoutParams) content_iv.getLayoutParams();
        // The picture takes two thirds of ScreenUtils.getSHeight(), truncated: a height of 1920
        // gives (int)1267.2 = 1267.
        lp_content_iv.height = (int)(ScreenUtils.getSHeight()*0.66);

        content_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
    }

    private void initView(){
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
        mGson = new Gson();
        title_left_rl.setOnClickListener(this);
        mRefreshlayout.setPrimaryColorsId(R.color.main_color);
        mRefreshlayout.setRefreshHeader(new BezierCircleHeader(this));
        // The footer is attached and load-more is enabled, but the listener below only closes the
        // footer.
        mRefreshlayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshlayout.setEnableLoadmore(true);
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads the same id, and TAG_Refresh travels with the request into
                // dealData.
                req_TouTiaoDetail(TAG_Refresh);
            }
        });
        mRefreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer closes after a 1000 ms delay, and no request is sent.
                refreshlayout.finishLoadmore(1000);                                             //不加载更多数据
            }
        });
    }

    private void initData(){
        // With no network, a toast asks the user to check the connection and no request is sent;
        // the page stays empty until a pull-to-refresh.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE){
            Toast.makeText( this,"请检查当前网络连接",Toast.LENGTH_SHORT).show();
        }else{
            req_TouTiaoDetail(TAG_Refresh);
        }
    }

    /**
     * 请求网络头条详情数据
     * @param Tag
     */
    private void req_TouTiaoDetail(final int Tag) {
        // The tag lets onDestroy cancel this request by name; the item id goes as the "id" form
        // parameter.
        OkGo.<String>post(ServiceUrl.TOUTIAODETAIL)
                .tag("toutiaodetailPost")
                .params("id",mId)
                .execute(new StringCallback() {
                    // onStart shows the loading dialog. onFinish hides it and ends both the
                    // refresh and load-more animations, because the same request serves both.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("请求测试","onSuccess" + response.body());
                        // An empty body is only logged, leaving the views unchanged.
                        if (!TextUtils.isEmpty(response.body())) {
                            dealData(response.body(), Tag);
                        } else {
                            Log.e("TouTiaoDetailActivity", "req_TouTiaoDetail" + "失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mLoading.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mLoading.dismiss();
                        mLoading.dismiss();
                        mRefreshlayout.finishRefresh();
                        mRefreshlayout.finishLoadmore();
                    }
                });

    }

    /**
     * The reply is shown only when its message equals "成功" or its success flag is set, and it
     * carries a dataan object; otherwise the views keep their content. Gson.fromJson throws on
     * malformed JSON.
     */
    private void dealData(String result, int Tag) {
        TouTiaoDetailInfo toutiaoDetailData = mGson.fromJson(result,TouTiaoDetailInfo.class);
        if ((TextUtils.equals("成功",toutiaoDetailData.getMessage())||toutiaoDetailData.isSuccess()) && toutiaoDetailData.getDataan() != null && toutiaoDetailData.getDataan() != null ){
            content_title_tv.setText(toutiaoDetailData.getDataan().getTitle().trim());
            Glide.with(this)
                    .load(toutiaoDetailData.getDataan().getDir()+"/"+toutiaoDetailData.getDataan().getIcon_path())
                    .thumbnail( 0.1f )
                    .error(R.mipmap.ic_launcher_nd)
                    .into( content_iv );
            // Two ideographic spaces indent the first line of the trimmed body, and a newline
            // follows it.
            content_tv.setText("　　"+toutiaoDetailData.getDataan().getContent().trim()+"\n");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under the tag set in req_TouTiaoDetail.
        OkGo.getInstance().cancelTag("toutiaodetailPost");
        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toutiaodetail_left_rl:
                finish();
                break;
        }
    }
}
