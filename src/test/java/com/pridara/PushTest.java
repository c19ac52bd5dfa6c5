/*
 * Drives push messaging: registering the device at launch, sending its token at sign-in, reusing
 * the stored registration until the app's version code changes, and opening the screen a message
 * refers to. deliver starts the listener service with a message intent and returns the single
 * notification it posts. open builds the activity from that notification's content intent, as a
 * tap would. The message tests sign in first, so the opened screens can load their data from the
 * server.
 */
package com.pridara;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.GCMNotification.GCMClientManager;
import com.android.GCMNotification.GCMListenerService;
import com.pridara.dashboard.CatalougeDetailActivity;
import com.pridara.order.OrderDetailActivity;
import com.pridara.pridara.LoginActivity;
import com.pridara.pridara.R;
import com.pridara.pridara.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: registering the device and opening the screen a message is about.
 */
public class PushTest extends AppTestBase {

	/** Delivers a message as the system starts the listener service, and returns the notification it leaves. */
	private Notification deliver(String msgFor, String id) {
		// MsgFor picks the screen the notification will open and Id names the record.
		Intent message = new Intent().putExtra("from", "sender").putExtra("MsgFor", msgFor).putExtra("Id", id)
				.putExtra("Name", "Pridara").putExtra("message", msgFor + " " + id + " updated");
		// Starts the service as the system would for an incoming message, with no flags and start
		// id 1.
		Robolectric.buildService(GCMListenerService.class, message).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) globals.getSystemService(Context.NOTIFICATION_SERVICE));
		// Exactly one notification, read back under id 1. A second delivery must still leave one,
		// replacing the first.
		assertEquals(1, notifications.size());
		return notifications.getNotification(1);
	}

	private static <T extends android.app.Activity> T open(Notification notification, Class<T> expected) {
		// The intent saved in the PendingIntent is the one the system would launch on a tap.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void launchRegistersAndSignInSendsTheToken() throws Exception {
		LoginActivity login = follow(SignInTest.launch(), LoginActivity.class);
		// The splash screen registers in the background; the id must be stored before login so
		// that sign-in can send it.
		waitFor(() -> globals.getRegId() != null);
		((EditText) login.findViewById(R.id.et_mobile_no)).setText(MOBILE);
		((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		// The server records the token per mobile number, and it must equal the id kept in
		// globals.
		waitFor(() -> server.getDeviceToken(MOBILE) != null);
		assertEquals(globals.getRegId(), server.getDeviceToken(MOBILE));
	}

	@Test
	public void storedIdIsReusedUntilTheAppVersionChanges() throws Exception {
		SplashActivity splash = SignInTest.launch();
		waitFor(() -> globals.getRegId() != null);
		final List<Object> results = new ArrayList<Object>();
		GCMClientManager.RegistrationCompletedHandler handler = new GCMClientManager.RegistrationCompletedHandler() {
			@Override
			public void onsuccess(String registrationId, boolean isNewRegistration) {
				results.add(registrationId);
				results.add(isNewRegistration);
			}
		};
		// With a stored id and an unchanged version, the handler is called at once with that id
		// and isNewRegistration false.
		new GCMClientManager(splash, "sender").registerIfNeeded(handler);
		assertEquals(2, results.size());
		assertEquals(globals.getRegId(), results.get(0));
		assertEquals(false, results.get(1));

		// Raising the package's version code makes the stored id stale, so the next call registers
		// again.
		shadowOf(globals.getPackageManager()).getInternalMutablePackageInfo(globals.getPackageName()).versionCode = 2;
		new GCMClientManager(splash, "sender").registerIfNeeded(handler);
		assertEquals(2, results.size()); // a new registration answers later, from a background task
		waitFor(() -> results.size() == 4);
		// The new registration reports isNewRegistration true.
		assertEquals(true, results.get(3));
	}

	@Test
	public void orderMessageOpensTheOrder() throws Exception {
		SignInTest.signIn(PASSWORD);
		// Order 502 is the dispatched Aarohi order; its title is filled once the server answers.
		OrderDetailActivity order = open(deliver("order", "502"), OrderDetailActivity.class);
		final TextView title = (TextView) order.findViewById(R.id.tv_catalogue_title);
		waitFor(() -> "Aarohi".equals(title.getText().toString()));
		assertEquals("Dispatched", ((TextView) order.findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void otherMessageReplacesTheNotificationAndOpensTheCatalogue() throws Exception {
		SignInTest.signIn(PASSWORD);
		// The catalogue message replaces this order notification, as the count check in deliver
		// shows. Catalogue 101 opens Aarohi with its three designs.
		deliver("order", "503");
		CatalougeDetailActivity catalogue = open(deliver("catalogue", "101"), CatalougeDetailActivity.class);
		final ViewPager pager = (ViewPager) catalogue.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Aarohi", catalogue.getTitle().toString());
	}
}
