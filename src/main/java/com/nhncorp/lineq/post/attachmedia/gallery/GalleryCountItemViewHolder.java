/*
 * Holds the views of one grid cell in the count photo list. Each getter looks its view up in the
 * cell's root with findViewById on first call and caches it in the field, so later calls skip the
 * lookup. baseView is set by the constructor and is also read directly by GalleryCountListAdapter,
 * which stores the cell's media item in its tag.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class GalleryCountItemViewHolder {

    ImageView image;

    ImageView imageBackgound;

    ImageView imageSelect;

    RelativeLayout imageSelectLayout;

    TextView selectedNoText;

    View baseView;

    View leftMarginView;

    View rightMarginView;

    public GalleryCountItemViewHolder(View view) {
        // Every getter searches inside this view, so it must be the inflated cell layout holding
        // the ids used below.
        baseView = view;
    }

    public View getBaseView() {
        return baseView;
    }

    /**
     * @return the imageSelectLayout
     */
    public RelativeLayout getSelectImageLayout() {
        if (imageSelectLayout == null) {
            imageSelectLayout = (RelativeLayout)baseView.findViewById(R.id.image_select_layout);
        }
        return imageSelectLayout;
    }

    /**
     * @return the selectedNoText
     */
    public TextView getSelectedNoText() {
        if (selectedNoText == null) {
            selectedNoText = (TextView)baseView.findViewById(R.id.image_select_no);
        }
        return selectedNoText;
    }

    /**
     * @return the image
     */
    public ImageView getImage() {
        if (image == null) {
            image = (ImageView)baseView.findViewById(R.id.image);
        }
        return image;
    }

    /**
     * @return the imageBackgound
     */
    public ImageView getImageBackground() {
        if (imageBackgound == null) {
            imageBackgound = (ImageView)baseView.findViewById(R.id.image_background);
        }
        return imageBackgound;
    }

    /**
     * @return the imageSelect
     */
    public ImageView getSelectImage() {
        if (imageSelect == null) {
            imageSelect = (ImageView)baseView.findViewById(R.id.image_select);
        }
        return imageSelect;
    }

    /**
     * @return the leftMarginView
     */
    public View getLeftMarginView() {
        if (leftMarginView == null) {
            leftMarginView = baseView.findViewById(R.id.left_margin_view);
        }
        return leftMarginView;
    }

    /**
     * @return the rightMarginView
     */
    public View getRightMarginView() {
        if (rightMarginView == null) {
            rightMarginView = baseView.findViewById(R.id.right_margin_view);
        }
        return rightMarginView;
    }

}
