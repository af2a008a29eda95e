package cn.tormerio.shell.tabs.cardno.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears that the member changed, so the logged-in page reloads the member when it next resumes.
 */
final class MemberInfoReceiver extends BroadcastReceiver {

	private final CardNoLayout1LoginFragment fragment;

	MemberInfoReceiver(CardNoLayout1LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only flags the page; the request waits for onResume, so a hidden page makes none
		// meanwhile.
		fragment.needsRefresh = true;
	}
}
