/*
 * Maps fixed method names to the integer resource identifiers generated in the R class of
 * com.ralvotor.wechat. Code in org.cocos2dx can then refer to strings, layouts, view ids and a
 * mipmap without importing that R class itself.
 */
package org.cocos2dx.res;

import com.ralvotor.wechat.R;

public final class Resource {
    /**
     * Each getter returns a compile-time resource id, not the value itself. Reading the text or
     * inflating the layout still needs a Context or a LayoutInflater.
     */
    public static int GetAppName() {
        return R.string.app_name;
    }
    public static int GetGameUrl() { return R.string.game_url; }
    /**
     * Refers to a mipmap drawable rather than a string, so it resolves through drawable APIs, not
     * getString.
     */
    public static int GetLogo144x144() { return R.mipmap.logo_144_144; }
    public static int GetGameType() {
        return R.string.game_type;
    }

    public static int GetWXAppID() {
        return R.string.wx_app_id;
    }

    public static int GetTTAppID() {
        return R.string.tt_app_id;
    }

    public static int GetWXSecret() {
        return R.string.wx_app_secret;
    }

    /**
     * Layout ids like this one are for inflation or setContentView. The R.id getters name views to
     * find inside an already inflated layout with findViewById.
     */
    public static int activity_splash() {
        return R.layout.activity_splash;
    }

    public static int app_bg() {
        return R.id.app_bg;
    }

    public static int imgRunLight() {
        return R.id.imgRunLight;
    }

    public static int labCountTime()
    {
        return R.id.labCountTime;
    }

    public static int splash_container()
    {
        return R.id.splash_container;
    }

    public static int ll_pop() {
        return R.id.ll_pop;
    }

    public static int buttonVideo() {
        return R.id.buttonVideo;
    }

    public static int pop_item() {
        return R.layout.pop_item;
    }

    public static int btnClose() {
        return R.id.btnClose;
    }

    public static int activity_native_express_diamond() {
        return R.layout.activity_native_express_diamond;
    }

    public static int activity_native_express_btn_diamond() {
        return R.layout.activity_native_express_btn_diamond;
    }

    public static int express_container() {
        return R.id.express_container;
    }

    public static int activity_native_express_btn() {
        return R.layout.activity_native_express_btn;
    }

    public static int activity_native_express() {
        return R.layout.activity_native_express;
    }

    public static int dlg_dislike_custom() {
        return R.layout.dlg_dislike_custom;
    }

    public static int lv_dislike_custom()
    {
        return R.id.lv_dislike_custom;
    }

    public static int icon_btn_camera() {
        return R.id.icon_btn_camera;
    }

    public static int icon_btn_cancel() {
        return R.id.icon_btn_cancel;
    }

    public static int labNum() {
        return R.id.labNum;
    }

    public static int img_light() {
        return R.id.img_light;
    }

    public static int icon_btn_select() {
        return R.id.icon_btn_select;
    }
}
