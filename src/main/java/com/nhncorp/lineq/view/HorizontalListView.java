package com.nhncorp.lineq.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.Arrays;

/**
 * Lays the adapter's views out left to right, each as tall as this view, and scrolls them
 * horizontally by dragging.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Pixels scrolled from the left end; clamped to the content width at each layout. */
	private int offsetX;
	/** The view of each adapter position, bound when the data changes and kept across layouts. */
	private View[] views = new View[0];
	private boolean dataChanged;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			offsetX = 0;
			dataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollTo(offsetX + (int) distanceX);
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		removeAllViewsInLayout();
		views = new View[0];
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Items are not selectable. */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * Scrolls so that x pixels of the content are left of the view; a value past the end shows
	 * the last item at the right edge.
	 */
	public void scrollTo(int x) {
		offsetX = x;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int width = right - left;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		if (dataChanged) {
			views = Arrays.copyOf(views, adapter.getCount());
			for (int i = 0; i < views.length; i++) {
				views[i] = adapter.getView(i, views[i], this);
			}
			dataChanged = false;
		}
		int[] widths = new int[views.length];
		int total = 0;
		for (int i = 0; i < widths.length; i++) {
			views[i].measure(widthSpec, heightSpec);
			widths[i] = views[i].getMeasuredWidth();
			total += widths[i];
		}
		offsetX = Math.max(0, Math.min(offsetX, total - width));

		int childLeft = -offsetX;
		for (int i = 0; i < views.length; i++) {
			if (childLeft + widths[i] > 0 && childLeft < width) {
				LayoutParams params = views[i].getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(views[i], -1, params, true);
				views[i].layout(childLeft, 0, childLeft + widths[i], height);
			}
			childLeft += widths[i];
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}
