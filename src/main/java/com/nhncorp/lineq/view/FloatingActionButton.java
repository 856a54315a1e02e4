/*
 * Round ImageButton whose background is a StateListDrawable of two ovals, one for the pressed
 * colour and one for the normal colour. It is measured at a fixed square size from the normal or
 * mini dimension. show and hide move it down by translationY, animated by default, and the visible
 * flag skips repeated calls. attachToListView installs a scroll listener that compares the first
 * visible item and its top with the previous callback to tell the scroll direction.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nhncorp.lineq.R;

/**
 * Round button floating over a list; it slides out of sight while the list scrolls down and comes
 * back when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

	/**
	 * The fab_type value that selects the mini size; any other value gives the normal size.
	 */
	private static final int TYPE_MINI = 1;
	private static final int ANIMATION_DURATION = 200;

	private boolean visible = true;
	private final int size;

	public FloatingActionButton(Context context) {
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyle, 0);
		int colorNormal = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal,
				getResources().getColor(R.color.color_4086ed));
		int colorPressed = a.getColor(R.styleable.FloatingActionButton_fab_colorPressed,
				getResources().getColor(R.color.color_2b61b0));
		boolean mini = a.getInt(R.styleable.FloatingActionButton_fab_type, 0) == TYPE_MINI;
		a.recycle();

		size = getResources().getDimensionPixelSize(mini ? R.dimen.fab_size_mini : R.dimen.fab_size_normal);
		StateListDrawable background = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry; the empty set matches every state, so it must come last.
		background.addState(new int[] { android.R.attr.state_pressed }, createCircle(colorPressed));
		background.addState(new int[] {}, createCircle(colorNormal));
		setBackgroundDrawable(background);
	}

	private ShapeDrawable createCircle(int color) {
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		drawable.getPaint().setColor(color);
		return drawable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever super measured, so the button is always the square dimension whatever
		// the parent's spec.
		setMeasuredDimension(size, size);
	}

	public void show() {
		toggle(true, true);
	}

	public void hide() {
		hide(true);
	}

	public void hide(boolean animate) {
		toggle(false, animate);
	}

	private void toggle(boolean visible, boolean animate) {
		// Repeated show or hide calls return here, so the animation is not restarted on every
		// scroll callback.
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		// The bottom margin is added so the button moves fully below its margin: a 56 px button
		// with a 16 px margin moves down by 72.
		int marginBottom = 0;
		if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			marginBottom = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
		}
		// Before the first layout the height is 0, so the button's own size is used.
		float translationY = visible ? 0 : Math.max(getHeight(), size) + marginBottom;
		if (animate) {
			// The animator starts from the current translation, so reversing midway continues from
			// where the button is.
			animate().setDuration(ANIMATION_DURATION).translationY(translationY);
		} else {
			setTranslationY(translationY);
		}
	}

	/**
	 * Hides the button while the list scrolls down and shows it while it scrolls up.
	 */
	public void attachToListView(ListView listView) {
		// Replaces any scroll listener the list already had.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirstVisibleItem;
			private int lastTop;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View first = view.getChildAt(0);
				// Within the same first item, a smaller top means the content moved up (scrolling
				// down), so the button hides: a top going from -10 to -30 hides it. Across items,
				// a larger first index also means scrolling down. Both last values start at 0.
				int top = first == null ? 0 : first.getTop();
				if (firstVisibleItem == lastFirstVisibleItem) {
					if (top < lastTop) {
						hide();
					} else if (top > lastTop) {
						show();
					}
				} else if (firstVisibleItem > lastFirstVisibleItem) {
					hide();
				} else {
					show();
				}
				lastFirstVisibleItem = firstVisibleItem;
				lastTop = top;
			}
		});
	}
}
