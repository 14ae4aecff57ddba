package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.res.Resource;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends ShellTest {
    private static final String CB = "OSUtilsAdCallBackInst.";

    /** The ad requests that reached the ad SDK, in order. */
    private static List<String> loads() {
        List<String> loads = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTAdNative")) {
            loads.add(item.msg);
        }
        return loads;
    }

    private static void assertEngineEndsWith(String... scripts) {
        List<String> all = engine();
        assertTrue(all.toString(), all.size() >= scripts.length);
        assertEquals(Arrays.asList(scripts), all.subList(all.size() - scripts.length, all.size()));
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void fullShownBeforeItsLoadShowsOnceCachedAndCloseLoadsTheNext() {
        JniCall.showAd("full", 101, 0, 0, 0);
        assertEquals(1, loads().size());
        assertTrue(engine().isEmpty());
        idle();
        assertEquals(Arrays.asList(CB + "onLoad('full')", CB + "onShow('full' ,0)", CB + "onClose('full')",
                CB + "onLoad('full')"), engine());
        assertEquals(2, loads().size());
        assertTrue(loads().get(1), loads().get(1).startsWith("full codeId=101 "));
    }

    @Test
    public void insertRendersShowsAndReloadsOnDismiss() {
        JniCall.loadAd("insert", 201);
        idle();
        assertEngineEndsWith(CB + "onLoad('insert')");
        JniCall.showAd("insert", 201, 0, 0, 0);
        assertEngineEndsWith(CB + "onShow('insert' ,0)");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(engine().contains(CB + "onClose('insert')"));
        assertEquals(Arrays.asList("interaction codeId=201 userID= rewardAmount=0 rewardName=",
                "interaction codeId=201 userID= rewardAmount=0 rewardName="), loads());
    }

    @Test
    public void videoCarriesAmountAndUserIdAndReportsTheReward() {
        JniCall.setUserId("u42");
        JniCall.showAd("video", 301, 5, 0, 0);
        idle();
        assertEquals("reward codeId=301 userID=u42 rewardAmount=5 rewardName=reward", loads().get(0));
        assertEngineEndsWith(CB + "onShow('video' ,0)", CB + "onVerify('301','true','5','reward')",
                CB + "onClose('video')", CB + "onLoad('video')");
    }

    @Test
    public void twinLoadAdShowsTheRewardedVideo() {
        com.ralvotor.wechat.JniCall.loadAd("video", 302);
        idle();
        assertTrue(engine().toString(), engine().contains(CB + "onShow('video' ,0)"));
    }

    @Test
    public void bannerIsAddedAtTheBottom() {
        JniCall.showAd("banner", 401, 0, 0, 0);
        idle();
        assertEquals(1, content().getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams()).gravity);
        assertEngineEndsWith(CB + "onLoad('banner')", CB + "onShow('banner' ,0)");
    }

    @Test
    public void nativeKindsPlaceTheirLayoutWithTheExpressView() {
        String[] kinds = {"native", "nativebtn", "nativediamond", "nativebtndiamond"};
        for (int i = 0; i < kinds.length; i++) {
            JniCall.showAd(kinds[i], 500 + i, 30, 120, 50);
            idle();
            View layout = content().getChildAt(i);
            assertEquals(Resource.express_container(), layout.getId());
            assertEquals(1, ((ViewGroup) layout).getChildCount());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            assertEquals(120, params.topMargin);
            boolean btn = kinds[i].contains("btn");
            assertEquals(btn ? 30 : 0, params.leftMargin);
            assertEquals(btn ? 50 : ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
            assertEngineEndsWith(CB + "onLoad('" + kinds[i] + "')", CB + "onShow('" + kinds[i] + "' ,0)");
        }
    }

    @Test
    public void dislikeClosesTheNativeAdOrReportsTheCancel() {
        JniCall.showAd("native", 601, 0, 10, 0);
        idle();
        View express = ((ViewGroup) content().getChildAt(0)).getChildAt(0);
        express.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, content().getChildCount());
        assertEngineEndsWith(CB + "onClose('native')");
        express.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEngineEndsWith(CB + "onClickCancel()");
    }

    @Test
    public void loadAdLoadsEveryKnownKindAndNothingElse() {
        String[] kinds = {"full", "insert", "video", "banner", "native", "nativebtn", "nativediamond", "nativebtndiamond"};
        for (int i = 0; i < kinds.length; i++) {
            JniCall.loadAd(kinds[i], 700 + i);
            assertEquals(kinds[i], i + 1, loads().size());
            assertTrue(loads().get(i), loads().get(i).contains("codeId=" + (700 + i) + " "));
        }
        JniCall.loadAd("splash", 799);
        JniCall.showAd("splash", 799, 0, 0, 0);
        idle();
        assertEquals(kinds.length, loads().size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reloadLoadsAnewOnlyAfterItWasAllowedAndClearFullLoadsOnShow() {
        AdMgr adMgr = activity.getAdMgr();
        adMgr.reloadFull();
        adMgr.reloadInsert();
        assertEquals(0, loads().size());
        adMgr.setCanReloadFull();
        adMgr.setCanReloadInsert();
        adMgr.reloadFull();
        adMgr.reloadInsert();
        adMgr.reloadFull();
        adMgr.reloadInsert();
        assertEquals(2, loads().size());

        adMgr.loadFull(801);
        idle();
        adMgr.clearFull();
        adMgr.showFull(802);
        assertEquals(4, loads().size());
        assertTrue(loads().get(3), loads().get(3).startsWith("full codeId=802 "));
        assertFalse(engine().contains(CB + "onShow('full' ,0)"));
        idle();
        assertTrue(engine().contains(CB + "onShow('full' ,0)"));
    }

    @Test
    public void callBackTextIsValidScript() {
        AdCallBack.onError("full", "boom");
        assertEquals(CB + "onError('full','boom')", lastEngine());
        AdCallBack.onVerify("301", "true", "5", "it's \"gold\"");
        assertEquals(CB + "onVerify('301','true','5','it\\'s \\\"gold\\\"')", lastEngine());
        AdCallBack.onDownloadFinished("insert", "line\nbreak");
        assertEquals(CB + "onDownloadFinished('insert','line\\u000abreak')", lastEngine());
        AdCallBack.onClicked("banner", 0);
        assertEquals(CB + "onClicked('banner' ,0)", lastEngine());
    }
}
