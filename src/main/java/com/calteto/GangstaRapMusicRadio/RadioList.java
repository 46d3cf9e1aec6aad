/*
 * Shows the station list and lets the user search it, tap a station to play or stop it, and set or
 * unset a favourite from a long-press menu. UrlsTask loads the stations in the background and
 * stores them in both arraylist and arrayOfAllradio. For each search, filter rebuilds arraylist
 * from arrayOfAllradio. The tap and menu handlers index arraylist, so a position always refers to
 * a row currently shown. A tap passes a copy of the station to RadiophonyService.initialize, and
 * favourite changes go to DatabaseHandler followed by a "fav_changed" broadcast.
 */
package com.calteto.GangstaRapMusicRadio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.SearchView;
import com.example.adapter.ProperAdapter;
import com.example.adapter.RadioListAdapter;
import com.example.db.DatabaseHandler;
import com.example.db.RadioUrls;
import com.example.item.RadioItem;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RadioList extends SherlockFragment {

	ListView lsv_allradio;
	ProgressBar pbar;
	/**
	 * The full set of loaded stations. filter only reads it, so the whole set can be shown again
	 * once the search is cleared.
	 */
	List<RadioItem> arrayOfAllradio;
	/**
	 * Scratch reference that each tap, find call and menu call overwrites, so it holds the row
	 * touched last.
	 */
	RadioItem objAllBean;
	RadioListAdapter objAdapter;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Details of the row last opened in the context menu or picked from it. onContextItemSelected
	 * refills them before it uses them.
	 */
	String id, name, image, url;
	DatabaseHandler db;
	private ArrayList<RadioItem> arraylist;
	Activity activity;
	/**
	 * Title given to the favourite item when the context menu was built. onContextItemSelected
	 * compares it with the two string resources to decide between adding and removing. It is null
	 * until a menu has been built.
	 */
	CharSequence favoriteTitle = null;
	Intent radiophonyServiceIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		radiophonyServiceIntent = new Intent(getActivity(),
				RadiophonyService.class);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("ME", "radio lisr oncreateview");
		View rootView = inflater.inflate(R.layout.activity_radiolist,
				container, false);

		lsv_allradio = (ListView) rootView.findViewById(R.id.list_radio);
		pbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		db = new DatabaseHandler(getActivity());

		// Lets onCreateOptionsMenu add the search item to the action bar.
		setHasOptionsMenu(true);

		pbar.getIndeterminateDrawable().setColorFilter(Color.RED,
				PorterDuff.Mode.MULTIPLY);

		// Both lists start empty, so a search typed before UrlsTask finishes matches nothing.
		arraylist = new ArrayList<RadioItem>();
		arrayOfAllradio = new ArrayList<RadioItem>();

		new UrlsTask().execute();
		lsv_allradio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((MainActivity) activity).loadInterstitial(null);
				objAllBean = arraylist.get(position);
				String radioName = objAllBean.getRadioName();
				// There are three cases. Tapping the station that is playing stops it and sets
				// IS_PLAYING to "1". Tapping another station while one plays stops the current one
				// and starts the new one. With nothing playing, the tapped station starts.
				// isPlaying checks only the MediaPlayer, so a stream played by the AAC decoder
				// counts as not playing here.
				if (RadiophonyService.getInstance().isPlaying()) {
					RadioItem playingRadio = RadiophonyService.getInstance()
							.getPlayingRadioStation();
					String playingRadioName = playingRadio.getRadioName();
					// Stations are matched by name, not by id.
					if (radioName.equals(playingRadioName)) {
						((MainActivity) getActivity()).play(false);
						Constant.IS_PLAYING = "1";
					} else {
						((MainActivity) getActivity()).play(false);
						RadioItem radio = find(position);
						
						// The value 1 makes the service cast its context to MainActivity when it
						// shows the player bar, because only 2 selects the other screen.
						RadiophonyService.initialize(getActivity(),
								radio, 1);
						((MainActivity) getActivity()).play(true);
						Constant.IS_PLAYING = "0";
					}
				} else {
					RadioItem radio = find(position);
					RadiophonyService.initialize(
							getActivity(), radio,1);
					((MainActivity) getActivity()).play(true);
					Constant.IS_PLAYING = "0";
				}
			}
		});
		return rootView;
	}

	/**
	 * Builds a new RadioItem that carries the row's name, id, image url and stream url, so the
	 * service gets its own object rather than the list entry. It also overwrites objAllBean.
	 */
	public RadioItem find(int postion) {
		RadioItem objItem = new RadioItem();
		objAllBean = arraylist.get(postion);
		objItem.setRadioName(objAllBean.getRadioName());
		objItem.setRadioId(objAllBean.getRadioId());
		objItem.setRadioImageurl(objAllBean.getRadioImageurl());
		objItem.setRadiourl(objAllBean.getRadiourl());
		return objItem;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After this, a long-press on a row opens onCreateContextMenu for that row.
		registerForContextMenu(lsv_allradio);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int index = info.position;
		objAllBean = arraylist.get(index);
		name = objAllBean.getRadioName();
		id = objAllBean.getRadioId();
		menu.setHeaderTitle(String.valueOf(name));
		getSherlockActivity().getMenuInflater().inflate(
				R.menu.context_menu, menu);
		// An empty result means the station is not a favourite, so "set" is offered. If the first
		// row's id matches, "unset" is offered. In either case the title is saved for
		// onContextItemSelected.
		List<RadioItem> pojolist = db.getFavRow(id);
		if (pojolist.size() == 0) {
			menu.findItem(R.id.menu_context_favorite).setTitle(
					R.string.option_set_favorite);
			favoriteTitle = menu.findItem(R.id.menu_context_favorite)
					.getTitle();
		} else if (pojolist.get(0).getRadioId().equals(id)) {
			menu.findItem(R.id.menu_context_favorite).setTitle(
					R.string.option_unset_favorite);
			favoriteTitle = menu.findItem(R.id.menu_context_favorite)
					.getTitle();
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		Log.i("MEE", "try purge fav RS");
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int index = info.position;
		// The index comes from the menu info, so it names a row of arraylist as it was when the
		// menu opened.
		objAllBean = arraylist.get(index);
		name = objAllBean.getRadioName();
		id = objAllBean.getRadioId();
		image = objAllBean.getRadioImageurl();
		url = objAllBean.getRadiourl();
		switch (item.getItemId()) {
		case R.id.menu_context_favorite:
			try {
				if (favoriteTitle.equals(getString(R.string.option_set_favorite))) {
					db.AddtoFavorite(new RadioItem(id, name, url, image));
				} else if (favoriteTitle.equals(getString(R.string.option_unset_favorite))) {
					db.RemoveFav(new RadioItem(id));
				}
			} catch (Exception e) {
				// In the fallback, this station's favourite is removed.
				db.RemoveFav(new RadioItem(id));
				Log.i("MEE", "try purge fav RS id - " + id);
				e.printStackTrace();
			}
			Log.i("MEE", "try purge fav RS id - " + id);
			// Sent whether the add, the remove or the catch path ran, so listeners for this action
			// can refresh.
			getActivity().sendBroadcast(new Intent("fav_changed"));
			break;
		}
		// Returns true for every item, so every context selection counts as handled here.
		return true;
	}

	public void setAdapterToListview() {
		// Uses RadioListAdapter, while UrlsTask's first fill uses ProperAdapter. Both show the
		// same row layout.
		objAdapter = new RadioListAdapter(arraylist, R.layout.list_row, getActivity());
		lsv_allradio.setAdapter(objAdapter);
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	public class UrlsTask extends AsyncTask<Object, Object, ArrayList<RadioItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbar.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<RadioItem> doInBackground(Object... params) {
			
			ArrayList<RadioItem> radioItems;
			try {
				// If the station source throws, RadioUrls.getFallbackUrls() supplies stations so
				// the screen still fills.
				radioItems = RadioUrls.getRadioItems(activity);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the main source is replaced by the fallback list. The stack
				// trace is printed and not shown to the user.
				radioItems = RadioUrls.getFallbackUrls();
			}
			return radioItems;
		}
		protected void onPostExecute(ArrayList<RadioItem> result) {
			super.onPostExecute(result);
			pbar.setVisibility(View.INVISIBLE);
			// Both fields point to the same list object. filter later replaces only arraylist, so
			// arrayOfAllradio keeps the full set.
			arraylist = result;
			arrayOfAllradio = result;
			// Takes the list's own context instead of the activity.
			lsv_allradio.setAdapter(new ProperAdapter(arraylist,
					R.layout.list_row, lsv_allradio.getContext()));
		};
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_search, menu);

		final SearchView searchView = (SearchView) menu.findItem(R.id.search)
				.getActionView();

		final com.actionbarsherlock.view.MenuItem searchMenuItem = menu
				.findItem(R.id.search);

		searchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus collapses the search item and empties its text.
						if (!hasFocus) {
							searchMenuItem.collapseActionView();
							searchView.setQuery("", false);
						}
					}
				});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Lowercased with the default locale, the same way filter lowercases names, so the
				// search ignores case. For example, "RAP" becomes "rap" and matches "Best Rap
				// Mix".
				String text = newText
						.toLowerCase(Locale.getDefault());
				filter(text);
				// Returning false leaves any further handling to the SearchView.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting changes nothing, because the list already follows each keystroke.
				return true;

			}
		});

	}

	/**
	 * Expects lowercase text. An empty string keeps every station, because every name contains it.
	 */
	public void filter(String charText) {

		Log.i("ME", "filtered x");
		// arraylist becomes the shown part; arrayOfAllradio keeps every loaded station.
		arraylist = new ArrayList<RadioItem>();
		for (RadioItem radio : arrayOfAllradio) {
			// A substring match anywhere in the name, not only at the start.
			if (radio.getRadioName().toLowerCase(Locale.getDefault()).contains(charText)) {
				arraylist.add(radio);
			}
		}
		setAdapterToListview();

	}

}
