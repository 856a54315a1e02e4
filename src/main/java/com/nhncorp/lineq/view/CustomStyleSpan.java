package com.nhncorp.lineq.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Bold/italic span that keeps the text's own typeface (a custom font is not swapped for the
 * default one) and fakes the style the typeface lacks.
 */
public class CustomStyleSpan extends MetricAffectingSpan {

	private final int style;

	public CustomStyleSpan(int style) {
		this.style = style;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		apply(ds);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(TextPaint paint) {
		if ((style & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((style & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}
	}
}
