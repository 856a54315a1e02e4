/*
 * Binds one AMA card from a TimelineDto into an AmaCardItemViewHolder, with setData as the single
 * entry point. setData first hides every optional view through resetView, then each setter turns
 * on only the parts the card has: author, status, body, dates, buttons, tags and attachments.
 * Attached images go through loadImage, which retries failed loads on a Handler and uses a shared
 * view-to-URL map so a late retry cannot fill a view that now shows another card. Click handlers
 * log through NClickManager and then open the tag, photo or AMA detail screen; the subscription
 * and detail paths cast the context to LineqBaseActivity.
 */
package com.nhncorp.lineq.ama.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaConstants;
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
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AmaDetailContentsHelper {
    /**
     * Used for resources, Glide, the inflater and starting activities; the subscription and detail
     * click paths cast it to LineqBaseActivity, so any other Context type fails with a
     * ClassCastException when those are clicked.
     */
    private Context context;
    /**
     * Counts retries for every image this helper loads, not per view or per URL, and nothing here
     * resets it, so once it reaches five no later failure on this helper is retried.
     */
    private int imageDownloadRetryCount = 0;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the helper, normally the main thread where the retried Glide load must run.
     */
    private Handler imageDownloadRetryHandler = new Handler();
    /**
     * The URL most recently requested for each view, so a delayed retry skips a view that has since
     * been given another image. Shared by all helpers, since each bind of a card may use a new one.
     */
    private static final Map<ImageView, String> imageDownloadUrls = new WeakHashMap<ImageView, String>();

    public AmaDetailContentsHelper(Context context) {
        this.context = context;
    }

    /**
     * resetView must run first because every later setter only switches views to VISIBLE for what
     * the card has; without the reset, a reused holder would keep showing views left over from the
     * card bound to it before.
     */
    public void setData(final AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        resetView(holder);
        setUserInfo(holder, amaCardDto);
        setStatus(holder, amaCardDto);

        // 본문
        holder.getContentTextView().setVisibility(View.VISIBLE);
        holder.getContentTextView().setText(amaCardDto.getContents());
        LinkifySpannableUtil linkifySpannable = new LinkifySpannableUtil(context);
        linkifySpannable.setLinkifiedSpannableTextView(holder.getContentTextView());

        // Set here as well as in setUserInfo, so the date text is still filled when setUserInfo
        // returns early on an rdate of zero.
        String submissionTime = DateUtils.getRelativeDateString(context, amaCardDto.getRdate());
        holder.getSubmissionTimeTextView().setText(submissionTime);
        // A value of zero or less means the card was never modified, and the separator and modify
        // time are then hidden.
        if (amaCardDto.getUudate() > 0) {
            holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
            holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);
            String modifySubmissionTime = DateUtils.getRelativeDateString(context,
                    amaCardDto.getUudate());
            holder.getModifySubmissionTimeTextView().setText(
                    context.getString(R.string.modify_time, modifySubmissionTime));
        } else {
            holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
            holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
        }

        // This reads the card's getProfile(), not the getAmaProfile() used for the author row, and
        // the expert comment and its separator are shown or hidden together.
        if (amaCardDto.getProfile().isActiveTag()) {
            holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
            holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);
            holder.getAmaExpertCommentTextView().setText(
                    amaCardDto.getProfile().getAmaExpertComment());
        } else {
            holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
            holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
        }

        // 버튼 세팅
        setButton(holder, amaCardDto);

        // Runs after setButton, so whatever setQuestionButton put on the answer button, the button
        // ends up hidden on this card.
        holder.getAnswerButton().setVisibility(View.GONE);

        setTagList(holder, amaCardDto);            // 태그

        setAttachMedia(holder, amaCardDto);        // 첨부 미디어

        // The whole content area opens the AMA detail screen, just as the question button does,
        // but it logs a different click code.
        setContentViewClick(holder.getContentLayout(), amaCardDto, true);

    }

    /**
     * 화면의 UI를 초기화한다.
     *
     * @param holder ViewHolder
     */
    private void resetView(AmaCardItemViewHolder holder) {
        // Dropping these entries makes any retry still pending from an earlier bind of this holder
        // fail its URL check in loadImage, so an old image cannot land on the new card.
        imageDownloadUrls.remove(holder.getAttachThumbImageView());
        imageDownloadUrls.remove(holder.getAttachVideoImageView());
        // Both status views start hidden; setStatus then shows exactly one of them, depending on
        // isCompleted.
        holder.getAmaStatusIngLayout().setVisibility(View.GONE);
        holder.getAmaStatusCompleteTextView().setVisibility(View.GONE);
        if (holder.getUserIcon() != null) {
            holder.getUserIcon().setVisibility(View.GONE);
        }
        if (holder.getUserNicknameIcon() != null) {
            holder.getUserNicknameIcon().setVisibility(View.GONE);
        }
        if (holder.getTagLayout() != null) {
            holder.getTagLayout().setVisibility(View.GONE);
        }
        if (holder.getContentTextView() != null) {
            holder.getContentTextView().setVisibility(View.GONE);
        }
        if (holder.getUserInfoLayout() != null) {
            holder.getUserInfoLayout().setVisibility(View.GONE);
        }
        if (holder.getUserIcon() != null) {
            holder.getUserIcon().setVisibility(View.GONE);
        }
        if (holder.getTagListLayout() != null) {
            holder.getTagListLayout().setVisibility(View.GONE);
        }
        // The answer icon, count and nickname views are only reached when the selected-answer
        // layout exists, so they are assumed present whenever that layout is.
        if (holder.getSelectedAnswerLayout() != null) {
            holder.getSelectedAnswerLayout().setVisibility(View.GONE);
            holder.getAnswerProfileIcon().setVisibility(View.GONE);
            holder.getSelectedAnswerCountLayout().setVisibility(View.GONE);
            holder.getAnswerNicknameIcon().setVisibility(View.GONE);
        }
        if (holder.getAttachLayout() != null) {
            holder.getAttachLayout().setVisibility(View.GONE);
        }
        if (holder.getAttachStickerImageView() != null) {
            holder.getAttachStickerImageView().setVisibility(View.GONE);
        }
        if (holder.getAttachThumbImageView() != null) {
            holder.getAttachThumbImageView().setVisibility(View.GONE);
            holder.getAttachThumbImageLayout().setVisibility(View.GONE);
        }
        if (holder.getAttachThumbHorizontalScrollView() != null) {
            holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
        }
        if (holder.getAttachVideoFrameLayout() != null) {
            holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
        }
        if (holder.getAttachMapFrameLayout() != null) {
            holder.getAttachMapFrameLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 작성자의 정보를 보여준다.
     *
     * @param holder      ViewHolder
     * @param amaCardDto  AMA 정보
     */
    private void setUserInfo(final AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {

        // An rdate of zero skips the whole author row, so the layout, badge, nickname icon and
        // picture keep the hidden or previous state resetView left them in.
        if (amaCardDto.getRdate() == 0) {
            return;
        }

        holder.getUserInfoLayout().setVisibility(View.VISIBLE);

        // The author row uses the AMA profile, and its blind flag is read once here so the picture
        // and nickname tags below agree.
        ProfileDto amaProfile = amaCardDto.getAmaProfile();
        boolean isNicknameBlind = amaProfile.isNicknameBlind();

        // AMA icon
        if (amaCardDto.getTargetTypeEnum() == TargetType.AMA) {
            // Only AMA cards get the badge; for other types the icon stays GONE from resetView.
            holder.getUserIcon().setVisibility(View.VISIBLE);
            holder.getUserIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
        }

        // nickname icon
        setNicknameIcon(holder.getUserNicknameIcon(), amaProfile);

        // user picture
        setUserPicture(holder.getUserPictureImageView(), amaProfile.isNicknameBlind(), amaProfile.isUnregistered(),
                amaProfile.getProfileUrl(), Tid.IMG_P_74_74);

        // The user number, blind flag and click code are stored as keyed tags on both the picture
        // and the nickname views, so either view carries the same profile data; nothing in this
        // class reads them back.
        holder.getUserPictureImageView().setTag(R.string.user_profile_userno, amaProfile.getUserno());
        holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
        holder.getUserPictureImageView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_MQPRF);

        // user nickname
        holder.getUserNicknameView().setText(amaProfile.getNickname());
        holder.getUserNicknameView().setTag(R.string.user_profile_userno, amaProfile.getUserno());
        holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
        holder.getUserNicknameView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_MQPRF);

        // setData writes the same relative date to this view again afterwards.
        String submissionTime = DateUtils.getRelativeDateString(context, amaCardDto.getRdate());
        holder.getSubmissionTimeTextView().setText(submissionTime);
    }

    /**
     * Picks one of four images in priority order: withdrawn user, then anonymous nickname, then no
     * photo when the URL is blank, and otherwise a Glide load of the URL with the size suffix
     * appended.
     */
    private void setUserPicture(ImageView imageView, boolean isNicknameBlind, boolean isUnregistered, String profileUrl, final Tid tid) {

        // Boxed only for the null-safe test below; a primitive argument can never be null, so the
        // test reduces to the flag itself.
        Boolean isBlindUser = isNicknameBlind;
        if (isUnregistered) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
            imageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else {
            if (isBlindUser != null && isBlindUser) {
                imageView.setImageBitmap(null);
                imageView.destroyDrawingCache();
                imageView.setImageResource(R.drawable.q_img_profile_anonymity37);
            } else if (StringUtils.isBlank(profileUrl)) {
                imageView.setImageBitmap(null);
                imageView.destroyDrawingCache();
                imageView.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                // The tid suffix is appended directly, so with Tid.IMG_P_74_74 the request is
                // profileUrl followed by that size code. This load does not go through loadImage,
                // so a failure shows the no-photo image and is never retried.
                String imageUrl = profileUrl + tid.getTid();
                Glide.with(context).load(imageUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into
                        (imageView);
            }
        }
    }

    /**
     * 탈퇴, 전문가 닉네임 아이콘 처리
     */
    private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto) {
        // Blind or withdrawn profiles get no icon at all, and the checks run from the highest rank
        // down, official account, AMA expert, legend, star and then expert, so only the first
        // match is shown; with no match the icon stays GONE from resetView.
        if (!profileDto.isNicknameBlind() && !profileDto.isUnregistered()) {
            if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
            } else if (profileDto.isAmaExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
            } else if (profileDto.isLegendExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
            } else if (profileDto.isStarExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
            } else if (profileDto.isExpert()) {
                nicknameIconImageView.setVisibility(View.VISIBLE);
                nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
            }
        }
    }

    /**
     * 하단 버튼을 생성한다.
     *
     * @param holder      ViewHolder
     * @param amaCardDto AMA 정보
     */
    private void setButton(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // The margin is set before the buttons are configured; each call works on its own button,
        // so none depends on the others' results.
        setButtonTopMargin(holder, amaCardDto);
        setSubscriptionButton(holder, amaCardDto);
        setQuestionButton(holder, amaCardDto);
        setShareButton(holder, amaCardDto);
    }

    /**
     * 버튼 영역의 top 마진을 설정한다.
     *
     * @param holder
     * @param amaCardDto
     */
    private void setButtonTopMargin(AmaCardItemViewHolder holder, TimelineDto amaCardDto) {
        // The existing LayoutParams object is changed in place, which assumes the button layout
        // sits directly in a LinearLayout.
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)
                holder.getButtonLayout().getLayoutParams();
        // 16 dp when there is nothing attached and 13 dp when an attachment sits above the
        // buttons.
        buttonLayoutParams.topMargin =
                isNoAttachMedia(amaCardDto) ? ScreenUtil.dp2px(16f) :
                        ScreenUtil.dp2px(13f);
    }

    /**
     * 구독 버튼을 설정한다.
     *
     * @param holder
     * @param amaCardDto
     */
    private void setSubscriptionButton(final AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // 구독
        holder.setSubscriptionButtonTextWithColor(R.string.subscription, amaCardDto.getSubscriptionCnt());
        // The selected state mirrors isSubscribedByMe, and the listener below keeps it in step
        // after each request.
        holder.getSubscriptionButton().setSelected(amaCardDto.isSubscribedByMe());
        holder.getSubscriptionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is done when isLoginPopup() returns true.
                if (!((LineqBaseActivity) context).isLoginPopup()) {
                    // Subscribing to your own AMA is refused with the DenyMyAma dialog, and no
                    // request is sent.
                    if (amaCardDto.isMine()) {
                        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.DenyMyAma);
                        dialog.show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
                    } else {
                        NClickManager.requestNClick(ClickType.CCKEY_AEN_MIWK);

                        // The helper works on this card's DTO, and the listener is registered
                        // before either request is sent, so the result always reaches it.
                        AmaSubscriptionHelper helper = AmaSubscriptionHelper.newInstance
                                ((LineqBaseActivity)
                                        context, amaCardDto);

                        helper.setOnAmaSubscriptionListener(new AmaSubscriptionHelper
                                .OnAmaSubscriptionListener() {
                            @Override
                            public void onCompelete(AmaSubscriptionHelper.AmaSubscribeDto
                                                            result) {
                                // The server's count and flag are written back into the DTO, so a
                                // later rebind of this card shows the updated values without a
                                // reload.
                                int subscriptionCnt = result.getSubscriptionCnt();
                                boolean subscribedByMe = result.isSubscribeByMe();
                                amaCardDto.setSubscriptionCnt(subscriptionCnt);
                                amaCardDto.setSubscribedByMe(subscribedByMe);
                                holder.setSubscriptionButtonTextWithColor(R.string.subscription,
                                        amaCardDto.getSubscriptionCnt());

                                // The text and the button are both set to selected so their
                                // styling agrees with the new subscription state.
                                holder.getSubscriptionButtonText().setSelected(amaCardDto.isSubscribedByMe());
                                holder.getSubscriptionButton().setSelected(amaCardDto.isSubscribedByMe());

                            }
                        });

                        // The current flag picks the direction, so the same button toggles; only
                        // subscribing plays the animation on the label.
                        if (amaCardDto.isSubscribedByMe()) {
                            helper.requestAmaSubscriptionCancel();
                        } else {
                            AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
                            helper.requestAmaSubscription();
                        }

                    }
                }
            }
        });
    }

    /**
     * 답변 버튼을 설정한다.
     *
     * @param holder
     * @param amaCardDto
     */
    private void setQuestionButton(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // 질문
        holder.setAnswerButtonTextWithColor(R.string.question, amaCardDto.getQuestionCnt());
        // Uses the answer button, labelled with the question string and count, and marked selected
        // when the user has already asked a question.
        holder.getAnswerButton().setSelected(amaCardDto.isQuestionedByMe());
        holder.getAnswerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the detail screen is opened, under a different code from the
                // content-area click.
                NClickManager.requestNClick(ClickType.CCKEY_AEN_QUESTION);
                startAmaDetailActivity(amaCardDto.getAmaId(),amaCardDto.isMine());
            }
        });
    }

    /**
     * 공유 버튼을 설정한다.
     *
     * @param holder
     * @param amaCardDto
     */
    private void setShareButton(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // 공유
        holder.getShareButton().setVisibility(View.GONE);
    }

    /**
     * 첨부 내용이 없는지 여부를 반환한다.
     *
     * @param item 게시물 정보
     * @return 첨부 내용이 없는지 여부
     */
    private boolean isNoAttachMedia(TimelineDto item) {
        // True when the type is null or the list is empty, so every switch branch in
        // setAttachMedia can safely read element 0.
        return item.getAttachTypeEnum() == null || Validator.isEmpty(item.getAttachDataList());
    }

    /**
     * 태그 목록을 생성한다.
     *
     * @param holder      ViewHolder
     * @param amaCardDto AMA 정보
     */
    private void setTagList(AmaCardItemViewHolder holder, final TimelineDto amaCardDto) {
        // An empty tag list hides the whole row; a non-empty one shows it even if every name turns
        // out to be blank.
        final List<TagDto> tagList = amaCardDto.getTagList();

        holder.getTagListLayout().setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);
        // Cleared before rebuilding, because this method adds new TextViews and a reused holder
        // would otherwise keep the previous card's tags.
        holder.getTagListInLayout().removeAllViews();

        if (!Validator.isEmpty(tagList)) {
            // Finds the last tag with a non-blank name, so the separator logic can tell which
            // visible tag comes last; if every name is blank it ends at -1 and no view is added.
            int lastVisibleIndex = tagList.size() - 1;
            while (lastVisibleIndex >= 0 && StringUtils.isBlank(tagList.get(lastVisibleIndex).getTagName())) {
                lastVisibleIndex--;
            }
            for (int i = 0; i < tagList.size(); i++) {
                final String tagText = tagList.get(i).getTagName();
                // Blank names are skipped, and so is the separator after the last tag shown, so
                // ["a", "b", ""] renders as "a、" and "b".
                if (!StringUtils.isBlank(tagText)) {
                    // Captured as a final local so each click listener opens its own tag, not the
                    // tag of the last loop pass.
                    final int tagId = tagList.get(i).getTagId();

                    // Each tag is a fresh TextView styled in code: 12 sp text, fixed colour, a
                    // selector background and small padding.
                    TextView tagTextView = new TextView(context);
                    tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
                    // Every tag except the last one shown gets a trailing "、". For example,
                    // three tags render as "a、", "b、" and "c".
                    tagTextView.setText(tagText + ((i < lastVisibleIndex) ? "、" : ""));

                    ViewUtils.setBackground(tagTextView,
                            ContextCompat.getDrawable(context, R.drawable.tag_item_selector));

                    tagTextView.setIncludeFontPadding(false);
                    tagTextView.setPadding(ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f),
                            ScreenUtil.dp2px(3.33f));

                    // A tap logs the tag click and opens TagDetailActivity with this tag's id
                    // under the "tagId" extra.
                    tagTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NClickManager.requestNClick(ClickType.CCKEY_AEN_MTAG);
                            Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                            intent.putExtra("tagId", tagId);
                            v.getContext().startActivity(intent);
                        }
                    });

                    holder.getTagListInLayout().addView(tagTextView);
                }
            }
        }
    }

    /**
     * 이미지를 로딩하고 실패 시 재시도 한다.
     * @param imageUrl 이미지 URL
     * @param imageView 이미지를 로딩할 ImageView
     */
    private void loadImage(final String imageUrl, final ImageView imageView) {
        // Recorded before the load starts, so a retry task posted by this load, or by an earlier
        // one, can check that the view still wants this URL.
        imageDownloadUrls.put(imageView, imageUrl);
        Glide.with(context)
             .load(imageUrl)
             .dontAnimate()
             .into(new GlideDrawableImageViewTarget(imageView) {
                 @Override
                 public void onLoadFailed(Exception e, Drawable errorDrawable) {
                     // For example, a view that keeps failing is reloaded at about 4, 8, 12, 16
                     // and 20 seconds, after which the counter is at five and the chain stops;
                     // failures on other views use up the same five.
                     final int INTERVAL = 4000;
                     final int MAX_COUNT = 5;

                     // The count is checked when the delayed task runs, not when it is posted. A
                     // failure schedules a reload of the same URL into the same view after 4000
                     // ms, unless the view has since been given another URL, for as long as the
                     // shared budget of 5 lasts.
                     imageDownloadRetryHandler.postDelayed(new Runnable() {

                         @Override
                         public void run() {
                             // The equals check also stops the retry after resetView removed the
                             // entry, or after the view was given another URL in the meantime.
                             if (imageDownloadRetryCount < MAX_COUNT
                                     && imageUrl.equals(imageDownloadUrls.get(imageView))) {
                                 loadImage(imageUrl, imageView);
                                 // Incremented after the new load is started; loadImage itself
                                 // does not block, so the order has no effect on the check above.
                                 imageDownloadRetryCount++;
                             }
                         }
                     }, INTERVAL);
                     // The superclass call still runs on each failure, so the target's normal
                     // failure handling applies alongside the posted retry.
                     super.onLoadFailed(e, errorDrawable);
                 }
             });
    }

    /**
     * 첨부 미디어를 생성한다.
     *
     * @param holder ViewHolder
     * @param item   게시물 정보
     */
    private void setAttachMedia(AmaCardItemViewHolder holder, final TimelineDto item) {

        // Every attachment view is hidden again here as well as in resetView, and the method
        // returns before touching the list.
        if (isNoAttachMedia(item)) {
            holder.getAttachLayout().setVisibility(View.GONE);
            holder.getAttachStickerImageView().setVisibility(View.GONE);
            holder.getAttachThumbImageLayout().setVisibility(View.GONE);
            holder.getAttachThumbImageView().setVisibility(View.GONE);
            holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
            holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
            holder.getAttachMapFrameLayout().setVisibility(View.GONE);
            return;
        } else {
            holder.getAttachLayout().setVisibility(View.VISIBLE);
        }

        // Non-empty from here on, because isNoAttachMedia returned false.
        List<AttachResponseDto> attachList = item.getAttachDataList();

        // The type picks the branch; only the first element is used, except for several images.
        // Types with no case leave the attach layout visible but empty.
        switch (item.getAttachTypeEnum()) {
            case STICKER:
                // A blank sticker id shows nothing, though the attach layout stays visible.
                if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
                    holder.getAttachStickerImageView().setVisibility(View.VISIBLE);
                    // The sticker id is also stored as the plain tag on the view, alongside the
                    // drawable that StickerFetcher sets.
                    holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());
                    StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0)
                            .getStickerId());
                }
                break;
            case IMG:

                // multi image
                if (attachList.size() > 1) {
                    // More than one image uses the horizontal strip; exactly one uses the single
                    // large thumbnail below.
                    holder.getAttachThumbHorizontalScrollView().setVisibility(View.VISIBLE);

                    holder.getAttachThumbListLayout().removeAllViews();
                    // Each image gets a freshly inflated view; the strip was cleared first, so
                    // rebinding does not stack the previous card's images.
                    for (int i = 0; i < attachList.size(); i++) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                                .LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.attach_image_view, null);
                        ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Only the gaps between images get a 3 dp right margin; for three images,
                        // the first two get it and the last does not.
                        if (i < attachList.size() - 1) {
                            params.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
                        }
                        layout.setLayoutParams(params);

                        // The index is kept as a tag and read back on click, so the photo viewer
                        // opens at the image that was tapped.
                        imgView.setTag(R.string.key_position, i);
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NClickManager.requestNClick(ClickType.CCKEY_AEN_MIMAGE);
                                Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                                intent.putExtra("photoViewerData", PhotoDto.makeObject((Integer) v
                                        .getTag(R.string.key_position), item));
                                v.getContext().startActivity(intent);
                            }
                        });

                        // Strip images request the 580x270 size, while a single image requests
                        // 680x270 below; both go through loadImage and can be retried.
                        final String imageUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
                        loadImage(imageUrl, imgView);

                        holder.getAttachThumbListLayout().addView(layout);
                    }
                }

                // single image
                else {
                    // A blank URL on the single image hides its thumbnail, while the attach layout
                    // stays visible.
                    AttachResponseDto postAttachDto = attachList.get(0);
                    if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                        holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
                        holder.getAttachThumbImageView().setTag(R.string.nclick_code,
                                ClickType.CCKEY_AEN_MIMAGE);
                        holder.getAttachThumbImageView().setVisibility(View.VISIBLE);
                        // The raw URL and a PhotoDto at position 0 are kept as tags on the view;
                        // nothing in this class reads them back.
                        holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
                        holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto
                                    .makeObject(0, item));

                        String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
                        loadImage(downloadUrl, holder.getAttachThumbImageView());
                    }
                }
                break;
            case MOVIE:
                // Only the first attachment is used, and its preview is loaded into the video
                // image view with the video size suffix.
                AttachResponseDto postAttachDto = attachList.get(0);
                if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                    holder.getAttachVideoFrameLayout().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_MVIDEO);
                    holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
                    holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());

                    String downloadUrl = postAttachDto.getUrl();
                    downloadUrl += Tid.VIDEO_680_270.getTid();

                    // Going through loadImage gives the video preview the same retry and
                    // stale-view checks as the images.
                    loadImage(downloadUrl, holder.getAttachVideoImageView());
                }
                break;
            case MAP:
                // Both coordinates must be non-zero; a location where either value is exactly 0.0
                // is treated as missing, and the map frame stays hidden.
                if (attachList.get(0).getMapLat() != 0d && attachList.get(0).getMapLng() != 0d) {
                    holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
                    holder.getAttachMapImageView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_MMAP);
                    holder.getAttachMapImageView().setTag(R.string.key_map,
                            new MapDto(attachList.get(0).getMapLat(), attachList.get(0)
                                    .getMapLng(), attachList.get(0).getMapTitle(), attachList.get(0).getMapAddress()));

                    // The map picture is a static image URL built from the coordinates and loaded
                    // straight through Glide, so unlike photos it is never retried.
                    String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(),
                            attachList.get(0).getMapLng());
                    Glide.with(context).load(googleMapUrl).dontAnimate().into(holder.getAttachMapImageView());

                    // A blank title or address clears the text view.
                    if (StringUtils.isNotBlank(attachList.get(0).getMapTitle())) {
                        holder.getAttachMapTitleTextView().setText(attachList.get(0).getMapTitle());
                    } else {
                        holder.getAttachMapTitleTextView().setText("");
                    }

                    if (StringUtils.isNotBlank(attachList.get(0).getMapAddress())) {
                        holder.getAttachMapContentTextView().setText(attachList.get(0).getMapAddress());
                    } else {
                        holder.getAttachMapContentTextView().setText("");
                    }
                }
                break;
            // Types without a case fall through with nothing shown.
            default:
        }
    }

    /**
     * 완료여부, AMA 진행 상태를 처리한다.
     *
     * @param holder
     * @param detailDto
     */
    private void setStatus(AmaCardItemViewHolder holder, TimelineDto detailDto) {
        // The nickname's right margin leaves room for the status view at its side: 80 dp for the
        // short completed label and 150 dp for the in-progress layout.
        LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams)
                holder.getUserNicknameView()
                        .getLayoutParams();

        // Exactly one status view becomes visible, because resetView hid both.
        if (detailDto.isCompleted()) {
            holder.getAmaStatusCompleteTextView().setVisibility(View.VISIBLE);
            userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80f);
        } else {
            holder.getAmaStatusIngLayout().setVisibility(View.VISIBLE);
            // An open-ended AMA shows a fixed in-progress label; otherwise the remaining time from
            // getRemainAmaTime is formatted by DateUtils.
            if (detailDto.isInfiniteAma()) {
                holder.getAmaStatusIngTextView()
                        .setText(R.string.ama_status_ing);

            } else {
                holder.getAmaStatusIngTextView()
                        .setText(DateUtils.getAmaStatusIngString(context, detailDto.getRemainAmaTime()));
            }
            userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(150f);
        }
    }

    /**
     * With a null layout nothing is attached; otherwise a click logs the question click and opens
     * the detail screen for this card's id and ownership. The boolean parameter is not read.
     */
    private void setContentViewClick(View layout, final TimelineDto amaCardDto,final boolean isQuestionContent) {
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NClickManager.requestNClick(ClickType.CCKEY_AEN_UQUESTION);
                    startAmaDetailActivity(amaCardDto.getAmaId(),amaCardDto.isMine());
                }
            });
        }
    }

    /**
     * Started for a result with request code REQUEST_CODE_AMA_DETAIL, so the result returns to the hosting
     * LineqBaseActivity. The extras "amaId" and "is_mine" must match the keys that
     * AmaDetailActivity reads.
     */
    private void startAmaDetailActivity(int amaId, boolean isMine) {
        Intent intent = new Intent(context, AmaDetailActivity.class);
        intent.putExtra("amaId", amaId);
        intent.putExtra("is_mine", isMine);
        ((LineqBaseActivity)context).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
    }

}
