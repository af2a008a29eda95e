/*
 * Checks the app as launched. The tab bar has three buttons, the member card tab is shown first
 * with its title and its logged-out page, and each button opens its tab with the button's text as
 * the title. It also checks how the back key and a tab button treat a page pushed over a tab.
 */
package cn.tormerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.tormerio.shell.fangtuantuan.R;
import cn.tormerio.shell.more.layout3.MoreLayout3Fragment;
import cn.tormerio.shell.tabs.cardno.layout1.CardNoLayout1Fragment;
import cn.tormerio.shell.tabs.cardno.layout1.CardNoLayout1FragmentVipDesc;
import cn.tormerio.shell.tabs.video_gallery.layout1.VideoGalleryLayout1Fragment;

import org.junit.Test;

public class LauncherTest extends AppTestBase {

	@Test
	public void startShowsTabBarAndFirstTabAndEachButtonItsTab() {
		ViewGroup tabBar = (ViewGroup) activity.findViewById(R.id.apps_tabbar);
		assertEquals(3, tabBar.getChildCount());
		assertTrue(topPage() instanceof CardNoLayout1Fragment);
		assertEquals("会员卡", activity.getTitle().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_contentlogintou).getVisibility());

		Class<?>[] pages = {CardNoLayout1Fragment.class, VideoGalleryLayout1Fragment.class, MoreLayout3Fragment.class};
		// Going from the last button down to the first makes every click a real switch, including
		// the first tab's, which was already showing at start.
		for (int i = pages.length - 1; i >= 0; i--) {
			Button tab = (Button) tabBar.getChildAt(i);
			tab.performClick();
			assertTrue(pages[i].isInstance(topPage()));
			assertEquals(tab.getText().toString(), activity.getTitle().toString());
		}
	}

	@Test
	public void backKeyPopsPushedPageAndTabButtonDropsIt() {
		activity.findViewById(R.id.car_no_vip_desc).performClick();
		assertTrue(topPage() instanceof CardNoLayout1FragmentVipDesc);
		activity.onBackPressed();
		assertTrue(topPage() instanceof CardNoLayout1Fragment);

		activity.findViewById(R.id.car_no_vip_desc).performClick();
		((ViewGroup) activity.findViewById(R.id.apps_tabbar)).getChildAt(2).performClick();
		assertTrue(topPage() instanceof MoreLayout3Fragment);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}
}
