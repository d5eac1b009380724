/*
 * Plays one course chapter's video at the top of the screen and shows three fragment tabs below it
 * in a ViewPager, with a sliding indicator line under the tab labels. onCreate builds the views
 * and pager, then reads the intent extras. An address ending in .html is parsed on a background
 * thread with Jsoup to find the video source; one ending in .mp4 is played directly. A background
 * loop counts seconds of actual playback into playedTime. On leaving, doActivityFinish posts that
 * duration with the start and end times through Volley and returns a result code saying whether
 * any time was recorded.
 */
package com.dallevik.nongdan.ui.pages.complex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.nongdan.R;
import com.dallevik.nongdan.common.base.App;
import com.dallevik.nongdan.common.config.RequestCode;
import com.dallevik.nongdan.ui.pages.common.adapters.ViewPagerFragmentAdapter;
import com.dallevik.nongdan.ui.pages.complex.fragments.ExamsFragment;
import com.dallevik.nongdan.ui.pages.complex.fragments.MaterialsFragment;
import com.dallevik.nongdan.ui.pages.complex.fragments.QaFragment;
import com.dallevik.nongdan.utils.ScreenUtils;
import com.dallevik.nongdan.utils.SharedPreferencesUtils;
import com.dallevik.nongdan.video.LandVideoView;
import com.dallevik.nongdan.video.SampleListener;
import com.dallevik.nongdan.common.config.ServiceUrl;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

//综合页面
public class ComplexActivity extends FragmentActivity implements View.OnClickListener{

    private static final String TAG = "ComplexActiivity";
    private LinearLayout bottom_layout;
    private TextView mTab1,mTab2,mTab3;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ExamsFragment mExamFg;
    private QaFragment mQAFg;
    private MaterialsFragment mMeterrialsFg;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    private LinearLayout oneTabLL,twoTabLL,threeTabLL;
    private int screenWidth;
    private int screenHeight;

    private int currentIndex;
    private int widthM2;

    private int course_id;
    private String courseName;

    private int mSeekPosition = 0;

    private boolean isPlay;
    private boolean isPause;
    private boolean isFullScreen = false;

    private String smallchaptername;

    LandVideoView player;
    NestedScrollView postDetailNestedScroll;
    private String smallchapterhtml;
    /**
     * Static, so the address chosen for one chapter stays the class-wide value until another
     * chapter overwrites it; the Jsoup failure path and the log lines in getBuddle fall back to
     * whatever it holds.
     */
    private static String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    private int tree_id;
    private int resource_id;
    /**
     * Whole seconds of playback counted on the main thread by countSecond; zero means nothing was
     * watched, which skips the upload and selects the NOTCHANGE result.
     */
    private int playedTime=0;

    private String start_time,end_time;
    private Thread threadVideo;
    /**
     * Loop condition for ThreadShow, cleared in onDestroy so the counting thread stops.
     */
    private boolean isActivityAlive=true;
    /**
     * Tracks whether onConfigurationChanged has already opened the full-window player, so a
     * repeated landscape change does not open it twice.
     */
    private boolean isIfCurrentIsFullscreen=false;//是否是全屏 默认否

    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        findById();
        // Screen metrics must be read before initTabLineWidth and the pager listener, because both
        // derive sizes from screenWidth.
        initScreenMetrics();
        reSetViewSize();
        initTabLineWidth();
        initVP();
        getBuddle();
        // Counting starts right away, but countSecond only adds a second once isPlay is true and
        // the shown player reports PLAYING.
        new Thread(new ThreadShow()).start();
    }

    /**
     * Missing int extras default to 0 and are sent that way in the upload; courseName, used as the
     * video title, is read from the same smallchaptername extra as the chapter name.
     */
    private void getBuddle(){
        tree_id=getIntent().getIntExtra("tree_id",0);
        smallchapterhtml=getIntent().getStringExtra("smallchapterhtml");
        smallchaptername=getIntent().getStringExtra("smallchaptername");
        courseName=getIntent().getStringExtra("smallchaptername");
        course_id=getIntent().getIntExtra("course_id",0);
        resource_id=getIntent().getIntExtra("resourceid",0);

        // initPlayer is reached only through the .html or .mp4 branch; otherwise the player is
        // never configured, onPrepared never fires, and isPlay stays false for the life of the
        // activity.
        if(!TextUtils.isEmpty(smallchapterhtml)){
            if(smallchapterhtml.endsWith(".html")){
                threadVideo = new Thread(networkTask);
                threadVideo.start();
            }else if(smallchapterhtml.endsWith(".mp4")){
                VIDEO_URL = smallchapterhtml.trim();
                // getBuddle runs on the main thread, where runOnUiThread executes the Runnable
                // immediately, so the player is configured before onCreate returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPlayer();
                    }
                });
            }else{
                Log.e(TAG, "其它视频地址: " + VIDEO_URL);
            }
        }else{
            Log.e(TAG, "空视频地址: " + VIDEO_URL);
        }
        // Marks when the page opened, not when playback began, so the uploaded interval covers
        // time spent before the video starts.
        start_time = getNowTimeFormat();//获取开始时间
    }

    //用于解析html视频地址的线程
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Jsoup performs blocking network I/O, which is why this runs on threadVideo
                // rather than the main thread.
                Document doc = Jsoup.connect(smallchapterhtml).get();
                // attr returns the src of the first video element that has one, or an empty string
                // when none does; for example, src=" a.mp4 " becomes "a.mp4" after trim.
                VIDEO_URL=doc.getElementsByTag("video").attr("src").trim();
                Log.e(TAG, "原来视频地址: "+VIDEO_URL );
            } catch (IOException e) {
                // On an IOException VIDEO_URL keeps its previous value, and initPlayer below still
                // runs with it.
                e.printStackTrace();
            }
            //把获取到的地址传到主线程设置
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initPlayer();
                }
            });

        }

    };

    //初始化播放器 和 各种播放控制（全屏等）
    private void initPlayer() {
        // Must run on the main thread because it touches views; the OrientationUtils created here
        // starts disabled, so rotating the device does not switch to full screen until
        // onConfigurationChanged re-enables it in portrait.
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, player);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)//设置滑动跳转的速度
                .setUrl(VIDEO_URL)
                .setCacheWithPlay(true)
                .setVideoTitle(courseName)
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Preparation turns sensor rotation off again, even if a previous portrait
                        // configuration change had enabled it.
                        orientationUtils.setEnable(false);
                        // Only set here, so isPlay being true implies initPlayer ran and
                        // orientationUtils is non-null; it gates counting, releasing, and
                        // configuration handling.
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // After leaving full screen, the activity is returned to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the controls are locked, rotation is disabled; unlocking enables it again.
                if (orientationUtils != null) {
                    //锁定时禁用旋转
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(player);
        //点击全屏按钮
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            // startWindowFullscreen creates the full-window player, which getCurPlay then returns
            // instead of the embedded view until full screen ends.
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //不隐藏actionbar，隐藏statusbar
                player.startWindowFullscreen(ComplexActivity.this, false, true);
            }
        });
        //点击左上角返回键
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //初始化组件
    private void findById(){
        player=findViewById(R.id.view_super_player);
        bottom_layout=findViewById(R.id.bottom_layout);
        mTab1 = findViewById(R.id.complex_tab1);
        mTab2 = findViewById(R.id.complex_tab2);
        mTab3 = findViewById(R.id.complex_tab3);
        mTabLineIv = findViewById(R.id.id_tab_line_iv);
        mPageVp = findViewById(R.id.id_page_vp);
        oneTabLL = findViewById(R.id.id_tab_chat_ll);
        twoTabLL = findViewById(R.id.id_tab_friend_ll);
        threeTabLL = findViewById(R.id.id_tab_contacts_ll);
    }

    //适配
    private void reSetViewSize(){
        // ScreenUtils.toPx scales the design values, text size 40 and padding 27, to this screen
        // before they are applied as raw pixels.
        mTab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        mTab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));
        mTab3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.toPx(40));

        oneTabLL.setPadding(0,ScreenUtils.toPx(27),0,ScreenUtils.toPx(27));
        twoTabLL.setPadding(0,ScreenUtils.toPx(27),0,ScreenUtils.toPx(27));
        threeTabLL.setPadding(0,ScreenUtils.toPx(27),0,ScreenUtils.toPx(27));
    }

    //初始化ViewPager
    private void initVP(){
        mMeterrialsFg=new MaterialsFragment();
        mExamFg = new ExamsFragment();
        mQAFg = new QaFragment();

        // With three pages, a limit of 2 keeps every fragment alive, whichever tab is showing.
        mPageVp.setOffscreenPageLimit(2);

        // Only ExamsFragment receives arguments; the other two fragments are created without a
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("testNum", 2);
        mExamFg.setArguments(bundle);

        // List order fixes page indexes: 0 Exams, 1 Qa, 2 Materials. The tab layouts in onClick
        // map to those indexes, and onPageSelected colours mTab1 to mTab3 by the same numbers.
        mFragmentList.add(mExamFg);
        mFragmentList.add(mQAFg);

        mFragmentList.add(mMeterrialsFg);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mViewPagerFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The left margin is the tab start plus the swipe offset times one third of the
                // width, plus (third − line width)/2 to centre the line. For example, at width
                // 1080 the third is 360 and the line is 240, so centring adds 60. Swiping from 0
                // toward 1 at offset 0.5 gives 180+0+60=240; swiping from 1 back toward 0 at
                // offset 0.5 gives −180+360+60=240.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                //根据滑动偏移移动指示条
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))+(screenWidth/3-widthM2)/2;
                }else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))+(screenWidth/3-widthM2)/2;
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))+(screenWidth/3-widthM2)/2;
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3))+(screenWidth/3-widthM2)/2;
                }

                // Any position and currentIndex pair not matched above leaves lp unchanged, so the
                // line stays where it was.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // All three labels go back to grey before the selected one is coloured, so exactly
                // one tab is highlighted.
                resetTextView();
                switch (position) {
                    case 0:
                        mTab1.setTextColor(getResources().getColor(R.color.main_top_green));
                        break;
                    case 1:
                        mTab2.setTextColor(getResources().getColor(R.color.main_top_green));
                        break;
                    case 2:
                        mTab3.setTextColor(getResources().getColor(R.color.main_top_green));
                        break;
                    default:
                        break;
                }
                // Updated after the swipe settles; onPageScrolled reads it to choose the direction
                // of its formula.
                currentIndex = position;
            }
        });

        oneTabLL.setClickable(true);
        twoTabLL.setClickable(true);
        threeTabLL.setClickable(true);
        oneTabLL.setOnClickListener(this);
        twoTabLL.setOnClickListener(this);
        threeTabLL.setOnClickListener(this);
    }

    private void initScreenMetrics() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        screenHeight = dpMetrics.heightPixels;
    }


    private void initTabLineWidth() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Multiplying before dividing keeps precision: 1080*2/9 is 240, whereas 2/9 alone would
        // truncate to 0 in integer math.
        lp.width = screenWidth * 2/9;
        widthM2 = screenWidth * 2/9;
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        mTab1.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTab2.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTab3.setTextColor(getResources().getColor(R.color.text_color_gray));
    }

    @Override
    public void onClick(View v) {
        // Each tab layout, registered at the end of initVP, jumps the pager to its page;
        // onPageSelected then recolours the labels and updates currentIndex.
        switch (v.getId()) {
            case R.id.back_btn:
                doActivityFinish();
                break;
            case R.id.id_tab_chat_ll:
                mPageVp.setCurrentItem(0);
                break;
            case R.id.id_tab_contacts_ll:
                mPageVp.setCurrentItem(2);
                break;
            case R.id.id_tab_friend_ll:
                mPageVp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    //返回时的处理（通过返回码）
    private void doActivityFinish(){
        //中断解析视频地址的线程
        if (threadVideo != null &&
                !threadVideo.isInterrupted()) {
            // Asks the Jsoup thread to stop if it has not already been interrupted.
            threadVideo.interrupt();
        }
        if (networkTask != null) {
        }

        //暂停并释放播放器
        getCurPlay().onVideoPause();
        // getCurPlay pauses whichever player is on screen, but release happens only after
        // onPrepared has set isPlay.
        isPause = true;
        if (isPlay) {
            getCurPlay().release();
        }

        //有播放时长时上传学习时长
        Intent data = new Intent();
        // httppostTime only enqueues the request, and finish() follows at once; the caller's
        // result code tells it whether any viewing time was recorded.
        if(playedTime!=0){
            httppostTime();
            setResult(RequestCode.CHAPTERS_JUMP_COMPLEX_HAVECHANGE, data);
            finish();
        }else {
            setResult(RequestCode.CHAPTERS_JUMP_COMPLEX_NOTCHANGE, data);
            finish();
        }
    }

    /**
     * getCourseid and getCourseID both return course_id as read from the intent, 0 when the extra
     * was absent.
     */
    public int getCourseid() {
        return course_id;
    }


    /**
     * Chapter id from the tree_id extra, also sent as tree_id in the upload.
     */
    public int getSmallChapterID() {
        return tree_id;
    }

    public String getSmallChapterName() {
        return smallchaptername;
    }

    public int getCourseID() {
        return course_id;
    }

    //activity 返回事件消耗点
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
        }else{
            // backFromWindowFull returns true when it closed a full-window player, so the first
            // back press only leaves full screen and a later one finishes through
            // doActivityFinish.
            doActivityFinish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Only paused here, so onResume can play on; onDestroy releases the player.
        getCurPlay().onVideoPause();
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whichever player is showing; paired with the pause in onPause.
        getCurPlay().onVideoResume();
        player.change_speed_num(1.0f);
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets ThreadShow's loop end on its next check, at most about one second later.
        isActivityAlive=false;
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            player.notify_speed_num();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isIfCurrentIsFullscreen) {
                    // Landscape opens the full-window player once, and isIfCurrentIsFullscreen
                    // prevents a second open on repeated landscape changes.
                    player.startWindowFullscreen(this, false, true);
                    isIfCurrentIsFullscreen = true;
                }

            } else {
                if (isIfCurrentIsFullscreen) {
                    player.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    // Back in portrait, sensor rotation is re-enabled so turning the device can
                    // drive full screen again.
                    orientationUtils.setEnable(true);
                }
                isIfCurrentIsFullscreen=false;
            }
            // Safe to dereference here because isPlay implies initPlayer created orientationUtils.
            int isLand = orientationUtils.getIsLand();
            Log.e("ComplexAcitivity","是否全屏"+isLand);
        }
    }

    private void resolveNormalVideoUI() {
        //显示标题和返回键
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.VISIBLE);
    }

    //全屏时返回全屏播放器
    private GSYVideoPlayer getCurPlay() {
        // The full-window player exists only while full screen is open, so pause, resume, and
        // state checks follow whichever view is actually playing.
        if (player.getFullWindowPlayer() != null) {
            return player.getFullWindowPlayer();
        }
        return player;
    }

    //上传资源id、时间长和起始、结束时间
    public void httppostTime(){

        // end_time is taken at upload time, so the start and end interval is wall-clock time,
        // while resource_during_time counts only seconds spent playing.
        end_time=getNowTimeFormat();//获取结束时间
        Log.e("上传时间测试:",(SharedPreferencesUtils.getInt(this,"userid",0))+"///"+course_id+"///"+tree_id+"///"+resource_id+"///"+start_time+"///"+end_time+String.valueOf(playedTime));

        String baseURL=ServiceUrl.BASE_URL + ServiceUrl.API_URL + "webresourcestudybehaviour";
        StringRequest complex_post=new StringRequest(Request.Method.POST, baseURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("上传时间测试", "请求成功："+response);
                Gson gson=new Gson();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ComplexActivity:Error", "上传学习时长失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id","" +SharedPreferencesUtils.getInt(ComplexActivity.this,"userid",0));
                map.put("course_id","" +course_id);
                map.put("tree_id","" +tree_id);
                map.put("resource_id","" +resource_id);
                map.put("resource_start_time",start_time);
                map.put("resource_end_time",end_time);
                map.put("resource_during_time",String.valueOf(playedTime));
                return map;
            }
        };
        // The tag lets queued requests be cancelled as a group through the shared queue.
        complex_post.setTag("ComplexPost");
        App.getHttpQueue().add(complex_post);
    }

    //播放中才累计一秒（在主线程读播放器状态）
    private final Runnable countSecond = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread, via ThreadShow, so the player state read and playedTime are
            // both touched only on that thread, the same one that later reads playedTime in
            // doActivityFinish. For example, ten ticks during seven of which the player is PLAYING
            // leave playedTime at 7.
            if (isPlay && getCurPlay().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                playedTime++;
            }
        }
    };

    //播放时每秒累计播放时长
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            // Counts whole seconds of playback: each loop asks the main thread to add one while the
            // shown player is playing (not paused, finished or released), before the sleep. The
            // loop stops within a second after onDestroy clears isActivityAlive.
            while(isActivityAlive){
                try {

                    runOnUiThread(countSecond);
                    Thread.sleep(1000);
                    System.out.println("视频定时器"+playedTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("视频播放界面thread error...");
                    // Any exception in the loop, including an interruption of the sleep, finishes
                    // the activity; the loop itself continues until isActivityAlive is cleared.
                    finish();
                }
            }
        }
    }


    //获取yyyy-MM-dd HH:mm:ss格式的时间
    private String getNowTimeFormat(){
        // A fresh formatter is used on every call in the default time zone with a 24-hour HH
        // clock, producing the start and end strings that are sent in the upload.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();
        return format.format(currentTime);
    }
}
