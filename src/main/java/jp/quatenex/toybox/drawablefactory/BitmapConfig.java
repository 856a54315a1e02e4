/*
 * Three bitmap formats with static converters to and from Android Bitmap.Config and
 * NBitmap.NConfig. A null or unmatched input always maps to RGB_565.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.Bitmap;

import jp.quatenex.toybox.decoder.NBitmap;

/**
 * ビットマップのフォーマット定数クラス<br>
 * AndroidのBitmap.ConfigとNBitmap.NConfigに対し、
 * 内部的に一貫した定数を保持しています。<br>
 * 
 *
 */
public enum BitmapConfig {
	ALPHA_8,
	RGB_565,
	ARGB_8888;
	
	/**
	 * Null and any value not listed fall back to RGB_565.
	 */
	public static Bitmap.Config convertToAndroidConfig(final BitmapConfig config) {
		if (config == null) {
			return Bitmap.Config.RGB_565;
		}
		switch (config) {
		case ALPHA_8 :
			return Bitmap.Config.ALPHA_8;
		case ARGB_8888 :
			return Bitmap.Config.ARGB_8888;
		default :
			return Bitmap.Config.RGB_565;
		}
	}
	
	/**
	 * ALPHA_8 has no case here, so it becomes RGB_565; the round trip ALPHA_8 to NConfig and back
	 * yields RGB_565.
	 */
	public static NBitmap.NConfig convertToNBitmapConfig(final BitmapConfig config) {
		if (config == null) {
			return NBitmap.NConfig.RGB_565;
		}
		switch (config) {
		case ARGB_8888 :
			return NBitmap.NConfig.ARGB_8888;
		default :
			return NBitmap.NConfig.RGB_565;
		}
	}
	
	/**
	 * Android configs other than ALPHA_8 and ARGB_8888, such as ARGB_4444, map to RGB_565.
	 */
	public static BitmapConfig convertFrom(final Bitmap.Config config) {
		if (config == null) {
			return RGB_565;
		}
		switch (config) {
		case ALPHA_8 :
			return ALPHA_8;
		case ARGB_8888 :
			return ARGB_8888;
		default :
			return RGB_565;
		}
	}
	
	/**
	 * Only ARGB_8888 is preserved; every other NConfig becomes RGB_565.
	 */
	public static BitmapConfig convertFrom(final NBitmap.NConfig config) {
		if (config == null) {
			return RGB_565;
		}
		switch (config) {
		case ARGB_8888 :
			return ARGB_8888;
		default :
			return RGB_565;
		}
	}
	
}
