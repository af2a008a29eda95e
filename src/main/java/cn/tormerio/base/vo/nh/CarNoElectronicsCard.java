package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * The merchant's electronic member card: background image URL and usage notes as HTML.
 */
public class CarNoElectronicsCard {

	private String background;

	private String instruction;

	/**
	 * Missing keys give empty texts, never null.
	 */
	public static CarNoElectronicsCard createFromJSON(JSONObject json) {
		CarNoElectronicsCard card = new CarNoElectronicsCard();
		card.background = json.optString("background");
		card.instruction = json.optString("instruction");
		return card;
	}

	public String getBackground() {
		return background;
	}

	public String getInstruction() {
		return instruction;
	}
}
