/*
 * Authenticates a dealer by posting {"Dealer": {MobileNumber, Password, DeviceToken, DeviceType}}
 * to the authenticate endpoint on a background thread. Unlike the other calls here, it shows no
 * progress dialog. The reply must hold an "AuthenticateUser" object. When its Result is "success",
 * that object is turned into a string map by Parser and handed to the listener. Otherwise the
 * server's own Message text is passed to the failure callback.
 */
package com.pridara.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pridara.pridara.R;
import com.pridara.http.HTTPHandler;
import com.pridara.http.Parser;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call login api
 */
public class DoLogin extends AsyncTask<String, Integer, String> {

    String TAG = getClass().getName();
    Context context;
    ProgressDialog mProgress;
    String pMsg, serverURL;
    JSONObject postData;
    OnLoginListener listener;
    Globals globals;
    Boolean isNeedDialog;

    public DoLogin(Context context, OnLoginListener listener, String MobileNumber, String Password, String DeviceToken, String DeviceType) {
        this.context = context;
        this.listener = listener;

        try {
            JSONObject jDealer = new JSONObject();
            jDealer.put("MobileNumber", MobileNumber);
            jDealer.put("Password", Password);
            jDealer.put("DeviceToken", DeviceToken);
            // DeviceToken and DeviceType travel with the credentials in the same login request.
            jDealer.put("DeviceType", DeviceType);

            postData = new JSONObject();
            postData.put("Dealer", jDealer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pMsg = context.getString(R.string.msg_please_wait);
        // The login URL is the server base name followed by the authenticate path.
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_AuthenticateUser);

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... url) {
        String response = null;
        try {
            Debugger.debugE(TAG, "URL : " + serverURL);
            Debugger.debugE(TAG, "PostData : " + postData.toString());
            // Any exception leaves response null, which onPostExecute reports as a generic server
            // error.
            response = HTTPHandler.callPostWithJson(serverURL, postData);
        } catch (Exception e) {
            Log.e("Background Task", e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        if (response != null) {
            Debugger.debugE(TAG, "API response : " + response.trim());
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    JSONObject mainJson = new JSONObject(response.trim());
                    // getJSONObject throws JSONException if AuthenticateUser is absent or is not
                    // an object, and the catch below then leads to the server-error message.
                    JSONObject data = mainJson.getJSONObject("AuthenticateUser");

                    if (data.getString("Result").equalsIgnoreCase("success")) {
                        // The success callback receives only the parsed AuthenticateUser object,
                        // not the outer reply.
                        listener.onSucceedToLogin(Parser.getAuthenticateUser(data));
                    } else {
                        // The failure text shown is the server's own Message. If that key is
                        // missing, the JSONException falls through to the generic server-error
                        // message.
                        listener.onFaildToLogin(data.getString("Message"));
                    }
                    // Returning here stops the trailing server-error callback from firing a second
                    // time.
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached for error_in_response, unparsable JSON or a null response.
        listener.onFaildToLogin(context.getString(R.string.msg_server_error));
    }

    /**
     * Listener
     */
    public interface OnLoginListener {
        /**
         * Receives the user fields parsed from the AuthenticateUser object of a successful login.
         */
        void onSucceedToLogin(HashMap<String, String> values);

        void onFaildToLogin(String message);
    }
}
