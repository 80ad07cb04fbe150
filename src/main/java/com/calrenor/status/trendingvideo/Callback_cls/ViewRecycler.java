package com.calrenor.status.trendingvideo.Callback_cls;

import android.view.View;
import android.widget.LinearLayout;

import com.calrenor.status.trendingvideo.Model_cls.ItemsRange;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {

	private WheelView wheel;

	public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	private List<View> itemViews;

	private List<View> emptyItemViews;

	/**
	 * Caches and removes every child whose item index lies outside range, then returns the new
	 * first item index. For example, with firstItem 3, children for 3..7 and range 5..7, children
	 * 3 and 4 are removed and 5 is returned.
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
		int index = firstItem;
		// i advances only when a child stays, because a removal shifts the next child into slot i;
		// index advances on every pass.
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0) {
					firstItem++;
				}
			} else {
				i++;
			}
			index++;
		}
		return firstItem;
	}

	public View getItemView() {
        return pollView(itemViews);
    }

    public View getEmptyItemView() {
        return pollView(emptyItemViews);
    }

	public void clearCache() {
		if (emptyItemViews != null) {
			emptyItemViews.clear();
		}
		if (itemViews != null) {
			itemViews.clear();
		}
	}
	
	/**
	 * Takes from the front; returns null if the cache is empty or was never created.
	 */
	private View pollView(List<View> cache) {
		View view = null;
		if (cache != null && cache.size() > 0) {
			view = cache.get(0);
			cache.remove(0);
		}
		return view;
	}
	
	/**
	 * Returns the list because the field may still be null; callers must store the result.
	 */
	private List<View> addToList(View v, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(v);
		return cache;
	}
	
	private void recycleView(View view, int index) {
		int count = wheel.getViewAdapter().getItemsCount();
		
		// Out-of-range views are empty items unless the wheel wraps around
		if ((index < 0 || index >= count) && !wheel.isCyclic()) {
			emptyItemViews = addToList(view, emptyItemViews);
		} else {
			while (index < 0) {
				index = count + index;
			}
			index %= count;
            itemViews = addToList(view, itemViews);
		}
	}

}
