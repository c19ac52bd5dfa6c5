/*
 * Fetches an order's detail by posting {"searchCriteria": {Id, Filters, Type, PageNumber,
 * PageSize, DealerId}} to the order endpoint, while a non-cancelable progress dialog is shown.
 * Unlike the catalogue list request, the caller supplies the page size. The reply's "getOrder"
 * object is parsed by Parser into a Hashtable of string maps for the listener. The run ends in one
 * of three outcomes: success, no order found, or server error.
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
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call Order detail api
 */
public class GetOrderDetail extends AsyncTask<String, Integer, String> {

    String TAG = getClass().getName();
    Context context;
    ProgressDialog mProgress;
    String msg, serverURL;
    JSONObject postData, main;
    OnGetOrderDetailListener listener;
    Globals globals;

    public GetOrderDetail(Context context, OnGetOrderDetailListener listener, int Id, String Filters, String Type, int PageNumber, int PageSize, int DealerId) {
        this.context = context;
        this.listener = listener;
        try {
            main = new JSONObject();
            main.put("Id", Id);
            main.put("Filters", Filters);
            main.put("Type", Type);
            main.put("PageNumber", PageNumber);
            main.put("PageSize", PageSize);
            main.put("DealerId", DealerId);

            postData = new JSONObject();
            postData.put("searchCriteria", main);
        } catch (Exception e) {
            e.printStackTrace();
        }

        msg = context.getString(R.string.msg_please_wait);
        // The endpoint is the server base name followed by the get-order path from resources.
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_GetOrder);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(msg);
        mProgress.setCancelable(false);
        // The dialog cannot be dismissed by the user, and onPostExecute closes it before any
        // listener call.
        mProgress.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        String response = null;
        try {
            Debugger.debugE(TAG, "URL : " + serverURL);
            Debugger.debugE(TAG, "PostData : " + postData.toString());
            // On any exception response stays null. The dialog is then dismissed and a server
            // error is reported.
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
                    // An absent or JSON-null getOrder, or one without a ResultObject, is reported
                    // as "no order found", not as a server error.
                    if (!mainJson.has("getOrder") || mainJson.isNull("getOrder")) {
                        listener.onFailedToGetOrderDetail(context.getString(R.string.msg_no_order_found));
                        return;
                    } else {
                        // If getOrder is a string or an array rather than an object, this throws
                        // JSONException, which leads to the server-error message.
                        JSONObject data = mainJson.getJSONObject("getOrder");
                        if (data.has("ResultObject") && !data.isNull("ResultObject")) {
                            // Parser receives the whole getOrder object, not only its
                            // ResultObject.
                            listener.onSucceedToGetOrderDetail(Parser.getOrderDetails(data));
                        } else {
                            listener.onFailedToGetOrderDetail(context.getString(R.string.msg_no_order_found));
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached for error_in_response, for a reply that is not valid JSON, or for no
        // reply at all.
        listener.onFailedToGetOrderDetail(context.getString(R.string.msg_server_error));
    }

    /**
     * Exactly one of these methods is called per run, after the progress dialog is dismissed.
     */
    public interface OnGetOrderDetailListener {
        void onSucceedToGetOrderDetail(Hashtable<String, HashMap<String, String>> details);

        void onFailedToGetOrderDetail(String message);
    }
}
