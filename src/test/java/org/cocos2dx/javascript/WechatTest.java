/*
 * Robolectric tests drive the WeChat calls of both JniCall bridges and of WechatManager. Each
 * request is rebuilt from the extras of the intent the OpenSDK starts toward com.tencent.mm.
 * WeChat's answer is faked by writing a response object into a bundle and creating WXEntryActivity
 * or WXPayEntryActivity with it. The script then sent to the engine is compared with the expected
 * one. WeChat must be installed with a suitable versionCode first; without it, or without an open
 * id for shares, a toast is shown and no intent is sent.
 */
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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WechatTest extends ShellTest {
    /**
     * Toast texts are compared exactly, so these must match the shell's wording character for
     * character.
     */
    private static final String NOT_INSTALLED = "您还没有安装微信，请先安装微信客户端";
    private static final String NOT_SIGNED_IN = "只有微信登录用户，才能使用微信分享功能！";

    /**
     * Registers com.tencent.mm with the given versionCode. The pay tests show that 570425345 is
     * accepted and 570425344 is refused as too old.
     */
    private void installWeChat(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The request of this command type that reached WeChat, as the OpenSDK writes it, or null. */
    private Bundle sentToWeChat(int type) {
        // getNextStartedActivity consumes the intent it returns, so each call sees the next
        // request. Null means nothing was sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals("com.tencent.mm", intent.getPackage());
        // The default of -1 makes a missing command type fail this check.
        assertEquals(type, intent.getIntExtra("_wxapi_command_type", -1));
        return intent.getExtras();
    }

    private SendMessageToWX.Req sentMessage() {
        return new SendMessageToWX.Req(sentToWeChat(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX));
    }

    /** WeChat's answer, as the OpenSDK writes it. */
    private static Intent response(BaseResp resp, int errCode, String errStr) {
        // Sets the codes and writes the response the way the OpenSDK does, so the entry activities
        // can read it back from the intent extras.
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent().putExtras(extras);
    }

    private static void answerEntry(Intent response) {
        // Only create() is run. The assertions that follow expect the answer to be handled and
        // reported by then.
        Robolectric.buildActivity(WXEntryActivity.class, response).create();
    }

    private static void answerPay(int errCode) {
        Robolectric.buildActivity(WXPayEntryActivity.class, response(new PayResp(), errCode, null)).create();
    }

    @Test
    public void signInRequestsACodeAndReportsTheAnswer() {
        installWeChat(570425345);
        JniCall.reqWeChatLogin();
        // The auth request asks for snsapi_userinfo. Its state "get_wechat_code" is echoed back in
        // the successful answer.
        SendAuth.Req req = new SendAuth.Req(sentToWeChat(ConstantsAPI.COMMAND_SENDAUTH));
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("get_wechat_code", req.state);

        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "c0de";
        signedIn.state = "get_wechat_code";
        answerEntry(response(signedIn, 0, null));
        assertEquals("WechatLoginMgrInst.onAuthSucc('c0de')", lastEngine());
        answerEntry(response(new SendAuth.Resp(), -2, "user's cancel"));
        // The apostrophe arrives escaped as \' so that it does not close the script's quoted
        // string. Codes -2 and -4 both end in onAuthFail, carrying errStr.
        assertEquals("WechatLoginMgrInst.onAuthFail('user\\'s cancel')", lastEngine());
        answerEntry(response(new SendAuth.Resp(), -4, "denied"));
        assertEquals("WechatLoginMgrInst.onAuthFail('denied')", lastEngine());
    }

    @Test
    public void signInWithoutWeChatShowsTheTipAndSendsNothing() {
        // This is the other bridge, with WeChat not installed: the call only shows the
        // not-installed toast.
        com.ralvotor.wechat.JniCall.reqWeChatLogin();
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat(ConstantsAPI.COMMAND_SENDAUTH));
    }

    @Test
    public void sharesCarryTheirContentSceneAndOpenId() {
        installWeChat(570425345);
        // The open id set here must ride on every share request sent afterwards.
        JniCall.setWxOpenId("open-1");

        JniCall.shareText("hello", 0);
        SendMessageToWX.Req req = sentMessage();
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        assertEquals(0, req.scene);
        assertEquals("open-1", req.openId);

        // A web page share must carry a thumbnail even though no image is passed.
        JniCall.shareWebPage("Title", "https://example.org/p", "Desc", 1);
        req = sentMessage();
        assertEquals("Title", req.message.title);
        assertEquals("Desc", req.message.description);
        assertEquals("https://example.org/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(1, req.scene);
        assertNotNull(req.message.thumbData);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An image share takes a Base64 PNG plus its width and height. The request must carry both
        // the image data and a thumbnail.
        JniCall.shareImage(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), 0, 300, 200);
        req = sentMessage();
        assertEquals(0, req.scene);
        assertNotNull(((WXImageObject) req.message.mediaObject).imageData);
        assertNotNull(req.message.thumbData);

        // The com.ralvotor.wechat bridge takes (url, title, description, scene), unlike this
        // bridge's (title, url, description, scene).
        com.ralvotor.wechat.JniCall.shareWebPage("https://example.org/t", "Twin", "TwinDesc", 0);
        req = sentMessage();
        assertEquals("https://example.org/t", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Twin", req.message.title);
        assertEquals("TwinDesc", req.message.description);

        // errCode 0 is reported as '1' and -2 as '0'.
        answerEntry(response(new SendMessageToWX.Resp(), 0, null));
        assertEquals("OSUtilsInst.onShareCallback('1')", lastEngine());
        answerEntry(response(new SendMessageToWX.Resp(), -2, null));
        assertEquals("OSUtilsInst.onShareCallback('0')", lastEngine());
    }

    @Test
    public void shareWithoutOpenIdShowsTheTipAndSendsNothing() {
        installWeChat(570425345);
        // WeChat is installed but no open id was set, so the share is refused with a toast.
        JniCall.shareText("hello", 1);
        assertEquals(NOT_SIGNED_IN, ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX));
    }

    @Test
    public void wechatManagerTellsTheSignedOutSignsInAndShares() {
        installWeChat(570425345);
        // Shares through WechatManager also need an open id. Sign-in does not, and setOpenId then
        // makes the share go through.
        WechatManager.shareText("hi", 0);
        assertEquals(NOT_SIGNED_IN, ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX));

        WechatManager.requestLogin();
        assertEquals("get_wechat_code", new SendAuth.Req(sentToWeChat(ConstantsAPI.COMMAND_SENDAUTH)).state);
        WechatManager.setOpenId("open-2");
        WechatManager.shareText("hi", 0);
        assertEquals("open-2", sentMessage().openId);
    }

    @Test
    public void payRequestCarriesTheOrderAndReportsTheAnswer() {
        installWeChat(570425345);
        // The JSON keys map to PayReq fields; note that "package" lands in packageValue.
        JniCall.reqWeChatPay("{\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}");
        PayReq req = new PayReq();
        req.fromBundle(sentToWeChat(ConstantsAPI.COMMAND_PAY_BY_WX));
        assertEquals("wxa", req.appId);
        assertEquals("p1", req.partnerId);
        assertEquals("pp1", req.prepayId);
        assertEquals("n1", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s1", req.sign);

        // 0 reports onPaySuccess. -2 and -1 report onPayFail with a message that ends in the code.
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
        // An empty order gives a fixed failure message, and a parse failure gives a message that
        // starts with the same prefix. Neither one sends a pay request.
        JniCall.reqWeChatPay("");
        assertEquals("OSUtilsInst.onPayFail('微信服务器异常')", lastEngine());
        JniCall.reqWeChatPay("not json");
        assertTrue(lastEngine(), lastEngine().startsWith("OSUtilsInst.onPayFail('异常："));
        assertNull(sentToWeChat(ConstantsAPI.COMMAND_PAY_BY_WX));

        // Version one below the accepted one: the call shows a toast only, sending neither a
        // script nor a request.
        installWeChat(570425344);
        int sent = engine().size();
        JniCall.reqWeChatPay("{\"appid\":\"wxa\"}");
        assertEquals("您的微信版本太低不能支付，请升级微信后再试!", ShadowToast.getTextOfLatestToast());
        assertNull(sentToWeChat(ConstantsAPI.COMMAND_PAY_BY_WX));
        assertEquals(sent, engine().size());
    }

    @Test
    public void openWXAppStartsWeChatsLaunchIntent() {
        installWeChat(570425345);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Adds the launcher activity with a MAIN/LAUNCHER filter to the shadow package manager, so
        // a launch intent for com.tencent.mm can resolve to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        WechatHelp.openWXApp();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
