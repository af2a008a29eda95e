package cn.tormerio.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.tormerio.base.utilities.AppsUtil;
import cn.tormerio.shell.fangtuantuan.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Starts the stub server and the launcher activity that the manifest names, as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Offset by the clock so runs use different phones; the sum stays 11 digits, at most
	 * 13989999999 before increments.
	 */
	private static long phone = 13900000000L + System.currentTimeMillis() % 90000000L;

	protected AppsFragmentContainerActivity activity;

	@Before
	public void launch() throws Exception {
		StubServer.start();
		// Static, so a test that sets it would leak into the next one without this reset.
		AppsUtil.delayedLoginCallback = false;
		Context app = RuntimeEnvironment.getApplication();
		// Starts whatever activity the manifest marks as launcher, as a real start would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = (AppsFragmentContainerActivity) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
	}

	/** Lets the requests and image loads of the test end within it, so none answers the next test. */
	@After
	public void finishRequests() throws InterruptedException {
		// Waits up to 5 s each for plain threads named Thread-N; daemon threads are skipped.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!thread.isDaemon() && thread.getName().startsWith("Thread-")) {
				thread.join(5000);
			}
		}
		// Runs the callbacks those threads posted, so they land in this test, not the next.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background requests end. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 10 ms, about 4 s, before the final assert fails.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static String newPhone() {
		return String.valueOf(++phone);
	}

	/** The page on top of the navigation. */
	protected Fragment topPage() {
		// Idles first so pending fragment transactions apply before the top page is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.apps_content);
	}

	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast, also of one with its own view. */
	protected static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		// getTextOfLatestToast is null for a toast with its own view; that view must then be a
		// TextView.
		return text != null ? text : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Opens the register page of the member card tab and submits the form. */
	protected void submitRegister(String phone, String email, String username, String password, String surePassword) {
		activity.findViewById(R.id.carno_earse_content).performClick();
		View page = topPage().getView();
		type(page, R.id.member_layout1_register_phone, phone);
		type(page, R.id.member_layout1_register_email, email);
		type(page, R.id.member_layout1_register_username, username);
		type(page, R.id.member_layout1_register_password, password);
		type(page, R.id.member_layout1_register_sure_password, surePassword);
		page.findViewById(R.id.register_sumbit).performClick();
	}

	/** Registers a new member, who is then logged in; returns its phone. */
	protected String register() throws InterruptedException {
		String phone = newPhone();
		submitRegister(phone, "a@b.cn", "小明", "secret1", "secret1");
		// Registering ends with the register page popped and the tab's root page on top.
		await(() -> AppsUtil.isLogin(activity) && topPage() == activity.rootFragment);
		return phone;
	}
}
