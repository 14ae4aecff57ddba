/*
 * Encodes a Bitmap as PNG bytes in memory and can recycle the source once it is encoded.
 */
package com.ralvotor.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    public static byte[] compressToPng(Bitmap source, boolean recycledLatterBitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality argument of 100.
        source.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycledLatterBitmap) {
            // Recycling happens only after compress has read the pixels, so with the flag set the
            // caller must not touch the bitmap again.
            source.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
