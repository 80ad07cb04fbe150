/*
 * Base for wheel adapters. It keeps registered DataSetObservers in a list that is created on the
 * first registration, and it supplies no empty-item view.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private List<DataSetObserver> dataSetObservers;


    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }


    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers == null) {
            dataSetObservers = new LinkedList<DataSetObserver>();
        }
        dataSetObservers.add(observer);
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration does nothing, because the list is still null; a
        // twice-registered observer needs two removals.
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }
}
