/*
 * Forwards payment events to PayActivity: TYPE_LOAD_ORDERS fetches the user's orders, and each of
 * the four payment-outcome codes goes unchanged to handlePayResult.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.PayActivity;

/**
 * 用于将事件分发到PayActivity
 * 
 */
public class PayActivityEvent extends BaseEvent {

	public static final int TYPE_PAY_CANCELED = -2;

	public static final int TYPE_PAY_SUCCESS = 0; // 支付成功

	public static final int TYPE_PAY_ERROR = -1;  // 支付错误

	public static final int TYPE_PAY_PENDING = 3;

	public static final int TYPE_LOAD_ORDERS = 4; // 重新获取订单
	
	
	

	/**
	 * -3 matches no code, though the single constructor always overwrites it.
	 */
	private int type = -3;

	private String note;

	public PayActivityEvent(int type) {
		this.type = type;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof PayActivity) {
			// Example: TYPE_PAY_ERROR (-1) reaches handlePayResult(-1), while a code such as 7
			// matches neither branch and is ignored.
			if (type ==TYPE_LOAD_ORDERS)
				((PayActivity) context).getUserOrdersData();
			else if (type == TYPE_PAY_CANCELED || type == TYPE_PAY_SUCCESS
					|| type == TYPE_PAY_ERROR || type == TYPE_PAY_PENDING)
				((PayActivity) context).handlePayResult(type);

		}
	}

}
