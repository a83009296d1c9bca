/*
 * Relays WeChat payment results back into the app. onCreate builds an API handle and passes the
 * launching intent to handleIntent, and onNewIntent does the same for later intents, so the SDK
 * calls onResp with the outcome. For payment responses, onResp posts the result code to several
 * screens through EventManager and dismisses a plugin notice.
 */
package com.dorvilia.talkpallive.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.event.MyOrdersActivityEvent;
import com.dorvilia.talkpallive.event.MyWalletActivityEvent;
import com.dorvilia.talkpallive.event.PCPayActivityEvent;
import com.dorvilia.talkpallive.event.PayActivityEvent;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	// handleIntent reads the SDK data in the intent and calls onReq or onResp on this handler.
    	wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launching
		// one.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		L.log(TAG + "\nonPayFinish, errCode = " + resp.errCode);
		// 5 is the WeChat pay response type
		if(resp.getType() == 5){
			EventManager.post(new PayActivityEvent(resp.errCode));
			EventManager.post(new PCPayActivityEvent(1, resp.errCode));
			EventManager.post(new MyOrdersActivityEvent(1, resp.errCode));
			EventManager.post(new MeFragmentEvent(2, ""));
			EventManager.post(new MyWalletActivityEvent(8, resp.errCode));
			PluginNotice.getInstance().dismissMessageNotice(this);
		}
		// Runs for every response type, so the activity closes after each callback.
		this.finish();
	}
	
}
