package com.pay.wxapi;

import com.pay.sdk.core.model.BaseRequest;

/**
 * Stand-in for the WeChat OpenSDK's event handler (sign-in and billing service: plain stand-in):
 * a(request) takes a request from WeChat, a(response) the answer to one of the app's requests.
 */
public interface PayEventHandler {
    void a(BaseRequest req);

    void a(com.c.a.a.b.b resp);
}
