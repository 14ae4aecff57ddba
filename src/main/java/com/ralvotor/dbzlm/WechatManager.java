/*
 * Connects the game's script side to the WeChat SDK through one instance that is built when the
 * class loads. Static entry points for sharing, login, payment and opening URLs each forward to a
 * private method on that instance. The constructor runs init, which builds the PayApi from the app
 * id resource and registers it; requestPayment runs init again if that did not complete. Sharing
 * needs an openId stored earlier through setOpenId; otherwise a toast is shown and nothing is
 * sent. Login and share results arrive later in the wxapi callback activities, and onPaySuccess
 * and onPayFailed report payment outcomes to the script through AppActivity.callJsFun.
 */
package com.ralvotor.dbzlm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.pay.wxapi.PayApi;
import com.pay.wxapi.PayApiFactory;
import com.ralvotor.wechat.BitmapUtil;
import com.ralvotor.wechat.ResourceIds;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.res.Resource;

@SuppressWarnings({"deprecation", "unused"})
public class WechatManager
{
    // ----------------------------------------------------- 单例
    private static WechatManager instance = new WechatManager();

    // ----------------------------------------------------- 定义成员变量
    private String openId = ""; // 微信用戶id

    // Assigned only by init. Every SDK call in this class goes through it.
    private PayApi api;
    // Field initializers run before the constructor body, so this is already set when the
    // constructor calls init.
    private AppActivity activity = AppActivity.getInstance();

    private WechatManager() {
        init();
    }

    // Stores the id that the share methods check; passing an empty string turns sharing off again.
    static public void setOpenId(String openId) {
        instance.storeOpenId(openId);
    }

    // 发送文本消息
    // @param description 分享的消息内容
    // @param scene 0:分享到聊天  1：分享到朋友圈
    static public void shareText(String description, int scene) {
        instance.sendText(description, scene);
    }

    // 发送网页消息
    // @param title 显示的标题
    // @param description 描述
    // @param url 网页地址
    // @param scene 0:分享到聊天  1：分享到朋友圈
    static public void shareWebpage(String title, String description, String url, int scene) {
        instance.sendWebpage(title, description, url, scene);
    }

    // 发送图片消息
    // @param pic 图片二进制数据
    // @param picLen 图片的长度
    // @param description 图片描述
    // @param scene 0:分享到聊天  1：分享到朋友圈
    static public void shareImage(byte[] pic, int picLen, int description, int scene) {
        instance.sendImage(pic, picLen, description, scene);
    }

    // Returns right away, with a toast, when WeChat is missing. The auth code arrives later in
    // WXEntryActivity rather than as a result here.
    static public void requestLogin() {
        try {
            if (!instance.isWechatInstalled()) {
                return;
            }
            Log.i("WechatLogin", "reqWeChatLogin()  !!!!");
            instance.sendAuthRequest();
        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
        }
    }

    // strPrepayment is the JSON prepay order; requestPayment reads its appid, partnerid, prepayid,
    // noncestr, timestamp, package and sign keys.
    static public void pay(String strPrepayment) {
        instance.requestPayment(strPrepayment);
    }

    // ------------------------------------------------- 接口实现-微信分享

    // 发送文本消息
    @SuppressWarnings("deprecation")
    private void sendText(String description, int scene) {
        try {
            if (openId.isEmpty()) {
                showToast("只有微信登录用户，才能使用微信分享功能！");
                return;
            }

            WXTextObject textObject = new WXTextObject();
            textObject.text = description;

            WXMediaMessage msg = new WXMediaMessage();
            msg.description = description;
            msg.mediaObject = textObject;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the type prefix plus the current milliseconds, for example
            // "text" followed by the millisecond digits.
            req.transaction = buildTransactionId("text");
            req.message = msg;
            // Only 0 selects a chat session; any other value, such as 2, is treated like 1 and
            // goes to the timeline.
            req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            req.openId = openId;

            // 发送请求
            api.sendRequest(req);
        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
        }
    }

    // 发送网页消息
    // @param title 显示的标题
    // @param description 描述
    // @param url 网页地址
    // @param scene 0:分享到聊天  1：分享到朋友圈
    @SuppressWarnings("deprecation")
    private void sendWebpage(String title, String description, String url, int scene) {
        try {
            if (openId.isEmpty()) {
                showToast("只有微信登录用户，才能使用微信分享功能！");
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            // The thumbnail comes from a bundled icon resource and is converted into PNG bytes for
            // thumbData.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), ResourceIds.getCloseIconId());
            msg.thumbData = BitmapUtil.compressToPng(bmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            req.openId = openId;

            // 发送请求
            api.sendRequest(req);
        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
        }
    }

    // 发送图片消息
    // @param picData 图片二进制数据
    // @param picLen 图片的长度
    // @param description 图片描述
    // @param scene 0:分享到聊天  1：分享到朋友圈
    @SuppressWarnings("deprecation")
    private void sendImage(byte[] picData, int picLen, int description, int scene) {
        try {
            if (openId.isEmpty()) {
                showToast("只有微信登录用户，才能使用微信分享功能！");
                return;
            }

            // Decodes the full picData array into the bitmap that the image object wraps.
            Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The 150x150 thumbnail has to be made before recycle, because a recycled bitmap can
            // no longer be read.
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
            msg.thumbData = BitmapUtil.compressToPng(bmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = msg;
            req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            req.openId = openId;

            // 发送请求
            api.sendRequest(req);

        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
        }
    }

    // Builds a fixed call string and has AppActivity evaluate it on the script side.
    public static void onPaySuccess() {
        String func_str = "OSUtilsInst.onPaySuccess()";
        Log.i("WechatPay", "paySucc:" + func_str);
        AppActivity.callJsFun(func_str);
    }

    public static void onPayFailed(String error) {
        // 转义反斜杠、引号和换行，避免拼接出的JS语句被破坏
        String escaped = String.valueOf(error).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        String func_str = "OSUtilsInst.onPayFail('" + escaped + "')";
        Log.i("WechatPay", "payFail:" + func_str);
        AppActivity.callJsFun(func_str);
    }

    // -------------------------------------------- 微信登录部分

    // 向微信发送授权请求
    @SuppressWarnings("deprecation")
    private void sendAuthRequest() {
        try {
            SendAuth.Req req = new SendAuth.Req();
            // The state value is checked in WXEntryActivity, which ignores auth responses that
            // carry any other state.
            req.scope = "snsapi_userinfo";
            req.state = "get_wechat_code";
            api.sendRequest(req);
            Log.i("WechatLogin", "wxapi.sendReq()!!!!");
        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
        }
    }

    public static void openUrl( String url ) {
        // url must not be null; an empty string is ignored.
        if( !url.isEmpty()) {
            instance.launchUrl(url);
        }
    }
    // ----------------------------------------------------------- 辅助方法

    // 检查微信是否已经安装
    private boolean isWechatInstalled() {
        try {
            // Any exception here, including a null api after a failed init, is logged and counts
            // as not installed.
            if (!api.isInstalled()) {
                showToast("您还没有安装微信，请先安装微信客户端");
                return false;
            }

            return true;
        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
            return false;
        }
    }

    // 保存OPENID
    private void storeOpenId(String openId) {
        this.openId = openId;
    }

    // Set only when init completes; requestPayment runs init again while it is false.
    private boolean mInitialezed = false;;

    // 检查微信版本是否支持支付
    private boolean isVersionSupported() {
        // Fewer supported API levels than the SDK's payment minimum blocks payment with a toast.
        if (api.getSupportedApiVersion() < Build.PAY_SUPPORTED_SDK_INT) {
            showToast("您的微信版本太低不能支付，请升级微信后再试!");
            return false;
        }

        return true;
    }

    private void requestPayment(String strPrepayment) {

        Log.i("WechatPay", "strPrepayment:" + strPrepayment);

        // Retries setup in case the constructor's init failed, before api is used below.
        if (!mInitialezed) {
            init();
        }

        if (!isVersionSupported()) {
            return;
        }

        try {
            String error = "";
            // An empty string skips parsing and is reported as a server error.
            if (!strPrepayment.isEmpty()) {
                Log.i("WechatPay", strPrepayment);
                // Malformed JSON throws and ends up in the catch block; a null result takes the
                // else branch.
                JSONObject jsonObj = JSONObject.parseObject(strPrepayment);
                if (jsonObj != null) {
                    PayReq req = new PayReq();
                    req.appId = jsonObj.getString("appid");
                    req.partnerId = jsonObj.getString("partnerid");
                    req.prepayId = jsonObj.getString("prepayid");
                    req.nonceStr = jsonObj.getString("noncestr");
                    req.timeStamp = jsonObj.getString("timestamp");
                    req.packageValue = jsonObj.getString("package");
                    req.sign = jsonObj.getString("sign");
                    req.extData = "app data";

                    api.sendRequest(req);
                    // Returning here skips onPayFailed; the outcome is reported later by the
                    // payment callback.
                    return;
                } else {
                    error = "返回错误" + strPrepayment;
                    Log.i("WechatPay", error);
                    // The logged text and the text passed to onPayFailed differ; only this second
                    // text reaches the script.
                    error = "生成预定单出错:" + strPrepayment;
                }
            } else {
                error = "微信服务器异常";
                Log.i("WechatPay", "服务器请求错误");
            }

            onPayFailed(error);

        } catch (Exception ex) {
            Log.i("WechatPay", "异常：" + ex.getMessage());
            String error = "异常：" + ex.getMessage();
            onPayFailed(error);
        }

    }

    // Holds the most recent toast text, shared by all callers.
    static String toastMessage = "";

    // -------------------------------------------- 辅助方法
    private void showToast(final String message) {
        toastMessage = message;
        // Posting to the UI thread lets showToast be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String buildTransactionId(final String type) {
        // A null type gives just the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // -------------------------------------------- 对外部开放的方法

    public void init() {
        // Reads the app id from a string resource, builds the PayApi with true as the third
        // argument and registers the id. mInitialezed becomes true only if all three steps
        // succeed, and any failure is only logged.
        try {
            String appId = activity.getString(Resource.GetWXAppID());
            api = PayApiFactory.createApi(activity, appId, true);
            api.registerApp(appId);
            mInitialezed = true;
        } catch (Exception ex) {
            Log.i("WechatLogin", ex.getMessage());
        }
    }

    public void launchUrl(String url) {
        try {
            // Hands the URL to whichever app handles ACTION_VIEW for it; any exception, such as no
            // handler, is caught.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch (Exception e) {

        }
    }
}
