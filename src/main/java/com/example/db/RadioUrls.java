package com.example.db;

import android.content.Context;

import com.calteto.GangstaRapMusicRadio.R;
import com.example.item.RadioItem;
import com.example.util.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The stations: those of the list that ships with the app (res/raw/stations.txt, one station a line:
 * id|name|stream address|image address), or a built-in fallback.
 */
public class RadioUrls {

	public static ArrayList<RadioItem> getRadioItems(Context context) throws IOException {
		ArrayList<RadioItem> radioItems = new ArrayList<RadioItem>();
		// An IOException goes to the caller; getFallbackUrls is not used here.
		for (String[] fields : Utils.readFields(context.getResources().openRawResource(R.raw.stations))) {
			// Each line needs four fields, else ArrayIndexOutOfBoundsException. Extra fields are
			// ignored, and a '|' inside a name shifts the rest.
			radioItems.add(new RadioItem(fields[0], fields[1], fields[2], fields[3]));
		}
		return radioItems;
	}

	public static ArrayList<RadioItem> getFallbackUrls() {
		ArrayList<RadioItem> radioItems = new ArrayList<RadioItem>();
		radioItems.add(new RadioItem("1", "West Coast Gangsta",
				"http://streams.example/westcoast.mp3", "http://streams.example/westcoast.png"));
		return radioItems;
	}
}
