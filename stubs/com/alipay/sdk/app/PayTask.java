package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pay task (billing service: plain stand-in). No payment is made:
 * every order answers unpaid ("6001", user cancelled) unless a test's own call to setResultStatus
 * chooses another status; null leaves resultStatus out of the answer.
 */
public class PayTask {
    public static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (resultStatus != null)
            result.put("resultStatus", resultStatus);
        return result;
    }
}
