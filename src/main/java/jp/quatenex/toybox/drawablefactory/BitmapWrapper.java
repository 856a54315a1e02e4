/*
 * Wraps either an Android Bitmap or an NBitmap behind one type, tagged by Type, so callers can
 * query size, density, config and recycling without knowing which one backs it. The static wrap
 * factories either build a new wrapper or refill an existing one. Those taking dst first keep its
 * Type and reject a mismatch, while those taking dst last overwrite the Type. The instance queries
 * check mBitmap before mNBitmap and throw RuntimeException when both are null, whereas setDensity
 * and recycle act on every bitmap held. Dst-last refills do not clear the other field, so a
 * wrapper can hold both bitmaps, and then the Android one answers the queries.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import jp.quatenex.toybox.decoder.NBitmap;
import jp.quatenex.toybox.decoder.NBitmapAnimation;

public class BitmapWrapper {
    /**
     * Set by the ANDROID wrap paths; when non-null it takes precedence over mNBitmap in every
     * single-valued query below.
     */
    private Bitmap mBitmap;
    private NBitmap mNBitmap;
    /**
     * Records which wrap path last set this wrapper; the query methods ignore it and look only at
     * which field is non-null.
     */
    private Type mType;

    /**
     * A bare instance from this constructor holds no bitmap, so its getters throw until a bitmap
     * is set.
     */
    protected BitmapWrapper() {
    }

    /**
     * A null bitmap yields null rather than an empty wrapper, so a wrapper returned here always
     * has mBitmap set.
     */
    public static BitmapWrapper wrap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapWrapper wrapper = new BitmapWrapper();
            wrapper.mBitmap = bitmap;
            wrapper.mType = BitmapWrapper.Type.ANDROID;
            return wrapper;
        } else {
            return null;
        }
    }

    public static BitmapWrapper wrap(NBitmap nBitmap) {
        if (nBitmap != null) {
            BitmapWrapper wrapper = new BitmapWrapper();
            wrapper.mNBitmap = nBitmap;
            wrapper.mType = BitmapWrapper.Type.NATIVE;
            return wrapper;
        } else {
            return null;
        }
    }

    /**
     * Reuses dst for a new Android bitmap and keeps its type; if either argument is null the
     * result is null and dst is left unchanged.
     */
    public static BitmapWrapper wrap(BitmapWrapper dst, Bitmap bitmap) {
        if (dst != null && bitmap != null) {
            // A dst tagged NATIVE is rejected, so this overload never changes what kind of bitmap
            // a wrapper holds.
            if (dst.mType != BitmapWrapper.Type.ANDROID) {
                throw new IllegalStateException("BitmapWrapper type is ANDROID.");
            }

            dst.mBitmap = bitmap;
            return dst;
        } else {
            return null;
        }
    }

    public static BitmapWrapper wrap(BitmapWrapper dst, NBitmap nBitmap) {
        if (dst != null && nBitmap != null) {
            // Like the check above, but only a NATIVE-tagged dst may take an NBitmap through this
            // overload.
            if (dst.mType != BitmapWrapper.Type.NATIVE) {
                throw new IllegalStateException("BitmapWrapper type is ANDROID.");
            }

            dst.mNBitmap = nBitmap;
            return dst;
        } else {
            return null;
        }
    }

    /**
     * With the arguments in this order, dst is retagged ANDROID whatever it was, and mNBitmap is
     * left in place, so a formerly native wrapper still holds its NBitmap.
     */
    public static BitmapWrapper wrap(Bitmap bitmap, BitmapWrapper dst) {
        if (bitmap != null && dst != null) {
            dst.mBitmap = bitmap;
            dst.mType = Type.ANDROID;
            return dst;
        } else {
            return null;
        }
    }

    /**
     * Retags dst as NATIVE; any mBitmap already held stays and still wins in the queries.
     */
    public static BitmapWrapper wrap(NBitmap nBitmap, BitmapWrapper dst) {
        if (nBitmap != null && dst != null) {
            dst.mNBitmap = nBitmap;
            dst.mType = Type.NATIVE;
            return dst;
        } else {
            return null;
        }
    }

    /**
     * Returns only the Android side, so a NATIVE wrapper gives null here even though it holds an
     * image.
     */
    public static Bitmap convertToAndroidBitmap(BitmapWrapper wrapper) {
        return wrapper != null && wrapper.mBitmap != null ? wrapper.mBitmap : null;
    }

    public static NBitmap convertToNBitmap(BitmapWrapper wrapper) {
        return wrapper != null && wrapper.mNBitmap != null ? wrapper.mNBitmap : null;
    }

    public Type getType() {
        return this.mType;
    }

    public int getDensity() {
        if (this.mBitmap != null) {
            return this.mBitmap.getDensity();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getDensity();
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Unlike the getters, this applies to both held bitmaps and does nothing when neither is set.
     */
    public void setDensity(int density) {
        if (this.mBitmap != null) {
            this.mBitmap.setDensity(density);
        }

        if (this.mNBitmap != null) {
            this.mNBitmap.setDensity(density);
        }

    }

    /**
     * Recycles every bitmap held, including an NBitmap left behind by a dst-last retag.
     */
    public void recycle() {
        if (this.mBitmap != null) {
            this.mBitmap.recycle();
        }

        if (this.mNBitmap != null) {
            this.mNBitmap.recycle();
        }

    }

    /**
     * Reports only the first non-null bitmap, so when both are held it reflects mBitmap alone.
     */
    public boolean isRecycled() {
        if (this.mBitmap != null) {
            return this.mBitmap.isRecycled();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.isRecycled();
        } else {
            throw new RuntimeException();
        }
    }

    public boolean isMutable() {
        if (this.mBitmap != null) {
            return this.mBitmap.isMutable();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.isMutable();
        } else {
            throw new RuntimeException();
        }
    }

    public int getWidth() {
        if (this.mBitmap != null) {
            return this.mBitmap.getWidth();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getWidth();
        } else {
            throw new RuntimeException();
        }
    }

    public int getHeight() {
        if (this.mBitmap != null) {
            return this.mBitmap.getHeight();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getHeight();
        } else {
            throw new RuntimeException();
        }
    }

    public int getScaledWidth(Canvas canvas) {
        if (this.mBitmap != null) {
            return this.mBitmap.getScaledWidth(canvas);
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getScaledWidth(canvas);
        } else {
            throw new RuntimeException();
        }
    }

    public int getScaledHeight(Canvas canvas) {
        if (this.mBitmap != null) {
            return this.mBitmap.getScaledHeight(canvas);
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getScaledHeight(canvas);
        } else {
            throw new RuntimeException();
        }
    }

    public int getScaledWidth(DisplayMetrics metrics) {
        if (this.mBitmap != null) {
            return this.mBitmap.getScaledWidth(metrics);
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getScaledWidth(metrics);
        } else {
            throw new RuntimeException();
        }
    }

    public int getScaledHeight(DisplayMetrics metrics) {
        if (this.mBitmap != null) {
            return this.mBitmap.getScaledHeight(metrics);
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getScaledHeight(metrics);
        } else {
            throw new RuntimeException();
        }
    }

    public int getScaledWidth(int targetDensity) {
        if (this.mBitmap != null) {
            return this.mBitmap.getScaledWidth(targetDensity);
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getScaledWidth(targetDensity);
        } else {
            throw new RuntimeException();
        }
    }

    public int getScaledHeight(int targetDensity) {
        if (this.mBitmap != null) {
            return this.mBitmap.getScaledHeight(targetDensity);
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getScaledHeight(targetDensity);
        } else {
            throw new RuntimeException();
        }
    }

    public int getRowBytes() {
        if (this.mBitmap != null) {
            return this.mBitmap.getRowBytes();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getRowBytes();
        } else {
            throw new RuntimeException();
        }
    }

    public int getByteCount() {
        if (this.mBitmap != null) {
            return this.mBitmap.getByteCount();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.getByteCount();
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Both kinds of config go through BitmapConfig.convertFrom, so callers compare one shared enum
     * whatever the backing type.
     */
    public final BitmapConfig getConfig() {
        if (this.mBitmap != null) {
            return BitmapConfig.convertFrom(this.mBitmap.getConfig());
        } else if (this.mNBitmap != null) {
            return BitmapConfig.convertFrom(this.mNBitmap.getConfig());
        } else {
            throw new RuntimeException();
        }
    }

    public boolean hasAlpha() {
        if (this.mBitmap != null) {
            return this.mBitmap.hasAlpha();
        } else if (this.mNBitmap != null) {
            return this.mNBitmap.hasAlpha();
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Only an NBitmapAnimation has a repeat count; Android bitmaps, plain NBitmaps and empty
     * wrappers all return 0 instead of throwing.
     */
    public int getRepeatCount() {
        return this.mNBitmap != null && this.mNBitmap instanceof NBitmapAnimation ? ((NBitmapAnimation) this.mNBitmap)
                .getRepeatCount() : 0;
    }

    public static enum Type {
        ANDROID,
        NATIVE;

        private Type() {
        }
    }
}
