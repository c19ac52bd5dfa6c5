/*
 * Turns a list of image paths into image views that Glide fills asynchronously, sized for a
 * horizontal row.
 */
package com.pridara.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One image view per image path of the order.
 */
public class HorizontalImageAdapter extends BaseAdapter {

	Activity activity;
	List<String> imagePaths;

	public HorizontalImageAdapter(Activity activity, List<String> imagePaths) {
		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public String getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on every call and convertView is ignored; each view is 140 pixels
		// wide, as tall as its parent, with 2 pixels of padding on each side.
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(140, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setPadding(2, 0, 2, 0);
		// Glide fills the view once the image is ready, so the view is returned empty at first.
		Glide.with(activity).load(getItem(position)).into(imageView);
		return imageView;
	}
}
