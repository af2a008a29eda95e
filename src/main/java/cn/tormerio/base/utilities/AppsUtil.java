package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsMemberLoginFragment;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;

import org.json.JSONObject;

/**
 * Helpers of the pages: JSONP answers, rounded images and the member's login.
 */
public class AppsUtil {

	/** Set when a page that needs a login sent the user to the member login instead. */
	public static boolean delayedLoginCallback = false;

	/** The JSON object of a JSONP answer "callback({...})"; null when the text holds none. */
	public static JSONObject subStringToJSONObject(String text) {
		try {
			// Takes the text between the first ( and the last ), so cb({"status":1}) gives
			// {"status":1}. Missing brackets, bad JSON or null text all give null.
			return new JSONObject(text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')));
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getRoundedCornerBitmapWithRoundSize(Bitmap bitmap, int roundSize) {
		// ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundSize, roundSize, paint);
		// SRC_IN keeps the image only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static boolean isLogin(Context context) {
		// The key is IsLogin with a capital I, unlike the other loginFile keys. It is false when
		// never saved.
		return (Boolean) AppsConfigUtil.readConfig(context, "loginFile", "IsLogin", false, 2);
	}

	public static void setLogin(boolean login, Context context) {
		AppsConfigUtil.saveConfig(context, "loginFile", "IsLogin", login, 2, true);
	}

	/** The member card tab of the settings; null when there is none. */
	public static AppsFragmentInfo getCarMemberFragmentInfo(Context context) {
		for (AppsFragmentInfo info : AppsDataInfo.getInstance(context).getTabList()) {
			// Matched by sysTabName, not title; only the first match is returned.
			if ("Member-Card".equals(info.getSysTabName())) {
				return info;
			}
		}
		return null;
	}

	/** A page's own copy of the tab's settings. */
	public static AppsFragmentInfo getAppsFragmentInfo(AppsFragmentInfo info) {
		// Shallow copy, so changes to it leave the shared tab list alone.
		return info == null ? null : info.clone();
	}

	/** Opens the member login page above the current page. */
	public static void LoginMember(Context context) {
		((AppsFragmentActivity) context).rootFragment.navigationFragment.pushNext(new AppsMemberLoginFragment(), true);
	}

	/** Opens the member login instead of the tab when the tab needs a login and nobody is logged in. */
	public static boolean LogOutJumpToMember(Context context, AppsFragmentInfo info) {
		// The context must be an AppsFragmentActivity with a rootFragment, since LoginMember casts
		// it.
		if (info.isNeedLogin() && !isLogin(context)) {
			// Raised before the login page opens; this class only sets it and never clears it.
			delayedLoginCallback = true;
			LoginMember(context);
			return true;
		}
		return false;
	}
}
