/*
 * Lists the app's coupons. onCreateView posts the app ID to the coupon list action, and the
 * answer's coupons array fills an ArrayAdapter of plain strings, one list row per coupon. The
 * request goes out each time the view is made, not on resume, so returning to this page does not
 * reload it.
 */
package cn.tormerio.shell.tabs.cardno.layout1.simplecoupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The coupons the server lists: title, content and end date of each.
 */
public class CardNoLayout1FragmentSimpleCoupon extends AppsNormalFragment implements HttpRequestListener {

	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_simple_coupon, container, false);
		// simple_list_item_1 shows one text per row; the three fields are joined with line breaks
		// so that they fit into that single text.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(R.id.simple_coupon_list)).setAdapter(adapter);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", AppsProjectInfo.getInstance(getActivity()).appID);
		params.put("jsoncallback", "apps123callback");
		new AppsHttpRequest(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/mctab_getCouponList.action", params);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.coupon_title));
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData) {
		JSONObject json = AppsUtil.subStringToJSONObject(responseData);
		// A null answer, or one without a coupons array, leaves the list as it was.
		JSONArray coupons = json == null ? null : json.optJSONArray("coupons");
		if (coupons != null) {
			// Clearing first makes a repeated answer replace the rows instead of appending to
			// them.
			adapter.clear();
			for (int i = 0; i < coupons.length(); i++) {
				JSONObject coupon = coupons.optJSONObject(i);
				// For example, title Ten off, content All goods and a missing endDate give the
				// text "Ten off\nAll goods\n", with a blank last line.
				adapter.add(coupon.optString("title") + "\n" + coupon.optString("content") + "\n" + coupon.optString("endDate"));
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String error) {
		// A failure only shows a toast; any rows already listed stay.
		Toast.makeText(getActivity(), R.string.load_faile, Toast.LENGTH_SHORT).show();
	}
}
