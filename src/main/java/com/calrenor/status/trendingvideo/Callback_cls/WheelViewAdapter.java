/*
 * The contract a wheel widget relies on: it asks for the item count and for item views, passing
 * back views it can reuse, and it registers observers to be told when the items change.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views a WheelView shows.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * Returns the view for the item at index, reusing convertView when it is not null.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns the view shown where a wheel that does not wrap has no item, or null for a blank.
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
