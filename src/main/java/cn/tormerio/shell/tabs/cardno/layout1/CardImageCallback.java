package cn.tormerio.shell.tabs.cardno.layout1;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.tormerio.base.utilities.AppsImageLoader;

/**
 * Shows the card image on the logged-in page while the page is still shown.
 */
final class CardImageCallback implements AppsImageLoader.ImageCallback {

	private final CardNoLayout1LoginFragment fragment;

	CardImageCallback(CardNoLayout1LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void imageLoaded(ImageView imageView, Bitmap bitmap, String url) {
		// The load ends later; a detached fragment cannot give resources, so the image is dropped
		// then.
		if (fragment.isAdded()) {
			imageView.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), bitmap));
		}
	}
}
