/*
 * Fetches the detail of one catalogue for a dealer by posting {"searchCriteria": {Id, Type:
 * "details", DealerId}} to the same endpoint that serves the catalogue list, while a
 * non-cancelable progress dialog is shown. The reply must carry a top-level "catalogueList" array.
 * A non-empty array is parsed into a list of string maps for the listener. An empty array gives
 * the catalogue error message, and every other outcome gives the server-error message.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Call Catalogue detail api
 */
public class GetCatalogueDetail extends AsyncTask<String, Integer, String> {

    String TAG = getClass().getName();
    Context context;
    ProgressDialog mProgress;
    String pMsg, serverURL;
    JSONObject postData, main;
    OnGetCatalogueDetailListener listener;
    Globals globals;

    public GetCatalogueDetail(Context context, OnGetCatalogueDetailListener listener, int CatalogueID, int DealerID) {
        this.context = context;
        this.listener = listener;
        try {
            // In this class postData holds the inner criteria and main is the wrapper that
            // doInBackground sends. The roles are the reverse of the other request classes.
            postData = new JSONObject();
            postData.put("Id", CatalogueID);
            // Type "details" asks this shared endpoint for one catalogue's details rather than a
            // page of the list.
            postData.put("Type", "details");
            postData.put("DealerId", DealerID);

            main = new JSONObject();
            main.put("searchCriteria", postData);
        } catch (Exception e) {
        }

        pMsg = context.getString(R.string.msg_please_wait);
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_GetCatalogueForDealers);
    }

    @Override
    protected void onPreExecute() {
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(pMsg);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    protected String doInBackground(String... url) {
        String response = null;
        try {
            Debugger.debugE(TAG, "URL :" + serverURL);
            Debugger.debugE(TAG, "PostData :" + main.toString());
            // On any exception response stays null and the listener later receives the
            // server-error message.
            response = HTTPHandler.callPostWithJson(serverURL, main);
        } catch (Exception e) {
            Log.e("background task", e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }

        if (response != null) {
            Debugger.debugE(TAG, "API Response :" + response.trim());
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    JSONObject mainJson = new JSONObject(response.trim());
                    // isNull is true both for a missing key and for a JSON null, and both fall
                    // through to the server-error message.
                    if (!mainJson.isNull("catalogueList")) {
                        JSONArray data = mainJson.getJSONArray("catalogueList");
                        // For example, an empty array [] gives MSG_ERROR_CATALOGUE, while one or
                        // more rows go to Parser.getCatalogueForDealersDetails.
                        if (data.length() > 0) {
                            listener.onSuccessToGetCatalogueDetail(Parser.getCatalogueForDealersDetails(data));
                        } else {
                            listener.onFailedToGetCatalogueDetail(context.getString(R.string.MSG_ERROR_CATALOGUE));
                        }
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        listener.onFailedToGetCatalogueDetail(context.getString(R.string.msg_server_error));
    }

    /**
     * Exactly one of these methods is called per run, after the dialog is dismissed.
     */
    public interface OnGetCatalogueDetailListener {
        void onSuccessToGetCatalogueDetail(ArrayList<HashMap<String, String>> details);

        void onFailedToGetCatalogueDetail(String message);
    }
}
