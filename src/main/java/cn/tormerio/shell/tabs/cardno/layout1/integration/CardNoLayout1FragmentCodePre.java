/*
 * Shows the member's balance and points. onResume posts the memberId saved in the loginFile
 * preferences to the getMember action, and httpRequestDidFinish reads the answer into a
 * MicroMallMemberVo and fills the two text views. Because the request is sent on every resume, the
 * figures reload whenever the page comes back to the top.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsConfigUtil;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Balance and points of the member, loaded by the saved memberId.
 */
public class CardNoLayout1FragmentCodePre extends AppsNormalFragment implements HttpRequestListener {

	/**
	 * Set in onCreateView, which runs before onResume sends the request that fills it.
	 */
	private TextView balanceText;

	private TextView scoreText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_code_pre, container, false);
		balanceText = (TextView) view.findViewById(R.id.code_pre_balance);
		scoreText = (TextView) view.findViewById(R.id.code_pre_score);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.code_pre_title));
		Map<String, String> params = new HashMap<String, String>();
		// With no saved login the null default is read and sent as the memberId.
		params.put("memberId", (String) AppsConfigUtil.readConfig(getActivity(), "loginFile", "memberId", null, 5));
		params.put("jsoncallback", "apps123callback");
		new AppsHttpRequest(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_getMember.action", params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url, String responseData) {
		JSONObject json = AppsUtil.subStringToJSONObject(responseData);
		// A null or unparsable answer is ignored, leaving whatever figures were shown.
		if (json != null && balanceText != null) {
			MicroMallMemberVo member = MicroMallMemberVo.createFromJSON(json);
			// getPreMoney is the balance and getScore the points; a new member reads 0 for both.
			balanceText.setText(member.getPreMoney());
			scoreText.setText(member.getScore());
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String error) {
		// A failure only raises a short toast; the text views keep their previous text.
		Toast.makeText(getActivity(), R.string.load_faile, Toast.LENGTH_SHORT).show();
	}
}
