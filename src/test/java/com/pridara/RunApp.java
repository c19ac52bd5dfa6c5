/*
 * Launches the activity the package manager names as the app's launcher under Robolectric, with a
 * DealerServer running at the app's configured server name. It follows the activities that screen
 * starts over a fixed stretch of main-looper time, then prints the class of the last one reached
 * and its view tree. The server is stopped in the finally block, so it stops even when building an
 * activity throws.
 */
package com.pridara;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridara.pridara.R;
import com.pridara.stub.DealerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, on Robolectric as the device, against the dealer server
 * stand-in, and prints the screen it reaches: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void launch() throws Exception {
		DealerServer server = DealerServer.start(RuntimeEnvironment.getApplication().getString(R.string.ServerName));
		try {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
					.asSubclass(Activity.class), launcher).setup().get();
			// Ten steps of 500 ms give about five seconds of main-looper time. Each step takes at
			// most one started intent from the activity being watched and builds that activity,
			// which is then the one watched, so a chain of screens is followed.
			for (int step = 0; step < 10; step++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null) {
					activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
				}
			}
			System.out.println("Screen: " + activity.getClass().getName());
			print(activity.findViewById(android.R.id.content), "  ");
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints one line per view, depth first, with two more spaces of indent per level. A set id
	 * shows as its resource entry name. Any TextView, including subclasses such as Button and
	 * EditText, adds its text in quotes.
	 */
	static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
