/*
 * Defines the image abstraction that NBitmapFactory returns, plus two enums that translate the
 * integer codes the native decoder writes into NOptions. NConfig maps format codes to pixel
 * layouts and to android.graphics.Bitmap.Config. NType maps type codes to image kinds and MIME
 * strings. NBitmapFactory.decodeFile uses both enums to choose between NBitmapSingle and
 * NBitmapAnimation. Implementations expose raw and density-scaled sizes, byte counts, drawing onto
 * a Canvas and release of the native decode result.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public interface NBitmap {

    /**
     * Each constant pairs the native format code with its bits per pixel: 32 for ARGB_8888 and 16
     * for RGB_565.
     */
    static enum NConfig {
        ARGB_8888 (0, 32),
        RGB_565 (1, 16);


        /**
         * Searches values() in order. An unknown code such as 5 falls back to ARGB_8888 instead of
         * failing, so decodeFile always gets a config from opt.outFormat.
         */
        public static NConfig convertFromCode(int code) {
            for(NConfig c : NConfig.values()) {
                if( c.mCode == code ) return c;
            }
            return ARGB_8888;
        }

        /**
         * Accepts only the two layouts that NConfig models. ALPHA_8, ARGB_4444 and any other
         * Bitmap.Config raise a RuntimeException instead of being approximated.
         */
        public static NConfig convertFromBitmapConfig(android.graphics.Bitmap.Config c) {
            switch(c) {
                case ARGB_8888:
                    return ARGB_8888;
                case RGB_565:
                    return RGB_565;
                case ALPHA_8:
                    throw new RuntimeException("Fail convert ALPHA_8 to NBitmap.Config.");
                case ARGB_4444:
                    throw new RuntimeException("Fail convert ARGB_4444 to NBitmap.Config.");
                default:
                    throw new RuntimeException("Fail convert to NBitmap.Config.");
            }
        }

        /**
         * The default branch also maps to ARGB_8888, so every constant yields a Bitmap.Config.
         * NBitmapSingle relies on this when it allocates its Bitmap.
         */
        public Bitmap.Config convertToBitmapConfig() {
            switch(this) {
                case RGB_565:
                    return Bitmap.Config.RGB_565;
                case ARGB_8888:
                default:
                    return Bitmap.Config.ARGB_8888;
            }
        }

        /**
         * @return 1ピクセルあたりのビット数を返す
         */
        public int getBitPerPixel() { return mBitPerPixel; }

        /**
         * mCode is the value that convertFromCode compares against NOptions.outFormat.
         * mBitPerPixel is only reported through getBitPerPixel.
         */
        private int mCode;
        private int mBitPerPixel;
        private NConfig(int code, int bitPerPixel) { mCode = code; mBitPerPixel = bitPerPixel; }
    }

    /**
     * Type codes come from NOptions.outType. UNKNOWN, with code -1, is the fallback that makes
     * decodeFile release the decode and throw.
     */
    static enum NType {
        JPG(0, "image/jpeg"),
        GIF(1, "image/gif"),
        APNG(2, "image/apng"),
        UNKNOWN(-1, "unknown");

        private int mCode;
        private String mMimeType;
        private NType(int code, String mimeType) {
            mCode = code;
            mMimeType = mimeType;
        }

        public String getMimeType() { return mMimeType; }

        /**
         * Returns UNKNOWN for any code without a matching constant, for example 7, instead of
         * throwing, so callers must handle UNKNOWN themselves.
         */
        public static NType convertToType(int code) {
            for(NType t : NType.values()) {
                if(t.mCode == code) { return t; }
            }
            return UNKNOWN;
        }
    }
    
    /**
     * 画像のサイズを取得します。<br>
     * 
     * 画像ファイル内の縦横ピクセル数を取得します。
     * 
     * @return 画像の横幅
     */
    public abstract int getWidth();
    /**
     * 画像のサイズを取得します。<br>
     * 
     * 画像ファイル内の縦横ピクセル数を取得します。
     * 
     * @return 画像の縦幅
     */
    public abstract int getHeight();
    /**
     * 描画先のdensityに合わせて拡大縮小した画像のサイズを取得します。
     * 
     * @param targetCanvas 描画先のCanvas
     * @return 画像の横幅
     */
    public abstract int getScaledWidth(Canvas targetCanvas);
    /**
     * 描画先のdensityに合わせて拡大縮小した画像のサイズを取得します。
     * 
     * @param targetCanvas 描画先のCanvas
     * @return 画像の縦幅
     */
    public abstract int getScaledHeight(Canvas targetCanvas);

    /**
     * 描画先のdensityに合わせて拡大縮小した画像のサイズを取得します。
     * 
     * @param metrics 描画先のDisplayMetrics
     * @return 画像の横幅
     */
    public abstract int getScaledWidth(DisplayMetrics metrics);

    /**
     * 描画先のdensityに合わせて拡大縮小した画像のサイズを取得します。
     * 
     * @param metrics 描画先のDisplayMetrics
     * @return 画像の縦幅
     */
    public abstract int getScaledHeight(DisplayMetrics metrics);

    /**
     * 描画先のdensityに合わせて拡大縮小した画像のサイズを取得します。
     * 
     * @param density 描画先のdensity
     * @return 画像の横幅
     */
    public abstract int getScaledWidth(int density);

    
    /**
     * 描画先のdensityに合わせて拡大縮小した画像のサイズを取得します。
     * 
     * @param density 描画先のdensity
     * @return 画像の縦幅
     */
    public abstract int getScaledHeight(int density);
    
    
    /**
     * 1行あたりのバイト数を取得します。
     * 
     * @return 1行あたりのバイト数
     */
    public abstract int getRowBytes();
    

    /**
     * 画像の総バイト数を返します。(1行あたりのバイト数 × 縦幅)
     * 
     * @return 画像の総バイト数
     */
    public abstract int getByteCount();
    
    /**
     * NBitmapSingle returns the Bitmap's own config on FROYO and later. Below FROYO it reports
     * ARGB_8888, because its pixels are stored as 32-bit ints.
     */
    public abstract Bitmap.Config getConfig();


    /**
     * Canvasに対して描画を行います。<br>
     * 
     * APIレベルが8以上の場合、drawBitmap(Bitmap ~)での描画になり、それ以下の場合、<br>
     * drawBitmap(int[] ~)での描画になります。<br>
     * 
     * @param canvas 描画先のCanvasクラス
     * @param src
     * @param dst
     * @param p
     */
    public abstract void draw(Canvas canvas, Rect src, Rect dst, Paint p);
    /**
     * ネイティブ側のデコード結果を解放します。<br>
     * APIレベルが8以上の場合、BitmapのRecycleが行われます。<br>
     * それ以下の場合ColorArrayの解放が行われます。
     */
    public abstract void recycle();
    /**
     * recycle済みかどうかを返します。
     * 
     * @return recycleされた状態であればtrueを返します。
     */
    public abstract boolean isRecycled();
    
    /**
     * 描画先のcanvasのDensityによって自動的に読み込み画像の拡大縮小を行う機能は
     * 現在サポートしていません。<br>
     * draw(Canvas, Rect, Rect, Paint)で描画させてください。
     * 
     * @param density getScaledWidth・getScaledHeightで使用する画像のdensity
     */
    public abstract void setDensity(int density);
    

    /**
     * 描画先のcanvasのDensityによって自動的に読み込み画像の拡大縮小を行う機能は
     * 現在サポートしていません。<br>
     * draw(Canvas, Rect, Rect, Paint)で描画させてください。
     * 
     * @return setDensityでセットしたdensity値
     */
    public abstract int getDensity();

    /**
     * isMutableは常にfalse
     * 
     * @return false
     */
    public abstract boolean isMutable();

    /**
     * hasAlphaは常にtrue
     * 
     * @return true
     */
    public abstract boolean hasAlpha();

}
