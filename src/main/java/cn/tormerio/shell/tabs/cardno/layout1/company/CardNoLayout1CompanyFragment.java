/*
 * Shows the merchant's name, address and telephone from the company object of the app data, set
 * once when the view is made. The title is set in onResume, so it is put back each time this page
 * returns to the top.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.fangtuantuan.R;

import org.json.JSONObject;

/**
 * The merchant's company details from the settings.
 */
public class CardNoLayout1CompanyFragment extends AppsNormalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_company, container, false);
		// optString yields an empty string for a missing key, so an absent field shows as blank
		// text.
		JSONObject company = AppsDataInfo.getInstance(getActivity()).getCompany();
		((TextView) view.findViewById(R.id.company_name)).setText(company.optString("name"));
		((TextView) view.findViewById(R.id.company_address)).setText(company.optString("address"));
		((TextView) view.findViewById(R.id.company_tel)).setText(company.optString("tel"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.company_title));
	}
}
