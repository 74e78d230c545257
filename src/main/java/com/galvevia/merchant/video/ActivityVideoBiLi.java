/*
 * Shows one video in a full-screen window, with the video and thumbnail URLs taken from the
 * launching intent. onCreate runs initIntent, initView and initData in that order, so the URLs and
 * listeners exist before playback is started by a delayed click on the start button. onPause
 * pauses a playing video and clears the player's click-pause flag; onResume restarts a player left
 * in state 5 only while that flag is clear. Turning to landscape sets isFullScreen and hides the
 * close button, and the back key then calls JCPlayerFull.backPress instead of finishing.
 */
package com.galvevia.merchant.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.interfaces.OnVideoAutoCompleteListener;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.JCPlayerFull;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 视频全屏
 */

public class ActivityVideoBiLi extends ThinksnsAbscractActivity {

    /**
     * Found in initView; every lifecycle method below reads it, and onDestroy is the only one that
     * checks it for null.
     */
    private JCPlayerFull player_list_video;
    /**
     * Close button; finishes the activity, and onConfigurationChanged hides it in landscape.
     */
    private ImageView close;
    /**
     * Hidden until the player reports automatic completion; tapping it hides it again and replays.
     */
    private ImageView iv_replay_icon;
    private String video_url;
    private String image_url;

    @Override
    protected ImmersionBar initStateBar() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData needs both video_url from here and the views found by initView.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        video_url = intent.getStringExtra("video_url");
        image_url = intent.getStringExtra("image_url");
    }

    private void initView() {
        player_list_video = findViewById(R.id.player_list_video);
        iv_replay_icon = findViewById(R.id.iv_replay_icon);
        iv_replay_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_replay_icon.setVisibility(View.GONE);
                player_list_video.replay();
            }
        });
        player_list_video.setListener(new OnVideoAutoCompleteListener() {
            @Override
            public void onAutoCompltete() {
                iv_replay_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickPause(boolean isPlay) {

            }
        });

        close = findViewById(R.id.grid_left_img);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Releasing the picture gesture ends the activity, like the close button.
        player_list_video.setIAnimClose(new JCPlayerFull.IAnimClose() {
            @Override
            public void onPictureClick() {

            }

            @Override
            public void onPictureRelease() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the click-pause flag is clear and the player sits in state 5; onPause
        // clears that flag, so a pause made there is undone here.
        if (!player_list_video.isClickPause()) {
            // 5: paused state
            if(player_list_video.currentState== 5) {
                player_list_video.startButton.performClick();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 2: playing state
        if (player_list_video.currentState == 2) {
            // Pauses the media player directly, sets the UI to state 5 and clears the click-pause
            // flag so the next onResume restarts playback.
            player_list_video.obtainCache1();
            player_list_video.onEvent(3);
            JCMediaManager.instance().mediaPlayer.pause();
            player_list_video.setUiWitStateAndScreen(5);
            player_list_video.setClickPause(false);
        }
    }

    private void initData() {
        // The thumbnail is loaded only when setUp returns true and image_url is not empty
        // according to NullUtil.
        if (player_list_video.setUp(video_url, 1, "")) {
            if (!NullUtil.isStringEmpty(image_url))
                Glide.with(this).load(image_url).into(player_list_video.thumbImageView);
        }
        // Static field, so it applies to every JCPlayerFull, not only this one.
        JCPlayerFull.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Playback starts 100 ms later through a Handler created here on the main thread, not
        // directly inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player_list_video.startButton.performClick();
            }
        }, 100);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_bibi;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases all video players, then drops the completion listener so it no longer points at
        // this activity.
        JCVideoPlayer.releaseAllVideos();
        if (player_list_video != null)
            player_list_video.setListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出全屏
            if (isFullScreen) {
                JCPlayerFull.backPress();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isFullScreen;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //判断屏幕方向
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            //全屏状态下隐藏X
            close.setVisibility(View.GONE);
        } else {
            isFullScreen = false;
            close.setVisibility(View.VISIBLE);
        }
    }
}
