/*
 * Card view holder for ranking rows; it adds nothing and passes the context and row view to
 * CommonCardItemViewHolder.
 */
package com.nhncorp.lineq.ranking;

import android.content.Context;
import android.view.View;

import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;

/**
 * RankingViewHolder.java
 * 
 * Ranking 의 CommonCardItemViewHolder 정의
 */

public class RankingViewHolder extends CommonCardItemViewHolder {

	public RankingViewHolder(Context context, View baseView) {
		super(context, baseView);
	}
}
