/*
 * Backs the order list with one map per order. Each row shows the order's title, its status joined
 * with its date, and its item count followed by the singular or plural word. Rows are recycled
 * through a ViewHolder stored as the view's tag. doRefresh swaps in a new list and redraws.
 */
package com.pridara.order;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridara.pridara.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView tv_catalogue_title,tv_order_status,tv_count,tv_sarees;
		public LinearLayout container_layout;
	}

	private LayoutInflater inflater = null;
	Context context;
	ArrayList<HashMap<String, String>> data;
	Typeface lato_light,lato_reg;
	String TAG;

	public OrderListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Starts empty, so getCount returns 0 until doRefresh supplies data.
		data = new ArrayList<HashMap<String, String>>();
		lato_light=Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
		lato_reg=Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list appear at the
	 * next redraw.
	 */
	public void doRefresh(ArrayList<HashMap<String, String>> list) {
		data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list and not the
		// order itself.
		return position;
	}

	public ArrayList<HashMap<String, String>> getDataSet() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		ViewHolder holder;
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.order_list_item, null);
			holder = new ViewHolder();
			holder.container_layout = (LinearLayout) vi.findViewById(R.id.container_layout);
			holder.tv_catalogue_title = (TextView) vi.findViewById(R.id.tv_catalogue_title);
			// The status text goes into the view with id tv_type.
			holder.tv_order_status = (TextView) vi.findViewById(R.id.tv_type);
			holder.tv_count = (TextView) vi.findViewById(R.id.tv_count);
			holder.tv_sarees = (TextView) vi.findViewById(R.id.tv_sarees);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		HashMap<String, String> order = getItem(position);
		holder.tv_catalogue_title.setTypeface(lato_light);
		holder.tv_catalogue_title.setText(order.get("Name"));
		holder.tv_order_status.setTypeface(lato_reg);
		holder.tv_order_status.setText(order.get("OrderStatus")+" - "+order.get("OrderDate"));
		holder.tv_count.setTypeface(lato_light);
		holder.tv_sarees.setTypeface(lato_light);
		holder.tv_count.setText(order.get("TotalSarees"));
		// TotalSarees must be an integer string, since parseInt throws otherwise; exactly 1 gives
		// saree, while 0 or 2 give sarees.
		if(Integer.parseInt(order.get("TotalSarees"))==1){
			holder.tv_sarees.setText("saree");
		}
		else
			holder.tv_sarees.setText("sarees");
		
		return vi;
	}

}
