/*
 * Feeds an expandable list from a list of OrderDetailGroup, each holding its own
 * orderDetailGroupItems. Each group shows its Name in a platform one-line row, and each child
 * shows an item's Name and Value in a platform two-line row; both kinds of row reuse recycled
 * views.
 */
package com.pridara.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.Utility.Classes.NonScrollListView;

import java.util.List;

/**
 * One group per bill, headed by its LR number, with one row per bill field.
 */
public class ExpandableOrderDetailAdapter extends BaseExpandableListAdapter {

	LayoutInflater inflater;
	List<OrderDetailGroup> groups;

	public ExpandableOrderDetailAdapter(Context context, NonScrollListView listView, List<OrderDetailGroup> groups) {
		inflater = LayoutInflater.from(context);
		// The list is kept, not copied, so changes to it show once the list view refreshes.
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).orderDetailGroupItems.size();
	}

	@Override
	public OrderDetailGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public OrderDetailGroupItem getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).orderDetailGroupItems.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves: group 2 has id 2, and a child's id is its index within
		// its group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when the list has none to recycle; the text is set on every
			// call.
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).Name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		OrderDetailGroupItem item = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.Name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.Value);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows can't be selected or clicked.
		return false;
	}
}
