/*
 * Reads and writes single values of a named SharedPreferences file in private mode; readConfig
 * hands back the stored object as is, so the caller casts it.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences files; type is the value's type: 2 boolean, 5 String.
 */
public class AppsConfigUtil {

	public static Object readConfig(Context context, String file, String key, Object defaultValue, int type) {
		Object value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key);
		// A key missing from the file gives defaultValue, e.g. IsLogin read before any login gives
		// false.
		return value == null ? defaultValue : value;
	}

	public static void saveConfig(Context context, String file, String key, Object value, int type, boolean commit) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		// Type 2 stores a boolean and any other type a String, so value must be of that class or
		// the cast throws.
		if (type == 2) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit writes before returning; apply writes in the background.
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
