/*
 * Ties an AMA card layout to the shared card view holder by passing the context and inflated view
 * straight to CommonCardItemViewHolder.
 */
package com.nhncorp.lineq.ama;

import android.content.Context;
import android.view.View;

import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;

/**
 * Ama viewholder
 * 
 */
public class AmaCardItemViewHolder extends CommonCardItemViewHolder {

    public AmaCardItemViewHolder(Context context, View baseView) {
        super(context, baseView);
    }
}
