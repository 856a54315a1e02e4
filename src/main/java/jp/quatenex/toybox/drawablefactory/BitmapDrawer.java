/*
 * Renders the bitmap held by a BitmapHolderDrawable onto a canvas, optionally under a view
 * Animation's transform and alpha, and steps native animated bitmaps frame by frame. draw locks
 * the holder's bitmap and picks one of three paths: plain bitmap or native bitmap drawing, a
 * shader-filled rect, or the alternative bitmap or drawable; it then unlocks. Frame progress lives
 * in mAniInfo, which the start, pause, resume and stop methods edit and bitmapAnimationDraw
 * advances from timestamps. Redraws come from one reused InvalidationRunnable that draw
 * unschedules first and may schedule again at its end. Setting mRequestCalcDestRect or
 * mRequestBuildSharder makes the next draw rebuild the destination rect or the shader.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import jp.quatenex.toybox.decoder.NBitmap;
import jp.quatenex.toybox.decoder.NBitmapAnimation;

public class BitmapDrawer {
	/** Requires recalculation of boundary. */
	boolean mRequestCalcDestRect;
	/** Requires building of sharder. */
	boolean mRequestBuildSharder;
	/** View animation applied while drawing. */
	Animation mAnimation;
	/** InvalidationRunnable for animation. */
	private InvalidationRunnable mInvalidationRunnableForAnimation;
	/** Transformation for animation. */
	private Transformation mTransForAnimation;
	/** Bounds for actual drawing. */
	private final Rect mDstRect = new Rect();
	/** Animation drawing information. */
	BitmapHolderDrawable.AnimationDrawingInfo mAniInfo = new BitmapHolderDrawable.AnimationDrawingInfo();
	/** True while a frame animation is paused and may be resumed. */
	private boolean mAniPaused;
	
	/**
	 * Number of extra redraws after a frame animation ends. InvalidationRunnable lowers it once
	 * per run, and draw keeps scheduling while it is above zero.
	 */
	static int END_INVALIDATE_COUNT = 10;
	final BitmapHolderDrawable mDrawable;
	
	public BitmapDrawer(BitmapHolderDrawable drawable){
		mDrawable = drawable;
	}
	
	public void draw(Canvas canvas){
		// Drops any pending redraw, so this draw decides anew whether and when to schedule one.
		if(mInvalidationRunnableForAnimation != null){
			mDrawable.unscheduleSelf(mInvalidationRunnableForAnimation);
		}
		
		final BitmapHolderDrawable.BitmapState state = mDrawable.mBitmapState;
		// getBitmapWithLock locks the holder even when it returns null, so the unlock at the end
		// must run on every path, including when nothing is drawn.
		final BitmapWrapper b = state.mBitmapHolder.getBitmapWithLock();
		if(b != null || (state.mAlterBitmap != null  || state.mAlterDrawable!= null)){
			final Paint paint = state.mPaint;
			final int oldAlpha = paint.getAlpha();
			final long currTime = AnimationUtils.currentAnimationTimeMillis();
			
			
			boolean isAni = false;
			boolean hasAniFrame = false;
			long waitTime = 0;
			if(mAnimation != null){
				long startTime = mAnimation.getStartTime();
				final long duration = mAnimation.getDuration();
				// An animation waiting for its first frame is anchored at the current time, so
				// pastTime starts at 0.
				if(startTime == Animation.START_ON_FIRST_FRAME){
					mAnimation.setStartTime(currTime);
					startTime = currTime;
				}
				final long pastTime = currTime - startTime;
				// Once pastTime reaches the duration the view animation is skipped entirely: no
				// transform, no alpha change and no restore below.
				if(pastTime < duration){
					isAni = true;
					
					if(!mAnimation.isInitialized()){
						// The bitmap size serves as both object and parent size, so relative
						// pivots and translations resolve against the bitmap.
						mAnimation.initialize(state.mBitmapWidth, state.mBitmapHeight, state.mBitmapWidth, state.mBitmapHeight);
					}
					
					//update
					if(mTransForAnimation == null){
						mTransForAnimation = new Transformation();
					}
					
					hasAniFrame =
						mAnimation.getTransformation(currTime, mTransForAnimation);
					
					final Matrix m = mTransForAnimation.getMatrix();
					final float alpha = mTransForAnimation.getAlpha();
					
					canvas.save();
					canvas.concat(m);
					// Maps animation alpha 0..1 onto paint alpha, e.g. 0.5 gives 127; oldAlpha is
					// put back after drawing.
					paint.setAlpha((int)(255.0f * alpha));
				}
			}
			
			//build sharder if necessary.
			if(mRequestBuildSharder && b != null && b.getType() == BitmapWrapper.Type.ANDROID){
				final Shader.TileMode tileModeX = state.mTileModeX;
				final Shader.TileMode tileModeY = state.mTileModeY;
				if(tileModeX != null || tileModeY != null){
					state.mPaint.setShader(new BitmapShader(
							BitmapWrapper.convertToAndroidBitmap(b),
							(tileModeX == null) ? Shader.TileMode.CLAMP : tileModeX,
							(tileModeY == null) ? Shader.TileMode.CLAMP : tileModeY));
				} else {
					// With neither tile mode set, clearing the shader sends drawing down the
					// plain-bitmap branch.
					state.mPaint.setShader(null);
				}
				mRequestBuildSharder = false;
			}
			
			final Shader shader = paint.getShader();
			if(shader == null){
				//Draw as bitmap
				//update dst
				if(mRequestCalcDestRect){
					// FILL stretches the bitmap over the whole drawable bounds. The result stays
					// cached in mDstRect until the flag is set again.
					Gravity.apply(Gravity.FILL,
							state.mBitmapWidth,
							state.mBitmapHeight,
							mDrawable.getBounds(), mDstRect);
					mRequestCalcDestRect = false;
				}
				if(b != null){
					final BitmapWrapper.Type type = b.getType();
					if(type == BitmapWrapper.Type.ANDROID){
						canvas.drawBitmap(
							BitmapWrapper.convertToAndroidBitmap(b),
							null,  //all of src
							mDstRect,
							paint);
						mAniInfo.reset();
					} else if(type == BitmapWrapper.Type.NATIVE){
						final NBitmap nb = BitmapWrapper.convertToNBitmap(b);
						if(nb instanceof NBitmapAnimation){
							// Returns milliseconds until the next frame, or 0, and draw uses it
							// below to schedule the redraw.
							waitTime = bitmapAnimationDraw(currTime, (NBitmapAnimation)nb, state, canvas, paint);
						} else {
							nb.draw(canvas, null, mDstRect, paint);
							mAniInfo.reset();
						}
					}
				} else {
					//No bitmap yet: draw the alternative bitmap or drawable instead.
					if(state.mAlterBitmap != null && ! state.mAlterBitmap.isRecycled()){
						canvas.drawBitmap(mDrawable.mBitmapState.mAlterBitmap, null, mDstRect, paint);
					}
					else if (state.mAlterDrawable != null){
						state.mAlterDrawable.draw(canvas);
					}
					
				}
			} else {
				//draw with sharder
				//update dst
				if(mRequestCalcDestRect){
					// With a shader the rect is the raw bounds, and tiling comes from the shader
					// instead of from scaling.
					mDrawable.copyBounds(mDstRect);
					mRequestCalcDestRect = false;
				}
				if(b != null){
					canvas.drawRect(mDstRect, paint);
				} else {
					if(state.mAlterBitmap != null && ! state.mAlterBitmap.isRecycled()){
						canvas.drawBitmap(mDrawable.mBitmapState.mAlterBitmap, null, mDstRect, paint);
					}
					else if (state.mAlterDrawable != null){
						state.mAlterDrawable.draw(canvas);
					}
				}
			}

			//After drawing, 
			if(isAni){
				// Pairs with the save made only when isAni was set.
				canvas.restore();
				paint.setAlpha(oldAlpha);
				if(hasAniFrame){
					if(mInvalidationRunnableForAnimation == null){
						mInvalidationRunnableForAnimation = new InvalidationRunnable();
					}
					// While the view animation has frames left, redraw after 34 ms, roughly 29
					// frames per second.
					mDrawable.scheduleSelf(mInvalidationRunnableForAnimation, currTime + 34);
				}
			} else if(waitTime > 0 || mAniInfo.endInvalidateCount > 0){
				if(mInvalidationRunnableForAnimation == null){
					mInvalidationRunnableForAnimation = new InvalidationRunnable();
				}
				mDrawable.scheduleSelf(mInvalidationRunnableForAnimation, currTime + waitTime);
			}
		}
		state.mBitmapHolder.unlock();
	}
	
	public void bitmapAnimationStart(int repeatCount){
		
		// A start call while already running is ignored and keeps the running repeatCount.
		if(!mAniInfo.isRunning){
			mAniPaused = false;
			mAniInfo.isRunning = true;
			mAniInfo.frameIndex = 0;
			mAniInfo.lastDelay = 0;
			mAniInfo.lastDrawTime = 0;
			mAniInfo.currRepeatCount = 0;
			// May be ANIMATION_REPEAT_META or ANIMATION_REPEAT_FOREVER, both resolved in
			// bitmapAnimationDraw.
			mAniInfo.repeatCount = repeatCount;

			mDrawable.invalidateSelf();
		}
		
	}
	
	public void bitmapAnimationSetInfo(BitmapHolderDrawable.AnimationDrawingInfo info){
		if(info == null){
			throw new NullPointerException("AnimationInfo must not be null.");
		}
		// From here on, the drawer and the caller read and write the same info object.
		mAniInfo = info;
	}
	
	public BitmapHolderDrawable.AnimationDrawingInfo bitmapAnimationGetAnimationDrawingInfo(){
		return mAniInfo;
	}
	
	
	public void bitmapAnimationResume(){
		// Only a run paused by bitmapAnimationPause is restored. After a stop or a natural end,
		// mAniPaused is false and nothing restarts.
		if(mAniPaused){
			mAniPaused = false;
			mAniInfo.isRunning = true;
		}
		if(mAniInfo.isRunning){
			mDrawable.invalidateSelf();
		}
		
	}

	public void bitmapAnimationPause(){
		// Pausing keeps frameIndex, lastDelay and lastDrawTime, so a resumed run continues from
		// the same frame.
		if(mAniInfo.isRunning){
			mAniInfo.isRunning = false;
			mAniPaused = true;
		}
	}
	
	public void bitmapAnimationStop(){
		// Cleared unconditionally so a stopped animation cannot be resumed.
		mAniPaused = false;
		if(mAniInfo.isRunning){
			mAniInfo.isRunning = false;
			mAniInfo.frameIndex = 0;
			mAniInfo.lastDelay = 0;
			mAniInfo.lastDrawTime = 0;
			mAniInfo.currRepeatCount = 0;
			mAniInfo.repeatCount = 0;

			mDrawable.invalidateSelf();
		}
	}
	
	public boolean bitmapAnimationIsRunning() {
		return mAniInfo.isRunning;
	}
	

	final class InvalidationRunnable implements Runnable {
		@Override
		public void run() {
			// Clamped at 0 so runs scheduled for ordinary frames never drive the count negative.
			mAniInfo.endInvalidateCount--;
			if(mAniInfo.endInvalidateCount < 0){
				mAniInfo.endInvalidateCount = 0;
			}
			mDrawable.invalidateSelf();
		}
	}	
	
	/**
	 * Draws the current frame of an animated bitmap and advances the frame when its delay has passed.
	 * @param currentTimeMs current animation time.
	 * @param bitmapAnimation animated bitmap to draw.
	 * @param state state of the drawable.
	 * @param canvas canvas to draw on.
	 * @param paint paint to draw with.
	 * @return delay until the next frame, or 0 if no further frame awaits.
	 */
	private long bitmapAnimationDraw(long currentTimeMs, NBitmapAnimation bitmapAnimation, BitmapHolderDrawable.BitmapState state, Canvas canvas, Paint paint){
		// Returning 0 means draw schedules no frame redraw for this bitmap.
		if(bitmapAnimation == null || bitmapAnimation.isRecycled()){
			return 0;
		}

		long waitTime = 0;
		boolean isFastDrawing = false;

		final long drawInterval = currentTimeMs - mAniInfo.lastDrawTime;
		
		// A lastDelay of 0 means no frame is being timed (fresh start, stop, end, or a frame
		// reporting 0), so the current frame is drawn and timing begins.
		if(mAniInfo.lastDelay != 0){
			//Animation drawing state
			if(mAniInfo.lastDelay <= drawInterval && mAniInfo.isRunning){

				//Next image.
				int newIndex = (mAniInfo.frameIndex + 1) % bitmapAnimation.getImageCount();
				mAniInfo.frameIndex = newIndex;
				waitTime = bitmapAnimation.drawWithIndex(
						newIndex, canvas, null, mDstRect, paint);
				//Adjust wait time to consider interval
				if(waitTime > 0){
					// Subtracts lateness to keep the cadence: lastDelay 100 reached at interval
					// 130 with a next frame delay of 100 gives 70. The result never drops below 1,
					// so a late frame still schedules.
					waitTime -= (drawInterval - mAniInfo.lastDelay);
					if(waitTime <= 0) waitTime = 1;
				}

				//New loop reached.
				if(mAniInfo.frameIndex == 0){
					mAniInfo.currRepeatCount++;
					int repeatCount = mAniInfo.repeatCount;
					//repeatCount of meta, get value from BitmapAnimation.
					if(repeatCount == BitmapHolderDrawable.ANIMATION_REPEAT_META){
						repeatCount = bitmapAnimation.getRepeatCount();
					}
					// currRepeatCount counts completed loops. With repeatCount 2 the animation
					// ends when the third loop wraps; with 0 it ends after the first.
					if(repeatCount != BitmapHolderDrawable.ANIMATION_REPEAT_FOREVER
							&& mAniInfo.currRepeatCount > repeatCount){
						//Animation end.
						waitTime = 0;
						mAniInfo.isRunning = false;
						mAniInfo.lastDrawTime = 0;
						mAniInfo.lastDelay = 0;
						// Arms the extra redraws that draw schedules after the end.
						mAniInfo.endInvalidateCount = END_INVALIDATE_COUNT;
						if(mDrawable.mBitmapAnimationListener != null){
							mDrawable.mBitmapAnimationListener.onEnd(mDrawable);
						}
					} else if(mDrawable.mBitmapAnimationListener != null){
						mDrawable.mBitmapAnimationListener.onRepeat(mDrawable);
					}
				}
			} else {
				//State : Fast drawing.
				//Reduce drawInterval to next wait time.
				isFastDrawing = true;
				waitTime = bitmapAnimation.drawWithIndex(
						mAniInfo.frameIndex,
						canvas, null, mDstRect, paint);
				if(waitTime > 0){
					waitTime -= drawInterval;
				}
			}
		} else {
			//State : On Animation start
			waitTime = bitmapAnimation.drawWithIndex(mAniInfo.frameIndex, canvas, null, mDstRect, paint);
			if(waitTime != 0 && mAniInfo.isRunning){
				if(mDrawable.mBitmapAnimationListener != null){
					mDrawable.mBitmapAnimationListener.onStart(mDrawable);
				}
			}
		}

		//Update current time if animation is not finished.
		if(mAniInfo.isRunning && ! isFastDrawing){
			mAniInfo.lastDrawTime = currentTimeMs;
			mAniInfo.lastDelay = waitTime;
		}

		//Return if next frame awaits
		if(mAniInfo.isRunning && waitTime > 0){
			return waitTime;
		} else {
			return 0;
		}
	}
}
