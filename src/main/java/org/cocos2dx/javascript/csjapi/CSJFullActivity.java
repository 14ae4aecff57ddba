/*
 * Loads and shows one full-screen video ad through the ad SDK from TTAdManagerHolder, sending ad
 * and download events to AdCallBack under the "full" tag. After a close or an error it asks the
 * activity's ad manager to reload. Init records the numeric ad id and the creation time, builds
 * the loader and starts loading. If show is called before the video is cached, it sets bAutoShow,
 * and the cache callback then shows the ad. Once the ad is ready, show compares the minutes since
 * Init with timeOut: it either asks the manager to reload and show, or shows the held ad once on
 * the UI thread.
 */
package org.cocos2dx.javascript.csjapi;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Date;

import org.cocos2dx.javascript.AdCallBack;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TTAdManagerHolder;

public class CSJFullActivity {
    private TTAdNative mTTAdNative;

    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Set when show is called before caching finishes, so that onFullScreenVideoCached shows the
     * ad itself.
     */
    private boolean bAutoShow = false;
    /**
     * Becomes true only in onFullScreenVideoCached, not when the ad object first arrives, so show
     * waits until the video is cached.
     */
    private boolean bIsAdLoadOver = false;
    /**
     * A limit in whole minutes since Init; beyond it, show asks for a new ad instead of using the
     * held one.
     */
    int timeOut = 50;
    private long createTime;
    /**
     * Has an empty body, so every progress message passed to it is dropped.
     */
    public void TToast(Context context, String msg){
    }

    private int nowAdId;
    public void Init(String adId)
    {
        // adId must be a decimal integer string; otherwise parseInt throws before any loading
        // starts.
        nowAdId = Integer.parseInt(adId);
        createTime = (new Date()).getTime();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.getInstance());
        mTTAdNative = ttAdManager.createAdNative(AppActivity.getInstance().getApplicationContext());
        loadAd(adId, 1);
        mAdId = adId;
    }

    private void loadAd(String adId,  int orientation) {
        // Asks for a 1080x1920 express view with deep links and the given orientation; Init always
        // passes 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(1080, 1920)
        .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCallBack.onError("full", message);
                // A failed load reports the error and asks the manager to clear its full-screen
                // ad.
                AppActivity.getInstance().getAdMgr().clearFull();
                TToast(AppActivity.getInstance(), message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Tells the manager a reload is allowed again as soon as the ad object arrives,
                // before the video is cached.
                AppActivity.getInstance().getAdMgr().setCanReloadFull();
                TToast(AppActivity.getInstance(), "FullVideoAd loaded");
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd
                        .FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdCallBack.onShow("full", 0);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdCallBack.onClicked("full", 0);
                    }

                    @Override
                    public void onAdClose() {
                        AdCallBack.onClose("full");
                        // Each close immediately asks the manager for a replacement ad.
                        AppActivity.getInstance().getAdMgr().reloadFull();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdCallBack.onSkip("full");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resetting the flag on idle lets the next active download report
                        // onDownload again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Reports onDownload only on the first progress callback after the flag
                        // was cleared, not on every progress tick.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            AdCallBack.onDownload("full", appName);
                            TToast(AppActivity.getInstance(), "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast(AppActivity.getInstance(), "下载暂停，点击下载区域继续");
                        AdCallBack.onDownloadPaused("full", appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast(AppActivity.getInstance(), "下载失败，点击下载区域重新下载");
                        AdCallBack.onDownloadFailed("full", appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast(AppActivity.getInstance(), "下载完成，点击下载区域重新下载");
                        AdCallBack.onDownloadFinished("full", appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        TToast(AppActivity.getInstance(), "安装完成，点击下载区域打开");
                        AdCallBack.onInstalled("full", appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                AdCallBack.onLoad("full");
                TToast(AppActivity.getInstance(), "FullVideoAd video cached");
                // Marks the ad ready and fulfils a show request that arrived earlier.
                bIsAdLoadOver = true;
                if (bAutoShow) {
                    show();
                }
            }
        });

    }
    private boolean mHasShowDownloadActive = false;
    private String mAdId;
    public void show() {
        if (!bIsAdLoadOver) {
            bAutoShow = true;
        } else {
            // Integer division floors to whole minutes: 3,059,999 ms gives 50, which is not above
            // timeOut, so the held ad is shown; 3,060,000 ms gives 51, which triggers a reload.
            long timeDiff = (((new Date()).getTime() - createTime) / 60000);
            int tick = (int)timeDiff;
            if (tick > timeOut) {
                AppActivity.getInstance().getAdMgr().reloadFull();
                AppActivity.getInstance().getAdMgr().showFull(nowAdId);
            } else {
                AppActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mttFullVideoAd != null) {
                            TToast(AppActivity.getInstance(), "加载成功显示");
                            mttFullVideoAd.showFullScreenVideoAd(AppActivity.getInstance());
                            TToast(AppActivity.getInstance(), "显示调用完成");
                            // Clearing the reference lets the ad be shown only once; a later show
                            // takes the else branch and asks the manager to reload and show.
                            mttFullVideoAd = null;
                        } else {
                            TToast(AppActivity.getInstance(), "请先加载广告");
                            AppActivity.getInstance().getAdMgr().setCanReloadFull();
                            AppActivity.getInstance().getAdMgr().reloadFull();
                            // Uses the stored string id, parsed again, which is the same value as
                            // nowAdId.
                            AppActivity.getInstance().getAdMgr().showFull(Integer.parseInt(mAdId));
                        }
                    }
                });

            }
        }
    }
}
