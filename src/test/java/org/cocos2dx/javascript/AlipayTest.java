/*
 * Checks how a payment result comes back to the script. The pay call runs on another thread and
 * posts exactly one script, either success or failure with its text, to the main looper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;

public class AlipayTest extends ShellTest {
    /**
     * Resets the stub status so that later tests start unpaid.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus(PayTask.UNPAID);
    }

    private static final String ORDER = "app_id=2021&biz_content=order";

    /** Waits for the answer that the pay thread posts back to the main looper. */
    private static String answer(int before) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds in all, and idles the main
        // looper each round so the posted answer runs.
        for (int i = 0; i < 500 && engine().size() == before; i++) {
            Thread.sleep(10);
            idle();
        }
        // Exactly one new script must have arrived.
        assertEquals(before + 1, engine().size());
        return lastEngine();
    }

    private static String pay(String status) throws InterruptedException {
        PayTask.setResultStatus(status);
        int before = engine().size();
        JniCall.alipay(ORDER);
        return answer(before);
    }

    @Test
    public void unpaidByDefaultAndPaidWhenAlipaySaysSo() throws InterruptedException {
        com.ralvotor.wechat.JniCall.alipay(ORDER);
        assertEquals("OSUtilsInst.onPayFail('用户取消[code:6001]')", answer(0));
        assertEquals("OSUtilsInst.onPaySuccess()", pay("9000"));
    }

    @Test
    public void everyOtherStatusFailsWithItsText() throws InterruptedException {
        // Each known status maps to its own text with its code; an unknown status and null get the
        // two generic texts.
        String[][] table = {
                {"8000", "正在处理中，支付结果未知[code:8000]"},
                {"4000", "订单支付失败[code:4000]"},
                {"5000", "重复请求[code:5000]"},
                {"6002", "网络连接出错[code:6002]"},
                {"6004", "支付结果未知[code:6004]"},
                {"1234", "其它支付错误"},
                {null, "支付失败"},
        };
        for (String[] row : table) {
            assertEquals("OSUtilsInst.onPayFail('" + row[1] + "')", pay(row[0]));
        }
    }
}
