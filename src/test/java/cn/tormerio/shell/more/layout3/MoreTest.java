/*
 * Drives the more tab, the third tab bar button. It covers the grid of tabs, taps that push a
 * tab's page or the member login, the delayed openings that sendDirect schedules, and OpenUrl's
 * view intent. Each test starts from the freshly launched app that AppTestBase builds.
 */
package cn.tormerio.shell.more.layout3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.tormerio.base.AppTestBase;
import cn.tormerio.base.AppsMemberLoginFragment;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.shell.fangtuantuan.R;
import cn.tormerio.shell.tabs.cardno.layout1.company.CardNoLayout1CompanyFragment;

import java.time.Duration;

import org.junit.Test;

public class MoreTest extends AppTestBase {

	/**
	 * topPage idles the main looper, so the tab switch has been applied before the cast.
	 */
	private MoreLayout3Fragment openMoreTab() {
		((ViewGroup) activity.findViewById(R.id.apps_tabbar)).getChildAt(2).performClick();
		return (MoreLayout3Fragment) topPage();
	}

	@Test
	public void gridShowsEachMoreTabWithTitleIconAndBackground() {
		openMoreTab();
		GridView grid = (GridView) activity.findViewById(R.id.gridview_layout3_show);
		assertEquals(3, grid.getAdapter().getCount());
		// Building the cell straight from the adapter checks its binding without depending on the
		// grid's layout.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("优惠券", text(cell, R.id.tv_more_layout3));
		// 48 and 64 are the pixel widths of the icon and cell background that the test data gives
		// the second tab.
		assertEquals(48, ((BitmapDrawable) cell.findViewById(R.id.lv_more_layout3).getBackground()).getBitmap().getWidth());
		assertEquals(64, ((BitmapDrawable) cell.findViewById(R.id.lin_more_img_layout3).getBackground()).getBitmap().getWidth());
	}

	@Test
	public void tapPushesTabPageOrMemberLoginWhenTabNeedsLogin() {
		openMoreTab();
		GridView grid = (GridView) activity.findViewById(R.id.gridview_layout3_show);
		// Position 0 is the company tab, which is opened straight away, with its sysTabName in the
		// page arguments.
		grid.performItemClick(null, 0, 0);
		assertTrue(topPage() instanceof CardNoLayout1CompanyFragment);
		assertEquals("Company", topPage().getArguments().getString("sysTabName"));
		activity.onBackPressed();

		grid = (GridView) activity.findViewById(R.id.gridview_layout3_show);
		// Position 1 instead pushes the member login and raises delayedLoginCallback.
		grid.performItemClick(null, 1, 1);
		assertTrue(topPage() instanceof AppsMemberLoginFragment);
		assertTrue(AppsUtil.delayedLoginCallback);
	}

	@Test
	public void sendDirectOpensMatchingTabLater() throws Exception {
		MoreLayout3Fragment more = openMoreTab();
		// Nothing opens at once; the page appears only after sendDirect's delay has run on the
		// main looper, which await drives.
		more.sendDirect("201", true);
		assertSame(more, topPage());
		await(() -> topPage() instanceof CardNoLayout1CompanyFragment);
		Fragment cached = topPage();
		activity.onBackPressed();
		// A second request for the same ID must show the very same page instance as the first.
		more.sendDirect("201", true);
		await(() -> topPage() == cached);
		activity.onBackPressed();

		// With false, ID 202 leads to the member login page.
		more.sendDirect("202", false);
		await(() -> topPage() instanceof AppsMemberLoginFragment);
		activity.onBackPressed();
		// An ID matching no tab opens nothing: after 300 ms of looper time the more tab is still
		// on top.
		more.sendDirect("999", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertSame(more, topPage());
	}

	@Test
	public void openUrlStartsViewIntent() {
		openMoreTab().OpenUrl("http://example.cn/a");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.cn/a", intent.getDataString());
	}
}
