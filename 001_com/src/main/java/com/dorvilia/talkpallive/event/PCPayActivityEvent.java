/*
 * Routes PC payment events to PCPayActivity through a switch on type: TYPE_SELECT hands value to
 * onPayResult, TYPE_CONFIRM calls onPageSwitched, and TYPE_CLOSE calls showDialog(4, null).
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.views.PCPayActivity;

/**
 * 用于将事件分发到PCPayActivity
 * 
 */
public class PCPayActivityEvent extends BaseEvent {

	public static final int TYPE_SELECT = 1;

	public static final int TYPE_CONFIRM = 2;

	public static final int TYPE_CLOSE = 3;

	private int type = -1;

	/**
	 * Keeps -2 when only a type is given, so a TYPE_SELECT event built that way passes -2 to
	 * onPayResult; type's own default of -1 is always overwritten by a constructor.
	 */
	public int value = -2;

	public PCPayActivityEvent(int type) {
		this.type = type;
	}

	public PCPayActivityEvent(int type, int value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public void dispatchToActivity(Context context) {
		if (context instanceof PCPayActivity) {
			switch (type){
			case TYPE_SELECT:
				((PCPayActivity) context).onPayResult(value);
				break;
			case TYPE_CONFIRM:

				((PCPayActivity) context).onPageSwitched();
				break;
			case TYPE_CLOSE:
				((PCPayActivity) context).showDialog(4, (String) null);
				break;
			default:
				break;
			}
		}
	}

}
