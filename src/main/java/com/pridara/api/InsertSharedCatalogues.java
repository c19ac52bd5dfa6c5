/*
 * Posts a dealer id and a catalogue id in the background as
 * {"sharedCatalogue":{"DealerId":..,"CatalogueId":..}} and tells a listener whether the server's
 * "Result" was "success". The constructor builds the body and URL, and doInBackground sends the
 * request. onPostExecute then reads the reply on the UI thread. No dialog is shown, so the
 * caller's screen stays usable while it runs.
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

public class InsertSharedCatalogues extends AsyncTask<String, String, String> {
    Context context;
    String serverURL,pMsg, TAG = getClass().getName();
    OnInsertSharedCataloguesListener listener;
    JSONObject main;
    JSONObject postData;
    ProgressDialog mProgress;
    Globals globals;

    public InsertSharedCatalogues(Context context, OnInsertSharedCataloguesListener listener, int DealerId, int CatalogueID){
       this.context = context;
       this.listener = listener;

        try {
            // Going by the code, main is the inner object and postData is the outer body that gets
            // sent.
            main = new JSONObject();
            main.put("DealerId", DealerId);
            main.put("CatalogueId", CatalogueID);

            postData = new JSONObject();
            postData.put("sharedCatalogue", main);
        }catch (Exception e){
            e.printStackTrace();
        }
        pMsg = context.getString(R.string.msg_please_wait);
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_InsertSharedCatalogues);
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
            response = HTTPHandler.callPostWithJson(serverURL, postData);
        } catch (Exception e) {
            Log.e("Background Task", e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null) {
            Debugger.debugE(TAG, "API response : " + response.trim());
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    JSONObject mJson = new JSONObject(response.trim());
                    // Result is matched ignoring case, so "Success" also counts. A missing Result
                    // throws a JSONException, which ends in the server-error message below.
                    if (mJson.getString("Result").equalsIgnoreCase("success")) {
                        listener.onSuccessToInsertSharedCataloguesListener();
                        return;
                    }else {
                        // A parsed reply whose Result is anything else gets the insert-specific
                        // message rather than the server error.
                        listener.onFailedToInsertSharedCataloguesListener(context.getString(R.string.msg_error_insert_shared_Catalogue));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for the "error_in_response" marker, a body that is not valid JSON, or no
        // response.
        listener.onFailedToInsertSharedCataloguesListener(context.getString(R.string.msg_server_error));
    }


    public interface OnInsertSharedCataloguesListener {

        public void onSuccessToInsertSharedCataloguesListener();

        public void onFailedToInsertSharedCataloguesListener(String error_msg);
    }
}
