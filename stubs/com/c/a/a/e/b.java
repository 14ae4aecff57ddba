package com.c.a.a.e;

import android.os.Bundle;

import com.pay.sdk.core.model.BaseRequest;

/**
 * Stand-in for the WeChat OpenSDK's pay request (billing service: plain stand-in): c_3 app id,
 * d partner id, e prepay id, f nonce, g timestamp, h package, i sign, j extra data.
 */
public class b extends BaseRequest {
    public String c_3;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void toBundle(Bundle extras) {
        extras.putString("appid", c_3);
        extras.putString("partnerid", d);
        extras.putString("prepayid", e);
        extras.putString("noncestr", f);
        extras.putString("timestamp", g);
        extras.putString("package", h);
        extras.putString("sign", i);
        extras.putString("extData", j);
    }
}
