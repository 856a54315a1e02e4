/*
 * Decodes image files through the native library. decodeFile passes the path and an NOptions
 * object to NBitmapFactoryJNI.decode, which returns an id or a negative error and fills the out
 * fields. Errors become exceptions through NBitmapErrorChecker. Unless only bounds were requested,
 * the out fields then select NBitmapAnimation for GIF or APNG and NBitmapSingle for JPEG.
 * setTmepDirectory hands a directory to the native global initialisation.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;

public class NBitmapFactory {

    /**
     * Request fields (in*) travel into NBitmapFactoryJNI.decode together with the object, and
     * result fields (out*) are read back from the same instance by decodeFile.
     */
    public static class NOptions {
        public static int DECODER_JPEG = 1 << 0;
        public static int DECODER_GIF = 1 << 1;
        public static int DECODER_APNG = 1 << 2;
        public static int DECODER_ALL = 0;

        public int inDensity;

        /**
         * デコードする画像の、縦横のデコードサイズを下げるための指定情報.
         */
        public int inSampleSize;
        /**
         * デコードする場合のPixel構造.
         */
        public NBitmap.NConfig inPreferredConfig;
        public boolean inDither;
        public boolean inScaled;
        public int inTargetDensity;
        public int inScreenDensity;
        public Bitmap inBitmap;
        
        
        public int inTargetDecoders;        // DECODER_XXXの複数指定.
        public boolean inJustDecodeBounds;  // デフォルトはfalse
        public boolean mCancel;
        private byte[] mRequestCancel = new byte[1];
        
        public String outMimeType;
        public int outType;
        public int outFormat;
        public int outImageCount;
        public int outDuration;
        public int outRepeatCount;
        public int outWidth;
        public int outHeight;
        
        /**
         * Writes 1 into the one-element mRequestCancel array. No Java code in this class reads the
         * array.
         */
        public void requestCancelDecode() {
            mRequestCancel[0] = 1;
        }


    }
    
	public static void setTmepDirectory(String dirPath) {
		// A missing trailing slash is appended, so "/data/tmp" becomes "/data/tmp/" before it
		// reaches initGlobal. A null dirPath throws NullPointerException here.
		if (!dirPath.endsWith("/")) {
			dirPath += "/";
		}
		
		NBitmapFactoryJNI.initGlobal(dirPath);
	}
	
	public static NBitmap decodeFile(String pathName) throws Exception {
	    return decodeFile(pathName, null);
	}
	
    public static NBitmap decodeFile(String pathName, NOptions opt) throws Exception {
        // A null opt is replaced by default options, where inJustDecodeBounds is false, so a full
        // NBitmap is built.
        if (opt == null) opt = new NOptions();

        int id = NBitmapFactoryJNI.decode(pathName, opt);
        NBitmapErrorChecker.throwIfError(id);
        
        NBitmap res = null;
        // When inJustDecodeBounds is set, null is returned and only opt's out fields carry the
        // result.
        if (!opt.inJustDecodeBounds) {
            NBitmap.NConfig nConfig = NBitmap.NConfig.convertFromCode(opt.outFormat);
            NBitmap.NType nType = NBitmap.NType.convertToType(opt.outType);
            switch (nType) {
            case APNG:
            case GIF:
                res = new NBitmapAnimation(id, opt.outWidth, opt.outHeight, nConfig, opt.outImageCount, opt.outDuration, opt.outRepeatCount);
                break;
            case JPG:
                res = new NBitmapSingle(id, opt.outWidth, opt.outHeight, nConfig);
                break;
            default:
                // For an UNKNOWN type, the native decode result is freed before throwing, so the
                // id is not left allocated.
                NBitmapFactoryJNI.recycle(id);
                throw new Exception("Has not decoder this file.");
            }
        }
        return res;
    }
    
}
