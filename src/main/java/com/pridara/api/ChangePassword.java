/*
 * Sends a change-password request on a background thread while a non-cancelable progress dialog
 * blocks the screen, then reports to a listener on the UI thread. The constructor builds the body
 * {"changePassword": {Id, OldPassword, NewPassword}} and resolves the URL from string resources.
 * onPreExecute shows the dialog, doInBackground performs the POST, and onPostExecute dismisses the
 * dialog and calls exactly one listener method.
 */
package com.pridara.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pridara.pridara.R;
import com.pridara.http.HTTPHandler;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call Change password api
 */
public class ChangePassword extends AsyncTask<String, Integer, String> {

    String TAG = getClass().getName();
    Context context;
    ProgressDialog mProgress;
    String msg, serverURL;
    JSONObject postData, main;
    OnChangePasswordListener listener;
    Globals globals;

    public ChangePassword(Context context, OnChangePasswordListener listener, int Id, String OldPassword, String NewPassword) {
        this.context = context;
        this.listener = listener;

        try {
            main = new JSONObject();
            main.put("Id", Id);
            main.put("OldPassword", OldPassword);
            main.put("NewPassword", NewPassword);

            postData = new JSONObject();
            postData.put("changePassword", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg = context.getString(R.string.msg_please_wait);
        // The URL is the server base name followed by the endpoint path, both taken from string
        // resources.
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_UpdatePassword);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(msg);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        String response = null;

        try {
            Debugger.debugE(TAG, "URL : " + serverURL);
            Debugger.debugE(TAG, "PostData : " + postData.toString());
            // Any exception leaves response null, which onPostExecute reports as a server error.
            response = HTTPHandler.callPostWithJson(serverURL, postData);
        } catch (Exception e) {
            Log.e("Background Task", e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }

        if (response != null) {
            Debugger.debugE(TAG, "API response : " + response.trim());
            // A reply equal to "error_in_response", after trimming and in any letter case, skips
            // parsing and falls through to the server-error callback.
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    JSONObject mainResponse = new JSONObject(response.trim());
                    // A Result other than "success" gives the change-password failure message. A
                    // reply without a Result key throws JSONException, which ends in the generic
                    // server-error message instead.
                    if (mainResponse.getString("Result").equalsIgnoreCase("success")) {
                        listener.onSucceedToChangePassword();
                    } else {
                        listener.onFailedToChangePassword(context.getString(R.string.failed_to_change_password));
                    }
                    // Returning here keeps the trailing server-error callback from also firing.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        listener.onFailedToChangePassword(context.getString(R.string.msg_server_error));
    }

    /**
     * Exactly one of these methods is called per run, on the UI thread, after the progress dialog
     * is gone.
     */
    public interface OnChangePasswordListener {
        void onSucceedToChangePassword();

        void onFailedToChangePassword(String message);
    }
}
