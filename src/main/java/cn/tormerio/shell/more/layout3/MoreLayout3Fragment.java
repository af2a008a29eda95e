/*
 * Shows the "more" tabs as a grid and opens the chosen tab as a pushed fragment. onCreate copies
 * the tab list from AppsDataInfo into dataSource, and onCreateView binds that list to a
 * MoreLayout3Adapter on the grid. A tap goes through onItemClick to select. select and direct
 * build the same argument Bundle. select may hand off to login instead of pushing, while direct
 * reuses a fragment it finds in fragmentMap. fragmentMap is keyed by the index as a string and is
 * shared by both.
 */
package cn.tormerio.shell.more.layout3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsMoreFragment;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreLayout3Fragment extends AppsMoreFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Only initData fills this list, and the adapter is given this same list, so grid positions
	 * and the indexes used here refer to the same items.
	 */
	private List<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	private MoreLayout3Adapter more_viewadapter;
	private GridView mGridView;
	private View view;
	private Context mContext;
	/**
	 * Keys are decimal index strings such as "3"; values are the fragments returned by pushMore.
	 */
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();

	/**
	 * Hands the URL to whatever app answers a generic VIEW intent for it.
	 */
	public void OpenUrl(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	public void direct(int index) {
		AppsFragmentInfo info = dataSource.get(index);
		String fragmentName = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		// If a fragment is already stored for this index, it is reactivated instead of a new one
		// being pushed.
		AppsFragment mpFragment = fragmentMap.get(index+"");
		if (mpFragment!=null) {
			mpFragment.selfShouldBeActive();
		}else {
			AppsFragment fragment = super.pushMore(fragmentName, true, b);
			fragmentMap.put(index+"", fragment);
		}
	}

	public void initData() {
		// Clearing first keeps repeated calls from adding the tabs twice.
		dataSource.clear();
		List<AppsFragmentInfo> list = AppsDataInfo
				.getInstance(getActivity()).getMoreTabList();
		dataSource.addAll(list);
	}

	public void initView(View view) {
		mGridView = (GridView) view.findViewById(R.id.gridview_layout3_show);
		// The adapter receives dataSource itself, which initData has already filled in onCreate,
		// before onCreateView runs.
		more_viewadapter = new MoreLayout3Adapter(getActivity(),
				0, 0, dataSource, mGridView);
		mGridView.setAdapter(more_viewadapter);
		mGridView.setOnItemClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = inflater.inflate(R.layout.fragment_more_layout3, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		select(position);
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void select(int position) {
		AppsFragmentInfo info = dataSource.get(position);
		String fragmentName = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);
		// Only Flexi-Form tabs get the extra jumptoList entry in the arguments.
		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		// When LogOutJumpToMember returns true, login handling takes over and nothing is pushed or
		// stored.
		if (info != null && AppsUtil.LogOutJumpToMember(mContext, info)) {
			//去向登录
		} else {
			AppsFragment fragment = super.pushMore(fragmentName, true, b);
			// Unlike direct, this always pushes a new fragment and overwrites any stored entry for
			// the position.
			fragmentMap.put(position+"", fragment);
		}
	}

	@Override
	public void sendDirect(String customizedTabId, boolean isClick) {
		// Both branches look for the first item whose customizeTabId equals the argument. After
		// 200 ms they run DirectRunnable when isClick is true and SelectRunnable otherwise. With
		// no match, nothing is scheduled.
		if (isClick) {
			for (int i = 0; i < dataSource.size(); i++) {
				if (dataSource.get(i).getCustomizeTabId().equals(customizedTabId)) {
					// new Handler() binds to the calling thread's Looper, so this must be called
					// on a thread that has one, such as the main thread.
					Handler handler = new Handler();
					handler.postDelayed(new DirectRunnable(this,i), 200);
					break;
				}
			}
		} else {
			for (int i = 0; i < dataSource.size(); i++) {
				if (dataSource.get(i).getCustomizeTabId().equals(customizedTabId)) {
					Handler handler = new Handler();
					handler.postDelayed(new SelectRunnable(this,i), 200);
					break;
				}
			}
		}
	}

	
	
}
