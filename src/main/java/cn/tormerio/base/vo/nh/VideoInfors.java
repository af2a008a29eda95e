/*
 * Holds one video's address, thumbnail address and title, filled by createFromJSON from the keys
 * video, picture and title; optString turns a missing key into an empty string, so no field is
 * left null.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * One video: its address, thumbnail and title.
 */
public class VideoInfors {

	private String video;

	private String picture;

	private String title;

	public static VideoInfors createFromJSON(JSONObject json) {
		VideoInfors infors = new VideoInfors();
		infors.video = json.optString("video");
		infors.picture = json.optString("picture");
		infors.title = json.optString("title");
		return infors;
	}

	public String getVideo() {
		return video;
	}

	public String getPicture() {
		return picture;
	}

	public String getTitle() {
		return title;
	}
}
