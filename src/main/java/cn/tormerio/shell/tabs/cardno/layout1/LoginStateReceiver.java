package cn.tormerio.shell.tabs.cardno.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the login, member and logout broadcasts for the member card tab.
 */
final class LoginStateReceiver extends BroadcastReceiver {

	private final CardNoLayout1Fragment fragment;

	LoginStateReceiver(CardNoLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.IsLogin(true);
	}
}
