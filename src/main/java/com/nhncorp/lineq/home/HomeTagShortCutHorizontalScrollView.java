/*
 * Subclass of FadeOutEffectHorizontalScrollView that adds no behavior; its three constructors only
 * pass their arguments to the parent's, so the view can be built in code or inflated from layout
 * XML.
 */
package com.nhncorp.lineq.home;

import android.content.Context;
import android.util.AttributeSet;

import com.nhncorp.lineq.view.FadeOutEffectHorizontalScrollView;

/**
 * Scroll row of the home tag shortcuts; reports its edges like FadeOutEffectHorizontalScrollView.
 */
public class HomeTagShortCutHorizontalScrollView extends FadeOutEffectHorizontalScrollView {

	public HomeTagShortCutHorizontalScrollView(Context context) {
		super(context);
	}

	public HomeTagShortCutHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeTagShortCutHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
