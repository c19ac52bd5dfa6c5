/*
 * Shows the dealer's catalogues in a grid, loading pages from GetCatalogueForDealers with the
 * current filter and appending each page to catalogues. Scrolling to the end asks for the next
 * page until the total in Globals is reached, and isLoading keeps requests to one at a time.
 * Submitting a search or picking a suggestion replaces the filter and starts again from the first
 * page, while typing fetches suggestions into a cursor for the search view. A tapped catalogue's
 * id is stored in Globals before the detail screen opens.
 */
package com.pridara.home;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.pridara.api.GetCatalogueForDealers;
import com.pridara.api.GetSearch;
import com.pridara.dashboard.Catalogue;
import com.pridara.dashboard.CatalogueAdapter;
import com.pridara.dashboard.CatalougeDetailActivity;
import com.pridara.http.ConnectionDetector;
import com.pridara.pridara.R;
import com.pridara.utility.Constant;
import com.pridara.utility.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The dealer's catalogues, a page at a time; the menu switches the item layout and searches.
 */
public class DashboardFragment extends Fragment implements GetCatalogueForDealers.OnGetCatalogueForDealersListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SearchView.OnQueryTextListener,
		SearchView.OnSuggestionListener {

	Globals globals;
	GridView grid_catalogue;
	CatalogueAdapter catalogueAdapter;
	ArrayList<Catalogue> catalogues;
	/**
	 * The filter sent with each page request; a search replaces it with the searched text.
	 */
	String filters = Constant.constant_filters;
	/**
	 * True from a page request until its success or failure callback, so onScroll doesn't ask for
	 * the same page twice.
	 */
	boolean isLoading;
	SimpleCursorAdapter suggestionAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		getActivity().setTitle(R.string.app_name);
		globals = (Globals) getActivity().getApplicationContext();
		catalogueAdapter = new CatalogueAdapter(getActivity());
		catalogues = new ArrayList<Catalogue>();
		// The cursor starts null; SuggestionTask swaps in a new one, whose MM_Name column fills
		// text1.
		suggestionAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
				new String[]{Constant.MM_Name}, new int[]{android.R.id.text1}, 0);
		// The first page is requested in onCreate, before the grid exists; the adapter and list
		// are made above so results can arrive before onCreateView.
		loadPage(Constant.constant_page_no);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashboard_fragment, container, false);
		grid_catalogue = (GridView) view.findViewById(R.id.grid_catalogue);
		grid_catalogue.setAdapter(catalogueAdapter);
		grid_catalogue.setOnItemClickListener(this);
		grid_catalogue.setOnScrollListener(this);
		return view;
	}

	public void loadPage(int pageNumber) {
		if (ConnectionDetector.internetCheck(getActivity())) {
			// Set only when a request is actually sent; with no connection a toast shows and
			// isLoading stays false.
			isLoading = true;
			new GetCatalogueForDealers(getActivity(), this, globals.getDealerId(), filters,
					Constant.constant_type_dashboard, pageNumber).execute();
		}
	}

	@Override
	public void onSuccessToGetCatalogueForDealers(ArrayList<Catalogue> list) {
		isLoading = false;
		// Pages are appended, and the whole list is handed to the adapter again.
		catalogues.addAll(list);
		catalogueAdapter.doRefresh(catalogues);
	}

	@Override
	public void onFailedToGetCatalogueForDealerListener(String message) {
		isLoading = false;
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	// the next page loads when the end of the list shows while fewer than the total are loaded
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount < globals.getRecordLength()) {
			// Asks for the page after the loaded items: with a page size of 10 and 20 items shown,
			// page 3 is requested. The check above stops paging once the loaded count reaches the
			// record length in Globals.
			loadPage(totalItemCount / Constant.constant_page_size + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item carries its id as a string in the general details map; it is parsed
		// and kept in Globals, where getCatalogueId returns it.
		String catalogueId = catalogueAdapter.getItem(position).getGeneralCatalogueDetails().get(Constant.MM_Id);
		globals.setCatalogueId(Integer.parseInt(catalogueId));
		startActivity(new Intent(getActivity(), CatalougeDetailActivity.class));
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_main, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSuggestionsAdapter(suggestionAdapter);
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_layout1:
				// The number is also the grid's column count: layout 1 gives one column, and
				// layout 2 gives two.
				setLayoutView(1);
				return true;
			case R.id.action_layout2:
				setLayoutView(2);
				return true;
			// Settings is consumed without doing anything.
			case R.id.action_settings:
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Setting the adapter again drops the item views of the other layout.
	 */
	public void setLayoutView(int layoutView) {
		catalogueAdapter.setLayoutView(layoutView);
		grid_catalogue.setNumColumns(layoutView);
		grid_catalogue.setAdapter(catalogueAdapter);
	}

	public void search(String text) {
		filters = text;
		// The old results are cleared and shown empty before the first page of the new search is
		// requested.
		catalogues.clear();
		catalogueAdapter.doRefresh(catalogues);
		loadPage(Constant.constant_page_no);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		search(query);
		// Returning false lets the SearchView also carry out its default action.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// A new task runs for every change of the text.
		new SuggestionTask().execute(newText);
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		Cursor cursor = suggestionAdapter.getCursor();
		cursor.moveToPosition(position);
		// Column 1 is the name; column 0 is the _id that the cursor adapter needs.
		search(cursor.getString(1));
		return true;
	}

	/**
	 * GetSearch blocks, so the suggestions are fetched off the main thread.
	 */
	class SuggestionTask extends AsyncTask<String, Void, List<String>> {
		@Override
		protected List<String> doInBackground(String... text) {
			return new GetSearch(globals).getParseSearch(globals.getDealerId(), Constant.constant_type_dashboard,
					Constant.constant_page_no, text[0]);
		}

		@Override
		protected void onPostExecute(List<String> names) {
			// Row ids are the list positions 0, 1, 2 and so on; changeCursor closes the previous
			// cursor.
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id", Constant.MM_Name});
			for (int i = 0; i < names.size(); i++) {
				cursor.addRow(new Object[]{i, names.get(i)});
			}
			suggestionAdapter.changeCursor(cursor);
		}
	}
}
