/*
 * Shows the dealer's orders in a list and opens an order's detail when a row is tapped.
 * onCreateView starts a GetOrderList task, whose callbacks either refill orderList and refresh the
 * adapter or show the error as a toast. A tap parses the row's Id, stores it in the static orderId
 * and in Globals, then stacks an OrderDetailFragment over this one.
 */
package com.pridara.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pridara.api.GetOrderList;
import com.pridara.pridara.R;
import com.pridara.http.ConnectionDetector;
import com.pridara.utility.Constant;
import com.pridara.utility.Globals;

import java.util.ArrayList;
import java.util.HashMap;

public class ListOrderFragment  extends Fragment implements GetOrderList.OnGetOrderListListener, AdapterView.OnItemClickListener {

	String TAG = getClass().getName();
	public static final String Id = "Id";
	Globals globals;
	Context context;
	GetOrderList.OnGetOrderListListener onGetOrderListListener;
	ListView lv_order_list;
	ArrayList<HashMap<String, String>> orderList;
	OrderListAdapter orderListAdapter;
	/**
	 * The last tapped order id, static so it outlives this fragment instance; 0 until the first
	 * tap.
	 */
	public static int orderId = 0;
	View view;
	private Menu menu = null;

	public ListOrderFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuVisibility(false);
		setHasOptionsMenu(false);

		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		getActivity().setTitle(R.string.title_activity_list_order);
		// Globals is the application object, cast from the application context, and supplies the
		// dealer id for requests.
		globals = ((Globals) getActivity().getApplicationContext());
		onGetOrderListListener = this;
		orderListAdapter = new OrderListAdapter(getActivity());
		// Created once here and never reassigned, so the adapter keeps refreshing from the same
		// list object.
		orderList = new ArrayList<>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_order_activity, container, false);
		context = getActivity();
        lv_order_list = (ListView) view.findViewById(R.id.lv_order_list);
		lv_order_list.setOnItemClickListener(this);
		getOrderList();
		return view;
	}


	public void getOrderList() {
		// Without a connection nothing is requested and no message is shown, so the list stays
		// empty.
		if (ConnectionDetector.internetCheck(getActivity())) {
			// The dealer id from Globals is passed twice, along with Constant.constant_page_no and
			// the literal 50.
			GetOrderList task = new GetOrderList(getActivity(), onGetOrderListListener,
					globals.getDealerId(), "", "orderlist",Constant.constant_page_no,50,globals.getDealerId());
			task.execute();
		}
	}

	@Override
	public void onSucceedToGetOrderList(ArrayList<HashMap<String, String>> data) {

		// Clearing and refilling, rather than assigning data, keeps the list instance the adapter
		// was given.
		if (orderList != null) {
			orderList.clear();
			orderList.addAll(data);
			setOrderListAdapter();
		}

	}

	public void setOrderListAdapter(){
		if (orderList != null) {

			orderListAdapter.doRefresh(orderList);
			// The adapter is attached only on the first result; later results only call doRefresh.
			if(lv_order_list.getAdapter()==null)
				lv_order_list.setAdapter(orderListAdapter);
		}
	}

	@Override
	public void onFailedToGetOrderList(String error_msg) {
		// An answer that comes after the fragment has left its activity has nowhere to show.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Id must be a decimal integer string or parseInt throws NumberFormatException; for
		// example "42" gives orderId 42.
		String orderID = orderList.get(position).get(Id);
		orderId = Integer.parseInt(orderID);

		Fragment fragment = new OrderDetailFragment();
		Bundle args = new Bundle();
		globals.setCatalogueId(orderId);
		// The Bundle stays empty, so the id reaches the detail screen only through orderId and
		// Globals.setCatalogueId.
		fragment.setArguments(args);

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
		// add rather than replace keeps this list alive underneath, and the back stack entry lets
		// Back pop the detail and return here.
		ft.add(R.id.main_content, fragment,null).addToBackStack("").commit();
	}
}
