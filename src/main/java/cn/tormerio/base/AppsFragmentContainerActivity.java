package cn.tormerio.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.List;

/**
 * Launcher: a tab bar with one button for each tab of the settings; a tap shows that tab's root
 * page.
 */
public class AppsFragmentContainerActivity extends AppsFragmentActivity implements View.OnClickListener {

	/**
	 * Static, so every reader sees the width from the last onCreate.
	 */
	public static int screenWidth;

	private List<AppsFragmentInfo> tabList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		setContentView(R.layout.activity_apps_container);
		LinearLayout tabBar = (LinearLayout) findViewById(R.id.apps_tabbar);
		tabList = AppsDataInfo.getInstance(this).getTabList();
		for (int i = 0; i < tabList.size(); i++) {
			Button tabButton = new Button(this);
			tabButton.setText(tabList.get(i).getTitle());
			// The index in the tag tells onClick which tab to show.
			tabButton.setTag(i);
			tabButton.setOnClickListener(this);
			// Width 0 with weight 1 gives each button an equal share of the bar.
			tabBar.addView(tabButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Opens on the first tab; an empty tab list throws here.
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	/** Shows the root page of the tab at index, after dropping the pages pushed above the current one. */
	public void showTab(int index) {
		AppsFragmentInfo info = tabList.get(index);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Pops every entry at once, so the new root is not left under the old tab's pages.
		fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The class name comes from the settings and must name an AppsRootFragment, or the cast
		// throws.
		rootFragment = (AppsRootFragment) Fragment.instantiate(this, info.getClassName());
		rootFragment.fragmentInfo = info;
		// Each tab switch builds a fresh navigation on the content container.
		rootFragment.navigationFragment = new NavigationFragment(this, R.id.apps_content);
		fragmentManager.beginTransaction().replace(R.id.apps_content, rootFragment).commit();
	}
}
