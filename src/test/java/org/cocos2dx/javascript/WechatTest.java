package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.ralvotor.dbzlm.WechatManager;
import com.ralvotor.dbzlm.wxapi.WXEntryActivity;
import com.ralvotor.dbzlm.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WechatTest extends ShellTest {
    private static final String NOT_INSTALLED = "您还没有安装微信，请先安装微信客户端";
    private static final String NOT_SIGNED_IN = "只有微信登录用户，才能使用微信分享功能！";

    private void installWeChat(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The request that reached WeChat, or null. */
    private Bundle sentToWeChat() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals("com.tencent.mm", intent.getPackage());
        return intent.getExtras();
    }

    private static Intent response(int type, int errCode, String errStr) {
        return new Intent().putExtra("respType", type).putExtra("errCode", errCode).putExtra("errStr", errStr);
    }

    private static void answerEntry(Intent response) {
        Robolectric.buildActivity(WXEntryActivity.class, response).create();
    }

    private static void answerPay(int errCode) {
        Robolectric.buildActivity(WXPayEntryActivity.class, response(5, errCode, null)).create();
    }

    @Test
    public void signInRequestsACodeAndReportsTheAnswer() {
        installWeChat(570425345);
        JniCall.reqWeChatLogin();
        Bundle req = sentToWeChat();
        assertEquals(1, req.getInt("type"));
        assertEquals("snsapi_userinfo", req.getString("scope"));
        assertEquals("get_wechat_code", req.getString("state"));

        answerEntry(response(1, 0, null).putExtra("code", "c0de").putExtra("state", "get_wechat_code"));
        assertEquals("WechatLoginMgrInst.onAuthSucc('c0de')", lastEngine());
        answerEntry(response(1, -2, "user's cancel"));
        assertEquals("WechatLoginMgrInst.onAuthFail('user\\'s cancel')", lastEngine());
        answerEntry(response(1, -4, "denied"));
        assertEquals("WechatLoginMgrInst.onAuthFail('denied')", lastEngine());
    }

    @Test
    public void signInWithoutWeChatShowsTheTipAndSendsNothing() {
        com.ralvotor.wechat.JniCall.reqWeChatLogin();
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat());
    }

    @Test
    public void sharesCarryTheirContentSceneAndOpenId() {
        installWeChat(570425345);
        JniCall.setWxOpenId("open-1");

        JniCall.shareText("hello", 0);
        Bundle req = sentToWeChat();
        assertEquals(2, req.getInt("type"));
        assertEquals("hello", req.getString("text"));
        assertEquals(0, req.getInt("scene"));
        assertEquals("open-1", req.getString("openId"));

        JniCall.shareWebPage("Title", "https://example.org/p", "Desc", 1);
        req = sentToWeChat();
        assertEquals("Title", req.getString("title"));
        assertEquals("Desc", req.getString("description"));
        assertEquals("https://example.org/p", req.getString("url"));
        assertEquals(1, req.getInt("scene"));
        assertNotNull(req.getByteArray("thumb"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JniCall.shareImage(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), 0, 300, 200);
        req = sentToWeChat();
        assertEquals(0, req.getInt("scene"));
        assertNotNull(req.getByteArray("image"));
        assertNotNull(req.getByteArray("thumb"));

        com.ralvotor.wechat.JniCall.shareWebPage("https://example.org/t", "Twin", "TwinDesc", 0);
        req = sentToWeChat();
        assertEquals("https://example.org/t", req.getString("url"));
        assertEquals("Twin", req.getString("title"));
        assertEquals("TwinDesc", req.getString("description"));

        answerEntry(response(2, 0, null));
        assertEquals("OSUtilsInst.onShareCallback('1')", lastEngine());
        answerEntry(response(2, -2, null));
        assertEquals("OSUtilsInst.onShareCallback('0')", lastEngine());
    }

    @Test
    public void shareWithoutOpenIdShowsTheTipAndSendsNothing() {
        installWeChat(570425345);
        JniCall.shareText("hello", 1);
        assertEquals(NOT_SIGNED_IN, ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat());
    }

    @Test
    public void wechatManagerTellsTheSignedOutSignsInAndShares() {
        installWeChat(570425345);
        WechatManager.shareText("hi", 0);
        assertEquals(NOT_SIGNED_IN, ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat());

        WechatManager.requestLogin();
        assertEquals("get_wechat_code", sentToWeChat().getString("state"));
        WechatManager.setOpenId("open-2");
        WechatManager.shareText("hi", 0);
        assertEquals("open-2", sentToWeChat().getString("openId"));
    }

    @Test
    public void payRequestCarriesTheOrderAndReportsTheAnswer() {
        installWeChat(570425345);
        JniCall.reqWeChatPay("{\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}");
        Bundle req = sentToWeChat();
        assertEquals(5, req.getInt("type"));
        assertEquals("wxa", req.getString("appid"));
        assertEquals("p1", req.getString("partnerid"));
        assertEquals("pp1", req.getString("prepayid"));
        assertEquals("n1", req.getString("noncestr"));
        assertEquals("1700000000", req.getString("timestamp"));
        assertEquals("Sign=WXPay", req.getString("package"));
        assertEquals("s1", req.getString("sign"));

        answerPay(0);
        assertEquals("OSUtilsInst.onPaySuccess()", lastEngine());
        answerPay(-2);
        assertEquals("OSUtilsInst.onPayFail('用户取消[code:-2]')", lastEngine());
        answerPay(-1);
        assertEquals("OSUtilsInst.onPayFail('错误[code:-1]')", lastEngine());
    }

    @Test
    public void payFailsOnEmptyOrBadOrderAndOldWeChat() {
        installWeChat(570425345);
        JniCall.reqWeChatPay("");
        assertEquals("OSUtilsInst.onPayFail('微信服务器异常')", lastEngine());
        JniCall.reqWeChatPay("not json");
        assertTrue(lastEngine(), lastEngine().startsWith("OSUtilsInst.onPayFail('异常："));
        assertNull(sentToWeChat());

        installWeChat(570425344);
        int sent = engine().size();
        JniCall.reqWeChatPay("{\"appid\":\"wxa\"}");
        assertEquals("您的微信版本太低不能支付，请升级微信后再试!", ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat());
        assertEquals(sent, engine().size());
    }

    @Test
    public void openWXAppStartsWeChatsLaunchIntent() {
        installWeChat(570425345);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        WechatHelp.openWXApp();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
