package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the CSJ ad SDK's express ad (ad service: plain stand-in). Its view is a solid block
 * of its kind's colour (banner orange, native green, interaction purple) that measures to the
 * slot's accepted size in dp, within what its parent allows; render() answers onRenderSuccess with
 * it, and a banner or native ad reports its show then. An interaction ad shows in a dialog, whose
 * dismissal is onAdDismiss. A click on the view opens the dislike choice: its item is onSelected,
 * its cancel button onCancel.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** The interaction type of a landing page, which downloads nothing. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final View expressView;
    private final AdSlot slot;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, final AdSlot slot, String kind) {
        this.slot = slot;
        this.interaction = kind.equals("interaction");
        expressView = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                float density = getResources().getDisplayMetrics().density;
                setMeasuredDimension(resolveSize((int) (slot.getExpressViewWidth() * density), widthMeasureSpec),
                        resolveSize((int) (slot.getExpressViewHeight() * density), heightMeasureSpec));
            }
        };
        expressView.setBackgroundColor(interaction ? 0xFF8E24AA : kind.equals("banner") ? 0xFFFB8C00 : 0xFF43A047);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void render() {
        listener.onRenderSuccess(expressView, slot.getExpressViewWidth(), slot.getExpressViewHeight());
        if (!interaction)
            listener.onAdShow(expressView, getInteractionType());
    }

    public void showInteractionExpressAd(Activity activity) {
        if (expressView.getParent() != null)
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(expressView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        listener.onAdShow(expressView, getInteractionType());
    }

    public void setDislikeCallback(final Activity activity, final TTAdDislike.DislikeInteractionCallback callback) {
        final String[] reasons = {"不感兴趣"};
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setItems(reasons, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onSelected(which, reasons[which]);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
