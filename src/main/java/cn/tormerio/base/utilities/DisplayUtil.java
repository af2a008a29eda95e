/*
 * Turns dp into pixels by screen density, rounded to nearest: 10 dp at 1.5 gives 15.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

/**
 * Converts sizes of the screen.
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
