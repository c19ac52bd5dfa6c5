/*
 * Drives the splash, login, forgot-password and change-password screens under Robolectric and
 * checks which screen each one leads to, what a sign-in stores and which errors show. The static
 * helpers typeLogin and signIn fill the login form and submit it, so a test can start from a
 * signed-in dashboard. The server, globals, seed credentials and the waiting and following helpers
 * come from AppTestBase.
 */
package com.pridara;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.pridara.home.NavigationDrawerActivity;
import com.pridara.pridara.ChangePasswordActivity;
import com.pridara.pridara.ForgotPasswordActivity;
import com.pridara.pridara.LoginActivity;
import com.pridara.pridara.R;
import com.pridara.pridara.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2, 3 and 15: start, sign in, forgot password, change password.
 */
public class SignInTest extends AppTestBase {

	/**
	 * Builds a fresh login screen on each call, fills both fields and clicks the button. It
	 * returns without waiting, so a test that expects a server answer polls with waitFor
	 * afterwards, and a test of field errors can check them at once.
	 */
	public static LoginActivity typeLogin(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile_no)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Signs the seed dealer in through the login screen and opens the dashboard it leads to. */
	public static NavigationDrawerActivity signIn(String password) throws Exception {
		return signIn(MOBILE, password);
	}

	public static NavigationDrawerActivity signIn(String mobile, String password) throws Exception {
		final LoginActivity login = typeLogin(mobile, password);
		// peekNextStartedActivity leaves the started intent queued, unlike getNextStartedActivity,
		// which removes it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, NavigationDrawerActivity.class);
	}

	static SplashActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Gives the splash 1900 ms of main-looper time. firstLaunchOpensLogin follows to the login
		// screen right after this with no further wait, so the splash must move on within this
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		return splash;
	}

	@Test
	public void firstLaunchOpensLogin() {
		follow(launch(), LoginActivity.class);
	}

	@Test
	public void storedDealerSignsInAgainOnLaunch() throws Exception {
		// Signing in first stores the dealer. The launch that follows is then expected to reach
		// the dashboard instead of the login screen.
		signIn(PASSWORD);
		final SplashActivity splash = launch();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		follow(splash, NavigationDrawerActivity.class);
		assertTrue(splash.isFinishing());
		// the progress loop stops with the splash: the bar stays full
		ProgressBar bar = (ProgressBar) splash.findViewById(R.id.progressBar);
		// Idles 500, 650 and 800 ms in turn, 1950 ms in all, and checks the bar after each step. A
		// loop still running after the splash finished would show up as a change in the bar.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 + 150 * i));
			assertEquals(100, bar.getProgress());
		}
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Back is pressed before any main-looper time passes. The check comes only after the full
		// 1900 ms, so a screen started late would still be caught.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void offlineLaunchSaysSo() {
		goOffline();
		SplashActivity splash = launch();
		assertEquals(globals.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void signInStoresTheDealerAndOpensTheDashboard() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile_no)).setText(MOBILE);
		EditText password = (EditText) login.findViewById(R.id.et_password);
		password.setText(PASSWORD);
		// Submits through the keyboard's Done action on the password field instead of the button,
		// which covers the editor-action path to sign-in.
		password.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		follow(login, NavigationDrawerActivity.class);
		assertEquals(1, globals.getDealerId());
		assertEquals(MOBILE, globals.getUserDetails().get("MobileNumber"));
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		// With the server stopped before the request, the connection fails. The test then expects
		// the server-error toast and the progress bar hidden again.
		server.stop();
		LoginActivity login = typeLogin(MOBILE, PASSWORD);
		waitFor(() -> globals.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void badFieldsShowTheirErrors() {
		// Empty fields give both "Enter" errors. With "abc" the mobile number fails as invalid,
		// while the one-letter password "x" gets no error, so the only password rule checked here
		// is that it is not empty.
		LoginActivity login = typeLogin("", "");
		assertEquals("Enter mobile number", ((EditText) login.findViewById(R.id.et_mobile_no)).getError().toString());
		assertEquals("Enter password", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
		login = typeLogin("abc", "x");
		assertEquals("Enter a valid mobile number", ((EditText) login.findViewById(R.id.et_mobile_no)).getError().toString());
		assertNull(((EditText) login.findViewById(R.id.et_password)).getError());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		// The toast text is the Message DealerServer.authenticate returns for a wrong password.
		// getUserDetails stays null because nothing is stored on a failed sign-in.
		LoginActivity login = typeLogin(MOBILE, "wrong");
		waitFor(() -> "Password is not correct".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(globals.getUserDetails());
	}

	@Test
	public void forgotPasswordOpensAndBackReturns() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgot_password).performClick();
		ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
		assertTrue(texts(forgot.findViewById(android.R.id.content)).contains(globals.getString(R.string.msg_forgot_password)));
		forgot.onBackPressed();
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void changePasswordChecksFieldsThenSignsOut() throws Exception {
		NavigationDrawerActivity home = signIn(PASSWORD);
		((android.widget.ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 2, 2);
		ChangePasswordActivity change = follow(home, ChangePasswordActivity.class);
		EditText old = (EditText) change.findViewById(R.id.et_old_password);
		EditText fresh = (EditText) change.findViewById(R.id.et_new_password);
		EditText confirm = (EditText) change.findViewById(R.id.et_confirm_password);
		// First submit: the old password is wrong, and the confirmation "cotton45" differs from
		// the new password "cotton456". The two matching fields each get their own error.
		old.setText("wrong");
		fresh.setText("cotton456");
		confirm.setText("cotton45");
		change.findViewById(R.id.btn_submit).performClick();
		assertEquals("Enter correct old password", old.getError().toString());
		assertEquals("Enter correct new password", confirm.getError().toString());

		// Second submit, with the correct old password and a matching confirmation. Success leads
		// back to login with the stored user cleared. After that the old password is refused and
		// the new one signs in.
		old.setText(PASSWORD);
		confirm.setText("cotton456");
		change.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		follow(change, LoginActivity.class);
		assertNull(globals.getUserDetails());
		typeLogin(MOBILE, PASSWORD);
		waitFor(() -> "Password is not correct".equals(ShadowToast.getTextOfLatestToast()));
		signIn("cotton456");
	}
}
