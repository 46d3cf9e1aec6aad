package com.calteto.GangstaRapMusicRadio;

import android.app.Activity;
import android.view.View;

/**
 * The context that RadiophonyService shows the player bar through when initialize is given 2.
 */
public class RadioCatItem extends Activity {

	public void notifyShowBar() {
		// Needs MainActivity.onCreate to have run first; before that bar is null.
		MainActivity.bar.setVisibility(View.VISIBLE);
	}
}
