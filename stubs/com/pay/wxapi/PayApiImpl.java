/*
 * Answers the OpenSDK calls itself: the WeChat package's version code gives the installed and
 * supported checks, and handleIntent turns a response bundle into a typed response by its command
 * type.
 */
package com.pay.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pay.util.BundleUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.Log;

/**
 * Stand-in for the WeChat app and the OpenSDK's link to it (sign-in, sharing and billing service:
 * plain stand-in). Requests go to the WeChat package as an intent with action REQUEST_ACTION whose
 * extras hold "appId" and the bundle the OpenSDK writes of the request. WeChat answers by starting
 * the app's entry activity with the bundle the OpenSDK writes of a response as extras.
 */
public class PayApiImpl implements PayApi {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String REQUEST_ACTION = "com.pay.wxapi.REQUEST";

    private final Context context;
    private String appId;

    /**
     * The stub ignores checkSignature, whereas the OpenSDK, when it is true, checks WeChat's
     * package signature before it talks to WeChat.
     */
    public PayApiImpl(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        BaseResp resp;
        switch (BundleUtil.getIntExtra(extras, "_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp(extras);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp(extras);
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp(extras);
                break;
            default:
                return false;
        }
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isInstalled() {
        return weChatInfo() != null;
    }

    @Override
    public int getSupportedApiVersion() {
        PackageInfo info = weChatInfo();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo weChatInfo() {
        try {
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isPaySupported() {
        return getSupportedApiVersion() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendRequest(BaseReq request) {
        if (!isInstalled())
            return false;
        Bundle extras = new Bundle();
        extras.putString("appId", appId);
        request.toBundle(extras);
        return start(new Intent(REQUEST_ACTION).setPackage(WECHAT_PACKAGE).putExtras(extras));
    }

    @Override
    public boolean openWXApp() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        return launch != null && start(launch);
    }

    private boolean start(Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            Log.e("MicroMsg.PaySdk", "start WeChat failed: " + e.getMessage());
            return false;
        }
    }
}
