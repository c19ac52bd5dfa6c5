/*
 * Loads each image path from the intent with Glide, writes each bitmap as a JPEG file on external
 * storage, and counts completions in pending. When the last load finishes, whether it succeeded or
 * failed, imageDone sends the saved files' Uris in one multi-image chooser and reports the share
 * to the server. Either server callback finishes the activity.
 */
package com.pridara.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pridara.api.InsertSharedCatalogues;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches every image of a catalogue ("ImageShare"), saves them as files, sends them all through
 * one chooser and records the share of "catalogueId" with the server.
 */
public class ShareImagesActivity extends Activity implements InsertSharedCatalogues.OnInsertSharedCataloguesListener {

	String TAG = getClass().getName();
	ArrayList<String> imagePaths;
	ArrayList<Uri> imageUris = new ArrayList<Uri>();
	int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePaths = getIntent().getStringArrayListExtra("ImageShare");
		// pending starts at the number of paths, and each load, failed or not, lowers it once.
		// With no paths the activity finishes and no share is made.
		pending = imagePaths.size();
		if (pending == 0) {
			finish();
		}
		for (int i = 0; i < imagePaths.size(); i++) {
			// Files are named by index, catalogue_image_0.jpg upward, so a later run writes over
			// the same names.
			final File file = new File(Environment.getExternalStorageDirectory(), "catalogue_image_" + i + ".jpg");
			Glide.with(this).load(imagePaths.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					try {
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						// Uris are added in the order the loads finish, not in path order; a
						// failed write leaves its image out of the share.
						imageUris.add(Uri.fromFile(file));
					} catch (IOException e) {
						Debugger.debugE(TAG, String.valueOf(e));
					}
					imageDone();
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					imageDone();
				}
			});
		}
	}

	/**
	 * Once every image is in or failed, the saved ones are shared and the share is recorded.
	 */
	void imageDone() {
		// Pre-decrement: with 3 paths, the first two calls leave 2 and 1 and return, and the third
		// reaches 0 and shares.
		if (--pending > 0) {
			return;
		}
		Intent share_intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		share_intent.setType("image/jpeg");
		share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		startActivity(Intent.createChooser(share_intent, "Share Images"));
		Globals globals = (Globals) getApplicationContext();
		// catalogueId defaults to 0 when the intent lacks it.
		new InsertSharedCatalogues(this, this, globals.getDealerId(), getIntent().getIntExtra("catalogueId", 0)).execute();
	}

	@Override
	public void onSuccessToInsertSharedCataloguesListener() {
		finish();
	}

	@Override
	public void onFailedToInsertSharedCataloguesListener(String error_msg) {
		Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();
		finish();
	}
}
