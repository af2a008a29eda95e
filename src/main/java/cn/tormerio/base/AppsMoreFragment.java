package cn.tormerio.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Root page of the "more" tab, which opens the pages of the more tabs.
 */
public abstract class AppsMoreFragment extends AppsRootFragment {

	/** Creates the page of the class name with the bundle as its arguments and pushes it. */
	public AppsFragment pushMore(String className, boolean animated, Bundle bundle) {
		// The class must be an AppsFragment, or the cast throws; the bundle becomes its arguments.
		AppsFragment fragment = (AppsFragment) Fragment.instantiate(getActivity(), className, bundle);
		// pushNext hands the new page this tab's navigation.
		navigationFragment.pushNext(fragment, animated);
		return fragment;
	}

	public abstract void select(int position);

	public abstract void sendDirect(String customizedTabId, boolean isClick);
}
