/*
 * Static entry points that pass each request on to WechatHelp, AppHelp or the AppActivity
 * instance, changing argument order where a target expects a different one. Two of them,
 * reqDeviceInfo and getAndroidVerNum, answer by running a JavaScript call through
 * AppActivity.callJsFun instead of returning a value. getVersionCode is the only method that
 * returns a result directly.
 */
package com.ralvotor.wechat;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHelp;
import org.cocos2dx.javascript.WechatHelp;

/**
 * JNI调用java函数接口
 *
 */
public class JniCall {

    public static  void  setWxOpenId(String text){
            WechatHelp.setWxOpenId(text);
    }

    public static  void  shareText(String text,int shareTo){

            WechatHelp.shareText(text,shareTo);
    }

    public static void shareImage(String params,int shareTo,int w,int h){

        // The string becomes bytes in the platform default charset, and shareTo moves from second
        // to last argument.
        WechatHelp.shareImage(params.getBytes(),w,h,shareTo);
    }

    public static void shareWebPage(String url,String title,String description,int shareTo){
        // url moves from the first argument to the third.
        WechatHelp.shareWebPage(title,description,url,shareTo);
    }

    public static void setClipboard(String text){
        AppHelp.setClipboard(text);
    }

    /**
     * JS 代码调用Android原生唤起支付宝APP
     */
    public static void alipay(String signedOrderString){
        AppHelp.alipay(signedOrderString);
    }


    /**
     * JS 代码调用Android原生获取微信授权
     */
    public static void reqWeChatLogin(){
        WechatHelp.reqWeChatLogin();
    }

    /**
     * JS 代码调用Android原生发起微信支付
     */
    public static void reqWeChatPay(String signedOrderString){
        WechatHelp.reqPay(signedOrderString);
    }

    public static void reqDeviceInfo(){
        // The device info JSON is inserted between single quotes as the argument of
        // OSUtilsInst.rspDeviceInfo in the script text.
        AppActivity.callJsFun("OSUtilsInst.rspDeviceInfo('" + AppHelp.getDeviceInfo() + "')");
    }

    public static void reqFetchImg(){
        AppActivity.getInstance().fetchHeadImg();
    }

    public static void showDialog(String title,String msg){
        // msg and title are passed in the reverse order of this method's parameters.
        AppActivity.getInstance().showDialog(msg,title);

    }

    public static void exit(){
        AppActivity.getInstance().finish();
    }

    public static void showAd(String adName,int type){

    }

    public static void loadAd(String adName,int type){
        // Only the name "video" does anything: it calls showVideo with type and 0. Other names are
        // ignored, and a null adName throws NullPointerException.
        if(adName.equals("video")){
            AppActivity.getInstance().getAdMgr().showVideo(type,0);
        }

    }

    public static   void  openQQService(String url){
        WechatHelp.openQQService(url);
    }

    public static  String getVersionCode(){
        return AppHelp.getVersionCode();
    }

    public static void  getAndroidVerNum(){


        // The answer is delivered as the argument of OSUtilsInst.rspAndroidVerNum, so this method
        // returns nothing.
        AppActivity.callJsFun("OSUtilsInst.rspAndroidVerNum('" + AppHelp.getAndroidVerNum() + "')");
    }


    public static void requestPermissions(String permission){
        AppHelp.requestPermissions(permission);
    }


}
