// Stand-in for com.google.android.youtube.player.YouTubePlayerView, the YouTube player service's
// view (not served by any registry). It draws a plain view, and initialize always succeeds with a
// player that keeps the cued video id, which getCuedVideoId reads back for tests.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private CuePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports success on a later pass of the main looper, as the service answers after the call
     * returns; callers go on setting up (BZ_Details reads its video id after this call).
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        player = new CuePlayer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /**
     * The id last cued on this view's player, or null when none was cued.
     */
    public String getCuedVideoId() {
        return player == null ? null : player.videoId;
    }

    private static class CuePlayer implements YouTubePlayer {
        String videoId;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
        }
    }
}
