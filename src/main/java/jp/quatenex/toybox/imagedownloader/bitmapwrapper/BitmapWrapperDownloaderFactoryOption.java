package jp.quatenex.toybox.imagedownloader.bitmapwrapper;

import jp.quatenex.toybox.downloader.basic.ExtDownloaderFactoryOption;
import jp.quatenex.toybox.drawablefactory.BitmapOptions;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

/**
 * Options of BitmapWrapperDownloaderFactory; its decoder is a BitmapWrapperDecoder, which passes
 * every result through filterResult together with the decode options.
 */
public class BitmapWrapperDownloaderFactoryOption<P> extends ExtDownloaderFactoryOption<P, BitmapWrapper> {

    @Override
    public final BitmapWrapper filterResult(final BitmapWrapper result, P params) {
        return filterResult(result, params, null);
    }

    /**
     * Returns the result unchanged unless overridden; opts is null when called through the
     * two-argument form.
     */
    public BitmapWrapper filterResult(final BitmapWrapper result, P params, BitmapOptions opts) {
        return result;
    }

    @Override
    public BitmapWrapperDecoder<P> newDecoder() {
        return new BitmapWrapperDecoder<P>(this);
    }
}
