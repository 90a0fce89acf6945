// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult, the reason a player
// could not start (not served by any registry). The stand-in player always starts, so no result
// is ever handed out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * A dialog naming the result; requestCode is where a fix-it screen would report back.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
