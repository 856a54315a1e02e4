/*
 * Base list adapter that slides each row up into place the first time it is shown while the list
 * moves downward. getView only delegates to the subclass's getAnimatedView, and setAnimation is
 * the protected step that subclasses can apply to the row views they build. A sparse map of
 * animated positions and the last animated position together stop a row from animating twice or
 * during upward scrolling, until initAnimationPosition clears both. An optional footer view is
 * hidden when any row animation starts and shown again when the last item's animation ends. An
 * optional SpeedScrollListener can veto animation.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.galredor.android.base.util.UIUtils;

public abstract class AnimationBaseAdapter extends BaseAdapter {

	protected Context context;

	/**
	 * Positions whose animation has already been started; a true entry makes setAnimation skip
	 * that position.
	 */
	protected SparseBooleanArray positionsMapper;
	private View footerView;

	protected long animDuration;

	/**
	 * Highest position animated so far; setAnimation ignores smaller positions, which is how
	 * upward scrolling is told apart.
	 */
	protected int previousPostition;
	protected int width;
	protected int height;
	protected static final float FROM_ROTATION_X = 0.0f;
	protected static final long ANIM_DEFAULT_SPEED = 400L;

	protected double speed;
	protected Interpolator interpolator;
	protected SpeedScrollListener scrollListener;

	protected AnimationBaseAdapter(Context context) {
		this(context, null);
	}

	/**
	 * Screen size is read once here, so a null context leaves width and height at 0.
	 */
	protected AnimationBaseAdapter(Context context, View footerView) {
		this.context = context;
		this.footerView = footerView;

		// Starting at -1 means position 0 is not below it, so the first row can animate.
		previousPostition = -1;
		positionsMapper = new SparseBooleanArray();
		width = getScreenWidth();
		height = getScreenHeight();
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	public void setSpeedScrollListener(SpeedScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		getCount();
	}

	@SuppressWarnings("deprecation")
	private int getScreenHeight() {

		if (context == null) {
			return 0;
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Newer platforms fill a Point through getSize; older ones fall back to the deprecated
		// getHeight.
		if (UIUtils.hasHoneycombMR2()) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			return size.y;
		}

		return wm.getDefaultDisplay().getHeight();
	}

	@SuppressWarnings("deprecation")
	private int getScreenWidth() {

		if (context == null) {
			return 0;
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		if (UIUtils.hasHoneycombMR2()) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			return size.x;
		}

		return wm.getDefaultDisplay().getWidth();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return getAnimatedView(position, convertView, parent);
	}

	/**
	 * Resets both animation records, so every row animates again as it is next reached going down.
	 */
	public void initAnimationPosition() {
		previousPostition = -1;
		positionsMapper.clear();
	}

	/**
	 * A row animates only when the view exists, its position has not animated yet, it is not below
	 * the last animated position, and no scroll listener vetoes it.
	 */
	protected void setAnimation(final int position, final View view,
			ViewGroup parent) {

		// 뷰가 없거나 이미 재생된 경우 return
		if (view == null || positionsMapper.get(position)) {
			return;
		}

		// scroll up 시에 애니메이션 구현안함 imp
		if (position < previousPostition) {
			return;
		}

		// Records are updated only on this path, so a vetoed row stays unrecorded and can still
		// animate on a later pass.
		if (scrollListener == null || !scrollListener.doNotAnimation()) {
			previousPostition = position;
			positionsMapper.put(position, true);
			// Slides from 30% of the view's own height below its place up to 0, over 400 ms with
			// deceleration.
			Animation anim = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.3f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			anim.setDuration(ANIM_DEFAULT_SPEED);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					// Hides the footer while rows slide in so it does not show ahead of them.
					if (footerView != null) {
						footerView.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Only the last item's animation brings the footer back; with 10 items that is
					// position 9.
					if (footerView != null && isLastItemPosition(position)) {
						footerView.setVisibility(View.VISIBLE);
					}
				}
			});
			view.startAnimation(anim);
		} else {
			// When the listener vetoes, any animation still on a reused view is cleared so it
			// shows at rest.
			view.clearAnimation();
		}
	}

	private boolean isLastItemPosition(int position) {
		return position == getCount() - 1;
	}

	protected abstract View getAnimatedView(int position, View convertView,
			ViewGroup parent);
}
