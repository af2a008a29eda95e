package cn.tormerio.base;

import android.support.v4.app.FragmentActivity;

/**
 * Activity that hosts the app's pages; rootFragment is the root page of the tab on show.
 */
public class AppsFragmentActivity extends FragmentActivity {

	/**
	 * Replaced on each tab switch; AppsUtil reaches the current tab's navigation through it.
	 */
	public AppsRootFragment rootFragment;
}
