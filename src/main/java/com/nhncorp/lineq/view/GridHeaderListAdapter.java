/*
 * Adapter that shows a wrapped adapter's items as rows of numColumns items, with header views
 * before them and footer views after. Positions below the header count map to headers, the next
 * ceil(count / numColumns) positions map to rows, and the rest map to footers. Each row is built
 * as a new horizontal LinearLayout holding the wrapped views for that row, with half of each
 * configured gap as margin on each side. A row's item, id and view type come from its first item,
 * and data set observers are forwarded to the wrapped adapter.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

class GridHeaderListAdapter extends BaseAdapter {
	private ListAdapter mAdapter;
	private ArrayList<ListView.FixedViewInfo> mHeaderViewInfos;
	private ArrayList<ListView.FixedViewInfo> mFooterViewInfos;
	private Context context;
	private final GridHeaderFooterView.GridLayoutInfo mGridLayoutInfo;

	public GridHeaderListAdapter(Context context,
			GridHeaderFooterView.GridLayoutInfo gridLayoutInfo,
			ArrayList<ListView.FixedViewInfo> headerViews,
			ArrayList<ListView.FixedViewInfo> footerViews, ListAdapter adapter) {

		this.context = context;
		mGridLayoutInfo = gridLayoutInfo;
		mAdapter = adapter;

		// A null list is swapped for the shared empty list, so the header and footer counts never
		// meet null.
		if (headerViews == null) {
			mHeaderViewInfos = EMPTY_INFO_LIST;
		} else {
			mHeaderViewInfos = headerViews;
		}

		if (footerViews == null) {
			mFooterViewInfos = EMPTY_INFO_LIST;
		} else {
			mFooterViewInfos = footerViews;
		}
	}

	@Override
	public int getCount() {
		// Counts rows, not items: 2 headers, 7 items in 3 columns and 1 footer give 2 + 3 + 1 = 6.
		return getAdjAdapterCount() + getHeadersCount() + getFootersCount();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;

		final int numHeaders = getHeadersCount();
		if (position < numHeaders) {
			object = mHeaderViewInfos.get(position).data;
		} else {
			final int adjPosition = position - numHeaders;
			int adapterCount = 0;

			if (null != mAdapter) {
				adapterCount = getAdjAdapterCount();
				if (adjPosition < adapterCount) {
					// A row maps to its first item: row 2 in 3 columns returns item 6.
					return mAdapter.getItem(adjPosition * mGridLayoutInfo.numColumns);
				}
			}

			object = mFooterViewInfos.get(adjPosition - adapterCount).data;
		}

		return object;
	}

	@Override
	public long getItemId(int position) {
		if (null != mAdapter) {
			final int numHeaders = getHeadersCount();
			if (position >= numHeaders) {
				final int adjPosition = position - numHeaders;
				int adapterCount = getAdjAdapterCount();
				if (adjPosition < adapterCount) {
					return mAdapter.getItemId(adjPosition * mGridLayoutInfo.numColumns);
				}
			}
		}

		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		final int numHeaders = getHeadersCount();
		if (position < numHeaders) {
			view = mHeaderViewInfos.get(position).view;
		} else {
			// Here adjPosition is the row's first item index, so it is compared with the raw item
			// count; position 4 with 2 headers and 3 columns gives item 6, which is below 7 items,
			// so a row is built.
			final int adjPosition = (position - numHeaders)
					* mGridLayoutInfo.numColumns;
			int adapterCount = 0;

			if (null != mAdapter) {
				adapterCount = mAdapter.getCount();
				if (adjPosition < adapterCount) {
					return createRowLayout(convertView, parent, adjPosition);
				}
			}

			// Footer index subtracts the row count: position 5 with 2 headers and 3 rows gives
			// footer 0.
			view = mFooterViewInfos.get(position - numHeaders
					- (null != mAdapter ? getAdjAdapterCount() : 0)).view;
		}

		return view;
	}

	/**
	 * convertView is not reused; each call builds a new row, and each child view is requested with
	 * a null convertView.
	 */
	private LinearLayout createRowLayout(View convertView, ViewGroup parent,
			int startPosition) {

		final int count = mAdapter.getCount();

		// Ends the row at the next row start or at the item count: start 6 in 3 columns with 7
		// items stops at 7, leaving one cell.
		final int limitPosition = Math.min(mGridLayoutInfo.numColumns
				+ startPosition, count);

		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER);

		for (int i = startPosition; i < limitPosition; i++) {
			View view = mAdapter.getView(i, null, parent);
			// Copies the child's own layout params so the spacing margins below add to its
			// existing margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					view.getLayoutParams());

			// In every row the first column gets a right margin, the last a left margin, and
			// middle columns both, each of horizontalSpacing / 2; every cell gets verticalSpacing
			// / 2 above and below. Spacing 10 gives 5 per side, so neighbours end up 10 apart;
			// spacing 11 still gives 5, since the division is integer.
			if (startPosition == 0) {
				if (i % mGridLayoutInfo.numColumns == 0) {
					lp.rightMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				} else if (i % mGridLayoutInfo.numColumns == (mGridLayoutInfo.numColumns - 1)) {
					lp.leftMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				} else {
					lp.leftMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.rightMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				}
			}
			// bottom view
			else if (limitPosition >= count) {
				if (i % mGridLayoutInfo.numColumns == 0) {
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.rightMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				} else if (i % mGridLayoutInfo.numColumns == (mGridLayoutInfo.numColumns - 1)) {
					lp.leftMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				} else {
					lp.leftMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.rightMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				}
			} else {
				if (i % mGridLayoutInfo.numColumns == 0) {
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.rightMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				} else if (i % mGridLayoutInfo.numColumns == (mGridLayoutInfo.numColumns - 1)) {
					lp.leftMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				} else {
					lp.leftMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.topMargin += (mGridLayoutInfo.verticalSpacing / 2);
					lp.rightMargin += (mGridLayoutInfo.horizontalSpacing / 2);
					lp.bottomMargin += (mGridLayoutInfo.verticalSpacing / 2);
				}
			}

			rowLayout.addView(view, lp);
		}
		return rowLayout;
	}

	@Override
	public int getItemViewType(int position) {
		if (null != mAdapter) {
			final int numHeaders = getHeadersCount();
			if (position >= numHeaders) {
				final int adjPosition = position - numHeaders;
				int adapterCount = getAdjAdapterCount();
				if (adjPosition < adapterCount) {
					// Row views take the view type of their first item; headers and footers use
					// the header/footer type.
					return mAdapter.getItemViewType(adjPosition * mGridLayoutInfo.numColumns);
				}
			}
		}

		return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	@Override
	public int getViewTypeCount() {
		if (null != mAdapter) {
			// Row types reuse the wrapped adapter's type numbers, so its type count is passed
			// through unchanged.
			return mAdapter.getViewTypeCount();
		}
		return 1;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (null != mAdapter) {
			// Forwarding means a change in the wrapped adapter notifies the list directly, and the
			// row count is recomputed on the next getCount.
			mAdapter.registerDataSetObserver(observer);
		}
	}

	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (null != mAdapter) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public boolean isEmpty() {
		// Reports empty from the wrapped adapter alone, even when headers or footers exist.
		return (null == mAdapter || mAdapter.isEmpty());
	}

	/**
	 * Shared by every instance that was given a null list.
	 */
	static final ArrayList<ListView.FixedViewInfo> EMPTY_INFO_LIST = new ArrayList<ListView.FixedViewInfo>();

	private int getAdjAdapterCount() {
		// Double division then ceiling: 7 items in 3 columns give 3 rows. A null wrapped adapter is
		// not checked here.
		return (int) Math.ceil((double) mAdapter.getCount()
				/ mGridLayoutInfo.numColumns);
	}

	private int getFootersCount() {
		return mFooterViewInfos.size();
	}

	private int getHeadersCount() {
		return mHeaderViewInfos.size();
	}
}
