package cn.tormerio.shell.tabs.cardno.layout1;

import android.content.Intent;

import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.vo.AppsProjectInfo;

/**
 * The delayed end of a register made while a page waited for a login: tells of the login and
 * closes the register page.
 */
final class RegisterFinishRunnable implements Runnable {

	private final CardNoLayout1LoginFragment_Register fragment;

	RegisterFinishRunnable(CardNoLayout1LoginFragment_Register fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Ends the wait for a login; the register test expects this flag false afterwards.
		AppsUtil.delayedLoginCallback = false;
		// The memberlogin action carries the same appID suffix as the other broadcasts.
		fragment.context.sendBroadcast(new Intent("memberlogin" + AppsProjectInfo.getInstance(fragment.context).appID));
		// Pops after the broadcast, so receivers react while the register page is still on top.
		fragment.navigationFragment.pop();
	}
}
