/*
 * ListView that shows an adapter's items as a grid of rows while keeping its own header and footer
 * lists. The constructor reads column count and spacings from styled attributes into a
 * GridLayoutInfo. setAdapter wraps any non-null adapter in a GridHeaderListAdapter that groups
 * every numColumns items into one row and places the stored headers before and footers after those
 * rows. Headers and footers are only added to local lists, never passed to ListView, so they reach
 * the screen through the wrapper, which holds references to these same lists.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhncorp.lineq.R;

import java.util.ArrayList;

public class GridHeaderFooterView extends ListView {

	private ListAdapter mAdapter;
	private ArrayList<FixedViewInfo> mHeaderViewInfo;
	private ArrayList<FixedViewInfo> mFooterViewInfo;
	private GridLayoutInfo gridLayoutInfo;

	public GridHeaderFooterView(Context context) {
		this(context, null);
	}

	public GridHeaderFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public GridHeaderFooterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mHeaderViewInfo = new ArrayList<FixedViewInfo>();
		mFooterViewInfo = new ArrayList<FixedViewInfo>();

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GridHeaderFooterView);
		// Styleable indexes are numColumns, verticalSpacing and horizontalSpacing. numColumns
		// must be above 0, since the row math divides by it and takes it as a modulus.
		int numColumns = a.getInt(R.styleable.GridHeaderFooterView_numColumns, 0);
		int horizontalSpacing = a.getDimensionPixelOffset(R.styleable.GridHeaderFooterView_horizontalSpacing, 0);
		int verticalSpacing = a.getDimensionPixelOffset(R.styleable.GridHeaderFooterView_verticalSpacing, 0);
		a.recycle();
		gridLayoutInfo = new GridLayoutInfo();
		gridLayoutInfo.numColumns = numColumns;
		gridLayoutInfo.horizontalSpacing = horizontalSpacing;
		gridLayoutInfo.verticalSpacing = verticalSpacing;

		// Rows carry their own spacing, so list dividers are removed and the selector is made
		// transparent.
		setDivider(null);
		setSelector(android.R.color.transparent);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter goes straight to ListView without wrapping and leaves the previous
		// wrapper in mAdapter.
		if (null == adapter) {
			super.setAdapter(adapter);
			return;
		}

		if (null == mHeaderViewInfo && null == mFooterViewInfo) {
			mAdapter = adapter;
		} else {
			// The wrapper shares gridLayoutInfo and both info lists by reference, so later edits
			// to them are seen by it.
			mAdapter = new GridHeaderListAdapter(getContext(), gridLayoutInfo,
					mHeaderViewInfo, mFooterViewInfo, adapter);
		}

		super.setAdapter(mAdapter);
	}

	@Override
	public void addFooterView(View v) {
		addFooterView(v, null, false);
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		// Records the view with its data and selectable flag; getItem on the wrapper returns that
		// data for the footer's position.
		FixedViewInfo info = new FixedViewInfo();
		info.data = data;
		info.isSelectable = isSelectable;
		info.view = v;
		mFooterViewInfo.add(info);
	}

	@Override
	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		info.data = data;
		info.isSelectable = isSelectable;
		info.view = v;
		mHeaderViewInfo.add(info);
	}

	/**
	 * Column count and pixel spacings shared with the row-building adapter.
	 */
	class GridLayoutInfo {
		int numColumns;
		int horizontalSpacing;
		int verticalSpacing;
	}
}
