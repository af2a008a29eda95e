package cn.tormerio.base;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.tormerio.base.utilities.AppsImageLoader;
import cn.tormerio.base.vo.AppsFragmentInfo;

/**
 * A page of the app: knows its navigation, its tab's settings and an image loader.
 */
public class AppsFragment extends Fragment {

	/**
	 * Set by showTab for a root page, by pushNext for a pushed page, and from the root for an
	 * AppsNormalFragment.
	 */
	public NavigationFragment navigationFragment;

	public AppsFragmentInfo fragmentInfo;

	public AppsImageLoader imageLoader = new AppsImageLoader();

	public void setTitle(String title) {
		getActivity().setTitle(title);
	}

	public void showNavigationBar(boolean show) {
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			if (show) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
		}
	}

	/** Brings this page back to the top: pops the pages above it, or pushes it again once it was popped. */
	public void selfShouldBeActive() {
		if (isAdded()) {
			// Pops the pages above the nearest entry of this class. A result of 0 or less pops
			// nothing.
			navigationFragment.pop(fragmentIsExist(getClass()));
		} else {
			navigationFragment.pushNext(this, true);
		}
	}

	/** How many pages to pop to get back to the page of the class; 0 or less when there is none. */
	public int fragmentIsExist(Class<?> fragmentClass) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		// Searched from the top, so the nearest entry of the class wins; entries are named by
		// class in pushNext.
		for (int i = count - 1; i >= 0; i--) {
			if (fragmentClass.getName().equals(fragmentManager.getBackStackEntryAt(i).getName())) {
				// Example: 5 entries with a match at index 2 give 5 - 1 - 2 = 2 pages to pop.
				return count - 1 - i;
			}
		}
		// When the class is not on the stack but the root page is of it, popping every entry
		// reaches the root; otherwise -1. The host must be an AppsFragmentActivity.
		return fragmentClass.isInstance(((AppsFragmentActivity) getActivity()).rootFragment) ? count : -1;
	}
}
