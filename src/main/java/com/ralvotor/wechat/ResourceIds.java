/*
 * Exposes two generated resource ids, one string and one mipmap, through static getters.
 */
package com.ralvotor.wechat;

public final class ResourceIds {
    public static int getWillPlayStringId() {

        return R.string.tt_will_play;
    }

    public static int getCloseIconId() {
        return R.mipmap.close;
    }
}
