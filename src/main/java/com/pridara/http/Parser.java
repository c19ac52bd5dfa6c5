/*
 * Turns JSON responses from the server into flat string maps, lists of maps and Catalogue objects
 * for the rest of the app. Each static method takes an already parsed JSONObject or JSONArray,
 * copies a fixed set of keys with getString and returns the result, keeping no state between
 * calls. Except in getStringFromJSON and getSearchList, a missing key makes getString throw
 * JSONException, which propagates and discards everything parsed so far in that call. Values are
 * stored as strings, so numbers such as Id are converted by the caller, as ListOrderFragment does
 * with Integer.parseInt.
 */
package com.pridara.http;

import com.pridara.dashboard.Catalogue;
import com.pridara.utility.Debugger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

	/**
	 * Reads one string field without throwing: if the key is missing or unreadable, the stack
	 * trace is printed and the empty string is returned, so a caller cannot tell a missing key
	 * from an empty value.
	 */
	public static String getStringFromJSON(JSONObject obj, String key) {
		String string = "";
		try {
			string = obj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}
	
	/**
	 * Flattens a login response into one map: Message, Result, ResultData and TotalCount come from
	 * the top level, the rest from the nested ResultObject. Both levels share one key space, and
	 * TotalCount is put last, so it would win over a nested field of the same name.
	 */
	public static HashMap<String, String> getAuthenticateUser(JSONObject jObj) throws JSONException {

		HashMap<String, String> dealer = new HashMap<String, String>();

		dealer.put("Message", jObj.getString("Message"));
		dealer.put("Result", jObj.getString("Result"));
		dealer.put("ResultData", jObj.getString("ResultData"));

		// ResultObject must be a JSON object; if it is absent or null, getJSONObject throws and no
		// map is returned.
		JSONObject resultobj = jObj.getJSONObject("ResultObject");

		dealer.put("Address", resultobj.getString("Address"));
		dealer.put("ContactNumber", resultobj.getString("ContactNumber"));
		dealer.put("DeviceID", resultobj.getString("DeviceID"));
		dealer.put("DeviceToken", resultobj.getString("DeviceToken"));
		dealer.put("DeviceType", resultobj.getString("DeviceType"));
		dealer.put("EmailID", resultobj.getString("EmailID"));
		dealer.put("FirstName", resultobj.getString("FirstName"));
		dealer.put("GroupList", resultobj.getString("GroupList"));
		dealer.put("Id", resultobj.getString("Id"));
		dealer.put("IsActive", resultobj.getString("IsActive"));
		dealer.put("LastName", resultobj.getString("LastName"));
		dealer.put("LogoImagePath", resultobj.getString("LogoImagePath"));
		dealer.put("MobileNumber", resultobj.getString("MobileNumber"));
		dealer.put("Password", resultobj.getString("Password"));
		dealer.put("TotalCount", jObj.getString("TotalCount"));

		return dealer;
	}

	/**
	 * Builds one Catalogue per array element from a map of twelve scalar fields plus a list of its
	 * images. For example, an element with two entries in imageDetails yields an image list of two
	 * maps, each holding DesignCode and ImagePath; an element without imageDetails gets an empty
	 * list rather than null.
	 */
	public static ArrayList<Catalogue> getCatalogueForDealers(JSONArray jArray)
			throws JSONException {
		ArrayList<Catalogue> catalougeList = new ArrayList<Catalogue>();

		int count = jArray.length();
		for (int i = 0; i < count; i++) {
			// A fresh map and list are made for each element, so no two Catalogue objects are
			// handed the same instance.
			HashMap<String, String> generalCatalogueDetails = new HashMap<>();
			ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
			// The cast expects every element to be an object; a number or string here fails with
			// ClassCastException rather than JSONException.
			JSONObject temp = (JSONObject) jArray.get(i);
			generalCatalogueDetails.put("DesignCode", temp.getString("DesignCode"));
			generalCatalogueDetails.put("EndPrice", temp.getString("EndPrice"));
			generalCatalogueDetails.put("Id", temp.getString("Id"));
			generalCatalogueDetails.put("ImagePath", temp.getString("ImagePath"));
			generalCatalogueDetails.put("IsCatalogueImage", temp.getString("IsCatalogueImage"));
			generalCatalogueDetails.put("Name", temp.getString("Name"));
			generalCatalogueDetails.put("Price", temp.getString("Price"));
			generalCatalogueDetails.put("QualityName", temp.getString("QualityName"));
			generalCatalogueDetails.put("ShareUrl", temp.getString("ShareUrl"));
			generalCatalogueDetails.put("StartPrice", temp.getString("StartPrice"));
			generalCatalogueDetails.put("VideoURL", temp.getString("VideoURL"));
			generalCatalogueDetails.put("TotalCount",temp.getString("TotalCount"));

			// Images are read only when the key exists and its value's text is not null; otherwise
			// the image list stays empty.
			if (temp.has("imageDetails") && !temp.getString("imageDetails").equals("null")) {
				JSONArray jsonArray = temp.getJSONArray("imageDetails");
				int count1 = jsonArray.length();
				for (int j = 0; j < count1; j++) {
					HashMap<String, String> images = new HashMap<>();
					JSONObject img = (JSONObject) jsonArray.get(j);
					images.put("DesignCode",img.getString("DesignCode"));
					images.put("ImagePath", img.getString("ImagePath"));
					imageList.add(images);
				}
			}

			// Both parts are passed to Debugger.debugE once per element, before the Catalogue is
			// built.
			Debugger.debugE("generalCatalogueDetails : ", generalCatalogueDetails.toString());
			Debugger.debugE("imageList : ", imageList.toString());
			catalougeList.add(new Catalogue(generalCatalogueDetails, imageList));
		}
		return catalougeList;
	}
	
	/**
	 * Reads the same twelve fields as getCatalogueForDealers, but each element stays a plain map
	 * and images are not read, so the result lines up index for index with the input array.
	 */
	public static ArrayList<HashMap<String, String>> getCatalogueForDealersDetails(
			JSONArray jArray) throws JSONException {
		ArrayList<HashMap<String, String>> catalougeList = new ArrayList<HashMap<String, String>>();

		int count = jArray.length();
		for (int i = 0; i < count; i++) {
			HashMap<String, String> catalouge = new HashMap<String, String>();
			JSONObject temp = (JSONObject) jArray.get(i);

			catalouge.put("DesignCode",
					temp.getString("DesignCode"));
			catalouge.put("EndPrice",
					temp.getString("EndPrice"));
			catalouge.put("Id",
					temp.getString("Id"));
			catalouge.put("ImagePath",
					temp.getString("ImagePath"));
			catalouge.put("IsCatalogueImage",
					temp.getString("IsCatalogueImage"));
			catalouge.put("Name",
					temp.getString("Name"));
			catalouge.put("Price",
					temp.getString("Price"));
			catalouge.put("QualityName",
					temp.getString("QualityName"));
			catalouge.put("ShareUrl",
					temp.getString("ShareUrl"));
			catalouge.put("StartPrice",
					temp.getString("StartPrice"));
			catalouge.put("VideoURL",
					temp.getString("VideoURL"));
			catalouge.put("TotalCount",
					temp.getString("TotalCount"));

			catalougeList.add(catalouge);
		}

		return catalougeList;
	}

	/**
	 * One map per order with eight fields, kept in the server's order, which ListOrderFragment
	 * relies on when it maps a tapped row back to its Id.
	 */
	public static ArrayList<HashMap<String, String>> getOrderList(
			JSONArray jArray) throws JSONException {
		ArrayList<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();

		int count = jArray.length();
		for (int i = 0; i < count; i++) {
			HashMap<String, String> order = new HashMap<String, String>();
			JSONObject temp = (JSONObject) jArray.get(i);
			order.put("Comment", temp.getString("Comment"));
			order.put("Id", temp.getString("Id"));
			order.put("Name", temp.getString("Name"));
			order.put("OrderDate", temp.getString("OrderDate"));
			order.put("OrderStatus",
					temp.getString("OrderStatus"));
			order.put("Price", temp.getString("Price"));
			order.put("SetQuantity",
					temp.getString("SetQuantity"));
			order.put("TotalSarees",
					temp.getString("TotalSarees"));
			orderList.add(order);
		}
		return orderList;
	}

	/**
	 * Packs a whole order into one list whose entries differ by position: index 0 is the order
	 * summary, then one single-key map per image, then one map per dispatch. With two images and
	 * one dispatch the list has four entries: the images at 1 and 2 under keys ImagePath0 and
	 * ImagePath1, and the dispatch at 3. Both arrays must be present, or getJSONArray throws.
	 */
	public static ArrayList<HashMap<String, String>> getOrderDetail(
			JSONObject jObj) throws JSONException {
		ArrayList<HashMap<String, String>> orderDetails = new ArrayList<>();

		JSONObject resultObj = jObj.getJSONObject("ResultObject");
		HashMap<String, String> tempDetails = new HashMap<String, String>();
		tempDetails.put("Comment", resultObj.getString("Comment"));
		tempDetails.put("Id", resultObj.getString("Id"));
		tempDetails.put("Name", resultObj.getString("Name"));
		tempDetails
				.put("OrderDate", resultObj.getString("OrderDate"));
		tempDetails.put("OrderStatus",
				resultObj.getString("OrderStatus"));
		tempDetails.put("Price", resultObj.getString("Price"));
		tempDetails.put("SetQuantity",
				resultObj.getString("SetQuantity"));
		tempDetails.put("TotalSarees",
				resultObj.getString("TotalSarees"));

		orderDetails.add(tempDetails);

		JSONArray imageArray = resultObj.getJSONArray("ImagePath");
		JSONArray detailsArray = resultObj.getJSONArray("orderDetails");

		int count = imageArray.length();
		int count1 = detailsArray.length();
		for (int i = 0; i < count; i++) {
			HashMap<String, String> image = new HashMap<>();
			// Each image is taken as the text of the array element, so elements need not be
			// objects.
			String path = imageArray.get(i).toString();
			image.put("ImagePath" + i, path);
			orderDetails.add(image);
			Debugger.debugE("PAth", image.toString());
		}
		for (int i = 0; i < count1; i++) {
			HashMap<String, String> details = new HashMap<>();
			JSONObject temp = (JSONObject) detailsArray.get(i);
			details.put("Billdate",
					temp.getString("Billdate"));
			details.put("Billno", temp.getString("Billno"));
			details.put("DispatchedQuantity",
					temp.getString("DispatchedQuantity"));
			details.put("LRdate", temp.getString("LRdate"));
			details.put("LRno", temp.getString("LRno"));
			details.put("Transport", temp.getString("Transport"));
			orderDetails.add(details);
		}
		return orderDetails;
	}

	/**
	 * Returns the order as a Hashtable keyed by role rather than position: ResultObject holds the
	 * summary, orderDetails0, orderDetails1 and so on hold dispatches, and imageDetails0 onward
	 * hold images. Either array may be absent or JSON null, in which case its keys simply do not
	 * appear, so the number of each kind is known only from which indexed keys exist.
	 */
	public static Hashtable<String, HashMap<String, String>> getOrderDetails(JSONObject jObj) throws JSONException {
		Hashtable<String, HashMap<String, String>> orderDetails = new Hashtable<String, HashMap<String, String>>();

		JSONObject resultObj = jObj.getJSONObject("ResultObject");
		HashMap<String, String> tempDetails = new HashMap<String, String>();
		tempDetails.put("Comment", resultObj.getString("Comment"));
		tempDetails.put("Id", resultObj.getString("Id"));
		tempDetails.put("Name", resultObj.getString("Name"));
		tempDetails.put("OrderDate", resultObj.getString("OrderDate"));
		tempDetails.put("OrderStatus", resultObj.getString("OrderStatus"));
		tempDetails.put("Price", resultObj.getString("Price"));
		tempDetails.put("QualityName",resultObj.getString("QualityName"));
		tempDetails.put("SetQuantity", resultObj.getString("SetQuantity"));
		tempDetails.put("TotalSarees", resultObj.getString("TotalSarees"));
		tempDetails.put("IsPending", resultObj.getString("IsPending"));
		tempDetails.put("Dispatched", resultObj.getString("Dispatched"));
		tempDetails.put("Pending", resultObj.getString("Pending"));
		orderDetails.put("ResultObject", tempDetails);

		// has alone is not enough, since a key present with JSON null would make getJSONArray
		// throw; isNull covers that case.
		if (resultObj.has("orderDetails")&& !resultObj.isNull("orderDetails")) {
			JSONArray detailsArray = resultObj.getJSONArray("orderDetails");

			int count1 = detailsArray.length();
			if (count1 != 0) {
				for (int i = 0; i < count1; i++) {
					HashMap<String, String> details = new HashMap<>();
					JSONObject temp = (JSONObject) detailsArray.get(i);
					// Dispatch fields are renamed here: only LRno keeps its server name, the
					// others become lowercase labels such as lr date and quantity, unlike the keys
					// getOrderDetail uses for the same data.
					details.put("LRno", temp.getString("LRno"));
					details.put("lr date",temp.getString("LRdate"));
					details.put("bill no.",temp.getString("Billno"));
					details.put("bill date",temp.getString("Billdate"));
					details.put("quantity",temp.getString("DispatchedQuantity"));
					details.put("transport",temp.getString("Transport"));
					// The index suffix keeps entries distinct; three dispatches give keys
					// orderDetails0 to orderDetails2.
					orderDetails.put("orderDetails" + i, details);
				}
			}
		}

		if (resultObj.has("imageDetails")&& !resultObj.isNull("imageDetails")) {
			JSONArray imageArray = resultObj.getJSONArray("imageDetails");
			int count = imageArray.length();
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					HashMap<String, String> imageDetails = new HashMap<>();
					JSONObject temp = (JSONObject) imageArray.get(i);
					imageDetails.put("DesignCode",temp.getString("DesignCode"));
					imageDetails.put("ImagePath",temp.getString("ImagePath"));
					orderDetails.put("imageDetails" + i, imageDetails);
				}
			}
		}
		return orderDetails;
	}

	/**
	 * Collects the Name of each element. A JSONException on one element is printed and only that
	 * element is skipped, so the list can be shorter than the input.
	 */
	public static ArrayList<String> getSearchList(JSONArray jsonArray) {
		ArrayList<String> searchList = new ArrayList<>();
		int count = jsonArray.length();
		for(int i=0;i<count;i++)
		{
			try {
				JSONObject name = (JSONObject) jsonArray.get(i);
				if(name!=null)
				{
					searchList.add(name.getString("Name"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return searchList;
	}
}
