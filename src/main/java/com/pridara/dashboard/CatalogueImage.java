/*
 * Shows one catalogue image full screen. The image address arrives as the "Image" extra, which
 * CataloguePagerAdapter sets when a page image is tapped, and Glide loads it into image_zoom while
 * a progress bar spins.
 */
package com.pridara.dashboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pridara.pridara.R;
import com.pridara.utility.Debugger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogueImage extends Activity {

	ImageView image_zoom;
	ArrayList<HashMap<String, String>> data;
	String loc;
	Context context;
	ProgressBar pb_pager1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalogue_image);
		loc = getIntent().getStringExtra("Image");
		pb_pager1 = (ProgressBar) findViewById(R.id.pb_pager1);
		Debugger.debugE("Zoom Image Location: ", loc);
		image_zoom = (ImageView) findViewById(R.id.image_zoom);
		try {
			// Only onResourceReady hides the progress bar, so the bar stays visible if loading
			// fails; an exception thrown while starting the load is logged and the screen stays
			// open.
			Glide.with(this).load(loc).into(new GlideDrawableImageViewTarget(image_zoom) {
				@Override
				public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation glideAnimation) {
					super.onResourceReady(glideDrawable, glideAnimation);
					pb_pager1.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Debugger.debugE("Glide error: ", String.valueOf(e));
		}
	}

}
