package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bitmaps from the app's assets, given as "assets/..." paths.
 */
public class BitmapLoader {

	private static final BitmapLoader instance = new BitmapLoader();

	public static BitmapLoader getInstance() {
		return instance;
	}

	/** The bitmap of the asset; null when there is none. */
	public Bitmap getBitmap(Context context, String path) {
		// Asset paths are relative to the assets folder, so a leading assets/ is cut:
		// assets/a/b.png opens a/b.png.
		try (InputStream in = context.getAssets().open(path.replaceFirst("^assets/", ""))) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing asset gives null. So does a file that decodeStream cannot read as an
			// image.
			return null;
		}
	}
}
