package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.item.RadioItem;

import java.util.List;

/**
 * One row a station, showing its name in the row layout's TextView.
 */
public class ProperAdapter extends ArrayAdapter<RadioItem> {

	public ProperAdapter(List<RadioItem> radios, int layout, Context context) {
		super(context, layout, radios);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An ArrayAdapter given only a layout needs that layout's root to be a TextView, else it
		// throws IllegalStateException.
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Replaces the toString text that ArrayAdapter set.
		row.setText(getItem(position).getRadioName());
		return row;
	}
}
