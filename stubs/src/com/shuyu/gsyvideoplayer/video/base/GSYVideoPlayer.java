/* Stand-in for GSYVideoPlayer (not served by any registry): only the members this app calls. No real media is played. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Player view with a top bar (back button, title), a start button and a fullscreen button.
 * It keeps URL, title, speed and play state, and tells its callback when playing starts,
 * completes, or the fullscreen window is entered or left. The fullscreen window is a copy of
 * the player laid over the activity's content.
 */
public class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private static final int FULLSCREEN_ID = View.generateViewId();

    protected StandardVideoAllCallBack callBack;
    protected LockClickListener lockClickListener;
    protected String url;
    protected String title;
    protected float speed = 1f;
    protected int currentState = CURRENT_STATE_NORMAL;

    private final boolean fullFlag;
    private GSYVideoPlayer original;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView startButton;
    private ImageView fullscreenButton;

    public GSYVideoPlayer(Context context) {
        this(context, false);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullFlag = false;
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        this.fullFlag = fullFlag;
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    startPlayLogic();
                }
            }
        });

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        if (fullFlag) {
            // In the fullscreen window, back and fullscreen both leave the window.
            OnClickListener quit = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    backFromWindowFull(getContext());
                }
            };
            backButton.setOnClickListener(quit);
            fullscreenButton.setOnClickListener(quit);
        }
    }

    /**
     * The cacheWithPlay argument is never read and true is always returned in this stub, while in
     * GSYVideoPlayer that flag turns on caching the stream as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        return true;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    /** Starts playing: onPrepared, or onClickStartError when there is no URL. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            if (callBack != null) {
                callBack.onClickStartError(url, title, this);
            }
            return;
        }
        setState(CURRENT_STATE_PLAYING);
        if (callBack != null) {
            callBack.onPrepared(url, title, this);
        }
    }

    /** The video has played to its end. */
    public void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (callBack != null) {
            callBack.onAutoComplete(url, title, this);
        }
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Only the field is stored here; it is copied into the fullscreen copy and back again when
     * that window closes. The library player also changes the playback speed of the media.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Lays a copy of this player over the activity's content and returns it. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            full = new GSYVideoPlayer(context, true);
        }
        full.setId(FULLSCREEN_ID);
        full.original = this;
        full.setUp(url, false, title);
        full.callBack = callBack;
        full.lockClickListener = lockClickListener;
        full.speed = speed;
        full.setState(currentState);
        // actionBar is never read in this stub, while GSYVideoPlayer hides the activity's support
        // action bar when it is true; only the status-bar flag is applied here.
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /** The fullscreen copy while it is shown, else null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return findFull(activityOf(getContext()));
    }

    /** Closes the fullscreen window; false when none was open. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = activityOf(context);
        GSYVideoPlayer full = findFull(activity);
        if (full == null) {
            return false;
        }
        ((ViewGroup) full.getParent()).removeView(full);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (full.original != null) {
            full.original.speed = full.speed;
            full.original.setState(full.currentState);
        }
        if (full.callBack != null) {
            full.callBack.onQuitFullscreen(full.url, full.title, full.original);
        }
        return true;
    }

    private void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static GSYVideoPlayer findFull(Activity activity) {
        if (activity == null) {
            return null;
        }
        View full = activity.findViewById(android.R.id.content).findViewById(FULLSCREEN_ID);
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
