package com.calteto.GangstaRapMusicRadio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The start: action bar tabs for the stations, the news and the favourites, and the player bar that
 * shows while a station plays.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	/**
	 * Static so other classes can reach the player bar. Each onCreate replaces it with the newest
	 * activity's view.
	 */
	public static View bar;
	private Intent radiophonyServiceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bar = findViewById(R.id.bar);
		radiophonyServiceIntent = new Intent(this, RadiophonyService.class);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// The tag holds the tab's fragment instance. onTabSelected, onTabUnselected and the tests
		// cast it back to Fragment, so it must stay one.
		actionBar.addTab(actionBar.newTab().setText("Stations").setTag(new RadioList()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("News").setTag(new NewsFragment()).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Favourites").setTag(new Favorite()).setTabListener(this));
	}

	/** Each tab's fragment is added once, then shown and hidden, so it keeps its state. */
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment = (Fragment) tab.getTag();
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.container, fragment);
		}
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.hide((Fragment) tab.getTag());
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/** Starts RadiophonyService for the station given to RadiophonyService.initialize, or stops it. */
	public void play(boolean start) {
		// Starting does not show the bar; notifyShowBar does that later. Stopping hides it at
		// once.
		if (start) {
			startService(radiophonyServiceIntent);
		} else {
			stopService(radiophonyServiceIntent);
			bar.setVisibility(View.GONE);
		}
	}

	public void notifyShowBar() {
		bar.setVisibility(View.VISIBLE);
	}

	/** Shows a news page; Back returns to the list. */
	public void setFragmentDetails(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		Fragment fragment = new NewsContentFragment();
		fragment.setArguments(args);
		// replace swaps out whatever the container shows, and the back-stack entry lets Back
		// restore it.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(null).commit();
	}

	/** Stand-in for the interstitial ad shown before a station plays: no ad service is built here. */
	public void loadInterstitial(View view) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		RadiophonyService.getInstance().onStop();
	}
}
