/*
 * Decodes a cached image file into a BitmapWrapper, first with NBitmapFactory and then, if that
 * throws an Exception, with Android's BitmapFactory. Either result is passed through the option's
 * filterResult before it is returned. Stream decoding always throws, and isDirectFileDecode always
 * reports true, so only the file path produces results.
 */
package jp.quatenex.toybox.imagedownloader.bitmapwrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

import jp.quatenex.toybox.decoder.NBitmap;
import jp.quatenex.toybox.decoder.NBitmapFactory;
import jp.quatenex.toybox.downloader.basic.Decoder;
import jp.quatenex.toybox.downloader.io.Cancelable;
import jp.quatenex.toybox.drawablefactory.BitmapOptions;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

public class BitmapWrapperDecoder<P> implements Decoder<P, BitmapWrapper> {

    protected final BitmapWrapperDownloaderFactoryOption<P> option;

    public BitmapWrapperDecoder(BitmapWrapperDownloaderFactoryOption<P> option) {
        this.option = option;
    }

    @Override
    public final BitmapWrapper decode(InputStream in, P params) throws Exception, OutOfMemoryError {
        // Stream input always fails; only file decoding is supported.
        throw new Exception("Cannot decode InputStream.");
    }

    @Override
    public final BitmapWrapper decode(File file, Cancelable cancelable, P params) throws Exception, OutOfMemoryError {
        return decode(file, cancelable, params, null);
    }

    public BitmapWrapper decode(File file, Cancelable cancelable, P params, BitmapOptions bitmapOptions) throws Exception, OutOfMemoryError {
        /* 1. exception handleを行う bitmap decode
         * 1-1. NBitmapでBmp decodeを試みる
         * 1-2. Nbitmapでdecodeに失敗した場合はAndroidBitmapでdecodeを行う
        */
        BitmapWrapper wrapper;

        try {
            NBitmap nbitmap = NBitmapFactory.decodeFile(file.getAbsolutePath(), BitmapOptions.convertToNBitmapOptions(bitmapOptions));
            // The filter runs inside the try block, so an Exception from filterResult on the
            // native result also triggers the BitmapFactory fallback and a second filter call.
            wrapper = option.filterResult(BitmapWrapper.wrap(nbitmap), params, bitmapOptions);
        } catch(Exception e) {
            // Errors such as OutOfMemoryError are not Exceptions, so they skip this fallback and
            // propagate. If BitmapFactory.decodeFile fails it returns null, and that null still
            // goes to BitmapWrapper.wrap and the filter.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), BitmapOptions.convertToAndroidOptions(bitmapOptions));
            wrapper = option.filterResult(BitmapWrapper.wrap(bitmap), params, bitmapOptions);
        }
        return wrapper;
    }

    public final boolean isDirectFileDecode(P params) {
        return true;
    }
}
