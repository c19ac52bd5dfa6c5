/*
 * Drives the dashboard through its screens: browsing and paging the catalogue grid, switching the
 * item layout from the menu, searching with suggestions, opening a catalogue's designs, and server
 * failures. Nearly every test starts from openDashboard and then reads the grid adapter's count,
 * the texts of a laid-out item, or the latest toast. Two tests hold the server's lock while the
 * screen is recreated, so the reply can only come after the old activity has gone. They then check
 * that nothing from the old screen is shown.
 */
package com.pridara;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.Gallery;
import android.widget.TextView;

import com.pridara.dashboard.CatalougeDetailActivity;
import com.pridara.home.NavigationDrawerActivity;
import com.pridara.pridara.LoginActivity;
import com.pridara.pridara.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 to 7: browse the catalogues, switch the layout, search, open a catalogue's details.
 */
public class DashboardTest extends AppTestBase {

	@Test
	public void browseLoadsTheNextPageAtTheEnd() throws Exception {
		openDashboard();
		// texts lists an item's TextViews in layout order: the name, the fabric and the price
		// range.
		assertEquals("[Aarohi, Cotton, Rs. 650-750]", texts(grid.getChildAt(0)).toString());
		// The server reports 12 records while only the first page of 10 is loaded. Selecting
		// position 9, the last loaded item, must fetch the remaining two.
		assertEquals(12, globals.getRecordLength());
		grid.setSelection(9);
		waitFor(() -> grid.getAdapter().getCount() == 12);
	}

	@Test
	public void layoutItemsSwitchTheItemLayout() throws Exception {
		openDashboard();
		// Switching the layout rebuilds the grid's items, so the test waits for a child with the
		// new layout's image view.
		shadowOf(home).clickMenuItem(R.id.action_layout2);
		waitFor(() -> grid.getChildAt(0) != null && grid.getChildAt(0).findViewById(R.id.vimg_saree) != null);
		// The second layout puts two catalogues in a row and the first layout one, and the item
		// texts stay the same.
		assertEquals(2, grid.getNumColumns());
		assertEquals("[Aarohi, Cotton, Rs. 650-750]", texts(grid.getChildAt(0)).toString());
		shadowOf(home).clickMenuItem(R.id.action_layout1);
		waitFor(() -> grid.getChildAt(0) != null && grid.getChildAt(0).findViewById(R.id.img_saree) != null);
		assertEquals(1, grid.getNumColumns());
	}

	@Test
	public void searchSuggestsAndFilters() throws Exception {
		openDashboard();
		SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// Typing without submitting asks only for suggestions; four catalogues match "silk".
		// Submitting the same text then narrows the grid to those four.
		search.setQuery("silk", false);
		waitFor(() -> search.getSuggestionsAdapter().getCount() == 4);
		search.setQuery("silk", true);
		waitFor(() -> grid.getAdapter().getCount() == 4);

		search.setQuery("dhoop", false);
		waitFor(() -> search.getSuggestionsAdapter().getCount() == 1);
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.search_src_text);
		// Calls the field's item click listener directly for position 0, the single suggestion for
		// "dhoop", as if it were tapped.
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("Dhoop Chhaon", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		// A query that matches nothing shows MSG_ERROR_CATALOGUE and leaves the grid empty.
		search.setQuery("nothing like this", true);
		waitFor(() -> globals.getString(R.string.MSG_ERROR_CATALOGUE).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void turningTheDeviceWhileASearchLoadsReportsNothingFromTheOldScreen() throws Exception {
		openDashboard();
		SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// The query is submitted and the screen recreated under the server's lock, so the reply
		// comes back only after the old activity is gone.
		synchronized (server) {
			search.setQuery("nothing like this", true);
			home.recreate();
		}
		// The sleep lets the background request finish, and idle runs whatever it posted; no toast
		// may have been shown at all.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		LoginActivity login = SignInTest.typeLogin(MOBILE, PASSWORD);
		// The server is stopped only after login has started the dashboard, so sign-in succeeds
		// and the dashboard's first catalogue request fails.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		server.stop();
		follow(login, NavigationDrawerActivity.class);
		waitFor(() -> globals.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recreatingWhileLoadingShowsTheDesignsWithoutAnError() throws Exception {
		openDashboard();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Builds the details screen from the intent the grid click recorded, recreating it before
		// the server answers.
		CatalougeDetailActivity details = recreatedWhileLoading(CatalougeDetailActivity.class, shadowOf(home).getNextStartedActivity());
		ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		// After the pager is filled, the sleep and idle give any late reply to the old instance
		// time to show a toast; none may appear.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getAdapter().getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingACatalogueShowsItsDesigns() throws Exception {
		openDashboard();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		CatalougeDetailActivity details = follow(home, CatalougeDetailActivity.class);
		ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null);
		Gallery gallery = (Gallery) details.findViewById(R.id.gallery);
		// The pager and the gallery both hold the three designs of the first catalogue.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("(3 Sarees)", ((TextView) details.findViewById(R.id.dtv_set)).getText().toString());
		// The right arrow moves the pager one page forward and the left arrow one page back.
		details.findViewById(R.id.img_right).performClick();
		assertEquals(1, pager.getCurrentItem());
		details.findViewById(R.id.img_left).performClick();
		assertEquals(0, pager.getCurrentItem());
		// A tap on gallery position 2 jumps the pager straight to the third design.
		gallery.performItemClick(null, 2, 2);
		assertEquals(2, pager.getCurrentItem());
	}
}
