/*
 * Declares a payment client contract: sending an Intent to an IWXAPIEventHandler, registering an
 * app id, sending a BaseReq, opening the app, and status queries that return booleans or a version
 * int.
 */
package com.pay.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract interface PayApi
{
  public abstract boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

  public abstract boolean isInstalled();

  public abstract int getSupportedApiVersion();

  public abstract boolean isPaySupported();

  public abstract boolean registerApp(String appId);

  public abstract boolean sendRequest(BaseReq request);

  public abstract boolean openWXApp();

}
