/*
 * Collects a phone number, email, username, password with confirmation and an invitation code,
 * checks them locally, and posts them to the server's member registration action. onCreateView
 * finds the inputs, builds the loading dialog and calls initView; onClick validates and sends; the
 * listener callbacks httpRequestDidFinish and httpRequestDidFail close the dialog and report the
 * outcome. On success the reply's member id and user name, the typed phone and the submitted
 * password are written to the "loginFile" config. The screen then either posts a delayed runnable
 * or broadcasts a login action and pops itself.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
@SuppressLint("ValidFragment")
public class CardNoLayout1LoginFragment_Register extends AppsNormalFragment implements View.OnClickListener,HttpRequestListener,LoadingDialogListener{
	/******* 申明一些必要的 *************/
	Context context;
	/**
	 * Set in onCreateView; every message string in onClick and both HTTP callbacks is looked up
	 * through it.
	 */
	private Resources resources;
	/**
	 * Server base address read once in onCreateView; the registration URL is this plus a fixed
	 * action path.
	 */
	private String serverUrl;
	/*****************/
	/** 注册按钮 **/
	private Button submitButton;
	/** 用户名输入框 **/
	private EditText usernameEdit;
	/** 密码输入框 **/
	private EditText passwordEdit;
	/** 确认密码输入框 **/
	private EditText surePasswordEdit;
	/** 手机号码输入框 ***/
	private EditText phoneEdit;
	/** http */
	AppsHttpRequest httpRequest;
	// 自定义进度条
	protected AppsLoadingDialog loadingDialog;
	/** 电子邮箱 */
	private EditText emailEdit;
	/** 邀请码 */
	private EditText invitationEdit;
	/** 邀请码父布局 */
	private LinearLayout invitationLinear;
	/** 邀请码下方的线 */
	private LinearLayout invitationLine;
	/** 注册的密码名 */
	private String lastPassword;
	/** 注册的用户名 */
	private String lastUsername;
	/** 提示框 ***/
	private AppsToast toast;
	private boolean carNoValue = false;

	/***************** 初始化一些东西 *******************/
	public void initView(View view) {
		// The invitation row and its divider are made visible only here, when
		// AppsUtil.getCarMemberFragmentInfo returns non-null; otherwise they keep the layout's own
		// visibility. The invitation field is still read and sent either way.
		invitationLine = (LinearLayout) view.findViewById(R.id.invitation_line);
		invitationLinear = (LinearLayout) view.findViewById(R.id.invitation_linear);
		// 只要不为空然后就显示邀请码
		if (AppsUtil.getCarMemberFragmentInfo(context) != null) {
			invitationLine.setVisibility(View.VISIBLE);
			invitationLinear.setVisibility(View.VISIBLE);
		}
		// 初始化一些吐司
		toast = new AppsToast(context);
		// One AppsToast is built per view and reused by both HTTP callbacks, which only change its
		// title and text flag before showing it.
		toast.setDuration(500);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}

	/**
	 * 对网络接口返回的数据进行处理
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData) {
		// 取消进度条
		onCancelLoadingDialog();
		Log.i("cx", "responseData" + responseData);
		// 对返回的数据做处理
		String memberId = null;
		String reason = null;
		// 判断返回的数据是否为空
		if(TextUtils.isEmpty(responseData)){
			return;
		}
		try {
			// Drops the first five characters and the last one before parsing, so the JSON body
			// must sit between a five-character prefix and a one-character suffix; e.g. a
			// 12-character reply keeps indexes 5 to 10, six characters in all.
			responseData = responseData.substring(5, (responseData.length() - 1));
			JSONObject json = new JSONObject(responseData);
			// status is required, because getInt throws JSONException when it is absent and that
			// lands in the generic failure toast; reason, id and userName are optional and stay
			// null when missing.
			int status = json.getInt("status");
			if(json.has("reason")){
				reason = json.getString("reason");
			}
			if(json.has("id")){
				memberId = json.getString("id");
			}
			String userName = null;
			if(json.has("userName")){
				userName = json.getString("userName");
			}
			// Only status 1 counts as success; any other value shows the server's reason text.
			if (status == 1) {
				AppsUtil.setLogin(true, getActivity());
				toast.setToastTitle(resources.getString(R.string.register_success));
				toast.setToastTextView(true);
				toast.show();
				// Persists the login state: remember flag, server user name, member id, the phone
				// field's current text as login name, and lastPassword, which holds the password
				// from the submit that produced this reply.
				AppsConfigUtil.saveConfig(context, "loginFile", "isRemember", true, 2, true);
				AppsConfigUtil.saveConfig(context, "loginFile", "savemUsername", userName, 5, true);
				AppsConfigUtil.saveConfig(context, "loginFile", "memberId", memberId, 5, true);
				Log.i("cx", "carmemberId-----" + ((String) AppsConfigUtil.readConfig(context, "loginFile", "memberId", null, 5)));
				AppsConfigUtil.saveConfig(context, "loginFile", "loginName", phoneEdit.getText().toString(), 5, true);
				AppsConfigUtil.saveConfig(context, "loginFile", "password", lastPassword, 5, true);
				AppsConfigUtil.saveConfig(context, "loginFile", "IsLogin", AppsUtil.isLogin(getActivity()), 2, true);
				// With delayedLoginCallback set, finishing is handed to RegisterFinishRunnable
				// after 100 ms; otherwise a broadcast whose action is "memberlogin" plus the app
				// id is sent at once and the fragment pops itself from the navigation stack.
				if(AppsUtil.delayedLoginCallback){
					new Handler().postDelayed(new RegisterFinishRunnable(this), 100);
				}else{
					String action = "memberlogin" + AppsProjectInfo.getInstance(context).appID;
					Intent intent = new Intent(action);
					context.sendBroadcast(intent);
					// 隐藏当前的页面
					navigationFragment.pop();
				}
			} else {
				toast.setToastTitle(reason);
				toast.setToastTextView(false);
				toast.show();
			}
		} catch (JSONException e) {
			toast.setToastTitle(resources.getString(R.string.register_faile));
			toast.setToastTextView(false);
			toast.show();
			e.printStackTrace();
		}

	}

	public void SetCarNoValue(boolean carNoValue){
		this.carNoValue = carNoValue;
	}
	/**
	 * 当请求失败的时候
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String error) {
		// 取消进度条
		onCancelLoadingDialog();
		// A transport failure shows the same generic failure toast as a reply that cannot be
		// parsed.
		toast.setToastTitle(resources.getString(R.string.register_faile));
		toast.setToastTextView(false);
		toast.show();
	}

	@Override
	public void onCancelLoadingDialog() {
		// Guards against the dialog not having been built yet.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context must be set before anything below, since the server lookup, resources, loading
		// dialog and initView all use it.
		View root = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_register_view, container, false);
		context = getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		resources = context.getResources();
		// 找控件
		usernameEdit = (EditText) root.findViewById(R.id.member_layout1_register_username);
		passwordEdit = (EditText) root.findViewById(R.id.member_layout1_register_password);
		surePasswordEdit = (EditText) root.findViewById(R.id.member_layout1_register_sure_password);
		phoneEdit = (EditText) root.findViewById(R.id.member_layout1_register_phone);
		emailEdit = (EditText) root.findViewById(R.id.member_layout1_register_email);
		invitationEdit = (EditText) root.findViewById(R.id.member_layout1_register_sure_invitation);
		submitButton = (Button) root.findViewById(R.id.register_sumbit);
		// 设置点击事件
		submitButton.setOnClickListener(this);
		// 初始化加载框
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		// Runs last because it needs the context and the inflated root set above.
		initView(root);
		return root;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//注册
		case R.id.register_sumbit:
			//获取输入框内的值
			String username = usernameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String surePassword = surePasswordEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String email = emailEdit.getText().toString().trim();
			String invitation = invitationEdit.getText().toString();
			//隐藏软键盘
			InputUtil.hideKeyboard(context, usernameEdit.getWindowToken());
			InputUtil.hideKeyboard(context, passwordEdit.getWindowToken());
			InputUtil.hideKeyboard(context, surePasswordEdit.getWindowToken());
			InputUtil.hideKeyboard(context, phoneEdit.getWindowToken());
			InputUtil.hideKeyboard(context, emailEdit.getWindowToken());
			InputUtil.hideKeyboard(context, invitationEdit.getWindowToken());
			//判断手机号码是否为空
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(context, resources.getString(R.string.phone_number_is_empty), 500).show();
				return;
			}
			//判断手机号码是否合法
			if(InputUtil.getCharCount(phone.toString()) != 11){
				Toast.makeText(context, resources.getString(R.string.phone_length_is_invail), 500).show();
				return;
			}
			//判断邮箱是否为空
			if(TextUtils.isEmpty(email)){
				Toast.makeText(context, resources.getString(R.string.useremail_is_empty), Toast.LENGTH_SHORT).show();
				return;
			}
			//判断邮箱是否合法
			if(!TextUtils.isEmpty(email)){
				email = email.trim();
			}
			if(!InputUtil.matchEmail(email)){
				Toast.makeText(context, resources.getString(R.string.email_is_ivail), Toast.LENGTH_SHORT).show();
				return;
			}
			//判断用户名是否为空
			if(TextUtils.isEmpty(username)){
				Toast.makeText(context, resources.getString(R.string.micro_mall_username_is_empty), Toast.LENGTH_SHORT).show();
				return;
			}
			//用户名字数不能超过10个字符以上
			if (InputUtil.getWordCount(username) > 10) {
				Toast.makeText(context, context.getResources().getString(R.string.micro_mall_change_username) + resources.getString(R.string.not_exceed) + 10 + resources.getString(R.string.ge_zifu), Toast.LENGTH_SHORT).show();
				return;
			}
			//判断密码是否为空
			if(TextUtils.isEmpty(password)){
				Toast.makeText(context, resources.getString(R.string.password_is_empty), 500).show();
				return;
			}
			//密码的长度必须在6到16之间
			if(InputUtil.getCharCount(password.toString()) < 6 || InputUtil.getCharCount(password) > 16) {
				Toast.makeText(context, resources.getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
				return;
			}
			//判断确认密码是否为空
			if(TextUtils.isEmpty(surePassword)){
				Toast.makeText(context, resources.getString(R.string.sure_password_is_empty), 500).show();
				return;
			}
			//判断初始密码是否相同
			if(!password.equals(surePassword)){
				Toast.makeText(context, resources.getString(R.string.passwor_invail), 500).show();
				return;
			}
			//注册的URL
			try {
				String registerUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_regElectronicsMember.action").toString();
				// The request object is created on the first submit and reused for later ones.
				if(httpRequest == null){
					httpRequest = new AppsHttpRequest(context);
				}
				//后台所需要的字段
				Map params = new HashMap<String, Object>();
				// Stored before posting so httpRequestDidFinish can save the password that the
				// reply belongs to.
				lastUsername = username;
				lastPassword = password;
				params.put("appId", AppsProjectInfo.getInstance(context).appID);
				params.put("merchantId", AppsProjectInfo.getInstance(context).merchantID);
				params.put("surname", username);
				params.put("mobilePhone", phone);
				params.put("password", password);
				params.put("email", email);
				params.put("invitation",invitation);
				// Token read from the "tokenFile" config, null when none is stored; invitation is
				// sent even when its row is hidden.
				String mToken = (String)AppsConfigUtil.readConfig(context, "tokenFile", "token", null, 5);
				params.put("token", mToken);
				params.put("deviceTyp", "3");
				// Shown before the post; both listener callbacks dismiss it through
				// onCancelLoadingDialog.
				if(loadingDialog != null){
					loadingDialog.show(InputUtil.getString(context, R.string.validating));
				}
				httpRequest.post(this, registerUrl, params);
				Log.i("cx", "url----"+registerUrl);
				Log.i("cx", "params-----"+params.keySet());
			} catch (Exception e) {
				// Any exception while building or posting the request is only printed; no message
				// reaches the user.
				e.printStackTrace();
			}
			break;
		}
	}
    
	//隐藏软键盘
	@Override
	public void onDestroyView() {
		// Hides the keyboard for every input before the view is torn down; the fields are set in
		// onCreateView, so this depends on that having run.
		InputUtil.hideKeyboard(context, usernameEdit.getWindowToken());
		InputUtil.hideKeyboard(context, passwordEdit.getWindowToken());
		InputUtil.hideKeyboard(context, surePasswordEdit.getWindowToken());
		InputUtil.hideKeyboard(context, phoneEdit.getWindowToken());
		InputUtil.hideKeyboard(context, emailEdit.getWindowToken());
		InputUtil.hideKeyboard(context, invitationEdit.getWindowToken());
		super.onDestroyView();
	}

	/**
	 * No-argument form, used by CardNoLayout1LogoutFragment when it pushes this screen.
	 */
	public CardNoLayout1LoginFragment_Register() {
	}

	public CardNoLayout1LoginFragment_Register(AppsRootFragment parent, int index) {
		// Passes parent and index straight to the base class.
		super(parent, index);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Title is set again on every resume, so coming back to this screen restores it.
		setTitle(getString(R.string.member_register_title));
	}
}
