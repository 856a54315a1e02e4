/*
 * Stops an animated sticker drawable when its view leaves the window, then lets ImageView finish
 * detaching as usual.
 */
package com.nhncorp.lineq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.quatenex.toybox.drawablefactory.BitmapHolderDrawable;

/**
 * ImageView for a sticker; an animated sticker stops when the view leaves the window.
 */
public class StickerImageView extends ImageView {

	public StickerImageView(Context context) {
		super(context);
	}

	public StickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only a BitmapHolderDrawable is stopped; other drawables, or no drawable at all, fail the
		// instanceof check and are left alone.
		if (getDrawable() instanceof BitmapHolderDrawable) {
			((BitmapHolderDrawable) getDrawable()).aniStop();
		}
		super.onDetachedFromWindow();
	}
}
