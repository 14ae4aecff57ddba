/*
 * Builds PayApiImpl instances and logs the arguments first. The two-argument overload always
 * passes checkSignature as true.
 */
package com.pay.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.utils.Log;

public class PayApiFactory
{
  public static PayApi createApi(Context context, String appId)
  {
    return createApi(context, appId, true);
  }

  public static PayApi createApi(Context context, String appId, boolean checkSignature)
  {
    Log.i("MicroMsg.PaySdk.WXFactory", "createWXAPI, appId = " + appId + ", checkSignature = " + checkSignature);
    // Every call constructs a new instance, and nothing is cached here.
    return new PayApiImpl(context, appId, checkSignature);
  }
}
