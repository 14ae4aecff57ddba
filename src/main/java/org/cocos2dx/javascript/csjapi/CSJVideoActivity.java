/*
 * Loads and plays rewarded videos for one code id and one amount. Init stores both and calls
 * loadAd. onRewardVideoAdLoad keeps the ad and attaches its event listener, and
 * onRewardVideoCached marks it playable and plays it if show was waiting. Closing a video loads
 * the next one with the same id and amount, so each play uses up one load.
 */
package org.cocos2dx.javascript.csjapi;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.AdCallBack;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TTAdManagerHolder;

/**
 * The rewarded video. Its request carries the reward amount and the user id set by the script;
 * after a video closes, the next one is loaded.
 */
public class CSJVideoActivity {
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean bAutoShow = false;
    /**
     * True only between the cached callback and the next show or loadAd.
     */
    private boolean bIsAdLoadOver = false;
    private String mAdId;
    private int mRewardAmount;

    public void Init(String adId, int rewardAmount) {
        mAdId = adId;
        mRewardAmount = rewardAmount;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.getInstance().getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.getInstance());
        loadAd();
    }

    private void loadAd() {
        // Cleared first so that a show during the new load waits for it instead of playing the old
        // ad.
        bIsAdLoadOver = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setRewardName("reward")
                .setRewardAmount(mRewardAmount)
                .setUserID(AppActivity.getInstance().getGameUserId())
                .setOrientation(1)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCallBack.onError("video", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdCallBack.onShow("video", 0);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdCallBack.onClicked("video", 0);
                    }

                    @Override
                    public void onAdClose() {
                        AdCallBack.onClose("video");
                        // show cleared bAutoShow before playing, so this next load only waits to
                        // be cached and does not play on its own.
                        loadAd();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        AdCallBack.onError("video", "video error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Reported under the code id rather than "video", for example
                        // onVerify('301','true','5','reward').
                        AdCallBack.onVerify(mAdId, String.valueOf(rewardVerify), String.valueOf(rewardAmount), rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdCallBack.onSkip("video");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                AdCallBack.onLoad("video");
                bIsAdLoadOver = true;
                if (bAutoShow) {
                    show();
                }
            }
        });
    }

    /**
     * Until the video is cached, show only sets bAutoShow, and the cached callback shows it.
     */
    public void show() {
        if (!bIsAdLoadOver) {
            bAutoShow = true;
            return;
        }
        // Both flags are cleared before playing, so a second show before the next cache waits
        // instead of replaying this ad.
        bAutoShow = false;
        bIsAdLoadOver = false;
        // Captured so that the posted task plays this ad even if onRewardVideoAdLoad replaces the
        // field first.
        final TTRewardVideoAd ad = mttRewardVideoAd;
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.showRewardVideoAd(AppActivity.getInstance());
            }
        });
    }
}
