/*
 * Declares the native entry points used by the decoder classes and loads their libraries when the
 * class is first used. imgdecoder always loads first. A glue library chosen by API level follows:
 * one for FROYO and later, and another for older platforms, where callers use the int-array draw
 * overload instead of the Bitmap one.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;
import android.os.Build;

public class NBitmapFactoryJNI {

    static {
        System.loadLibrary("imgdecoder");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            System.loadLibrary("imgdecoderjni");
        } else {
            System.loadLibrary("imgdecoderjni2.1orLess");
        }
    }
    
    
    /*package*/ static native int draw(int id, int index, int width, int height, int[] colorArray);
    
    
    /*package*/ static native int draw(int id, int index, Bitmap bitmap);
    /*package*/ static native int decode(String pathName, NBitmapFactory.NOptions opt);
    /*package*/ static native int recycle(int id);
    /*package*/ static native int initGlobal(String tempFileDir);
    
    /*package*/ static native int gaussianBlur(Bitmap srcBitmap, Bitmap dstBitmap, int blurriness);

    /*package*/ static native int fastBlur(Bitmap srcBitmap, Bitmap dstBitmap, int blurriness);
    

}
