// Stand-in for com.google.android.youtube.player.YouTubePlayer, the YouTube player service's
// player (not served by any registry). YouTubePlayerView hands out one that keeps the cued id.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Prepares the video with this id without starting it.
     */
    void cueVideo(String videoId);

    /**
     * What can set up a player: YouTubePlayerView.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told once whether the player came up.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
