package com.app.learnbuddy.learningapp.Home.Broadcast;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A VideoView with a MediaController inside a FrameLayout. Callers chain setMediaUrl and the
 * options, then build() hands them to the VideoView; play, pause and stop drive it afterwards.
 */
public class CustomVideoPlayer extends FrameLayout {

    VideoView videoView;
    String mediaUrl;
    boolean autoMute;
    boolean autoPlay;
    boolean hideControllers;
    MediaPlayer.OnCompletionListener playbackListener;

    public CustomVideoPlayer(Context context) {
        this(context, null);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public CustomVideoPlayer setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    /**
     * When true, the sound is turned off as soon as the video is prepared.
     */
    public CustomVideoPlayer enableAutoMute(boolean autoMute) {
        this.autoMute = autoMute;
        return this;
    }

    /**
     * When true, build() starts playback; otherwise the caller starts it with play().
     */
    public CustomVideoPlayer enableAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * When true, the video gets no MediaController.
     */
    public CustomVideoPlayer hideControllers(boolean hideControllers) {
        this.hideControllers = hideControllers;
        return this;
    }

    /**
     * Told when the video reaches its end; null tells no one.
     */
    public CustomVideoPlayer setOnPlaybackListener(MediaPlayer.OnCompletionListener playbackListener) {
        this.playbackListener = playbackListener;
        return this;
    }

    /**
     * Hands the chained settings to the VideoView. The MediaController anchors itself to this
     * layout, the VideoView's parent.
     */
    public void build() {
        if (hideControllers) {
            videoView.setMediaController(null);
        } else {
            videoView.setMediaController(new MediaController(getContext()));
        }
        videoView.setOnCompletionListener(playbackListener);
        if (autoMute) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);
                }
            });
        }
        videoView.setVideoURI(Uri.parse(mediaUrl));
        videoView.requestFocus();
        if (autoPlay) {
            videoView.start();
        }
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * Stops playback and releases the media; play() after this needs a new build().
     */
    public void stop() {
        videoView.stopPlayback();
    }
}
