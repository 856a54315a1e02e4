/*
 * A card view holder for AMA questions that adds nothing to CommonCardItemViewHolder and only
 * forwards the context and base view to it.
 */
package com.nhncorp.lineq.ama.detail;

import android.content.Context;
import android.view.View;

import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;

public class AmaQuestionItemViewHolder extends CommonCardItemViewHolder {
    public AmaQuestionItemViewHolder(Context context, View base) {
        super(context, base);
    }
}
