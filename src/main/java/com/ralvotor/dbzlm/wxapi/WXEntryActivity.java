package com.ralvotor.dbzlm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.c.a.a.b.b;
import com.pay.sdk.core.model.BaseRequest;
import com.pay.wxapi.PayApi;
import com.pay.wxapi.PayApiFactory;
import com.pay.wxapi.PayEventHandler;

import org.cocos2dx.javascript.WechatHelp;
import org.cocos2dx.res.Resource;

// 微信授权登录用的回调实体
public class WXEntryActivity extends Activity implements PayEventHandler {

    private PayApi api;

    @Override
    public void a(BaseRequest req) {
        Log.i("WechatLogin", "WXEntryActivity onReq  !!!!");
    }

    @Override
    public void a(b resp) {
        Log.i("WechatLogin", "WXEntryActivity onResp  !!!! errstring:"+resp.b_3 + "  errcode:"+resp.a+"  resp.getType:" + resp.a());

        switch (resp.a()) {
            case 1: // ConstantsAPI.COMMAND_SENDAUTH:
                switch (resp.a) {
                    case 0: // ERR_OK

                        if (resp instanceof com.c.a.a.d.c.b) {
                            com.c.a.a.d.c.b authResp = (com.c.a.a.d.c.b) resp;

                            if (authResp.f.equals("get_wechat_code")) {
                                String wechatCode = authResp.e;
                                Log.i("WechatLogin", "onResp,  ERR_OK !!!!");
                                WechatHelp.wechatLoinSucc(wechatCode);
                            }
                        }
                        break;
                    case -2: // ERR_USER_CANCEL
                        WechatHelp.wechatLoinFail(resp.b_3);

                        Log.i("WechatLogin","onResp, ERR_USER_CANCEL  !!!!");
                        break;
                    case -4: // ERR_AUTH_DENIED
                        WechatHelp.wechatLoinFail(resp.b_3);
                        Log.i("WechatLogin", "onResp, ERR_AUTH_DENIED  !!!!");
                        break;

                    default:
                        Log.i("WechatLogin", "onResp, default errcode: "+ resp.a+"  !!!!");
                        WechatHelp.wechatLoinFail("return default");
                }

                break;
            case 2: // ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                WechatHelp.shareCallback( resp.a == 0 );
                break;
        }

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
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }
}
