/*
 * Wraps one Toast whose view is a padded white text view; callers set the title and the ground,
 * then show it, and the same object can be reused with new text.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with a message on a green (success) or red (failure) ground.
 */
public class AppsToast {

	private final Toast toast;

	private final TextView titleText;

	public AppsToast(Context context) {
		toast = new Toast(context);
		titleText = new TextView(context);
		titleText.setPadding(32, 20, 32, 20);
		titleText.setTextColor(Color.WHITE);
		toast.setView(titleText);
	}

	public void setToastTitle(String title) {
		titleText.setText(title);
	}

	public void setToastTextView(boolean success) {
		// Opaque green for success, opaque red otherwise.
		titleText.setBackgroundColor(success ? 0xFF2E7D32 : 0xFFC62828);
	}

	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}
}
