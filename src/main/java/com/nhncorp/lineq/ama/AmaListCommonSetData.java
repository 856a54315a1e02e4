/*
 * Fills one recycled AMA list card (an AmaCardItemViewHolder) from a TimelineDto and wires its
 * click handlers. setAmaListData is the single entry point: it first hides every reusable view,
 * then each helper turns on only the views the current item needs. The helpers cover author info,
 * status badge, texts and times, buttons, tags and one kind of attachment. The context,
 * currentTagId, clickType and listener are shared by every bind and every click handler; the
 * click-tracking codes come from clickType through AmaNClickManager. Subscription and detail
 * clicks cast the context to LineqBaseActivity, so an instance must be built with such an
 * activity.
 */
package com.nhncorp.lineq.ama;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.helper.AmaSubscriptionHelper;
import com.nhncorp.lineq.home.TargetType;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;

/**
 * One instance serves many cards. Call the setters before binding, because click codes stored in
 * view tags are computed from clickType at bind time, while click listeners read clickType and
 * currentTagId when the click happens.
 */
public class AmaListCommonSetData {

    /**
     * Used for strings, drawables and Glide loads. It is also cast to LineqBaseActivity in the
     * subscription and detail handlers, so another Context type fails there with a
     * ClassCastException.
     */
    private Context context;
    /**
     * Tag id of the screen that shows this list. It defaults to 0 until set. A tag click whose id
     * equals it starts nothing.
     */
    private int currentTagId;
    /**
     * Paired with an AmaNClickArea to build each tracking code. If it is changed after binding,
     * codes already stored in view tags keep the old value, but listeners use the new one.
     */
    private AmaNClickManager.AmaNClickType clickType;
    /**
     * May stay null; notifyDataChanged checks for it before calling.
     */
    private OnDataChangedListener listener;

    public AmaListCommonSetData(Context context) {
        this.context = context;
    }

    public void setCurrentTagId(int currentTagId) {
        this.currentTagId = currentTagId;
    }

    public void setAmaNClickType(AmaNClickManager.AmaNClickType clickType) {
        this.clickType = clickType;
    }

    /**
     * Called after a subscription or cancellation completes, once the DTO has been updated with
     * the server result.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Requires getProfile() to be non-null, and getAmaProfile() to be non-null when getRdate() is
     * nonzero. resetView must run first: the later steps only switch views to VISIBLE and never
     * hide them, so without it a recycled row would keep views from its previous item.
     */
    public void setAmaListData(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        resetView(holder);

        // 사용자 정보
        setUserInfo(holder, amaCardDto);

        // AMA 상태
        setStatus(holder, amaCardDto);

        // AMA 질문 내용
        holder.getContentTextView().setVisibility(View.VISIBLE);
        // The content text view is hidden by resetView and shown again here unconditionally, so
        // every card shows its contents, even when they are empty.
        holder.getContentTextView().setText(amaCardDto.getContents());

        // 질문 등록 시간
        String submissionTime = DateUtils.getRelativeDateString(context, amaCardDto.getRdate());
        // Written on every bind. setUserInfo writes the same relative time only when rdate is
        // nonzero, so this line also covers the rdate == 0 case.
        holder.getSubmissionTimeTextView().setText(submissionTime);

        // A positive uudate marks an edited question. The separator and the edit time are shown
        // together; otherwise both stay GONE from resetView.
        if(amaCardDto.getUudate() > 0) {
            holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
            holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);
            String modifySubmissionTime = DateUtils.getRelativeDateString(context, amaCardDto.getUudate());
            holder.getModifySubmissionTimeTextView().setText(context.getString(R.string.modify_time, modifySubmissionTime));
        }

        // AMA 전문가 타이틀
        if(amaCardDto.getProfile().isActiveTag()) {
            holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
            holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);
            holder.getAmaExpertCommentTextView().setText(amaCardDto.getProfile().getAmaExpertComment());
        }

        // 버튼, 태그, 첨부 미디어(이미지, 영상, 지도)
        setButton(holder, amaCardDto);
        setTagList(holder, amaCardDto);
        setAttachMedia(holder, amaCardDto);
        // Tapping anywhere on the content layout opens the detail screen, the same destination as
        // the question button but with the QTEXT tracking area.
        setContentViewClick(holder.getContentLayout(), amaCardDto, true);
    }

    // 재사용되는 뷰를 모두 숨김 처리
    private void resetView(AmaCardItemViewHolder holder) {
        // These first two status views are used without a null check, so every holder layout must
        // contain them. The remaining views are guarded because some layouts may omit them.
        holder.getAmaStatusIngLayout().setVisibility(View.GONE);
        holder.getAmaStatusCompleteTextView().setVisibility(View.GONE);
        if(holder.getUserIcon() != null) holder.getUserIcon().setVisibility(View.GONE);
        if(holder.getUserNicknameIcon() != null)  holder.getUserNicknameIcon().setVisibility(View.GONE);
        if(holder.getTagLayout() != null) holder.getTagLayout().setVisibility(View.GONE);
        if(holder.getContentTextView() != null)  holder.getContentTextView().setVisibility(View.GONE);
        if(holder.getModifySubmissionTimeSeparator() != null) holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
        if(holder.getModifySubmissionTimeTextView() != null) holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
        if(holder.getAmaExpertCommentTextView() != null) holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
        if(holder.getAmaExpertCommentSeparator() != null) holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);

        if(holder.getUserInfoLayout() != null) holder.getUserInfoLayout().setVisibility(View.GONE);
        if(holder.getUserIcon() != null) holder.getUserIcon().setVisibility(View.GONE);
        if(holder.getTagListLayout() != null) holder.getTagListLayout().setVisibility(View.GONE);
        // The selected-answer children are hidden only through this guard, so a layout that has
        // the selected-answer layout must also have all three of its children.
        if(holder.getSelectedAnswerLayout() != null) {
            holder.getSelectedAnswerLayout().setVisibility(View.GONE);
            holder.getAnswerProfileIcon().setVisibility(View.GONE);
            holder.getSelectedAnswerCountLayout().setVisibility(View.GONE);
            holder.getAnswerNicknameIcon().setVisibility(View.GONE);
        }

        if(holder.getAttachLayout() != null) holder.getAttachLayout().setVisibility(View.GONE);
        if(holder.getAttachStickerImageView() != null) holder.getAttachStickerImageView().setVisibility(View.GONE);
        // The thumbnail layout is hidden only when the thumbnail view exists, so the two must
        // appear together in a layout.
        if(holder.getAttachThumbImageView() != null)  {
            holder.getAttachThumbImageView().setVisibility(View.GONE);
            holder.getAttachThumbImageLayout().setVisibility(View.GONE);
        }
        if(holder.getAttachThumbHorizontalScrollView() != null) holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
        if(holder.getAttachVideoFrameLayout() != null) holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
        if(holder.getAttachMapFrameLayout() != null) holder.getAttachMapFrameLayout().setVisibility(View.GONE);
    }

    /**
     * When rdate is 0 the whole author row is skipped, and the user info layout stays GONE from
     * resetView.
     */
    private void setUserInfo(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        if(amaCardDto.getRdate() != 0) {
            holder.getUserInfoLayout().setVisibility(View.VISIBLE);
            final ProfileDto amaProfile = amaCardDto.getAmaProfile();
            boolean isNicknameBlind = amaProfile.isNicknameBlind();

            // The AMA badge is shown only for TargetType.AMA. Other target types keep the icon
            // hidden.
            if (amaCardDto.getTargetTypeEnum() == TargetType.AMA) {
                holder.getUserIcon().setVisibility(View.VISIBLE);
                holder.getUserIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
            }

            setNicknameIcon(holder.getUserNicknameIcon(), amaProfile);
            // The picture uses the 74x74 profile size suffix. The choice among withdrawal,
            // anonymous, no-photo and network image is made in setUserPicture.
            setUserPicture(holder.getUserPictureImageView(), amaProfile.isNicknameBlind(), amaProfile.isUnregistered(), amaProfile.getProfileUrl(),
                    Tid.IMG_P_74_74);

            // The user number, the blind flag and the tracking code are stored as keyed view tags,
            // so a click handler can read them from the view itself. The same three tags are
            // repeated on the nickname view below.
            holder.getUserPictureImageView().setTag(R.string.user_profile_userno, amaProfile.getUserno());
            holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
            holder.getUserPictureImageView().setTag(R.string.nclick_code, AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.QPRF));

            holder.getUserNicknameView().setText(amaProfile.getNickname());
            holder.getUserNicknameView().setTag(R.string.user_profile_userno, amaProfile.getUserno());
            holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
            holder.getUserNicknameView().setTag(R.string.nclick_code, AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.QPRF));

            // 질문 등록 시간
            String submissionTime = DateUtils.getRelativeDateString(context, amaCardDto.getRdate());
            holder.getSubmissionTimeTextView().setText(submissionTime);
        }
    }

    private void setUserPicture(ImageView imageView, boolean isNicknameBlind, boolean isUnregistered, String profileUrl, Tid tid) {
        // Precedence is withdrawn account, then blind nickname, then missing photo URL, then a
        // network load. An unregistered profile therefore gets the withdrawal image even if it is
        // also blind. A load still pending for the row's previous item is cancelled first.
        Glide.clear(imageView);
        Boolean isBlindUser = isNicknameBlind;
        if(isUnregistered) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if(isBlindUser != null && isBlindUser){
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else if (StringUtils.isBlank(profileUrl)) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            // The size variant is selected by appending the Tid suffix to the stored profile URL,
            // for example profileUrl plus the IMG_P_74_74 suffix for the author row.
            String imageUrl = profileUrl + tid.getTid();
            Glide.with(context).load(imageUrl).dontAnimate().into(imageView);
        }
    }

    /**
     * The first matching branch wins, in this order: official account, AMA expert, legend, star,
     * expert. A profile flagged as both AMA expert and expert therefore gets only the AMA expert
     * badge. Blind or unregistered profiles get no icon, and a profile matching no branch keeps
     * the icon GONE from resetView.
     */
    private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto) {
        // 공식 계정, AMA 전문가, 전문가
        if(!profileDto.isNicknameBlind() && !profileDto.isUnregistered()) {
            if(AccountUtils.isOfficialAccount(profileDto.getUserno())) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
            } else if(profileDto.isAmaExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
            } else if(profileDto.isLegendExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
            } else if(profileDto.isStarExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
            } else if(profileDto.isExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
            }
        }
    }

    /**
     * Sets the top margin first, then binds the subscription, question and share buttons. Each
     * button gets a new listener on every bind, replacing the one from the row's previous item.
     */
    private void setButton(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        setButtonTopMargin(holder, amaCardDto);
        setSubscriptionButton(holder, amaCardDto);
        setQuestionButton(holder, amaCardDto);
        setShareButton(holder, amaCardDto);
    }

    /**
     * The margin is 16dp when the card has no attachment and 13dp when it has one. The existing
     * LayoutParams object is changed in place rather than replaced.
     */
    private void setButtonTopMargin(AmaCardItemViewHolder holder, TimelineDto amaCardDto) {
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) holder.getButtonLayout().getLayoutParams();
        buttonLayoutParams.topMargin = isNoAttachMedia(amaCardDto) ? ScreenUtil.dp2px(16) : ScreenUtil.dp2px(13);
    }

    private void setSubscriptionButton(final AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // 구독 버튼
        holder.setSubscriptionButtonTextWithColor(R.string.subscription, amaCardDto.getSubscriptionCnt());
        holder.getSubscriptionButton().setSelected(amaCardDto.isSubscribedByMe());
        // The DTO is stored as the button's tag so the asynchronous callback can tell whether this
        // holder still shows the same item.
        holder.getSubscriptionButton().setTag(amaCardDto);
        holder.getSubscriptionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLoginPopup() returns true, the click does nothing further here.
                if(((LineqBaseActivity)context).isLoginPopup()) {
                    // 비로그인시에 체크
                } else {
                    // The owner cannot subscribe to their own AMA; a DenyMyAma dialog is shown
                    // instead of sending a request.
                    if(amaCardDto.isMine()) {
                        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.DenyMyAma);
                        dialog.show(((LineqBaseActivity)context).getSupportFragmentManager(), "CommonDialog");
                    } else {
                        NClickManager.requestNClick(AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.IWK));
                        final AmaSubscriptionHelper helper = AmaSubscriptionHelper.newInstance(((LineqBaseActivity)context), amaCardDto);
                        // The listener is attached before the request is sent. On completion it
                        // writes the server's count and state back into the DTO, so a later rebind
                        // shows them. It then refreshes the button if the holder still shows this
                        // DTO, and calls notifyDataChanged.
                        helper.setOnAmaSubscriptionListener(new AmaSubscriptionHelper.OnAmaSubscriptionListener() {

                            @Override
                            public void onCompelete(AmaSubscriptionHelper.AmaSubscribeDto result) {
                                int subscriptionCnt = result.getSubscriptionCnt();
                                boolean subscribedByMe = result.isSubscribeByMe();
                                amaCardDto.setSubscriptionCnt(subscriptionCnt);
                                amaCardDto.setSubscribedByMe(subscribedByMe);
                                // This is an identity comparison. If the row was recycled for
                                // another item before the response arrived, the tag differs and
                                // the visible button is left alone, but the DTO still holds the
                                // new count and state for its next bind.
                                if (holder.getSubscriptionButton().getTag() == amaCardDto) {
                                    holder.setSubscriptionButtonTextWithColor(R.string.subscription, amaCardDto.getSubscriptionCnt());
                                    holder.getSubscriptionButtonText().setSelected(amaCardDto.isSubscribedByMe());
                                    holder.getSubscriptionButton().setSelected(amaCardDto.isSubscribedByMe());
                                }
                                notifyDataChanged();
                            }
                        });
                        // The request is chosen from the state at click time: subscribed means
                        // cancel, otherwise subscribe. Only subscribing plays the text animation.
                        if (amaCardDto.isSubscribedByMe()) { // 구독 취소
                            helper.requestAmaSubscriptionCancel();
                        } else { // 구독 신청
                            AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
                            helper.requestAmaSubscription();
                        }
                    }
                }
            }
        });
    }

    /**
     * The selected state reflects whether the current user has already asked a question. A click
     * opens the detail screen with the AMA id and ownership flag.
     */
    private void setQuestionButton(final AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // 질문 버튼
        holder.setAnswerButtonTextWithColor(R.string.question, amaCardDto.getQuestionCnt());
        holder.getAnswerButton().setSelected(amaCardDto.isQuestionedByMe());
        holder.getAnswerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.QUESTION));
                startAmaDetailActivity(amaCardDto.getAmaId(), amaCardDto.isMine());
            }
        });
    }

    /**
     * Only a listener is set; the share button has no count or selected state. The share text is
     * the question contents together with the card's share URL.
     */
    private void setShareButton(final AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // 공유 버튼
        holder.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.SHARE));
                ShareManager sharemanager = ShareManager.newInstance(context, amaCardDto.getContents(), amaCardDto.getShareUrl());
                sharemanager.share();
            }
        });
    }

    /**
     * Builds "label" or "label N". The number is appended only for a nonzero count and passes
     * through StringUtils.getMaxCount with a limit of 999. For example, a count of 0 yields just
     * the resource string.
     */
    private String getButtonText(int resourceId, int count) {
        String text = context.getString(resourceId);
        if (count != 0) {
            text += " " + StringUtils.getMaxCount(count, 999);
        }
        return text;
    }

    /**
     * An attachment counts as absent when either the type is null or the data list is null or
     * empty. This single test drives both the button margin and setAttachMedia, so the two always
     * agree.
     */
    private boolean isNoAttachMedia(TimelineDto item) {
        return item.getAttachTypeEnum() == null || Validator.isEmpty(item.getAttachDataList());
    }

    private void setTagList(AmaCardItemViewHolder holder, TimelineDto amaCardDto) {
        final List<TagDto> tagList = amaCardDto.getTagList();
        // The outer tag list layout is shown only when the list has entries. A list made entirely
        // of blank names still shows it, with no children inside.
        holder.getTagListLayout().setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);

        // The container is cleared on every bind because views added for the row's previous item
        // would otherwise remain.
        holder.getTagListInLayout().removeAllViews();
        if(!Validator.isEmpty(tagList)) {
            // Finds the last tag with a non-blank name so that no trailing separator follows the
            // last visible tag. For example, with names a, b and a blank third, lastVisibleIndex
            // ends at 1 and the texts become "a、" and "b".
            int lastVisibleIndex = tagList.size() - 1;
            while (lastVisibleIndex >= 0 && StringUtils.isBlank(tagList.get(lastVisibleIndex).getTagName())) {
                lastVisibleIndex--;
            }
            for (int i = 0; i < tagList.size(); i++) {
                final String tagText = tagList.get(i).getTagName();
                if(StringUtils.isBlank(tagText)) {
                    continue;
                }

                // tagId and tagText are copied into final locals so each anonymous listener keeps
                // the values of its own tag.
                final int tagId = tagList.get(i).getTagId();
                TextView tagTextView = new TextView(context);
                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
                // The separator is added to every shown tag except the last one actually shown.
                tagTextView.setText(tagText + (i < lastVisibleIndex ? "、" : ""));
                ViewUtils.setBackground(tagTextView, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));
                tagTextView.setIncludeFontPadding(false);
                // The padding is 2.67dp horizontally and 3.33dp vertically, converted to pixels by
                // ScreenUtil.dp2px.
                tagTextView.setPadding(ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f));
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag that matches currentTagId neither sends a tracking code nor opens
                        // a screen, so the current tag screen is not opened again.
                        if (tagId != currentTagId) {
                            NClickManager.requestNClick(AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.TAG));
                            Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                            intent.putExtra("tagId", tagId);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                holder.getTagListInLayout().addView(tagTextView);
            }
        }
    }

    /**
     * When media exists, the switch handles one type. The sticker, movie and map branches read
     * only the first element, which is safe because isNoAttachMedia already rejected an empty
     * list.
     */
    private void setAttachMedia(AmaCardItemViewHolder holder, final TimelineDto item) {
        // 이미지, 스티커, 동영상, 지도
        if(isNoAttachMedia(item)) {
            holder.getAttachLayout().setVisibility(View.GONE);

            holder.getAttachStickerImageView().setVisibility(View.GONE);

            holder.getAttachThumbImageLayout().setVisibility(View.GONE);
            holder.getAttachThumbImageView().setVisibility(View.GONE);
            holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
            holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
            holder.getAttachMapFrameLayout().setVisibility(View.GONE);
        } else {
            holder.getAttachLayout().setVisibility(View.VISIBLE);
            List<AttachResponseDto> attachList = item.getAttachDataList();
            switch (item.getAttachTypeEnum()) {
                case STICKER:
                    // A blank sticker id leaves the attach layout visible but the sticker view
                    // hidden. The id is also stored as the view's tag.
                    if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
                        holder.getAttachStickerImageView().setVisibility(View.VISIBLE);
                        holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());
                        StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0).getStickerId());
                    }
                    break;
                case IMG:
                    // One image uses the large 680x270 crop and carries its tracking code, URL and
                    // a PhotoDto for position 0 as view tags. No listener is set on it here.
                    if (attachList.size() == 1) {
                        AttachResponseDto postAttachDto = attachList.get(0);
                        if(!StringUtils.isBlank(postAttachDto.getUrl())) {
                            holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
                            holder.getAttachThumbImageView().setTag(R.string.nclick_code, AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.IMAGE));
                            holder.getAttachThumbImageView().setVisibility(View.VISIBLE);
                            holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
                            holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto.makeObject(0, item));
                            String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
                            Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachThumbImageView());
                        }
                    } else {
                        ImageHorizontalScrollView horizontalScrollView = holder.getAttachThumbHorizontalScrollView();
                        horizontalScrollView.setVisibility(View.VISIBLE);

                        // The strip is cleared and scrolled back to its left edge, because a
                        // recycled row would otherwise keep the previous item's thumbnails and
                        // scroll offset.
                        holder.getAttachThumbListLayout().removeAllViews();
                        horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                        for (int i = 0; i < attachList.size(); i++) {
                            View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attach_image_view, null);
                            final ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Every thumbnail except the last gets a 3dp right margin, so three
                            // images produce two gaps.
                            if(i < attachList.size() - 1) {
                                params.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
                            }
                            layout.setLayoutParams(params);

                            // Each view stores its index. The click handler reads it back to open
                            // the photo viewer at that image.
                            imgView.setTag(R.string.key_position, i);
                            imgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NClickManager.requestNClick(AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.IMAGE));
                                    Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                                    intent.putExtra("photoViewerData", PhotoDto.makeObject((Integer) v.getTag(R.string.key_position), item));
                                    v.getContext().startActivity(intent);
                                }
                            });

                            // The strip thumbnails use the 580x270 crop suffix, unlike the
                            // single-image case.
                            String downloadUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
                            Glide.with(context).load(downloadUrl).dontAnimate().into(imgView);
                            holder.getAttachThumbListLayout().addView(layout);
                        }
                    }
                    break;
                case MOVIE:
                    // A blank URL leaves the video frame hidden. Otherwise the thumbnail is loaded
                    // from the URL with the VIDEO_680_270 suffix, and the raw URL is stored as a
                    // tag.
                    AttachResponseDto postAttachDto = attachList.get(0);
                    if(!StringUtils.isBlank(postAttachDto.getUrl())) {
                        holder.getAttachVideoFrameLayout().setTag(R.string.nclick_code, AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.VIDEO));
                        holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
                        holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());

                        String downloadUrl = postAttachDto.getUrl() + Tid.VIDEO_680_270.getTid();
                        Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachVideoImageView());
                    }
                    break;
                case MAP:
                    // A map is shown only when both coordinates are nonzero, so a point lying
                    // exactly on the equator or the prime meridian is not displayed.
                    if(attachList.get(0).getMapLat() != 0 && attachList.get(0).getMapLng() != 0) {
                        holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
                        holder.getAttachMapImageView().setTag(R.string.nclick_code, AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.MAP));
                        holder.getAttachMapImageView().setTag(R.string.key_map, new MapDto(attachList.get(0).getMapLat()
                                , attachList.get(0).getMapLng(), attachList.get(0).getMapTitle(), attachList.get(0).getMapAddress()));

                        // The preview is a static image URL built by MapUtils from the
                        // coordinates. A MapDto with the coordinates, title and address is stored
                        // as a tag on the image.
                        String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(), attachList.get(0).getMapLng());
                        Glide.with(context).load(googleMapUrl).dontAnimate().into(holder.getAttachMapImageView());
                        // Blank values are replaced with an empty string so a recycled row does
                        // not keep the previous item's title or address.
                        if(StringUtils.isNotBlank(attachList.get(0).getMapTitle())) {
                            holder.getAttachMapTitleTextView().setText(attachList.get(0).getMapTitle());
                        } else {
                            holder.getAttachMapTitleTextView().setText("");
                        }
                        if(StringUtils.isNotBlank(attachList.get(0).getMapAddress())) {
                            holder.getAttachMapContentTextView().setText(attachList.get(0).getMapAddress());
                        } else {
                            holder.getAttachMapContentTextView().setText("");
                        }
                    }
                    break;
                // Other attachment types fall through and leave the attach layout visible with all
                // of its children hidden.
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the subscription completion callback after the DTO has been updated. Nothing happens
     * if no listener was set.
     */
    private void notifyDataChanged() {
        if (listener != null) listener.onDataChanged();
    }

    /**
     * A completed AMA shows the completion label and gives the nickname an 80dp right margin. An
     * ongoing one shows the status layout and a 150dp margin, which leaves room for the
     * remaining-time text.
     */
    private void setStatus(AmaCardItemViewHolder holder, TimelineDto detailDto) {
        LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams)holder.getUserNicknameView().getLayoutParams();
        if(detailDto.isCompleted()) {
            holder.getAmaStatusCompleteTextView().setVisibility(View.VISIBLE);
            userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80);
        } else {
            holder.getAmaStatusIngLayout().setVisibility(View.VISIBLE);
            // An AMA with no end date shows a fixed "in progress" string. Otherwise the text is
            // built from getRemainAmaTime() by DateUtils.
            if(detailDto.isInfiniteAma()) {
                holder.getAmaStatusIngTextView().setText(R.string.ama_status_ing);
            } else {
                holder.getAmaStatusIngTextView().setText(DateUtils.getAmaStatusIngString(context, detailDto.getRemainAmaTime()));
            }
            userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(150);
        }
    }

    // 질문 영역 처리
    private void setContentViewClick(View layout, final TimelineDto amaCardDto, boolean isQuestionContent) {
        // A null layout is skipped, so a holder without a content layout gets no content click.
        if(layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NClickManager.requestNClick(AmaNClickManager.getClickCode(clickType, AmaNClickManager.AmaNClickArea.QTEXT));
                    startAmaDetailActivity(amaCardDto.getAmaId(), amaCardDto.isMine());
                }
            });
        }
    }

    private void startAmaDetailActivity(int amaId, boolean isMine) {
        // The detail screen receives the AMA id as "amaId" and ownership as "is_mine". It is
        // started for result with request code REQUEST_CODE_AMA_DETAIL, which again requires a LineqBaseActivity
        // context.
        Intent intent = new Intent(context, AmaDetailActivity.class);
        // The receiving screen must read exactly these extra keys.
        intent.putExtra("amaId", amaId);
        intent.putExtra("is_mine", isMine);
        ((LineqBaseActivity)context).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
    }
}
