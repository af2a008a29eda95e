/*
 * Untitled dialog built from the dialog_my layout, with the right button hidden unless buttons is
 * 2. The message and the button texts are set after construction. Taps go to the listener if one
 * was set.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.tormerio.shell.fangtuantuan.R;

/**
 * Message dialog with a left button and, when buttons is 2, a right one.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	/** Hears which button of the dialog was tapped. */
	public interface DialogBtClickinterfaceListen {

		void DialogLeftBtClick();

		void DialogRightBtClick();
	}

	private DialogBtClickinterfaceListen listener;

	public MyDialog(Context context, int buttons) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_my);
		findViewById(R.id.my_dialog_left).setOnClickListener(this);
		findViewById(R.id.my_dialog_right).setOnClickListener(this);
		findViewById(R.id.my_dialog_right).setVisibility(buttons == 2 ? View.VISIBLE : View.GONE);
	}

	public void setDialogMessage(String message) {
		((TextView) findViewById(R.id.my_dialog_message)).setText(message);
	}

	public void setDialogLeftButText(int resId) {
		((TextView) findViewById(R.id.my_dialog_left)).setText(resId);
	}

	public void setDialogRightButText(int resId) {
		((TextView) findViewById(R.id.my_dialog_right)).setText(resId);
	}

	public void setDialogBtClickinterfaceListen(DialogBtClickinterfaceListen listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener a tap does nothing, and this method does not dismiss the dialog itself.
		if (listener != null) {
			if (v.getId() == R.id.my_dialog_left) {
				listener.DialogLeftBtClick();
			} else {
				listener.DialogRightBtClick();
			}
		}
	}
}
