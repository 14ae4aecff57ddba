/*
 * Forwards ad lifecycle events to script code: each public method builds a call on the
 * OSUtilsAdCallBackInst object as source text and hands it to AppActivity.callJsFun. String
 * arguments pass through js() first so they can sit inside single-quoted literals, while int
 * arguments are written unquoted as numbers.
 */
package org.cocos2dx.javascript;

public class AdCallBack {

    private static String js(String s) {
        String v = String.valueOf(s);
        // The 16 extra characters of capacity leave room for a few escapes before the builder has
        // to grow.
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

    public static void onInstalled(String msg, String extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onInstalled('" + js(msg) + "','" + js(extra) + "')");
    }
    public static void onLoad(String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onLoad('" + js(msg) + "')");
    }

    public static void onError(String msg, String extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onError('" + js(msg) + "','" + js(extra) + "')");
    }

    /**
     * The int goes in unescaped and unquoted, so the generated call reads like onShow('x' ,3).
     */
    public static void onShow(String msg, int extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onShow('" + js(msg) + "' ," + extra + ")");
    }

    public static void onClicked(String msg, int extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onClicked('" + js(msg) + "' ," + extra + ")");
    }

    public static void onClickCancel(){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onClickCancel()");
    }

    public static void onClose(String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onClose('" + js(msg) + "')");
    }

    public static void onDownload(String msg, String extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onDownload('" + js(msg) + "','" + js(extra) + "')");
    }

    /**
     * All four values, including the verify flag and the reward count, reach the script side as
     * quoted strings rather than as booleans or numbers.
     */
    public static void onVerify(String adId, String isVerify, String rewardCnt, String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onVerify('" + js(adId) + "','" + js(isVerify) + "','" + js(rewardCnt) +"','" + js(msg) + "')");
    }

    public static void onTimeout(String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onTimeout('" + js(msg) + "')");
    }
    public static void onSkip(String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onSkip('" + js(msg) + "')");
    }
    public static void onDownloadPaused(String msg, String extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onDownloadPaused('" + js(msg) + "','" + js(extra) + "')");
    }
    public static void onDownloadFailed(String msg, String extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onDownloadFailed('" + js(msg) + "','" + js(extra) + "')");
    }
    public static void onDownloadFinished(String msg, String extra){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onDownloadFinished('" + js(msg) + "','" + js(extra) + "')");
    }

    public static void onAdReq(String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onAdReq('" + js(msg) + "')");
    }

    public static void onTimeOver(String msg){
        AppActivity.callJsFun("OSUtilsAdCallBackInst.onTimeOver('" + js(msg) + "')");
    }


}
