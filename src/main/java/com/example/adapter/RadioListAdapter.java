package com.example.adapter;

import android.content.Context;

import com.example.item.RadioItem;

import java.util.List;

/**
 * The station list's adapter: the same rows as ProperAdapter.
 */
public class RadioListAdapter extends ProperAdapter {

	/**
	 * Adds nothing; rows come from ProperAdapter.getView.
	 */
	public RadioListAdapter(List<RadioItem> radios, int layout, Context context) {
		super(radios, layout, context);
	}
}
