package org.cocos2dx.javascript;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.cocos2dx.res.Resource;

/**
 * Starts the ad SDK with the app id of the string resource, and hands its manager to the ad
 * classes.
 */
public class TTAdManagerHolder {
    public static void init(Context context) {
        TTAdSdk.init(context, context.getString(Resource.GetTTAppID()));
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
