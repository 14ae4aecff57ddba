package com.c.a.a.d;

import android.os.Bundle;

import com.pay.sdk.core.model.BaseRequest;

/**
 * Stand-in for the WeChat OpenSDK's sign-in models (sign-in service: plain stand-in).
 */
public final class c {
    /** Sign-in request: c is the scope, d the state. */
    public static class a_2 extends BaseRequest {
        public String c;
        public String d;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void toBundle(Bundle extras) {
            extras.putString("scope", c);
            extras.putString("state", d);
        }
    }

    /** Sign-in response: e is the code, f the state. */
    public static class b extends com.c.a.a.b.b {
        public String e;
        public String f;

        public b() {
            super(1);
        }
    }
}
