package com.pay.wxapi;

import android.content.Intent;

/**
 * Payment API contract; PayApiFactory hands out PayApiImpl instances of it.
 */
public abstract interface PayApi
{
  public abstract boolean handleIntent(Intent intent, PayEventHandler handler);

  public abstract boolean isInstalled();

  public abstract int getSupportedApiVersion();

  public abstract boolean isPaySupported();

  public abstract boolean registerApp(String appId);

  public abstract boolean sendRequest(com.pay.sdk.core.model.BaseRequest request);

  public abstract boolean openWXApp();

}
