package com.pay.sdk.core.model;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK's base request (sign-in and billing service: plain stand-in).
 */
public abstract class BaseRequest {
    /** The command type: 1 sign-in, 2 message, 5 pay. */
    public abstract int getType();

    /** Writes the request's fields into the extras of the intent that goes to WeChat. */
    public abstract void toBundle(Bundle extras);
}
