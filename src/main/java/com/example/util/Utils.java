package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.item.NewsItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class Utils {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The channels of the text feed at the address, one a line: name|page address. Empty when the
	 * feed can't be read.
	 */
	public static ArrayList<NewsItem> getNewsItems(String address) {
		ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
		try {
			// readFields reads the whole feed before this loop runs, so a failed read gives an
			// empty list, never a partial one.
			for (String[] fields : readFields(new URL(address).openStream())) {
				// A line without '|' throws ArrayIndexOutOfBoundsException, which the catch below
				// does not take.
				newsItems.add(new NewsItem(fields[0], fields[1]));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newsItems;
	}

	/** The non-blank lines of a text, each split at '|', and closes it. */
	public static ArrayList<String[]> readFields(InputStream in) throws IOException {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().length() > 0) {
					// Trimming comes first, so "  a | b  " splits to "a " and " b". split drops
					// trailing empty fields, so "a||" gives only "a".
					lines.add(line.trim().split("\\|"));
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
