package cn.tormerio.base.vo.nh;

import java.util.List;

/**
 * The videos of one row of the video gallery.
 */
public class VideoInforsList {

	private final List<VideoInfors> videoInforsList;

	/**
	 * Stores the given list itself; the gallery puts one or two videos in it, never none.
	 */
	public VideoInforsList(List<VideoInfors> videoInforsList) {
		this.videoInforsList = videoInforsList;
	}

	public List<VideoInfors> getVideoInforsList() {
		return videoInforsList;
	}
}
