/*
 * Fetches catalogue search results synchronously. getParseSearch builds a searchCriteria body
 * using the page size and dealer id from Constant, posts it on the calling thread, and returns the
 * strings Parser extracts from "catalogueList". Every failure yields an empty list rather than an
 * exception.
 */
package com.pridara.api;

import android.content.Context;

import com.pridara.pridara.R;
import com.pridara.http.HTTPHandler;
import com.pridara.http.Parser;
import com.pridara.utility.Constant;
import com.pridara.utility.Debugger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSearch {
    Context context;
    String serverURL, pMsg, TAG = getClass().getName();
    JSONObject postData;
    JSONObject main;

    public GetSearch(Context context) {
        this.context = context;
    }

    public List<String> getParseSearch(int Id, String Type, int PageNumber, String Filters) {
        List<String> ListData = new ArrayList<String>();
        try {
            postData = new JSONObject();
            postData.put("Id", Id);
            postData.put("Filters", Filters);
            postData.put("Type", Type);
            postData.put("PageNumber", PageNumber);
            postData.put("PageSize", Constant.constant_page_size);
            postData.put("DealerId", Constant.constant_dealer_id);
            main = new JSONObject();
            main.put("searchCriteria", postData);
            pMsg = context.getString(R.string.msg_please_wait);
            serverURL = context.getString(R.string.ServerName) + context.getString(R.string.URL_GetCatalogueForDealers);

            // Blocks until the server answers. A null response makes trim throw, which the outer
            // catch swallows, so the empty list is returned.
            String response = HTTPHandler.callPostWithJson(serverURL, main);
            if (!response.trim().equalsIgnoreCase("error_in_response")) {
                try {
                    // Shadows the request field main with the parsed reply.
                    JSONObject main = new JSONObject(response.trim());
                    if (!main.isNull("catalogueList")) {
                        JSONArray data = main.getJSONArray("catalogueList");
                        if (data.length() > 0) {
                            // The list is filled only when catalogueList holds at least one entry;
                            // an absent, null or empty array leaves it empty.
                            ListData.clear();
                            ListData.addAll(Parser.getSearchList(data));
                            Debugger.debugE(TAG, "Data Length: " + ListData.toString());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        return ListData;
    }


}
