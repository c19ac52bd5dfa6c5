package com.pridara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridara.home.NavigationDrawerActivity;
import com.pridara.pridara.R;
import com.pridara.stub.DealerServer;
import com.pridara.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the dealer server stand-in for each test and drives the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public static final String MOBILE = "9876543210";
	public static final String PASSWORD = "pass123";

	protected DealerServer server;
	protected Globals globals;
	protected NavigationDrawerActivity home;
	protected GridView grid;

	@Before
	public void startServer() throws Exception {
		globals = (Globals) RuntimeEnvironment.getApplication();
		// Glide outlives each test's application; its cached images would skip the loading states
		Glide.get(globals).clearMemory();
		server = DealerServer.start(globals.getString(R.string.ServerName));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs the seed dealer in and waits for the dashboard's first page. */
	protected void openDashboard() throws Exception {
		home = SignInTest.signIn(PASSWORD);
		grid = (GridView) home.findViewById(R.id.grid_catalogue);
		waitFor(() -> grid.getAdapter().getCount() == 10);
	}

	/**
	 * Builds the activity and recreates it, as turning the device does, before the server answers:
	 * the stand-in answers under its own lock, held here meanwhile.
	 */
	protected <T extends Activity> T recreatedWhileLoading(Class<T> type, Intent intent) {
		synchronized (server) {
			return Robolectric.buildActivity(type, intent).setup().recreate().get();
		}
	}

	protected void goOffline() {
		shadowOf((ConnectivityManager) globals.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, while background tasks and Glide work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Builds the activity that the given one started last, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts of every TextView under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
