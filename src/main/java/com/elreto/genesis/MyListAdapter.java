package com.elreto.genesis;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows one ROM path a row; the item at a position is that full path.
 */
public class MyListAdapter extends ArrayAdapter<String> {
	/**
	 * Adds nothing to ArrayAdapter; each row's text view gets the full path string.
	 */
	public MyListAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}
}
