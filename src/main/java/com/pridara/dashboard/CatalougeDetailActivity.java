/*
 * Hosts CatalogueDetailsFragment in main_content and passes this activity's intent extras to it as
 * the fragment's arguments. The Up arrow opens NavigationDrawerActivity and finishes this screen,
 * and Back finishes it. Both play the slide-in-left, slide-out-right transition.
 */
package com.pridara.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pridara.pridara.R;
import com.pridara.home.NavigationDrawerActivity;

public class CatalougeDetailActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_navigation_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
		Bundle bdl =getIntent().getExtras();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace leaves only this fragment in main_content. Its arguments come from getExtras,
		// which is null when the intent carries no extras.
		ft.replace(R.id.main_content, CatalogueDetailsFragment.newInstance(bdl));
		ft.commit();
		
		    	
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent= new Intent(this ,NavigationDrawerActivity.class);
                startActivity(intent);
                finish();
                // The transition is set after startActivity and finish, so it applies to this
                // switch of screens.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
