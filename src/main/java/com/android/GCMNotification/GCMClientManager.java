/*
 * Gets a push registration id for the sender given to the constructor, reusing the one stored in
 * the preferences when it was made under the running app version. registerIfNeeded answers at once
 * from the stored id, or else registers on a background thread and then, on the main thread,
 * stores the new id with the current version before calling the handler. The handler learns
 * whether the id is new, and on failure it gets the IOException's message.
 */
package com.android.GCMNotification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pridara.utility.Constant;
import com.pridara.utility.Debugger;

import java.io.IOException;

/**
 * Registers the app for push messages. The registration id is kept in the app's preferences with
 * the app version it was made for, and reused while that version runs.
 */
public class GCMClientManager {

	String TAG = getClass().getName();
	Activity activity;
	String senderId;

	public GCMClientManager(Activity activity, String senderId) {
		this.activity = activity;
		this.senderId = senderId;
	}

	public void registerIfNeeded(final RegistrationCompletedHandler handler) {
		String regId = getPreferences().getString(Constant.PROPERTY_REG_ID, "");
		// Both checks must pass: a non-empty id and a stored version equal to the current
		// versionCode. With no version stored, the default Integer.MIN_VALUE won't match a real
		// versionCode, and an upgrade from version 3 to 4 also forces a new registration. On this
		// path the handler is called before registerIfNeeded returns.
		if (regId.length() != 0 && getPreferences().getInt(Constant.PROPERTY_APP_VERSION, Integer.MIN_VALUE) == getAppVersion()) {
			handler.onsuccess(regId, false);
			return;
		}
		// The register call blocks, so it runs in doInBackground; onPostExecute then runs on the
		// main thread, where the handler is called.
		new AsyncTask<Void, Void, String>() {
			String error;

			@Override
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(activity).register(senderId);
				} catch (IOException e) {
					// The message is kept in the task's field so that onPostExecute, which only
					// receives null, can pass it on.
					error = e.getMessage();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId == null) {
					handler.onFailure(error);
					return;
				}
				// The id and the version are written in one edit, so the check above sees them as
				// a pair; apply writes them asynchronously.
				getPreferences().edit().putString(Constant.PROPERTY_REG_ID, regId)
						.putInt(Constant.PROPERTY_APP_VERSION, getAppVersion()).apply();
				handler.onsuccess(regId, true);
			}
		}.execute();
	}

	private SharedPreferences getPreferences() {
		return activity.getSharedPreferences(GCMClientManager.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Reads this package's versionCode; a NameNotFoundException is rethrown as an unchecked
	 * exception.
	 */
	private int getAppVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Callers must implement onsuccess; onFailure only logs the message unless it is overridden.
	 */
	public static abstract class RegistrationCompletedHandler {
		public abstract void onsuccess(String registrationId, boolean isNewRegistration);

		public void onFailure(String ex) {
			Debugger.debugE(RegistrationCompletedHandler.class.getName(), "Registration failed: " + ex);
		}
	}
}
