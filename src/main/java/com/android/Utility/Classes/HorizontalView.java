/*
 * Lays out every item of an adapter side by side, in one horizontal LinearLayout inside a scroll
 * view, with no view recycling.
 */
package com.android.Utility.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views.
 */
public class HorizontalView extends HorizontalScrollView {

	LinearLayout row;

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	/**
	 * Each call replaces all earlier children and builds every item view at once, passing null so
	 * the adapter makes fresh views; later changes to the adapter aren't observed.
	 */
	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}
}
