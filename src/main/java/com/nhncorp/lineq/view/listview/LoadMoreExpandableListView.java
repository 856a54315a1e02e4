package com.nhncorp.lineq.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nhncorp.lineq.R;

/**
 * ExpandableListView that calls its OnLoadMoreListener when scrolled to the last row, showing a progress
 * footer until loadCompleted is called.
 */
public class LoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private View footerView;
	private boolean isLoading;

	public LoadMoreExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer_layout, this, false);
		addFooterView(footerView, null, false);
		footerView.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/** Ends the running page request. */
	public void loadCompleted() {
		isLoading = false;
		footerView.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer row counts in totalItemCount, so an empty list never asks.
		if (onLoadMoreListener == null || isLoading || totalItemCount <= getFooterViewsCount()) {
			return;
		}
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			footerView.findViewById(R.id.load_more_progress).setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}
}
