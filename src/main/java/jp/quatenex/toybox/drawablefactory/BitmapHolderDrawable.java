package jp.quatenex.toybox.drawablefactory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

import jp.quatenex.toybox.decoder.NBitmap;
import jp.quatenex.toybox.decoder.NBitmapAnimation;

/**
 * Dynamic and can be changed {@link Bitmap} of {@link Drawable}.<br>
 * <br>
 * <b>IMPORTANT:</b><br> 
 * Your can do directly grab {@link BitmapWrapper}, so that have to call {@link BitmapHolder#unlock()} after you finish to use {@link BitmapHolder}.<br>
 * This will might a little get complicate,
 * then please, use {@link BitmapStatusListener} that you can have executed simply when {@link BitmapHolder} change.<br>
 */
public class BitmapHolderDrawable extends Drawable implements BitmapStatusListener {

    //-------------------------------------------------------------
    private static final int DEFAULT_PAINT_FLAGS =
        Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;
    
    final BitmapDrawer mDrawer = new BitmapDrawer(this);
    
    final BitmapState mBitmapState;

    /**
     * Animated GIF's loop count
     */
    public static int ANIMATION_REPEAT_FOREVER = -1;
    /**
     * Marker repeat count meaning the count is read from the image metadata; aniGetTotalRepeat()
     * resolves it.
     */
    public static int ANIMATION_REPEAT_META = -3;
    
    String mKey;
    BitmapStatusListener mStatusListener;
    BitmapAnimationListener mBitmapAnimationListener;
    
    Object mTag;
    WeakReference<View> mCallback;
    /**
     * BitmapHolderDrawable constructor. Calls BitmapHolder.grab() on the given holder.
     * @param holder
     * @param res
     */
    public BitmapHolderDrawable(BitmapHolder holder, Resources res) {
        this(new BitmapState(holder), res);
    }
    
    /**
     * Each drawable takes its own grab on the holder, including drawables made from a shared state
     * by newDrawable(); release() gives that grab back.
     */
    protected BitmapHolderDrawable(BitmapState state, Resources res) {
        mBitmapState = state;
        if (res != null) {
            // Without resources the density stays as already held in the state, which starts at
            // DisplayMetrics.DENSITY_DEFAULT.
            mBitmapState.mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        if (mBitmapState.mBitmapHolder != null) {
            mBitmapState.mBitmapHolder.grab();
            invalidateSelf();
        }
    }
    
    /**
     * 
     * @param res
     * @param bitmapHolder grabbed by this drawable
     * @param listener
     */
    protected BitmapHolderDrawable(Resources res, BitmapHolder bitmapHolder, BitmapStatusListener listener) {
        this(new BitmapState(bitmapHolder), res);
        mStatusListener = listener;
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (mBitmapState.mAlterDrawable != null) {
            mBitmapState.mAlterDrawable.setBounds(bounds);
        }
        // The destination rect is recomputed lazily on the next draw.
        mDrawer.mRequestCalcDestRect = true;
    }
    
    @Override
    public void invalidateSelf() {
        // Refreshes the intrinsic size on every invalidate so it follows whatever bitmap the
        // holder holds now.
        computeBitmapSize();
        super.invalidateSelf();
    }
    
    /**
     * To get the Callback below {@link Build.VERSION_CODES#HONEYCOMB}, need to call
     * {@link #setCallbackForLowVersion(View)}
     */
    @Override
    public Callback getCallback() {
        // Drawable.getCallback() only exists from HONEYCOMB; below that the View saved by
        // setCallbackForLowVersion() is returned, or null once it has been collected.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            return mCallback != null ?  mCallback.get() : null;
        }

        return super.getCallback();
    }
    
    @Override
    public final ConstantState getConstantState() {
        // The state is handed out as-is, so every drawable built from it by newDrawable() shares
        // the same holder, paint, density, tile modes and size.
        return mBitmapState;
    }
    
    @Override
    public Drawable mutate() {
        // Returns this without copying the state, so paint, tile and density changes reach every
        // drawable that shares this BitmapState.
        return this;
    }
    
    @Override
    public void draw(Canvas canvas) {
        mDrawer.draw(canvas);
    }
    
    @Override
    public void onPrepareCreate(DrawableFactory factory, BitmapHolderDrawable uselessDrawable) {
        // The listener receives this drawable, not the one passed in.
        if(mStatusListener != null) {
            mStatusListener.onPrepareCreate(factory, this);
        }
    }

    @Override
    public void onCompleteCreate(DrawableFactory factory, BitmapHolderDrawable uselessDrawable,
            boolean isFromMemCache) {
        // The fallback bitmap and drawable are dropped once the real bitmap is ready, and the size
        // is recomputed before the listener runs so it sees the new intrinsic size.
        mBitmapState.mAlterBitmap = null;
        mBitmapState.mAlterDrawable = null;
        computeBitmapSize();
        if(mStatusListener != null) {
            mStatusListener.onCompleteCreate(factory, this, isFromMemCache);
        }
        Callback callback = getCallback();
        // instanceof is false for null, so only a DImageView host is asked to re-measure for the
        // new size.
        if (callback != null && callback instanceof DImageView) {
            DImageView dImageView = (DImageView) callback;
            dImageView.requestImageBound();
        }
        // super is used because the size was just computed above.
        super.invalidateSelf();
    }
    
    @Override
    public void onCancelCreate(DrawableFactory factory, BitmapHolderDrawable uselessDrawable) {
        if(mStatusListener != null) {
            mStatusListener.onCancelCreate(factory, this);
        }
    }

    @Override
    public void onFailCreate(DrawableFactory factory,
            BitmapHolderDrawable uselessDrawable, Exception e) {
        if(mStatusListener != null) {
            mStatusListener.onFailCreate(factory, this, e);
        }
    }
    
    @Override
    public void setAlpha(int alpha) {
        final int oldAlpha = mBitmapState.mPaint.getAlpha();
        if (alpha != oldAlpha) {
            mBitmapState.mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setDither(boolean dither) {
        mBitmapState.mPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mBitmapState.mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mBitmapState.mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapState.mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapState.mBitmapHeight;
    }

    @Override
    public int getOpacity() {
        int opacity = PixelFormat.TRANSLUCENT;
        BitmapWrapper bmp = mBitmapState.mBitmapHolder.getBitmapWithLock();
        try {
            // Anything short of a present, alpha-free bitmap drawn at full paint alpha 255 reports
            // TRANSLUCENT.
            if (bmp == null || bmp.hasAlpha() || mBitmapState.mPaint.getAlpha() < 255) {
                opacity = PixelFormat.TRANSLUCENT;
            } else {
                opacity = PixelFormat.OPAQUE;
            }
        } finally {
            mBitmapState.mBitmapHolder.unlock();
        }
        return opacity;
    }

    /**
     * Set the density scale at which this drawable will be rendered. This
     * method assumes the drawable will be rendered at the same density as the
     * specified canvas.
     *
     * @param canvas The Canvas from which the density scale must be obtained.
     *
     * @see android.graphics.Bitmap#setDensity(int)
     * @see android.graphics.Bitmap#getDensity()
     */
    public void setTargetDensity(Canvas canvas) {
        setTargetDensity(canvas.getDensity());
    }

    /**
     * Set the density at which this drawable will be rendered.
     *
     * @param metrics The DisplayMetrics indicating the density scale for this drawable.
     *
     * @see android.graphics.Bitmap#setDensity(int)
     * @see android.graphics.Bitmap#getDensity()
     */
    public void setTargetDensity(DisplayMetrics metrics) {
        setTargetDensity(metrics.densityDpi);
    }

    /**
     * Set the density scale at which this drawable will be rendered.
     *
     * @param density The density scale for this drawable.
     *
     * @see android.graphics.Bitmap#setDensity(int)
     * @see android.graphics.Bitmap#getDensity()
     */
    public void setTargetDensity(int density) {
        if (mBitmapState.mTargetDensity != density) {
            // A density of 0 is stored as DisplayMetrics.DENSITY_DEFAULT, 160.
            mBitmapState.mTargetDensity = density == 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
            if (mBitmapState.mBitmapHolder != null) {
                computeBitmapSize();
            }
            invalidateSelf();
        }
    }
    
    /**
     * Enable or disable antialiasing for this drawable. Antialiasing affects
     * the edges of the bitmap and is especially useful if the bitmap is rotated.
     * 
     * @param aa True if the bitmap should be antialiased, false otherwise.
     */
    public void setAntiAlias(boolean aa) {
        mBitmapState.mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    /**
     * @return the tile mode for X axis
     * @see Shader.TileMode
     */
    public Shader.TileMode getTileModeX() {
        return mBitmapState.mTileModeX;
    }

    /**
     * @return the tile mode for Y axis 
     * @see Shader.TileMode
     */
    public Shader.TileMode getTileModeY() {
        return mBitmapState.mTileModeY;
    }
    
    /**
     * @param the tile mode for X axis
     * @see Shader.TileMode
     */
    public void setTileModeX(Shader.TileMode mode) {
    	setTileModeXY(mode, mBitmapState.mTileModeY);
    }

    /**
     * @param the tile mode for Y axis 
     * @see Shader.TileMode
     */
    public final void setTileModeY(Shader.TileMode mode) {
    	setTileModeXY(mBitmapState.mTileModeX, mode);
    }

    /**
     * @param the tile mode for X axis
     * @param the tile mode for Y axis 
     * @see Shader.TileMode
     */
    public void setTileModeXY(Shader.TileMode xmode, Shader.TileMode ymode) {
        final BitmapState state = mBitmapState;
        if (state.mTileModeX != xmode || state.mTileModeY != ymode) {
            state.mTileModeX = xmode;
            state.mTileModeY = ymode;
            // The shader and destination rect are rebuilt on the next draw.
            mDrawer.mRequestBuildSharder = true;
            mDrawer.mRequestCalcDestRect = true;
            invalidateSelf();
        }
    }
    
    public void setAnimation(Animation animation) {
        mDrawer.mAnimation = animation;
    }
    
    /**
     * Animation start
     */
    public void startAnimation() {
        if(mDrawer.mAnimation != null) {
            mDrawer.mAnimation.start();
        }
        invalidateSelf();
    }
    
    /**
     * If current {@link BitmapWrapper} is null then use this set Bitmap.<br>
     * This will useful DefaultIcon.
     * @param alterBitmap Less or Equal than bitmap bound (bitmap.getScaledWidth(mBitmapState.mTargetDensity) && bitmap.getScaledHeight(mBitmapState.mTargetDensity))
     */
    public void setBitmapIfNotHas(Bitmap alterBitmap) {
        // The lock is taken even when a bitmap exists and is always released at the end; the
        // fallback only applies while the holder has no bitmap.
        if (mBitmapState.mBitmapHolder.getBitmapWithLock() == null) {
            mBitmapState.mAlterBitmap = alterBitmap;
            if(alterBitmap != null) {
                // Example: a 48px bitmap of density 160 drawn at target density 240 reports 72.
                mBitmapState.mBitmapWidth = alterBitmap.getScaledWidth(mBitmapState.mTargetDensity);
                mBitmapState.mBitmapHeight = alterBitmap.getScaledHeight(mBitmapState.mTargetDensity);
            }
            // super skips computeBitmapSize(); the size was set directly above.
            super.invalidateSelf();
        }
        mBitmapState.mBitmapHolder.unlock();
    }
    /**
     * If current {@link BitmapWrapper} is null then use this set {@link Drawable}.<br>
     * This will useful DefaultIcon.
     * @param drawable Less or Equal than bitmap bound ({@link Drawable#getIntrinsicWidth()} && {@link Drawable#getIntrinsicHeight()})
     */
    public void setDrawableIfNotHas(Drawable drawable) {
        // The fallback drawable sets the intrinsic size only while there is no fallback bitmap,
        // because computeBitmapSize() prefers the bitmap.
        if (mBitmapState.mBitmapHolder.getBitmapWithLock() == null) {
            mBitmapState.mAlterDrawable = drawable;
            invalidateSelf();
        }
        mBitmapState.mBitmapHolder.unlock();
    }
    
    /**
     * return {@link BitmapWrapper} null status
     * @return if {@link BitmapWrapper} is null return false
     */
    public boolean hasBitmap() {
    	boolean result = false;
    	if(mBitmapState.mBitmapHolder != null) {
    		try {
    			if(mBitmapState.mBitmapHolder.getBitmapWithLock() == null) {
    				result = false;
    			} else {
    				result = true;
    			}
    		} finally {
    			mBitmapState.mBitmapHolder.unlock();
    		}
    	}
    	return result;
    }
    
    /**
     * @return the paint used to draw the bitmap
     */
    public final Paint getPaint() {
        return mBitmapState.mPaint;
    }
    
    /**
     * @return get {@link DrawableFactory}
     */
    public final DrawableFactory getFactory () {
    	return mBitmapState.mBitmapHolder.getFactory();
    }
    
    /**
     * get {@link BitmapHolder}.
     * @return 
     */
    public BitmapHolder getBitmapHolder() {
        return mBitmapState.mBitmapHolder;
    }

    
    //-------------------------------------------------------------
    public void aniSetListener(BitmapAnimationListener listener) {
        mBitmapAnimationListener = listener;
    }
    
    public BitmapAnimationListener aniGetListener() {
        return mBitmapAnimationListener;
    }
    
    /**
     * repeat count is taken from the image meta data, set repeat count using {@link #aniStart(int)}
     */
    public void aniStart() { 
        mDrawer.bitmapAnimationStart(ANIMATION_REPEAT_META);
    }
    
    /**
     * 
     * @param info
     */
    public void aniSetAnimationInfo(AnimationDrawingInfo info) { 
        mDrawer.bitmapAnimationSetInfo(info);
    }
    
    /**
     * 
     * @return
     */
    public AnimationDrawingInfo aniGetAnimationDrawingInfo(){ 
        return mDrawer.bitmapAnimationGetAnimationDrawingInfo();
    }

    /**
     * 
     * @param repeatCount - if repeatCount < 0 then this will auto repeat
     */
    public void aniStart(int repeatCount) {
        // Every negative value, including ANIMATION_REPEAT_META, becomes ANIMATION_REPEAT_FOREVER;
        // the metadata count is reached only through aniStart().
        if(repeatCount < 0) repeatCount = ANIMATION_REPEAT_FOREVER;
        mDrawer.bitmapAnimationStart(repeatCount);
    }
    
    /**
     * Animation resume
     */
    public void aniResume() {
        mDrawer.bitmapAnimationResume();
    }
    
    /**
     * Animation pause
     */
    public void aniPause() { 
        mDrawer.bitmapAnimationPause();
    }
    
    /**
     * Animation stop
     */
    public void aniStop() { 
        mDrawer.bitmapAnimationStop();
    }
    
    /**
     * Get running status
     * @return
     */
    public boolean aniIsRunning() {
        return mDrawer.bitmapAnimationIsRunning();
    }
    
    /**
     * 
     * @return true if the bitmap is an {@link NBitmapAnimation}
     * @throws IllegalStateException
     */
    public boolean aniIsAnimationBitmap() throws IllegalStateException{
        // Throws when the holder or its bitmap is missing, so call it only after onCompleteCreate.
        boolean result = false;
        
        BitmapHolder holder = mBitmapState.mBitmapHolder;
        if(holder != null) {
            BitmapWrapper wrapper = holder.getBitmapWithLock();
            try {
                if(wrapper != null) {
                    NBitmap nbitmap = BitmapWrapper.convertToNBitmap(wrapper);
                    if(nbitmap != null && nbitmap instanceof NBitmapAnimation)
                        result = true;
                }
                else { throw new IllegalStateException("BitmapWrapper is NULL. If you want be sure BitmapWrapper is not null, then use BitmapStatusListener."); }
            } finally {
                holder.unlock();
            }
        } else { throw new IllegalStateException("BitmapHolder is NULL. If you want be sure BitmapHolder is not null, then use BitmapStatusListener."); }
        
        return result;
    }
    
    /**
     * get repeat count at image meta data
     * @return default 0
     */
    public int aniGetRepeatCountFromMetaData() {
        // Returns 0 when there is no holder or no bitmap.
        int repeatCount = 0;
        
        BitmapHolder holder = mBitmapState.mBitmapHolder;
        if(holder != null) {
            BitmapWrapper wrapper = holder.getBitmapWithLock();
            try {
                if(wrapper != null) {
                    repeatCount = wrapper.getRepeatCount();
                }
            } finally {
                holder.unlock();
            }
        }
        
        return repeatCount;
    }
    
    public int aniGetCurrRepeat() {
    	return mDrawer.mAniInfo.currRepeatCount;
    }
    
    public int aniGetTotalRepeat() {
        // The metadata count is looked up on each call while the marker is set.
        int repeat = mDrawer.mAniInfo.repeatCount;
        
        if(repeat == ANIMATION_REPEAT_META)
            repeat = aniGetRepeatCountFromMetaData();
        
        return repeat;
    }
    
    /**
     * just You can set reference object
     * @param object
     */
    public void setTag(Object object) {
    	mTag = object;
    }
    
    /**
     * return reference object
     * @return
     */
    public Object getTag() {
    	return mTag;
    }
    
    
    /**
     * A weak reference, so the drawable does not keep the view alive.
     */
    void setCallbackForLowVersion(View view) {
    	// only needed below 3.0.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        	mCallback = new WeakReference<View>(view);
    }
    
    void removeBitmapStatusListener() {
    	mStatusListener = null;
    }
    
    protected void setKey(String key) {
        mKey = key;
    }
    
    protected String getKey() {
        return mKey;
    }
    
    /**
     * Size precedence: the holder's bitmap, then the fallback bitmap, then the fallback drawable's
     * intrinsic size, else -1, which Drawable treats as no intrinsic size. Bitmaps are scaled to
     * the target density; a 100px bitmap of density 160 at target 320 gives 200.
     */
    private void computeBitmapSize() {
        if (mBitmapState.mBitmapHolder == null) {
            mBitmapState.mBitmapWidth = -1;
            mBitmapState.mBitmapHeight = -1;
        } else {
            BitmapWrapper bitmap = mBitmapState.mBitmapHolder.getBitmapWithLock();
            if (bitmap != null) {
                mBitmapState.mBitmapWidth = bitmap.getScaledWidth(mBitmapState.mTargetDensity);
                mBitmapState.mBitmapHeight = bitmap.getScaledHeight(mBitmapState.mTargetDensity);
            } else {
                Bitmap alterBitmap = mBitmapState.mAlterBitmap;
                if(alterBitmap != null) {
                    mBitmapState.mBitmapWidth = alterBitmap.getScaledWidth(mBitmapState.mTargetDensity);
                    mBitmapState.mBitmapHeight = alterBitmap.getScaledHeight(mBitmapState.mTargetDensity);
                }
                else if(mBitmapState.mAlterDrawable != null) {
                    mBitmapState.mBitmapWidth = mBitmapState.mAlterDrawable.getIntrinsicWidth();
                    mBitmapState.mBitmapHeight = mBitmapState.mAlterDrawable.getIntrinsicHeight();
                }
                else {
                    mBitmapState.mBitmapWidth = -1;
                    mBitmapState.mBitmapHeight = -1;
                }
            }
            // Paired with the getBitmapWithLock() call above on both branches; there is no
            // finally, so an exception in between leaves the lock held.
            mBitmapState.mBitmapHolder.unlock();
        }
    }
    
    /**
     * Gives back the grab taken in the constructor and drops the shader that referenced the
     * bitmap.
     */
    protected void release() {
        if(mBitmapState.mBitmapHolder != null) {
            mBitmapState.mBitmapHolder.release();
            mBitmapState.mPaint.setShader(null);
        }
    }

 
    /**
     * info for animation
     */
    public static class AnimationDrawingInfo {
        public int frameIndex;  // frame index
        public boolean isRunning;   // is playing?
        public int repeatCount;     // repeat count
        public int currRepeatCount; // current repeat count
        public long lastDelay;      // delay until next frame display
        public long lastDrawTime;   // last time frame is drawn
        int endInvalidateCount = 0;
        
        public void reset() {
            this.frameIndex = 0;
            this.isRunning = false;
            this.repeatCount = 0;
            this.currRepeatCount = 0;
            this.lastDelay = 0;
            this.lastDrawTime = 0;
            this.endInvalidateCount = 0;
        }
    }
    
    /**
     * State shared by every drawable built from it; the holder is required and fixed for its
     * lifetime.
     */
    public static final class BitmapState extends ConstantState {
        final BitmapHolder mBitmapHolder;

        Bitmap mAlterBitmap = null;
        Drawable mAlterDrawable = null;
        
        Paint mPaint = new Paint(DEFAULT_PAINT_FLAGS);

        int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        
        /**
         * null tile modes mean the bitmap is drawn without tiling.
         */
        Shader.TileMode mTileModeX = null;
        Shader.TileMode mTileModeY = null;

        int mBitmapWidth;
        int mBitmapHeight;
        
        BitmapState(BitmapHolder bitmapHolder) {
            mBitmapHolder = bitmapHolder;
            if(bitmapHolder == null) { throw new IllegalStateException("BitmapHolder could not be null."); }
        }

        /**
         * Each new drawable grabs the holder again and must be released on its own.
         */
        public Drawable newDrawable() {
            return new BitmapHolderDrawable(this, null);
        }

        public Drawable newDrawable(Resources res) {
            return new BitmapHolderDrawable(this, res);
        }

        public int getChangingConfigurations() {
            // 0: no configuration change invalidates this state.
            return 0;
        }
    }
}
