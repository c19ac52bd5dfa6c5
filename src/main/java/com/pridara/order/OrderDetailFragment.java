/*
 * Shows the detail screen for one order. When the view is created it requests that order, using
 * the catalogue and dealer ids held in Globals, and GetOrderDetail answers through
 * onSucceedToGetOrderDetail or onFailedToGetOrderDetail. On success the returned keys are sorted
 * and the header views are filled from the ResultObject entry. Bill entries and image entries are
 * collected into lists kept as fields, then the bill groups are built and bound and the image
 * strip is filled. onCreate must run before any answer arrives, because it allocates those lists.
 * Failure and the back button both replace this fragment with ListOrderFragment.
 */
package com.pridara.order;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.Utility.Classes.HorizontalView;
import com.android.Utility.Classes.NonScrollListView;
import com.pridara.api.GetOrderDetail;
import com.pridara.pridara.R;
import com.pridara.dashboard.CatalogueDetailAdapter;
import com.pridara.http.ConnectionDetector;
import com.pridara.utility.Constant;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class OrderDetailFragment extends Fragment implements GetOrderDetail.OnGetOrderDetailListener, View.OnClickListener  {
	String TAG = getClass().getName();
	Context context;
	View view;
	ScrollView scrollView_container;
	TextView tv_catalogue_title, tv_type, tv_status, tv_date_time, tv_design_code, tv_price, tv_quantity, tv_total_items;
	TextView tv_pending_quantity, tv_dispatched_quantity;
	Button btn_back_to_order;
	private HorizontalView listView;
	private HorizontalImageAdapter imageAdapter;

	Typeface lato_light,lato_reg;
	Globals globals;
	GetOrderDetail.OnGetOrderDetailListener onGetOrderDetailListener;
	
	/**
	 * Factory that attaches the given bundle as the fragment's arguments before the fragment is
	 * added.
	 */
	public static OrderDetailFragment newInstance(Bundle extra) {
		OrderDetailFragment f = new OrderDetailFragment();
		f.setArguments(extra);
        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				R.string.title_activity_order_detail_fragment);
		// The application object is cast to Globals, which supplies the catalogue and dealer ids
		// that getOrderDetails sends.
		globals = (Globals) getActivity().getApplicationContext();
		context = getActivity();
		lato_light=Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
		lato_reg=Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
		// The task reports back to this fragment through this field, so the two callbacks below
		// receive its result.
		onGetOrderDetailListener = this;
		
		catalogueDetailAdapter = new CatalogueDetailAdapter(getActivity());
		
		// The lists are created here, before any request, because the success callback only clears
		// and refills them and never allocates them.
		mGroupCollection = new ArrayList<OrderDetailGroup>();
		orderDetails = new ArrayList<HashMap<String,String>>();
		billDetails = new ArrayList<HashMap<String,String>>();
		imageDetails = new ArrayList<HashMap<String, String>>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_detail_activity, container,
				false);
		scrollView_container = (ScrollView) view.findViewById(R.id.scrollView_container);
		scrollView_container.fullScroll(ScrollView.FOCUS_UP);
		
		ll_quantity = (LinearLayout) view.findViewById(R.id.ll_quantity);
		listView = (HorizontalView) view.findViewById(R.id.gallery);
		tv_catalogue_title = (TextView) view.findViewById(R.id.tv_catalogue_title);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
		tv_design_code = (TextView) view.findViewById(R.id.tv_design_code);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_total_items = (TextView) view.findViewById(R.id.tv_total_items);
		tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
		ll_dispatch = (LinearLayout) view.findViewById(R.id.ll_dispatch);
		tv_dispatched_quantity = (TextView) view.findViewById(R.id.tv_dispatched_quantity);
		tv_pending_quantity = (TextView) view.findViewById(R.id.tv_pending_quantity);

		btn_back_to_order = (Button) view.findViewById(R.id.btn_back_to_order);
		
		btn_back_to_order.setTypeface(lato_light);
		btn_back_to_order.setOnClickListener(this);

		// The request starts only after every view above is bound, because the callbacks write
		// straight into those views.
		getOrderDetails();

		// The back key on the root view leads to the order list instead of the default back
		// handling; returning true consumes the key.
		View.OnKeyListener pressed= new View.OnKeyListener()    {	
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK)  {
					backToOrder();
					return true;
				}
				return false;
			}
		
		};
		view.setOnKeyListener(pressed);
		return view;
	}

	public void getOrderDetails() {
		// Without a connection nothing is requested and the screen keeps its layout defaults.
		if (ConnectionDetector.internetCheck(getActivity())) {
			Debugger.debugE(TAG, "CatalogueID : " +globals.getCatalogueId());
			// The task runs asynchronously, and its result arrives at the listener set in
			// onCreate.
			GetOrderDetail task = new GetOrderDetail(getActivity(),onGetOrderDetailListener,globals.getCatalogueId(),"","orderdetails",Constant.constant_page_no,Constant.constant_page_size,globals.getDealerId());
			task.execute();
		}
	}
	
	@Override  
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {  
		super.onCreateOptionsMenu(menu, inflater);  
	}  

	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
		int id = item.getItemId();  
		// The settings item is consumed without any action; other items get the default handling.
		if (id == R.id.action_settings) {  
			return true;  
		}  
		return super.onOptionsItemSelected(item);  
	}  

	@Override
	public void onSucceedToGetOrderDetail(Hashtable<String, HashMap<String, String>> data) {
		// An answer that comes after the fragment has left its activity has nowhere to show.
		if (getActivity() == null) {
			return;
		}
		// The keys are sorted in String order, which fixes the order of bill and image entries;
		// for example orderdetails10 sorts before orderdetails2.
		List<String> keys = new ArrayList<String>(data.keySet());
        Collections.sort(keys);
        

		// A new list is made for each answer, so the adapter built in setupUI receives only this
		// answer's image paths.
		drawables = new ArrayList<String>();
				
		// Earlier results are cleared so that a repeated answer does not duplicate rows or groups.
		if(orderDetails!=null){
		orderDetails.clear();
		billDetails.clear();
		imageDetails.clear();
		mGroupCollection.clear();

		String designCode = "";
		List<String> lst_designCode = new ArrayList<String>();
		for (String key : keys) {
			HashMap<String, String> details = data.get(key);
			// Every entry is kept in orderDetails, whichever of the buckets below it also falls
			// into.
			orderDetails.add(data.get(key));
			
			// The prefix match ignores case, so a key such as OrderDetails0 becomes a bill entry.
			if(key.toLowerCase().startsWith(("orderdetails").toLowerCase()))
			{
				billDetails.add(details);
			}
			
			if (key.equalsIgnoreCase("ResultObject")) {
				tv_catalogue_title.setTypeface(lato_reg);
				tv_catalogue_title.setText(details.get("Name"));
				tv_type.setTypeface(lato_light);
				tv_type.setText("Fabric Quality - "+details.get("QualityName"));
				tv_status.setTypeface(lato_light);
				tv_status.setText(details.get("OrderStatus"));
				tv_date_time.setTypeface(lato_light);
				tv_date_time.setText(details.get("OrderDate"));
				tv_price.setTypeface(lato_light);
				tv_price.setText(details.get("Price"));
				tv_total_items.setTypeface(lato_light);
				tv_total_items.setText(details.get("TotalSarees"));
				tv_quantity.setTypeface(lato_light);
				tv_quantity.setText(details.get("SetQuantity"));

				// parseBoolean returns true only for the text true in any case, so a missing or
				// other value takes the else branch.
				boolean isPending = Boolean.parseBoolean(details.get("IsPending"));
				if (isPending) {
					ll_quantity.setVisibility(View.VISIBLE);
					ll_dispatch.setVisibility(View.GONE);

					tv_pending_quantity.setTypeface(lato_light);
					tv_pending_quantity.setText(details.get("Pending"));
					tv_dispatched_quantity.setTypeface(lato_light);
					tv_dispatched_quantity.setText(details.get("Dispatched"));
				} else {
					ll_quantity.setVisibility(View.GONE);
					ll_dispatch.setVisibility(View.VISIBLE);
				}
			}
			
			if(key.toLowerCase().startsWith(("imageDetails").toLowerCase()))
			{
				drawables.add(details.get("ImagePath"));
				imageDetails.add(details);
				lst_designCode.add(details.get("DesignCode"));
			}
		}
		
		// The codes are sorted so that the one shown in full is the smallest in String order.
		Collections.sort(lst_designCode);
		Debugger.debugE(TAG, "IMAGE DETAILS : " + imageDetails);
		// First code is shown in full, the rest by their last two characters
		for(int i=0;i<lst_designCode.size();i++){
			Debugger.debugE(TAG, "INDEX  "+imageDetails.get(i).get("ImagePath"));
			// For AB1201, AB1202 and AB1207 the text becomes #AB1201 / 02 / 07; a code shorter
			// than four characters, such as X1, is added whole as /X1; with no image entries the
			// view shows only #.
			if(i==0){
				designCode = lst_designCode.get(i);
			}
			else
			{
				String code = lst_designCode.get(i);
				if(code.length()>=4)
					designCode = designCode+" / "+code.substring(code.length() - 2);
				else
					designCode = designCode+"/"+ code;
			}
		}
		tv_design_code.setTypeface(lato_light);
		tv_design_code.setText("#"+designCode);
		
		// The order matters: prepareResource builds groups from billDetails, initPage binds them
		// or hides the list, setOrderDetailsAdapter uses the list view that initPage looks up, and
		// setupUI hands the paths to the image strip.
		prepareResource();
		initPage();
		setOrderDetailsAdapter();
		setupUI();
	  }
		
	}

	private List<String> drawables;
	


	private void setupUI() {
		// A new adapter is built on each answer, wrapping the current drawables list.
		imageAdapter = new HorizontalImageAdapter(getActivity(),this.drawables);
		listView.setAdapter(imageAdapter);
	}
	
	ArrayList<HashMap<String, String>> orderDetails;
	ArrayList<HashMap<String, String>> billDetails;
	ArrayList<HashMap<String, String>> imageDetails;
	LinearLayout ll_quantity,ll_dispatch;
	private List<OrderDetailGroup> mGroupCollection;
	private NonScrollListView mExpandableListView;
	ExpandableOrderDetailAdapter mAdapter;
	
	/**
	 * Makes one group per bill entry, titled by its LRno value, with every other field of the
	 * entry as a name/value item.
	 */
	public void prepareResource(){
		
		int count = billDetails.size();
		
		for(int i=0;i<count;i++){
			OrderDetailGroup orderDetailGroup = new OrderDetailGroup();
			
			orderDetailGroup.Name = billDetails.get(i).get("LRno");
			
			
			
			// Sorting the keys makes the items appear in String order of their field names.
			List<String> keys = new ArrayList<String>(billDetails.get(i).keySet());
			
	        Collections.sort(keys);
	        
	        for (String key : keys) {
				String value = billDetails.get(i).get(key);
				if(!key.equalsIgnoreCase("LRno"))
				{
					OrderDetailGroupItem orderDetailGroupItem = new OrderDetailGroupItem();
					
					// Title-cases the field name word by word; for example TOTAL AMOUNT becomes
					// Total Amount, and an empty key gives an empty name because its first word
					// has length zero.
					String[] words = key.split(" ");
				    StringBuilder sb = new StringBuilder();
				    if (words[0].length() > 0) {
				        sb.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
				        for (int j = 1; j < words.length; j++) {
				            sb.append(" ");
				            sb.append(Character.toUpperCase(words[j].charAt(0)) + words[j].subSequence(1, words[j].length()).toString().toLowerCase());
				        }
				    }
				    String titleCaseValue = sb.toString();
				    orderDetailGroupItem.Name =  titleCaseValue;
					orderDetailGroupItem.Value = value;
					orderDetailGroup.orderDetailGroupItems.add(orderDetailGroupItem);
				}
	        }
			mGroupCollection.add(orderDetailGroup);
		}
	}
	
	public void initPage() {
		mExpandableListView = (NonScrollListView) view.findViewById(R.id.lv_bill_detail);
		// With no bill entries the list is hidden and mAdapter keeps whatever value it had before.
		if(billDetails.size()!=0){
			mExpandableListView.setVisibility(View.VISIBLE);
			mAdapter = new ExpandableOrderDetailAdapter(getActivity(),mExpandableListView,mGroupCollection);		
			mExpandableListView.setAdapter(mAdapter);
			}
		else
			mExpandableListView.setVisibility(View.GONE);
	}
	
	public void setOrderDetailsAdapter() {

		if(orderDetails != null) {
			// Binds mAdapter only when initPage has not already set an adapter on the list.
			if(mExpandableListView.getAdapter() == null) {
				mExpandableListView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onFailedToGetOrderDetail(String error_msg) {
		if (getActivity() == null) {
			return;
		}
		// Returns to the order list first, then shows the message using the application context.
		backToOrder();
		Toast.makeText(getActivity().getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	CatalogueDetailAdapter catalogueDetailAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_to_order:
			backToOrder();
			break;
		default:
			break;
		}
	}

	public void backToOrder()
	{
		// A fresh ListOrderFragment is built on each call, and addToBackStack is not called, so
		// this detail screen is not kept in the back stack.
		Fragment fragment = new ListOrderFragment();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.main_content, fragment, null).commit();
	}
}
