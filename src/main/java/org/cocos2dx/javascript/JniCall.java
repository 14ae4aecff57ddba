/*
 * Exposes static entry points that take plain strings and ints and forward them to
 * AppActivity.getInstance(), its AdMgr, AppHelp and WechatHelp. Results are either returned
 * directly or, for reqDeviceInfo and getAndroidVerNum, sent back as a call on OSUtilsInst through
 * AppActivity.callJsFun.
 */
package org.cocos2dx.javascript;

public class JniCall {

    /**
     * Same escaping as in AdCallBack: backslashes, both quote kinds, control characters and
     * U+2028/U+2029 are escaped so the result fits inside a single-quoted script literal.
     */
    private static String js(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length() + 16);
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void exit(){
        AppActivity.getInstance().finish();
    }

    public static String getChannelCode(){
        return AppActivity.getInstance().getChannelCode();
    }

    public static String getVersionCode(){
        return AppHelp.getVersionCode();
    }

    public static String getPackageInfo(){
        return AppActivity.getInstance().getPackageInfo();
    }

    public static void reqDeviceInfo(){
        String retStr = AppHelp.getDeviceInfo();
        // Escaping matters here because the JSON is full of double quotes: in {"k":"v"} each quote
        // is sent with a backslash before it, the script parser removes those backslashes again,
        // and the callee receives the original JSON text.
        AppActivity.callJsFun("OSUtilsInst.rspDeviceInfo('" + js(retStr) + "')");
    }

    public static void getAndroidVerNum(){
        String retStr = AppHelp.getAndroidVerNum();
        // Not escaped; the value is only the decimal API level from AppHelp.
        AppActivity.callJsFun("OSUtilsInst.rspAndroidVerNum('"+ retStr + "')");
    }

    /**
     * Dispatches on the exact ad kind string; an unknown kind does nothing and a null kind throws.
     * Only some kinds use the position values: video takes x, native and nativediamond take y, and
     * the two button variants take x, y and height.
     */
    public static void showAd(final String strAd,final int type,final int x,final int y,final int height){
        AdMgr adMgr = AppActivity.getInstance().getAdMgr();
        if(strAd.equals("video")){
            adMgr.showVideo(type,x);
        }
        else if(strAd.equals("insert")){
            adMgr.showInsert(type);
        }
        else if(strAd.equals("banner")){
            adMgr.showBanner(type);
        }
        else if(strAd.equals("full")){
            adMgr.showFull(type);
        }
        else if(strAd.equals("native")){
            adMgr.showNative(type,y);
        }
        else if(strAd.equals("nativebtn")){
            adMgr.showBtnNative(type,x,y,height);
        }
        else if(strAd.equals("nativediamond")){
            adMgr.showDiamondNative(type,y);
        }
        else if(strAd.equals("nativebtndiamond")){
            adMgr.showBtnDiamondNative(type,x,y,height);
        }
    }

    /**
     * Uses the same kind strings as showAd, but only type is passed on; unknown kinds are ignored.
     */
    public static void loadAd(String strAd,int type){
        AdMgr adMgr = AppActivity.getInstance().getAdMgr();
        if(strAd.equals("video")){
            adMgr.loadVideo(type);
        }
        else if(strAd.equals("insert")){
            adMgr.loadInsert(type);
        }
        else if(strAd.equals("banner")){
            adMgr.loadBanner(type);
        }
        else if(strAd.equals("full")){
            adMgr.loadFull(type);
        }
        else if(strAd.equals("native")){
            adMgr.loadNative(type);
        }
        else if(strAd.equals("nativebtn")){
            adMgr.loadBtnNative(type);
        }
        else if(strAd.equals("nativediamond")){
            adMgr.loadDiamondNative(type);
        }
        else if(strAd.equals("nativebtndiamond")){
            adMgr.loadBtnDiamondNative(type);
        }

    }

    public static void setUserId(String userId)
    {
        AppActivity.getInstance().setUserId(userId);
    }

    // 唤醒微信
    public static void reqWeChatLogin(){
        WechatHelp.reqWeChatLogin();
    }

    public static void reqWeChatPay(String order_info){
        WechatHelp.reqPay(order_info);
    }

    public static void setWxOpenId(String openId){
        WechatHelp.setWxOpenId(openId);
    }

    public static void openQQService(String qq){
        WechatHelp.openQQService(qq);
    }

    public static void setEffectPoint(String key,String value)
    {
        AppActivity.getInstance().setEffectPoint(key,value);
    }

    public static void showDialog(final String msg,final String title)
    {
        AppActivity.getInstance().showDialog(msg,title);
    }

    public static void setClipboard(final String text)
    {
        AppHelp.setClipboard(text);
    }

    public static void requestPermissions(final String permission)
    {
        // The boolean from AppHelp, which says whether a request was issued, is dropped.
        AppHelp.requestPermissions(permission);
    }

    public static void reqFetchImg(){
        AppActivity.getInstance().fetchHeadImg();
    }

    public static void shareImage(String imageDataStr, int flag, int width, int height){
        // The string becomes bytes in the platform default charset, and WechatHelp receives the
        // arguments in a different order: width, height, then flag.
        WechatHelp.shareImage(imageDataStr.getBytes(), width,height,flag);
    }

    public static void shareText(String imageDataStr, int flag){
        WechatHelp.shareText(imageDataStr, flag);
    }

    public static void shareWebPage(String title,String webpageUrl,String desc,int flag)
    {
        // WechatHelp receives desc before webpageUrl, the reverse of this method's own parameter
        // order.
        WechatHelp.shareWebPage(title,desc,webpageUrl,flag);
    }

    public static String getBindData()
    {
        return AppActivity.getInstance().getBindData();
    }

    public static void alipay(String order_info)
    {
        AppHelp.alipay(order_info);
    }

}
