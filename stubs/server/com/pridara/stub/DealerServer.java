// Stand-in for the dealer web service, for tests and the local launcher; it listens on this machine (loopback) only.
package com.pridara.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * A small working replacement for the dealer web service. Every call is a POST of a JSON body to
 * {@code serverName + path} (AuthenticateUser, UpdatePassword, GetCatalogueForDealers, GetOrder,
 * CreateOrder, InsertSharedCatalogues) and is answered from the data the server keeps in memory;
 * changes (passwords, device tokens, new orders, shares) last until {@link #stop()}.
 * <p>
 * Files are read relative to the working directory, which must be the repository root (Maven runs
 * the tests there, and so does the launcher): the seed data {@code stubs/server/dealer-data.json},
 * read afresh at every {@link #start}, and the pictures {@code stubs/server/images/*.png}, served
 * as {@code http://host:port/images/<file>}.
 */
public class DealerServer {

	static final String DATA_FILE = "stubs/server/dealer-data.json";
	static final String IMAGE_DIR = "stubs/server/images";
	static final List<String> ENDPOINTS = Arrays.asList("AuthenticateUser", "UpdatePassword",
			"GetCatalogueForDealers", "GetOrder", "CreateOrder", "InsertSharedCatalogues");
	static final String[] DEALER_KEYS = {"Address", "ContactNumber", "DeviceID", "DeviceToken", "DeviceType",
			"EmailID", "FirstName", "GroupList", "Id", "IsActive", "LastName", "LogoImagePath", "MobileNumber", "Password"};

	private final HttpServer server;
	private final String base;
	private final String imageBase;
	private final JSONArray dealers;
	private final JSONArray catalogues;
	private final JSONArray orders;
	private final Map<String, Integer> shares = new HashMap<String, Integer>();
	private int nextOrderId = 1;

	private DealerServer(String serverName) throws IOException {
		URL url = new URL(serverName);
		InetAddress address = InetAddress.getByName(url.getHost());
		if (!address.isLoopbackAddress()) {
			throw new IOException("The stub dealer server listens on this machine only, not on " + url.getHost());
		}
		int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
		String prefix = url.getPath().endsWith("/") ? url.getPath() : url.getPath() + "/";
		base = "http://" + url.getHost() + ":" + port + prefix;
		imageBase = "http://" + url.getHost() + ":" + port + "/images/";
		File data = new File(DATA_FILE);
		if (!data.isFile()) {
			throw new IOException("No seed data at " + data.getAbsolutePath() + " (run from the repository root)");
		}
		try {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
			dealers = seed.getJSONArray("dealers");
			catalogues = seed.getJSONArray("catalogues");
			orders = seed.getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				fillOrder(order, find(catalogues, num(order, "CatalogueId", -1)));
				nextOrderId = Math.max(nextOrderId, num(order, "Id", 0) + 1);
			}
		} catch (JSONException e) {
			throw new IOException("Bad seed data in " + data.getAbsolutePath() + ": " + e.getMessage(), e);
		}
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext(prefix, exchange -> handle(exchange, prefix));
		server.createContext("/images/", this::image);
		server.start();
	}

	public static DealerServer start(String serverName) throws IOException {
		return new DealerServer(serverName);
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String getDeviceToken(String mobileNumber) {
		String token = str(dealerByMobile(mobileNumber), "DeviceToken");
		return token.isEmpty() ? null : token;
	}

	public synchronized int getShareCount(int dealerId, int catalogueId) {
		Integer count = shares.get(dealerId + ":" + catalogueId);
		return count == null ? 0 : count;
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange, String prefix) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(prefix.length());
			String method = exchange.getRequestMethod();
			if (!ENDPOINTS.contains(path)) {
				send(exchange, 404, "application/json", "{\"Message\":\"No such service\"}");
			} else if (!"POST".equals(method)) {
				send(exchange, 405, "application/json", "{\"Message\":\"POST only\"}");
			} else {
				String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
				JSONObject answer;
				try {
					answer = answer(path, new JSONObject(body));
				} catch (JSONException e) {
					send(exchange, 400, "application/json", "{\"Message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
					return;
				}
				send(exchange, 200, "application/json", answer.toString());
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private synchronized JSONObject answer(String path, JSONObject body) throws JSONException {
		switch (path) {
			case "AuthenticateUser": return authenticate(body.getJSONObject("Dealer"));
			case "UpdatePassword": return updatePassword(body.getJSONObject("changePassword"));
			case "GetCatalogueForDealers": return new JSONObject().put("catalogueList", catalogueList(body.getJSONObject("searchCriteria")));
			case "GetOrder": return getOrder(body.getJSONObject("searchCriteria"));
			case "CreateOrder": return new JSONObject().put("createOrder", createOrder(body.getJSONObject("order")) ? "success" : "failed");
			default: return share(body.getJSONObject("sharedCatalogue"));
		}
	}

	private void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/images/".length());
		File file = new File(IMAGE_DIR, name);
		if (!name.matches("[A-Za-z0-9._-]+\\.png") || !file.isFile()) {
			send(exchange, 404, "text/plain", "No such image");
		} else {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	// ---- the services ----

	private JSONObject authenticate(JSONObject request) throws JSONException {
		JSONObject dealer = dealerByMobile(str(request, "MobileNumber").trim());
		JSONObject result = new JSONObject();
		if (dealer == null || !str(dealer, "Password").equals(str(request, "Password"))) {
			result.put("Result", "failed").put("Message", dealer == null ? "Mobile number is not registered" : "Password is not correct");
		} else {
			if (!str(request, "DeviceToken").isEmpty()) {
				dealer.put("DeviceToken", str(request, "DeviceToken"));
			}
			if (!str(request, "DeviceType").isEmpty()) {
				dealer.put("DeviceType", str(request, "DeviceType"));
			}
			result.put("Result", "success").put("Message", "Signed in").put("ResultData", "").put("TotalCount", 1)
					.put("ResultObject", pick(dealer, DEALER_KEYS));
		}
		return new JSONObject().put("AuthenticateUser", result);
	}

	private JSONObject updatePassword(JSONObject request) throws JSONException {
		JSONObject dealer = find(dealers, num(request, "Id", -1));
		String message = dealer == null ? "Dealer not found"
				: !str(dealer, "Password").equals(str(request, "OldPassword")) ? "Old password is not correct"
				: str(request, "NewPassword").isEmpty() ? "New password is empty" : null;
		if (message != null) {
			return new JSONObject().put("Result", "failed").put("Message", message);
		}
		dealer.put("Password", str(request, "NewPassword"));
		return new JSONObject().put("Result", "success").put("Message", "Password changed");
	}

	private JSONArray catalogueList(JSONObject criteria) throws JSONException {
		String type = str(criteria, "Type");
		JSONArray list = new JSONArray();
		if ("dashboard".equalsIgnoreCase(type)) {
			JSONObject dealer = find(dealers, num(criteria, "Id", -1));
			if (dealer == null) {
				return list;
			}
			List<String> groups = Arrays.asList(str(dealer, "GroupList").split("\\s*,\\s*"));
			String filter = str(criteria, "Filters").trim().toLowerCase(Locale.ROOT);
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (int i = 0; i < catalogues.length(); i++) {
				JSONObject c = catalogues.getJSONObject(i);
				if (groups.contains(str(c, "Group")) && (str(c, "Name").toLowerCase(Locale.ROOT).contains(filter)
						|| str(c, "QualityName").toLowerCase(Locale.ROOT).contains(filter))) {
					hits.add(c);
				}
			}
			int size = num(criteria, "PageSize", 10) < 1 ? 10 : num(criteria, "PageSize", 10);
			long from = (Math.max(1, num(criteria, "PageNumber", 1)) - 1L) * size;
			for (long i = from; i < hits.size() && i < from + size; i++) {
				JSONObject c = hits.get((int) i);
				JSONObject first = c.getJSONArray("designs").optJSONObject(0);
				list.put(entry(c, first == null ? new JSONObject() : first, num(c, "Id", 0), setPrice(c), "true", hits.size()));
			}
		} else if ("details".equalsIgnoreCase(type)) {
			JSONObject c = find(catalogues, num(criteria, "Id", -1));
			JSONArray designs = c == null ? new JSONArray() : c.getJSONArray("designs");
			for (int i = 0; i < designs.length(); i++) {
				JSONObject design = designs.getJSONObject(i);
				list.put(entry(c, design, num(design, "Id", 0), num(design, "Price", 0), "false", designs.length()));
			}
		}
		return list;
	}

	private JSONObject entry(JSONObject catalogue, JSONObject design, int id, int price, String isCatalogue, int total)
			throws JSONException {
		return pick(catalogue, "Name", "QualityName", "StartPrice", "EndPrice", "VideoURL")
				.put("DesignCode", str(design, "DesignCode"))
				.put("ImagePath", design.has("Image") ? imageBase + str(design, "Image") : "")
				.put("Id", id).put("Price", price).put("IsCatalogueImage", isCatalogue)
				.put("ShareUrl", base + "share/" + str(catalogue, "Id"))
				.put("TotalCount", total).put("imageDetails", imageDetails(catalogue));
	}

	private JSONArray imageDetails(JSONObject catalogue) throws JSONException {
		JSONArray images = new JSONArray();
		JSONArray designs = catalogue == null ? new JSONArray() : catalogue.getJSONArray("designs");
		for (int i = 0; i < designs.length(); i++) {
			JSONObject design = designs.getJSONObject(i);
			images.put(new JSONObject().put("DesignCode", str(design, "DesignCode")).put("ImagePath", imageBase + str(design, "Image")));
		}
		return images;
	}

	private JSONObject getOrder(JSONObject criteria) throws JSONException {
		int dealerId = num(criteria, "DealerId", -1);
		String type = str(criteria, "Type");
		if ("orderdetails".equalsIgnoreCase(type)) {
			JSONObject order = find(orders, num(criteria, "Id", -1));
			if (order == null || num(order, "DealerId", -2) != dealerId) {
				return new JSONObject().put("getOrder", JSONObject.NULL);
			}
			JSONObject details = pick(order, "Comment", "Id", "Name", "OrderDate", "OrderStatus", "Price", "QualityName",
					"SetQuantity", "TotalSarees", "IsPending", "Dispatched", "Pending")
					.put("orderDetails", order.optJSONArray("bills") == null ? new JSONArray() : order.optJSONArray("bills"))
					.put("imageDetails", imageDetails(find(catalogues, num(order, "CatalogueId", -1))));
			return new JSONObject().put("getOrder", new JSONObject().put("ResultObject", details));
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < orders.length(); i++) {
			if (num(orders.getJSONObject(i), "DealerId", -2) == dealerId) {
				mine.add(orders.getJSONObject(i));
			}
		}
		Collections.sort(mine, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int byDate = dateKey(b).compareTo(dateKey(a));
				return byDate != 0 ? byDate : num(b, "Id", 0) - num(a, "Id", 0);
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject order : mine) {
			list.put(pick(order, "Comment", "Id", "Name", "OrderDate", "OrderStatus", "Price", "SetQuantity", "TotalSarees"));
		}
		return new JSONObject().put("getOrder", new JSONObject().put("ResultData", list));
	}

	private boolean createOrder(JSONObject request) throws JSONException {
		JSONObject catalogue = find(catalogues, num(request, "CatalogueId", -1));
		int dealerId = num(request, "DealerId", -1);
		int sets = num(request, "SetQuantity", 0);
		if (catalogue == null || sets < 1 || find(dealers, dealerId) == null) {
			return false;
		}
		JSONObject order = new JSONObject().put("Id", nextOrderId++).put("DealerId", dealerId)
				.put("CatalogueId", num(catalogue, "Id", 0)).put("SetQuantity", sets).put("Dispatched", 0)
				.put("OrderStatus", "Pending").put("OrderDate", new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date()))
				.put("Comment", str(request, "Comment")).put("bills", new JSONArray());
		fillOrder(order, catalogue);
		orders.put(order);
		return true;
	}

	private JSONObject share(JSONObject request) throws JSONException {
		JSONObject catalogue = find(catalogues, num(request, "CatalogueId", -1));
		if (catalogue == null) {
			return new JSONObject().put("Result", "failed").put("Message", "Catalogue not found");
		}
		int dealerId = num(request, "DealerId", -1), catalogueId = num(catalogue, "Id", 0);
		shares.put(dealerId + ":" + catalogueId, getShareCount(dealerId, catalogueId) + 1);
		return new JSONObject().put("Result", "success");
	}

	// ---- helpers ----

	/** The values an order takes from its catalogue and its quantities. */
	private static void fillOrder(JSONObject order, JSONObject catalogue) throws JSONException {
		if (catalogue == null) {
			throw new JSONException("Order " + str(order, "Id") + " names an unknown catalogue");
		}
		int sets = num(order, "SetQuantity", 0);
		int pending = sets - num(order, "Dispatched", 0);
		order.put("Name", str(catalogue, "Name")).put("QualityName", str(catalogue, "QualityName"))
				.put("TotalSarees", catalogue.getJSONArray("designs").length() * sets)
				.put("Price", setPrice(catalogue) * sets)
				.put("Pending", pending).put("IsPending", pending > 0 ? "true" : "false");
	}

	/** The price of one set: one saree of each design. */
	private static int setPrice(JSONObject catalogue) throws JSONException {
		int sum = 0;
		JSONArray designs = catalogue.getJSONArray("designs");
		for (int i = 0; i < designs.length(); i++) {
			sum += num(designs.getJSONObject(i), "Price", 0);
		}
		return sum;
	}

	private static JSONObject find(JSONArray items, int id) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && num(item, "Id", Integer.MIN_VALUE) == id) {
				return item;
			}
		}
		return null;
	}

	private JSONObject dealerByMobile(String mobileNumber) {
		for (int i = 0; i < dealers.length(); i++) {
			JSONObject dealer = dealers.optJSONObject(i);
			if (str(dealer, "MobileNumber").equals(mobileNumber)) {
				return dealer;
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject source, String... keys) throws JSONException {
		JSONObject copy = new JSONObject();
		for (String key : keys) {
			copy.put(key, source.has(key) ? source.get(key) : "");
		}
		return copy;
	}

	/** A value as text; "" when absent or null. */
	private static String str(JSONObject o, String key) {
		Object value = o == null ? null : o.opt(key);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	/** A number sent as a number or as numeric text. */
	private static int num(JSONObject o, String key, int fallback) {
		Object value = o.opt(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value instanceof String ? Integer.parseInt(((String) value).trim()) : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** dd-MM-yyyy as yyyyMMdd, for sorting. */
	private static String dateKey(JSONObject order) {
		String[] parts = str(order, "OrderDate").split("-");
		return parts.length == 3 ? parts[2] + parts[1] + parts[0] : "";
	}
}
