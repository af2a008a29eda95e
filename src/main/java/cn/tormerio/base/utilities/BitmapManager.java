/*
 * A single shared instance decodes a drawable resource into a new bitmap on every call, with
 * nothing cached between calls.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads bitmaps from the app's drawable resources.
 */
public class BitmapManager {

	private static final BitmapManager instance = new BitmapManager();

	public static BitmapManager getInstance() {
		return instance;
	}

	public Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
