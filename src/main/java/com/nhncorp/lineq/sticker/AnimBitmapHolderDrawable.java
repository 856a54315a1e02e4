/*
 * Wraps an animated sticker bitmap holder in a drawable whose release() runs the base release and
 * then writes a debug log line with the class name.
 */
package com.nhncorp.lineq.sticker;

import android.content.res.Resources;

import com.nhncorp.lineq.util.LineQLog;

import jp.quatenex.toybox.drawablefactory.BitmapHolder;
import jp.quatenex.toybox.drawablefactory.BitmapHolderDrawable;

public class AnimBitmapHolderDrawable extends BitmapHolderDrawable {

    protected AnimBitmapHolderDrawable(BitmapHolder holder, Resources res) {
        super(holder, res);
    }
    
    @Override
    public void release() {
        super.release();
        LineQLog.d(AnimBitmapHolderDrawable.class.getSimpleName(), "release()");
    }
}
