package cn.tormerio.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Navigation of the pages of a tab on the activity's fragment back stack: a pushed page shows
 * above the current one, and each pop goes back one page.
 */
public class NavigationFragment {

	private final FragmentActivity activity;

	private final int containerId;

	public NavigationFragment(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	/** Shows the page above the current one and hands it this navigation. */
	public void pushNext(Fragment fragment, boolean animated) {
		if (fragment instanceof AppsFragment) {
			((AppsFragment) fragment).navigationFragment = this;
		}
		// The entry is named after the page's class, which fragmentIsExist matches on.
		// commitAllowingStateLoss lets a push go through after the state is saved.
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
				.addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
	}

	public void pop() {
		// popBackStack is queued, so the pop runs after this returns.
		activity.getSupportFragmentManager().popBackStack();
	}

	public void pop(int levels) {
		// levels of 0 or less pop nothing; each pop is queued, not run at once.
		for (int i = 0; i < levels; i++) {
			pop();
		}
	}
}
