/*
 * Shows the card screen for a visitor who is not logged in, with a card image and buttons to
 * register, log in, view locations and read the card's instructions. On resume, if no card is held
 * yet, it posts the app id to the server's electronics-card action; the reply becomes a
 * CarNoElectronicsCard and applyCardBackground sizes the image and draws either the card's remote
 * background or a bundled default with rounded corners. The card field is shared state: once
 * filled, later resumes redraw from it without a new request. Clicks push new fragments onto the
 * activity's root navigation stack or call AppsUtil.LoginMember.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsConfigUtil;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.utilities.BitmapManager;
import cn.tormerio.base.utilities.DisplayUtil;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.InputUtil;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CarNoElectronicsCard;
import cn.tormerio.shell.fangtuantuan.R;
import cn.tormerio.shell.tabs.cardno.layout1.company.CardNoLayout1CompanyFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡包未登录
 */
public class CardNoLayout1LogoutFragment extends AppsNormalFragment implements View.OnClickListener,HttpRequestListener,LoadingDialogListener {
	/** 背景图片父布局 */
	private RelativeLayout rootLayout;
	/**
	 * Parses the reply with AppsUtil.subStringToJSONObject; a null result or an exception leaves
	 * card unchanged, and applyCardBackground still runs so the default image is drawn.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData) {
		// 取消进度条
		onCancelLoadingDialog();
		// An empty or null reply returns before applyCardBackground, leaving the image as it was.
		if(TextUtils.isEmpty(responseData) || responseData == null){
			return;
		}
		try {
			JSONObject json = AppsUtil.subStringToJSONObject(responseData);
			if(json != null){
				card = CarNoElectronicsCard.createFromJSON(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		applyCardBackground();
	
	}
	//输入提取按钮
	private Button eraseButton;
	//登录按钮的背景图
	private ImageView cardImage;
	//登录按钮的可执行按钮
	private TextView vipLoginText;
	//地点按钮的可执行按钮
	private TextView vipAreasText;
	//描述的字眼可执行的按钮
	private TextView vipDescText;
	//名称
	private TextView nameText;
	/** 自定义的上下文 */
	private Context context;
	/** 自定义的加载加载框 */
	private AppsLoadingDialog loadingDialog;
	/** HTTP请求 */
	private AppsHttpRequest httpRequest;
	/** activity */
	private AppsFragmentActivity activity;
	private HashMap<String, Object> paramMap = new HashMap<String, Object>();
	/** 电子卡对象 **/
	private CarNoElectronicsCard card;
	/** 服务器 */
	private String serverUrl;
	/** 请求使用的url */
	private String requestUrl;
	String background = null;
	
	/**
	 * Bitmaps keyed by background URL; a hit is drawn directly instead of loading again.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	// 是否打开缓存
	protected Boolean openCache = false;
	//背景图片父布局
	private RelativeLayout imageLayout;

	/*********** 初始化一坨控件 **************/
	public void initView(View v) {
		//输入提取按钮
		eraseButton = (Button) v.findViewById(R.id.carno_earse_content);
		// The erase button and the login, areas and description texts all route to onClick, which
		// switches on their ids.
		eraseButton.setOnClickListener(this);
		//登录按钮的可执行按钮
		vipLoginText = (TextView) v.findViewById(R.id.car_no_vip_login);
		vipLoginText.setOnClickListener(this);
		//地点按钮的可执行按钮
		vipAreasText = (TextView) v.findViewById(R.id.car_no_vip_arees);
		vipAreasText.setOnClickListener(this);
		//说明
		vipDescText = (TextView) v.findViewById(R.id.car_no_vip_desc);
		//找到背景图
		imageLayout = (RelativeLayout) v.findViewById(R.id.relative_layout);
		//设置点击说明的点击事件
		vipDescText.setOnClickListener(this);
		//设置背景图
		rootLayout = (RelativeLayout) v.findViewById(R.id.relative_layout);
		//设置背景图片的高度
		cardImage = (ImageView) v.findViewById(R.id.car_nobg_image);
		// Initial height before any card data: screen width minus two 8 dp margins, times
		// 0.578125, truncated; e.g. width 1080 px with 8 dp = 24 px gives 1032 × 0.578125 = 596.6,
		// so 596.
		int presetHeight = (int) ((AppsFragmentContainerActivity.screenWidth - DisplayUtil.dip2px(context, 8.0F) * 2) * 0.578125F);
		cardImage.getLayoutParams().height = presetHeight;
		//名称
		nameText = (TextView) v.findViewById(R.id.tv_car_no_name);
	}
	//初始化背景颜色图
	@SuppressLint("NewApi")
	private void applyCardBackground() {
		if (card != null) {
			// With a card the factor becomes 0.59210527 and the surrounding layout gets one extra
			// 8 dp; e.g. the 1032 px width gives 611 px for the image and 635 px for the layout.
			int height = (int) ((AppsFragmentContainerActivity.screenWidth - DisplayUtil.dip2px(context, 8.0F) * 2) * 0.59210527F);
			cardImage.getLayoutParams().height = height;
			imageLayout.getLayoutParams().height = height + DisplayUtil.dip2px(context, 8.0F);
			background = card.getBackground();
			// A non-empty background URL is drawn from the cache or loaded asynchronously; an
			// empty one falls back to the bundled drawable, the same as having no card.
			if(!TextUtils.isEmpty(background)){
				Bitmap bitmap = bitmapCache.get(background);
				if (bitmap == null) {
					// Tag 0 is set on the view before the async load starts; the loader gets the
					// target width and height, a radius of 15 and a CardImageLoadCallback bound to
					// this fragment.
					cardImage.setTag(new Integer(0));
					imageLoader.synLimitedSizeRadiusImageWithRoundSize(context,
							background, AppsFragmentContainerActivity.screenWidth - DisplayUtil.dip2px(context, 8.0F) * 2, height, 0, cardImage, true, 15,
							new CardImageLoadCallback(this));
				} else {
					cardImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}else{
				// The default drawable is rounded with radius 15 and applied only when both the
				// source and the rounded bitmap are non-null; otherwise the image is left
				// unchanged.
				Bitmap bitmap2 = BitmapManager.getInstance().getBitmap(context,R.drawable.car_no_pic3);
				if(bitmap2 != null) {
					Bitmap resizeBitmap = AppsUtil.getRoundedCornerBitmapWithRoundSize(bitmap2, 15);
					if (resizeBitmap != null) {
					cardImage.setBackgroundDrawable(new BitmapDrawable(resizeBitmap));
				}
			}
				
			}
		}else if(card == null){
			Bitmap bitmap2 = BitmapManager.getInstance().getBitmap(context,R.drawable.car_no_pic3);
			if(bitmap2 != null) {
				Bitmap resizeBitmap = AppsUtil.getRoundedCornerBitmapWithRoundSize(bitmap2, 15);
				if (resizeBitmap != null) {
					cardImage.setBackgroundDrawable(new BitmapDrawable(resizeBitmap));
				}
			}
		}
	}
	/**
	 * 请求失败的时候
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String error) {
		// 取消进度条
		onCancelLoadingDialog();
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	//控件点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 输入提取按钮
		case R.id.carno_earse_content:
			// Register screen is created with its no-argument constructor and pushed onto the
			// activity's root navigation stack.
			CardNoLayout1LoginFragment_Register fragment = new CardNoLayout1LoginFragment_Register();
			activity.rootFragment.navigationFragment.pushNext(fragment, true);
			break;
		// 登录按钮的可执行按钮
		case R.id.car_no_vip_login:
			AppsUtil.LoginMember(context);
			break;
		// 地点按钮的可执行按钮
		case R.id.car_no_vip_arees:
			// 传递数据
			Bundle bundle = new Bundle();
			// Company screen receives an empty Bundle as its arguments.
			CardNoLayout1CompanyFragment companyFragment = new CardNoLayout1CompanyFragment();
			companyFragment.setArguments(bundle);
			activity.rootFragment.navigationFragment.pushNext(companyFragment, true);
			break;
		// 说明的点
		case R.id.car_no_vip_desc:
			Bundle bundle1 = new Bundle();
			// 说明
			if(card != null){
				if(card.getInstruction()!= null){
					bundle1.putSerializable("mCarNo",card.getInstruction());
				}
			}
			CardNoLayout1FragmentVipDesc desc = new CardNoLayout1FragmentVipDesc();
			// 传递数据
			desc.setArguments(bundle1);
			activity.rootFragment.navigationFragment.pushNext(desc, true);
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity is captured here, before the view exists, and is the route onClick uses to
		// reach the navigation stack.
		activity = (AppsFragmentActivity) getActivity();
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_logout, container, false);
		context = getActivity();
		//获取服务器地址
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		// Built before initView so it exists by the time onResume shows it.
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		// 是否打开缓存
		openCache = (Boolean)AppsConfigUtil.readConfig(context, "cache.data", "OpenCache", false, 2);
		initView(root);
		return root;
	}
	@Override
	public void onResume() {
		 // A request is made only while card is null; after a successful parse, later resumes just
		 // redraw the background. If a request fails, card stays null and the next resume asks
		 // again.
		 if(card == null){
			 if(httpRequest == null){
			      httpRequest = new AppsHttpRequest(getActivity());
			 }
			     Map<String,String> params = new HashMap<String,String>();
			     // Sends the app id and a fixed jsoncallback name; the URL is rebuilt from
			     // serverUrl on each request.
			     params.put("appId", AppsProjectInfo.getInstance(context).appID);
			     params.put("jsoncallback","apps123callback");
			     requestUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getElectronicsCard.action").toString();
			    if(loadingDialog != null){
				      loadingDialog.show(InputUtil.getString(context, R.string.str_loading));
			       }
			    httpRequest.post(this, requestUrl, params);
		       }else{
		    	   applyCardBackground();
		     }
		  super.onResume();
	}
}
