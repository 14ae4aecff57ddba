/*
 * Loads one interstitial express ad through the ad SDK and reports its events to AdCallBack under
 * the "insert" tag, using the activity's ad manager for reloads. Init parses the id, records the
 * creation time, builds the loader and requests a single 350x500 ad. The load callback keeps the
 * first ad and binds its listeners. show renders the ad, and onRenderSuccess then displays it, so
 * the ad appears only after rendering. If show is called before loading finishes, the load
 * callback shows the ad; after timeOut minutes, show asks the manager to reload and show instead.
 */
package org.cocos2dx.javascript.csjapi;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AdCallBack;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TTAdManagerHolder;

public class CSJInsertActivity {
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTInsertAdNative;
    private boolean bAutoShow = false;
    private boolean bIsAdLoadOver = false;
    int timeOut = 50;
    private long createTime;
    private int nowAdId;
    /**
     * Binds the display listener to every ad, but only an ad whose getInteractionType() returns 4
     * also gets a download listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                AdCallBack.onClose("insert");
                AppActivity.getInstance().getAdMgr().reloadInsert();
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdCallBack.onClicked("insert", 0);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdCallBack.onShow("insert", 0);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdCallBack.onError("insert", msg);
                AppActivity.getInstance().getAdMgr().reloadInsert();
                // A render failure reports the error, then asks the manager to reload and show the
                // same numeric ad id again.
                AppActivity.getInstance().getAdMgr().showInsert(nowAdId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Displays the stored mTTAd rather than the view passed in, since showing follows
                // a successful render.
                mTTAd.showInteractionExpressAd(AppActivity.getInstance());

            }
        });
        if (ad.getInteractionType() != 4){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // mHasShowDownloadActive1 is set here and never cleared in this class, so
                // onDownload is sent at most once per CSJInsertActivity.
                if (!mHasShowDownloadActive1) {
                    mHasShowDownloadActive1 = true;
                    AdCallBack.onDownload("insert", appName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdCallBack.onDownloadPaused("insert", appName);

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdCallBack.onDownloadFinished("insert", appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdCallBack.onInstalled("insert", appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdCallBack.onDownloadFailed("insert", appName);
            }
        });
    }

    /**
     * Each loaded insert ad has its own flag, so onDownload fires once for each ad's download.
     */
    private boolean mHasShowDownloadActive1 = false;
    public void Init(String adId)  {
        nowAdId = Integer.parseInt(adId);
        createTime = (new Date()).getTime();
        // The loader comes from the shared TTAdManagerHolder manager and is bound to the
        // application context, not the activity.
        mTTInsertAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.getInstance().getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.getInstance());
        loadInsertAd(adId);
    }


    public void loadInsertAd(String adId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 500)
                .setImageAcceptedSize(350, 500)
                .build();
        mTTInsertAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCallBack.onError("insert", message);
                // On a load error, reload is allowed again, then the manager reloads and shows
                // using the numeric id.
                AppActivity.getInstance().getAdMgr().setCanReloadInsert();
                AppActivity.getInstance().getAdMgr().reloadInsert();
                AppActivity.getInstance().getAdMgr().showInsert(nowAdId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdCallBack.onLoad("insert");
                // onLoad and setCanReloadInsert are sent even for an empty list; an empty list
                // leaves bIsAdLoadOver false, so a pending show stays pending.
                AppActivity.getInstance().getAdMgr().setCanReloadInsert();
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                bIsAdLoadOver = true;
                if (bAutoShow) {
                    show();
                }
            }
        });
    }

    public void show() {
        if (!bIsAdLoadOver) {
            bAutoShow = true;
        } else {
            // Elapsed time is floored to whole minutes, so the reload path starts only from 51
            // minutes with timeOut at 50.
            long timeDiff = (((new Date()).getTime() - createTime) / 60000);
            int tick = (int)timeDiff;
            if (tick > timeOut) {
                AppActivity.getInstance().getAdMgr().reloadInsert();
                AppActivity.getInstance().getAdMgr().showInsert(nowAdId);
            } else {
                // mTTAd is non-null here, because bIsAdLoadOver is set only after it is assigned.
                mTTAd.render();
            }
        }
    }

}
