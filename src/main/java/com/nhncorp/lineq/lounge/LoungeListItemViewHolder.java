/*
 * Wraps the root view of one lounge row and gives access to its child views. The constructor casts
 * the root to RelativeLayout; each getter looks up its child by id on first use and keeps it in a
 * field, so later calls skip findViewById. A failed lookup leaves the field null, so the next call
 * searches again.
 */
package com.nhncorp.lineq.lounge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.view.EllipsizingTextViewWithImage;

public class LoungeListItemViewHolder {
	private RelativeLayout baseView;
	private LinearLayout loungeTitleLayout;
	private RelativeLayout contentNameLayout;
	
	private EllipsizingTextViewWithImage tagContentTextView;
	/**
	 * Package-private, unlike the other fields, so classes in this package can set it directly and
	 * skip the lookup in getLoungeAnswerListLayout.
	 */
	LinearLayout loungeAnswerListLayout;
	private LinearLayout questionCntLayout;
	private LinearLayout subscriptionButtonLayout;
	private RelativeLayout tagContentNameLayout;
	private View bottomView;
	private TextView questionCntView;
	private TextView subscriptionButton;
	private TextView subscribeCntView;
	/**
	 * Throws ClassCastException if the row root is not a RelativeLayout.
	 */
	public LoungeListItemViewHolder(View baseView) {
		this.baseView = (RelativeLayout) baseView;
	}
	public LinearLayout getLoungeTitleLayout() {
		if (loungeTitleLayout == null) {
			// Each getter casts to the type declared for its field; if the layout uses a different
			// view type for that id, the first call throws ClassCastException.
			loungeTitleLayout = (LinearLayout) baseView.findViewById(R.id.lounge_title_layout);
		}
		return loungeTitleLayout;
	}
	public RelativeLayout getTagContentNameLayout() {
		if (tagContentNameLayout == null) {
			tagContentNameLayout = (RelativeLayout) baseView.findViewById(R.id.tag_content_name_layout);
		}
		return tagContentNameLayout;
	}
	public RelativeLayout getContentNameLayout() {
		if (contentNameLayout == null) {
			contentNameLayout = (RelativeLayout) baseView.findViewById(R.id.content_name_layout);
		}
		return contentNameLayout;
	}
	
	
	public EllipsizingTextViewWithImage getTagContentTextView() {
		if (tagContentTextView == null) {
			tagContentTextView = (EllipsizingTextViewWithImage) baseView.findViewById(R.id.tag_content_name);
		}
		return tagContentTextView;
	}
	
	public LinearLayout getSubscriptionButtonLayout() {
		if (subscriptionButtonLayout == null) {
			subscriptionButtonLayout = (LinearLayout) baseView.findViewById(R.id.subscription_button_layout);
		}
		return subscriptionButtonLayout;
	}
	public LinearLayout getQuestionCntLayout() {
		if (questionCntLayout == null) {
			questionCntLayout = (LinearLayout) baseView.findViewById(R.id.question_cnt_layout);
		}
		return questionCntLayout;
	}
	
	public TextView getSubscriptionButton() {
		if (subscriptionButton == null) {
			subscriptionButton = (TextView) baseView.findViewById(R.id.subscription_button);
		}
		return subscriptionButton;
	}
	
	public TextView getQuestionCntView() {
		if (questionCntView == null) {
			questionCntView = (TextView) baseView.findViewById(R.id.question_cnt);
		}
		return questionCntView;
	}
	
	public TextView getsubscribeCntView() {
		if (subscribeCntView == null) {
			subscribeCntView = (TextView) baseView.findViewById(R.id.subscribe_cnt);
		}
		return subscribeCntView;
	}
	
	public LinearLayout getLoungeAnswerListLayout() {
		if (loungeAnswerListLayout == null) {
			loungeAnswerListLayout = (LinearLayout) baseView.findViewById(R.id.lounge_answer_list_layout);
		}
		return loungeAnswerListLayout;
	}
	public View getBottomView() {
		if (bottomView == null) {
			// Kept as a plain View, so no cast is needed.
			bottomView = baseView.findViewById(R.id.bottom_margin_view);
		}
		return bottomView;
	}
}
