/*
 * Builds one pager page per map in data, fills in name, quality, price and design code, and loads
 * ImagePath with Glide as a RoundedBitmapDrawable. Each page wires four actions. Tapping the image
 * opens CatalogueImage, order now adds an OrderNowFragment over main_content, share writes the
 * shown bitmap to a JPEG file and opens a chooser, and video starts CustomYoutubeActivity. The
 * list reference is kept as given, so the owning fragment and the pager read the same items.
 */
package com.pridara.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridara.pridara.R;
import com.pridara.utility.Debugger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CataloguePagerAdapter extends PagerAdapter {

    /**
     * Must be an AppCompatActivity, because the order-now handler casts it to reach the support
     * fragment manager.
     */
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<HashMap<String, String>> data;
    /**
     * img_zoom, relative_layout and ll_main are overwritten by every instantiateItem call, so they
     * hold the views of the most recently built page, not those of the page on screen.
     */
    ImageView img_zoom;
    RelativeLayout relative_layout;
    LinearLayout ll_main;
    String TAG;

    public CataloguePagerAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        TAG = this.getClass().getName();

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return data.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root as the page key, so the root of
        // view_pager_catalogue_detail_item must be a LinearLayout for this cast and the one in
        // destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated with attachToRoot false; the page is attached later by container.addView.
        View itemView = layoutInflater.inflate(R.layout.view_pager_catalogue_detail_item, container, false);
        final ImageView dimg_detail = (ImageView) itemView.findViewById(R.id.dimg_detail);
        img_zoom = (ImageView) itemView.findViewById(R.id.img_zoom);
        final ImageView dimg_share = (ImageView) itemView.findViewById(R.id.dimg_share);
        final ImageView dimg_video = (ImageView) itemView.findViewById(R.id.dimg_video);
        final ImageView dimg_order_now = (ImageView) itemView.findViewById(R.id.dimg_order_now);
        final ProgressBar pb_pager = (ProgressBar) itemView.findViewById(R.id.pb_pager);
        TextView dtv_name = (TextView) itemView.findViewById(R.id.dtv_name);
        TextView dtv_qname = (TextView) itemView.findViewById(R.id.dtv_qname);
        TextView dtv_price = (TextView) itemView.findViewById(R.id.dtv_price);
        TextView dtv_design_code = (TextView) itemView.findViewById(R.id.dtv_design_code);

        dtv_name.setText(data.get(position).get("Name"));
        dtv_qname.setText(data.get(position).get("QualityName"));
        // A price of 2500 shows as "Rs. 2500/-". A missing key shows the text "null" here and in
        // the design code, through string concatenation.
        dtv_price.setText("Rs. " + data.get(position).get("Price") + "/-");
        dtv_design_code.setText("" + data.get(position).get("DesignCode"));

        ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);

        relative_layout = (RelativeLayout) itemView.findViewById(R.id.relative_layout);

        Glide.with(context).load(data.get(position).get("ImagePath")).asBitmap().into(new BitmapImageViewTarget(dimg_detail) {
            @Override
            protected void setResource(Bitmap resource) {
                // The progress bar is hidden only after the decoded bitmap is set. The share
                // handler casts the drawable back to RoundedBitmapDrawable to get its bitmap.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                dimg_detail.setImageDrawable(circularBitmapDrawable);
                if (dimg_detail.getDrawable() != null)
                    pb_pager.setVisibility(View.GONE);
            }
        });

        dimg_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // The image is requested again before the full-screen view opens, and the
                    // "Image" extra carries the same ImagePath that CatalogueImage loads.
                    Glide.with(context).load(data.get(position).get("ImagePath")).asBitmap().into(new BitmapImageViewTarget(dimg_detail) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            dimg_detail.setImageDrawable(circularBitmapDrawable);
                            if (dimg_detail.getDrawable() != null)
                                pb_pager.setVisibility(View.GONE);
                        }
                    });
                    String loc = data.get(position).get("ImagePath");
                    String loc1 = String.valueOf(dimg_detail.getDrawable());
                    Debugger.debugE("Image Resource Name: ", loc1);
                    Intent in = new Intent(context, CatalogueImage.class);
                    in.putExtra("Image", loc.toString());
                    context.startActivity(in);
                    Debugger.debugE("Position Value: ", loc);
                } catch (Exception e) {
                    e.printStackTrace();
                    Debugger.debugE("Zoom Image View Exception: ", String.valueOf(e));
                }
            }
        });

        dimg_order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new OrderNowFragment();
                // create a bundle for passing data
                Bundle args = new Bundle();
                // The whole list and its size are passed, not just this page's item.
                args.putSerializable("Data", data);
                args.putInt("Total_Item", data.size());
                fragment.setArguments(args);
                fragment.setHasOptionsMenu(false);
                fragment.setMenuVisibility(false);
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // add keeps the current fragment underneath, and the "Order Now" back-stack entry
                // lets Back remove the order fragment.
                ft.add(R.id.main_content, fragment, null).addToBackStack("Order Now").commit();
            }
        });

        dimg_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null drawable means no image is shown yet, so the user is asked to wait
                // instead.
                if (dimg_detail.getDrawable() != null) {
                    // The button is disabled while the file is written, and it is re-enabled both
                    // on the failure return and after the chooser starts.
                    dimg_share.setClickable(false);
                    Bitmap bitmap = ((RoundedBitmapDrawable) dimg_detail.getDrawable()).getBitmap();
                    // Create share intent
                    Intent share_intent = new Intent(Intent.ACTION_SEND);
                    share_intent.setType("image/jpg");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting, and the whole encoded image is held
                    // in memory before it is written.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // A fixed name in the external storage root, so each share overwrites the
                    // previous file. If writing fails, nothing is sent and the user is told.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                    if (f.exists()) {
                        f.delete();
                    }

                    try {
                        f.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(f);
                        fileOutputStream.write(bytes.toByteArray());
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "The image could not be shared", Toast.LENGTH_SHORT).show();
                        dimg_share.setClickable(true);
                        return;
                    }
                    // The chooser receives a file Uri pointing at the JPEG just written.
                    share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    context.startActivity(Intent.createChooser(share_intent, "Share Image"));
                    dimg_share.setClickable(true);
                } else {
                    Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        );
        // PagerAdapter expects instantiateItem to attach the page to the container itself before
        // returning it.
        container.addView(itemView);

        dimg_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the last 11 characters of the video URL are the YouTube video id
                if (data.get(position).get("VideoURL").length() != 0) {
                    String video_id = data.get(position).get("VideoURL");
                    String Video_Id = video_id.substring(video_id.length() - 11);
                    Debugger.debugE(TAG, "Video Link: " + video_id.substring(video_id.length() - 11));
                    Intent intent = new Intent(context, CustomYoutubeActivity.class);
                    intent.putExtra("KEY_VIDEO_ID", Video_Id);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "There is no video for " + data.get(position).get("Name") + " Catalogue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
