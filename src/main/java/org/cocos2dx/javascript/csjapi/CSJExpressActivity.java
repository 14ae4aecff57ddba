/*
 * Loads one express ad for a banner or native kind and puts its rendered view on the activity.
 * Init sends the request. When the SDK returns the ad, the listener binds the interaction and
 * dislike callbacks and renders at once if show already ran. show stores the layout params and
 * renders when the ad is loaded. A successful render calls place, which adds the view, or its
 * layout, to the content. Events are reported to AdCallBack under mName.
 */
package org.cocos2dx.javascript.csjapi;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AdCallBack;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TTAdManagerHolder;
import org.cocos2dx.res.Resource;

/**
 * The banner and native express ads, reported under their kind's name. A banner (layout id 0) sits
 * at the bottom of the activity. A native ad's express view goes into express_container of its
 * layout, which sits at the margins that show gives. Disliking the ad removes it.
 */
public class CSJExpressActivity {
    private final String mName;
    private final int mLayoutId;
    private TTNativeExpressAd mTTAd;
    private View mShownView;
    /**
     * Built by the latest show and read by place, so a render puts the view where the last show
     * asked.
     */
    private FrameLayout.LayoutParams mParams;
    private boolean bAutoShow = false;
    private boolean bIsAdLoadOver = false;

    public CSJExpressActivity(String name, int layoutId) {
        mName = name;
        mLayoutId = layoutId;
    }

    public void Init(String adId) {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(AppActivity.getInstance().getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.getInstance());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, mLayoutId == 0 ? 90 : 300)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdCallBack.onError(mName, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // onLoad is reported even for an empty list; in that case bIsAdLoadOver stays
                // false and a waiting show never renders.
                AdCallBack.onLoad(mName);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                bIsAdLoadOver = true;
                if (bAutoShow) {
                    render();
                }
            }
        };
        if (mLayoutId == 0) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {
            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdCallBack.onClicked(mName, 0);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdCallBack.onShow(mName, 0);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdCallBack.onError(mName, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                place(view);
            }
        });
        ad.setDislikeCallback(AppActivity.getInstance(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Disliking removes the view but keeps mTTAd, so a later show renders the same ad
                // again.
                hide();
                AdCallBack.onClose(mName);
            }

            @Override
            public void onCancel() {
                AdCallBack.onClickCancel();
            }
        });
    }

    /**
     * Before the ad is loaded, show only sets bAutoShow, and the load renders it.
     */
    public void show(int x, int y, int width, int height) {
        // Example: showBtnNative with x 30, y 120 and height 50 gives a wrapped width, height 50
        // and a top-left anchor at margins 30 and 120. A banner gets a bottom anchor with zero
        // margins.
        mParams = new FrameLayout.LayoutParams(width, height, mLayoutId == 0 ? Gravity.BOTTOM : Gravity.TOP | Gravity.LEFT);
        mParams.leftMargin = x;
        mParams.topMargin = y;
        if (!bIsAdLoadOver) {
            bAutoShow = true;
        } else {
            render();
        }
    }

    private void render() {
        // Rendering touches views, so it is posted to the UI thread; the SDK answers through
        // onRenderSuccess or onRenderFail.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTTAd.render();
            }
        });
    }

    private void place(View view) {
        // The layout is inflated once per object, so showing again reuses it.
        if (mShownView == null) {
            mShownView = mLayoutId == 0 ? view : LayoutInflater.from(AppActivity.getInstance()).inflate(mLayoutId, null);
        }
        // A view that already has a parent is still in the container from an earlier render, and
        // adding it again would throw IllegalStateException.
        if (mLayoutId != 0 && view.getParent() == null) {
            ((ViewGroup) mShownView.findViewById(Resource.express_container())).addView(view);
        }
        // Removing the shown view first lets a repeated show move it, because addContentView would
        // throw for a view that still has a parent.
        hide();
        AppActivity.getInstance().addContentView(mShownView, mParams);
    }

    private void hide() {
        if (mShownView != null && mShownView.getParent() != null) {
            ((ViewGroup) mShownView.getParent()).removeView(mShownView);
        }
    }
}
