/*
 * Shows the course list for one pack, given its id and name from the launching intent. onCreate
 * reads the extras, then finds, sizes and wires up the views before making the first request, in
 * an order the later steps depend on. req_PackCourses posts the user id and pack id under a fixed
 * OkGo tag. dealData parses the reply with Gson and then either replaces or appends to the shared
 * mList before handing it and the course directory to the adapter. The loading dialog and the
 * refresh/load-more indicators are closed in onFinish, and onDestroy cancels pending requests by
 * the same tag.
 */
package com.dallevik.nongdan.ui.pages.packcourse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.nongdan.R;
import com.dallevik.nongdan.ui.pages.packcourse.adapters.PackCourseAdapter;
import com.dallevik.nongdan.ui.pages.packcourse.beans.PackCourseBean;
import com.dallevik.nongdan.ui.pages.packcourse.beans.PackCourseInfo;
import com.dallevik.nongdan.utils.NetUtil;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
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

import java.util.ArrayList;
import java.util.List;

public class PackCourseActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout title_bar;
    private RelativeLayout title_left_rl;
    private ImageView title_left_iv;
    private RelativeLayout title_right_rl;
    private ImageView title_right_iv;
    private TextView title_tv;
    private RelativeLayout title_rl;
    private SmartRefreshLayout mRefreshlayout;
    private RecyclerView mRv;
    private Gson mGson;
    private int mPageNum = 1;
    private String pack_id;
    private String packname;
    private PackCourseInfo packData;
    /**
     * Starts empty when the adapter is built; it is replaced by the server's directory whenever a
     * successful reply includes course_detail.
     */
    private String course_dir = "";
    private List<PackCourseBean> mList;
    private PackCourseAdapter packListAdapter;
    /**
     * TAG_Refresh and TAG_Loadmore are passed through the request to dealData, where they decide
     * whether results replace the list or are appended to it.
     */
    private final int TAG_Refresh = 1;
    private final int TAG_Loadmore = 2;
    private SpotsDialog mLoading;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pack_course);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.main_color).init();
        // Order matters: findViews must come before resetViewSize and initView, which use the
        // views. initView must create mLoading, mGson, mList and the adapter before initData
        // starts a request whose callbacks use them.
        getBuddle();
        findViews();
        resetViewSize();
        initView();
        initData();
    }

    private void getBuddle() {
        // Either extra may be missing; a missing or empty name leaves the title text as laid out.
        pack_id = this.getIntent().getStringExtra("packid");
        packname = this.getIntent().getStringExtra("packname");
    }

    /**
     * mTag is captured by the callback and forwarded to dealData, so a refresh and a load-more
     * share this one request path.
     */
    private void req_PackCourses(final int mTag) {
        OkGo.<String>post(ServiceUrl.PACKCOURSELIST)
                .tag("packcoursePost")
                .params("user_id", SharedPreferencesUtils.getInt(this, "userid", 0))
                .params("id", pack_id)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        mLoading.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body is only logged and the list stays unchanged; onFinish
                        // still closes the dialog and indicators.
                        if (!TextUtils.isEmpty(response.body())) {
                            dealData(response.body(), mTag);
                        } else {
                            Log.e("PackCourseActivity", "PackListRequest失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mLoading.dismiss();
                    }

                    // onFinish runs after both success and error, so it closes both the refresh
                    // and the load-more indicators no matter which one started the request.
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

    //处理packData数据
    private void dealData(String response_body, int mTag) {
        // Gson throws JsonSyntaxException on a malformed body, which ends dealData before the
        // adapter is updated.
        packData = mGson.fromJson(response_body, PackCourseInfo.class);
        // Either the literal message "成功" or a true isSuccess flag counts as success; any other
        // reply is ignored. getDataan() must not be null past this point.
        if (TextUtils.equals("成功", packData.getMessage()) || packData.isSuccess()) {
            if (packData.getDataan().getCourse_detail() != null) {
                course_dir = packData.getDataan().getCourse_dir();
            }
            // A refresh replaces the contents and a load-more appends: with 5 rows, a refresh
            // returning 3 leaves 3, while a load-more returning 3 leaves 8. A null course_detail
            // leaves the list as it was.
            if (mTag == TAG_Refresh) {
                if (packData.getDataan().getCourse_detail() != null) {
                    if (packData.getDataan().getCourse_detail().size() == 0) {
                        mList.clear();
                        mList.addAll(packData.getDataan().getCourse_detail());
                    } else {
                        mList.clear();
                        mList.addAll(packData.getDataan().getCourse_detail());
                    }
                }
            } else if (mTag == TAG_Loadmore) {
                if (packData.getDataan().getCourse_detail() != null)
                    mList.addAll(packData.getDataan().getCourse_detail());
            }
            // mList is the same object given to the adapter at construction, so the adapter
            // receives the updated rows plus the current course_dir.
            packListAdapter.updateResource(course_dir, mList);
        }
    }

    private void initData() {
        // Without a network, only a toast is shown and the list stays empty; a pull-to-refresh
        // calls req_PackCourses directly, without this check.
        if (NetUtil.getNetWorkType(this) == NetUtil.NETWORK_NONE) {
            Toast.makeText(this, "请检查当前网络连接", Toast.LENGTH_SHORT).show();
        } else {
            req_PackCourses(TAG_Refresh);
        }
    }

    private void initView() {
        if (!TextUtils.isEmpty(packname)) {
            title_tv.setText(packname);
        }
        mLoading = new SpotsDialog(this, R.style.mySpotDialog);
        mGson = new Gson();
        title_left_rl.setOnClickListener(this);
        mRefreshlayout.setPrimaryColorsId(R.color.main_color);
        mRefreshlayout.setRefreshHeader(new BezierCircleHeader(this));
        mRefreshlayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // With load-more disabled, the pull-up gesture does not fire the onLoadmore listener
        // registered below.
        mRefreshlayout.setEnableLoadmore(false);
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                req_PackCourses(TAG_Refresh);
            }
        });
        mRefreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPageNum++;
                req_PackCourses(TAG_Loadmore);
            }
        });
        // The list is created before the adapter and shared with it; dealData mutates this same
        // instance rather than replacing it.
        mList = new ArrayList<>();
        packListAdapter = new PackCourseAdapter(this, course_dir, mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setAdapter(packListAdapter);
    }

    private void findViews() {
        title_bar = (LinearLayout) this.findViewById(R.id.packcourse_titlebar_ll);
        title_left_rl = (RelativeLayout) this.findViewById(R.id.packcourse_left_rl);
        title_left_iv = (ImageView) this.findViewById(R.id.packcourse_left_iv);
        title_right_rl = (RelativeLayout) this.findViewById(R.id.packcourse_right_rl);
        title_right_iv = (ImageView) this.findViewById(R.id.packcourse_right_iv);
        title_tv = (TextView) this.findViewById(R.id.packcourse_center_title_tv);
        mRefreshlayout = (SmartRefreshLayout) this.findViewById(R.id.packcourse_refreshlayout);
        mRv = (RecyclerView) this.findViewById(R.id.packcourse_rv);
    }

    private void resetViewSize() {
        // The casts require these views' parents to be a LinearLayout or RelativeLayout, as in
        // activity_pack_course. The bar and both side buttons are 125 units tall.
        LinearLayout.LayoutParams lp_titlebar = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
        lp_titlebar.height = ScreenUtils.toPx(125);
        lp_titlebar.width = ViewGroup.LayoutParams.MATCH_PARENT;
        title_bar.setBackgroundColor(this.getResources().getColor(R.color.main_color));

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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight under the tag used by req_PackCourses.
        OkGo.getInstance().cancelTag("packcoursePost");
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onClick(View view) {
        // Only the left title area is registered with this listener, so it is the only case
        // handled; it closes the screen.
        switch (view.getId()) {
            case R.id.packcourse_left_rl:
                finish();
                break;
        }
    }
}
