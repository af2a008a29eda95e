/*
 * A themed dialog whose only content is a padded text view; show(message) sets the text and then
 * shows it, and a cancel by the user calls the listener given at construction.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Dialog that shows a loading message; cancelling it tells the listener.
 */
public class AppsLoadingDialog extends Dialog {

	private final TextView messageText;

	public AppsLoadingDialog(Context context, int theme, final LoadingDialogListener listener) {
		super(context, theme);
		messageText = new TextView(context);
		messageText.setPadding(48, 32, 48, 32);
		setContentView(messageText);
		setOnCancelListener(dialog -> listener.onCancelLoadingDialog());
	}

	public void show(String message) {
		messageText.setText(message);
		show();
	}
}
