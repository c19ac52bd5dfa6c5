/*
 * Feeds a list widget with catalogue rows in one of two layouts, chosen by layoutView, and turns
 * each row's taps into new screens. getView fills a cached holder from the Catalogue's detail map,
 * loads its image asynchronously through Glide and formats the price. It also sets listeners that
 * open the video screen or gather every image path for sharing. doRefresh replaces the data list
 * wholesale. The fields imagePathList and catalogueId are shared by all rows and rewritten by
 * getView and the share listeners rather than kept per row.
 */
package com.pridara.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridara.pridara.R;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogueAdapter extends BaseAdapter {

    Context context;
    String TAG;
    ArrayList<Catalogue> data;
    /**
     * Row layout mode: 1 picks the dashboard_item layout and ViewHolder, and any other value picks
     * vertical_dashboard_item and VerticalViewHolder.
     */
    int layoutView = 1;
    private LayoutInflater inflater = null;
    Globals globals;
    Typeface lato_light, lato_reg;
    /**
     * Shared across all rows: getView replaces it with a new empty list on each call, and a share
     * tap clears and refills whichever list the field holds at that moment before passing it to
     * shareIntent.
     */
    ArrayList<String> imagePathList;
    /**
     * Set from the tapped row's "Id" just before sharing, so it holds the id of the last shared
     * catalogue.
     */
    int catalogueId;

    public CatalogueAdapter(Context context) {
        this.context = context;
        this.TAG = getClass().getName();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = new ArrayList<>();
        // The cast requires the application class to be Globals; any other Application type throws
        // ClassCastException here.
        globals = (Globals) context.getApplicationContext();
        // Both fonts are loaded once per adapter and reused for every row, rather than reloaded on
        // each getView call.
        lato_light = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        lato_reg = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");



    }

    /**
     * @param dataSet This method is used to refresh dataset
     */
    public void doRefresh(final ArrayList<Catalogue> dataSet) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it also reach the adapter; notifyDataSetChanged makes the list view call getCount and
        // getView again.
        data = dataSet;
        notifyDataSetChanged();
    }

    /**
     * This method used to get view switcher type
     *
     * @return
     */
    public int getLayoutView() {
        return layoutView;
    }

    /**
     * This method used to set view switcher type
     *
     * @param ROW_COUNT
     */
    public void setLayoutView(int ROW_COUNT) {
        // Only records the mode; rows already on screen keep their old layout until the list view
        // asks for them again, for example after doRefresh.
        this.layoutView = ROW_COUNT;
    }

    /**
     * This method is used to get array list object
     *
     * @return
     */
    public ArrayList<Catalogue> getDataSet() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public Catalogue getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow an item when a doRefresh reorders the
        // data.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Fresh list for this call; listeners made by earlier calls read the field when tapped, so
        // they fill this newest list.
        imagePathList=new ArrayList<>();
        // layout type 1 is the horizontal row layout
        if (getLayoutView() == 1) {
            final ViewHolder holder;
            // A null view means no recycled row is available: inflate one, look up its children
            // once and store them in the tag, so later reuses skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.dashboard_item, null);
                holder = new ViewHolder();

                holder.img_catalogue = (ImageView) view.findViewById(R.id.img_saree);
                holder.img_share = (ImageView) view.findViewById(R.id.img_share);
                holder.img_video = (ImageView) view.findViewById(R.id.img_video);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_qName = (TextView) view.findViewById(R.id.tv_qName);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Catalogue catalogue = getItem(position);


            // Loads the "ImagePath" URL as a bitmap asynchronously; the overridden setResource
            // wraps the bitmap in a RoundedBitmapDrawable instead of setting it directly.
            Glide.with(context).load(catalogue.getGeneralCatalogueDetails().get("ImagePath")).asBitmap().into(new BitmapImageViewTarget(holder.img_catalogue) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    holder.img_catalogue.setImageDrawable(circularBitmapDrawable);

                    // The spinner is hidden only once a drawable is actually present, so it stays
                    // visible until this row's image arrives.
                    if(holder.img_catalogue.getDrawable()!=null){
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            });


            holder.tv_name.setText(catalogue.getGeneralCatalogueDetails().get("Name"));

            holder.tv_name.setTypeface(lato_reg);


            holder.tv_qName.setText(catalogue.getGeneralCatalogueDetails().get("QualityName"));
            holder.tv_qName.setTypeface(lato_light);



            // An EndPrice of zero means a single price: StartPrice 1200 with EndPrice 0 shows "Rs.
            // 1200", while EndPrice 1500 shows "Rs. 1200-1500". EndPrice must be present and
            // numeric, because parseDouble throws on null or non-numeric text.
            if (Double.parseDouble((catalogue.getGeneralCatalogueDetails().get("EndPrice"))) == 0) {

                holder.tv_price.setText("Rs. " + (catalogue.getGeneralCatalogueDetails().get("StartPrice")));
            } else {
                holder.tv_price.setText("Rs. " + (catalogue.getGeneralCatalogueDetails().get("StartPrice")) + "-" + catalogue.getGeneralCatalogueDetails().get("EndPrice"));

            }
            holder.tv_price.setTypeface(lato_reg);


            holder.img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty VideoURL shows a toast instead; a missing one is null and throws
                    // here, so the key must be present.
                    if (catalogue.getGeneralCatalogueDetails().get("VideoURL").length() != 0) {

                        String video_id = catalogue.getGeneralCatalogueDetails().get("VideoURL");
                        // The id is the URL's last 11 characters: a URL ending "v=abcdefghijk"
                        // gives "abcdefghijk". A URL shorter than 11 characters throws
                        // StringIndexOutOfBoundsException.
                        String Video_Id=video_id.substring(video_id.length() - 11);
                        Debugger.debugE(TAG, "Video Link: " + video_id.substring(video_id.length() - 11));


                        Intent intent = new Intent(context, CustomYoutubeActivity.class);
                        intent.putExtra("KEY_VIDEO_ID", Video_Id);
                        context.startActivity(intent);

                    } else {
                        Toast.makeText(context,"There is no video for "+ catalogue.getGeneralCatalogueDetails().get("Name") +" Catalogue",Toast.LENGTH_SHORT).show();

                    }


                }
            });


            holder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps a repeated tap from appending the same paths twice to
                    // the shared list.
                    imagePathList.clear();
                    // The detail "Id" must parse as an int, or this throws NumberFormatException
                    // before anything is shared.
                    catalogueId = Integer.parseInt(catalogue.getGeneralCatalogueDetails().get("Id"));
                    // Copies each image's "ImagePath" in list order; an image map without that key
                    // adds a null entry.
                    for (int i = 0; i < catalogue.getImageList().size(); i++) {
                        imagePathList.add(catalogue.getImageList().get(i).get("ImagePath"));
                    }

                    Debugger.debugE(TAG, "Images : " + imagePathList);
                    shareIntent(context, imagePathList, catalogueId);
                }
            });


        } else {
            // Any layout value other than 1 reaches this branch, which mirrors the horizontal one
            // with its own holder and view ids.
            final VerticalViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.vertical_dashboard_item, null);
                holder = new VerticalViewHolder();

                holder.vimg_catalogue = (ImageView) view.findViewById(R.id.vimg_saree);
                holder.vtv_name = (TextView) view.findViewById(R.id.vtv_name);
                holder.vtv_qName = (TextView) view.findViewById(R.id.vtv_qname);
                holder.vtv_price = (TextView) view.findViewById(R.id.vtv_price);
                holder.vimg_share = (ImageView) view.findViewById(R.id.vimg_share);
                holder.vimg_video = (ImageView) view.findViewById(R.id.vimg_video);
                holder.vprogressBar = (ProgressBar) view.findViewById(R.id.vprogressBar);
                view.setTag(holder);
            } else {
                holder = (VerticalViewHolder) view.getTag();
            }

            final Catalogue catalogue = getItem(position);
            Debugger.debugE(TAG,catalogue.getGeneralCatalogueDetails().get("ImagePath"));


                Glide.with(context).load(catalogue.getGeneralCatalogueDetails().get("ImagePath")).asBitmap().into(new BitmapImageViewTarget(holder.vimg_catalogue) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Converts 3dp to pixels for the corner radius, truncating: density 2.0
                        // gives 6 px, while density 1.5 gives 4.5, which is cast to 4.
                        int rounded=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,context.getResources().getDisplayMetrics());
                        circularBitmapDrawable.setCornerRadius(rounded);
                        holder.vimg_catalogue.setImageDrawable(circularBitmapDrawable);
                        if(holder.vimg_catalogue.getDrawable()!=null){
                            holder.vprogressBar.setVisibility(View.GONE);
                        }
                    }
                });






            holder.vtv_name.setTypeface(lato_reg);
            holder.vtv_name.setText(catalogue.getGeneralCatalogueDetails().get("Name"));


            holder.vtv_qName.setTypeface(lato_light);
            holder.vtv_qName.setText(catalogue.getGeneralCatalogueDetails().get("QualityName"));

            holder.vtv_price.setTypeface(lato_reg);


            // Same single-price rule as the horizontal layout: a zero EndPrice shows only
            // StartPrice, otherwise the range is shown.
            if (Double.parseDouble(catalogue.getGeneralCatalogueDetails().get("EndPrice")) == 0) {

                holder.vtv_price.setText("Rs. " + catalogue.getGeneralCatalogueDetails().get("StartPrice"));
            } else {
                holder.vtv_price.setText("Rs. " + catalogue.getGeneralCatalogueDetails().get("StartPrice") + "-" + catalogue.getGeneralCatalogueDetails().get("EndPrice"));

            }

            holder.vimg_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (catalogue.getGeneralCatalogueDetails().get("VideoURL").length() != 0) {

                        String video_id = catalogue.getGeneralCatalogueDetails().get("VideoURL");
                        // Same last-11-characters extraction as the horizontal row, with the same
                        // length requirement.
                        String Video_Id=video_id.substring(video_id.length() - 11);
                        Debugger.debugE(TAG, "Video Link: " + video_id.substring(video_id.length() - 11));


                        Intent intent = new Intent(context, CustomYoutubeActivity.class);
                        intent.putExtra("KEY_VIDEO_ID", Video_Id);
                        context.startActivity(intent);

                    } else {
                        Toast.makeText(context,"There is no video for "+ catalogue.getGeneralCatalogueDetails().get("Name") +" Catalogue",Toast.LENGTH_SHORT).show();

                    }
                }
            });

            holder.vimg_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePathList.clear();

                    // Same gather-and-share steps as the horizontal row, writing into the shared
                    // imagePathList and catalogueId fields.
                    catalogueId = Integer.parseInt(catalogue.getGeneralCatalogueDetails().get("Id"));
                    for (int i = 0; i < catalogue.getImageList().size(); i++) {
                        imagePathList.add(catalogue.getImageList().get(i).get("ImagePath"));
                    }

                    shareIntent(context, imagePathList, catalogueId);
                }
            });




        }

        return view;
    }

    /**
     * Launches ShareImagesActivity with the paths under "ImageShare" and the id under
     * "catalogueId"; the context parameter shadows the field, so the caller decides which context
     * starts the activity.
     */
    public void shareIntent(Context context, ArrayList<String> imgList, int catalogueId) {
        Intent intent = new Intent(context, ShareImagesActivity.class);
        intent.putStringArrayListExtra("ImageShare", imgList);
        intent.putExtra("catalogueId", catalogueId);
        context.startActivity(intent);
    }

    /**
     * Caches the horizontal row's child views so that a recycled row is rebound without repeated
     * findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView img_catalogue, img_share, img_video;
        public TextView tv_name, tv_qName, tv_price;
        public ProgressBar progressBar;
    }

    /**
     * Same cache for the vertical layout, filled from the vertical layout's view ids.
     */
    public static class VerticalViewHolder {
        public ImageView vimg_catalogue, vimg_share, vimg_video;
        public TextView vtv_name, vtv_qName, vtv_price;
        public ProgressBar vprogressBar;
    }
}
