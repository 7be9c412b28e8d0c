/*
 * Starts a WeChat login and receives the SDK's callbacks. WeiChatLogin checks that WeChat is
 * installed, sets the static bIsLogin flag and sends a SendAuth request with the snsapi_userinfo
 * scope. onCreate and onNewIntent pass the incoming intent to handleIntent, which dispatches to
 * onReq or onResp. onResp stores the auth code in WXUtilityActivity and calls GetAccessToken only
 * while bIsLogin is set, then clears the flag and closes the activity.
 */
package com.EldaZo.SkeletonCard.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.EldaZo.SkeletonCard.Utility.WXUtilityActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;
    /**
     * The flag is static so that WeiChatLogin, called without an instance, can mark a login for
     * the activity instance that later receives the response.
     */
    static boolean bIsLogin = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, WXUtilityActivity.appId, false);
        api.handleIntent(getIntent(), this);
    }
    public static void WeiChatLogin(Context context,IWXAPI api){

        Log.i("Unity","WeiChatLogin:1 ");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context.getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            Log.i("Unity","WeiChatLogin: api.isWXAppInstalled");
            return;
        }
        else
        {
            bIsLogin = true;
            Log.i("Unity","WXEntryActivity WeiChatLogin: "  );
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            api.sendReq(req);
        }
    }
	@Override
	public void onReq(BaseReq req) {
		// Every request type falls to default, which simply closes the activity.
		switch (req.getType()) {
		
		default:
			finish();
			break;
		}
	}
	 @Override
	    public void onResp(BaseResp resp) {
		 Log.i("Unity","onResp: ." + resp.errCode);

	    	switch (resp.errCode) {
	    	case BaseResp.ErrCode.ERR_OK:
                Log.i("Unity","login callback" );
                // An ERR_OK response with no pending login, such as a share result, skips this
                // block.
                if(bIsLogin){
                    bIsLogin = false;
                    WXUtilityActivity.oauthCode = ((SendAuth.Resp)resp).code;
                    WXUtilityActivity.oauthResult = true;
                    Log.i("Unity","获取code成功" );
                    WXUtilityActivity.GetAccessToken();
                }

                Log.i("Unity","返回成功" );

                break;
	    		case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("Unity","用户取消" );
                break;
	    	case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("Unity","用户拒绝" );
                break;
	    	}
	    	
	    	// The flag is cleared on every result, including cancel, denial and unlisted codes, so
	    	// a later non-login response is never taken for a login.
	    	bIsLogin = false;
	    	finish();
	 	}
	 
	 	@Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        setIntent(intent);
	        api.handleIntent(intent, this);
	        // The activity also closes here after a redelivered intent, even though onReq and
	        // onResp each call finish as well.
	        finish();
	    }
}
