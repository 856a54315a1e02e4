/*
 * Holds decode parameters in one object that converts into either Android's BitmapFactory.Options
 * or NBitmapFactory.NOptions. Each converter creates its target on first use, caches it on this
 * instance and overwrites its fields on every call, so a later conversion hands back the same
 * object. After a decode, sync copies the output fields back from whichever target exists, and
 * requestCancelDecode forwards a cancel to each target that exists. convertFromAndroidOptions
 * makes a new instance whose cached Android target is the object passed in.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.BitmapFactory;
import android.os.Build;

import jp.quatenex.toybox.decoder.NBitmapFactory;

/**
 * BitmapFactory.Options를 Wrapping한 클래스이다.
 * 라이브러리가 사용할 수 있도록  BF.O클래스를 별도로 감싸준다.
 */
public class BitmapOptions {
    public boolean inJustDecodeBounds;
    public int inSampleSize;
    public boolean inMutable;
    public BitmapConfig inPreferredConfig;
    public boolean inDither;
    public int inDensity;
    public int inTargetDensity;
    public int inTargetNativeDecoders; // NBitmapFactory.NOptions 참고
    public int inScreenDensity;
    public boolean inScaled;
    public boolean inPurgeable;
    public boolean inInputShareable;
    public boolean inPreferQualityOverSpeed;
    public int outWidth;
    public int outHeight;
    public String outMimeType;
    public byte[] inTempStorage = null;
    
    /**
     * 디코딩 취소 요청시 true이다. 디코딩 방식별로 cancel을 지원하지 않는 경우가 존재하므로, 
     * cancel을 지원하지 않는 경우 별도로 호출 스레드에서 체크해야 한다. 
     */
    public boolean mCancel;
    
    /**
     * Both cached targets can exist together if an instance has been converted both ways.
     */
    private NBitmapFactory.NOptions mNOptions;
    private BitmapFactory.Options mOptions;
    
    /**
     * 존재하지 않는 Bitmap에 대해 BitmapOptions을 통해 비트맵을 생성한 경우, 비트맵의 특성을 유지하기 위해
     * 비트맵을 리소스에서 해제할 때 같이 recycle해야 한다.
     */
    public boolean mNeedRecycleOnRelease = false;

    
    /**
     * 인자로 넘어온 BitmapOptions 클래스의 데이터들을 
     * NBitmapFactory.NOptions클래스로 변환한다.
     */
	public static NBitmapFactory.NOptions convertToNBitmapOptions(BitmapOptions options) {
		// A null input gives null rather than an empty options object.
		if( options == null ) return null;
		
		if( options.mNOptions == null ) {
			options.mNOptions = new NBitmapFactory.NOptions(); 
		}
		NBitmapFactory.NOptions nOptions = options.mNOptions;
		
		nOptions.inJustDecodeBounds = options.inJustDecodeBounds;
		nOptions.inSampleSize = options.inSampleSize;
		nOptions.inPreferredConfig = BitmapConfig.convertToNBitmapConfig(options.inPreferredConfig);
		nOptions.inDither = options.inDither;
		nOptions.inDensity = options.inDensity;
		nOptions.inTargetDensity = options.inTargetDensity;
		nOptions.inScreenDensity = options.inScreenDensity;
		nOptions.inScaled = options.inScaled;
		nOptions.outWidth = options.outWidth;
		nOptions.outHeight = options.outHeight;
		nOptions.outMimeType = options.outMimeType;
		// The field name differs on the native side, where the decoder selection is called
		// inTargetDecoders.
		nOptions.inTargetDecoders = options.inTargetNativeDecoders;
		nOptions.mCancel = options.mCancel;
		
		return nOptions;
	}
	
	/**
	 * 인자로 넘어온 BitmapOptions 클래스의 데이터들을 
	 * android.graphics.BitmapFactory.Options클래스로 변환한다.
	 */
	public static BitmapFactory.Options convertToAndroidOptions(BitmapOptions bitmapOptions) {
		if( bitmapOptions == null ) return null;
		
		if( bitmapOptions.mOptions == null ) {
			bitmapOptions.mOptions = new BitmapFactory.Options();
		}
		BitmapFactory.Options bfOptions = bitmapOptions.mOptions;
		
		// inMutable is copied only on API 11 and later; earlier platforms do not have that field.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			bfOptions.inMutable = bitmapOptions.inMutable;
		}
		bfOptions.inJustDecodeBounds = bitmapOptions.inJustDecodeBounds;
		bfOptions.inSampleSize = bitmapOptions.inSampleSize;
		// inPurgeable and inInputShareable are copied only on this path; the native conversion
		// above leaves them out, as it does inMutable and inTempStorage.
		bfOptions.inPreferredConfig =  BitmapConfig.convertToAndroidConfig(bitmapOptions.inPreferredConfig);
		bfOptions.inDither = bitmapOptions.inDither;
		bfOptions.inDensity = bitmapOptions.inDensity;
		bfOptions.inTargetDensity = bitmapOptions.inTargetDensity;
		bfOptions.inScreenDensity = bitmapOptions.inScreenDensity;
		bfOptions.inScaled = bitmapOptions.inScaled;
		bfOptions.inPurgeable = bitmapOptions.inPurgeable;
		bfOptions.inInputShareable = bitmapOptions.inInputShareable;
		
		// inPreferQualityOverSpeed exists only from API 10, so on older platforms the target keeps
		// its own value.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ) {
			bfOptions.inPreferQualityOverSpeed = bitmapOptions.inPreferQualityOverSpeed;
		}
		bfOptions.outWidth = bitmapOptions.outWidth;
		bfOptions.outHeight = bitmapOptions.outHeight;
		bfOptions.outMimeType = bitmapOptions.outMimeType;
		bfOptions.inTempStorage = bitmapOptions.inTempStorage;		
		bfOptions.mCancel = bitmapOptions.mCancel;
		
		return bfOptions;
	}
	
	/**
	 * 인자로 넘어온 android.graphics.BitmapFactory.Options 클래스의 데이터들로 
	 * BitmapOptions클래스를 생성하여 반환한다.
	 */
	public static BitmapOptions convertFromAndroidOptions(BitmapFactory.Options bfOptions) {
		if( bfOptions == null ) return null;
		
		BitmapOptions newOptions = new BitmapOptions();
		// The given object becomes the cached target, so a later convertToAndroidOptions on the
		// result writes back into the caller's object, and sync reads from it.
		newOptions.mOptions = bfOptions;
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			newOptions.inMutable = bfOptions.inMutable;
		}
		newOptions.inJustDecodeBounds = bfOptions.inJustDecodeBounds;
		newOptions.inSampleSize = bfOptions.inSampleSize;
		// BitmapConfig.convertFrom maps the Android config back into the library's enum.
		newOptions.inPreferredConfig =  BitmapConfig.convertFrom(bfOptions.inPreferredConfig);
		newOptions.inDither = bfOptions.inDither;
		newOptions.inDensity = bfOptions.inDensity;
		newOptions.inTargetDensity = bfOptions.inTargetDensity;
		newOptions.inScreenDensity = bfOptions.inScreenDensity;
		newOptions.inScaled = bfOptions.inScaled;
		newOptions.inPurgeable = bfOptions.inPurgeable;
		newOptions.inInputShareable = bfOptions.inInputShareable;
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ) {
			newOptions.inPreferQualityOverSpeed = bfOptions.inPreferQualityOverSpeed;
		}
		
		// default
		newOptions.inTargetNativeDecoders = NBitmapFactory.NOptions.DECODER_ALL;
		
		newOptions.outWidth = bfOptions.outWidth;
		newOptions.outHeight = bfOptions.outHeight;
		newOptions.outMimeType = bfOptions.outMimeType;
		newOptions.inTempStorage = bfOptions.inTempStorage;		
		newOptions.mCancel = bfOptions.mCancel;
		
		return newOptions;
	}

	/**
	 * BitmapFactory에서 메서드 호출이 끝난 후 BitmapOptions에 세팅되는 데이터를 sync 한다.
	 */
	public void sync() {
		// When both targets exist, the native values are read second and overwrite those from the
		// Android options.
		if( mOptions != null ) {
			this.outWidth = mOptions.outWidth;
			this.outHeight = mOptions.outHeight;
			this.outMimeType = mOptions.outMimeType;
		}
		if( mNOptions != null ) {
			this.outWidth = mNOptions.outWidth;
			this.outHeight = mNOptions.outHeight;
			this.outMimeType = mNOptions.outMimeType;
		}
	}
	
	public void requestCancelDecode() {
		// If neither converter has run yet, this does nothing, and this instance's own mCancel
		// field is left as it is.
		if( mOptions != null ) mOptions.requestCancelDecode();
		if( mNOptions != null ) mNOptions.requestCancelDecode();
	}
}
