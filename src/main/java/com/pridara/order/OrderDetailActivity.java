/*
 * Hosts an OrderDetailFragment built from the launching intent's extras and handles leaving the
 * screen: the up arrow opens NavigationDrawerActivity and finishes this one, Back just finishes,
 * and both play a slide-right animation.
 */
package com.pridara.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pridara.pridara.R;
import com.pridara.home.NavigationDrawerActivity;

public class OrderDetailActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_navigation_layout);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

		// getExtras is null when the intent carries no extras; the value is passed on unchanged to
		// newInstance.
		Bundle bundle = getIntent().getExtras();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		OrderDetailFragment fragobj = OrderDetailFragment.newInstance(bundle);

		// replace is used with no back stack entry, so Back leaves the activity rather than
		// removing the fragment.
		ft.replace(R.id.main_content, fragobj);

		ft.commit();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent i = new Intent(OrderDetailActivity.this,NavigationDrawerActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
