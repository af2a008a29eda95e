package cn.tormerio.base;

/**
 * A page pushed above the root page of a tab.
 */
public class AppsNormalFragment extends AppsFragment {

	/**
	 * Fragment.instantiate and system re-creation need a public constructor without arguments.
	 */
	public AppsNormalFragment() {
	}

	/**
	 * index is not kept; the page shares the root's navigation.
	 */
	public AppsNormalFragment(AppsRootFragment rootFragment, int index) {
		navigationFragment = rootFragment.navigationFragment;
	}
}
