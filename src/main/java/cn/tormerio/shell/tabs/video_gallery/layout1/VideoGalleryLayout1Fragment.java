/*
 * The video gallery tab. onCreateView posts this tab's customizetabId to the video list action.
 * httpRequestDidFinish then splits the answer's videos array into rows of two in mVideoInforsList,
 * which the adapter reads directly, and tells the adapter to redraw. A failed request only shows a
 * toast.
 */
package cn.tormerio.shell.tabs.video_gallery.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.VideoInfors;
import cn.tormerio.base.vo.nh.VideoInforsList;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video gallery tab: loads the tab's videos from the server and shows them two to a row.
 */
public class VideoGalleryLayout1Fragment extends AppsRootFragment implements HttpRequestListener {

	/** The rows of the gallery, two videos each, the last one maybe one. */
	public List<VideoInforsList> mVideoInforsList = new ArrayList<VideoInforsList>();

	/**
	 * Made in onCreateView before the request is sent, so it exists when the answer arrives.
	 */
	private VideoGalleryLayout1Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_gallery_layout1, container, false);
		adapter = new VideoGalleryLayout1Adapter(this);
		((ListView) view.findViewById(R.id.video_gallerylayout1_list)).setAdapter(adapter);
		Map<String, String> params = new HashMap<String, String>();
		// fragmentInfo comes from AppsRootFragment and names the tab this page was created for.
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		new AppsHttpRequest(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_getVideoList.action", params);
		return view;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData) {
		JSONObject json = AppsUtil.subStringToJSONObject(responseData);
		// A null answer, or one without a videos array, keeps the current rows.
		JSONArray videos = json == null ? null : json.optJSONArray("videos");
		if (videos != null) {
			// Cleared first, so a repeated answer replaces the rows rather than adding to them.
			mVideoInforsList.clear();
			// Steps two at a time: with 5 videos, i is 0, 2 and 4, and j runs over 0–1, then 2–3,
			// then 4 only, giving rows of 2, 2 and 1 videos.
			for (int i = 0; i < videos.length(); i += 2) {
				List<VideoInfors> row = new ArrayList<VideoInfors>();
				// Math.min stops the last row at the array's end when the count is odd.
				for (int j = i; j < Math.min(i + 2, videos.length()); j++) {
					row.add(VideoInfors.createFromJSON(videos.optJSONObject(j)));
				}
				mVideoInforsList.add(new VideoInforsList(row));
			}
			// Needed because the adapter reads the shared list directly and would otherwise keep
			// its old count.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String error) {
		Toast.makeText(getActivity(), R.string.load_faile, Toast.LENGTH_SHORT).show();
	}
}
