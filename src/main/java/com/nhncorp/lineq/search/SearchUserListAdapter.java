/*
 * Binds a list of ProfileDto search results to list rows and opens a profile screen when a row is
 * tapped. getView reuses a recycled row, or inflates a new one and caches its child views in a
 * ViewHolder. It then clears the reused views with resetViews and runs each setter to fill the
 * background, photo, badge, nickname and introduction, so nothing from the previous row survives.
 * Items arrive through the constructor, setItems or addItems. The nickname and introduction text
 * goes through the inherited applyHighlightTextView.
 */
package com.nhncorp.lineq.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.pickup.PickupConstants;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.ViewUtils;

import java.util.List;

public class SearchUserListAdapter extends SearchBaseAdapter<ProfileDto> {

	private final Context context;
	private List<ProfileDto> items;

	public SearchUserListAdapter(Context context, List<ProfileDto> items) {
		this.context = context;
		this.items = items;
	}
	
    @Override
    protected void addItems(List<ProfileDto> items) {
    	// Appends in place to the list object passed to the constructor or to the last setItems
    	// call, so the caller's list grows as well.
    	this.items.addAll(items);
    }

    @Override
    protected List<ProfileDto> getItems() {
    	return items;
    }

    @Override
    public void setItems(List<ProfileDto> items) {
    	// Swaps the backing reference without copying it; no refresh of the list view is triggered
    	// here.
    	this.items = items;
    }

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the list view shows nothing rather than
		// failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the DTO's hashCode, so two DTOs with equal hashes share an id; -1 is
		// returned only when there is no list.
		return items == null ? -1 : items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = convertView;
		// A recycled view without a ViewHolder tag is treated like a missing view and a fresh row
		// is inflated.
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();
			
			final LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with a null parent means the layout params of the XML root element are not
			// applied to the row.
			view = inflater.inflate(R.layout.search_user_item, null);

			holder.baseLayout = view.findViewById(R.id.search_user_layout);
			holder.profileImage = (ImageView) view.findViewById(R.id.search_user_profile_image);
			holder.nicknameIconImage = (ImageView) view.findViewById(R.id.search_user_nicknmae_icon);
			holder.nicknameText = (TextView) view.findViewById(R.id.search_nickname);
			holder.introText = (TextView) view.findViewById(R.id.search_user_introduction);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ProfileDto item = (ProfileDto) getItem(position);
		// Must run before the setters, because the badge and introduction setters only make things
		// visible and leave a row untouched in some branches.
		resetViews(holder);
		setBaseLayoutBackground(holder.baseLayout, position);
		setProfileImage(holder.profileImage, item);
		setNicknameIconImage(holder.nicknameIconImage, item);
		setNicknameText(holder.nicknameText, item);
		setIntroText(holder.introText, item);
		setOnProfileClickListener(view, item);
		return view;
	}
	
	/**
	 * Picks the shadow drawable by position: with 3 items, row 0 gets top, row 1 middle and row 2
	 * end; with a single item, row 0 matches the first branch and gets top.
	 */
	private void setBaseLayoutBackground(View baseLayout, int position){
		if(position == 0) {
			ViewUtils.setBackground(baseLayout, ContextCompat.getDrawable(context, R.drawable.q_shadow_top));
		} else if(position == getCount() -1) {
			ViewUtils.setBackground(baseLayout, ContextCompat.getDrawable(context, R.drawable.q_shadow_end));
		} else {
			ViewUtils.setBackground(baseLayout, ContextCompat.getDrawable(context, R.drawable.q_shadow_middle));
		}
	}
	
	/**
	 * Clears both images and hides the introduction so a recycled row starts blank; the setters
	 * then show only what the new item needs.
	 */
	private void resetViews(ViewHolder holder) {
		holder.profileImage.setImageDrawable(null);
		holder.nicknameIconImage.setImageDrawable(null);
		holder.introText.setVisibility(View.GONE);
	}

	private class ViewHolder {
		private View baseLayout;
		private ImageView profileImage;
		private ImageView nicknameIconImage;
		private TextView nicknameText;
		private TextView introText;
	}

	private void setProfileImage(ImageView profileImageView, ProfileDto profileDto) {
		boolean isBlindUser = profileDto.isNicknameBlind();
		boolean isUnregistered = profileDto.isUnregistered();
		String profileUrl = profileDto.getProfileUrl();
		// Cancels any Glide load still pending for this reused view, so an older request cannot
		// overwrite the image chosen below.
		Glide.clear(profileImageView);

		// Precedence is unregistered first, then nickname-blind, then a blank URL, and only then a
		// network load.
		if (isUnregistered) {
			profileImageView.setImageBitmap(null);
			profileImageView.destroyDrawingCache();
			profileImageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
		} else if (isBlindUser) {
			profileImageView.setImageBitmap(null);
			profileImageView.destroyDrawingCache();
			profileImageView.setImageResource(R.drawable.q_img_profile_anonymity37);
		} else {
			if (StringUtils.isBlank(profileUrl)) {
				profileImageView.setImageBitmap(null);
				profileImageView.destroyDrawingCache();
				profileImageView.setImageResource(R.drawable.q_img_profile_nophoto37);
			} else{
				// The request URL is the profile URL with the Tid.IMG_P_74_74 suffix appended; a
				// failed load shows the no-photo drawable instead.
				String imageUrl = profileUrl + Tid.IMG_P_74_74.getTid();
				Glide.with(context)
				.load(imageUrl)
				.dontAnimate()
				.error(R.drawable.q_img_profile_nophoto37)
				.into(profileImageView);
			}
		}
	}

	private void setNicknameIconImage(ImageView nicknameIconImage, ProfileDto profileDto) {
		
		// Blind and unregistered users get no badge, so the icon keeps the null drawable set by
		// resetViews.
		if(profileDto.isNicknameBlind() || profileDto.isUnregistered()) {
			return;
		}

		// At most one badge is shown, and the first match wins in the order official account, ama
		// expert, legend, star, expert.
		if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
			// 라인Q 공식 계정 Started
			nicknameIconImage.setVisibility(View.VISIBLE);
			nicknameIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
			// 라인Q 공식 계정 Ended
		} else if (profileDto.isAmaExpert()) {
			// 아마추어 Started
			nicknameIconImage.setVisibility(View.VISIBLE);
			nicknameIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
			// 아마추어 Ended
		} else if (profileDto.isLegendExpert()) {
			// 전설 Started
			nicknameIconImage.setVisibility(View.VISIBLE);
			nicknameIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
			// 전설 Ended
		} else if (profileDto.isStarExpert()) {
			// 스타 Started
			nicknameIconImage.setVisibility(View.VISIBLE);
			nicknameIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
			// 스타 Ended
		} else if (profileDto.isExpert()) {
			// 전문가 Started
			nicknameIconImage.setVisibility(View.VISIBLE);
			nicknameIconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
			// 전문가 Ended
		}
	}

	private void setNicknameText(TextView nicknameText, ProfileDto item) {
		// The nickname is XML-unescaped before highlighting, so entities in the stored value
		// appear as plain characters.
		applyHighlightTextView(StringUtils.unescapeXML(item.getNickname()), nicknameText);
	}
	
	private void setIntroText(TextView introText, ProfileDto item){
		// An empty introduction leaves the view GONE, as resetViews set it.
		if(!StringUtils.isEmpty(item.getIntroduction())){
			introText.setVisibility(View.VISIBLE);
			applyHighlightTextView(StringUtils.unescapeXML(item.getIntroduction()), introText);
		}	
	}

	private void setOnProfileClickListener(View view, final ProfileDto item) {
		// The listener covers the whole row and is replaced on every bind, so a recycled row
		// always opens the profile of its current item.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startProfileActivity(item);
			}
		});
	}
	
	/**
	 * Sends the user number as a String, the is-mine flag and the profile URL, then casts context
	 * to LineqBaseActivity; the adapter must be built with such an activity, and the result
	 * returns under PickupConstants.REQUEST_CODE_PROFILE.
	 */
	private void startProfileActivity(ProfileDto profileDto){
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("target_user_no", String.valueOf(profileDto.getUserno()));
		intent.putExtra("is_mine", profileDto.isMine());
		intent.putExtra("profile_image_url", profileDto.getProfileUrl());
		((LineqBaseActivity) context).startActivityForResult(intent, PickupConstants.REQUEST_CODE_PROFILE);
	}
}
