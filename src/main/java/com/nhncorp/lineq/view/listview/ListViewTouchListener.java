/*
 * Watches touches on a ListView to slide an order tab bar out when the finger moves up the list
 * and back in when it moves down, keeping a blank header and an optional margin view in step with
 * the bar. The listener from getOnTouchListener forwards each event except one whose time equals
 * blockEventTime, using a VelocityTracker created on the first MOVE or UP and recycled on UP.
 * orderAnimation runs a TranslateAnimation on the order view and, when a margin view is set, steps
 * its top margin with SmoothMarginRunnable. setOrderTabView and setListView must be called before
 * touches or animations, since orderView and pullToRefreshView are used without null checks.
 */
package com.nhncorp.lineq.view.listview;

import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.R;
import com.galredor.android.base.util.ScreenUtil;

public class ListViewTouchListener {

	public static final int ANIMATION_DURATION = 300;

	/**
	 * Reused as the hit rectangle for each child during ACTION_DOWN instead of allocating one per
	 * child.
	 */
	private final Rect rect = new Rect();

	private final ListView listView;

	/**
	 * Any value below 2 counts as not yet measured and is read again from the list on the next
	 * touch.
	 */
	private int viewWidth = 1;
	/**
	 * Platform touch slop in pixels, used in ACTION_MOVE as the Y velocity threshold for hiding or
	 * showing the bar.
	 */
	private final int slop;

	/**
	 * Raw Y of the last mostly vertical move; 0 means none since DOWN or UP, so the next vertical
	 * move measures from downY.
	 */
	private float positionY = 0;

	private boolean isEditMode = false;
	private boolean isAttachMode = false;
	/**
	 * Gate for resetItems; while false the opened-item map is kept.
	 */
	private boolean isItemClear = true;

	private View orderView;
	private View animationView;
	private View marginView;
	private PullToRefreshView pullToRefreshView;
	private VelocityTracker velocityTracker;
	private float downY;
	/**
	 * Adapter position of the enabled item under the finger at DOWN, or INVALID_POSITION when none
	 * was hit.
	 */
	private int downPosition = -1;
	public boolean isOrderBarVisible = true;
	/**
	 * Positions marked true are looked up in ACTION_MOVE against downPosition; setExceptItem
	 * replaces the whole array.
	 */
	private SparseBooleanArray exceptItem = new SparseBooleanArray();

	/**
	 * Position-to-opened map read by isOpened and hasOpenedItem and cleared by resetItems.
	 */
	private final SparseBooleanArray opendItem = new SparseBooleanArray();

	private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (viewWidth < 2) {
				viewWidth = listView.getWidth();
			}
			// An event carrying exactly the blocked time is neither forwarded nor consumed.
			if (blockEventTime == event.getEventTime()) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int childCount = listView.getChildCount();
				int[] listViewCoords = new int[2];
				listView.getLocationOnScreen(listViewCoords);
				// Raw screen coordinates minus the list's screen origin give list-relative
				// coordinates, matching the child hit rectangles.
				int x = (int) event.getRawX() - listViewCoords[0];
				int y = (int) event.getRawY() - listViewCoords[1];
				View child;
				downY = event.getRawY();
				positionY = 0;
				if (velocityTracker != null) {
					velocityTracker.clear();
				}
				downPosition = AbsListView.INVALID_POSITION;
				for (int i = 0; i < childCount; i++) {
					try {
						child = listView.getChildAt(i);
						child.getHitRect(rect);
						// The i-th child maps to adapter position firstVisible + i, so a hit on a
						// disabled item keeps looking and can leave downPosition invalid.
						if (rect.contains(x, y) && listView.getAdapter().isEnabled(listView.getFirstVisiblePosition() + i)) {
							downPosition = listView.getPositionForView(child);
						} else {
							continue;
						}
						break;
					} catch (Exception ex) {
						break;
					}
				}
				// A hit on an enabled item is forwarded and consumed; otherwise control falls to
				// the common forward at the end, which returns false.
				if (downPosition >= 0) {
					v.onTouchEvent(event);
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// UP with no earlier MOVE finds no tracker, so one is made holding only this
				// event.
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				// With the bar hidden and the list at its first item, a positive Y velocity
				// (finger moving down) slides the bar back in.
				if (!isOrderBarVisible && listView.getFirstVisiblePosition() == 0) {
					if (velocityTracker.getYVelocity() > 0) {
						orderAnimation(-orderView.getHeight(), 0, true, ANIMATION_DURATION);
					}
				}
				// Recycled on every UP so the next gesture starts with a fresh tracker.
				velocityTracker.recycle();
				velocityTracker = null;
				if (downPosition >= 0) {
					positionY = 0;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {

				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				velocityTracker.addMovement(event);
				// Units of 1000 give velocities in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = Math.abs(velocityTracker.getXVelocity());
				float velocityY = Math.abs(velocityTracker.getYVelocity());
				// Only mostly vertical motion drives the bar: vx 200, vy 900 counts, while vx 900,
				// vy 200 does not.
				if (velocityX < velocityY) {
					if(positionY == 0)
						positionY = downY;
					// The bar only changes while pullToRefreshView reports isScrollVisible.
					if (pullToRefreshView.isScrollVisible) {
						// Hide when the bar is visible, Y velocity is below slop (upward motion is
						// negative) and the finger is above the last Y, e.g. positionY 500 and
						// rawY 480 give 20 > 0.
						if (isOrderBarVisible && velocityTracker.getYVelocity() < slop && positionY - event.getRawY() > 0) {
							orderAnimation(0, -orderView.getHeight(), false, ANIMATION_DURATION);
							pullToRefreshView.scrollTo(0, 0);
						} else if (!isOrderBarVisible && velocityTracker.getYVelocity() > slop && positionY - event.getRawY() < 0) {
							orderAnimation(-orderView.getHeight(), 0, true, ANIMATION_DURATION);
						}
					}
					positionY = event.getRawY();
				}
				
				if (downPosition >= 0) {
					if (exceptItem.get(downPosition, false)) {
						break;
					}
				}
			}
			}
			v.onTouchEvent(event);
			return false;
		}

	};
	/**
	 * Event time of one event to ignore; compared for exact equality with getEventTime.
	 */
	long blockEventTime;

	public ListViewTouchListener(final ListView listView) {

		this.listView = listView;
		final ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		slop = vc.getScaledTouchSlop();
	}

	/**
	 * Sets the isItemClear parameter.
	 * 
	 * @param isItemClear
	 *            if isItemClear
	 */
	public void setItemClear(boolean isItemClear) {
		this.isItemClear = isItemClear;
	}

	/**
	 * Resets the opendItem map
	 */
	public void resetItems() {
		// Clears only while isItemClear is true and the list has an adapter.
		if (isItemClear && listView.getAdapter() != null) {
			opendItem.clear();
		}
	}

	/**
	 * @return OnTouchListener to be set on listView
	 */
	public View.OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}

	/**
	 * @param position
	 *            to query for
	 * @return true if position is opened
	 */
	public boolean isOpened(final int position) {
		return opendItem.get(position, false);
	}

	/**
	 * @return true if any item is opened.
	 */
	public boolean hasOpenedItem() {
		return opendItem != null && opendItem.size() > 0;
	}

	/**
	 * Sets the block event time
	 * 
	 * @param time
	 *            time to block
	 */
	public void setBlockEventTime(long time) {
		this.blockEventTime = time;
	}

	/**
	 * Resets the tracked vertical touch position.
	 */
	public void touchActionUp() {
		positionY = 0;
	}

	/**
	 * Scrolls to the top and shows the order tab immediately.
	 */
	public void showOrderTab() {
		listView.setSelection(0);
		// A zero duration makes the slide-in finish at once.
		openOrderTab(0);
	}

	/**
	 * Shows the header view and scrolls to the top without animation.
	 */
	public void goTopWithoutAnimation() {
		showHeaderView();
		listView.setSelection(0);
	}

	/**
	 * Hides the blank header and shows the order tab view.
	 */
	public void showHeaderView() {
		isOrderBarVisible = true;
		// blank_header_view is looked up in the list's hierarchy on every call, so it must exist
		// there.
		listView.findViewById(R.id.blank_header_view).setVisibility(View.GONE);
		orderView.setVisibility(View.VISIBLE);
	}
	
	public void setBlankHeaderBackground(int color){
		View blankHeaderView = listView.findViewById(R.id.blank_header_view);
		blankHeaderView.setBackgroundColor(color);
	}
	/**
	 * Slides the order tab in if it is currently hidden.
	 */
	public void openOrderTab(int duration) {
		if (!isOrderBarVisible) {
			orderAnimation(-orderView.getHeight(), 0, true, duration);
		}
	}

	private void setMargin(float value) {
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) marginView.getLayoutParams();
		// The value goes through ScreenUtil.dp2px before becoming the top margin; marginView must
		// carry RelativeLayout params or the cast throws.
		layoutParams.topMargin = ScreenUtil.dp2px(value);
		marginView.setLayoutParams(layoutParams);
	}

	/**
	 * Steps marginView's top margin between 0 and maxHeight, one interval per post: up from 0 when
	 * visible (0, 3.733, 7.466 and so on, about ten steps), down from maxHeight when hiding,
	 * stopping once the next value leaves the range.
	 */
	final class SmoothMarginRunnable implements Runnable {
		/**
		 * Used as the delay in milliseconds between posted steps.
		 */
		private static final int ANIMATION_FPS = 16;

		private float maxHeight = 37.33f;
		// margin change per animation step
		private float interval = 3.733f;
		private float height = 0;
		private final Handler handler;
		private boolean visible;

		public SmoothMarginRunnable(Handler handler, boolean visible) {
			this.handler = handler;
			this.visible = visible;
			if (!visible)
				height = maxHeight;
		}

		@Override
		public void run() {
			if (visible) {
				setMargin(height);
				height += interval;
				if (height <= maxHeight) {
					handler.postDelayed(this, ANIMATION_FPS);
				}
			} else {
				// Rounding to three decimals before each step limits float drift on the way down,
				// e.g. 37.33 then 33.597 then 29.864.
				setMargin((Math.round(height * 1000)) / 1000f);
				height = (Math.round(height * 1000)) / 1000f - interval;
				if (height >= 0) {
					handler.postDelayed(this, ANIMATION_FPS);
				}
			}

		}

		/**
		 * Removes any pending step from the handler, ending the sequence early.
		 */
		public void stop() {
			handler.removeCallbacks(this);
		}
	}

	/**
	 * Does nothing in edit or attach mode; delay is the animation duration in milliseconds, and
	 * when animationView is set its height overrides the hidden end of from or to.
	 */
	public void orderAnimation(float from, float to, final boolean visible, int delay) {
		if (isEditMode || isAttachMode) {
			return;
		}
		// Set before the animation starts so later MOVE events see the new state and do not start
		// the same slide again.
		this.isOrderBarVisible = visible;
		if (animationView != null) {
			if (visible) {
				from = -animationView.getHeight();
			} else {
				to = -animationView.getHeight();
			}
		}
		final View blankHeaderView = listView.findViewById(R.id.blank_header_view);
		final TranslateAnimation anim = new TranslateAnimation(0, 0, from, to);
		if (animationView != null) {
			anim.setFillEnabled(true);
		}
		if (visible) {
			// animationView is shown before the slide-in starts so it is visible while moving.
			if (animationView != null)
				animationView.setVisibility(View.VISIBLE);
		}
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				// On hide, orderView goes GONE at the start only when there is no animationView,
				// and the blank header appears unless pullToRefreshView is loading.
				if (!visible) {
					if (animationView == null)
						orderView.setVisibility(View.GONE);
					if (!pullToRefreshView.isLoading())
						blankHeaderView.setVisibility(View.VISIBLE);
				}
				if (marginView != null) {
					// The margin steps start with the slide on a new Handler bound to the thread
					// running this callback.
					Handler handler = new Handler();
					SmoothMarginRunnable smoothMarginRunnable = new SmoothMarginRunnable(handler, visible);
					handler.post(smoothMarginRunnable);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// On show, the blank header is hidden and orderView made visible only after the
				// slide ends.
				if (visible) {
					blankHeaderView.setVisibility(View.GONE);
					if (animationView == null) {
						orderView.setVisibility(View.VISIBLE);
					}
				}
				if (!visible) {
					if (animationView != null)
						animationView.setVisibility(View.GONE);
				}

			}
		});
		anim.setDuration(delay);
		// The slide always runs on orderView, even when animationView is set.
		orderView.startAnimation(anim);
	}

	public void setOrderTabView(View orderTab) {
		this.orderView = orderTab;
	}

	public void setAnimationTabView(View orderTab) {
		this.animationView = orderTab;
	}

	public void setMarginView(View marginView) {
		this.marginView = marginView;
	}

	public boolean isOrderBarVisible() {
		return isOrderBarVisible;
	}

	public void setOrderBarVisible(boolean isOrderBarVisible) {
		this.isOrderBarVisible = isOrderBarVisible;
		// Hides the blank header whatever value is passed, without any animation.
		listView.findViewById(R.id.blank_header_view).setVisibility(View.GONE);
	}

	public void setListView(PullToRefreshView listView) {
		this.pullToRefreshView = listView;
	}

	public ListView getInternalListView() {
		return listView;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		// Entering edit mode forces the bar visible with no animation; leaving it changes nothing,
		// and orderAnimation refuses to run while edit mode is on.
		if (isEditMode) {
			orderView.setVisibility(View.VISIBLE);
			isOrderBarVisible = isEditMode;
		}
	}

	public void setAttachMode(boolean isAttachMode) {
		this.isAttachMode = isAttachMode;
	}

	public void setExceptItem(SparseBooleanArray exceptItem) {
		this.exceptItem = exceptItem;
	}
}
