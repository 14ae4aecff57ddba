package com.c.a.a.d;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeChat OpenSDK's image object (sharing service: plain stand-in): it keeps the
 * picture as PNG bytes, so the bitmap may be recycled afterwards.
 */
public class g implements h.MediaObject {
    private final byte[] imageData;

    public g(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        imageData = output.toByteArray();
    }

    @Override
    public void toBundle(Bundle extras) {
        extras.putByteArray("image", imageData);
    }
}
