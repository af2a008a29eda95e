/*
 * Robolectric tests for the second tab's video list, where each adapter row shows two entries of
 * one group from the fragment's mVideoInforsList. Setup opens the tab, waits for two groups and
 * builds two rows; the tests check titles, cell visibility and thumbnail loading, then click
 * thumbnails and check each started intent.
 */
package cn.tormerio.shell.tabs.video_gallery.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.tormerio.base.AppTestBase;
import cn.tormerio.base.vo.nh.VideoInfors;
import cn.tormerio.shell.fangtuantuan.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class VideoTest extends AppTestBase {

	private VideoGalleryLayout1Fragment page;

	/**
	 * Made directly by the adapter with no recycled view; index 0 and 1 show groups 0 and 1.
	 */
	private View[] rows;

	@Before
	public void openVideoTab() throws Exception {
		((ViewGroup) activity.findViewById(R.id.apps_tabbar)).getChildAt(1).performClick();
		page = (VideoGalleryLayout1Fragment) topPage();
		// The groups arrive asynchronously, so the adapter is queried only after both are present.
		await(() -> page.mVideoInforsList.size() == 2);
		ListView list = (ListView) activity.findViewById(R.id.video_gallerylayout1_list);
		rows = new View[] {list.getAdapter().getView(0, null, list), list.getAdapter().getView(1, null, list)};
	}

	@Test
	public void rowsShowTwoVideosAndHideSecondCellOfOne() throws Exception {
		assertEquals("视频", activity.getTitle().toString());
		assertEquals(page.mVideoInforsList.get(0).getVideoInforsList().get(1).getTitle(), text(rows[0], R.id.video_gallerylayout1_title2));
		assertEquals(View.VISIBLE, rows[0].findViewById(R.id.video_gallerylayout1_cell2).getVisibility());
		assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.video_gallerylayout1_cell2).getVisibility());
		ImageView thumbnail = (ImageView) rows[1].findViewById(R.id.video_gallerylayout1_image_layout1);
		Drawable placeholder = thumbnail.getDrawable();
		// The thumbnail loads in the background; this passes once its first drawable is replaced.
		await(() -> thumbnail.getDrawable() != placeholder);
	}

	@Test
	public void tapPlaysVideoWithOneSchemeAndEmptyAddressNothing() throws Exception {
		String[] played = {"http://127.0.0.1:18923/Apps123/videos/v1.mp4", "http://127.0.0.1:18923/Apps123/videos/v2.mp4"};
		int[] images = {R.id.video_gallerylayout1_image_layout1, R.id.video_gallerylayout1_image_layout2};
		for (int i = 0; i < 2; i++) {
			rows[0].findViewById(images[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(played[i], intent.getDataString());
			assertEquals("video/*", intent.getType());
			String secure = played[i].replace("http:", "https:");
			page.mVideoInforsList.get(0).getVideoInforsList().set(i, VideoInfors.createFromJSON(new JSONObject().put("video", secure)));
			rows[0].findViewById(images[i]).performClick();
			assertEquals(secure, shadowOf(activity).getNextStartedActivity().getDataString());
		}
		rows[1].findViewById(R.id.video_gallerylayout1_image_layout1).performClick();
		// Each getNextStartedActivity call consumes one intent, so null means this click started
		// nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
