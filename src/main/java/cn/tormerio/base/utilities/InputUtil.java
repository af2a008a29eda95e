package cn.tormerio.base.utilities;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * Helpers of the input pages: texts, the soft keyboard and checks of what was typed.
 */
public class InputUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	/** The number of chars of the text. */
	public static int getCharCount(String text) {
		// Counts UTF-16 units, so a character outside the BMP counts 2.
		return text.length();
	}

	/** The number of characters (code points) of the text. */
	public static int getWordCount(String text) {
		// Counts a surrogate pair once, where getCharCount counts it twice.
		return text.codePointCount(0, text.length());
	}

	public static boolean matchEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
