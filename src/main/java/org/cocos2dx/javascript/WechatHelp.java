/*
 * Connects the game's script layer to the WeChat SDK for login, sharing and payment, and reports
 * results back as JavaScript calls. Each constructor stores itself in the static m_Instance, and
 * the static entry points forward to that instance. setContext and regToWx must run before the
 * instance methods, because those methods use the activity and the API handle that regToWx
 * creates. Sharing goes ahead only after setWxOpenId has stored a non-empty openid. Payment parses
 * a JSON prepay string into a PayReq; results go to the script through callJsFun, with string
 * arguments escaped for a single-quoted literal.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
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

import org.cocos2dx.res.Resource;

public class WechatHelp {
	/**
	 * Sent as the state of every auth request that reqAuth builds.
	 */
	public static final String WX_REQ_STATE = "get_wechat_code";
    
	/**
	 * Holds the text of the most recent tip passed to showTip; it is package-visible and static,
	 * so it is shared by all instances.
	 */
	static String StrTipMsg = "";
    private PayApi m_WxAPI = null;

	private static final int THUMB_SIZE = 150;
	private static final String WX_Tag = "WechatLogin";
	/**
	 * Overwritten by every constructor, so the newest WechatHelp serves all static calls; it stays
	 * null until one is built, and the static methods dereference it.
	 */
	private static WechatHelp m_Instance;
	private AppActivity m_AppContent = null;
	/**
	 * An empty openid means no WeChat login has been recorded; all three share methods refuse to
	 * send in that state.
	 */
	private String m_strOpenid = "";
	private static final String TAG_PAY = "WechatPay";
	/**
	 * Set only after createApi and registerApp both finish without an exception; doPay reads it to
	 * register on demand.
	 */
	private boolean bRegWechat = false;

	public WechatHelp() {
		this.m_AppContent = null;
		this.m_WxAPI = null;
		this.m_strOpenid = "";
		this.bRegWechat = false;
		this.m_Instance = this;
	}

	public void setContext(AppActivity paramActivity) {
		this.m_AppContent = paramActivity;
	}

	public static WechatHelp getInstance() {
		return m_Instance;
	}

	/**
	 * Needs m_WxAPI from regToWx; doPay calls regToWx first when registration has not yet
	 * succeeded.
	 */
	private boolean isSupportPay() {
		// Any version below PAY_SUPPORTED_SDK_INT shows a tip and returns false, so doPay stops
		// before building a request.
		if (this.m_WxAPI.getSupportedApiVersion() < Build.PAY_SUPPORTED_SDK_INT) {
			showTip("您的微信版本太低不能支付，请升级微信后再试!");
			return false;
		}
		return true;
	}

	/**
	 * Returns false both when WeChat is missing, after showing a tip, and when the check throws,
	 * for example while m_WxAPI is still null; in that case the exception is only logged.
	 */
	private boolean isWXAppInstalled() {
		try {
			if (!this.m_WxAPI.isInstalled()) {
				showTip("您还没有安装微信，请先安装微信客户端");
				return false;
			}
			return true;
		} catch (Exception ex) {
			Log.i(WX_Tag, ex.getMessage());
		}
		return false;
	}

	private void setOpenId(String strOpenId) {
		this.m_strOpenid = strOpenId;
	}

	/**
	 * The toast is shown through runOnUiThread so it appears on the UI thread, each with its own text.
	 */
	private void showTip(final String strTip) {
		// The tip text is recorded on the caller's thread before the toast is posted.
		StrTipMsg = strTip;
		m_AppContent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Toast.makeText(m_AppContent, strTip, Toast.LENGTH_SHORT).show();
            }
        });
	}

	/**
	 * Reads the app id from the string resource that Resource.GetWXAppID names, creates the API
	 * handle and registers with that id. Any exception is logged and leaves bRegWechat false, so
	 * the next doPay call tries again.
	 */
	public void regToWx() {
		try {
			String app_id = this.m_AppContent.getString(Resource.GetWXAppID());
			this.m_WxAPI = PayApiFactory.createApi(this.m_AppContent, app_id,true);
			this.m_WxAPI.registerApp(app_id);
			bRegWechat = true;
		} catch (Exception ex) {
			Log.i(WX_Tag, ex.getMessage());
		}
	}
 
	private void reqAuth() {
		try {
			
			SendAuth.Req req = new SendAuth.Req();
			// Requests the user-info scope, which the login callbacks later answer through
			// wechatLoinSucc or wechatLoinFail.
			req.scope = "snsapi_userinfo";
			req.state = WX_REQ_STATE;
			this.m_WxAPI.sendRequest(req);
			Log.i(WX_Tag,"wxapi.sendReq()!!!!");
		} catch (Exception e) {
			Log.i(WX_Tag, e.getMessage());
		}
	}

	public static void openWXApp() {
		m_Instance.doOpenWXApp();
	}

	public static void openQQService(String paramString) {
		// An empty string returns without opening anything.
		if (paramString.isEmpty())
			return;
		m_Instance.doOpenQQService(paramString);
	}

	public static void reqWeChatLogin() {
		try {
			// Checking installation first means a missing WeChat yields only the tip and no auth
			// request; exceptions are logged rather than thrown.
			if (!m_Instance.isWXAppInstalled()) {
				return;
			}
			//login
			Log.i(WX_Tag, "reqWeChatLogin()  !!!!");
			m_Instance.reqAuth();
		} catch (Exception ex) {
			Log.i(WX_Tag, ex.getMessage());
		}
	}

	public static void setWxOpenId(String strOpenId) {
		m_Instance.setOpenId(strOpenId);
	}

	public void doOpenWXApp() {
		this.m_WxAPI.openWXApp();
	}

	public void doOpenQQService(String qq) {
		try {
			// The string is parsed as a URI and opened with an ACTION_VIEW intent; any failure,
			// such as no activity able to handle it, is ignored without logging.
			this.m_AppContent.startActivity(new Intent(
					"android.intent.action.VIEW", Uri.parse(qq)));
		} catch (Exception localException) {
		}
	}
 

	private String buildTransaction(final String type) {
		// Builds a transaction id from the type prefix followed by the current epoch milliseconds,
		// for example "img" at 123456 ms gives "img123456"; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
 
	public static void shareWebPage(String strTitle, String strDesc,
			String strURL, int nTimeLineOrWXFriends) {
		m_Instance.doShareWebPage(strTitle, strDesc, strURL,
				nTimeLineOrWXFriends);
	}

	private void doShareWebPage(String strTitle, String strDesc, String strURL,
			int nTimeLineOrWXFriends) {
		try {
			// Sharing needs the openid recorded after login; without it the user sees a tip and
			// nothing is sent.
			if (this.m_strOpenid.isEmpty()) {
				showTip("只有微信登录用户，才能使用微信分享功能！");
				return;
			}

			WXWebpageObject webpageObj = new WXWebpageObject();
			webpageObj.webpageUrl = strURL;
			WXMediaMessage msg = new WXMediaMessage(webpageObj);
			msg.title = strTitle;
			msg.description = strDesc;
			// The thumbnail is the app logo resource, compressed to PNG bytes by BitmapUtil.
			Bitmap bitmap = BitmapFactory.decodeResource(
					m_AppContent.getResources(),
					Resource.GetLogo144x144());
			msg.thumbData = BitmapUtil.compressToPng(bitmap, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// A value of 0 selects the chat session and any other value selects the timeline, for
			// example 1 posts to the timeline.
			req.scene = (nTimeLineOrWXFriends == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			req.openId = this.m_strOpenid;
			this.m_WxAPI.sendRequest(req);
		} catch (Exception ex) {
			Log.i(WX_Tag, ex.getMessage());
		}
	}

	public static void shareText(String text, int nTimeLineOrWXFriends) {
		m_Instance.doShareText(text, nTimeLineOrWXFriends);
	}

	private void doShareText(String text, int nTimeLineOrWXFriends) {
		try {
			if (this.m_strOpenid.isEmpty()) {
				showTip("只有微信登录用户，才能使用微信分享功能！");
				return;
			}

			WXTextObject textObj = new WXTextObject();
			textObj.text = text;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			// The same text serves as both the message body and its description.
			msg.description = text;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = (nTimeLineOrWXFriends == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			req.openId = this.m_strOpenid;

			this.m_WxAPI.sendRequest(req);
		} catch (Exception ex) {
			Log.i(WX_Tag, ex.getMessage());
		}
	}

	public static void shareImage(byte[] imgBase64, int nImgWidth, int nImgHeight,
			int nTimeLineOrWXFriends) {
		m_Instance.doshareImage(imgBase64, nImgWidth, nImgHeight, nTimeLineOrWXFriends);
	}

	private void doshareImage(byte[] imgBase64, int nImgWidth, int nImgHeight,
			int nTimeLineOrWXFriends) {
		try {
			if (this.m_strOpenid.isEmpty()) {
				showTip("只有微信登录用户，才能使用微信分享功能！");
				return;
			}

			// The thumbnail below is scaled to a fixed 150x150 whatever the source aspect ratio.
			byte[] imgData = Base64.decode(imgBase64, Base64.DEFAULT);
			// imgBase64 holds Base64 text as bytes; it is decoded to raw image bytes before the
			// bitmap is built.
			Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			WXImageObject imageObj = new WXImageObject(bitmap);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObj;

			// thumbnail of THUMB_SIZE x THUMB_SIZE
			Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			// The full-size bitmap is recycled only after the thumbnail has been scaled from it.
			bitmap.recycle();
			msg.thumbData = BitmapUtil.compressToPng(thumbBitmap, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// Uses the same mapping as the other share methods, written the other way round:
			// nonzero gives the timeline and 0 gives the session.
			req.scene = (nTimeLineOrWXFriends != 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			req.openId = this.m_strOpenid;

			this.m_WxAPI.sendRequest(req);
		} catch (Exception ex) {
			Log.i(WX_Tag, ex.getMessage());
		}
	}


	public static void reqPay(String paramString) 
	{
		m_Instance.doPay(paramString);
	}

	// escapes a value placed inside a single-quoted JS string literal
	private static String escapeJs(String str) {
		if (str == null) {
			return null;
		}
		return str.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public static void payFail(String paramString) {
		// For example, payFail("bad") runs OSUtilsInst.onPayFail('bad') in the script layer.
		String str = "OSUtilsInst.onPayFail('" + escapeJs(paramString) + "')";
		Log.i(TAG_PAY, "payFail:" + str);

		AppActivity.callJsFun(str);
	}

	public static void paySucc() {
        String str = "OSUtilsInst.onPaySuccess()";
    	Log.i(TAG_PAY, "paySucc:" + str);

	    AppActivity.callJsFun(str);
	}

	public static void shareCallback(boolean bSucc) {
		try {
			// The result reaches the script as the string '1' or '0', not as a boolean.
			AppActivity.callJsFun("OSUtilsInst.onShareCallback('" + (bSucc ? "1" : "0") + "')");
		} catch (Exception localException) {
			Log.i(WX_Tag, localException.getMessage());
		}
	}
	
	public static void wechatLoinFail(String strTip) {
		try {
			// The tip is escaped so that a quote or newline in it cannot end the script string
			// literal early.
			String str = "WechatLoginMgrInst.onAuthFail('" + escapeJs(strTip)
					+ "')";
			Log.i(WX_Tag, str);
			AppActivity.callJsFun(str);
		} catch (Exception localException) {
			Log.i(WX_Tag, localException.getMessage());
		}
	}

	public static void wechatLoinSucc(String strOpenId) {
		try {
			String str = "WechatLoginMgrInst.onAuthSucc('" + escapeJs(strOpenId)
					+ "')";
			Log.i(WX_Tag, str);
			AppActivity.callJsFun(str);
		} catch (Exception localException) {
			Log.i(WX_Tag, localException.getMessage());
		}
	}

	/**
	 * Registers on demand, checks the WeChat version, then parses the prepay JSON. A successful
	 * send returns directly; every other path ends in payFail with one of three error tips.
	 */
	private void doPay(String strPrepayment) 
	{
    	Log.i(TAG_PAY,"strPrepayment:" + strPrepayment);

		if (!bRegWechat) {
			regToWx();
		}

    	if (!isSupportPay())
    	{
    		return;
    	}
		
    	String strErrTip;

	    try {
		PayReq request = null;
	        // An empty prepay string is treated as a failed server request and reported with a
	        // WeChat-server error tip.
	        if (!strPrepayment.isEmpty())
	        {
	    		Log.i(TAG_PAY,strPrepayment);

				JSONObject jsonData = JSONObject.parseObject(strPrepayment);
				// A null parse result is reported as an order-creation error that carries the raw
				// string; malformed JSON throws instead and goes to the catch block.
				if (jsonData != null)
				{
	                request = new PayReq();
					// Each pay request field is copied from the JSON key of the same name.
					// request.extData is always the fixed text "app data".
					request.appId = jsonData.getString("appid");
					request.partnerId = jsonData.getString("partnerid");
					request.prepayId = jsonData.getString("prepayid");
					request.nonceStr = jsonData.getString("noncestr");
					request.timeStamp = jsonData.getString("timestamp");
					request.packageValue = jsonData.getString("package");
					request.sign = jsonData.getString("sign");
					request.extData  = "app data";

					this.m_WxAPI.sendRequest(request);
			    	return;
				}
	            else
				{
		    		Log.i(TAG_PAY,"返回错误" + strPrepayment);
		    		strErrTip = "生成预定单出错:" + strPrepayment;
				}
	        }
			else
			{
			    Log.i(TAG_PAY,"服务器请求错误");
			    strErrTip = "微信服务器异常";
			}
	    }
	    catch (Exception ex)
	    {
    		Log.i(TAG_PAY,"异常：" + ex.getMessage());
    		strErrTip = "异常：" + ex.getMessage();
	    }

    	//返回错误信息
    	payFail(strErrTip);
    }
}
