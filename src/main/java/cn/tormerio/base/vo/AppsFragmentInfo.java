/*
 * Settings of one tab are read with optString and optBoolean, so missing keys become empty strings
 * and false. clone gives a shallow copy whose fields share the same immutable strings.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

/**
 * Settings of one tab: its title, the class of its page and whether it needs a member login.
 */
public class AppsFragmentInfo implements Cloneable {

	private String title;

	private String className;

	private String customizeTabId;

	private String sysTabName;

	private String homePage;

	private boolean needLogin;

	public static AppsFragmentInfo createFromJSON(JSONObject json) {
		AppsFragmentInfo info = new AppsFragmentInfo();
		info.title = json.optString("title");
		info.className = json.optString("className");
		info.customizeTabId = json.optString("customizeTabId");
		info.sysTabName = json.optString("sysTabName");
		info.homePage = json.optString("homePage");
		// needLogin is what LogOutJumpToMember checks before sending the user to the login page.
		info.needLogin = json.optBoolean("needLogin");
		return info;
	}

	@Override
	public AppsFragmentInfo clone() {
		try {
			return (AppsFragmentInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public String getHomePage() {
		return homePage;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}
}
