/*
 * Fills a drawer list from the drawer_items array and puts the chosen screen in main_content.
 * Positions 0 and 1 replace the content with a new DashboardFragment or ListOrderFragment, and any
 * other position opens ChangePasswordActivity with a slide transition. Each pick closes the drawer
 * first.
 */
package com.pridara.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridara.order.ListOrderFragment;
import com.pridara.pridara.ChangePasswordActivity;
import com.pridara.pridara.R;

/**
 * The home screen: a drawer over main_content, which shows the dashboard, or the order list.
 */
public class NavigationDrawerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	DrawerLayout drawerLayout;
	ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_navigation_layout);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		drawerList.setOnItemClickListener(this);
		// After recreation the fragment manager restores the shown fragment, so a dashboard is
		// only added on first creation.
		if (savedInstanceState == null) {
			showFragment(new DashboardFragment());
		}
	}

	public void showFragment(Fragment fragment) {
		// replace removes whatever is in main_content, and the transaction isn't added to the back
		// stack, so Back doesn't return to the previous screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		drawerLayout.closeDrawer(GravityCompat.START);
		switch (position) {
			case 0:
				showFragment(new DashboardFragment());
				break;
			case 1:
				showFragment(new ListOrderFragment());
				break;
			default:
				startActivity(new Intent(this, ChangePasswordActivity.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
		}
	}
}
