// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity, the YouTube player
// service's host activity (not served by any registry). Here it is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
