package cn.tormerio.base.views;

/**
 * Hears that the user cancelled a loading dialog.
 */
public interface LoadingDialogListener {

	/**
	 * Called on cancel only, not when the dialog is just dismissed.
	 */
	void onCancelLoadingDialog();
}
