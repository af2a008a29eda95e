/*
 * Copies appID and merchantID out of the settings singleton on the first call; missing keys give
 * empty strings.
 */
package cn.tormerio.base.vo;

import android.content.Context;

/**
 * The app's and the merchant's ids from the settings.
 */
public class AppsProjectInfo {

	private static AppsProjectInfo instance;

	public String appID;

	public String merchantID;

	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsProjectInfo();
			// Reaching AppsDataInfo here throws if the settings file cannot be read.
			instance.appID = AppsDataInfo.getInstance(context).settings.optString("appID");
			instance.merchantID = AppsDataInfo.getInstance(context).settings.optString("merchantID");
		}
		return instance;
	}
}
