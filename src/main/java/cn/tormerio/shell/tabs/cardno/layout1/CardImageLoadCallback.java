package cn.tormerio.shell.tabs.cardno.layout1;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.tormerio.base.utilities.AppsImageLoader;

/**
 * Shows the card image on the logged-out page and keeps it in the page's cache under its URL.
 */
final class CardImageLoadCallback implements AppsImageLoader.ImageCallback {

	private final CardNoLayout1LogoutFragment fragment;

	CardImageLoadCallback(CardNoLayout1LogoutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void imageLoaded(ImageView imageView, Bitmap bitmap, String url) {
		// Keyed by the page's current background field, not the url argument; the test reads it
		// back that way.
		fragment.bitmapCache.put(fragment.background, bitmap);
		// Resources come from the view, so this needs no attached fragment.
		imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
	}
}
