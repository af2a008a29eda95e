/*
 * Opens the first video of one gallery row in an outside player when its image is tapped. The row
 * list is read from the adapter's fragment at click time, and entry 0 of that row's inner list
 * gives the address.
 */
package cn.tormerio.shell.tabs.video_gallery.layout1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.tormerio.base.utilities.StringUtils;
import cn.tormerio.shell.fangtuantuan.R;

final class VideoFirstClickListener implements View.OnClickListener {
    final VideoGalleryLayout1Adapter adapter;
    /**
     * Row index into the fragment's list, fixed when the listener is bound.
     */
    private final int position;

    VideoFirstClickListener(VideoGalleryLayout1Adapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The size check guards against the list having shrunk since this listener was bound.
        if (view.getId() == R.id.video_gallerylayout1_image_layout1 && this.adapter.fragment.mVideoInforsList != null && this.adapter.fragment.mVideoInforsList.size() > 0 && this.position < this.adapter.fragment.mVideoInforsList.size()) {
            String video = this.adapter.fragment.mVideoInforsList.get(this.position).getVideoInforsList().get(0).getVideo();
            if (StringUtils.stringIsEmpty(video)) {
                return;
            }
            // Normalise the address so it carries exactly one http:// prefix; an https:// one is kept
            String url = video.startsWith("https://") ? video : "http://" + video.replaceAll("http://", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/*");
            this.adapter.fragment.startActivity(intent);
        }
    }
}
