/*
 * Shows the details of one catalogue as a swipeable pager of items with a thumbnail strip below
 * it. onCreate sets up the action bar, fonts and an empty shared list. onCreateView finds the
 * views and starts the GetCatalogueDetail request, which answers through
 * onSuccessToGetCatalogueDetail or onFailedToGetCatalogueDetail. A successful answer fills the
 * list and rebinds both the gallery and the pager. After that, tapping a thumbnail or the left and
 * right buttons moves the pager.
 */
package com.pridara.dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pridara.api.GetCatalogueDetail;
import com.pridara.pridara.R;
import com.pridara.http.ConnectionDetector;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogueDetailsFragment extends Fragment implements
		GetCatalogueDetail.OnGetCatalogueDetailListener, AdapterView.OnItemClickListener, View.OnClickListener {

	View view;
	private Menu menu = null;
	Context context;
	Globals globals;
	TextView dtv_name_saree, dtv_set;
	Typeface lato_light, lato_reg;
	String TAG;
	Gallery gallery;
	CatalogueDetailAdapter catalogueDetailAdapter;
	GetCatalogueDetail.OnGetCatalogueDetailListener listener;
	/**
	 * Shared list: the gallery adapter is refreshed from it, and the pager adapter is handed this
	 * same reference, so both show the same items in the same order.
	 */
	ArrayList<HashMap<String, String>> catalogueDetail;
	private ViewPager viewPager;
	ImageButton imgLeft, imgRight;

	// creates the fragment with the given arguments
	public static CatalogueDetailsFragment newInstance(Bundle bundle) {
		CatalogueDetailsFragment f = new CatalogueDetailsFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().invalidateOptionsMenu();
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		TAG = this.getClass().getName();
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				R.string.title_activity_catalogue_details);
		((AppCompatActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		// The cast needs the application object to be a Globals, which supplies the catalogue and
		// dealer ids sent with the request.
		globals = (Globals) getActivity().getApplicationContext();
		context = getActivity();
		lato_light = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Lato-Light.ttf");
		lato_reg = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Lato-Regular.ttf");

		// The fragment itself receives the request's success and failure callbacks through this
		// field.
		listener = this;
		catalogueDetailAdapter = new CatalogueDetailAdapter(getActivity());
		// Starts empty. It is filled, anew each time, in onSuccessToGetCatalogueDetail.
		catalogueDetail = new ArrayList<HashMap<String, String>>();
	}

	// inflating the views
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are looked up before getCatalogueDetail runs, because the success callback
		// writes into dtv_set, dtv_name_saree, gallery and viewPager.
		view = inflater.inflate(R.layout.catalogue_details_activity, container,
				false);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		gallery = (Gallery) view.findViewById(R.id.gallery);
		dtv_name_saree = (TextView) view.findViewById(R.id.dtv_name_saree);
		dtv_set = (TextView) view.findViewById(R.id.dtv_set);
		imgLeft = (ImageButton) view.findViewById(R.id.img_left);
		imgRight = (ImageButton) view.findViewById(R.id.img_right);
		imgLeft.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		gallery.setSpacing(3);
		gallery.setOnItemClickListener(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// shift the gallery left so its first item starts near the screen centre
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		// Example: on a screen 1080 pixels wide the left margin becomes -(540 + 70) = -610 pixels,
		// and the top, right and bottom margins are kept.
		mlp.setMargins(
				-(metrics.widthPixels / 2 + 70),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

		getCatalogueDetail();
		return view;
	}

	// impliments itemclick on thumbnail
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery and the pager both index catalogueDetail, so a thumbnail's position is also
		// the page to show.
		viewPager.setCurrentItem(position);
	}

	// sets adapter for the thumbnail gallery
	public void setCatalogueDetailAdapter() {
		if (catalogueDetail != null) {
			// The adapter is refreshed first and then set again, so the gallery rebinds to the
			// current contents of the list.
			catalogueDetailAdapter.doRefresh(catalogueDetail);
			gallery.setAdapter(catalogueDetailAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				R.string.title_activity_catalogue_details);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Debugger.debugE(TAG, "onHiddenChnged");
		super.onHiddenChanged(hidden);
	}

	// sets adapter for viewpager
	public void setCatalogueDetailPager() {
		if (catalogueDetail != null) {
			// A new pager adapter is built on every call, and it holds this same list reference
			// rather than a copy.
			viewPager.setAdapter(new CataloguePagerAdapter(getActivity(),
					catalogueDetail));
		}
	}

	// getting catalougue detail
	public void getCatalogueDetail() {
		// When ConnectionDetector.internetCheck returns false, no request is made, nothing is
		// shown to the user and the views stay empty.
		if (ConnectionDetector.internetCheck(getActivity())) {
			GetCatalogueDetail task = new GetCatalogueDetail(getActivity(),
					listener, globals.getCatalogueId(), globals.getDealerId());
			// The task reports back through listener, which reaches onSuccessToGetCatalogueDetail
			// or onFailedToGetCatalogueDetail.
			task.execute();
		}
	}

	// menu
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is inflated only when it already holds items, and then the two layout actions
		// and search are hidden for this screen.
		if (menu.size() != 0) {
			inflater.inflate(R.menu.menu_main, menu);
			this.menu = menu;
			menu.findItem(R.id.action_layout2).setVisible(false);
			menu.findItem(R.id.action_layout1).setVisible(false);
			menu.findItem(R.id.action_search).setVisible(false);

			getActivity().invalidateOptionsMenu();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	// getting CatalogueDetail after successfull hit
	@Override
	public void onSuccessToGetCatalogueDetail(
			ArrayList<HashMap<String, String>> catalogueDetails) {
		Debugger.debugE(TAG, " " + catalogueDetails.size());
		// An answer that comes after the fragment has left its activity has nowhere to show.
		if (getActivity() == null) {
			return;
		}
		dtv_set.setTypeface(lato_light);
		dtv_name_saree.setTypeface(lato_light);
		dtv_name_saree.setText("Catalogue Details ");
		// For 12 items the count line reads "(12 Sarees)"; the heading text above it is fixed.
		dtv_set.setText("(" + catalogueDetails.size() + " Sarees)");
		if (catalogueDetail != null) {
			// The response replaces the list, so a second successful response doesn't repeat items.
			catalogueDetail.clear();
			catalogueDetail.addAll(catalogueDetails);
			setCatalogueDetailAdapter();
			setCatalogueDetailPager();
		}
		Debugger.debugE(TAG, catalogueDetail.toString());
		if (!catalogueDetail.isEmpty()) {
			// The activity title becomes the first item's "Name"; onResume puts back the
			// string-resource title when the fragment resumes.
			getActivity().setTitle(catalogueDetail.get(0).get("Name"));
		}

	}

	@Override
	public void onFailedToGetCatalogueDetail(String error_msg) {
		// Uses the activity that onCreate stored in context.
		Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();

	}

	@Override
	public void onClick(View view) {
		int left_value, right_value;
		switch (view.getId()) {
		case R.id.img_left:

			// Stepping left only happens from page 1 or later, so page 0 is never moved below.
			left_value = viewPager.getCurrentItem();

			if (left_value > 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			break;
		case R.id.img_right:

			right_value = viewPager.getCurrentItem();

			Debugger.debugE(TAG, "Size: " + catalogueDetail.size());

			// Stepping right is allowed while the current index is below the list size.
			if (right_value < catalogueDetail.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;
		}

	}

}
