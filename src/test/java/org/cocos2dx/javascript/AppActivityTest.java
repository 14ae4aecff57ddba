/*
 * Checks that starting the activity stores it as the instance and as the app helper's context, and
 * creates the WechatHelp instance and ad manager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AppActivityTest extends ShellTest {
    @Test
    public void startWiresTheHelpers() {
        assertSame(activity, AppActivity.getInstance());
        assertSame(activity, AppHelp.mAppContent);
        assertNotNull(WechatHelp.getInstance());
        assertNotNull(activity.getAdMgr());
    }
}
