package com.pay.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pay.sdk.core.model.BaseRequest;
import com.pay.sdk.core.util.PayLog;
import com.pay.util.BundleUtil;

/**
 * Stand-in for the WeChat OpenSDK and the WeChat app (sign-in, sharing and billing service: plain
 * stand-in). Requests go to the WeChat package as an intent with action REQUEST_ACTION whose
 * extras hold "type", "appId" and the request's own fields. WeChat answers by starting the app's
 * entry activity with the response extras "respType", "errCode", "errStr" and, for sign-in, "code"
 * and "state".
 */
public class PayApiImpl implements PayApi {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String REQUEST_ACTION = "com.pay.wxapi.REQUEST";

    private final Context context;
    private String appId;

    public PayApiImpl(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean handleIntent(Intent intent, PayEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        int type = BundleUtil.getIntExtra(extras, "respType");
        if (type < 0)
            return false;
        com.c.a.a.b.b resp;
        if (type == 1) {
            com.c.a.a.d.c.b auth = new com.c.a.a.d.c.b();
            auth.e = BundleUtil.getStringExtra(extras, "code");
            auth.f = BundleUtil.getStringExtra(extras, "state");
            resp = auth;
        } else {
            resp = new com.c.a.a.b.b(type);
        }
        resp.a = BundleUtil.getIntExtra(extras, "errCode");
        resp.b_3 = BundleUtil.getStringExtra(extras, "errStr");
        handler.a(resp);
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
        return getSupportedApiVersion() >= 570425345;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendRequest(BaseRequest request) {
        if (!isInstalled())
            return false;
        Bundle extras = new Bundle();
        extras.putInt("type", request.getType());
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
            PayLog.error("MicroMsg.PaySdk", "start WeChat failed: " + e.getMessage());
            return false;
        }
    }
}
