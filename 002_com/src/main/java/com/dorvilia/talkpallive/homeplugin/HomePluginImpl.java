/*
 * Receives the host's IHomePlugin calls and turns each into a log line plus either an event posted
 * through EventManager or, for checkUpgrade, a direct Bugly upgrade check. The event codes tell
 * the receiving screen what to refresh.
 */
package com.dorvilia.talkpallive.homeplugin;

import android.os.RemoteException;

import com.dorvilia.talkpallive.homeplugin.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.event.MainActivityEvent;
import com.dorvilia.talkpallive.homeplugin.event.MeFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.event.MessageFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.tencent.bugly.beta.Beta;

public class HomePluginImpl extends IHomePlugin.Stub {
	@Override
	public void refreshMeData() throws RemoteException {
		L.logInfo("插件 收到 通知，准备更新数据");
		EventManager.post(new MeFragmentEvent(2));
	}

	@Override
	public void checkUpgrade() throws RemoteException {
		L.logInfo("插件 收到 通知，准备检查版本");
		Beta.checkUpgrade();
	}

	@Override
	public void setMessageRedDot(boolean message) throws RemoteException {
		L.logInfo("插件 收到 通知，准备更新消息页面红点");
		// Both red dot calls post MainActivityEvent with the flag; code 2 is used for the message
		// dot and code 4 for the me dot.
		EventManager.post(new MainActivityEvent(2, message));
	}

	@Override
	public void setMeRedDot(boolean me) throws RemoteException {
		L.logInfo("插件 收到 通知，准备更新个人中心页面红点");
		EventManager.post(new MainActivityEvent(4, me));
	}

	@Override
	public void refreshMessagePage() throws RemoteException {
		L.logInfo("插件 收到 通知，准备更新消息页面");
		EventManager.post(new MessageFragmentEvent(2));
	}

	@Override
	public void refreshUserOrders() throws RemoteException {
		L.logInfo("插件 收到 通知，准备更新用户的订单信息");
		EventManager.post(new MainActivityEvent(5));
	}
}
