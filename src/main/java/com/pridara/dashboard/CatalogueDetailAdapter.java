/*
 * Supplies the image strip of one catalogue: each item is one image map, shown by loading its
 * "ImagePath" into a rounded bitmap drawable. doRefresh swaps in the caller's list and asks the
 * attached view to redraw, after which getView runs for each visible position.
 */
package com.pridara.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogueDetailAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> imagePath;

    public CatalogueDetailAdapter(Context context) {
        this.context = context;
        imagePath = new ArrayList<>();

    }

    /**
     * This method used to refresh dataset
     *
     * @param dataSet
     */
    public void doRefresh(ArrayList<HashMap<String, String>> dataSet) {
        // Stores the given list itself, so it must not be null, or getCount would throw.
        imagePath = dataSet;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return imagePath.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return imagePath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final HashMap<String, String> img = getItem(position);
        // A new ImageView is built on every call and the recycled view argument is never reused,
        // so each scroll creates fresh views and fresh Glide requests.
        final ImageView imageView = new ImageView(context);



     Glide.with(context).load(img.get("ImagePath")).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });


        // Gallery.LayoutParams takes pixels, so each cell is 140 px wide on every screen density,
        // and its height follows the image.
        imageView.setLayoutParams(new Gallery.LayoutParams(140, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setBackgroundColor(Color.WHITE);


        return imageView;
    }

}
