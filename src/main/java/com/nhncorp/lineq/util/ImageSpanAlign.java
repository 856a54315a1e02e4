package com.nhncorp.lineq.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan that can also center its image on the line: verticalAlignment ALIGN_CENTER (2)
 * centers it between the line's top and bottom; ALIGN_BOTTOM (0) and ALIGN_BASELINE (1) act as in
 * ImageSpan.
 */
public class ImageSpanAlign extends ImageSpan {
	public static final int ALIGN_CENTER = 2;

	public ImageSpanAlign(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		if (getVerticalAlignment() != ALIGN_CENTER) {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			return;
		}
		Drawable drawable = getDrawable();
		canvas.save();
		int transY = top + ((bottom - top) - drawable.getBounds().height()) / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
