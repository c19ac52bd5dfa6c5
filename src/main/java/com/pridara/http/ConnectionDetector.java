/*
 * Reports whether there is a connected active network; internetCheck also tells the user with a
 * toast when there isn't one.
 */
package com.pridara.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pridara.pridara.R;

public class ConnectionDetector {

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the lack of an active network both count as no
		// connection.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tells the user when there is no connection.
	 */
	public static boolean internetCheck(Context context) {
		if (isConnectingToInternet(context)) {
			return true;
		}
		Toast.makeText(context, R.string.msg_no_internet, Toast.LENGTH_SHORT).show();
		return false;
	}
}
