package com.c.a.a.d;

import android.os.Bundle;

import com.pay.sdk.core.model.BaseRequest;

/**
 * Stand-in for the WeChat OpenSDK's message models (sharing service: plain stand-in).
 */
public final class d {
    /** Message request: a is the transaction, b_3 the open id, c the message, d the scene (0 chat, 1 timeline). */
    public static class a_2 extends BaseRequest {
        public String a;
        public String b_3;
        public h c;
        public int d;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle extras) {
            extras.putString("transaction", a);
            extras.putString("openId", b_3);
            extras.putInt("scene", d);
            c.toBundle(extras);
        }
    }
}
