/*
 * Submits a new order for a dealer and catalogue, sending {"order": {DealerId, CatalogueId,
 * SetQuantity, Comment}} to the create-order endpoint. A non-cancelable progress dialog is shown
 * from onPreExecute until onPostExecute dismisses it. Success is decided only by the top-level
 * "createOrder" string in the reply. The listener then receives either a success call or one
 * failure message.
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
 * Call create order api
 */
public class CreateOrder extends AsyncTask<String, Integer, String> {

    String TAG = getClass().getName();
    Context context;
    ProgressDialog mProgress;
    String pMsg, serverURL;
    JSONObject postData, main;
    OnCreateOrderListener listener;
    Globals globals;

    public CreateOrder(Context context, OnCreateOrderListener listener, int DealerId, int CatalogueID, int Quantity, String Comment) {
        this.context = context;
        this.listener = listener;

        try {
            main = new JSONObject();
            main.put("DealerId", DealerId);
            main.put("CatalogueId", CatalogueID);
            main.put("SetQuantity", Quantity);
            // Android's org.json removes a key when put is given a null value, so a null Comment
            // leaves the key out of the body.
            main.put("Comment", Comment);

            postData = new JSONObject();
            postData.put("order", main);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pMsg = context.getString(R.string.msg_please_wait);
        // The endpoint is the server base name followed by the create-order path from resources.
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_CreateOrder);

    }

    @Override
    protected void onPreExecute() {
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(pMsg);
        // setCancelable(false) means the user cannot dismiss the dialog. It stays up until
        // onPostExecute runs.
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    protected String doInBackground(String... url) {
        String response = null;
        try {
            Debugger.debugE(TAG, "URL : " + serverURL);
            Debugger.debugE(TAG, "PostData : " + postData.toString());
            // On any exception response stays null. onPostExecute then dismisses the dialog and
            // reports a server error.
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
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    JSONObject mainJson = new JSONObject(response.trim());
                    // The value is compared ignoring case. A value such as "failed" gives
                    // msg_error_order. A missing key throws JSONException and ends in the generic
                    // server error.
                    if (mainJson.getString("createOrder").equalsIgnoreCase("success")) {
                        listener.onSuccessToCreateOrderListener();
                    } else {
                        listener.onFailedToCreateOrderListener(context.getString(R.string.msg_error_order));
                    }
                    // Without this return, the trailing server-error callback would run after the
                    // success or failure callback.
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached for error_in_response, for a reply that is not valid JSON or lacks
        // createOrder, or for no reply at all.
        listener.onFailedToCreateOrderListener(context.getString(R.string.msg_server_error));
    }

    /**
     * Listener
     */
    public interface OnCreateOrderListener {
        /**
         * Called on the UI thread once the server confirms the order with createOrder equal to
         * "success".
         */
        void onSuccessToCreateOrderListener();

        void onFailedToCreateOrderListener(String message);
    }
}
