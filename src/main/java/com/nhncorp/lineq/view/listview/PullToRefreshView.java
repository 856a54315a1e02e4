package com.nhncorp.lineq.view.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhncorp.lineq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh ListView. The inner list starts with a blank header (shown in place of an
 * order tab that slid away) and ends with a loading footer that shows while more rows exist.
 */
public class PullToRefreshView extends PullToRefreshAdapterViewBase<ListView> {

	/** Rows with a view type the adapter marks as pinned stay drawn at the top while scrolled past. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/** True when the list holds more rows than fit on screen. */
	public boolean isScrollVisible;

	private LoadLayoutFooter footerLoadingView;

	public PullToRefreshView(Context context) throws Exception {
		super(context);
	}

	public PullToRefreshView(Context context, Mode mode) throws Exception {
		super(context, mode);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs, TypedArray styled) {
		InternalListView listView = new InternalListView(context, attrs);
		// The list reads this layout's list attributes, but must not repeat its id.
		listView.setId(android.R.id.list);

		FrameLayout blankHeader = new FrameLayout(context);
		View blankView = new View(context);
		blankView.setId(R.id.blank_header_view);
		blankView.setVisibility(View.GONE);
		blankHeader.addView(blankView, ViewGroup.LayoutParams.MATCH_PARENT,
				styled.getDimensionPixelSize(R.styleable.PullToRefresh_headerHeight, 0));
		listView.addHeaderView(blankHeader, null, false);

		footerLoadingView = new LoadLayoutFooter(context, listView, mode, styled, R.layout.refreshfooter);
		footerLoadingView.getChildAt(0).setVisibility(View.GONE);
		listView.addFooterView(footerLoadingView, null, false);
		return listView;
	}

	@Override
	public LoadLayoutFooter getFooterLoadingView() {
		return footerLoadingView;
	}

	@Override
	public void onRefreshComplete(int count, int totalCount) {
		super.onRefreshComplete(count, totalCount);
		footerLoadingView.getChildAt(0).setVisibility(isMore ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the divider lines of the header and the footer.
	 */
	public void setLineVisibility(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		View headerLine = getHeaderLayout().findViewById(R.id.header_line);
		if (headerLine != null) {
			headerLine.setVisibility(visibility);
		}
		View footerLine = footerLoadingView.findViewById(R.id.footer_line);
		if (footerLine != null) {
			footerLine.setVisibility(visibility);
		}
	}

	/**
	 * Sets the height of the blank header that stands in for a hidden order tab.
	 */
	public void setResizeHeader(int height) {
		View blankView = refreshableView.findViewById(R.id.blank_header_view);
		ViewGroup.LayoutParams params = blankView.getLayoutParams();
		params.height = height;
		blankView.setLayoutParams(params);
	}

	@Override
	protected int getNumberInternalHeaderViews() {
		return 1;
	}

	@Override
	protected int getNumberInternalFooterViews() {
		return 1;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalListView) refreshableView).getContextMenuInfo();
	}

	public class InternalListView extends ListView implements EmptyViewMethodAccessor {

		private final ListViewTouchListener listViewTouchListener;
		private List<OnScrollListener> scrollListeners;
		private boolean isPinnedSection;
		private View pinnedView;
		private int pinnedPosition = -1;

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			listViewTouchListener = new ListViewTouchListener(this);
			setOnTouchListener(listViewTouchListener.getOnTouchListener());
		}

		public ListViewTouchListener getListViewTouchListener() {
			return listViewTouchListener;
		}

		public void setPinnedSection(boolean isPinnedSection) {
			this.isPinnedSection = isPinnedSection;
			invalidate();
		}

		/**
		 * Every listener set is kept and called, so a screen's own listener does not replace the
		 * one asking for the next page.
		 */
		@Override
		public void setOnScrollListener(OnScrollListener listener) {
			if (scrollListeners == null) {
				scrollListeners = new ArrayList<OnScrollListener>();
				super.setOnScrollListener(new OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						for (OnScrollListener l : scrollListeners) {
							l.onScrollStateChanged(view, scrollState);
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						for (OnScrollListener l : scrollListeners) {
							l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
						}
					}
				});
			}
			if (listener != null) {
				scrollListeners.add(listener);
			}
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

		@Override
		protected void layoutChildren() {
			super.layoutChildren();
			int childCount = getChildCount();
			isScrollVisible = childCount > 0 && (childCount < getCount()
					|| getChildAt(childCount - 1).getBottom() > getHeight());
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			if (!isPinnedSection || getChildCount() == 0) {
				return;
			}
			ListAdapter adapter = getAdapter();
			ListAdapter inner = adapter instanceof HeaderViewListAdapter
					? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
			if (!(inner instanceof PinnedSectionListAdapter)) {
				return;
			}
			PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) inner;
			int first = getFirstVisiblePosition();
			int section = -1;
			for (int i = first; i >= 0; i--) {
				if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
					section = i;
					break;
				}
			}
			// Nothing to pin while the section row itself is still fully in place.
			if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
				return;
			}
			if (section != pinnedPosition) {
				pinnedView = adapter.getView(section, null, this);
				pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
				pinnedPosition = section;
			}
			// The next section row pushes the pinned one up.
			int offset = 0;
			for (int i = 1; i < getChildCount(); i++) {
				if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
					int top = getChildAt(i).getTop();
					if (top < pinnedView.getHeight()) {
						offset = top - pinnedView.getHeight();
					}
					break;
				}
			}
			canvas.save();
			canvas.translate(0, offset);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
