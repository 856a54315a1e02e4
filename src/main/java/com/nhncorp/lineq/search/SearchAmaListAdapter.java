/*
 * Binds search results of type SearchAmaItemDto into list rows. getView inflates or reuses a row,
 * clears it with resetViews, then fills in the profile image, nickname badge, relative time, AMA
 * status, highlighted contents, tags and counts, and attaches click handlers. The data lives in
 * items: setItems replaces it, and addItems appends to it, so setItems must run first with a
 * mutable list. A tap on the profile image or nickname opens a profile popup whose manager is
 * created lazily. A tap anywhere on the row starts the detail screen for that AMA.
 */
package com.nhncorp.lineq.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.search.SearchAmaItemDto;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

public class SearchAmaListAdapter extends SearchBaseAdapter<SearchAmaItemDto> {

    /**
     * Used to inflate rows, load images, resolve strings and drawables, and start activities;
     * startAmaDetailActivity also casts it to LineqBaseActivity.
     */
    private final Context context;
    /**
     * Null until setItems runs, and getCount, getItem and getItemId treat null as an empty list;
     * setItems stores the caller's list reference, so later changes to that list show through
     * here.
     */
    private List<SearchAmaItemDto> items;
    /**
     * Stays null until the first profile tap, when startSimpleProfile creates it; that one
     * instance is reused afterwards.
     */
    private SimpleProfilePopupManager profilePopupManager;

    /**
     * Caches one row's child views so they are looked up once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {

        /** Top  ImageView **/
        private ImageView profileImage;              // 프로필 이미지
        private ImageView nicknameIcon;              // 닉네임 아이콘
        private TextView nicknameText;               // 닉네임 텍스트
        private TextView submissionTime;             // 등록일시

        /** Center TextView **/
        private View amaStatusIngLayout;             // AMA 상태 : 진행
        private TextView amaStatusIngText;           // AMA 상태 텍스트 : 진행
        private View amaStatusCompleteLayout;        // AMA 상태 텍스트 : 완료
        private TextView contentsText;               // 질문 본문

        /** Bottom **/
        private View tagListLayout;
        private LinearLayout tagListInLayout;
        private TextView subscriptionCountText;      // 관심갯수
        private TextView questionCountText;          // 질문갯수
        private TextView answeredCountText;          // AMA 응답수

        /**
         * Each cast assumes the widget with that ID in search_ama_item has the matching type.
         */
        public ViewHolder(View view) {
            profileImage = (ImageView) view.findViewById(R.id.search_ama_profile_image);
            nicknameIcon = (ImageView) view.findViewById(R.id.search_ama_nickname_icon);
            nicknameText = (TextView) view.findViewById(R.id.search_ama_nickname);
            submissionTime = (TextView) view.findViewById(R.id.search_ama_submission_time);
            amaStatusIngLayout = view.findViewById(R.id.search_ama_status_ing_layout);
            amaStatusIngText = (TextView) view.findViewById(R.id.search_ama_status_ing_text_view);
            amaStatusCompleteLayout = view.findViewById(R.id.search_ama_status_complete_text_view);
            contentsText = (TextView) view.findViewById(R.id.search_ama_contents);
            tagListLayout = view.findViewById(R.id.search_ama_tag_list_layout);
            tagListInLayout = (LinearLayout) view.findViewById(R.id.search_ama_tag_list_in_layout);
            subscriptionCountText = (TextView) view.findViewById(R.id.search_ama_subscription_cnt);
            questionCountText = (TextView) view.findViewById(R.id.search_ama_question_cnt);
            answeredCountText = (TextView) view.findViewById(R.id.search_ama_answered_cnt);
        }
    }

    public SearchAmaListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void addItems(List<SearchAmaItemDto> resultItems) {
        // Appends in place to the list set by setItems, so it throws if setItems never ran or if
        // that list cannot be modified.
        this.items.addAll(resultItems);
    }

    @Override
    public void setItems(List<SearchAmaItemDto> resultItems) {
        // Swaps in the new list by reference and does not call notifyDataSetChanged itself.
        this.items = resultItems;
    }

    @Override
    protected List<SearchAmaItemDto> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from the item's hashCode, so items that hash alike share an ID; with no
        // list it is -1.
        return items == null ? -1 : items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A convertView is reused only when its tag holds a ViewHolder; otherwise a new row is
        // inflated, taking layout params from parent without being attached to it.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.search_ama_item, parent, false);
            holder = new ViewHolder(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Recycled rows keep the previous item's images, text and status visibility, so these are
        // cleared before binding the new item.
        resetViews(holder);

        //setup data
        SearchAmaItemDto item = (SearchAmaItemDto) getItem(position);
        // Several setters dereference item.getSimpleProfile(), so every item needs a non-null
        // profile.
        setProfileImage(holder.profileImage, item.getSimpleProfile());
        setNicknameIconImage(holder.nicknameIcon, item.getSimpleProfile());
        setNikcnameText(holder.nicknameText, item.getSimpleProfile().getNickname());
        setSubmissionTime(holder.submissionTime, item.getRdate());

        setAmaStatus(holder, item);
        setContents(holder.contentsText, item.getContents());
        setTagList(holder, item.getTagList());

        setSubscriptionCountText(holder.subscriptionCountText, item.getSubscriptionCnt());
        setQuestionContText(holder.questionCountText, item.getQuestionCnt());
        setAnsweredCountText(holder.answeredCountText, item.getSolvedAmaQuestionCount());

        // The profile image and nickname open the same profile popup, while the row itself opens
        // the AMA detail.
        setOnProfileClick(holder.profileImage, item.getSimpleProfile());
        setOnProfileClick(holder.nicknameText, item.getSimpleProfile());
        setContentsClick(view, item);

        return view;
    }

    /**
     * Only these views are cleared here; the tag row is rebuilt in setTagList, and the time and
     * counts are overwritten on every bind.
     */
    private void resetViews(ViewHolder holder) {
        holder.profileImage.setImageDrawable(null);
        holder.nicknameIcon.setImageDrawable(null);
        holder.nicknameText.setText(null);
        holder.amaStatusIngLayout.setVisibility(View.GONE);
        holder.amaStatusCompleteLayout.setVisibility(View.GONE);
        holder.contentsText.setText(null);
    }


    private void setProfileImage(ImageView view, ProfileDto profile) {
        // Cancels any Glide request still pending on this view, so a recycled row does not later
        // show the previous item's photo.
        Glide.clear(view);
        boolean isBlindUser = profile.isNicknameBlind();
        boolean isUnregistered = profile.isUnregistered();
        String url = profile.getProfileUrl();

        // The order of checks sets precedence: withdrawn user, then blinded nickname, then blank
        // URL, each shown with a bundled placeholder. For example, an unregistered user who still
        // has a URL gets the withdrawal image.
        if (isUnregistered) {
            view.setImageBitmap(null);
            view.destroyDrawingCache();
            view.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (isBlindUser) {
            view.setImageBitmap(null);
            view.destroyDrawingCache();
            view.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else if (StringUtils.isBlank(url)) {
            view.setImageBitmap(null);
            view.destroyDrawingCache();
            view.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            // The size suffix from Tid is appended to the profile URL before Glide loads it
            // without a fade animation.
            url = url + Tid.IMG_P_74_74.getTid();
            Glide.with(context).load(url).dontAnimate().into(view);
        }
    }

    private void setNicknameIconImage(ImageView icon, ProfileDto profile) {

        // Blind or unregistered profiles get no badge.
        if (profile.isNicknameBlind() || profile.isUnregistered()) {
            return;
        }

        // Only the first matching check sets a badge, in this order: official account, AMA expert,
        // legend, star, then expert.
        if (AccountUtils.isOfficialAccount(profile.getUserno())) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
        } else if (profile.isAmaExpert()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
        } else if (profile.isLegendExpert()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
        } else if (profile.isStarExpert()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
        } else if (profile.isExpert()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
        }
    }

    private void setNikcnameText(TextView nicknameTextView, String nickname) {
        // The nickname is unescaped first, and then any <b>...</b> spans in it are coloured by
        // applyHighlightTextView.
        applyHighlightTextView(StringUtils.unescapeXML(nickname), nicknameTextView);
    }

    private void setSubmissionTime(TextView submissionTimeText, long rdate) {
        String submissionTimeStr = DateUtils.getRelativeDateString(context, rdate);
        submissionTimeText.setText(submissionTimeStr);
    }

    private void setAmaStatus(ViewHolder holder, SearchAmaItemDto item) {
        // A completed AMA shows the complete label. Otherwise the in-progress layout shows a fixed
        // label for an infinite AMA, or text built from getRemainAmaTime.
        if (item.isCompleted()) {
            holder.amaStatusCompleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amaStatusIngLayout.setVisibility(View.VISIBLE);
            if (item.isInfiniteAma()) {
                holder.amaStatusIngText.setText(R.string.ama_status_ing);
            } else {
                holder.amaStatusIngText.setText(DateUtils.getAmaStatusIngString(context, item.getRemainAmaTime()));
            }
        }
    }

    private void setContents(TextView contentsTextView, String contents) {
        applyHighlightTextView(StringUtils.unescapeXML(contents), contentsTextView);
    }

    private void setTagList(ViewHolder holder, List<TagDto> tagList) {
        // Hides the tag row when Validator.isEmpty reports the list empty; a list whose names are
        // all blank stays visible but holds no tags.
        holder.tagListLayout.setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);
        // Removes the tag views added by the previous bind of this row before adding new ones.
        holder.tagListInLayout.removeAllViews();
        if (!Validator.isEmpty(tagList)) {
            // Finds the last non-blank tag so the separator is not put after it. For tags A, B, ""
            // the index ends at 1, so B gets no separator; if every name is blank it reaches -1
            // and the loop adds nothing.
            int lastVisibleIndex = tagList.size() - 1;
            while (lastVisibleIndex >= 0 && StringUtils.isBlank(tagList.get(lastVisibleIndex).getTagName())) {
                lastVisibleIndex--;
            }
            for (int i = 0; i < tagList.size(); i++) {
                String tagText = tagList.get(i).getTagName();
                if (StringUtils.isBlank(tagText)) {
                    continue;
                }

                // Copied into a final local so each click listener captures its own tag's id.
                final int tagId = tagList.get(i).getTagId();
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
                // Adds the separator "、" after every tag except the last one shown. For
                // tags A, B the rows read "A、" and "B".
                applyHighlightTextView(tagText + (i < lastVisibleIndex ? "、" : ""), textView);
                ViewUtils.setBackground(textView, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));
                textView.setIncludeFontPadding(false);
                // Padding is given in dp and converted to pixels for the screen density.
                textView.setPadding(ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts from the clicked view's context, not the adapter's stored
                        // context.
                        Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                        intent.putExtra("tagId", tagId);
                        v.getContext().startActivity(intent);
                    }
                });

                holder.tagListInLayout.addView(textView);
            }
        }
    }

    private void setSubscriptionCountText(TextView subscribeCountText, int subscriptionCount) {
        // The count goes through StringUtils.addCommas before it is inserted into the format
        // string.
        subscribeCountText.setText(context.getString(R.string.search_subscription_cnt, StringUtils.addCommas(subscriptionCount)));
    }

    private void setQuestionContText(TextView questionCountText, int questionCount) {
        questionCountText.setText(context.getString(R.string.search_question_cnt, StringUtils.addCommas(questionCount)));
    }

    private void setAnsweredCountText(TextView answeredCountText, int answeredCount) {
        answeredCountText.setText(context.getString(R.string.search_ama_answered_question_cnt, StringUtils.addCommas(answeredCount)));
    }

    private void setOnProfileClick(View view, final ProfileDto profileDto) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSimpleProfile(profileDto);
            }
        });
    }

    private void setContentsClick(View view, final SearchAmaItemDto itemDto) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAmaDetailActivity(itemDto);
            }
        });
    }

    private void startSimpleProfile(ProfileDto profileDto) {

        // Profiles with a blinded nickname or a user number of 0 or less open no popup.
        if (profileDto.isNicknameBlind() || profileDto.getUserno() <= 0) {
            return;
        }

        if (profilePopupManager == null) {
            profilePopupManager = new SimpleProfilePopupManager(context);
        }

        // 프로필 열기
        profilePopupManager.showSimpleProfilePopup(profileDto.getUserno());
    }


    /**
     * The context must be a LineqBaseActivity or the cast fails. The result returns to that
     * activity under request code REQUEST_CODE_AMA_DETAIL.
     */
    private void startAmaDetailActivity(SearchAmaItemDto itemDto) {
        // The detail screen receives the AMA id under the "amaId" extra.
        Intent intent = new Intent(context, AmaDetailActivity.class);
        intent.putExtra("amaId", itemDto.getAmaId());
        ((LineqBaseActivity) context).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
    }
}
