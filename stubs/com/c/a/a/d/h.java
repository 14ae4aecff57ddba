package com.c.a.a.d;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's media message (sharing service: plain stand-in): b_3 is the
 * title, c the description, d the thumbnail bytes, e the media object.
 */
public class h {
    /** A text, image or web page carried by a message. */
    public interface MediaObject {
        void toBundle(Bundle extras);
    }

    public String b_3;
    public String c;
    public byte[] d;
    public MediaObject e;

    public h() {
    }

    public h(MediaObject media) {
        this.e = media;
    }

    void toBundle(Bundle extras) {
        extras.putString("title", b_3);
        extras.putString("description", c);
        extras.putByteArray("thumb", d);
        if (e != null)
            e.toBundle(extras);
    }
}
