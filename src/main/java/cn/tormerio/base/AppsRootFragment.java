package cn.tormerio.base;

/**
 * Root page of a tab; shows the tab's title.
 */
public class AppsRootFragment extends AppsFragment {

	@Override
	public void onResume() {
		super.onResume();
		// Null until showTab sets it; then the title is left as it is.
		if (fragmentInfo != null) {
			setTitle(fragmentInfo.getTitle());
		}
	}
}
