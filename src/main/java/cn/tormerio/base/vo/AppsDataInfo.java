/*
 * Loads the settings JSON from assets on the first getInstance and keeps it for the process. The
 * tabs and moreTabs arrays become lists of AppsFragmentInfo, and each more tab's icons array
 * becomes a list of names. Later calls return the same instance whatever context they pass, and
 * the lists are handed out as they are.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's settings, read once from assets/projectinfo/appinfo.json.
 */
public class AppsDataInfo {

	private static AppsDataInfo instance;

	/**
	 * Package-visible so AppsProjectInfo can read the ids from the same JSON.
	 */
	final JSONObject settings;

	private final List<AppsFragmentInfo> tabList;

	private final List<AppsFragmentInfo> moreTabList;

	private final List<List<String>> allMoreIconsList = new ArrayList<List<String>>();

	private AppsDataInfo(Context context) {
		try (InputStream in = context.getAssets().open("projectinfo/appinfo.json")) {
			// Reads the whole file as one string through the \A delimiter.
			settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			tabList = tabs(settings.getJSONArray("tabs"));
			JSONArray moreTabs = settings.getJSONArray("moreTabs");
			moreTabList = tabs(moreTabs);
			// Index i of allMoreIconsList matches index i of moreTabList, because both walk the
			// same array in order.
			for (int i = 0; i < moreTabs.length(); i++) {
				List<String> icons = new ArrayList<String>();
				JSONArray names = moreTabs.getJSONObject(i).getJSONArray("icons");
				for (int j = 0; j < names.length(); j++) {
					icons.add(names.getString(j));
				}
				allMoreIconsList.add(icons);
			}
		} catch (Exception e) {
			// A missing file, bad JSON, or a missing tabs, moreTabs or icons array fails
			// construction; instance stays null, so the next call tries to load again.
			throw new IllegalStateException("projectinfo/appinfo.json", e);
		}
	}

	private static List<AppsFragmentInfo> tabs(JSONArray array) throws Exception {
		List<AppsFragmentInfo> list = new ArrayList<AppsFragmentInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(AppsFragmentInfo.createFromJSON(array.getJSONObject(i)));
		}
		return list;
	}

	public static synchronized AppsDataInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsDataInfo(context);
		}
		return instance;
	}

	public String getServer() {
		return settings.optString("server");
	}

	/** The merchant's company details: name, address, tel. */
	public JSONObject getCompany() {
		return settings.optJSONObject("company");
	}

	public List<AppsFragmentInfo> getTabList() {
		return tabList;
	}

	public List<AppsFragmentInfo> getMoreTabList() {
		return moreTabList;
	}

	/** The icon file names of each more tab, in the order of getMoreTabList. */
	public List<List<String>> getAllMoreIconsList() {
		return allMoreIconsList;
	}
}
