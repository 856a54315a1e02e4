/*
 * Caches the child views of one photo row so that repeated binding avoids new findViewById calls.
 * The constructor only keeps the row's root view. Each getter searches that root on its first call
 * and reuses the stored view afterwards.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.R;

public class PhotoListItemViewHolder {
    /**
     * These fields are package-private but stay null until their getter has run once, so
     * same-package code should go through the getters.
     */
    View baseView;
    View leftMarginView;
    View rightMarginView;
    ImageView image;
    ImageView imageBackgound;
    ImageView imageSelect;
    RelativeLayout imageSelectLayout;

    public PhotoListItemViewHolder(View view) {
        this.baseView = view;
    }

    public RelativeLayout getSelectImageLayout() {
        // The result is cached only when found. If the row layout lacks this id, findViewById
        // returns null and the search repeats on every call.
        if (imageSelectLayout == null) {
            imageSelectLayout = (RelativeLayout) baseView.findViewById(R.id.image_select_layout);
        }
        return imageSelectLayout;
    }

    public View getLeftMarginView() {
        if (leftMarginView == null) {
            leftMarginView = baseView.findViewById(R.id.left_margin_view);
        }
        return leftMarginView;
    }

    public View getRightMarginView() {
        if (rightMarginView == null) {
            rightMarginView = baseView.findViewById(R.id.right_margin_view);
        }
        return rightMarginView;
    }

    public ImageView getImage() {
        if (image == null) {
            image = (ImageView) baseView.findViewById(R.id.image);
        }
        return image;
    }

    public ImageView getImageBackground() {
        // The misspelled field name is used only internally. Callers reach it through
        // getImageBackground.
        if (imageBackgound == null) {
            imageBackgound = (ImageView) baseView.findViewById(R.id.image_background);
        }
        return imageBackgound;
    }

    public ImageView getSelectImage() {
        if (imageSelect == null) {
            imageSelect = (ImageView) baseView.findViewById(R.id.image_select);
        }
        return imageSelect;
    }

}
