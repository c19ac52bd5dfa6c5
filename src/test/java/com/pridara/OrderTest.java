/*
 * Drives My Orders and the order details screen, both reached from the drawer list and built from
 * a catalogue id set in globals, as a push message would. It also covers the empty, unknown,
 * offline and unreachable-server cases, the fragment's formatting of data handed to it directly,
 * and the Parser on headers without bill or image arrays. The static helpers read whichever
 * fragment sits in main_content, wait until it shows loaded data, and collect texts and
 * visibilities. orders and myOrders are also used by CatalogueActionsTest.
 */
package com.pridara;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridara.home.NavigationDrawerActivity;
import com.pridara.http.Parser;
import com.pridara.order.ListOrderFragment;
import com.pridara.order.OrderDetailActivity;
import com.pridara.order.OrderDetailFragment;
import com.pridara.pridara.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: my orders; order details, from the list and from a push message. */
public class OrderTest extends AppTestBase {

	/**
	 * Both the drawer activity and OrderDetailActivity show their order fragments in main_content.
	 */
	static Fragment shown(AppCompatActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/**
	 * The list view exists only once the list fragment is shown, and it gets an adapter only after
	 * the orders arrive, so both are checked.
	 */
	static ListView orders(NavigationDrawerActivity home) throws Exception {
		waitFor(() -> home.findViewById(R.id.lv_order_list) != null
				&& ((ListView) home.findViewById(R.id.lv_order_list)).getAdapter() != null);
		return (ListView) home.findViewById(R.id.lv_order_list);
	}

	/**
	 * Waits for the detail fragment and a filled title, the sign that the order's data has been
	 * bound.
	 */
	static View details(AppCompatActivity activity) throws Exception {
		waitFor(() -> shown(activity) instanceof OrderDetailFragment
				&& text(shown(activity).getView(), R.id.tv_catalogue_title).length() > 0);
		return shown(activity).getView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * One visibility per id, in the order given, to compare with lists of View.VISIBLE and
	 * View.GONE.
	 */
	static List<Integer> shows(View view, int... ids) {
		List<Integer> shows = new ArrayList<Integer>();
		for (int id : ids) {
			shows.add(view.findViewById(id).getVisibility());
		}
		return shows;
	}

	/**
	 * Counts the children of the gallery's first child, which the tests take as the number of
	 * design images.
	 */
	static int images(View view) {
		return ((ViewGroup) ((ViewGroup) view.findViewById(R.id.gallery)).getChildAt(0)).getChildCount();
	}

	/** Each bill as [LRno, name, value, ...]. */
	static List<List<String>> bills(View view) {
		// Each group view gives the bill's LR number; the texts of its children, label then value,
		// are appended after it.
		ExpandableListView list = (ExpandableListView) view.findViewById(R.id.lv_bill_detail);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<List<String>> bills = new ArrayList<List<String>>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> bill = texts(adapter.getGroupView(g, true, null, list));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				bill.addAll(texts(adapter.getChildView(g, c, false, null, list)));
			}
			bills.add(bill);
		}
		return bills;
	}

	/**
	 * Drawer position 1 opens My Orders; the same activity is returned so calls can be chained.
	 */
	static NavigationDrawerActivity myOrders(NavigationDrawerActivity home) {
		((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
		return home;
	}

	@Test
	public void myOrdersListsTheDealersOrdersNewestFirst() throws Exception {
		// Each row gives the catalogue, the status with its date, the count and the unit, which is
		// "saree" for one and "sarees" otherwise. The newest order comes first.
		ListView list = orders(myOrders(SignInTest.signIn(PASSWORD)));
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		assertEquals(asList(asList("Heer", "Pending - 20-03-2025", "1", "saree"),
				asList("Dhoop Chhaon", "Pending - 12-03-2025", "12", "sarees"),
				asList("Aarohi", "Dispatched - 02-02-2025", "6", "sarees")), rows);
	}

	@Test
	public void aDealerWithoutOrdersIsToldSo() throws Exception {
		// The second seed dealer has no orders, so the list gives way to msg_no_order_found.
		myOrders(SignInTest.signIn("9123456780", "silk456"));
		waitFor(() -> globals.getString(R.string.msg_no_order_found).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void turningTheDeviceWhileMyOrdersLoadsSaysNoOrderFoundOnce() throws Exception {
		NavigationDrawerActivity home = SignInTest.signIn("9123456780", "silk456");
		// Recreating under the server's lock puts the old and new screens' requests in flight
		// together.
		synchronized (server) {
			myOrders(home).recreate();
		}
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// The pause and idle let any second reply arrive; still only one toast may have been
		// shown.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void tappingAnOrderShowsItsDetailsBillsAndImagesAndBackReturns() throws Exception {
		NavigationDrawerActivity home = myOrders(SignInTest.signIn(PASSWORD));
		// Position 2 is the oldest order, the dispatched Aarohi order.
		orders(home).performItemClick(null, 2, 2);
		View view = details(home);
		// The design codes appear as one code followed by the shortened endings of the others,
		// "#PR1001 / 02 / 03".
		assertEquals(asList("Aarohi", "Fabric Quality - Cotton", "Dispatched", "02-02-2025", "#PR1001 / 02 / 03", "4200", "6", "2"),
				texts(view).subList(0, 8));
		// A dispatched order hides the quantity section and shows the dispatch section.
		assertEquals(asList(View.GONE, View.VISIBLE), shows(view, R.id.ll_quantity, R.id.ll_dispatch));
		assertEquals(asList(
				asList("LR-47102", "Bill Date", "04-02-2025", "Bill No.", "INV-2025-0142", "Lr Date", "05-02-2025",
						"Quantity", "1", "Transport", "Surat Express Cargo"),
				asList("LR-47388", "Bill Date", "10-02-2025", "Bill No.", "INV-2025-0167", "Lr Date", "11-02-2025",
						"Quantity", "1", "Transport", "Navrang Roadlines")), bills(view));
		assertEquals(3, images(view));

		// Going back puts the list fragment in its place again, still with all three orders.
		view.findViewById(R.id.btn_back_to_order).performClick();
		waitFor(() -> shown(home) instanceof ListOrderFragment);
		assertEquals(3, orders(home).getCount());
	}

	@Test
	public void pushMessageOpensAPendingOrderAndUpGoesHome() throws Exception {
		SignInTest.signIn(PASSWORD);
		// The details screen takes the order id from globals. Order 503 is the pending Heer order
		// with a single design.
		globals.setCatalogueId(503);
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		View view = details(activity);
		assertEquals(asList("Heer", "#PR1022", "1", "0"), asList(text(view, R.id.tv_catalogue_title),
				text(view, R.id.tv_design_code), text(view, R.id.tv_pending_quantity), text(view, R.id.tv_dispatched_quantity)));
		// A pending order shows the quantity section and hides both the dispatch section and the
		// bill list.
		assertEquals(asList(View.VISIBLE, View.GONE, View.GONE), shows(view, R.id.ll_quantity, R.id.ll_dispatch, R.id.lv_bill_detail));
		assertEquals(1, images(view));

		// Up starts the dashboard and finishes the details screen.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		follow(activity, NavigationDrawerActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orderDetailsShowWhenTheScreenIsRecreatedWhileLoading() throws Exception {
		SignInTest.signIn(PASSWORD);
		globals.setCatalogueId(501);
		// Order 501 must still show once the screen is recreated before the server answers.
		assertEquals("Dhoop Chhaon", text(details(recreatedWhileLoading(OrderDetailActivity.class, null)), R.id.tv_catalogue_title));
	}

	@Test
	public void anUnknownOrderSaysNoOrderFoundAndShowsTheList() throws Exception {
		SignInTest.signIn(PASSWORD);
		// The server knows no order 999, so the screen reports msg_no_order_found and falls back
		// to the list fragment.
		globals.setCatalogueId(999);
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		waitFor(() -> globals.getString(R.string.msg_no_order_found).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> shown(activity) instanceof ListOrderFragment);
	}

	@Test
	public void offlineMyOrdersSaysSoAndListsNothing() throws Exception {
		NavigationDrawerActivity home = SignInTest.signIn(PASSWORD);
		// Offline, no request is made, so a single idle is enough for the toast, and the list
		// never gets an adapter.
		goOffline();
		myOrders(home);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(globals.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) home.findViewById(R.id.lv_order_list)).getAdapter());
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		NavigationDrawerActivity home = SignInTest.signIn(PASSWORD);
		// Stopped after sign-in, so only the My Orders request fails.
		server.stop();
		myOrders(home);
		waitFor(() -> globals.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void designCodesAreSortedAndShortenedAndBillNamesTitleCased() throws Exception {
		goOffline(); // so the fragment requests nothing: it shows only the data below
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
		OrderDetailFragment fragment = (OrderDetailFragment) shown(activity);
		// Shaped as Parser output: a ResultObject header, then one imageDetailsN key per image and
		// one orderDetailsN key per bill.
		Hashtable<String, HashMap<String, String>> data = new Hashtable<String, HashMap<String, String>>();
		data.put("ResultObject", map("Name", "Test"));
		String[] codes = {"PR1012", "PR9", "PR1010", "PR1011"};
		for (int i = 0; i < codes.length; i++) {
			data.put("imageDetails" + i, map("DesignCode", codes[i], "ImagePath", "x"));
		}
		// The label keys come in mixed case; the expected bill shows them title-cased, as "Bill
		// No.", "Lr Date" and "Transport". LRno gives the bill's heading without a label.
		data.put("orderDetails0", map("LRno", "LR-1", "BILL NO.", "B-7", "lr date", "01-01-2025", "transport", "Road"));
		fragment.onSucceedToGetOrderDetail(data);
		View view = fragment.getView();
		// The codes are sorted as strings, so PR9 comes after PR1012. The PR101x run shows its
		// first code whole and then only the last two characters of the others, and PR9 follows
		// after a bare slash. There are four images, one per imageDetails key.
		assertEquals("#PR1010 / 11 / 12/PR9", text(view, R.id.tv_design_code));
		assertEquals(asList(asList("LR-1", "Bill No.", "B-7", "Lr Date", "01-01-2025", "Transport", "Road")), bills(view));
		assertEquals(4, images(view));
	}

	@Test
	public void parserReadsTheHeaderWithoutBillOrImageArrays() throws Exception {
		// org.json accepts the single quotes. The header is left open so that each ending below
		// can close it.
		String header = "{'ResultObject':{'Comment':'','Id':7,'Name':'N','OrderDate':'d','OrderStatus':'Pending','Price':1,"
				+ "'QualityName':'Q','SetQuantity':1,'TotalSarees':1,'IsPending':'true','Dispatched':0,'Pending':1";
		// The arrays are absent, null or empty in turn; each time only the ResultObject key may
		// come back, with the numeric Id read as the text "7".
		for (String rest : new String[]{"}}", ",'orderDetails':null,'imageDetails':null}}", ",'orderDetails':[],'imageDetails':[]}}"}) {
			Hashtable<String, HashMap<String, String>> data = Parser.getOrderDetails(new JSONObject(header + rest));
			// The ending is the assertion message, so a failure shows which variant broke.
			assertEquals(rest, asList("ResultObject"), new ArrayList<String>(data.keySet()));
			assertEquals("N", data.get("ResultObject").get("Name"));
			assertEquals("7", data.get("ResultObject").get("Id"));
		}
	}

	/**
	 * Builds a map from alternating keys and values, so ("Name", "Test") gives {Name=Test}.
	 */
	static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}
}
