/*
 * Base for pull-to-refresh wrappers around an AbsListView: the list sits in a FrameLayout holder
 * that also hosts an optional empty view, and a scroll listener requests the next page near the
 * end of the list. Readiness to pull down or up depends on whether the first or last item is fully
 * in view. Each constructor attaches the scroll listener after super, so refreshableView must
 * already be set when PullToRefreshBase's constructor returns. Subclasses supply the footer
 * loading view and context menu info and may override the internal header and footer counts.
 */
package com.nhncorp.lineq.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase <T extends AbsListView> extends PullToRefreshBase<T> {

    private View emptyView;
    private FrameLayout refreshableViewHolder;

    private final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	// Items off screen, e.g. total 30 with 10 visible gives 20, so loading starts once
        	// firstVisibleItem reaches 19.
        	int nmoreCount = totalItemCount - visibleItemCount;
        	
        	// load the next page once the end of the list is reached
        	if (firstVisibleItem + 1 >= nmoreCount && totalItemCount != 0 && isMore) {
        		// isMore is cleared before the callback so repeated onScroll calls do not request
        		// the same page twice; it must be set true again before another page loads.
        		isLoading = true;
        		isMore = false;
        		onRefreshListener2.onPullUpToRefresh();
        	}
        }
    };

    public PullToRefreshAdapterViewBase(Context context, Mode mode) throws Exception {
        super(context, mode);
        refreshableView.setOnScrollListener(onScrollListener);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) throws Exception {
        super(context, attrs);
        refreshableView.setOnScrollListener(onScrollListener);
    }

    public PullToRefreshAdapterViewBase(Context context) throws Exception {
        super(context);
        refreshableView.setOnScrollListener(onScrollListener);
    }

    public final void setEmptyView(View newEmptyView) {
        // The old empty view is removed from the holder first so only one is ever attached.
        if (null != emptyView) {
            refreshableViewHolder.removeView(emptyView);
        }

        if (null != newEmptyView) {
            // Clickable so it takes taps itself instead of letting them reach the list behind it.
            newEmptyView.setClickable(true);

            // A view can have only one parent, and addView throws if it still has one, so it is
            // detached first.
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            // Lists implementing EmptyViewMethodAccessor get setEmptyViewInternal; any other
            // AbsListView uses its own setEmptyView.
            if (refreshableView instanceof EmptyViewMethodAccessor) {
                ((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
            } else {
                refreshableView.setEmptyView(newEmptyView);
            }
        }
        // Passing null clears the empty view after removing the old one.
        emptyView = newEmptyView;
    }

    protected void addRefreshableView(Context context, T refreshableView) {

        refreshableViewHolder = new FrameLayout(context);
        refreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Zero height with weight 1 makes the holder take all remaining height in its LinearLayout
        // parent.
        addView(refreshableViewHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    private boolean isFirstItemVisible() {

        // only internal views (or nothing) in the list
        if (refreshableView.getCount() <= getNumberInternalViews()) {
            return true;
        }

        if (refreshableView.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = refreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                // Fully visible when the first child's top is at or below the list's top.
                return firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }

        return false;
    }

    private boolean isLastItemVisible() {
        final int refreshableViewCount = refreshableView.getCount();
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();

        // only internal views (or nothing) in the list
        if (refreshableViewCount <= getNumberInternalViews()) {
            // Same rule as the top check: no real rows means ready at the bottom too.
            return true;
        }

        if (lastVisiblePosition == refreshableViewCount - 1) {
            // Child index is adapter position minus first visible position, e.g. last 24 and first
            // 15 give child 9.
            final int lastVisibleChildIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = refreshableView.getChildAt(lastVisibleChildIndex);
            if (lastVisibleChild != null) {
                // Fully visible when the last child's bottom is at or above the list's bottom.
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }

        return false;
    }

    protected int getNumberInternalViews() {
        // Both counts are 0 here; subclasses that add internal header or footer rows override
        // them.
        return getNumberInternalHeaderViews() + getNumberInternalFooterViews();
    }

    protected int getNumberInternalHeaderViews() {
        return 0;
    }

    protected int getNumberInternalFooterViews() {
        return 0;
    }
    
    @Override
    protected abstract LoadLayoutFooter getFooterLoadingView();
    
	@Override
	public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

}
