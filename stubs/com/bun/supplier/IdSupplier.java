package com.bun.supplier;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK's id supplier (a device's identifier service: plain stand-in):
 * each id is a name-based UUID of its kind and the device's ANDROID_ID, so it stays the same on
 * one device.
 */
public class IdSupplier {
    private final String androidId;

    public IdSupplier(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String id(String kind) {
        return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes()).toString();
    }

    public String getOAID() {
        return id("oaid");
    }

    public String getVAID() {
        return id("vaid");
    }

    public String getAAID() {
        return id("aaid");
    }
}
