/*
 * True for null or zero-length text; text of spaces counts as not empty.
 */
package cn.tormerio.base.utilities;

/**
 * Checks of strings.
 */
public class StringUtils {

	public static boolean stringIsEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
