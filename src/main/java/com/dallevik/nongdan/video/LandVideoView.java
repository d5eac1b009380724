/*
 * Stores one playback speed and applies it to this player and, when one exists, to its full-screen
 * player. notify_speed_num reapplies the stored value and can be called again whenever a
 * full-screen player appears.
 */
package com.dallevik.nongdan.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 课程视频播放器：在标准播放器上加倍速
 */
public class LandVideoView extends StandardGSYVideoPlayer {

    /**
     * 1.0 is normal speed; the value is kept here so it can be reapplied to another player.
     */
    private float speed_num = 1.0f;

    public LandVideoView(Context context) {
        super(context);
    }

    public LandVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //全屏时的播放器
    public LandVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    //设置倍速
    public void change_speed_num(float speed) {
        speed_num = speed;
        notify_speed_num();
    }

    //把当前倍速同步到正在显示的播放器（含全屏播放器）
    public void notify_speed_num() {
        setSpeed(speed_num);
        GSYVideoPlayer full = getFullWindowPlayer();
        // With no full-screen player, only this view's speed changes.
        if (full != null) {
            full.setSpeed(speed_num);
        }
    }
}
