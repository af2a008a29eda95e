/*
 * Displays the "mCarNo" argument as HTML in a WebView and sets a fixed title on each resume.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.shell.fangtuantuan.R;

@SuppressLint("ValidFragment")
public class CardNoLayout1FragmentVipDesc extends AppsNormalFragment {
	
	private WebView mWebView;

	private String mCarNo;
	
	//默认的构造方法
	public CardNoLayout1FragmentVipDesc() {
	}

	/**
	 * Passes the root fragment and position to AppsNormalFragment; the empty constructor lets the
	 * framework recreate the fragment.
	 */
	public CardNoLayout1FragmentVipDesc(AppsRootFragment rootFragment,
			int position) {
		super(rootFragment, position);
	}

	private void initView(View view){
		mWebView = (WebView) view.findViewById(R.id.vip_webview);
		// mCarNo is loaded as HTML markup rather than as a URL, with an empty base URL and an
		// empty history URL.
		mWebView.loadDataWithBaseURL("", mCarNo, "text/html", "UTF-8", "");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_cardno_layout1_vip_desc, container,
				false);
		// Arguments must be set before the view is created, or getArguments() returns null and
		// this throws; a missing key leaves mCarNo null.
		mCarNo = getArguments().getString("mCarNo");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("会员卡使用说明");
	}
	
	

}
