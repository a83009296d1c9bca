/*
 * Turns payment-outcome and refresh codes into MyWalletActivity actions. TYPE_SELECT shows value
 * as a pay result, success and TYPE_REFRESH both call onPageSwitched, and success, cancel and
 * error each show a toast from a string resource.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.MyWalletActivity;

/**
 * 用于将事件分发到MyWalletActivity
 * 
 */
public class MyWalletActivityEvent extends BaseEvent {

	public static final int TYPE_PAY_CANCELED = -2; 
	
	
	public static final int TYPE_PAY_SUCCESS = 0; 
	
	public static final int TYPE_PAY_ERROR = -1; 
	
	/**
	 * Has no branch in dispatch, so a pending event reaches the activity and does nothing.
	 */
	public static final int TYPE_PAY_PENDING = 3; 
	
	public static final int TYPE_REFRESH = 4; 
	
	
	

	public static final int TYPE_SELECT = 8;

	private int type = 0;
	
	private int value;

	public MyWalletActivityEvent(int type) {
		this.type = type;
	}

	public MyWalletActivityEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof MyWalletActivity) {
			if (type == TYPE_SELECT)
				((MyWalletActivity) context).showPayResult(value);
			// Success runs onPageSwitched before its toast; that is the same call TYPE_REFRESH
			// makes on its own.
			if(type==TYPE_PAY_SUCCESS){
				((MyWalletActivity) context).onPageSwitched();
				((MyWalletActivity) context).showToastAuto(context
						.getString(R.string.wechat_pay_success));
			}
			if(type==TYPE_REFRESH){
				((MyWalletActivity) context).onPageSwitched();
			}
			
			if(type==TYPE_PAY_CANCELED){
				((MyWalletActivity) context).showToastAuto(context
						.getString(R.string.pay_wecahrpayerrorcanel));
			}
			
			if(type==TYPE_PAY_ERROR){
				((MyWalletActivity) context).showToastAuto(context
						.getString(R.string.pay_wecahpayrerror));
			}
			
		}
	}

}
