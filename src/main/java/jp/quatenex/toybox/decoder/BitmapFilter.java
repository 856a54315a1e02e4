/*
 * Provides two static blur filters that hand a source Bitmap, a destination Bitmap and a strength
 * value to native routines in NBitmapFactoryJNI, then turn the native error code into a boolean.
 * Both filters run only on API level 8 (FROYO) or later. On older platforms they return false
 * without calling native code.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * 画像に対して、フィルター処理を行うためのクラスです。
 * 
 */
public class BitmapFilter {

    
    /**
     * ガウシアンぼかし
     * 
     * @param srcBitmap
     *            画像データ
     * @param dstBitmap
     *            ぼかし適用後の出力先
     * @param blurriness
     *            ぼかしの強さ
     * @return フィルター処理が成功したらtrue、APILevel 8未満の場合・ネイティブ処理が失敗した場合にfalse
     */
    public static boolean gaussianBlur(Bitmap srcBitmap, Bitmap dstBitmap,
            int blurriness) {
        
        boolean result = false;
        // Below FROYO, NBitmapFactoryJNI loads a different glue library, so the Bitmap-based
        // native call is skipped and result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            int errCode = NBitmapFactoryJNI.gaussianBlur(srcBitmap, dstBitmap,
                    blurriness);
            // Only a native result of exactly 0 counts as success, so any other value, negative or
            // positive, yields false.
            result = (errCode == 0);
        }
        return result;
    }
    
    /**
     * 高速ぼかし
     * 
     * @param srcBitmap
     *            画像データ
     * @param dstBitmap
     *            ぼかし適用後の出力先
     * @param blurriness
     *            ぼかしの強さ
     * @return フィルター処理が成功したらtrue、APILevel 8未満の場合・ネイティブ処理が失敗した場合にfalse
     */
    public static boolean fastBlur(Bitmap srcBitmap, Bitmap dstBitmap,
            int blurriness) {
        
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            int errCode = NBitmapFactoryJNI.fastBlur(srcBitmap, dstBitmap,
                    blurriness);
            result = (errCode == 0);
        }
        return result;
    }
    
    
    /**
     * インスタンス化は禁止
     */
    private BitmapFilter() { }
    
}
