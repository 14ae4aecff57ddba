package com.pay.sdk.core.util;

import android.util.Log;

/**
 * Stand-in for the WeChat OpenSDK's log (sign-in and billing service: plain stand-in).
 */
public final class PayLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
