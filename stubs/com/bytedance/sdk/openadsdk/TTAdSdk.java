package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the CSJ ad SDK's entry (ad service: plain stand-in).
 */
public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, String appId) {
        Log.i("TTAdSdk", "init appId=" + appId);
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
