/*
 * Gives lazy access to the children of one search row. Each getter looks its child up by id on the
 * first call and caches it, so later binds of a recycled row skip findViewById. SearchListAdapter
 * and SearchTagListAdapter both use it, each on its own layout. A getter whose id is missing from
 * the layout gets null, keeps no cached value, and searches again on every call. The constructor
 * requires the row root to be a LinearLayout.
 */
package com.nhncorp.lineq.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;

public class SearchListItemViewHolder {

	/**
	 * The row root that every lookup searches.
	 */
	private LinearLayout baseView;

	private LinearLayout searchItemLayout;
	private TextView contentTextView;
	private TextView searchCountTextView;
	private LinearLayout tagListLayout;
	private LinearLayout tagListInLayout;
	private LinearLayout countLayout;
	private TextView submissionTimeTextView;
	private TextView answerCountTextView;
	private TextView subscriptionTextView;
	private TextView pointTextView;
	private LinearLayout pointLayout;
	private ImageView pointImageView;
	private LinearLayout answerLayout;
	private TextView answerTextView;

	/**
	 * The cast throws ClassCastException if the inflated root is not a LinearLayout.
	 */
	SearchListItemViewHolder(View baseView) {
		this.baseView = (LinearLayout) baseView;
	}

	public LinearLayout getSearchItemLayout() {
		if (searchItemLayout == null) {
			this.searchItemLayout = (LinearLayout) baseView.findViewById(R.id
					.search_item_layout);
		}

		// Each call replaces any earlier listener with an empty one, which also makes the layout
		// clickable. A caller that wants real click handling must set its listener after calling
		// this getter, as both adapters do.
		this.searchItemLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});

		return searchItemLayout;
	}

	public TextView getContentTextView() {
		if (contentTextView == null) {
			this.contentTextView = (TextView) baseView.findViewById(R.id
					.search_text_view);
		}
		return contentTextView;
	}

	/**
	 * Used by SearchTagListAdapter for the question count; in layouts without search_count_view
	 * this returns null.
	 */
	public TextView getSearchCountTextView() {
		if (searchCountTextView == null) {
			this.searchCountTextView = (TextView) baseView.findViewById(R.id
					.search_count_view);
		}
		return searchCountTextView;
	}

	public LinearLayout getTagListLayout() {
		if (tagListLayout == null) {
			this.tagListLayout = (LinearLayout) baseView.findViewById(R.id
					.tag_list_layout);
		}

		return tagListLayout;
	}

	public LinearLayout getTagListInLayout() {
		if (tagListInLayout == null) {
			this.tagListInLayout = (LinearLayout) baseView.findViewById(R.id
					.tag_list_in_layout);
		}

		return tagListInLayout;
	}

	public LinearLayout getCountLayout() {
		if (countLayout == null) {
			this.countLayout = (LinearLayout) baseView.findViewById(R.id
					.count_layout);
		}
		return countLayout;
	}

	public TextView getSubmissionTimeTextView() {
		if (submissionTimeTextView == null) {
			this.submissionTimeTextView = (TextView) baseView.findViewById(R
					.id.search_submission_time);
		}
		return submissionTimeTextView;
	}

	public TextView getAnswerCountTextView() {
		if (answerCountTextView == null) {
			this.answerCountTextView = (TextView) baseView.findViewById(R.id
					.search_answer_count);
		}
		return answerCountTextView;
	}

	public TextView getSubscriptionTextView() {
		if (subscriptionTextView == null) {
			this.subscriptionTextView = (TextView) baseView.findViewById(R.id
					.search_subscription);
		}
		return subscriptionTextView;
	}

	public TextView getPointTextView() {
		if (pointTextView == null) {
			this.pointTextView = (TextView) baseView.findViewById(R.id
					.search_point);
		}
		return pointTextView;
	}

	public LinearLayout getPointLayout() {
		if (pointLayout == null) {
			this.pointLayout = (LinearLayout) baseView.findViewById(R.id
					.search_point_layout);
		}
		return pointLayout;
	}

	/**
	 * Returns the icon found under search_point_icon. SearchListAdapter toggles its selected state
	 * to show completion.
	 */
	public ImageView getPointIconImageView() {
		if (pointImageView == null) {
			this.pointImageView = (ImageView) baseView.findViewById(R.id
					.search_point_icon);
		}
		return pointImageView;
	}

	public LinearLayout getAnswerLayout() {
		if (answerLayout == null) {
			this.answerLayout = (LinearLayout) baseView.findViewById(R.id
					.answer_layout);
		}
		return answerLayout;
	}

	public TextView getAnswerTextView() {
		if (answerTextView == null) {
			this.answerTextView = (TextView) baseView.findViewById(R.id
					.answer_text_view);
		}
		return answerTextView;
	}
}
