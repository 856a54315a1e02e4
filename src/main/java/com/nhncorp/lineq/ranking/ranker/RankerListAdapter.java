/*
 * Feeds the ranking ListView with one header row at position 0, followed by one row per
 * RankerContentsDto, so a position maps to list index position - HEADER_SIZE. getView sends
 * position 0 to a freshly inflated header that shows the type's description. Other positions go to
 * a recycled item view: its holder is first reset to a common hidden state and then filled by the
 * per-field setters. Most setters branch on the RankerType given at construction, which decides
 * the rank number, badge, extra text, count, divider indent and, for the expert ranking only, a
 * follow button. setItems replaces the data without notifying, so callers notify afterwards.
 */
package com.nhncorp.lineq.ranking.ranker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

/**
 * 랭커의 List 용 adapter
 */
public class RankerListAdapter extends BaseAdapter {

    
    /**
     * Child views of one item row, kept as the row's tag so that a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {

        TextView rankNo;
        
        View profileImageLeftMargin;
        
        ImageView profileImage;

        ImageView nicknameIcon;

        TextView nicknameText;

        TextView countText;

        TextView rankActionText;

        LinearLayout tagLayout;
        
        TextView tagListText;

        TextView introText;

        View dividerView;
        View followLayout;

    }
    
    /**
     * Left margins for the row divider, in dp and converted with ScreenUtil.dp2px; the short one
     * is used for expert rows, which show a spacer in place of a rank number.
     */
    private static final int DIVIDER_VIEW_LEFT_MARGIN_LONG = 82;
    private static final int DIVIDER_VIEW_LEFT_MARGIN_SHORT = 57;
    /**
     * Upper limit passed to addCommasWithMaxCount when showing the selected-answer count.
     */
    private static final int ANSWER_RANKER_MAX_COUNT = 9999;

    /**
     * Rows placed before the data. With 3 items, getCount returns 4 and position 1 reads list
     * index 0.
     */
    private static final int HEADER_SIZE = 1;

    /**
     * The follow button casts this to LineqBaseActivity to show dialogs and build the follow
     * helper, so callers pass such an activity.
     */
    private Context context;

    /** 표시할 랭킹데이터 */
    private List<RankerContentsDto> rankerData;

    /** 현재 타입 */
    private RankerType rankerType;
    
    /**
     * @param context
     * @param rankData
     * @param rankerType
     */
    public RankerListAdapter(Context context, List<RankerContentsDto> rankData, RankerType rankerType) {
        this.context = context;
        rankerData = rankData;
        this.rankerType = rankerType;
    }

    /**
     * 데이터 옵저버를 호출하지 않고, 내용을 교체한다.<br>
     * @param rankData
     */
    public void setItems(List<RankerContentsDto> rankData) {
        rankerData = rankData;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list gives 0 rows, with no header either; a non-null empty list gives 1 row, the
        // header alone.
        return rankerData == null ? 0 : rankerData.size() + HEADER_SIZE;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public RankerContentsDto getItem(int position) {
        // Position 0 is the header and returns null; callers such as the count-sync loop in
        // RankerActivity rely on that null to skip it.
        return position > 0 ? (rankerData != null ? rankerData.get(position - HEADER_SIZE) : null) : null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        // Makes the header row (position 0) unclickable, so taps reach onItemClick only for data
        // rows.
        return position >= 1;
    }


    /**
     * 리스트의 아이템 선택시 처리를 위해 유저 번호를 가져온다.
     * @param position
     * @return userno
     */
    public int getUserno(int position) {
        // Returns -1 for the header; RankerActivity accepts only positive numbers, so the header
        // never opens a profile.
        return position > 0 ? rankerData.get(position-HEADER_SIZE).getUserno() : -1;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 is always the header, and every other position is a ranker row.
        return (position < 1) ? createRankerHeaderView(position, convertView, parent) : createRankerItemView(position, convertView, parent);
    }

    /**
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */
    private View createRankerHeaderView(int position, View convertView, ViewGroup parent) {

        // The header is inflated anew on each call and ignores convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.ranker_list_header, parent, false);

        TextView descriptionText = (TextView)convertView.findViewById(R.id.ranker_desc);
        descriptionText.setText(rankerType.getDescResId());

        // A null tag makes the instanceof check in createRankerItemView fail, so a recycled header
        // view is never reused as an item row; a new item view is inflated instead.
        convertView.setTag(null);
        return convertView;
    }


    /**
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */
    private View createRankerItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Reuses convertView only when its tag holds a ViewHolder, which is true only for item
        // rows built below.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.ranker_list_item, null);

            holder = new ViewHolder();

            holder.rankNo = (TextView)convertView.findViewById(R.id.ranking_no);
            holder.profileImageLeftMargin = convertView.findViewById(R.id.ranker_image_left_margin);
            holder.profileImage = (ImageView)convertView.findViewById(R.id.ranker_image);
            holder.nicknameIcon = (ImageView)convertView.findViewById(R.id.ranker_nickname_icon);
            holder.nicknameText = (TextView)convertView.findViewById(R.id.ranker_name);
            holder.countText = (TextView)convertView.findViewById(R.id.ranker_count);
            holder.rankActionText = (TextView)convertView.findViewById(R.id.ranker_action);
            holder.tagLayout = (LinearLayout)convertView.findViewById(R.id.ranker_tag_layout);
            holder.tagListText = (TextView)convertView.findViewById(R.id.ranker_tag_list);
            holder.introText = (TextView)convertView.findViewById(R.id.ranker_intro_text);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.followLayout = convertView.findViewById(R.id.ranker_follow_layout);

            convertView.setTag(holder);
        }

        RankerContentsDto item = getItem(position);

        // The setters below only make views visible, never hide them. Resetting first keeps a
        // recycled row from showing a rank, badge, tags, intro or follow button left over from its
        // previous item.
        resetViews(holder);

        setRankingNo(holder, item);
        setUserProfileImage(holder.profileImage, item);
        setNickname(holder.nicknameText, item);
        setNicknameIcon(holder.nicknameIcon, item);
        setRankerInfoText(holder, item);
        setCountInfo(holder, item);
        
        // Rerun for every row because a recycled view keeps whatever margin was set on it before.
        setDivierViewMargin(holder);
        setFollowLayout(holder, item);

        return convertView;
    }

    /**
     * 뷰 재활용 및, 리셋 처리
     * 
     * @param holder
     */
    private void resetViews(ViewHolder holder) {
        holder.rankNo.setVisibility(View.GONE);
        holder.profileImageLeftMargin.setVisibility(View.GONE);
        holder.nicknameIcon.setVisibility(View.GONE);
        holder.tagLayout.setVisibility(View.GONE);
        holder.introText.setVisibility(View.GONE);
        holder.followLayout.setVisibility(View.GONE);
    }

    /**
     * amaexpert 영역에서만 follow 버튼 보여준다.
     * 
     * @param holder
     * @param item
     */
    private void setFollowLayout(ViewHolder holder, final RankerContentsDto item) {

        // Other types return here, leaving followLayout GONE from resetViews.
        if (RankerType.AMA_EXPERT_RANKER == rankerType) {
            if (!item.isFollowable()) {
                // INVISIBLE rather than GONE keeps the button's space, so rows without a button
                // stay aligned with rows that have one.
                holder.followLayout.setVisibility(View.INVISIBLE);
                return;
            }
            
            holder.followLayout.setVisibility(View.VISIBLE);
            // The selected state shows whether the viewer already follows this ranker.
            holder.followLayout.setSelected(item.isFollowing());
            // A new listener is bound on each getView, so a recycled row always acts on the item
            // it currently shows.
            holder.followLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping follow on one's own entry shows the deny dialog and sends no
                    // request.
                    if (item.isMine()) {
                        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.DenyFollow);
                        dialog.show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
                        return;
                    } else {
                        NClickManager.requestNClick(ClickType.CCKEY_RAN_EXP_FOLLOW);

                        UserFollowHelper helper = UserFollowHelper.newInstance((LineqBaseActivity) context);
                        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {

                            @Override
                            public void onCompelete(UserFollowHelper.UserFollowDto result) {
                                // Writes the server's result into the shared item and redraws, so
                                // the button state and follower count stay consistent.
                                item.setFollowerCnt(result.getFollowerCount());
                                item.setFollowing(result.isFollowing());
                                notifyDataSetChanged();
                            }
                        });

                        // Passes the current follow state and count; the helper reports the
                        // outcome through onCompelete above.
                        helper.requestAmaUserFollow(item.getUserno(), item.getNickname(), item.isFollowing(), item.getFollowerCnt());
                    }
                }
            });
        }
    }

    /**
     * Amaexpert 인경우는 별도 처리
     * 
     * @param holder
     */
    private void setDivierViewMargin(ViewHolder holder) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
        if (RankerType.AMA_EXPERT_RANKER == rankerType) {
            // Expert rows use the 57 dp indent and all other types use 82 dp.
            params.leftMargin = ScreenUtil.dp2px(DIVIDER_VIEW_LEFT_MARGIN_SHORT);
        } else {
            params.leftMargin = ScreenUtil.dp2px(DIVIDER_VIEW_LEFT_MARGIN_LONG);
        }
        holder.dividerView.setLayoutParams(params);
    }

    /**
     * @param holder
     * @param item
     */
    private void setRankingNo(ViewHolder holder, RankerContentsDto item) {

        // Expert rows show a spacer in place of a rank number.
        if (rankerType == RankerType.AMA_EXPERT_RANKER) {
            holder.profileImageLeftMargin.setVisibility(View.VISIBLE);
        } else {
            holder.rankNo.setVisibility(View.VISIBLE);

            if (item.getRank() > 0) {
                String rankNoStr = Integer.toString(item.getRank());
                holder.rankNo.setText(rankNoStr);
            }
 
            // 1-5위까지만 파란색, 나머지는 greyish brown
            if (item.getRank() > 5) {
                holder.rankNo.setTextColor(context.getResources().getColor(R.color.color_4f5258));
            } else  {
                holder.rankNo.setTextColor(context.getResources().getColor(R.color.color_0068ff));
            }
        }

    }

    /**
     * Nickname 옆 Icon 설정
     * 
     * @param nicknameIconImageView
     * @param item
     */
    private void setNicknameIcon(ImageView nicknameIconImageView, RankerContentsDto item) {

        // Icons appear only in the follower ranking, and only for registered users whose nickname
        // is not hidden. An official account takes priority over the expert badge, which takes
        // priority over the doctor icon.
        if (!item.isNicknameBlind() && !item.isUnregistered()) {
            if (RankerType.AMA_FOLLOWER_RANKER == rankerType) {
                if (AccountUtils.isOfficialAccount(item.getUserno())) {
                    nicknameIconImageView.setVisibility(View.VISIBLE);
                    nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
                } else if (item.isAmaExpert()) {
                    // amaexpert용 아이콘 처리
                    nicknameIconImageView.setVisibility(View.VISIBLE);
                    nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
                } else if (item.isExpert()) {
                    nicknameIconImageView.setVisibility(View.VISIBLE);
                    nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
                }
            }
        }
    }

    /**
     * 사용자 이미지 처리
     * @param profileImage
     * @param item
     */
    private void setUserProfileImage(ImageView profileImage, RankerContentsDto item) {

        // Cancels any pending Glide load and clears the old bitmap before reuse, so a recycled row
        // neither shows the previous user's picture nor gets overwritten by that user's late load.
        Glide.clear(profileImage);
        profileImage.setImageBitmap(null);
        profileImage.destroyDrawingCache();

        if (StringUtils.isEmpty(item.getProfileUrl())) {
            // Users with no profile URL get the bundled placeholder image.
            profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            String profileUrl = item.getProfileUrl() + Tid.IMG_P_146_146.getTid();
            Glide.with(context).load(profileUrl).dontAnimate().into(profileImage);
        }

    }

    /**
     * 사용자 명 처리
     * @param nickname
     * @param item
     */
    private void setNickname(TextView nickname, RankerContentsDto item) {
        nickname.setText(item.getNickname());
    }

    /**
     * 랭커가 선택한 답변 관련 추가 정보 처리 (태그, 자기소개...등)
     * 
     * @param holder
     * @param item
     */
    private void setRankerInfoText(ViewHolder holder, RankerContentsDto item) {

        // Picks the extra line by type: tags for the answer ranking, self-introduction for the
        // follower ranking, and the expert comment for the expert ranking; each stays hidden when
        // its data is empty.
        switch (rankerType) {
            case ANSWER_RANKER:
                // 태그
                if (hasTagItem(item)) {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                }
                // Set even when there are no tags; getTagNames then returns "" and the layout
                // stays hidden.
                holder.tagListText.setText(getTagNames(item));
                break;
            case AMA_FOLLOWER_RANKER:
                // 자기 소개
                if (StringUtils.isNotEmpty(item.getIntroduction())) {
                    holder.introText.setVisibility(View.VISIBLE);
                    holder.introText.setText(item.getIntroduction());
                }
                break;
            case AMA_EXPERT_RANKER:
                if (StringUtils.isNotEmpty(item.getAmaExpertComment())) {
                    holder.introText.setVisibility(View.VISIBLE);
                    holder.introText.setText(item.getAmaExpertComment());
                }
                break;
            default:
                break;
        }

    }

    /**
     * @param item
     * @return
     */
    private boolean hasTagItem(RankerContentsDto item) {
        // True only for a non-null item whose tag list is non-null and non-empty.
        return item != null && item.getTagList() != null && item.getTagList().size() > 0;
    }

    /**
     * 선정횟수, 구독자 설정
     * 
     * @param holder
     * @param item
     */
    private void setCountInfo(ViewHolder holder, RankerContentsDto item) {

        // The follower and expert rankings show the follower count with the subscribe label; the
        // answer ranking shows the selected-answer count, capped at 9999, with the respondent
        // label.
        switch (rankerType) {
            case AMA_FOLLOWER_RANKER:
            case AMA_EXPERT_RANKER: 
                holder.countText.setText(StringUtils.addCommas(item.getFollowerCnt()));
                holder.rankActionText.setText(R.string.ranking_ama_ranker_subscribe);
                break;
            default:
                holder.countText.setText(StringUtils.addCommasWithMaxCount(item.getSelectedAnswerCnt(), ANSWER_RANKER_MAX_COUNT));
                holder.rankActionText.setText(R.string.respondent_action);
                break;
        }


    }

    /**
     * 리스트의 태그 이름 처리
     * 
     * @param item
     * @return String
     */
    protected String getTagNames(RankerContentsDto item) {

        // Tracks whether a separator is needed, so blank names never leave an empty slot. With
        // tags "a", " ", "b", the result is "a、b".
        boolean isFirst = true;

        List<TagDto> tagList = item.getTagList();

        StringBuilder tagListBuilder = new StringBuilder();

        // A null tag list yields an empty string.
        if (tagList == null) {
            return tagListBuilder.toString();
        }

        for (int i = 0; i < tagList.size(); ++i) {
            String tagText = tagList.get(i).getTagName();

            if (!StringUtils.isBlank(tagText)) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    tagListBuilder.append("、");
                }

                tagListBuilder.append(tagText);
            }
        }

        return tagListBuilder.toString();

    }

}
