/*
 * Holds a member's card and account fields as strings copied from a server JSON object. Absent
 * keys become empty strings. Being Serializable, it can be put into a Bundle or Intent.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member as the server tells it.
 */
public class MicroMallMemberVo implements Serializable {

	private String level;

	private String cardNo;

	private String entityCardNo;

	/**
	 * Kept as text exactly as sent, so parse it before doing arithmetic.
	 */
	private String preMoney;

	private String score;

	/**
	 * A date string in the server's format, not parsed here.
	 */
	private String endDate;

	private String invitationCode;

	public static MicroMallMemberVo createFromJSON(JSONObject json) {
		MicroMallMemberVo member = new MicroMallMemberVo();
		member.level = json.optString("level");
		member.cardNo = json.optString("cardNo");
		member.entityCardNo = json.optString("entityCardNo");
		member.preMoney = json.optString("preMoney");
		member.score = json.optString("score");
		member.endDate = json.optString("endDate");
		member.invitationCode = json.optString("invitationCode");
		return member;
	}

	public String getLevel() {
		return level;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getEntityCardNo() {
		return entityCardNo;
	}

	public String getPreMoney() {
		return preMoney;
	}

	public String getScore() {
		return score;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getInvitationCode() {
		return invitationCode;
	}
}
