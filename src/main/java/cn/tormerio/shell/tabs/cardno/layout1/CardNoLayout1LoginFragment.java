/*
 * Shows a logged-in member's card page. On resume it fetches the member record from the server and
 * fills in level, card number, balance, score and expiry, then fetches the electronic card record
 * and draws its background. Both requests report to the same listener callbacks, which tell the
 * responses apart by comparing the finished URL with memberUrl or cardUrl. Rows on the page push
 * detail fragments onto the activity's navigation stack, and the logout row opens a two-button
 * dialog. onCreate must run first, since it sets context and serverUrl, which onCreateView and
 * onResume rely on.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.BitmapManager;
import cn.tormerio.base.utilities.DateUtil;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.utilities.DisplayUtil;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.AppsConfigUtil;
import cn.tormerio.base.utilities.InputUtil;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.MyDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CarNoElectronicsCard;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.fangtuantuan.R;
import cn.tormerio.shell.tabs.cardno.layout1.company.CardNoLayout1CompanyFragment;
import cn.tormerio.shell.tabs.cardno.layout1.integration.CardNoLayout1FragmentCode;
import cn.tormerio.shell.tabs.cardno.layout1.integration.CardNoLayout1FragmentCodePre;
import cn.tormerio.shell.tabs.cardno.layout1.simplecoupon.CardNoLayout1FragmentSimpleCoupon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微商-会员 模板1_已登录
 */
@SuppressLint("ValidFragment")
public class CardNoLayout1LoginFragment extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener, LoadingDialogListener {

	/**
	 * Set in onCreate from the hosting activity; every request, resource lookup and receiver
	 * registration goes through it, so nothing here works before onCreate.
	 */
	Context context;

	public int layoutMode = 3;

	private TextView titleText;// 标题

	private TextView levelText;// 黄金会员

	private TextView preMoneyText;// 账户余额

	private TextView scoreText;// 积分

	private TextView memberNumText; // 显示卡号文本框

	private TextView endTimeText;

	private RelativeLayout balanceLayout;// 余额存余界面

	private RelativeLayout couponLayout; // 优惠资讯界面

	private RelativeLayout codeLayout;// 二维码界面

	private RelativeLayout companyLayout;// 企业认证界面

	private RelativeLayout vipDescLayout;// 卡会员说明界面

	private LinearLayout showHideLayout;// 显示或隐藏界面
	
	private ImageView cardBgImage;
	
	private LinearLayout endTimeLayout;

	private LinearLayout cardNoLayout;

	protected AppsLoadingDialog loadingDialog;

	private String cardUrl;

	AppsHttpRequest cardRequest;

	private Resources resources;

	String updateMemberUrl;

	private TextView cardNoText;// 卡号

	String loginUrl;

	private String memberUrl;

	private String serverUrl;

	private AppsHttpRequest memberRequest;

	private AppsFragmentActivity activity;

	// 广播接收者
	private BroadcastReceiver receiver;

	MicroMallMemberVo memberVo;

	// 注销账户
	private TextView cancelAccountText;

	private final String mimeType = "image/*";
	private final int cameraRequestCode = 2;
	private String photoDir = null;
	
	private String photoBgDir = null;
	
	private final int albumRequestCode = 1;

	private int selectedIndex = 0;
	private final int defaultIndex = 1;

	private final int maxImageBytes = 500000;

	/**
	 * When true and memberVo is already loaded, the next onResume clears it and reloads from the
	 * server instead of only redrawing the cached record.
	 */
	public boolean needsRefresh = false;

	private HashMap<String, Object> extraParams = new HashMap<String, Object>();

	/**
	 * Parsed from the cardUrl response. While it stays null, each showUserInformation call posts
	 * another card request; once set, it is reused.
	 */
	private CarNoElectronicsCard carNoVO;

	/**
	 * Background value taken from carNoVO; an empty value makes ShowCardNo draw the bundled
	 * default image instead.
	 */
	String cardBackground = null;

	private boolean carNoValue = false;

	private boolean pendingRefresh = false;

	public CardNoLayout1LoginFragment() {
		super();
	}
	
	/**
	 * Posts the tab id, the fixed JSONP callback name and the stored member id to the getMember
	 * action. The request object is created once and reused, and the reply is handled in
	 * httpRequestDidFinish.
	 */
	private void loadMemberInfo() {

		if (memberRequest == null) {
			memberRequest = new AppsHttpRequest(context);
		}

		Map<String, String> requestParam = new HashMap<String, String>();
		// 气泡tab的ID
		requestParam.put("customizetabId", AppsUtil.getCarMemberFragmentInfo(context).getCustomizeTabId());
		// JsonP 需要传jsoncallback参数 固定为 apps123callback
		requestParam.put("jsoncallback", "apps123callback");
		requestParam.put("memberId", (String)AppsConfigUtil.readConfig(context, "loginFile", "memberId", null, 5));
		// Rebuilt before each post so httpRequestDidFinish can match the finished URL against it.
		memberUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getMember.action").toString();

		// loadingDialog only exists after onCreateView, hence the null check.
		if (loadingDialog != null) {
			loadingDialog.show(InputUtil.getString(context, R.string.str_loading));
		}

		memberRequest.post(this, memberUrl, requestParam);
	}

	/** 注册广播 */
	public void RegisterReeiverBoast() {

		// The receiver is created once, so repeated calls register the same instance.
		if (receiver == null) {
			receiver = new MemberInfoReceiver(this);
		}

		// A sender must broadcast this exact action, with the same appID appended, to reach
		// MemberInfoReceiver.
		String actionStr = "mircroMember" + AppsProjectInfo.getInstance(context).appID;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(actionStr);

		context.registerReceiver(receiver, intentFilter);

	}

	public void SetCarNoValue(boolean Value) {
		carNoValue = Value;
	}

	/** 显示卡 */
	public void ShowCardNo() {

		if (carNoVO != null) {
			// 卡背景
			cardBackground = carNoVO.getBackground();
			
			// Card width is the screen width minus 8dp on each side, and the height is that width
			// times 0.578125. For example, a 1080px screen at density 3 gives 1080−48=1032px wide
			// and 596px high.
			int cardHeight = (int) ((AppsFragmentContainerActivity.screenWidth - DisplayUtil.dip2px(context, 8) * 2) * 0.578125F);

			if (!TextUtils.isEmpty(cardBackground)) {

				// The view is tagged with 0 before the asynchronous load, which reports to
				// CardImageCallback.
				cardBgImage.setTag(Integer.valueOf(0));
				// Loads the background at card width by cardHeight with corner radius 15 into
				// cardBgImage.
				imageLoader.synLimitedSizeRadiusImageWithRoundSize(context, cardBackground, AppsFragmentContainerActivity.screenWidth - DisplayUtil.dip2px(context, 8) * 2, cardHeight, 0, cardBgImage, true, 15,new CardImageCallback(this));
				
			} else {
				//默认卡背景图
				Bitmap bmp = BitmapManager.getInstance().getBitmap(context,R.drawable.car_no_pic3);
				if (bmp != null) {
					Bitmap roundImage = AppsUtil.getRoundedCornerBitmapWithRoundSize(bmp, 15);
					if (null != roundImage) {
						cardBgImage.setBackgroundDrawable(new BitmapDrawable(roundImage));
					}

				}
			}

		} else if (carNoVO == null) {

			// Also reached when the card reply was empty or failed to parse, so the page still
			// shows the default card.
			Bitmap bmp = BitmapManager.getInstance().getBitmap(context,R.drawable.car_no_pic3);
			if (bmp != null) {
				Bitmap roundImage = AppsUtil.getRoundedCornerBitmapWithRoundSize(bmp, 15);
				if (null != roundImage) {
					cardBgImage.setBackgroundDrawable(new BitmapDrawable(roundImage));
				}

			}

		}

	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest connection, String error) {
		// A failure only hides the dialog. memberVo and carNoVO keep their earlier values, so
		// later calls retry while they are still null.
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest connection, String url, String responseString) {

		// The dialog is dismissed for every reply, including empty ones, before the reply is
		// checked.
		onCancelLoadingDialog();

		if (!TextUtils.isEmpty(responseString)) {
			if (url.equals(memberUrl)) {

				// The member reply is handled only when its URL equals memberUrl; replies to any
				// other URL fall through untouched.
				JSONObject jsonObj = AppsUtil.subStringToJSONObject(responseString);

				try {
					// If parsing throws, the assignment is skipped and memberVo keeps its previous
					// value, which is null on the first load.
					memberVo = MicroMallMemberVo.createFromJSON(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (memberVo != null) {
					// showUserInformation also posts the card request while carNoVO is null, so a
					// member load chains into the card load.
					showUserInformation();
				}

			} else if (url.equals(cardUrl)) {

				JSONObject jsonObj;
				try {
					jsonObj = AppsUtil.subStringToJSONObject(responseString);
					if (jsonObj!=null) {
						carNoVO = CarNoElectronicsCard.createFromJSON(jsonObj);
					}
						
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs even when parsing failed, falling back to the default background.
				ShowCardNo();
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.car_no_yuecunyue:

			CardNoLayout1FragmentCodePre cardNoLayout1FragmentCodePre = new CardNoLayout1FragmentCodePre();
			// Each row pushes a new fragment onto the activity's navigation stack, with true as
			// the second argument.
			activity.rootFragment.navigationFragment.pushNext(cardNoLayout1FragmentCodePre, true);

			break;
		case R.id.car_no_code:

			// The code page needs the member, so the row opens nothing until it has loaded.
			if (memberVo == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("mMemberVo", memberVo);
			bundle.putSerializable("InvitationCode", memberVo.getInvitationCode());

			AppsFragment cardNoLayout1FragmentCode = new CardNoLayout1FragmentCode();
			cardNoLayout1FragmentCode.setArguments(bundle);
			activity.rootFragment.navigationFragment.pushNext(cardNoLayout1FragmentCode, true);

			break;
		case R.id.member_car_no_simple_coupon:
			CardNoLayout1FragmentSimpleCoupon cardNoLayout1FragmentSimpleCoupon = new CardNoLayout1FragmentSimpleCoupon();
			activity.rootFragment.navigationFragment.pushNext(cardNoLayout1FragmentSimpleCoupon, true);
			break;
		case R.id.car_no_company:
			Bundle companyBundle = new Bundle();
			CardNoLayout1CompanyFragment editDetailFragment = new CardNoLayout1CompanyFragment();
			editDetailFragment.setArguments(companyBundle);
			activity.rootFragment.navigationFragment.pushNext(editDetailFragment, true);
			break;

		case R.id.micro_mall_member_layout1_vipdesc:
			Bundle mBundle = new Bundle();
			// The instruction is passed under "mCarNo" only when the card has loaded and has one;
			// otherwise the fragment gets an empty bundle.
			if (carNoVO != null) {
				if (carNoVO.getInstruction() != null) {
					mBundle.putSerializable("mCarNo", carNoVO.getInstruction());

				}
			}
			AppsFragment vipDescFragment = new CardNoLayout1FragmentVipDesc();
			vipDescFragment.setArguments(mBundle);
			activity.rootFragment.navigationFragment.pushNext(vipDescFragment, true);
			break;

		case R.id.micro_mall_member_layout1_canceled_account:

			// The left button is labelled "sure" and the right one "quit"; LogoutDialogListener
			// receives both this fragment and the dialog.
			final MyDialog myDialog = new MyDialog(context, 2);
			myDialog.show();
			myDialog.setDialogMessage(context.getResources().getString(R.string.is_logout));
			myDialog.setDialogLeftButText(R.string.sure);
			myDialog.setDialogRightButText(R.string.quit);

			myDialog.setDialogBtClickinterfaceListen(new LogoutDialogListener(this, myDialog));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		// The cast throws ClassCastException if the host activity is not an AppsFragmentActivity.
		activity = (AppsFragmentActivity) getActivity();

		// Builds <external storage>/<package name>/photos, and photosbg on the next statement.
		photoDir = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator)
				.append(context.getPackageName()).append(File.separator).append("photos").toString();

		photoBgDir = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator)
				.append(context.getPackageName()).append(File.separator).append("photosbg").toString();
		
		// ServerURL 获取服务器地址
		serverUrl = AppsDataInfo.getInstance(context).getServer();

		loginUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_memberLogin.action").toString();

		// The receiver is registered here and unregistered in onDestroy, so it lives for the
		// fragment's whole life rather than only its view's.
		RegisterReeiverBoast();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_login, container, false);
		resources = context.getResources();

		// 显示加载
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
 
		updateMemberUrl = AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_updateMember.action";

		// Depends on serverUrl from onCreate; the card reply is matched against this value.
		cardUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getElectronicsCard.action").toString();

		// 卡号存余容器
		cardNoLayout = (LinearLayout) view.findViewById(R.id.cardno_relative);

		// 二维码层
		codeLayout = (RelativeLayout) view.findViewById(R.id.car_no_code);

		// 企业认证层
		companyLayout = (RelativeLayout) view.findViewById(R.id.car_no_company);

		memberNumText = (TextView) view.findViewById(R.id.car_no_member_num);

		// 企业认证点击事件
		companyLayout.setOnClickListener(this);

		// 二维码点击事件
		codeLayout.setOnClickListener(this);

		levelText = (TextView) view.findViewById(R.id.car_no_member_leve);

		cardNoText = (TextView) view.findViewById(R.id.car_no_member_layour1);

		// 余额
		preMoneyText = (TextView) view.findViewById(R.id.car_no_tv_premonely);

		// 分值
		scoreText = (TextView) view.findViewById(R.id.car_no_score);

		// 卡背景
		cardBgImage = (ImageView) view.findViewById(R.id.car_no_bg_image);

		// 标题
		titleText = (TextView) view.findViewById(R.id.car_no_textview_titme);

		vipDescLayout = (RelativeLayout) view.findViewById(R.id.micro_mall_member_layout1_vipdesc);

		cardNoLayout = (LinearLayout) view.findViewById(R.id.cardno_relative);

		showHideLayout = (LinearLayout) view.findViewById(R.id.show_or_hide_carmember1);

		endTimeLayout = (LinearLayout) view.findViewById(R.id.endtime_linear);

		vipDescLayout.setOnClickListener(this);

		couponLayout = (RelativeLayout) view.findViewById(R.id.member_car_no_simple_coupon);

		couponLayout.setOnClickListener(this);

		// 过期时间
		endTimeText = (TextView) view.findViewById(R.id.car_endtime_content);

		// 余额查询
		balanceLayout = (RelativeLayout) view.findViewById(R.id.car_no_yuecunyue);
		balanceLayout.setOnClickListener(this);

		cancelAccountText = (TextView) view.findViewById(R.id.micro_mall_member_layout1_canceled_account);
		cancelAccountText.setOnClickListener(this);

		// The view height uses a 0.59210527 ratio of the same width, so 1032px gives 611px, while
		// ShowCardNo requests the image at the 0.578125 height.
		int bgHeight = (int) ((AppsFragmentContainerActivity.screenWidth - DisplayUtil.dip2px(context, 8) * 2) * 0.59210527F);
		cardBgImage.getLayoutParams().height = bgHeight;

		return view;
	}

	@Override
	public void onDestroy() {

		unRegisterReeiverBoast();

		super.onDestroy();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

	}

	@Override
	public void onLowMemory() {
		try {
			// Requests a collection before the framework's own low-memory handling; any exception
			// is printed.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}

	@Override
	public void onResume() {

		// The first resume loads the member record. Later resumes either reload when needsRefresh
		// is set or redraw from the cached memberVo, and a redraw can still post a card request.
		if (memberVo == null) {
			loadMemberInfo();
		} else {
			// 需要刷新时重新加载会员信息，否则只刷新界面
			if (needsRefresh) {
				needsRefresh = false;
				loadMemberInfo();
			} else {
				showUserInformation();
			}
			
			
		}

		// super.onResume runs after the data calls, and the navigation bar and title are set after
		// it.
		super.onResume();

		showNavigationBar(true);
		// 获取标题
		AppsFragmentInfo memberAppsFragmentInfo = AppsUtil.getCarMemberFragmentInfo(context);
		// The title is left unchanged when the member tab info is null.
		if (memberAppsFragmentInfo != null) {
			setTitle(memberAppsFragmentInfo.getTitle());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// 更新会员详细信息
	@SuppressLint("NewApi")
	public void showUserInformation() {

		if (memberVo != null) {

			levelText.setText(memberVo.getLevel());

			// The entity card number takes priority over the plain card number. If both are empty,
			// the label is hidden and cardNoText keeps whatever text it had.
			if (!TextUtils.isEmpty(memberVo.getEntityCardNo())) {
				memberNumText.setVisibility(View.VISIBLE);
				cardNoText.setText(memberVo.getEntityCardNo());
			} else if (!TextUtils.isEmpty(memberVo.getCardNo())) {
				memberNumText.setVisibility(View.VISIBLE);
				cardNoText.setText(memberVo.getCardNo());
			} else {
				memberNumText.setVisibility(View.INVISIBLE);

			}

			// 显示余额和积分
			float premoney;
			// An empty balance counts as 0. Otherwise it is shown in float form, so "100" displays
			// as "100.0" and "12.5" as "12.5".
			if (!TextUtils.isEmpty(memberVo.getPreMoney())) {
				premoney = Float.parseFloat(memberVo.getPreMoney());
			} else {
				premoney = 0;
			}

			// Zero is written as "0" rather than String.valueOf's "0.0".
			if (premoney == 0) {
				preMoneyText.setText("0");
			} else {
				preMoneyText.setText(String.valueOf(premoney));
			}

			scoreText.setText(memberVo.getScore());

			if (!TextUtils.isEmpty(memberVo.getEndDate())) {

				endTimeLayout.setVisibility(View.VISIBLE);
				// The stored end date is parsed and reformatted as yyyy/MM/dd; an empty date hides
				// the whole expiry row.
				String endDateStr = DateUtil.getStringFromDate(DateUtil.getMothDateFromString(memberVo.getEndDate()), "yyyy/MM/dd");
				endTimeText.setText(endDateStr);
			} else {
				//隐藏
				endTimeLayout.setVisibility(View.GONE);
			}

		}

		// The card record is requested only while carNoVO is null, sending the app ID and the
		// JSONP callback name. Otherwise the cached card is redrawn.
		if (carNoVO == null) {

			if (cardRequest == null) {
				cardRequest = new AppsHttpRequest(context);
			}

			Map<String, String> mRequestParam = new HashMap<String, String>();
			mRequestParam.put("appId", AppsProjectInfo.getInstance(context).appID);
			mRequestParam.put("jsoncallback", "apps123callback");

			if (loadingDialog != null) {
				loadingDialog.show(InputUtil.getString(context, R.string.str_loading));
			}

			cardRequest.post(this, cardUrl, mRequestParam);

		} else {
			ShowCardNo();
		}
	}

	/**
	 * 卸载广播
	 */
	public void unRegisterReeiverBoast() {
		// Exceptions, such as the one Android throws for a receiver that was never registered, are
		// printed and swallowed so onDestroy still reaches super.onDestroy.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
