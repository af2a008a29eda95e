package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images on a background thread and hands them to a callback on the main thread.
 */
public class AppsImageLoader {

	/** Gets the image loaded for the view. */
	public interface ImageCallback {
		void imageLoaded(ImageView imageView, Bitmap bitmap, String url);
	}

	/**
	 * Downloads url, scales it to width x height, rounds its corners by roundSize when rounded,
	 * and hands it to the callback while imageView still holds tag.
	 */
	public void synLimitedSizeRadiusImageWithRoundSize(Context context, final String url, final int width, final int height,
			final int tag, final ImageView imageView, final boolean rounded, final int roundSize, final ImageCallback callback) {
		// Made from the context's main looper, so the callback runs on the UI thread.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(() -> {
			Bitmap bitmap;
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// A failed download ends here and the callback is never called.
				e.printStackTrace();
				return;
			}
			// decodeStream gives null for data that is not an image; then nothing is posted.
			if (bitmap != null) {
				// Scaled to exactly width x height, so the aspect ratio is not kept.
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
				Bitmap image = rounded ? AppsUtil.getRoundedCornerBitmapWithRoundSize(scaled, roundSize) : scaled;
				handler.post(() -> {
					// A reused view may carry a new tag by now, so only a view still tagged with
					// tag gets the image. The tag must be an Integer to match.
					if (Integer.valueOf(tag).equals(imageView.getTag())) {
						callback.imageLoaded(imageView, image, url);
					}
				});
			}
		}).start();
	}
}
