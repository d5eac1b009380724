/*
 * Shows one course: a header with the cover image over a blurred copy of the same image, the
 * course name, the teacher and the start time, and below it two tabs that switch between a detail
 * fragment and a chapter-list fragment. Course data arrives as Intent extras, is copied into
 * fields by getBundle, and is then read by the header setup and by the fragments' argument
 * bundles. onCreate's call order matters: getBundle must run before initView and initMidView read
 * the fields, findViews before any method touches a view, and initView before initData shows or
 * hides the fragments.
 */
package com.dallevik.nongdan.ui.pages.chapterlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.managers.FragmentOperManager;
import com.dallevik.nongdan.ui.pages.chapterlist.fragments.ChaptersListFragment;
import com.dallevik.nongdan.ui.pages.chapterlist.fragments.DetailFragment;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.TimeUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;

/**
 * Acts as the click listener for the back cell and for both tab headers, all dispatched by view id
 * in onClick.
 */
public class ChaptersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and released in onDestroy.
     */
    private ImmersionBar mImmersionBar;

    private String mTAG;
    /**
     * These course fields are filled from Intent extras in getBundle and stay null when an extra
     * is missing.
     */
    private String studyingImaURL;
    private String studyingCourseName;
    private String studyingTeacher;
    private String studyingID;
    private String studyingIntroduce;
    private String studyingAssessment;
    private String detailurl;
    private String app_description;
    private String startTime;


    private SmartRefreshLayout mRefreshLayout;

    private LinearLayout title_bar;
    private RelativeLayout title_left_rl;
    private ImageView title_left_iv;
    private RelativeLayout title_right_rl;
    private ImageView title_right_iv;
    private LinearLayout title_ll_detail;
    private TextView title_tv_detail;
    private LinearLayout title_ll_list;
    private TextView title_tv_list;

    /**
     * Created in initView and bound to the R.id.chapters_fl container, which holds both fragments.
     */
    private FragmentOperManager fragmentOperManager;
    private DetailFragment detailFragment;
    private ChaptersListFragment chaptersListFragment;
    private FrameLayout mid_fl;
    private ImageView mid_bg_iv;
    private ImageView show_left_iv;
    private LinearLayout show_right_ll;
    private TextView show_right_course_tv;
    private TextView show_right_teacher_tv;
    private TextView show_right_introduce_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color and window fitting are set before setContentView inflates the
        // layout.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.main_color).init();

        setContentView(R.layout.activity_chapters);

        // The order is required: fields, then view lookups, then sizing, then the fragments, then
        // the initial tab state.
        getBundle();
        findViews();
        resetViewSize();
        initView();
        initData();
    }

    private void initData() {
        initMidView();
        // resetViewSize already styled the list tab as selected, so this call overrides that and
        // marks the detail tab as current.
        selectTitle(0);

        // Both fragments were added in initView; hiding the list and showing the detail makes the
        // visible fragment match the highlighted tab on first display.
        fragmentOperManager.chHideFrag(chaptersListFragment);
        fragmentOperManager.chShowFrag(detailFragment);
    }

    private void initMidView() {
        // The sharp cover caches its source data on disk; if the load fails, the launcher icon is
        // shown instead.
        Glide.with(this)
                .load(studyingImaURL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.ic_launcher_nd)
                .into(show_left_iv);

        // The background uses the same URL with a 0.1 brightness filter and a blur of radius 23 at
        // sampling 4; RESULT caches the transformed bitmap, so the filters are not recomputed on
        // reuse.
        Glide.with(this)
                .load(studyingImaURL)
                .bitmapTransform(new BrightnessFilterTransformation(this, 0.1f),
                        new BlurTransformation(this, 23, 4))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.mipmap.ic_launcher_nd)
                .into(mid_bg_iv);

        show_right_teacher_tv.setText("主讲专家："+studyingTeacher);
        // Calling toString on a missing course-name extra throws NullPointerException.
        show_right_course_tv.setText(studyingCourseName.toString().trim());
        TimeUtil timeUtil = new TimeUtil();
        // startTime holds seconds as a string, and appending "000" turns it into milliseconds,
        // e.g. "1500000000" becomes 1500000000000; parseLong throws if the extra is null or not
        // digits.
        show_right_introduce_tv.setText("开课时间： " + timeUtil.getDateToString_Type2(Long.parseLong(startTime+"000")));
    }

    /**
     * This only works after setContentView, because each lookup searches the inflated activity
     * layout.
     */
    private void findViews() {
        /**
         * 初始化标题栏展示
         */
        title_bar = findViewById(R.id.chapters_titlebar);
        title_left_rl = findViewById(R.id.chapters_left_rl);
        title_left_iv = findViewById(R.id.chapters_left_iv);
        title_right_rl = findViewById(R.id.chapters_right_rl);
        title_right_iv = findViewById(R.id.chapters_right_iv);

        title_ll_detail = findViewById(R.id.chapters_top_detail_ll);
        title_tv_detail = findViewById(R.id.chapters_top_detail_tv);
        title_ll_list = findViewById(R.id.chapters_top_list_ll);
        title_tv_list = findViewById(R.id.chapters_top_list_tv);

        mid_fl = findViewById(R.id.chapters_midall_fl);
        mid_bg_iv = findViewById(R.id.chapters_mid_bg_iv);
        show_left_iv = findViewById(R.id.chapters_mid_show_left_iv);
        show_right_ll = findViewById(R.id.chapters_mid_show_right_ll);
        show_right_course_tv = findViewById(R.id.chapters_mid_show_right_course_tv);
        show_right_teacher_tv = findViewById(R.id.chapters_mid_show_right_teacher_tv);
        show_right_introduce_tv = findViewById(R.id.chapters_mid_show_right_introduce_tv);
    }

    private void resetViewSize() {
        // These casts assume each view's parent type in the layout, and the params are changed in
        // place before the first layout pass, so no extra layout request is needed.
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

        // This sets the initial tab styling; initData later switches it to the detail tab.
        selectTitle(1);


        LinearLayout.LayoutParams lp_mid_fl = (LinearLayout.LayoutParams) mid_fl.getLayoutParams();
        // The header is one fifth of getSWidth, e.g. a value of 1080 gives 216.
        lp_mid_fl.height = ScreenUtils.getSWidth()/5;

        LinearLayout.LayoutParams lp_top_img = (LinearLayout.LayoutParams) show_left_iv.getLayoutParams();
        // Integer math continues from that 216: the height is 216*4/5 = 172, the width 172*13/10 =
        // 223, and the left margin 172/12 = 14.
        lp_top_img.height = (ScreenUtils.getSWidth()/5)*4/5;
        lp_top_img.width = ((ScreenUtils.getSWidth()/5)*4/5)*13/10;
        lp_top_img.leftMargin = ((ScreenUtils.getSWidth()/5)*4/5)/12;

        LinearLayout.LayoutParams lp_show_right_ll = (LinearLayout.LayoutParams) show_right_ll.getLayoutParams();
        lp_show_right_ll.leftMargin = ScreenUtils.toPx(15);
        lp_show_right_ll.rightMargin = ScreenUtils.toPx(7);

        LinearLayout.LayoutParams lp_top_right_course = (LinearLayout.LayoutParams) show_right_course_tv.getLayoutParams();
        lp_top_right_course.topMargin = ScreenUtils.toPx(37);
        lp_top_right_course.bottomMargin = ScreenUtils.toPx(20);
        // COMPLEX_UNIT_PX uses the toPx result as-is, so the size is not scaled again as sp.
        show_right_course_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(42));

        LinearLayout.LayoutParams lp_top_right_teacher = (LinearLayout.LayoutParams) show_right_teacher_tv.getLayoutParams();
        lp_top_right_teacher.bottomMargin = ScreenUtils.toPx(15);
        show_right_teacher_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(29));

        LinearLayout.LayoutParams lp_top_right_introduce = (LinearLayout.LayoutParams) show_right_introduce_tv.getLayoutParams();
        lp_top_right_introduce.bottomMargin = ScreenUtils.toPx(5);
        show_right_introduce_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(29));
    }

    private void initView() {
        title_left_rl.setOnClickListener(this);

        // The detail fragment gets the description-related extras and the list fragment gets only
        // the course id, so both must be built after getBundle.
        detailFragment = new DetailFragment();
        Bundle detailbundle = new Bundle();
        detailbundle.putString("detailurl",detailurl);
        detailbundle.putString("studyingIntroduce",studyingIntroduce);
        detailbundle.putString("studyingTeacher",studyingTeacher);
        detailbundle.putString("app_description",app_description);

        detailFragment.setArguments(detailbundle);
        chaptersListFragment = new ChaptersListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("course_id",studyingID);
        chaptersListFragment.setArguments(bundle);
        fragmentOperManager = new FragmentOperManager(this,R.id.chapters_fl);
        // Both fragments are added once, under the tags "detail" and "list"; tab switches then
        // only show and hide them and never re-create them.
        fragmentOperManager.chAddFrag(detailFragment,"detail",false);
        fragmentOperManager.chAddFrag(chaptersListFragment,"list",false);

        title_ll_detail.setOnClickListener(this);
        title_ll_list.setOnClickListener(this);

    }


    /**
     * getStringExtra returns null for absent keys, so a caller that omits an extra leaves the
     * matching field null.
     */
    private void getBundle() {
        Intent intent = getIntent();
        studyingID = intent.getStringExtra("ID");
        studyingImaURL = intent.getStringExtra("studyingImaURL");
        studyingCourseName = intent.getStringExtra("studyingCourseName");
        studyingTeacher = intent.getStringExtra("studyingTeacher");
        studyingIntroduce = intent.getStringExtra("studyingIntroduce");
        studyingAssessment = intent.getStringExtra("studyingAssessment");
        app_description = intent.getStringExtra("app_description");
        detailurl = intent.getStringExtra("detailurl");
        startTime = intent.getStringExtra("startTime");

        mTAG  = intent.getStringExtra("tag");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapters_left_rl:
                finish();
                break;
            case R.id.chapters_top_detail_ll:
                selectTitle(0);

                // Hiding the other fragment before showing the chosen one keeps exactly one
                // fragment visible in the container.
                fragmentOperManager.chHideFrag(chaptersListFragment);
                fragmentOperManager.chShowFrag(detailFragment);
                break;
            case R.id.chapters_top_list_ll:
               selectTitle(1);

                fragmentOperManager.chHideFrag(detailFragment);
                fragmentOperManager.chShowFrag(chaptersListFragment);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards against onDestroy running when the bar was never assigned.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Position 0 highlights the detail tab and any other value highlights the list tab; the
     * selected title gets toPx(47), bold and white, and the other gets toPx(40), regular and gray,
     * so the two are always styled in opposite ways.
     */
    private void selectTitle(int mPosition) {
        if (mPosition==0){

            title_tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
            // Fake bold is set on the view's Paint, so it persists until the opposite branch
            // clears it.
            title_tv_detail.getPaint().setFakeBoldText(true);//字体加粗
            title_tv_detail.setTextColor(getResources().getColor(R.color.white));

            title_tv_list.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            title_tv_list.getPaint().setFakeBoldText(false);//取消字体加粗
            title_tv_list.setTextColor(getResources().getColor(R.color.detail_textgray));
        }else{
            title_tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
            title_tv_detail.getPaint().setFakeBoldText(false);//取消字体加粗
            title_tv_detail.setTextColor(getResources().getColor(R.color.detail_textgray));

            title_tv_list.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(47));
            title_tv_list.getPaint().setFakeBoldText(true);//字体加粗
            title_tv_list.setTextColor(getResources().getColor(R.color.white));
        }

    }
}
