/*
 * Binds ranking items to rows of the ranking list. getView reuses the ViewHolder stored in a
 * recycled row, or else inflates a new row and caches its child views. It then rebinds every
 * field, so a recycled row never keeps the previous item's rank, picture, name, counts or
 * previous-week rank. The list is held by reference and is not modified here.
 */
package com.nhncorp.lineq.tag.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.tag.TagRankingItemDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.util.StringUtils;

import java.util.ArrayList;

public class TagRankingAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<TagRankingItemDto> rankData;

	public TagRankingAdapter(Context context, ArrayList<TagRankingItemDto> rankData) {
		this.context = context;
		this.rankData = rankData;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so only the header and footer appear.
		return (rankData != null && rankData.size() > 0) ? rankData.size() : 0;
	}

	@Override
	public TagRankingItemDto getItem(int position) {
		// There is no bounds or null check, so callers must keep position below getCount(); the
		// activity's click handler checks this.
		return rankData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the activity uses the position, not the id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a ViewHolder tag is treated like no view, and a fresh row is
		// inflated.
		if(convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder)convertView.getTag();
		}else {
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_ranking_list_item, null);
			holder = new ViewHolder();
			holder.rankNo = (TextView)convertView.findViewById(R.id.tag_ranking_no);
			holder.rankerProfileImage = (ImageView)convertView.findViewById(R.id.tag_ranker_image);
			holder.rankerName = (TextView)convertView.findViewById(R.id.tag_ranker_name);
			holder.answerCount = (TextView)convertView.findViewById(R.id.answer_count_text);
			holder.ratioCount = (TextView)convertView.findViewById(R.id.selected_ratio_text);
			holder.goodCount = (TextView)convertView.findViewById(R.id.good_count_text);
			holder.lastRankSeparator = convertView.findViewById(R.id.last_rank_separator);
			holder.lastRankCount = (TextView)convertView.findViewById(R.id.last_rank_text);
			convertView.setTag(holder);
		}

		TagRankingItemDto data = rankData.get(position);
		// A rank of 0 or less shows blank text.
		if(data.getRank() > 0) {
			String rankNoStr = Integer.toString(data.getRank());
			holder.rankNo.setText(rankNoStr);
		}else {
			holder.rankNo.setText("");
		}

		// Ranks 1 to 5 get the highlight color: rank 5 is color_00c0cc, rank 6 is color_4f5258. A
		// blank rank of 0 also gets the highlight color.
		if(data.getRank() > 5) {
			holder.rankNo.setTextColor(context.getResources().getColor(R.color.color_4f5258));
		}else {
			holder.rankNo.setTextColor(context.getResources().getColor(R.color.color_00c0cc));
		}

		// The old bitmap is cleared so a recycled row does not show the previous user's picture
		// while the new one loads.
		holder.rankerProfileImage.setImageBitmap(null);
		holder.rankerProfileImage.destroyDrawingCache();

		boolean isUnregister = data.isUnregistered();
		if(!isUnregister && !StringUtils.isEmpty(data.getProfileUrl())) {
			String profileUrl = data.getProfileUrl() + Tid.IMG_P_128_128.getTid();
			Glide.with(context).load(profileUrl).dontAnimate().into(holder.rankerProfileImage);
		}else {
			// The pending Glide load for this view is cleared so an earlier request cannot replace
			// the placeholder later.
			Glide.clear(holder.rankerProfileImage);
			holder.rankerProfileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		}

		if(isUnregister){
			holder.rankerName.setText(context.getResources().getString(R.string.unregistered_user_nickname));
		}else{
			holder.rankerName.setText(data.getNickname());
		}

		String  answerCnt = Integer.toString(data.getAnswerCnt());
		holder.answerCount.setText(context.getResources().getString(R.string.tag_rank_answer_count, answerCnt));

		String ratioCnt = Integer.toString(data.getSelectedAnswerCnt());
		holder.ratioCount.setText(context.getResources().getString(R.string.tag_rank_selected_count, ratioCnt));

		holder.goodCount.setText(context.getResources().getString(R.string.tag_ranking_good_count, data.getAnwerGoodCnt()));

		// Both views are hidden first and shown only for a positive lastRank, so a recycled row
		// drops the previous item's value.
		holder.lastRankSeparator.setVisibility(View.GONE);
		holder.lastRankCount.setVisibility(View.GONE);
		if(data.getLastRank() > 0){
			holder.lastRankSeparator.setVisibility(View.VISIBLE);
			holder.lastRankCount.setVisibility(View.VISIBLE);
			holder.lastRankCount.setText(context.getResources().getString(R.string.tag_ranking_last_rank, data.getLastRank()));
		}
		return convertView;
	}


	/**
	 * Caches the row's child views and is stored as the row's tag, so findViewById runs only when
	 * a row is inflated.
	 */
	private class ViewHolder {
		TextView rankNo;
		ImageView rankerProfileImage;
		TextView rankerName;
		TextView answerCount;
		TextView ratioCount;
		TextView goodCount;
		View lastRankSeparator;
		TextView lastRankCount;
	}
}
