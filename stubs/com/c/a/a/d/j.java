package com.c.a.a.d;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's text object (sharing service: plain stand-in): a is the text.
 */
public class j implements h.MediaObject {
    public String a;

    @Override
    public void toBundle(Bundle extras) {
        extras.putString("text", a);
    }
}
