package com.pay.wxapi;

import android.content.Context;

import com.pay.sdk.core.util.PayLog;

public class PayApiFactory
{
  public static PayApi createApi(Context context, String appId)
  {
    return createApi(context, appId, true);
  }

  /**
   * The two-argument overload passes checkSignature as true. The appId is written to the log.
   */
  public static PayApi createApi(Context context, String appId, boolean checkSignature)
  {
    PayLog.info("MicroMsg.PaySdk.WXFactory", "createWXAPI, appId = " + appId + ", checkSignature = " + checkSignature);
    return new PayApiImpl(context, appId, checkSignature);
  }
}
