/*
 * Loads one page of a dealer's catalogue list by posting {"searchCriteria": {Id, Filters, Type,
 * PageNumber, PageSize, DealerId}} to the catalogue endpoint, with no progress dialog. The page
 * size always comes from Constant.constant_page_size. On a non-empty reply, the total record count
 * is read from the first row and stored in the shared Globals object, and the parsed Catalogue
 * list goes to the listener. An "error_in_response" reply resets that shared count to 0, and the
 * failure callback reports every other case.
 */
package com.pridara.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pridara.pridara.R;
import com.pridara.dashboard.Catalogue;
import com.pridara.http.HTTPHandler;
import com.pridara.http.Parser;
import com.pridara.utility.Constant;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCatalogueForDealers extends AsyncTask<String, Integer, String> {

    String TAG = getClass().getName();
    Context context;
    ProgressDialog mProgress;
    String pMsg, serverURL;
    JSONObject postData, main;
    OnGetCatalogueForDealersListener listener;
    Globals globals;

    public GetCatalogueForDealers(Context context, OnGetCatalogueForDealersListener listener, int Id, String Filters, String Type, int PageNumber) {
        this.context = context;
        this.listener = listener;
        // The application object must be Globals. onPostExecute writes the total record count into
        // it.
        globals = (Globals) context.getApplicationContext();

        try {
            postData = new JSONObject();
            postData.put("Id", Id);
            postData.put("Filters", Filters);
            postData.put("Type", Type);
            postData.put("PageNumber", PageNumber);
            // Callers choose only the page number. The page size is the same constant for every
            // request.
            postData.put("PageSize", Constant.constant_page_size);

            // DealerId is sent with the same value as Id.
            postData.put("DealerId", Id);

            main = new JSONObject();
            main.put("searchCriteria", postData);
        } catch (Exception e) {
        }

        pMsg = context.getString(R.string.msg_please_wait);
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_GetCatalogueForDealers);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... url) {
        String response = null;
        try {
            Debugger.debugE(TAG, "URL :" + serverURL);
            Debugger.debugE(TAG, "PostData :" + main.toString());
            // Any exception leaves response null, which falls through to the server-error
            // callback.
            response = HTTPHandler.callPostWithJson(serverURL, main);
        } catch (Exception e) {
            Log.e("background task", e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        if (response != null) {
            Debugger.debugE(TAG, "API Response :" + response.trim());
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    JSONObject mainJson = new JSONObject(response.trim());
                    if (!mainJson.isNull("catalogueList")) {
                        JSONArray data = mainJson.getJSONArray("catalogueList");
                        if (data.length() > 0) {
                            // TotalCount is read as a string from the first row only and parsed,
                            // so "57" becomes 57. A non-numeric value throws
                            // NumberFormatException, which is caught below, so the success
                            // callback is skipped and the server-error message is sent.
                            globals.setRecordLength(Integer.parseInt(data.getJSONObject(0).getString("TotalCount")));
                            listener.onSuccessToGetCatalogueForDealers(Parser.getCatalogueForDealers(data));
                        } else {
                            // An empty catalogueList is reported as the catalogue error, not as a
                            // server error, and the record count is left unchanged.
                            listener.onFailedToGetCatalogueForDealerListener(context.getString(R.string.MSG_ERROR_CATALOGUE));
                        }
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only this case resets the shared count to 0. A null reply or a parse failure
                // keeps the previous value.
                globals.setRecordLength(0);
            }
        }
        // This is reached for error_in_response, a missing catalogueList, unparsable JSON or no
        // response at all.
        listener.onFailedToGetCatalogueForDealerListener(context.getString(R.string.msg_server_error));

    }

    //Listener
    public interface OnGetCatalogueForDealersListener {

        /**
         * Receives one page of parsed catalogues. Globals already holds the updated total count
         * when this is called.
         */
        void onSuccessToGetCatalogueForDealers(ArrayList<Catalogue> catalogues);

        void onFailedToGetCatalogueForDealerListener(String message);

    }

}
