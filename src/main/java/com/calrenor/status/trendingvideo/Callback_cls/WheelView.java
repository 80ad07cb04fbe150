/*
 * Draws a column of item views from a WheelViewAdapter, with currentItem centred among three
 * visible rows. scroll() starts a Scroller, and scrollStep feeds its movement, frame by frame, to
 * doScroll. doScroll turns whole item heights into changes of currentItem and keeps the remainder
 * in scrollingOffset. finishScrolling then eases that remainder to zero before telling the
 * listeners. onDraw rebuilds the item views around currentItem through ViewRecycler and shifts the
 * canvas by the offset.
 */
package com.calrenor.status.trendingvideo.Callback_cls;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calrenor.status.trendingvideo.Model_cls.ItemsRange;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel that shows its adapter's items, the current one in the middle. It scrolls by
 * scroll(), always coming to rest on an item, and tells its listeners when scrolling starts and
 * ends.
 */
public class WheelView extends View {

	/** How long the wheel takes to settle on the nearest item, in ms. */
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/**
	 * Three rows fill the height, so each item is a third of it.
	 */
	private final int visibleItems = 3;
	private boolean cyclic;
	/** How far, in pixels, the wheel has moved past the current item towards the next one. */
	private int scrollingOffset;
	private boolean scrolling;
	private Scroller scroller;
	/**
	 * The Scroller's Y at the last frame; doScroll gets the difference from it.
	 */
	private int lastScrollY;

	/** The item views around the current item, laid out one under another; firstItem is the first. */
	private final LinearLayout itemsLayout;
	private int firstItem;
	private final ViewRecycler recycler = new ViewRecycler(this);

	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

	/**
	 * Any adapter change drops all built views so that the next draw builds them again.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Each frame moves the wheel by the distance covered since the last frame.
			// postOnAnimation runs the next step on the next frame, and once the Scroller is done,
			// finishScrolling takes over.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the adapter in use can
		// trigger rebuilds.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	/** Sets the curve that scroll() follows from start to rest. */
	public void setInterpolator(Interpolator interpolator) {
		// A Scroller's interpolator is fixed when the Scroller is made, so a new one is created;
		// the old one is stopped first.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Example with 4 items: -1 becomes 3 and 9 becomes 1. Without cycling, values are
			// clamped instead, so -1 becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Scrolls the wheel on by the given number of items (back when negative) over time ms.
	 */
	public void scroll(int itemsToScroll, int time) {
		// Needs a laid-out view: before layout an item is 1 pixel high, so the distance is only
		// itemsToScroll pixels.
		startScrolling(itemsToScroll * getItemHeight(), time);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		// Math.max keeps the height at least 1, so the divisions by it never divide by zero before
		// layout.
		return Math.max(1, getHeight() / visibleItems);
	}

	private void startScrolling(int distance, int time) {
		// Stopping the Scroller and removing the pending step first means only one animation loop
		// runs at a time.
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		// startScroll begins at 0, so the first delta is measured from 0.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time);
		// While a scroll is already under way, such as the settling at the end of a spin, the
		// listeners get no second start.
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
		postOnAnimation(scrollStep);
	}

	/** Moves the wheel by delta pixels, making each item it passes the current one. */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division drops the part of an item not yet passed. Example: with a height of
		// 100, an offset of 250 passes 2 items and leaves 50; an offset of -130 passes -1 and
		// leaves -30.
		int passed = scrollingOffset / itemHeight;
		int target = currentItem + passed;
		int count = itemsCount();
		// Without cycling, the wheel stops at an end item and drops any offset beyond it.
		if (!cyclic && (target < 0 || target >= count)) {
			scrollingOffset = 0;
			passed = target < 0 ? -currentItem : count - 1 - currentItem;
		}
		scrollingOffset -= passed * itemHeight;
		setCurrentItem(currentItem + passed);
		invalidate();
	}

	/** Settles on the nearest item, then tells the listeners that scrolling has ended. */
	private void finishScrolling() {
		int itemHeight = getItemHeight();
		if (scrollingOffset != 0) {
			int distance = -scrollingOffset;
			// Example with a height of 100: an offset of 30 scrolls by -30 and rests on the
			// current item. An offset of 70 scrolls by -70 + 100 = 30, so doScroll reaches 100 and
			// moves to the next item. An offset of -70 scrolls by 70 - 100 = -30.
			if (Math.abs(scrollingOffset) > itemHeight / 2) {
				distance += scrollingOffset > 0 ? itemHeight : -itemHeight;
			}
			// Returns without telling the listeners: this settling scroll calls finishScrolling
			// again, which reports the end once the offset is 0.
			startScrolling(distance, JUSTIFY_DURATION);
			return;
		}
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void rebuild() {
		recycler.clearCache();
		itemsLayout.removeAllViews();
		invalidate();
	}

	/**
	 * Keeps the item views still around the current item, drops the others into the recycler,
	 * and adds the views now missing before and after.
	 */
	private void buildItems() {
		// Five items starting two before the current one, so with currentItem 4 they are items 2
		// to 6. The spare item on each side of the three visible rows covers the partly shown
		// items during scrolling.
		ItemsRange range = new ItemsRange(currentItem - visibleItems / 2 - 1, visibleItems + 2);
		firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
		// With no views kept, building starts fresh at the range's first item.
		if (itemsLayout.getChildCount() == 0) {
			firstItem = range.getFirst();
		}
		while (firstItem > range.getFirst()) {
			firstItem--;
			// Added at index 0 so the layout stays in item order.
			itemsLayout.addView(itemView(firstItem), 0);
		}
		while (firstItem + itemsLayout.getChildCount() <= range.getLast()) {
			itemsLayout.addView(itemView(firstItem + itemsLayout.getChildCount()));
		}
	}

	private View itemView(int index) {
		int count = itemsCount();
		View view;
		// A cyclic wheel wraps any index into range; a non-cyclic one shows an empty item, or a
		// blank View, outside it.
		if (count > 0 && (cyclic || (index >= 0 && index < count))) {
			view = viewAdapter.getItem(((index % count) + count) % count, recycler.getItemView(), itemsLayout);
		} else {
			view = viewAdapter == null ? null : viewAdapter.getEmptyItem(recycler.getEmptyItemView(), itemsLayout);
			if (view == null) {
				view = new View(getContext());
			}
		}
		// Every item gets the same height, a third of the wheel.
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
		return view;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Item heights depend on the view's height, so all views are rebuilt for the new size.
		rebuild();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount() == 0 || getWidth() == 0) {
			return;
		}
		buildItems();
		int itemHeight = getItemHeight();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// Centres the current item. Example: with a height of 300, an item height of 100,
		// currentItem 4 and firstItem 2, the shift is 100 - 200 - offset, so item 4, which sits at
		// 200 in the layout, is drawn from 100 to 200. A positive offset moves the items up.
		canvas.translate(0, (getHeight() - itemHeight) / 2f - (currentItem - firstItem) * itemHeight - scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}
}
