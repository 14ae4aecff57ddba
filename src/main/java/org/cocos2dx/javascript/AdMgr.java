/*
 * Turns the script's ad calls into ad objects. Each loadX builds a fresh object and passes the
 * code id to its Init as a decimal string, which starts the request. Each showX reuses the current
 * object, and builds one first only when none exists. The full and insert ids and the two reload
 * flags are the only state kept between calls, apart from the objects themselves.
 */
package org.cocos2dx.javascript;

import android.view.ViewGroup;

import org.cocos2dx.javascript.csjapi.CSJExpressActivity;
import org.cocos2dx.javascript.csjapi.CSJFullActivity;
import org.cocos2dx.javascript.csjapi.CSJInsertActivity;
import org.cocos2dx.javascript.csjapi.CSJVideoActivity;
import org.cocos2dx.res.Resource;

/**
 * One ad object per kind, loaded for the ad code id that the script passes as type. showX loads
 * first when nothing is loaded; the ad shows by itself once it is loaded. reloadX loads the same
 * id anew only when setCanReloadX allowed it since the last reload.
 */
public class AdMgr {
    private CSJFullActivity mFull;
    private CSJInsertActivity mInsert;
    private CSJVideoActivity mVideo;
    private CSJExpressActivity mBanner;
    private CSJExpressActivity mNative;
    private CSJExpressActivity mBtnNative;
    private CSJExpressActivity mDiamondNative;
    private CSJExpressActivity mBtnDiamondNative;
    /**
     * Code id of the last loadFull, which reloadFull uses again; it stays 0 if loadFull never ran.
     */
    private int mFullId;
    private int mInsertId;
    /**
     * Reward amount that loadVideo puts into the request. Only showVideo changes it, so a direct
     * loadVideo uses the last shown amount, which is 0 at first.
     */
    private int mVideoAmount;
    /**
     * Set by setCanReloadFull and consumed by reloadFull, so one permission yields at most one
     * reload.
     */
    private boolean bCanReloadFull = false;
    private boolean bCanReloadInsert = false;

    public void loadFull(int type) {
        mFullId = type;
        mFull = new CSJFullActivity();
        mFull.Init(String.valueOf(type));
    }

    public void showFull(int type) {
        if (mFull == null) {
            loadFull(type);
        }
        mFull.show();
    }

    public void clearFull() {
        // Dropping the object makes the next showFull build a new one with the id given there; for
        // example, clearFull and then showFull(802) loads code 802.
        mFull = null;
    }

    public void setCanReloadFull() {
        bCanReloadFull = true;
    }

    public void reloadFull() {
        // Example: after setCanReloadFull, two reloadFull calls in a row make the first one clear
        // the flag and load mFullId again, and the second one do nothing.
        if (bCanReloadFull) {
            bCanReloadFull = false;
            loadFull(mFullId);
        }
    }

    public void loadInsert(int type) {
        mInsertId = type;
        mInsert = new CSJInsertActivity();
        mInsert.Init(String.valueOf(type));
    }

    public void showInsert(int type) {
        if (mInsert == null) {
            loadInsert(type);
        }
        mInsert.show();
    }

    public void setCanReloadInsert() {
        bCanReloadInsert = true;
    }

    public void reloadInsert() {
        if (bCanReloadInsert) {
            bCanReloadInsert = false;
            loadInsert(mInsertId);
        }
    }

    public void loadVideo(int type) {
        mVideo = new CSJVideoActivity();
        mVideo.Init(String.valueOf(type), mVideoAmount);
    }

    /**
     * x is the reward amount of the video's request, so another amount loads anew.
     */
    public void showVideo(int type, int x) {
        // The amount is part of the request, so a different amount needs a new load. For example,
        // showVideo(301, 5) twice loads once, then showVideo(301, 10) loads anew. A different type
        // alone does not reload.
        if (mVideo == null || mVideoAmount != x) {
            // Set before loadVideo because loadVideo reads the field, not an argument.
            mVideoAmount = x;
            loadVideo(type);
        }
        mVideo.show();
    }

    public void loadBanner(int type) {
        // Layout id 0 is what selects the banner path inside the ad object.
        mBanner = loadExpress("banner", 0, type);
    }

    public void showBanner(int type) {
        if (mBanner == null) {
            loadBanner(type);
        }
        mBanner.show(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void loadNative(int type) {
        mNative = loadExpress("native", Resource.activity_native_express(), type);
    }

    public void showNative(int type, int y) {
        if (mNative == null) {
            loadNative(type);
        }
        // Native ads span the width at top margin y, while the button kinds below take x, y and a
        // fixed height with a wrapped width.
        mNative.show(0, y, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void loadBtnNative(int type) {
        mBtnNative = loadExpress("nativebtn", Resource.activity_native_express_btn(), type);
    }

    public void showBtnNative(int type, int x, int y, int height) {
        if (mBtnNative == null) {
            loadBtnNative(type);
        }
        mBtnNative.show(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, height);
    }

    public void loadDiamondNative(int type) {
        mDiamondNative = loadExpress("nativediamond", Resource.activity_native_express_diamond(), type);
    }

    public void showDiamondNative(int type, int y) {
        if (mDiamondNative == null) {
            loadDiamondNative(type);
        }
        mDiamondNative.show(0, y, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void loadBtnDiamondNative(int type) {
        mBtnDiamondNative = loadExpress("nativebtndiamond", Resource.activity_native_express_btn_diamond(), type);
    }

    public void showBtnDiamondNative(int type, int x, int y, int height) {
        if (mBtnDiamondNative == null) {
            loadBtnDiamondNative(type);
        }
        mBtnDiamondNative.show(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, height);
    }

    /**
     * Shared by the banner and native kinds, which differ only in reported name and layout.
     */
    private static CSJExpressActivity loadExpress(String name, int layoutId, int type) {
        CSJExpressActivity ad = new CSJExpressActivity(name, layoutId);
        ad.Init(String.valueOf(type));
        return ad;
    }
}
