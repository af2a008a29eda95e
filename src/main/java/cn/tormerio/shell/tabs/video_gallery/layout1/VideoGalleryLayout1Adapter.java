/*
 * Binds the fragment's rows of at most two videos to list rows. getCount and getItem read the
 * fragment's mVideoInforsList directly, so after changing that list the fragment must call
 * notifyDataSetChanged. getView always fills the first cell and fills the second only when the row
 * holds two videos, asking the fragment's imageLoader for each thumbnail.
 */
package cn.tormerio.shell.tabs.video_gallery.layout1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.utilities.DisplayUtil;
import cn.tormerio.base.vo.nh.VideoInfors;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.List;

/**
 * Rows of the video gallery: two thumbnails with their titles, the second hidden when a row holds
 * one video.
 */
final class VideoGalleryLayout1Adapter extends BaseAdapter {

	/**
	 * The source of the rows and of the image loader.
	 */
	final VideoGalleryLayout1Fragment fragment;

	VideoGalleryLayout1Adapter(VideoGalleryLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.mVideoInforsList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.mVideoInforsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, which is why every field and visibility is set
		// again below.
		View row = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_gallery_layout1, parent, false);
		List<VideoInfors> videos = fragment.mVideoInforsList.get(position).getVideoInforsList();
		// The tag is the video's index in the flat list: row 3 holds videos 6 and 7.
		showVideo(row, videos.get(0), R.id.video_gallerylayout1_image_layout1, R.id.video_gallerylayout1_title1, position * 2)
				.setOnClickListener(new VideoFirstClickListener(this, position));
		// Set on every bind, because a reused row may have hidden this cell for an earlier
		// one-video row; INVISIBLE keeps the cell's space.
		row.findViewById(R.id.video_gallerylayout1_cell2).setVisibility(videos.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		if (videos.size() > 1) {
			showVideo(row, videos.get(1), R.id.video_gallerylayout1_image_layout2, R.id.video_gallerylayout1_title2, position * 2 + 1)
					.setOnClickListener(new VideoSecondClickListener(this, position));
		}
		return row;
	}

	/** Shows the title and, once loaded, the thumbnail of the video; returns the thumbnail's view. */
	private ImageView showVideo(View row, VideoInfors video, int imageId, int titleId, int tag) {
		((TextView) row.findViewById(titleId)).setText(video.getTitle());
		ImageView image = (ImageView) row.findViewById(imageId);
		// The placeholder goes first, so a reused row does not show the previous video's thumbnail
		// while the new one loads.
		image.setImageResource(R.drawable.video_default);
		image.setTag(tag);
		// The thumbnail is limited to 160 by 120 dp, and the callback puts the loaded bitmap on
		// the view that the loader passes back.
		fragment.imageLoader.synLimitedSizeRadiusImageWithRoundSize(fragment.getActivity(), video.getPicture(),
				DisplayUtil.dip2px(fragment.getActivity(), 160), DisplayUtil.dip2px(fragment.getActivity(), 120), tag, image, false, 0,
				(imageView, bitmap, url) -> imageView.setImageBitmap(bitmap));
		return image;
	}
}
