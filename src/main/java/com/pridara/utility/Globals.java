/*
 * The application object, which other screens reach by casting their application context. The
 * signed-in dealer's map is stored as a JSON string in preferences named after the package, so it
 * survives restarts, and the dealer id and password are read back from it. The registration id,
 * the current catalogue or order id and the record total live only in fields. Helpers here choose
 * the screen after login, hide the navigation bar or the keyboard, and flag an edit field.
 */
package com.pridara.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pridara.home.NavigationDrawerActivity;
import com.pridara.pridara.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The application: holds the signed-in dealer (kept in the preferences across restarts), the push
 * registration id, the catalogue or order being shown and the dashboard's total count.
 */
public class Globals extends Application {

	private String regId;
	private int catalogueId;
	private int recordLength;

	private SharedPreferences getPreferences() {
		// This preferences file is named after the package, separate from the one GCMClientManager
		// uses.
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * null clears the stored dealer.
	 */
	public void setUserDetails(HashMap<String, String> userMap) {
		SharedPreferences.Editor editor = getPreferences().edit();
		if (userMap == null) {
			editor.remove(Constant.MM_USER_MAP);
		} else {
			// The map is saved as one JSON string under MM_USER_MAP, replacing any earlier dealer.
			editor.putString(Constant.MM_USER_MAP, new JSONObject(userMap).toString());
		}
		editor.apply();
	}

	public HashMap<String, String> getUserDetails() {
		String stored = getPreferences().getString(Constant.MM_USER_MAP, null);
		// null means no dealer is stored.
		if (stored == null) {
			return null;
		}
		HashMap<String, String> userMap = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(stored);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				userMap.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			// Malformed JSON is logged, and whatever keys were read before the error are returned,
			// possibly none.
			e.printStackTrace();
		}
		return userMap;
	}

	public int getDealerId() {
		// Needs a stored dealer with a numeric MM_Id; with none stored, getUserDetails returns
		// null and this call throws.
		return Integer.parseInt(getUserDetails().get(Constant.MM_Id));
	}

	public String getPassword() {
		return getUserDetails().get(Constant.MM_Password);
	}

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public int getCatalogueId() {
		return catalogueId;
	}

	public void setCatalogueId(int catalogueId) {
		this.catalogueId = catalogueId;
	}

	public int getRecordLength() {
		return recordLength;
	}

	public void setRecordLength(int recordLength) {
		this.recordLength = recordLength;
	}

	/**
	 * The login message ids EmailNotExists and PasswordNotCorrect lead back to login; GotoHome or a
	 * dealer id opens the dashboard.
	 */
	public Intent getIntentAfterLogin(Context context, int id) {
		// Only these two ids lead back to login; every other id opens the home screen.
		if (id == Constant.LoginMessageType.EmailNotExists.getID()
				|| id == Constant.LoginMessageType.PasswordNotCorrect.getID()) {
			return new Intent(context, LoginActivity.class);
		}
		return new Intent(context, NavigationDrawerActivity.class);
	}

	public void hideNavigationBar(Activity activity) {
		// Sticky immersive mode: a swipe from the edge shows the bar briefly, and it then hides
		// again.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void setErrorMsg(EditText editText, String message) {
		// Focus comes first so the error popup shows on the field.
		editText.requestFocus();
		editText.setError(message);
	}
}
