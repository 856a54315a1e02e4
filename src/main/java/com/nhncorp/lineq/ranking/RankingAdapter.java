/*
 * Builds the rows of a ranked question list for a list view. Position 0 is always a header row,
 * and each later position shows one TimelineDto as a card. Items whose target type is AMA are
 * filled through AmaCardItemViewHolder and AmaListCommonSetData; every other item goes through a
 * chain of private setters on a RankingViewHolder. Rows are recycled by keeping the holder in the
 * view's tag, so resetView first hides every optional part and each setter then shows only what
 * its item has. Click listeners log a click code and open the tag, photo or post detail screens.
 * The subscription button calls QuestionSubscriptionHelper and updates both the item and the
 * button once the request completes.
 */
package com.nhncorp.lineq.ranking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaListCommonSetData;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.home.TargetType;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.TextWidthUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.AnimationBaseAdapter;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built in the getAnimatedView override rather than getView. Only the two card types pass
 * through setAnimation; the header row does not.
 */
public class RankingAdapter extends AnimationBaseAdapter {
    /**
     * The header takes position 0, so position p maps to list index p - 1. For example, position 3
     * reads questionList.get(2).
     */
    private static final int TITLE_VIEW_TYPE = 0;
    private static final int TITLE_VIEW_COUNT = 1;
    private static final int TITLE_VIEW_POSITION = 0;

    /**
     * Together with TITLE_VIEW_TYPE these give three type values, 0 to 2, which matches
     * getViewTypeCount.
     */
    private static final int QUESTION_VIEW_TYPE = 1;
    private static final int AMA_VIEW_TYPE = 2;

    /**
     * Used for inflating layouts, reading resources and loading images with Glide. Click handlers
     * also cast it to LineqBaseActivity, so it must be that kind of activity.
     */
    private Context context;

    /**
     * Held by reference, not copied, and may be null until addItems runs. Every position lookup
     * reads it with the one-row header offset.
     */
    private List<TimelineDto> questionList;

    /**
     * The given list is stored as is. A null list is accepted and gives a count of 0.
     */
    public RankingAdapter(Context context, List<TimelineDto> questionList) {
        super(context);
        this.context = context;
        this.questionList = questionList;
    }

    /**
     * Appends to the held list and creates it first if it is null. A null argument changes
     * nothing, and duplicates are not filtered. This method and clearItems don't call a notify
     * method themselves.
     */
    public void addItems(List<TimelineDto> questionList) {
        if (this.questionList == null) {
            this.questionList = new ArrayList<>();
        }

        if (questionList != null) {
            this.questionList.addAll(questionList);
        }
    }

    /**
     * Empties the held list in place, so it stays non-null. getCount then returns 0, which means
     * the header row is not drawn on its own either.
     */
    public void clearItems() {
        if (questionList != null) {
            questionList.clear();
        }
    }

    @Override
    public int getCount() {
        // An empty or null list gives 0 rows, so the header never appears without cards. Otherwise
        // there is one extra row for the header: for example, 5 questions give 6 rows at positions
        // 0 to 5.
        return Validator.isEmpty(questionList) ? 0 : questionList.size() + TITLE_VIEW_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the header position. Callers cast the result to TimelineDto only for
        // positions above 0.
        return position == TITLE_VIEW_POSITION || Validator.isEmpty(questionList) ? null
                : questionList.get(position - TITLE_VIEW_COUNT);
    }

    @Override
    public long getItemId(int position) {
        // The header gets -1L. Card ids come from the dto's hashCode, so they are only as stable
        // as that hash.
        return position == TITLE_VIEW_POSITION || Validator.isEmpty(questionList) ? -1L
                : questionList.get(position - TITLE_VIEW_COUNT).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == TITLE_VIEW_POSITION) {
            return TITLE_VIEW_TYPE;
        } else {
            // For any position above 0 with a non-empty list this returns a dto, so the null check
            // below is on the target type, not on the item.
            TimelineDto dto = (TimelineDto) getItem(position);
            if (dto.getTargetTypeEnum() == null) {
                // Items with no target type return -1. getAnimatedView does not match that value,
                // so they fall through to the question card branch.
                return -1;
            }

            // Only AMA targets get the AMA card layout. Every other target type shares the
            // question card.
            switch (dto.getTargetTypeEnum()) {
                case AMA:
                    return AMA_VIEW_TYPE;
                default:
                    return QUESTION_VIEW_TYPE;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts are recycled separately: the title, the question card and the AMA card.
        return 3;
    }

    @Override
    protected View getAnimatedView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The view type picks the builder. Anything that is neither title nor AMA, including -1,
        // builds a question card.
        int type = getItemViewType(position);
        switch (type) {
            case TITLE_VIEW_TYPE:
                view = createHeaderView(position, convertView, parent);
                break;
            case AMA_VIEW_TYPE:
                view = createAmaCardView(position, convertView, parent);
                // Animation is applied after the card is filled, so it runs on the final content.
                setAnimation(position, view, parent);
                break;
            default:
                view = createQuestionCardView(position, convertView, parent);
                setAnimation(position, view, parent);
                break;
        }
        return view;
    }

    private View createHeaderView(int position, View convertView, ViewGroup parent) {
        // The header is inflated fresh every time and convertView is ignored. Its tag is cleared
        // so that the instanceof checks in the card builders never mistake it for a reusable card.
        convertView = LayoutInflater.from(context).inflate(R.layout.ranking_content_title_text, parent, false);
        convertView.setTag(null);

        return convertView;
    }

    private View createAmaCardView(int position, View convertView, ViewGroup parent) {
        AmaCardItemViewHolder holder = null;
        // A recycled view is reused only when its tag holds the matching holder type. Header views
        // and question cards fail this check and are inflated again.
        if (convertView == null || !(convertView.getTag() instanceof AmaCardItemViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_ama_card_item, parent, false);
            holder = new AmaCardItemViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AmaCardItemViewHolder) convertView.getTag();
        }

        // Must run before filling, because a recycled card may still show parts of the previous
        // item.
        resetView(holder);

        TimelineDto dto = (TimelineDto) getItem(position);

        // 공통클래스 정의
        AmaListCommonSetData amaListCommonSetData = new AmaListCommonSetData(context);

        // A new AmaListCommonSetData is made on each call, and it writes the dto's fields into the
        // holder.
        amaListCommonSetData.setAmaListData(holder, dto);

        // Runs after filling, so the last card's bottom spacer is set whichever content was drawn.
        setBottomMarginViewVisibility(position, holder);

        return convertView;
    }

    private View createQuestionCardView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder = null;
        // Same reuse rule as the AMA card, but for RankingViewHolder on the common_card_item
        // layout.
        if (convertView == null || !(convertView.getTag() instanceof RankingViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_card_item, parent, false);
            holder = new RankingViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        // Hides every optional part left over from an earlier item. The setters below only switch
        // parts back on.
        resetView(holder);

        TimelineDto dto = (TimelineDto) getItem(position);

        // 하단 여백 처리
        setBottomMarginViewVisibility(position, holder);

        setUserInfo(holder, convertView, dto);

        // The completion marker follows the solved flag, and it is set both ways so a recycled
        // card never keeps an old state.
        holder.getQuestionCompleteImageView().setVisibility((dto.isSolvedYn()) ? View.VISIBLE : View.GONE);
        // Contents are made visible again because resetView hid them.
        holder.getContentTextView().setVisibility(View.VISIBLE);
        holder.getContentTextView().setText(dto.getContents());

        // Tags, attachment, chosen answer and then buttons. setButton uses the same attachment and
        // answer checks to pick its top margin, so those decide the spacing as well.
        setTagList(holder, convertView, dto);
        setAttachMedia(holder, convertView, dto);
        setSelectedAnswer(holder, dto);
        setButton(holder, convertView, dto);

        // 아이템 배경 영역 클릭시 화면 이동
        setHomeItemClick(holder.getContentLayout(), dto, true);
        return convertView;
    }

    /* 화면 리셋*/
    private void resetView(CommonCardItemViewHolder holder) {
        // 태그
        if (holder.getTagLayout() != null) {
            // Both card types pass through here, so each view is null-checked before it is hidden.
            holder.getTagLayout().setVisibility(View.GONE);
        }

        if (holder.getContentTextView() != null) {
            holder.getContentTextView().setVisibility(View.GONE);
        }

        // 닉네임 정보 View
        if (holder.getUserInfoLayout() != null) {
            holder.getUserInfoLayout().setVisibility(View.GONE);
        }
        if (holder.getUserIcon() != null) {
            holder.getUserIcon().setVisibility(View.GONE);
        }

        if (holder.getUserNicknameIcon() != null) {
            holder.getUserNicknameIcon().setVisibility(View.GONE);
        }

        // 태그
        if (holder.getTagListLayout() != null) {
            holder.getTagListLayout().setVisibility(View.GONE);
        }

        // 답변 정보 View
        if (holder.getModifySubmissionTimeSeparator() != null) {
            holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
        }

        if (holder.getModifySubmissionTimeTextView() != null) {
            holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
        }

        // 답변
        if (holder.getSelectedAnswerLayout() != null) {
            // Inside this block the other answer views are hidden without their own null checks.
            // They are taken to exist whenever the answer layout does.
            holder.getSelectedAnswerLayout().setVisibility(View.GONE);
            holder.getAnswerProfileIcon().setVisibility(View.GONE);
            holder.getAnswerNicknameIcon().setVisibility(View.GONE);
            holder.getSelectedAnswerUserPictureLayout().setVisibility(View.GONE);
            holder.getAnswerTimeLayout().setVisibility(View.GONE);
            holder.getAnswerNickLayout().setVisibility(View.GONE);
            holder.getModifyAnswerTimeLayout().setVisibility(View.GONE);

            //활성화 태그 답변글 영역
            holder.getHighLightLayout().setVisibility(View.GONE);
            holder.getHighLightAnswerProfileIcon().setVisibility(View.GONE);
            holder.getHighLightSelectedAnswerModifyTimeLayout().setVisibility(View.GONE);

        }

        // 첨부 미디어
        if (holder.getAttachLayout() != null) {
            // Every attachment container starts hidden. setAttachMedia then reveals the one that
            // matches the attachment type.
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

    private void setBottomMarginViewVisibility(int position, CommonCardItemViewHolder holder) {
        // Only the final row shows the bottom spacer. For example, with getCount() of 6, only
        // position 5 shows it.
        holder.getBottomMarginView().setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    // 사용자 정보 설정
    private void setUserInfo(RankingViewHolder holder, View parent, TimelineDto dto) {

        // A zero registration date skips the whole author section, so it stays hidden from
        // resetView.
        if (dto.getRdate() == 0) {
            return;
        }

        holder.getUserInfoLayout().setVisibility(View.VISIBLE);

        ProfileDto profileDto = dto.getProfile();
        // This flag is stored in view tags below, next to the user number.
        final boolean isBlindUser = profileDto.isNicknameBlind() ? true : false;

        //AMA 타입일경우 아이콘 보여주기
        if (dto.getTargetTypeEnum() == TargetType.AMA) {

            // Sets the AMA badge on the author icon, which resetView had hidden.
            holder.getUserIcon().setVisibility(View.VISIBLE);
            holder.getUserIcon().setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.q_badge_a));
        } else if (dto.isBeginnerQuestion() && !dto.isAmaQuestion() && !dto.isAma()) {
            // 초보자 질문 여부
            holder.getUserIcon().setVisibility(View.VISIBLE);
            // The beginner badge is shown only when the question is marked as a beginner question
            // and is not tied to AMA in any of the three checks.
            holder.getUserIcon().setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.q_badge_beginner));
        }

        // 닉네임 아이콘
        setNicknameIcon(holder.getUserNicknameIcon(), profileDto, false);

        // 프로필 사진
        setUserPicture(holder.getUserPictureImageView(), profileDto.isNicknameBlind(), profileDto.isUnregistered(), profileDto.getProfileUrl(), Tid.IMG_P_74_74);
        // The profile picture carries the user number, blind flag and click code as keyed tags, so
        // a listener can read them without the dto.
        holder.getUserPictureImageView().setTag(R.string.user_profile_userno, profileDto.getUserno());
        holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isBlindUser);
        holder.getUserPictureImageView().setTag(R.string.nclick_code, ClickType.CCKEY_RAN_IWK_QPRF);

        // 닉네임 및 채택 포인트
        LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams) holder.getUserNicknameView().getLayoutParams();
        boolean isCompleted = dto.isSolvedYn();
        boolean hasPoint = dto.getPoint() > 0 ? true : false;
        // The nickname's right margin leaves room for whichever point badge shows. Solved
        // questions use 100dp, unsolved questions with points use 80dp, and the rest use 20dp. For
        // example, an unsolved question with 50 points gets 80dp and the point badge reads "50".
        if (isCompleted) {
            holder.getPointLayout().setVisibility(View.GONE);
            userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(100);
            if (hasPoint) {
                holder.getCompletePointLayout().setVisibility(View.VISIBLE);
                // The point count is turned into text by concatenation. Passing an int to setText
                // would be read as a resource id instead.
                holder.getCompletePointTextView().setText(dto.getPoint() + "");
            } else {
                holder.getCompletePointLayout().setVisibility(View.GONE);
            }
        } else {
            holder.getCompletePointLayout().setVisibility(View.GONE);
            if (hasPoint) {
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80);
                holder.getPointLayout().setVisibility(View.VISIBLE);
                holder.getPointTextView().setText(dto.getPoint() + "");
            } else {
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(20);
                holder.getPointLayout().setVisibility(View.GONE);
            }
        }

        // The nickname view gets the same three tags as the picture, so either one can start the
        // profile action.
        holder.getUserNicknameView().setText(profileDto.getNickname());
        holder.getUserNicknameView().setTag(R.string.user_profile_userno, profileDto.getUserno());
        holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isBlindUser);
        holder.getUserNicknameView().setTag(R.string.nclick_code, ClickType.CCKEY_RAN_IWK_QPRF);

        // 작성 시간
        String time = DateUtils.getRelativeDateString(parent.getContext(), dto.getRdate());
        holder.getSubmissionTimeTextView().setText(time);

        // 수정 작성 시간
        if (dto.getUudate() > 0) {
            // The edited-time separator and text are shown only when the edit date is above 0;
            // otherwise both stay hidden from resetView.
            holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
            holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);
            String modify_time = DateUtils.getRelativeDateString(parent.getContext(), dto.getUudate());
            holder.getModifySubmissionTimeTextView().setText(parent.getContext().getString(R.string.modify_time, modify_time));
        }

        // 활성화 태그 이 있는지 없는지 체크
        if (dto.getProfile().isActiveTag()) {

            // The expert comment views are not touched by resetView, so both branches set their
            // visibility explicitly.
            holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
            holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);

            // 전문가 comment 작성
            holder.getAmaExpertCommentTextView().setText(dto.getProfile().getAmaExpertComment());

        } else {
            holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
            holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
        }

    }

    // 사용자 사진 설정
    private void setUserPicture(ImageView view, boolean blind, boolean isUnregistered, String profileURL, Tid tid) {
        // The boxed copy is never null, so the blind branch depends only on the blind argument.
        Boolean isBlindUser = blind ? true : false;

        /**
         * 탈퇴:q_img_profile_withdrawal
         * 기본이미지:q_img_profile_nophoto
         * 익명:q_img_profile_anonymity
         */
        Glide.clear(view);
        // Unregistered users come first, then blind users, then a blank URL, and only then a
        // remote load. The Glide.clear call before this stops an earlier request on a recycled
        // view from replacing the new image.
        if (isUnregistered) {
            // The bitmap and drawing cache are dropped before a local placeholder is set, so
            // nothing from the previous user remains.
            view.setImageBitmap(null);
            view.destroyDrawingCache();
            view.setImageResource(R.drawable.q_img_profile_withdrawal37);
        } else if (isBlindUser != null && isBlindUser) {
            view.setImageBitmap(null);
            view.destroyDrawingCache();
            view.setImageResource(R.drawable.q_img_profile_anonymity37);
        } else {
            if (StringUtils.isBlank(profileURL)) {
                view.setImageBitmap(null);
                view.destroyDrawingCache();
                view.setImageResource(R.drawable.q_img_profile_nophoto37);
            } else {
                // The image URL is the profile URL with the size suffix from the given Tid
                // appended.
                String imgUrl = profileURL + tid.getTid();
                // If the load fails, Glide shows the no-photo placeholder in its place.
                Glide.with(context)
                        .load(imgUrl)
                        .dontAnimate()
                        .error(R.drawable.q_img_profile_nophoto37)
                        .into(view);
            }
        }
    }

    /* 태그목록 설정 */
    private void setTagList(RankingViewHolder holder, View parent, TimelineDto dto) {
        List<TagDto> tagList = dto.getTagList();

        // The list area is shown whenever the tag list is non-empty, even if every tag name turns
        // out to be blank.
        holder.getTagListLayout().setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);

        // Child views are removed first because a recycled card still holds the previous item's
        // tag views.
        holder.getTagListInLayout().removeAllViews();

        if (!Validator.isEmpty(tagList)) {
            // Walks back past blank names so the separator rule counts only the last tag that is
            // actually drawn. For example, ["a", "b", ""] gives index 1. If every name is blank it
            // reaches -1 and no tag view is added.
            int lastVisibleIndex = tagList.size() - 1;
            while (lastVisibleIndex >= 0 && StringUtils.isBlank(tagList.get(lastVisibleIndex).getTagName())) {
                lastVisibleIndex--;
            }
            for (int i = 0; i < tagList.size(); i++) {
                String tagText = tagList.get(i).getTagName();
                if (StringUtils.isBlank(tagText)) {
                    continue;
                }

                // Copied into a final local so the click listener for this tag opens the right tag
                // detail.
                final int tagId = tagList.get(i).getTagId();

                // 태그목록 동적 생성
                TextView tagTextView = new TextView(context);

                // Each tag is a TextView built in code: 12sp text, fixed color, a selector
                // background and padding converted from dp.
                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
                // Every tag except the last one shown gets a trailing "、" separator. For
                // tags [a, b], the rows read "a、" and "b".
                tagTextView.setText(tagText + ((i < lastVisibleIndex) ? "、" : ""));
                ViewUtils.setBackground(tagTextView, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));
                tagTextView.setIncludeFontPadding(false);
                tagTextView.setPadding(ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f));

                // 태그 클릭시 이벤트 제어
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the tag click code, then opens TagDetailActivity with the id under
                        // the "tagId" extra.
                        NClickManager.requestNClick(ClickType.CCKEY_RAN_IWK_TAG);

                        Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                        intent.putExtra("tagId", tagId);
                        v.getContext().startActivity(intent);
                    }
                });

                // 태그 영역 추가
                holder.getTagListInLayout().addView(tagTextView);
            }

        }


    }

    /**
     * An attachment needs both a known type and a non-empty data list. setButtonTopMargin uses
     * this same test for its spacing.
     */
    private boolean isNoAttachMedia(TimelineDto dto) {
        return dto.getAttachTypeEnum() == null || Validator.isEmpty(dto.getAttachDataList());
    }

    private void setAttachMedia(RankingViewHolder holder, View parent, final TimelineDto dto) {
        // With no attachment the whole attachment area stays hidden from resetView.
        if (isNoAttachMedia(dto)) {
            return;
        }
        holder.getAttachLayout().setVisibility(View.VISIBLE);
        final List<AttachResponseDto> attachList = dto.getAttachDataList();
        switch (dto.getAttachTypeEnum()) {
            case STICKER:
                // Only the first entry is used. The sticker view is shown and tagged with the
                // sticker id only when that id is not blank.
                if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
                    holder.getAttachStickerImageView().setVisibility(View.VISIBLE);
                    holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());
                    StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0).getStickerId());

                }
                break;
            case IMG:
                // A single image gets one large thumbnail tagged with its URL, click code and
                // photo data for index 0. Two or more images go into the horizontal strip below.
                if (attachList.size() == 1) {
                    AttachResponseDto postAttachDto = attachList.get(0);
                    if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                        holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
                        holder.getAttachThumbImageView().setTag(R.string.nclick_code, ClickType.CCKEY_RAN_IWK_IMAGE);
                        holder.getAttachThumbImageView().setVisibility(View.VISIBLE);
                        holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
                        holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto.makeObject(0, dto));

                        // The single-image thumbnail uses the IMG_C_680_270 suffix, while strip
                        // images use IMG_C_580_270.
                        String imgUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
                        Glide.with(context)
                                .load(imgUrl)
                                .dontAnimate()
                                .into(holder.getAttachThumbImageView());
                    }

                } else {
                    ImageHorizontalScrollView imgHorizontalScrollView = holder.getAttachThumbHorizontalScrollView();
                    imgHorizontalScrollView.setVisibility(View.VISIBLE);

                    // The strip is emptied first so a recycled card does not add to the previous
                    // item's images.
                    holder.getAttachThumbListLayout().removeAllViews();

                    // Scrolls the reused strip back to its left edge so it starts at the first
                    // image.
                    imgHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    for (int i = 0; i < attachList.size(); i++) {
                        final LayoutInflater inflaterImage = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View imgLayout = inflaterImage.inflate(R.layout.attach_image_view, null);

                        final ImageView imgView = (ImageView) imgLayout.findViewById(R.id.image_view);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Every image except the last gets a 3dp right margin. For example, with 3
                        // images only the first two are spaced.
                        if (i < attachList.size() - 1) {
                            lp.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
                        }
                        imgLayout.setLayoutParams(lp);

                        // The index is stored in the view tag and read when clicked. Tapping the
                        // second image opens the photo viewer built for index 1.
                        imgView.setTag(R.string.key_position, i);
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
                                intent.putExtra("photoViewerData", PhotoDto.makeObject((int) v.getTag(R.string.key_position), dto));
                                v.getContext().startActivity(intent);
                            }

                        });

                        String imgUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();

                        Glide.with(context)
                                .load(imgUrl)
                                .dontAnimate()
                                .into(imgView);

                        holder.getAttachThumbListLayout().addView(imgLayout);
                    }
                }
                break;
            case MOVIE:
                // A video uses its first entry only. The frame carries the click code and the
                // video URL as tags, and the thumbnail loads from the URL plus the VIDEO_680_270
                // suffix.
                AttachResponseDto postAttachDto = attachList.get(0);
                if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                    holder.getAttachVideoFrameLayout().setTag(R.string.nclick_code, ClickType.CCKEY_RAN_IWK_VIDEO);
                    holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
                    holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());
                    String imgUrl = postAttachDto.getUrl() + Tid.VIDEO_680_270.getTid();
                    Glide.with(context)
                            .load(imgUrl)
                            .dontAnimate()
                            .into(holder.getAttachVideoImageView());
                }

                break;
            case MAP:
                // The map is shown only when both latitude and longitude are non-zero. A value of
                // exactly 0 on either axis leaves the map hidden.
                if (dto.getAttachDataList().get(0).getMapLat() != 0 && dto.getAttachDataList().get(0).getMapLng() != 0) {
                    holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
                    holder.getAttachMapImageView().setTag(R.string.nclick_code, ClickType.CCKEY_RAN_IWK_MAP);
                    // The map view carries the click code and a MapDto with coordinates, title and
                    // address, for use when it is clicked.
                    holder.getAttachMapImageView().setTag(R.string.key_map,
                            new MapDto(dto.getAttachDataList().get(0).getMapLat(), dto.getAttachDataList().get(0).getMapLng(),
                                    dto.getAttachDataList().get(0).getMapTitle(), dto.getAttachDataList().get(0).getMapAddress()));
                    // The preview image URL is built by MapUtils from the coordinates and loaded
                    // with Glide.
                    String imgUrl = MapUtils.getGoogleMapImageUrl(dto.getAttachDataList().get(0).getMapLat(), dto.getAttachDataList().get(0).getMapLng());
                    Glide.with(context)
                            .load(imgUrl)
                            .dontAnimate()
                            .into(holder.getAttachMapImageView());

                    // The title and address are each shown only when non-blank, and cleared otherwise.
                    if (StringUtils.isNotBlank(dto.getAttachDataList().get(0).getMapTitle())) {
                        holder.getAttachMapTitleTextView().setText(dto.getAttachDataList().get(0).getMapTitle());
                    } else {
                        holder.getAttachMapTitleTextView().setText("");
                    }
                    if (StringUtils.isNotBlank(dto.getAttachDataList().get(0).getMapAddress())) {
                        holder.getAttachMapContentTextView().setText(dto.getAttachDataList().get(0).getMapAddress());
                    } else {
                        holder.getAttachMapContentTextView().setText("");
                    }
                }
                break;
        }
    }

    /**
     * A blank answer text means there is no chosen answer to show.
     */
    private boolean isNoSelectedAnswer(TimelineDto dto) {
        return StringUtils.isBlank(dto.getAnswerContents());
    }

    private void setNicknameIcon(ImageView view, ProfileDto userDto, boolean isAnswer) {
        // Blind or unregistered users never get an icon. This method only sets icons to VISIBLE,
        // so callers must hide the view beforehand.
        if (userDto.isNicknameBlind() || userDto.isUnregistered()) {
            return;
        }

        // Priority runs official account, then AMA expert, then legend, star and expert. The last
        // three apply only when isAnswer is true, so a question author who is a legend expert gets
        // no icon.
        if (AccountUtils.isOfficialAccount(userDto.getUserno())) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
        } else if (userDto.isAmaExpert()) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
        } else if (userDto.isLegendExpert() && isAnswer) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
        } else if (userDto.isStarExpert() && isAnswer) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
        } else if (userDto.isExpert() && isAnswer) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
        }
    }

    private void setSelectedAnswer(RankingViewHolder holder, TimelineDto dto) {
        String answerContents = null;
        answerContents = dto.getAnswerContents();

        // With no answer, the answer area stays hidden from resetView.
        if (isNoSelectedAnswer(dto)) {
            return;
        }

        holder.getSelectedAnswerLayout().setVisibility(View.VISIBLE);
        // Clicking the answer area also opens the question's detail screen, with the flag set to
        // false.
        setHomeItemClick(holder.getSelectedAnswerLayout(), dto, false);
        // 답변글
        holder.getSelectedAnswerContentTextView().setText(StringUtils.replaceEnter(answerContents));

        // Clearing first drops any end sequence left on a recycled view, so the attachment icon
        // appears only for this answer.
        AttachType attachType = dto.getAnswerAttachTypeEnum();
        holder.getSelectedAnswerContentTextView().clearSequence();
        if (attachType != null && attachType.getDrawableId() != 0) {
            // Three spaces are followed by the attachment type's icon, placed as an image span on
            // the last character. For example, the span covers index 2 to 3 of the three-space
            // string.
            ImageSpan imageSpan = new ImageSpan(context, attachType.getDrawableId(), ImageSpan.ALIGN_BOTTOM);
            SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
            ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.getSelectedAnswerContentTextView().setEndSequence(ssb);
        }

        //활성화 태그 상태에 따라 보이는 영역 나눠주기
        if (dto.getAnswerProfile().isActiveTag()) {
            // An answerer with an active tag is shown in the highlighted layout; otherwise the
            // normal picture, time and nickname rows are shown.
            holder.getHighLightLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getSelectedAnswerUserPictureLayout().setVisibility(View.VISIBLE);
            holder.getAnswerTimeLayout().setVisibility(View.VISIBLE);
            holder.getAnswerNickLayout().setVisibility(View.VISIBLE);
        }

        // Fills whichever group of views the active-tag check above made visible.
        setSelectedAnswerView(holder, dto);
    }

    // 채택답변 설정
    private void setSelectedAnswerView(RankingViewHolder holder, TimelineDto dto) {
        // Each target view is picked with the same active-tag test as setSelectedAnswer, so the
        // data always lands in the group that is visible.
        RoundedImageView selectedAnswerUserPictureImageView;
        if (dto.getAnswerProfile().isActiveTag()) {
            selectedAnswerUserPictureImageView = holder.getHighLightSelectedAnswerUserPictureImageView();
        } else {
            selectedAnswerUserPictureImageView = holder.getSelectedAnswerUserPictureImageView();
        }

        ImageView userNicknameIcon;
        if (dto.getAnswerProfile().isActiveTag()) {
            userNicknameIcon = holder.getHighLightAnswerNicknameIcon();
        } else {
            userNicknameIcon = holder.getAnswerNicknameIcon();
        }

        TextView selectedAnswerUserNicknameTextView;
        if (dto.getAnswerProfile().isActiveTag()) {
            selectedAnswerUserNicknameTextView = holder.getHighLightSelectedAnswerUserNicknameView();
        } else {
            selectedAnswerUserNicknameTextView = holder.getSelectedAnswerUserNicknameView();
        }

        TextView selectedAnswerSubmissionTimeTextView;
        if (dto.getAnswerProfile().isActiveTag()) {
            selectedAnswerSubmissionTimeTextView = holder.getHighLightSelectedAnswerSubmissionTimeTextView();
        } else {
            selectedAnswerSubmissionTimeTextView = holder.getSelectedAnswerSubmissionTimeTextView();
        }

        TextView selectedAnswerCountTextView;
        if (dto.getAnswerProfile().isActiveTag()) {
            selectedAnswerCountTextView = holder.getHighLightSelectedAnswerCountTextView();
        } else {
            selectedAnswerCountTextView = holder.getSelectedAnswerCountTextView();
        }

        TextView selectedAnswerModifySubmissionTimeTextView;
        if (dto.getAnswerProfile().isActiveTag()) {
            selectedAnswerModifySubmissionTimeTextView = holder.getHighLightModifySelectedAnswerSubmissionTimeTextView();
        } else {
            selectedAnswerModifySubmissionTimeTextView = holder.getSelectedAnswerModifySubmissionTimeTextView();
        }

        ImageView amaAdminIcon;
        if (dto.getAnswerProfile().isActiveTag()) {
            amaAdminIcon = holder.getHighLightAnswerProfileIcon();
        } else {
            amaAdminIcon = holder.getAnswerProfileIcon();
        }

        LinearLayout tempModifyLayout;
        if (dto.getAnswerProfile().isActiveTag()) {
            tempModifyLayout = holder.getHighLightSelectedAnswerModifyTimeLayout();
        } else {
            tempModifyLayout = holder.getModifyAnswerTimeLayout();
        }

        ProfileDto userDto = dto.getAnswerProfile();
        // Stored as a tag on the nickname view below. The picture view gets only the user number.
        final boolean isBlindUser = userDto.isNicknameBlind() ? true : false;

        // 사용자 이미지
        setUserPicture(selectedAnswerUserPictureImageView, userDto.isNicknameBlind(), userDto.isUnregistered(), userDto.getProfileUrl(), Tid.IMG_P_74_74);
        selectedAnswerUserPictureImageView.setTag(R.string.user_profile_userno, userDto.getUserno());

        // 사용자 닉네임 아이콘
        userNicknameIcon.setVisibility(View.GONE);
        // The icon is hidden first because setNicknameIcon never hides it, and a recycled view
        // could otherwise keep an old badge.
        setNicknameIcon(userNicknameIcon, userDto, true);

        // AMA, 관리자 답변
        if (dto.isAnsweredByAma() && !dto.isSolvedYn()) {
            // The AMA badge appears only for an AMA answer on an unsolved question; resetView
            // hides both badge views beforehand.
            amaAdminIcon.setVisibility(View.VISIBLE);
            amaAdminIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
        }

        // 채택답변 작성자 이름
        selectedAnswerUserNicknameTextView.setMaxWidth(TextWidthUtils.getMaxWidthSize(context, TextWidthUtils.ViewType.HOME_ANSWER));
        // The nickname width is capped by TextWidthUtils for the home answer layout before the
        // text is set.
        selectedAnswerUserNicknameTextView.setText(userDto.getNickname());
        selectedAnswerUserNicknameTextView.setTag(R.string.user_profile_userno, userDto.getUserno());
        selectedAnswerUserNicknameTextView.setTag(R.string.user_profile_nickname_blind, isBlindUser);
        selectedAnswerUserNicknameTextView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);

        // Relative times for the answer use the adapter context, not a parent view.
        String submission_time = DateUtils.getRelativeDateString(context, dto.getAnswerRdate());
        selectedAnswerSubmissionTimeTextView.setText(submission_time);

        // The like count is turned into text by concatenation so setText does not read it as a
        // resource id.
        selectedAnswerCountTextView.setText(dto.getAnswerGoodCnt() + "");

        // 수정 표시 처리
        if (dto.getAnswerUudate() > 0) {
            // The edited-time row is shown only when the answer edit date is above 0. resetView
            // hides both the normal and highlighted rows.
            tempModifyLayout.setVisibility(View.VISIBLE);
            String modifySubmissionTime = DateUtils.getRelativeDateString(context, dto.getAnswerUudate());
            selectedAnswerModifySubmissionTimeTextView.setText(context.getString(R.string.modify_time, modifySubmissionTime));
        }
    }

    private void setButton(RankingViewHolder holder, View parent, final TimelineDto dto) {
        // The margin is set first, then the subscription, answer and share buttons, each of which
        // replaces any listener from a recycled row.
        setButtonTopMargin(holder, dto);
        setSubscriptionButton(holder, dto);
        setAnswerButton(holder, dto);
        setShareButton(holder, dto);
    }

    // 구독관련 버튼 top margin 처리
    private void setButtonTopMargin(RankingViewHolder holder, TimelineDto dto) {
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) holder.getButtonLayout().getLayoutParams();
        // The buttons sit 16dp below the content when there is neither an attachment nor an
        // answer, and 13dp below it otherwise.
        buttonLayoutParams.topMargin = (isNoAttachMedia(dto) && isNoSelectedAnswer(dto)) ? ScreenUtil.dp2px(16) : ScreenUtil.dp2px(13);
    }

    // 구독 처리
    private void setSubscriptionButton(final RankingViewHolder holder, final TimelineDto item) {
        // 구독 버튼
        holder.setSubscriptionButtonTextWithColor(R.string.subscription, item.getSubscriptionCnt());
        // The selected state mirrors the subscription flag. The item is kept in the tag so the
        // async callback can tell whether this holder still shows the same item.
        holder.getSubscriptionButton().setSelected(item.isSubscribedByMe());
        holder.getSubscriptionButton().setTag(item);

        // 클릭 리스너 설정
        holder.getSubscriptionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLoginPopup reports true, the click ends there.
                if (((LineqBaseActivity) context).isLoginPopup()) {
                    return;
                }

                // 자신의 질문글을 구독하려고 하는 경우
                if (item.isMine()) {
                    // Subscribing to one's own question shows a refusal dialog and sends no
                    // request.
                    CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription).show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
                    return;
                }

                NClickManager.requestNClick(ClickType.CCKEY_RAN_IWK_IWK);

                QuestionSubscriptionHelper helper = QuestionSubscriptionHelper.newInstance((LineqBaseActivity) context, item);

                // Read once, before the request, so the click-time animation and the callback's
                // animation use the same value and the animation plays only once.
                final boolean isShowQuestionSubscriptionConfirmPopup = helper.isShowQuestionSubscriptionConfirmPopup();

                helper.setOnQuestionSubscriptionListener(new QuestionSubscriptionHelper.OnQuestionSubscriptionListener() {
                    @Override
                    public void onCompelete(QuestionSubscriptionHelper.QuestionSubscriptionDto questionSubscriptionDto) {
                        // The holder may have been rebound to another item while the request ran.
                        // The tag check keeps this callback from repainting that other item's
                        // button, while the item itself is still updated.
                        boolean isShown = holder.getSubscriptionButton().getTag() == item;
                        // With the confirm popup, the animation waits for the result and plays
                        // only if the user ended up subscribed. Without the popup it plays at
                        // click time.
                        if (isShown && isShowQuestionSubscriptionConfirmPopup && questionSubscriptionDto.isSubscribedByMe()) {
                            AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
                        }

                        item.setSubscribedByMe(questionSubscriptionDto.isSubscribedByMe());
                        item.setSubscriptionCnt(questionSubscriptionDto.getSubscriptionCnt());

                        if (isShown) {
                            holder.setSubscriptionButtonTextWithColor(R.string.subscription, item.getSubscriptionCnt());
                            holder.getSubscriptionButtonText().setSelected(item.isSubscribedByMe());
                            holder.getSubscriptionButton().setSelected(item.isSubscribedByMe());
                        }
                    }
                });

                // Toggles the state: a subscribed item sends a cancel request, and any other item
                // sends a subscribe request.
                if (item.isSubscribedByMe()) {
                    helper.requestQuestionSubscriptionCancel();
                } else {
                    if (!isShowQuestionSubscriptionConfirmPopup) {
                        AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
                    }

                    helper.requestQuestionSubscription();
                }
            }
        });
    }

    // 답변하기 버튼 설정
    private void setAnswerButton(final RankingViewHolder holder, final TimelineDto item) {
        // Shows the answer count and marks the button when the user has already answered.
        holder.setAnswerButtonTextWithColor(R.string.answer, item.getAnswerCnt());
        holder.getAnswerButton().setSelected(item.isAnsweredByMe());
        holder.getAnswerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(ClickType.CCKEY_RAN_IWK_ANSWER);

                // Logs the answer click code, then opens the post detail through onClickButton.
                onClickButton(item, v);
            }
        });

    }

    // 공유하기 버튼 설정
    private void setShareButton(final RankingViewHolder holder, final TimelineDto item) {
        holder.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(ClickType.CCKEY_RAN_IWK_SHARE);

                // Shares the question's id, contents and share URL through ShareManager.
                ShareManager.newInstance(context, item.getQid(), item.getContents(), item.getShareUrl()).share();
            }
        });
    }

    // 버튼 클릭시 화면 이동
    private void onClickButton(TimelineDto dto, View view) {
        // A qid of 0 does nothing. Otherwise the detail screen is started for a result with
        // request code 9999, using the clicked view's context cast to LineqBaseActivity.
        if (dto.getQid() != 0) {
            Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
            intent.putExtra("qid", dto.getQid());
            ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, 9999);
        }
    }

    private void setHomeItemClick(View layout, final TimelineDto dto, final boolean question) {
        // A null layout only logs a warning, so a card that lacks the area simply gets no click
        // handler.
        if (layout == null) {
            LineQLog.w(getClass().getSimpleName(), "setHomeItemClick layout is null.");
            return;
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the question-text click code and opens the post detail for the item's qid,
                // started from the adapter context with request code 9999.
                NClickManager.requestNClick(ClickType.CCKEY_RAN_IWK_QTEXT);

                Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
                intent.putExtra("qid", dto.getQid());

                ((LineqBaseActivity) context).startActivityForResult(intent, 9999);
            }
        });
    }
}
