package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK (a device's identifier service: plain stand-in): it answers the
 * listener at once with the ids of IdSupplier and returns 0, the SDK's success code.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier(context));
        return 0;
    }
}
