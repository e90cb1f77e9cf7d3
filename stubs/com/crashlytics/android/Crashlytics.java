/*
 * Stand-in for Crashlytics, the crash reporting service, which cannot be had here. It reports
 * nothing: start only lets the application's start-up run.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
