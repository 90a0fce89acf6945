package com.app.learnbuddy.learningapp.Home.Broadcast;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player Broadcast shows for a live broadcast. It plays like CustomVideoPlayer; the LIVE label
 * beside it belongs to Broadcast's layout (txt_live).
 */
public class CustomVideoPlayer_Live extends CustomVideoPlayer {

    public CustomVideoPlayer_Live(Context context) {
        super(context);
    }

    public CustomVideoPlayer_Live(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
