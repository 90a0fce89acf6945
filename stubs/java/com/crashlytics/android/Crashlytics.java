// Stand-in for com.crashlytics.android.Crashlytics, the crash reporting kit handed to Fabric.with
// (not served by any registry). It holds nothing and reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
