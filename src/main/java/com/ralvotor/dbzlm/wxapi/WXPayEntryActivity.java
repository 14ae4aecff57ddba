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

// 微信支付处理的回调在这里
public class WXPayEntryActivity extends Activity implements PayEventHandler {
    private PayApi api;

    @Override
    public void a(BaseRequest req) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = PayApiFactory.createApi( this, getString(Resource.GetWXAppID()));
        api.handleIntent(getIntent(), this);

        Log.i("Wechat.Pay", "WXPayEntryActivity onCreate  !!!!");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if(api != null){
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void a(b resp) {
        Log.d("Wechat.Pay", "onPayFinish, errCode = " + resp.a);
        if(resp.a() == 5){ // ConstantsAPI.COMMAND_PAY_BY_WX

            if (resp.a == 0) {// ErrCode.ERR_OK
                WechatHelp.paySucc();
            } else {
                String strResp = Integer.toString(resp.a);
                String strInfo = "用户取消[code:" + strResp + "]";
                if( resp.a == -1 ) {  // ErrCode.ERR_COMM
                    strInfo = "错误[code:" + strResp + "]";
                }


                WechatHelp.payFail( strInfo );
            }
        }

        finish();
    }
}
