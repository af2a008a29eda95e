package cn.tormerio.shell.tabs.video_gallery.layout1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.tormerio.base.utilities.StringUtils;
import cn.tormerio.base.vo.nh.VideoInfors;
import cn.tormerio.base.vo.nh.VideoInforsList;
import cn.tormerio.shell.fangtuantuan.R;

/**
 * Opens the second video of the group at the adapter position when its image is tapped.
 */
final class VideoSecondClickListener implements View.OnClickListener {
    final VideoGalleryLayout1Adapter adapter;
    private final int position;

    VideoSecondClickListener(VideoGalleryLayout1Adapter videoGalleryLayout1Adapter, int i) {
        this.adapter = videoGalleryLayout1Adapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Acts only on taps of the second image, and only while the position still indexes the
        // current list.
        if (view.getId() == R.id.video_gallerylayout1_image_layout2 && this.adapter.activity.mVideoInforsList != null && this.adapter.activity.mVideoInforsList.size() > 0 && this.position < this.adapter.activity.mVideoInforsList.size()) {
            // Index 1 takes the second entry of the group.
            String video = ((VideoInfors) ((VideoInforsList) this.adapter.activity.mVideoInforsList.get(this.position)).getVideoInforsList().get(1)).getVideo();
            if (StringUtils.stringIsEmpty(video)) {
                return;
            }
            // Normalise the address so it carries exactly one http:// prefix; an https:// one is kept
            String str = video.startsWith("https://") ? video : "http://" + video.replaceAll("http://", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(str), "video/*");
            this.adapter.activity.startActivity(intent);
        }
    }
}
