/*
 * Shows a looping, auto-advancing pager backed by a BaseLoopPagerAdapter and mirrors the current
 * page in a RadioGroup indicator. The adapter's pages are treated as repeated copies of
 * getRealCount real pages: internal positions are reduced modulo that count before they reach
 * callers, and when the pager rests outside the middle copy it jumps by one copy without
 * animation. Auto scroll is a single delayed handler message, started on attach, idle, touch
 * release and data change, and stopped on detach and touch down. setPagerIndicatorLayout must be
 * called before setAdapter for the indicator to be built, because setPagerIndicator does nothing
 * while indicatorLayout is null.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ranking.ViewIdGenerator;
import com.nhncorp.lineq.util.Validator;

import java.util.HashMap;
import java.util.Map;

public class LoopViewPager extends ViewPager {

	private static final int MSG_CODE_AUTO_SCROLL = 1;
	private static final int DEFAULT_AUTO_SCROLL_TIME = 4000;
	private static final int DEFAULT_INDICATOR_LAYOUT_RES_ID = R.layout.ranking_banner_indicator;

	private boolean enableAutoScroll;
	private boolean swipe;
	private int scrollTime;
	private float prevOffset;
	private BaseLoopPagerAdapter adapter;
	private DataSetObserver dataSetObserver;

	private RadioGroup indicatorLayout;

	private OnPageChangeListener delegateOnPageChangeListener;

	/**
	 * Each message advances one animated page and does not reschedule itself; the next message is
	 * posted when the scroll settles to idle. super.getCurrentItem is used because the override
	 * returns the real index: with 3 real pages at internal position 4, the override gives 1 and
	 * moving to 2 would jump back across copies.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CODE_AUTO_SCROLL) {
				setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
			}
		}
	};

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnPageChangeListener(onPageChangeListener);
		enableAutoScroll = true;
		swipe = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPagerAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopPagerAutoScroll();
	}

	public void startPagerAutoScroll() {
		if (enableAutoScroll) {
			// Removing any pending message first keeps at most one queued, so repeated starts do
			// not speed up paging.
			stopPagerAutoScroll();
			Message msg = Message.obtain();
			msg.what = MSG_CODE_AUTO_SCROLL;
			// A scroll time of 0 means the 4000 ms default.
			handler.sendMessageDelayed(msg, scrollTime == 0 ? DEFAULT_AUTO_SCROLL_TIME : scrollTime);
		}
	}

	public void stopPagerAutoScroll() {
		handler.removeMessages(MSG_CODE_AUTO_SCROLL);
	}

	public void setEnableAutoScroll(boolean enableAutoScroll) {
		this.enableAutoScroll = enableAutoScroll;
	}

	public void setAutoScrollTime(int scrollTime) {
		this.scrollTime = scrollTime;
	}

	// Keeps the pager inside the middle copy of the looped pages
	private void adjustCurrentPosition() {
		if (adapter != null) {
			int count = adapter.getRealCount();
			int position = super.getCurrentItem();
			// With 3 real pages, internal positions 0 to 2 move forward by 3 and positions 6 to 8
			// move back by 3, so the pager ends up at 3 to 5.
			if (position < count) {
				setCurrentItem(super.getCurrentItem() + count, false);
			} else if (position >= count * 2) {
				setCurrentItem(super.getCurrentItem() - count, false);
			}
		}
	}

	@Override
	public int getCurrentItem() {
		if (adapter == null) {
			return super.getCurrentItem();
		}
		int count = adapter.getRealCount();
		// For example, internal position 5 with 3 real pages reports 2.
		return count > 0 ? super.getCurrentItem() % count : super.getCurrentItem();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A null adapter also fails this check, so the pager cannot be cleared by passing null.
		if (!(adapter instanceof BaseLoopPagerAdapter)) {
			throw new IllegalArgumentException("Instance of Adapter must implement " + BaseLoopPagerAdapter.class.getName());
		}

		// The old adapter's observer is removed so its data changes no longer rebuild this pager's
		// indicator.
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		super.setAdapter(adapter);
		this.adapter = (BaseLoopPagerAdapter) adapter;

		// Each setAdapter call replaces the previously registered observer. A data change rebuilds the indicator,
		// and that can switch auto scroll and swipe on or off.
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				stopPagerAutoScroll();
				setPagerIndicator();
				startPagerAutoScroll();
			}

			@Override
			public void onInvalidated() {
				super.onInvalidated();
				startPagerAutoScroll();
			}
		};
		this.adapter.registerDataSetObserver(dataSetObserver);
		setPagerIndicator();
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// The internal listener registered in init stays on the superclass, so looping, indicator
		// updates and auto scroll keep working; the caller's listener only receives forwarded
		// events.
		delegateOnPageChangeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		// With swipe off the pager never intercepts, so children keep every touch. A touch down
		// stops auto scroll until the touch is released or the pager goes idle again.
		if (!isSwipe()) {
			return result;
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopPagerAutoScroll();
					break;
	
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startPagerAutoScroll();
					break;
				default:
					break;
			}
	
			return super.onInterceptTouchEvent(event);
		}
	}

	private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (adapter != null) {
				if (delegateOnPageChangeListener != null) {
					// Callers see the real page index, not the internal looped position.
					delegateOnPageChangeListener.onPageScrolled(adapter.getRealCount() > 0 ? position % adapter.getRealCount() : position, positionOffset, positionOffsetPixels);
				}
				// Both offsets being 0 means the pager sits exactly on a page, which is the moment
				// the jump to the middle copy goes unnoticed.
				if (prevOffset == 0 && positionOffsetPixels == 0) {
					adjustCurrentPosition();
				}
				prevOffset = positionOffset;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegateOnPageChangeListener != null) {
				delegateOnPageChangeListener.onPageScrollStateChanged(state);
			}
			switch (state) {
				case SCROLL_STATE_IDLE:
					adjustCurrentPosition();
					startPagerAutoScroll();
					break;
	
				case SCROLL_STATE_DRAGGING:
				case SCROLL_STATE_SETTLING:
					break;
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (adapter != null) {
				final int count = adapter.getRealCount();
				if (delegateOnPageChangeListener != null) {
					delegateOnPageChangeListener.onPageSelected(position % count);
				}

				if (!Validator.isEmpty(indicatorIdMap)) {
					// The radio button for the real page is checked through the id recorded when
					// the indicator was built.
					indicatorLayout.check(indicatorIdMap.get(position % count));
				}
			}
		}
	};



	/**
	 * Maps each real page index to the generated id of its indicator button; a new map replaces it
	 * on every rebuild.
	 */
	public Map<Integer, Integer> indicatorIdMap;
	
	private void setPagerIndicator() {
		if (indicatorLayout != null && adapter != null) {
			indicatorLayout.removeAllViews();
			indicatorIdMap = new HashMap<Integer, Integer>();
			
			final int count = adapter.getRealCount();
			// With one page or none, looping has nothing to show, so auto scroll and swipe are
			// turned off and the indicator is hidden while still taking its space.
			if (count <= 1) {
				setEnableAutoScroll(false);
				setSwipe(false);
				indicatorLayout.setVisibility(View.INVISIBLE);
			} else {
				setEnableAutoScroll(true);
				setSwipe(true);
				indicatorLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < count; i++) {
					// Inflating with the group as parent but not attached gives the indicator
					// layout params suited to the RadioGroup, which addView then reuses.
					View indicator = LayoutInflater.from(getContext()).inflate(getIndicatorView(), indicatorLayout, false);
					int id = ViewIdGenerator.generateViewId();
					indicator.setId(id);
					indicator.setClickable(false);
					indicatorLayout.addView(indicator, i, indicator.getLayoutParams());
					indicatorIdMap.put(i, id);
				}
				// The first page is checked after each rebuild, whatever page the pager currently
				// shows.
				indicatorLayout.check(indicatorIdMap.get(0));
			}
		}
	}

	/**
     * Indicator layout 을 설정 함.
     * @param indicatorLayout
     */
    public void setPagerIndicatorLayout(RadioGroup indicatorLayout) {
    	this.indicatorLayout = indicatorLayout;
    }
    
    private int indicatorView;
    
    /**
     * indicatorLayout 생성시 indicator view 자원 아이디
     */
	public int getIndicatorView() {
		// Any value of 0 or less falls back to the default indicator layout.
		return indicatorView <= 0 ? DEFAULT_INDICATOR_LAYOUT_RES_ID : indicatorView;
	}
	
	/**
	 * indicatorLayout 생성시 indicator view 자원 아이디 설정
	 */
	public void setIndicatorView(int indicatorView) {
		this.indicatorView = indicatorView;
	}
	
	public boolean isSwipe() {
		return swipe;
	}

	public void setSwipe(boolean swipe) {
		this.swipe = swipe;
	}
    
}
