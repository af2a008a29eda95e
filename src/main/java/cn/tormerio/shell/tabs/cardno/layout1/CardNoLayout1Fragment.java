/*
 * Shows either a logged-in or a logged-out member card page, depending on login state.
 * onCreateView places a login child fragment and a logout child fragment into two containers.
 * IsLogin toggles which container is visible and, when isPullTo is true, resumes the visible
 * child. A receiver registered in onCreate and unregistered in onDestroy listens for three
 * app-specific login and logout actions. onDestroyView removes both children and clears the
 * references to them.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.fangtuantuan.R;

public class CardNoLayout1Fragment extends AppsRootFragment {

	Context context;
	private CardNoLayout1LoginFragment loginFragment;
	private CardNoLayout1LogoutFragment logoutFragment;
	private BroadcastReceiver receiver;

	private LinearLayout loginLayout;
	private LinearLayout logoutLayout;

	/**
	 * 根据登录状态切换显示的页面
	 */
	public void IsLogin(boolean isPullTo) {
		// loginLayout and logoutLayout are assigned in onCreateView, so this must only run once
		// the view exists, as it does from onResume.
		if (AppsUtil.isLogin(context)) {
			loginLayout.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.GONE);
			if (isPullTo) {
				if (loginFragment != null) {
					loginFragment.onResume();
				}
			}
		} else {
			loginLayout.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.VISIBLE);
			if (isPullTo) {
				Log.i("gdc", "CardNoLayout1Fragment.this" + this);
				// Moving to the logged-out page pops as many levels as fragmentIsExist reports;
				// for example, 2 pops two levels, while 0 or less pops nothing.
				int popLevel = fragmentIsExist(CardNoLayout1Fragment.class);
				Log.i("gdc", "carno---mpoplevel" + popLevel);
				if (popLevel > 0) {
					navigationFragment.pop(popLevel);
				}
				if (logoutFragment != null) {
					logoutFragment.onResume();
				}
			}
		}
	}

	/**
	 * 注册广播接收者
	 */
	public void RegisterReeiverBoast() {
		// The receiver is created once and reused on later calls.
		if (receiver == null) {
			receiver = new LoginStateReceiver(this);
		}
		// 登出
		String outlogin = "SendTOCarloginout"
				+ AppsProjectInfo.getInstance(context).appID;
		String outIntent = "mircroMember"
				+ AppsProjectInfo.getInstance(context).appID;
		String loginIntent = "memberlogin"
				+ AppsProjectInfo.getInstance(context).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(outIntent);
		filter.addAction(outlogin);
		filter.addAction(loginIntent);
		context.registerReceiver(receiver, filter);
	}

	public void initView(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		RegisterReeiverBoast();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1,
				container, false);
		loginFragment = new CardNoLayout1LoginFragment();
		// Both children get fragment info built from the same car member info.
		loginFragment.fragmentInfo = AppsUtil.getAppsFragmentInfo(AppsUtil
				.getCarMemberFragmentInfo(context));
		logoutFragment = new CardNoLayout1LogoutFragment();
		logoutFragment.fragmentInfo = AppsUtil.getAppsFragmentInfo(AppsUtil
				.getCarMemberFragmentInfo(context));
		loginLayout = (LinearLayout) view
				.findViewById(R.id.fragment_contentlogin);
		logoutLayout = (LinearLayout) view
				.findViewById(R.id.fragment_contentlogintou);
		FragmentTransaction mFragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		// Each container gets its child through one transaction. commitAllowingStateLoss lets the
		// commit run even after state is saved, at the risk of the change not being restored.
		mFragmentTransaction.replace(R.id.fragment_contentlogin, loginFragment);
		mFragmentTransaction
				.replace(R.id.fragment_contentlogintou, logoutFragment);
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commitAllowingStateLoss();
		return view;
	}

	@Override
	public void onDestroy() {
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		FragmentTransaction mFragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		// The children are removed only when both are present. After the references are cleared,
		// IsLogin skips their onResume calls.
		if (loginFragment != null && logoutFragment != null) {
			mFragmentTransaction.remove(loginFragment);
			mFragmentTransaction.remove(logoutFragment);
			mFragmentTransaction.commitAllowingStateLoss();
			loginFragment = null;
			logoutFragment = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// 判断是否已经登录
		IsLogin(false);
		// The title is read again from the car member info on every resume.
		super.onResume();
		setTitle(AppsUtil.getCarMemberFragmentInfo(context).getTitle());
	}

	public void unRegisterReeiverBoast() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The catch only prints it, so onDestroy still finishes.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
