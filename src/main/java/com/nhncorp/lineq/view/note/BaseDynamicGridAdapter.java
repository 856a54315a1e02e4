package com.nhncorp.lineq.view.note;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView. It keeps its own copy of the items, which the grid reorders while
 * a cell is dragged.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private final Context context;
	private final int columnCount;
	private final List<Object> items = new ArrayList<Object>();

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.columnCount = columnCount;
		this.items.addAll(items);
	}

	public Context getContext() {
		return context;
	}

	int getColumnCount() {
		return columnCount;
	}

	/** Replaces all items with a copy of the given list. */
	public void set(List<?> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	void reorderItems(int originalPosition, int newPosition) {
		DynamicGridUtils.reorder(items, originalPosition, newPosition);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
