/*
 * Handles the two buttons of the cancel-account dialog on the logged-in card page. The left one
 * clears the saved login preferences, marks the app logged out and broadcasts SendTOCarloginout
 * plus the app ID, then closes the dialog; the right one only closes it.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.content.Context;
import android.content.Intent;

import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.views.MyDialog;
import cn.tormerio.base.vo.AppsProjectInfo;

/**
 * Buttons of the cancel-account dialog: the left one logs the member out, the right one only
 * closes the dialog.
 */
final class LogoutDialogListener implements MyDialog.DialogBtClickinterfaceListen {

	private final CardNoLayout1LoginFragment fragment;

	private final MyDialog dialog;

	LogoutDialogListener(CardNoLayout1LoginFragment fragment, MyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void DialogLeftBtClick() {
		Context context = fragment.context;
		// commit() writes synchronously, so the cleared login file, memberId included, is already
		// stored when the logout broadcast goes out.
		context.getSharedPreferences("loginFile", Context.MODE_PRIVATE).edit().clear().commit();
		AppsUtil.setLogin(false, context);
		context.sendBroadcast(new Intent("SendTOCarloginout" + AppsProjectInfo.getInstance(context).appID));
		dialog.dismiss();
	}

	@Override
	public void DialogRightBtClick() {
		dialog.dismiss();
	}
}
