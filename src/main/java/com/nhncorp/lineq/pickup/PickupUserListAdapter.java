/*
 * Binds a list of picked-up user profiles to card rows, each showing a profile picture, a nickname
 * with at most one badge, a title and a follow button. getView reuses or inflates a row, wipes
 * what the previous user left in it with resetUserCardView, then fills it through the set* helpers
 * in a fixed order. The userno stored as a tag on the row's content layout ties a recycled row to
 * the profile it currently shows, and both the card click and the follow callback read it. The
 * userListType set by the caller decides which click-tracking key the two request*NClick methods
 * send. addItems and clearItems change the data without notifying the list view, so the caller has
 * to call notifyDataSetChanged.
 */
package com.nhncorp.lineq.pickup;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.pickup.PickupUserDto;
import com.nhncorp.lineq.common.ui.UserCardItemViewHolder;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PickupUserListAdapter extends BaseAdapter {
    
    /**
     * Used to inflate rows, load images and start activities; the follow and card clicks cast it
     * to LineqBaseActivity, so it must be that activity type.
     */
    private Context context;
    /**
     * Null until setUserListType is called, and while it is null no click is tracked.
     */
    private PickupUserFragment.UserListType userListType;
    
    /**
     * Holds the same list object the constructor received, so clearItems and addItems change the
     * caller's list as well.
     */
    private List<PickupUserDto> items;
    
    public PickupUserListAdapter(Context context, List<PickupUserDto> pickupUserDtoList) {
        this.context = context;
        this.items = pickupUserDtoList;
    }
    
    /**
     * Empties the list in place and leaves a null list null; getCount returns 0 in both cases.
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }
    
    /**
     * A null argument is ignored, and if the adapter was built with a null list a new ArrayList is
     * created on the first add.
     */
    public void addItems(List<PickupUserDto> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<PickupUserDto>();
            }
            this.items.addAll(items);
        }
    }
    
    public void setUserListType(PickupUserFragment.UserListType userListType) {
        this.userListType = userListType;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    /**
     * The id is the item's hashCode, so it depends on how PickupUserDto defines hashCode; -1 is
     * returned only when there is no list.
     */
    @Override
    public long getItemId(int position) {
        return this.items == null ? -1 : this.items.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        final PickupUserCardItemViewHolder holder;
        
        // 새로운 뷰를 inflate하거나 재활용한다.
        if(convertView == null || !(convertView.getTag() instanceof UserCardItemViewHolder)) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pickup_user_card_item, parent, false);
            holder = new PickupUserCardItemViewHolder(this.context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickupUserCardItemViewHolder)convertView.getTag();
        }
        
        final PickupUserDto item = (PickupUserDto)getItem(position);
        final ProfileDto profileDto = item.getProfileDto();
        
        // Runs first because a recycled row still shows the previous user's image, icon and expert
        // layout, and the setters below only set what applies to this profile.
        resetUserCardView(holder);
        // Tid picks the image size suffix that setUserPicture appends to the profile URL.
        setUserPicture(holder.getProfileImage(), profileDto.isNicknameBlind(), profileDto.isUnregistered(), profileDto.getProfileUrl(), Tid.IMG_P_146_146);
        setPickupUserNicknameAndIcon(holder, profileDto);
        setTitle(holder, item);
        setFollowButton(holder, profileDto);
        
        // 아이템 하단의 여백 설정
        holder.getBottomMarginView().setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        
        // Runs last so the userno tag on the content layout matches this position's profile; the
        // follow callback compares against this tag.
        setUserCardItemClick(holder, profileDto);
        
        return convertView;
    }
    
    /**
     * Hides the nickname and the expert layout and removes any start icon, so
     * setPickupUserNicknameAndIcon only has to turn on what this profile needs.
     */
    private void resetUserCardView(UserCardItemViewHolder holder) {
        holder.getProfileImage().setImageDrawable(null);
        holder.getNicknameText().clearSequence();
        holder.getNicknameText().setVisibility(View.GONE);
        
        holder.getExpertIconText().clearSequence();
        holder.getExpertNicknameLayout().setVisibility(View.GONE);
    }
    
    private void setUserPicture(ImageView imageView, boolean isNicknameBlind, boolean isUnregistered, String profileUrl, Tid tid) {
        Boolean isBlindUser = isNicknameBlind; 
        // Cancels any pending Glide load for this view, so an image requested for the row's
        // previous user cannot land after rebinding.
        Glide.clear(imageView);
        // Placeholders are chosen in priority order: unregistered, then hidden nickname, then
        // blank URL. Only a non-blank URL starts a network load.
        if (isUnregistered) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (isBlindUser != null && isBlindUser) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else if (StringUtils.isBlank(profileUrl)) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            // The size suffix is appended directly to the URL, and a failed load shows the
            // no-photo drawable.
            String imageUrl = profileUrl + tid.getTid();
            Glide.with(this.context).load(imageUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(imageView);
        }
    }
    
    private void setPickupUserNicknameAndIcon(UserCardItemViewHolder holder, ProfileDto profileDto) {
        // Hidden or unregistered profiles show the plain nickname with no badge.
        if (profileDto.isNicknameBlind() || profileDto.isUnregistered()) {
            holder.getNicknameText().setVisibility(View.VISIBLE);
            holder.getNicknameText().setText(profileDto.getNickname());
        } else {
            // Two spaces: the span runs from 0 to length - 1 = 1, end exclusive, so the icon
            // replaces only the first space and the second stays as a gap before the text.
            SpannableString ss = new SpannableString("  ");
            // Only the first match sets a badge, checked in the order official account, AMA
            // expert, legend, star, expert.
            if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
                ImageSpan imageSpan = new ImageSpan(this.context, R.drawable.q_icon_officialaccount_2);
                ss.setSpan(imageSpan, 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getNicknameText().setStartSequence(ss);
            } else if (profileDto.isAmaExpert()) {
                ImageSpan imageSpan = new ImageSpan(this.context, R.drawable.q_badge_export);
                ss.setSpan(imageSpan, 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getExpertNicknameLayout().setVisibility(View.VISIBLE);
                holder.getExpertIconText().setStartSequence(ss);
                holder.getExpertIconText().setText(profileDto.getAmaExpertComment());
                
            } else if (profileDto.isLegendExpert()) {
                ImageSpan imageSpan = new ImageSpan(this.context, R.drawable.lv7);
                ss.setSpan(imageSpan, 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getNicknameText().setStartSequence(ss);
            } else if (profileDto.isStarExpert()) {
                ImageSpan imageSpan = new ImageSpan(this.context, R.drawable.lv6);
                ss.setSpan(imageSpan, 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getNicknameText().setStartSequence(ss);
            } else if (profileDto.isExpert()) {
                ImageSpan imageSpan = new ImageSpan(this.context, R.drawable.q_icon_doctor);
                ss.setSpan(imageSpan, 0, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getNicknameText().setStartSequence(ss);
            }
            holder.getNicknameText().setVisibility(View.VISIBLE);
            holder.getNicknameText().setText(profileDto.getNickname());
        }
    }
    
    /**
     * 제목
     */
    private void setTitle(PickupUserCardItemViewHolder holder, PickupUserDto item) {
        // An empty pickup title falls back to the profile introduction, and the visibility check
        // below hides the view when both are empty.
        if (StringUtils.isEmpty(item.getPickupTitle())) {
            String introduction = item.getProfileDto().getIntroduction();
            holder.getTitleText().setText(introduction);
        } else {
            holder.getTitleText().setText(item.getPickupTitle());
        }
        
        // 빈 값이면 감춘다.
        holder.getTitleText().setVisibility(StringUtils.isEmpty(holder.getTitleText().getText()) ? View.GONE : View.VISIBLE);
    }
    
    /**
     * 구독 버튼 설정
     */
    private void setFollowButton(final UserCardItemViewHolder holder, final ProfileDto profileDto) {
        if (!profileDto.isFollowable()) {
            holder.getFollowButton().setVisibility(View.GONE);
        } else {
            holder.getFollowButton().setVisibility(View.VISIBLE);
            // Reads the follow state from the DTO, which the click callback updates, so a row
            // bound again later shows the latest state.
            holder.getFollowButton().setSelected(profileDto.isFollowing());
            holder.getFollowButtonText().setText(profileDto.isFollowing() ? R.string.ama_subscription_selected : R.string.ama_subscription);
            
            holder.getFollowButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the user's own card are ignored and neither tracked nor sent.
                    if (!profileDto.isMine()) {
                        requestFollowNClick();
                        UserFollowHelper helper = UserFollowHelper.newInstance((LineqBaseActivity)PickupUserListAdapter.this.context);
                        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {

                            @Override
                            public void onCompelete(UserFollowHelper.UserFollowDto result) {
                                // The DTO is updated even if the row has since been recycled, so
                                // the item shows the new state the next time it is bound.
                                profileDto.setFollowing(result.isFollowing());
                                profileDto.setFollowerCnt(result.getFollowerCount());
                                
                                // The row may now show another user. The button is redrawn only if
                                // the tag set in setUserCardItemClick still holds this profile's
                                // userno.
                                Object boundUserno = holder.getContentLayout().getTag(R.string.user_profile_userno);
                                if (boundUserno != null && boundUserno.equals(profileDto.getUserno())) {
                                    holder.getFollowButton().setSelected(profileDto.isFollowing());
                                    holder.getFollowButtonText().setText(profileDto.isFollowing() ? R.string.ama_subscription_selected : R.string.ama_subscription);
                                }
                            }
                            
                        });
                        
                        // Sends the follow state and follower count from before the click; the
                        // outcome comes back through onCompelete above.
                        helper.requestAmaUserFollow(profileDto.getUserno(), profileDto.getNickname(), profileDto.isFollowing(), profileDto.getFollowerCnt());
                    }
                }
            });
        }
    }
    
    /**
     * 컨텐츠 클릭 이벤트 설정
     */
    private void setUserCardItemClick(UserCardItemViewHolder holder, final ProfileDto profileDto) {
        // 유저 카드의 클릭 이벤트를 설정
        holder.getContentLayout().setTag(R.string.user_profile_userno, profileDto.getUserno());
        // The blind flag is stored next to the userno so the click handler can read both from the
        // clicked view.
        holder.getContentLayout().setTag(R.string.user_profile_nickname_blind, profileDto.isNicknameBlind());
        holder.getContentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card with no userno tag does nothing.
                if(v.getTag(R.string.user_profile_userno) == null) {
                    return;
                }
                
                boolean isNicknameBlind = false;
                if (v.getTag(R.string.user_profile_nickname_blind) != null) {
                    isNicknameBlind = (Boolean)v.getTag(R.string.user_profile_nickname_blind);
                }
                
                // Tracking runs before the blind and userno checks, so taps on cards with a hidden
                // nickname are counted even though they open nothing.
                requestContentsNClick();
                // The tag holds getUserno boxed as Integer. A profile opens only for a positive
                // number whose nickname is not hidden.
                final int targetUserno = (Integer)v.getTag(R.string.user_profile_userno);
                if(!isNicknameBlind && targetUserno > 0) {
                    // 내 프로필인지 체크해야 한다.
                    if(profileDto.isMine()) {
                        ActivityStarter.startMyProfileActivity(context);
                        
                    } else {
                        // The user number is passed as a String. The result comes back to the
                        // activity with PickupConstants.REQUEST_CODE_PROFILE.
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("target_user_no", String.valueOf(profileDto.getUserno()));
                        intent.putExtra("is_mine", profileDto.isMine());
                        intent.putExtra("profile_image_url", profileDto.getProfileUrl());
                        
                        ((LineqBaseActivity)context).startActivityForResult(intent, PickupConstants.REQUEST_CODE_PROFILE);
                    }
                    
                }
            }
        });
    }
    
    /**
     * 컨텐츠 영역 클릭 NClick 설정
     */
    private void requestContentsNClick() {
        // Each list type maps to its own tracking key; a null type, or one outside these three
        // cases, sends nothing.
        if (this.userListType != null) {
            switch (this.userListType) {
            case PICKUP_USER:
                NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_CONTENTS);
                break;
            case EXPERT_USER:
                NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_DCONTENTS);
                break;
            case OFFICIAL_USER:
                NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_OACONTENTS);
                break;
            }
        }
    }
    
    /**
     * 구독 버튼 클릭 NClick 설정
     */
    private void requestFollowNClick() {
        // Uses the same type-to-key mapping as requestContentsNClick, with the follow keys.
        if (this.userListType != null) {
            switch (this.userListType) {
            case PICKUP_USER:
                NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_FOLLOW);
                break;
            case EXPERT_USER:
                NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_DFOLLOW);
                break;
            case OFFICIAL_USER:
                NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_OAFOLLOW);
                break;
            }
        }
    }
}
