/*
 * Receives WeChat's callbacks for login and share requests. onCreate and onNewIntent pass the
 * incoming intent to a PayApi, which calls back onReq or onResp on this activity. A successful
 * auth whose state matches the one set in WechatManager.sendAuthRequest hands its code to
 * WechatHelp.wechatLoinSucc, while cancellations, denials and other codes go to wechatLoinFail.
 * Share responses report only whether errCode was ERR_OK. The activity finishes after every
 * response.
 */
package com.ralvotor.dbzlm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pay.wxapi.PayApi;
import com.pay.wxapi.PayApiFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.WechatHelp;
import org.cocos2dx.res.Resource;

// 微信授权登录用的回调实体
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private PayApi api;

    @Override
    public void onReq(BaseReq req) {
        Log.i("WechatLogin", "WXEntryActivity onReq  !!!!");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is logged with its error text, error code and type before it is
        // dispatched.
        Log.i("WechatLogin", "WXEntryActivity onResp  !!!! errstring:"+resp.errStr + "  errcode:"+resp.errCode+"  resp.getType:" + resp.getType());

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:

                        if (resp instanceof SendAuth.Resp) {
                            SendAuth.Resp authResp = (SendAuth.Resp) resp;

                            // A success with any other state produces no callback at all.
                            if (authResp.state.equals("get_wechat_code")) {
                                String wechatCode = authResp.code;
                                Log.i("WechatLogin", "onResp,  ERR_OK !!!!");
                                WechatHelp.wechatLoinSucc(wechatCode);
                            }
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        WechatHelp.wechatLoinFail(resp.errStr);

                        Log.i("WechatLogin","onResp, ERR_USER_CANCEL  !!!!");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        WechatHelp.wechatLoinFail(resp.errStr);
                        Log.i("WechatLogin", "onResp, ERR_AUTH_DENIED  !!!!");
                        break;

                    default:
                        Log.i("WechatLogin", "onResp, default errcode: "+ resp.errCode+"  !!!!");
                        // Unlisted codes send a fixed message instead of errStr.
                        WechatHelp.wechatLoinFail("return default");
                }

                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                WechatHelp.shareCallback( resp.errCode == BaseResp.ErrCode.ERR_OK );
                break;
        }

        // Runs for every response type, including ones the switch does not handle.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取微信API实例
        api = PayApiFactory.createApi(this, getString(Resource.GetWXAppID()), false);

        // 处理微信传入的Intent
        api.handleIntent(getIntent(), this);

        Log.i("WechatLogin", "WXEntryActivity onCreate  !!!!");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery. The null
        // check covers the case where onCreate has not created api.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }
}
