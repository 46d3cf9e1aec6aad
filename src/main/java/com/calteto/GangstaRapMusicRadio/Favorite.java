package com.calteto.GangstaRapMusicRadio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.example.adapter.ProperAdapter;
import com.example.db.DatabaseHandler;

/**
 * The favourite stations, reloaded whenever "fav_changed" is broadcast.
 */
public class Favorite extends SherlockFragment {

	private ListView lsv_favorite;
	private DatabaseHandler db;
	/**
	 * Reloads the whole table on each "fav_changed" broadcast, so removals show as well as
	 * additions, even while this tab is hidden.
	 */
	private BroadcastReceiver favChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setAdapterToListview();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_radiolist, container, false);
		lsv_favorite = (ListView) view.findViewById(R.id.list_radio);
		// The favourites are read synchronously below, so there is nothing to wait for.
		view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		db = new DatabaseHandler(getActivity());
		setAdapterToListview();
		// Paired with the unregister in onDestroyView. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		getActivity().registerReceiver(favChangedReceiver, new IntentFilter("fav_changed"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(favChangedReceiver);
	}

	private void setAdapterToListview() {
		lsv_favorite.setAdapter(new ProperAdapter(db.getAllData(), R.layout.list_row, getActivity()));
	}
}
