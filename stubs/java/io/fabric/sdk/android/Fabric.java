// Stand-in for io.fabric.sdk.android.Fabric, the crash reporting service's entry point (not served
// by any registry). Starting the service does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * Would start the given kits for this app; the stand-in reports nothing.
     */
    public static void with(Context context, Crashlytics... kits) {
    }
}
