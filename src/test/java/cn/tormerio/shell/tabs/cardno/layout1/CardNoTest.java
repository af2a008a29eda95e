/*
 * Tests the member card tab end to end against the stub server. It covers the logged-out page with
 * its card image and buttons, the register form's checks in order, registering, logging in, the
 * logged-in page's member fields and rows, and both ways of logging out. loginPage and logoutPage
 * fetch the two child pages that the tab holds, and showsLoggedIn reads which of their containers
 * is shown. register, from AppTestBase, leaves a fresh member logged in with the tab on top.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.tormerio.base.AppTestBase;
import cn.tormerio.base.AppsMemberLoginFragment;
import cn.tormerio.base.utilities.AppsConfigUtil;
import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.shell.fangtuantuan.R;
import cn.tormerio.shell.tabs.cardno.layout1.company.CardNoLayout1CompanyFragment;
import cn.tormerio.shell.tabs.cardno.layout1.integration.CardNoLayout1FragmentCode;
import cn.tormerio.shell.tabs.cardno.layout1.integration.CardNoLayout1FragmentCodePre;
import cn.tormerio.shell.tabs.cardno.layout1.simplecoupon.CardNoLayout1FragmentSimpleCoupon;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CardNoTest extends AppTestBase {

	private CardNoLayout1LoginFragment loginPage() {
		// The two pages are children of the tab's own fragment manager, not the activity's, so
		// they are looked up there.
		return (CardNoLayout1LoginFragment) activity.rootFragment.getChildFragmentManager().findFragmentById(R.id.fragment_contentlogin);
	}

	private CardNoLayout1LogoutFragment logoutPage() {
		return (CardNoLayout1LogoutFragment) activity.rootFragment.getChildFragmentManager().findFragmentById(R.id.fragment_contentlogintou);
	}

	/**
	 * Logged in means the login container is visible and the logout container is gone; any other
	 * mix counts as not logged in.
	 */
	private boolean showsLoggedIn() {
		return activity.findViewById(R.id.fragment_contentlogin).getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.fragment_contentlogintou).getVisibility() == View.GONE;
	}

	/** Taps the view, checks the page pushed and goes back; returns the page's view. */
	private View open(int id, Class<?> pageClass) {
		activity.findViewById(id).performClick();
		assertTrue(pageClass.isInstance(topPage()));
		// The pushed page stays on top, so callers press back themselves when they need the tab
		// again.
		return topPage().getView();
	}

	private void assertUsageNotes(int id) throws Exception {
		WebView notes = (WebView) open(id, CardNoLayout1FragmentVipDesc.class).findViewById(R.id.vip_webview);
		// getLastLoadDataWithBaseURL gives the HTML last loaded into the web view, which must
		// contain the usage-notes heading.
		assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("会员卡使用说明"));
		activity.onBackPressed();
	}

	/** Waits until the logged-in page draws the card image that the server links. */
	private void awaitCardImage() throws InterruptedException {
		View image = activity.findViewById(R.id.car_no_bg_image);
		// The placeholder is captured before waiting, so any new background drawable, meaning the
		// loaded card, ends the wait.
		Drawable placeholder = image.getBackground();
		await(() -> image.getBackground() != placeholder);
	}

	private void logOut() {
		activity.findViewById(R.id.micro_mall_member_layout1_canceled_account).performClick();
		// The left button is the one that logs out; the right one only closes the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_left).performClick();
		// topPage idles the main looper, so the logout broadcast has been handled before the
		// caller checks anything.
		topPage();
	}

	@Test
	public void loggedOutPageLoadsCardAndItsButtonsOpenTheirPages() throws Exception {
		CardNoLayout1LogoutFragment page = logoutPage();
		// The logged-out page stores the loaded card under its URL in bitmapCache, so one entry
		// means the image arrived.
		await(() -> page.bitmapCache.size() == 1);
		assertTrue(page.background.endsWith("/Apps123/images/card.png"));
		Bitmap card = page.bitmapCache.get(page.background);
		// The cached bitmap and the one drawn must be the same object, proving the page shows what
		// it cached.
		assertSame(card, ((BitmapDrawable) activity.findViewById(R.id.car_nobg_image).getBackground()).getBitmap());

		assertUsageNotes(R.id.car_no_vip_desc);
		assertEquals("方团团生活馆", text(open(R.id.car_no_vip_arees, CardNoLayout1CompanyFragment.class), R.id.company_name));
		activity.onBackPressed();
		open(R.id.car_no_vip_login, AppsMemberLoginFragment.class);
		activity.onBackPressed();
		open(R.id.carno_earse_content, CardNoLayout1LoginFragment_Register.class);
	}

	@Test
	public void registerChecksShowTheirMessages() {
		// Eleven characters, one more than the ten a username may hold.
		String eleven = "一二三四五六七八九十壹";
		// Each case fills one more field than the one before it, or fixes the field that failed,
		// so every submit reaches the next check: phone empty, phone length, email empty, email
		// form, username empty, username length, password empty, password of 5 and then 17
		// characters, confirmation empty, and confirmation mismatch.
		String[][] cases = {
				{"", "", "", "", ""},
				{"1390000", "", "", "", ""},
				{"13900000000", "", "", "", ""},
				{"13900000000", "a@b", "", "", ""},
				{"13900000000", "a@b.cn", "", "", ""},
				{"13900000000", "a@b.cn", eleven, "", ""},
				{"13900000000", "a@b.cn", "小明", "", ""},
				{"13900000000", "a@b.cn", "小明", "12345", ""},
				{"13900000000", "a@b.cn", "小明", "12345678901234567", ""},
				{"13900000000", "a@b.cn", "小明", "123456", ""},
				{"13900000000", "a@b.cn", "小明", "123456", "1234567"}};
		// messages[i] is the toast expected for cases[i]; 0 marks the username-length case, whose
		// message is built below.
		int[] messages = {R.string.phone_number_is_empty, R.string.phone_length_is_invail, R.string.useremail_is_empty,
				R.string.email_is_ivail, R.string.micro_mall_username_is_empty, 0, R.string.password_is_empty,
				R.string.password_too_short, R.string.password_too_short, R.string.sure_password_is_empty, R.string.passwor_invail};
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			submitRegister(c[0], c[1], c[2], c[3], c[4]);
			String expected = messages[i] != 0 ? activity.getString(messages[i])
					: activity.getString(R.string.micro_mall_change_username) + activity.getString(R.string.not_exceed) + 10 + activity.getString(R.string.ge_zifu);
			assertEquals(expected, toast());
			// Back pops the register page, so the next submitRegister opens a fresh form from the
			// tab.
			activity.onBackPressed();
		}
	}

	@Test
	public void registerLogsInAndSecondRegisterOfThePhoneIsRefused() throws Exception {
		// Raised before registering so that the register takes its delayed-login path, whose
		// runnable lowers the flag again, as the next assertion checks.
		AppsUtil.delayedLoginCallback = true;
		String phone = register();
		assertFalse(AppsUtil.delayedLoginCallback);
		assertEquals(activity.getString(R.string.register_success), toast());
		// The registered phone becomes the saved loginName.
		assertEquals(phone, AppsConfigUtil.readConfig(activity, "loginFile", "loginName", null, 5));
		assertTrue(showsLoggedIn());
		// A new member is given the ordinary member level by the stub server.
		await(() -> "普通会员".equals(text(activity.rootFragment.getView(), R.id.car_no_member_leve)));

		// The same phone with other details must be refused, and the register page stays on top.
		submitRegister(phone, "c@d.cn", "小红", "secret2", "secret2");
		await(() -> "该手机号已注册".equals(toast()));
		assertTrue(topPage() instanceof CardNoLayout1LoginFragment_Register);
	}

	@Test
	public void memberLoginLogsInAndRefusalShowsReason() throws Exception {
		String phone = register();
		logOut();
		View page = open(R.id.car_no_vip_login, AppsMemberLoginFragment.class);
		// Submitting the empty form is refused at once, before any request.
		page.findViewById(R.id.member_login_submit).performClick();
		assertEquals(activity.getString(R.string.phone_number_is_empty), toast());
		type(page, R.id.member_login_phone, phone);
		type(page, R.id.member_login_password, "wrong1");
		page.findViewById(R.id.member_login_submit).performClick();
		// A wrong password gets the server's refusal message, and the app stays logged out.
		await(() -> "手机号或密码错误".equals(toast()));
		assertFalse(AppsUtil.isLogin(activity));

		type(page, R.id.member_login_password, "secret1");
		page.findViewById(R.id.member_login_submit).performClick();
		// The right password logs in, pops back to the tab and switches it to the logged-in page.
		await(() -> AppsUtil.isLogin(activity) && topPage() == activity.rootFragment && showsLoggedIn());
		assertEquals(phone, AppsConfigUtil.readConfig(activity, "loginFile", "loginName", null, 5));
	}

	@Test
	public void loggedInPageShowsMemberAndReloadsAfterMemberBroadcast() throws Exception {
		register();
		View view = activity.rootFragment.getView();
		awaitCardImage();
		await(() -> "普通会员".equals(text(view, R.id.car_no_member_leve)));
		// Card numbers from the stub server start with 8800; a new member's balance and points are
		// both 0.
		assertTrue(text(view, R.id.car_no_member_layour1).startsWith("8800"));
		assertEquals("0", text(view, R.id.car_no_tv_premonely));
		assertEquals("0", text(view, R.id.car_no_score));
		// The end time is shown as four digits, two and two, joined by slashes.
		assertTrue(text(view, R.id.car_endtime_content).matches("\\d{4}/\\d{2}/\\d{2}"));

		CardNoLayout1LoginFragment page = loginPage();
		// The old member object is kept so that a reload can be recognised as a different object.
		Object member = page.memberVo;
		// The member-changed action is mircroMember followed by the app ID of the test data.
		activity.sendBroadcast(new Intent("mircroMember" + "2003158"));
		// topPage idles the main looper, which delivers the broadcast.
		topPage();
		// The receiver only sets needsRefresh; the reload happens in onResume, called here
		// directly.
		assertTrue(page.needsRefresh);
		page.onResume();
		await(() -> page.memberVo != member);
	}

	@Test
	public void loggedInRowsPushTheirPages() throws Exception {
		register();
		awaitCardImage();
		assertUsageNotes(R.id.micro_mall_member_layout1_vipdesc);
		await(() -> loginPage().memberVo != null);
		String invitation = loginPage().memberVo.getInvitationCode();
		// before the member has loaded, the code row opens nothing
		loginPage().memberVo = null;
		activity.findViewById(R.id.car_no_code).performClick();
		assertSame(activity.rootFragment, topPage());

		View balance = open(R.id.car_no_yuecunyue, CardNoLayout1FragmentCodePre.class);
		// The balance page's figures come from its own request and must match the new member's
		// zeros.
		await(() -> "0".equals(text(balance, R.id.code_pre_balance)) && "0".equals(text(balance, R.id.code_pre_score)));
		activity.onBackPressed();
		// the tab makes its pages anew with its view, so the member loads again
		await(() -> loginPage().memberVo != null);

		View code = open(R.id.car_no_code, CardNoLayout1FragmentCode.class);
		assertTrue(text(code, R.id.code_invitation).endsWith(invitation));
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The drawn pixels are read back and decoded with ZXing's reader, so the bitmap must
		// really encode the invitation code.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals(invitation, new QRCodeReader().decode(image).getText());
		activity.onBackPressed();

		ListView coupons = (ListView) open(R.id.member_car_no_simple_coupon, CardNoLayout1FragmentSimpleCoupon.class).findViewById(R.id.simple_coupon_list);
		// The stub server lists three coupons.
		await(() -> coupons.getAdapter().getCount() == 3);
		activity.onBackPressed();

		assertEquals("0571-88886666", text(open(R.id.car_no_company, CardNoLayout1CompanyFragment.class), R.id.company_tel));
	}

	@Test
	public void logoutBroadcastPopsPagesAboveTheTab() throws Exception {
		register();
		open(R.id.car_no_company, CardNoLayout1CompanyFragment.class);
		// The login flag is cleared by hand, as the dialog's left button would do, before the same
		// broadcast that button sends.
		AppsUtil.setLogin(false, activity);
		activity.sendBroadcast(new Intent("SendTOCarloginout" + "2003158"));
		// The broadcast pops the company page and puts the tab, now logged out, back on top.
		assertSame(activity.rootFragment, topPage());
		assertFalse(showsLoggedIn());
	}

	@Test
	public void cancelAccountQuitKeepsLoginAndSureLogsOut() throws Exception {
		register();
		activity.findViewById(R.id.micro_mall_member_layout1_canceled_account).performClick();
		// The right button closes the dialog and leaves the member logged in.
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_right).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppsUtil.isLogin(activity));

		logOut();
		assertFalse(AppsUtil.isLogin(activity));
		// Logging out clears the loginFile preferences, so no memberId is left to read.
		assertNull(AppsConfigUtil.readConfig(activity, "loginFile", "memberId", null, 5));
		assertFalse(showsLoggedIn());
		assertNotSame(View.GONE, activity.findViewById(R.id.fragment_contentlogintou).getVisibility());
	}
}
