/*
 * Builds the login form, checks that phone and password are filled in, and posts them with the app
 * ID to the server's login action while a loading dialog shows. The answer comes back through the
 * listener methods on the main thread, and both of them hide the dialog first. A status of 1
 * stores the login in loginFile and leaves the page. Anything else shows a red toast.
 */
package cn.tormerio.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.tormerio.base.utilities.AppsConfigUtil;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.InputUtil;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.AppsToast;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Member login: phone and password against tabs_memberLogin.action; a login saves the same
 * loginFile keys as the register page and broadcasts memberlogin + app ID.
 */
public class AppsMemberLoginFragment extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener, LoadingDialogListener {

	private EditText phoneEdit;

	private EditText passwordEdit;

	private AppsLoadingDialog loadingDialog;

	private AppsToast toast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_member_login, container, false);
		phoneEdit = (EditText) root.findViewById(R.id.member_login_phone);
		passwordEdit = (EditText) root.findViewById(R.id.member_login_password);
		root.findViewById(R.id.member_login_submit).setOnClickListener(this);
		// The fragment itself is the cancel listener, so cancelling only dismisses the dialog; a
		// request already sent still runs and reports back.
		loadingDialog = new AppsLoadingDialog(getActivity(), R.style.LoadingDialog, this);
		toast = new AppsToast(getActivity());
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on each resume so the title comes back whenever the page returns to the top of the
		// stack.
		setTitle(getString(R.string.member_login_title));
	}

	@Override
	public void onClick(View v) {
		Context context = getActivity();
		// Empty fields stop here with a plain system toast and no request.
		if (TextUtils.isEmpty(phoneEdit.getText())) {
			Toast.makeText(context, R.string.phone_number_is_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(passwordEdit.getText())) {
			Toast.makeText(context, R.string.password_is_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", AppsProjectInfo.getInstance(context).appID);
		params.put("loginName", phoneEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		// Asks for a JSONP answer; httpRequestDidFinish strips the callback wrapper with
		// subStringToJSONObject before reading status.
		params.put("jsoncallback", "apps123callback");
		loadingDialog.show(InputUtil.getString(context, R.string.str_loading));
		new AppsHttpRequest(context).post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_memberLogin.action", params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData) {
		onCancelLoadingDialog();
		JSONObject json = AppsUtil.subStringToJSONObject(responseData);
		// Example: apps123callback({"status":0,"reason":"wrong password"}) gives status 0 and
		// shows the server's reason, while an unparsable body gives null and the generic failure
		// text.
		if (json == null || json.optInt("status") != 1) {
			showToast(json == null ? getString(R.string.login_faile) : json.optString("reason"), false);
			return;
		}
		Context context = getActivity();
		// Every value is saved with commit, so all of them are on disk before the broadcast below;
		// type 2 stores a boolean and type 5 a String.
		AppsUtil.setLogin(true, context);
		AppsConfigUtil.saveConfig(context, "loginFile", "isRemember", true, 2, true);
		AppsConfigUtil.saveConfig(context, "loginFile", "savemUsername", json.optString("userName"), 5, true);
		AppsConfigUtil.saveConfig(context, "loginFile", "memberId", json.optString("id"), 5, true);
		// Phone and password are read back from the fields, so they match what was posted unless
		// the user edited them meanwhile.
		AppsConfigUtil.saveConfig(context, "loginFile", "loginName", phoneEdit.getText().toString(), 5, true);
		AppsConfigUtil.saveConfig(context, "loginFile", "password", passwordEdit.getText().toString(), 5, true);
		showToast(getString(R.string.login_success), true);
		// The action name carries the app ID, so only receivers registered for this app's ID hear
		// of the login.
		context.sendBroadcast(new Intent("memberlogin" + AppsProjectInfo.getInstance(context).appID));
		// Leaves the login page by popping one entry of the back stack.
		navigationFragment.pop();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String error) {
		onCancelLoadingDialog();
		// Network errors and non-200 answers from AppsHttpRequest end here with the generic
		// failure text.
		showToast(getString(R.string.login_faile), false);
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * Reuses the one AppsToast, so a new call replaces the text and colour of the last one.
	 */
	private void showToast(String title, boolean success) {
		toast.setToastTitle(title);
		toast.setToastTextView(success);
		toast.show();
	}
}
