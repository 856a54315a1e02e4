package com.nhncorp.lineq.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Frees a finished screen's views early: backgrounds, image drawables and listeners are dropped
 * through the whole tree, so their bitmaps can be collected.
 */
public class RecycleUtils {

	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}
		ViewUtils.setBackground(root, null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
		// An AdapterView supports neither removeAllViews nor click listeners.
		if (!(root instanceof AdapterView)) {
			if (root instanceof ViewGroup) {
				((ViewGroup) root).removeAllViews();
			}
			root.setOnClickListener(null);
		}
	}
}
