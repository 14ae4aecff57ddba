package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fm.openinstall.b.a_2;

/**
 * Stand-in for the OpenInstall SDK (attribution service: plain stand-in). Without its server, an
 * install answers with no data; a wake-up reads the channel and bound data from the query
 * parameters "channelCode" and "bindData" of the link that started the app; an effect point is
 * logged under the tag "OpenInstall".
 */
public class OpenInstall {
    private static final String TAG = "OpenInstall";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void getInstall(com.fm.openinstall.a.b callback) {
        callback.a(null, null);
    }

    public static void getWakeUp(Intent intent, com.fm.openinstall.a.d callback) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null) {
            callback.a(null, null);
            return;
        }
        callback.a(new a_2(link.getQueryParameter("channelCode"), link.getQueryParameter("bindData")), null);
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
        Log.i(TAG, "effect point " + pointId + " = " + pointValue);
    }
}
