/*
 * Obtains the device's advertising identifiers (OAID, VAID, AAID) through the MIIT
 * device-identifier SDK and publishes them as static fields on AppHelp. getDeviceIds starts SDK
 * initialisation with this object as the listener. The SDK then reports the identifiers through
 * OnSupport, which logs them and stores them together with the support flag.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import org.cocos2dx.javascript.AppHelp;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";

    private int CallFromReflect(Context cxt) {
        Log.i(TAG, "CallFromReflect");
        return MdidSdkHelper.InitSdk(cxt, false, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns early and leaves every AppHelp field, including isSupportOaid,
        // at whatever value it already held.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        String strOaid = "strOaid:" + oaid;
        String strVaid = "strVaid:" + vaid;
        String strAaid = "strAaid:" + aaid;

        String idstr = strOaid + " " + strVaid + " " + strAaid;
        Log.i(TAG, idstr);

        AppHelp.isSupportOaid = isSupport;
        AppHelp.strOaid = oaid;
        AppHelp.strVaid = vaid;
        AppHelp.strAaid = aaid;
    }

    public void getDeviceIds(Context cxt) {
        // The result code is only logged. The identifiers themselves arrive through OnSupport, not
        // through this return value.
        final int re1 = CallFromReflect(cxt.getApplicationContext());
        Log.i(TAG, "return value: " + String.valueOf(re1));
    }
}
