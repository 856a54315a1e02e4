/*
 * Passes every text, including the cut text that EllipsizingTextView sets itself during layout,
 * through TextViewWithImage.getTextWithImages. It then hands the result to the parent as
 * SPANNABLE, ignoring the caller's buffer type, so fullText holds the converted text.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EllipsizingTextView that also shows "[img name = drawable_name/]" tags as drawables
 * (see TextViewWithImage).
 */
public class EllipsizingTextViewWithImage extends EllipsizingTextView {

	public EllipsizingTextViewWithImage(Context context) {
		super(context);
	}

	public EllipsizingTextViewWithImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextViewWithImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(TextViewWithImage.getTextWithImages(getContext(), text), BufferType.SPANNABLE);
	}
}
