/*
 * Posts an order search to the server in the background and hands the parsed result to a listener.
 * The constructor builds the request body and URL from string resources. onPreExecute shows a
 * blocking wait dialog, and doInBackground sends the POST. onPostExecute then runs on the UI
 * thread, closes the dialog and calls the listener. A list is delivered only when the response
 * holds a non-empty "getOrder.ResultData" array; any other outcome ends in a failure message.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderList extends AsyncTask<String, Integer, String> {
    Context context;
    String serverURL, msg, TAG = getClass().getName();
    OnGetOrderListListener listener;
    JSONObject main;
    JSONObject postData;
    ProgressDialog mProgress;

    /**
     * Values go into the body as given. A JSONException is only printed, which leaves the request
     * body without its searchCriteria entry, and the task still runs.
     */
    public GetOrderList(Context context, OnGetOrderListListener listener, int Id, String Filters, String Type, int PageNumber, int PageSize, int DealerId) {
        this.context = context;
        this.listener = listener;

        try {
            postData = new JSONObject();
            main = new JSONObject();
            postData.put("Id", Id);
            postData.put("Filters", Filters);
            postData.put("Type", Type);
            postData.put("PageNumber", PageNumber);
            postData.put("PageSize", PageSize);
            postData.put("DealerId", DealerId);
            // The criteria are nested, e.g.
            // {"searchCriteria":{"Id":..,"PageNumber":..,"PageSize":..,..}}.
            main.put("searchCriteria", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        msg = context.getString(R.string.msg_please_wait);
        serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_GetOrder);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(msg);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String response = null;
        try {
            Debugger.debugE(TAG, "URL : " + serverURL);
            Debugger.debugE(TAG, "PostData : " + main.toString());
            response = HTTPHandler.callPostWithJson(serverURL, main);
        } catch (Exception e) {
            Log.e("Background Task", e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Closed before any listener call, on success and on every failure path.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        if (response != null) {
            Debugger.debugE(TAG, "API response : " + response.trim());
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    // This local main shadows the request field and holds the parsed reply, e.g.
                    // {"getOrder":{"ResultData":[...]}}.
                    JSONObject main = new JSONObject(response.trim());
                    if (!main.isNull("getOrder")) {
                        JSONArray data = main.getJSONObject("getOrder").getJSONArray("ResultData");
                        if (data.length() > 0) {
                            // Parser.getOrderList builds the list handed to the listener;
                            // returning here skips the server-error call below.
                            listener.onSucceedToGetOrderList(Parser.getOrderList(data));
                            return;
                        } else {
                            // An empty ResultData is reported as no orders found, not as a server
                            // error.
                            listener.onFailedToGetOrderList(context.getString(R.string.msg_no_order_found));
                            return;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the body is the "error_in_response" marker, lacks "getOrder", or fails to
        // parse, and when there is no response at all.
        listener.onFailedToGetOrderList(context.getString(R.string.msg_server_error));
    }

    public interface OnGetOrderListListener {

        public void onSucceedToGetOrderList(ArrayList<HashMap<String,String>> list);

        public void onFailedToGetOrderList(String error_msg);
    }

}
