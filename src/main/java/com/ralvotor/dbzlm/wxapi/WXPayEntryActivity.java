/*
 * Receives WeChat payment results. The incoming intent goes to a PayApi, which calls back onResp.
 * For pay responses, ERR_OK calls WechatHelp.paySucc and any other code calls WechatHelp.payFail
 * with a message that includes the code. The activity finishes after each response.
 */
package com.ralvotor.dbzlm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pay.wxapi.PayApi;
import com.pay.wxapi.PayApiFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.WechatHelp;
import org.cocos2dx.res.Resource;

// 微信支付处理的回调在这里
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private PayApi api;

    @Override
    public void onReq(BaseReq req) {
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
    public void onResp(BaseResp resp) {
        Log.d("Wechat.Pay", "onPayFinish, errCode = " + resp.errCode);
        // Responses of other types are ignored apart from finishing.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){

            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WechatHelp.paySucc();
            } else {
                String strResp = Integer.toString(resp.errCode);
                String strInfo = "用户取消[code:" + strResp + "]";
                // Only ERR_COMM is labelled as an error. Every other non-OK code gets the
                // user-cancel label; for example, code 5 gives 用户取消[code:5].
                if( resp.errCode == BaseResp.ErrCode.ERR_COMM ) {
                    strInfo = "错误[code:" + strResp + "]";
                }


                WechatHelp.payFail( strInfo );
            }
        }

        // Closes the activity after every response so control returns to the game.
        finish();
    }
}
