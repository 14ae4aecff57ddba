package com.c.a.a.d;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's web page object (sharing service: plain stand-in): a is the url.
 */
public class k implements h.MediaObject {
    public String a;

    @Override
    public void toBundle(Bundle extras) {
        extras.putString("url", a);
    }
}
