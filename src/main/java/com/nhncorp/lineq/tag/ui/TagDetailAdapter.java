/*
 * Binds a tag page's mixed card feed to list rows, one row per item in a shared card list.
 * getItemViewType picks one of five layouts from each item's card type, and getView inflates that
 * layout once, caches an AmaCardItemViewHolder in the view's tag and rebinds it on reuse.
 * Recommend, survey, note and AMA cards are filled by shared helper classes, while plain question
 * cards are built here: author, badges, points, tags, attached media, the selected answer and the
 * subscribe, answer and share buttons. Every bind step first resets the views it may later show,
 * because recycled rows keep whatever the previous item left visible. Click handlers cast the
 * context to LineqBaseActivity, so the adapter must be created from such an activity.
 */
package com.nhncorp.lineq.tag.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.ama.AmaListCommonSetData;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteJoinDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.enquete.EnqueteListCommonSetData;
import com.nhncorp.lineq.enquete.EnqueteNClickManager;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.home.RecommendTagCommonSetData;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteCardNclickManager;
import com.nhncorp.lineq.listicle.NoteListCommonSetData;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity.TagDetailType;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.TextWidthUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the tag detail screen; it holds the row data and the tag being viewed, and it
 * reads both during binding and in click handlers.
 */
public class TagDetailAdapter extends BaseAdapter {

  /**
   * Also used as a LineqBaseActivity for dialogs, progress handling and startActivityForResult, so
   * it must be one.
   */
  private Context context;
  /**
   * Replaced in the constructor by the caller's list reference, so the initial empty list is only
   * a placeholder.
   */
  private List<TimelineDto> cardList = new ArrayList<TimelineDto>();
  private LayoutInflater inflater;
  /**
   * Id of the tag this page shows; a tag chip with the same id does not open a new page.
   */
  private int tagId;
  /**
   * Chooses which click-statistics code TagDetailNClickManager returns for each click on this
   * page.
   */
  private TagDetailType tagDetailType;

  /**
   * Row layout type ids; ListView needs them to run from 0 to VIEW_TYPE_COUNT - 1, so a new type
   * needs a new id and a larger count.
   */
  private static final int TAG_QUESTION_TYPE = 0;
  private static final int AMA_TYPE = 1;
  private static final int RECOMMEND_TAG_TYPE = 2;
  private static final int ENQUETE_TAG_TYPE = 3;
  private static final int NOTE_TYPE = 4;
  private static final int VIEW_TYPE_COUNT = 5;

  /**
   * Keeps the passed list itself rather than a copy, so later additions through setAdapterData
   * also show up in the caller's list.
   */
  public TagDetailAdapter(Context context, List<TimelineDto> questionList, int tagId,
      TagDetailType tagDetailType) {
    this.context = context;
    cardList = questionList;
    this.tagId = tagId;
    this.tagDetailType = tagDetailType;
    // The inflater is fetched once here and reused for every row inflation in getView.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * 어댑터 데이터를 추가한다.
   * 
   * @param questionList 추가할 데이터
   * @param tagDetailType 교체할 상세 페이지 Type
   */
  public void setAdapterData(List<TimelineDto> questionList, TagDetailType tagDetailType) {
    // Appends rather than replaces, so paging adds to the existing rows; a null on either side
    // skips the append, but the type is still updated and the list still refreshes.
    if (cardList != null && questionList != null) {
      cardList.addAll(questionList);
    }

    this.tagDetailType = tagDetailType;
    // Redraws every visible row, so cards that are already shown pick up the new tagDetailType in
    // their click codes.
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return cardList.size();
  }

  @Override
  public Object getItem(int position) {
    return cardList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Casts the item back from getItem; the list holds only TimelineDto, so the cast holds.
    TimelineDto item = (TimelineDto) getItem(position);
    // Maps the card type string to a layout id; "AMA", "TAG_RECOMMEND", "ENQUETE" and "NOTE" get
    // their own types, and anything else, including null, becomes a question card: "NOTE" gives 4,
    // "QUESTION" gives 0.
    return "AMA".equals(item.getCardType()) ? AMA_TYPE :
        "TAG_RECOMMEND".equals(item.getCardType()) ? RECOMMEND_TAG_TYPE :
            "ENQUETE".equals(item.getCardType()) ? ENQUETE_TAG_TYPE :
                "NOTE".equals(item.getCardType()) ? NOTE_TYPE : TAG_QUESTION_TYPE;
  }

  @Override
  public int getViewTypeCount() {
    // Must cover all five ids so ListView keeps a separate recycle pool per layout and only hands
    // back a convertView of the matching type.
    return VIEW_TYPE_COUNT;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Computed once and used both to choose the layout and to choose the binder below.
    final int itemViewType = getItemViewType(position);
    final AmaCardItemViewHolder holder;
    // A recycled view is reused only if it carries a holder; otherwise a fresh layout is inflated,
    // and the switch covers every value getItemViewType can return.
    if (convertView == null || !(convertView.getTag() instanceof AmaCardItemViewHolder)) {
      switch (itemViewType) {
        case TAG_QUESTION_TYPE:
          convertView = inflater.inflate(R.layout.common_card_item, null);
          break;
        case AMA_TYPE:
          convertView = inflater.inflate(R.layout.common_ama_card_item, null);
          break;
        case RECOMMEND_TAG_TYPE:
          convertView = inflater.inflate(R.layout.common_tag_recommend_card_item, null);
          break;
        case ENQUETE_TAG_TYPE:
          convertView = inflater.inflate(R.layout.common_enquete_card_item, null);
          break;
        case NOTE_TYPE:
          convertView = inflater.inflate(R.layout.common_note_card_item, null);
          break;
      }

      // The same holder class wraps all five layouts; getters for views missing from a layout are
      // null-checked in the code that binds them.
      holder = new AmaCardItemViewHolder(context, convertView);
      // Caches the holder so later binds of this recycled view skip the view lookups.
      convertView.setTag(holder);
    } else {
      holder = (AmaCardItemViewHolder) convertView.getTag();
    }

    // Captured as final because the survey listener below writes its result back into this exact
    // item.
    final TimelineDto data = cardList.get(position);
    if (itemViewType == RECOMMEND_TAG_TYPE) {
      // A new helper is built on every bind; the string argument selects the click-statistics type
      // for recommended tags on this page.
      RecommendTagCommonSetData recommendTagCommonSetData = new RecommendTagCommonSetData(context, inflater,
          "TAG_DETAIL_CLICK_TYPE");

      recommendTagCommonSetData.setTagRecommand(holder, data);

    } else if (itemViewType == TAG_QUESTION_TYPE) {
      // Question Card + Tag
      holder.getUserPictureImageView().setImageBitmap(null);
      holder.getUserPictureImageView().destroyDrawingCache();

      // Question cards are bound entirely by setQuestionUserInfo, including media, buttons and the
      // selected answer.
      setQuestionUserInfo(data, holder, position, itemViewType);

    } else if (itemViewType == ENQUETE_TAG_TYPE) {
      // Enquete + Tag
      EnqueteListCommonSetData enqueteListCommonSetData = new EnqueteListCommonSetData(context);
      // Marks survey interactions from this list with the TEN_NEW click-statistics type.
      enqueteListCommonSetData.setNClickType(EnqueteNClickManager.EnqueteNClickType.TEN_NEW);

      // Handles the result of joining a survey from this row; it needs the context to be a
      // LineqBaseActivity.
      LineqCommonHttpListener joinHttpListener = new LineqCommonHttpListener((LineqBaseActivity) context) {
        @Override
        public void onSuccessOfStatusCode(Object response) {
          ((LineqBaseActivity) TagDetailAdapter.this.context).hideProgressDialog();

          // Only a survey join response updates the row: the new survey state replaces the item's
          // enquete and the whole list is rebound to show it.
          if (response instanceof EnqueteJoinDto) {
            EnqueteDto responseData = ((EnqueteJoinDto) response).getReturnValue();
            data.setEnquete(responseData);
            TagDetailAdapter.this.notifyDataSetChanged();
          }
        }

        @Override
        public void onErrorWithMessage(int statusCode, String statusMessage) {
          // Runs the base class error handling first; the status-message handling below runs only
          // when isInvalidUserCheck returns false.
          super.onErrorWithMessage(statusCode, statusMessage);

          if (!isInvalidUserCheck(statusCode, statusMessage)) {
            isStatusMessageError(statusCode, statusMessage);
          }
        }
      };

      enqueteListCommonSetData.setEnqueteListData(holder, data.getEnquete(), joinHttpListener);

    } else if (itemViewType == NOTE_TYPE) {
      // Note Card + Tag
      NoteListCommonSetData noteListCommonSetData = new NoteListCommonSetData(context);
      // Note cards are bound with the TAG_DETAIL click type so their statistics are counted under
      // this page.
      noteListCommonSetData.setNoteListData(holder, data.getNote(), NoteCardNclickManager.NoteCardNClickType.TAG_DETAIL);
    } else {
      // Ama Card + Tag
      AmaListCommonSetData amaListCommonSetData = new AmaListCommonSetData(context);
      // The AMA helper is told which tag this page shows before it binds the row.
      amaListCommonSetData.setCurrentTagId(tagId);
      amaListCommonSetData.setAmaListData(holder, data);
    }

    // Runs for every card type after its own binding, since any layout may carry a bottom margin
    // view.
    setBottomMarginViewVisibility(position, holder);

    // Returns the possibly recycled view, now bound to this position.
    return convertView;
  }

  private void setBottomMarginViewVisibility(int position, AmaCardItemViewHolder holder) {
    if (holder.getBottomMarginView() != null) {
      // Only the last row shows its bottom spacer: with 10 cards, position 9 gets VISIBLE and
      // positions 0 to 8 get GONE; layouts without the spacer are skipped.
      holder.getBottomMarginView().setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Fills every part of a question card from one timeline item; a null item or a negative position
   * leaves the row as it was.
   */
  private void setQuestionUserInfo(TimelineDto data, AmaCardItemViewHolder holder, int position, int itemViewType) {
    if (data != null && position >= 0) {

      final long qid = data.getQid();
      // Assumes getProfile() is non-null for question items, as the profile is read without a
      // check throughout.
      final int targetUserNo = data.getProfile().getUserno();
      boolean isNicknameBlind = data.getProfile().isNicknameBlind(); // 익명여부
      final boolean isUnregistered = data.getProfile().isUnregistered();
      final int amaId = data.getAmaId();
      final boolean mine = data.isMine();
      // The picture and the badges next to it are set first; the nickname text follows.
      setUserImage(holder, data);

      // Withdrawn users get a fixed placeholder nickname in place of their stored one.
      if (isUnregistered) {
        holder.getUserNicknameView().setText(context.getResources().getString(R.string.unregistered_user_nickname));
      } else {
        holder.getUserNicknameView().setText(data.getProfile().getNickname());
      }
      String submissionTime = DateUtils.getRelativeDateString(context, data.getRdate());
      holder.getSubmissionTimeTextView().setText(submissionTime);

      // Both modified-time views are hidden first so a recycled row doesn't keep the previous
      // card's modified time; they are reopened below only when this item has one.
      if (holder.getModifySubmissionTimeSeparator() != null) {
        holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
      }
      if (holder.getModifySubmissionTimeTextView() != null) {
        holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
      }

      // A positive update time means the question was edited; it is shown as a relative time
      // inside the modify_time format string.
      if (data.getUudate() > 0) {
        holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
        holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);

        String modifySubmissionTime = DateUtils.getRelativeDateString(context, data.getUudate());
        holder.getModifySubmissionTimeTextView().setText(context.getString(R.string.modify_time, modifySubmissionTime));
      }

      // Authors with an active tag show their expert comment and its separator; others hide both
      // so recycled rows lose them.
      if (data.getProfile().isActiveTag()) {
        holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
        holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);
        holder.getAmaExpertCommentTextView().setText(data.getProfile().getAmaExpertComment());
      } else {
        holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
        holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
      }

      // The nickname carries the same user number, blind flag and click code as the picture, so a
      // tap on either view has the same data.
      holder.getUserNicknameView().setTag(R.string.user_profile_userno, targetUserNo);
      holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
      holder.getUserNicknameView().setTag(R.string.nclick_code, TagDetailNClickManager.getQPrfNClick(tagDetailType));

      boolean isSolvedQuestion = data.isSolvedYn();
      // Only a positive point value counts as a point question; 0 or less shows no point badge.
      boolean hasPointQuestion = data.getPoint() > 0 ? true : false;

      // All point and solved badges are hidden first; the branch below shows only the ones this
      // item needs.
      if (itemViewType == TAG_QUESTION_TYPE) {
        holder.getPointLayout().setVisibility(View.GONE);
        holder.getQuestionCompleteImageView().setVisibility(View.GONE);
        holder.getPointLayout().setVisibility(View.GONE);
        holder.getCompletePointLayout().setVisibility(View.GONE);
      }

      // The nickname's right margin leaves room for the badges at the right: 100dp when solved,
      // 80dp for an unsolved question with points, 20dp otherwise.
      LinearLayout.LayoutParams userNickNameLayoutParams =
          (LinearLayout.LayoutParams) holder.getUserNicknameView().getLayoutParams();
      if (isSolvedQuestion) {
        // Solved questions show the complete mark, and also the earned points when the point value
        // is above 0.
        userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(100);

        holder.getQuestionCompleteImageView().setVisibility(View.VISIBLE);

        if (hasPointQuestion) {
          holder.getCompletePointLayout().setVisibility(View.VISIBLE);
          holder.getCompletePointTextView().setText("" + data.getPoint());
        }
      } else {
        if (hasPointQuestion) {
          userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80);

          holder.getPointLayout().setVisibility(View.VISIBLE);
          // Inside this branch isSolvedYn is false, so the point layout always ends up unselected.
          holder.getPointLayout().setSelected(data.isSolvedYn());
          holder.getPointTextView().setText("" + data.getPoint());
        } else {
          userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(20);
        }
      }

      // The content layout's click target depends on the card type and is set again on every bind,
      // replacing the listener from any earlier item.
      holder.getContentTextView().setText(data.getContents());
      if (itemViewType == TAG_QUESTION_TYPE) {
        // The hosting activity tells results apart by request code: REQUEST_CODE_POST_DETAIL for question detail and
        // REQUEST_CODE_AMA_DETAIL for AMA detail.
        holder.getContentLayout().setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            NClickManager.requestNClick(TagDetailNClickManager.getQTextNClick(tagDetailType));
            Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
            // Only the question id is passed; the detail screen loads the rest itself.
            intent.putExtra("qid", qid);
            ((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_POST_DETAIL);
          }
        });
      } else {
        // AMA content opens the AMA detail screen with the AMA id and whether the viewer owns it.
        holder.getContentLayout().setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, AmaDetailActivity.class);
            intent.putExtra("amaId", amaId);
            intent.putExtra("is_mine", mine);
            ((LineqBaseActivity) context).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
          }
        });
      }

      // Tags are rebuilt from the item's list on every bind.
      setTagList(holder, data);

      // Must run before setAttachMedia, which only turns views on; without the reset a recycled
      // row could show the previous card's sticker, image, video or map.
      resetAttachLayout(holder);
      setAttachMedia(holder, data);

      // Buttons are bound after media because their top margin depends on whether media or a
      // selected answer is present.
      setButton(holder, data);

      // Question Card + Tag
      if (itemViewType == TAG_QUESTION_TYPE) {
        // 채택된 답변 설정
        setSelectedAnswer(holder, data);
      }
    }
  }

  /**
   * 사용자 이미지를 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setUserImage(AmaCardItemViewHolder holder, TimelineDto data) {
    // Sets the author picture and badges; the image choice goes by priority: withdrawn user, then
    // anonymous, then no photo URL, then the loaded photo.
    final int targetUserNo = data.getProfile().getUserno();
    boolean isNicknameBlind = data.getProfile().isNicknameBlind(); // 익명여부
    boolean isUnregistered = data.getProfile().isUnregistered();
    boolean isBeginner = data.isBeginnerQuestion();

    // The picture view carries the user number, blind flag and click code for use when it is
    // tapped.
    holder.getUserPictureImageView().setTag(R.string.user_profile_userno, targetUserNo);
    holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
    holder.getUserPictureImageView().setTag(R.string.nclick_code, TagDetailNClickManager.getQPrfNClick(tagDetailType));

    // Both badge icons are hidden first, since setNicknameIcon below only ever makes its icon
    // visible.
    holder.getUserIcon().setVisibility(View.GONE);
    if (holder.getUserNicknameIcon() != null) {
      holder.getUserNicknameIcon().setVisibility(View.GONE);
    }

    // Beginner questions show the beginner badge on the user icon.
    if (isBeginner) {
      holder.getUserIcon().setVisibility(View.VISIBLE);
      holder.getUserIcon().setBackgroundResource(R.drawable.q_badge_beginner);
    }

    // Passes isAnswer false, so legend, star and plain expert levels never show for question
    // authors.
    setNicknameIcon(holder.getUserNicknameIcon(), data.getProfile(), false);

    // Cancels any Glide load still pending for this recycled view so it can't overwrite the
    // picture set below.
    Glide.clear(holder.getUserPictureImageView());
    if (isUnregistered) {
      holder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_withdrawal37);
    } else if (isNicknameBlind) {
      holder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_anonymity37);
    } else if (StringUtils.isEmpty(data.getProfile().getProfileUrl())) {
      holder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_nophoto37);
    } else {
      // The photo URL gets an image-size suffix from Tid.IMG_P_74_74 appended before loading.
      String imageUrl = data.getProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
      Glide.with(context).load(imageUrl).dontAnimate().into(holder.getUserPictureImageView());
    }
  }

  /**
   * 닉네임 뒤에 붙는 아이콘을 설정한다.
   * 
   * @param nicknameIconImageView 닉네임 아이콘
   * @param profileDto 사용자 데이터
   * @param isAnswer 답변 여부
   */
  private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto, boolean isAnswer) {
    // Shows at most one badge after a nickname and never hides the icon, so callers hide it first;
    // anonymous and withdrawn users get none, and the first match wins: official account, AMA
    // expert, then, for answers only, legend, star and plain expert.
    if (!profileDto.isNicknameBlind() && !profileDto.isUnregistered()) {
      if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
        nicknameIconImageView.setVisibility(View.VISIBLE);
        nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
      } else if (profileDto.isAmaExpert()) {
        nicknameIconImageView.setVisibility(View.VISIBLE);
        nicknameIconImageView
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
      } else if (profileDto.isLegendExpert() && isAnswer) {
        nicknameIconImageView.setVisibility(View.VISIBLE);
        nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
      } else if (profileDto.isStarExpert() && isAnswer) {
        nicknameIconImageView.setVisibility(View.VISIBLE);
        nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
      } else if (profileDto.isExpert() && isAnswer) {
        nicknameIconImageView.setVisibility(View.VISIBLE);
        nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
      }
    }
  }

  /**
   * 태그 리스트를 세팅한다.
   * 
   * @param holder
   * @param data
   */
  private void setTagList(AmaCardItemViewHolder holder, TimelineDto data) {
    // Rebuilds the tag chips for this card; an empty or null list hides the whole tag area.
    List<TagDto> tagList = data.getTagList();
    if (tagList != null && tagList.size() > 0) {
      holder.getTagListLayout().setVisibility(View.VISIBLE);
      // Clears chips left by the previous item before adding this item's chips.
      holder.getTagListInLayout().removeAllViews();

      for (int i = 0; i < tagList.size(); i++) {
        TagDto tagData = tagList.get(i);
        String tagName = tagData.getTagName();
        // Final so each chip's listener keeps its own tag id.
        final int currentTagId = tagData.getTagId();

        if (!StringUtils.isBlank(tagName) || currentTagId >= 0) {

          TextView tagTextView = new TextView(context);
          tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
          tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
          // Each name but the last gets a trailing "、": for tags a, b, c the chips read "a、",
          // "b、", "c".
          tagTextView.setText(tagName + (i + 1 < tagList.size() ? "、" : ""));
          ViewUtils.setBackground(tagTextView, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));
          tagTextView.setIncludeFontPadding(false);
          // Padding is 2.67dp on the sides and 3.33dp on the top and bottom, converted to pixels.
          tagTextView.setPadding(ScreenUtil.dp2px((float) 2.67), ScreenUtil.dp2px((float) 3.33),
              ScreenUtil.dp2px((float) 2.67), ScreenUtil.dp2px((float) 3.33));

          tagTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // A chip for the tag this page already shows does nothing; any other tag opens a new
              // TagDetailActivity for that tag id.
              if (tagId != currentTagId) {
                NClickManager.requestNClick(TagDetailNClickManager.getTagNClick(tagDetailType));
                Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                intent.putExtra("tagId", currentTagId);
                v.getContext().startActivity(intent);
              }
            }
          });
          holder.getTagListInLayout().addView(tagTextView);
        }
      }
    } else {
      holder.getTagListLayout().setVisibility(View.GONE);
    }
  }

  /**
   * 붙은 미디어가 없는지 확인
   * 
   * @param data
   * @return
   */
  private boolean isNoAttachMedia(TimelineDto data) {
    // An item counts as having no media when its attach type is empty or its attach list is empty;
    // either alone is enough.
    String attchType = data.getAttachType();
    // setButtonTopMargin also calls this check, so the button spacing follows the same rule as the
    // media area.
    return StringUtils.isEmpty(attchType) || Validator.isEmpty(data.getAttachDataList());
  }

  /**
   * 붙은 미디어를 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setAttachMedia(AmaCardItemViewHolder holder, TimelineDto data) {
    // Shows the attach area and hands off by attach type; a type matching none of the four
    // branches leaves the area visible with every child still hidden by the reset.
    if (!isNoAttachMedia(data)) {
      holder.getAttachLayout().setVisibility(View.VISIBLE);
      String attchType = data.getAttachType();

      // Compared against enum names, so attach type strings must match the AttachType constant
      // names exactly.
      if (attchType.equals(AttachType.STICKER.name())) {
        setAttachSticker(holder, data);
      } else if (attchType.equals(AttachType.IMG.name())) {
        setAttachImage(holder, data);
      } else if (attchType.equals(AttachType.MOVIE.name())) {
        setAttachMovie(holder, data);
      } else if (attchType.equals(AttachType.MAP.name())) {
        setAttachMap(holder, data);
      }
    }
  }

  /**
   * 스티커 미디어를 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setAttachSticker(AmaCardItemViewHolder holder, TimelineDto data) {
    // Reads only the first entry; the list is known non-empty because setAttachMedia checks it
    // first.
    List<AttachResponseDto> attachList = data.getAttachDataList();
    if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
      holder.getAttachStickerImageView().setVisibility(View.VISIBLE);

      // The sticker id is stored on the view's tag alongside loading its drawable.
      holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());
      StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0).getStickerId());
    }
  }

  /**
   * 이미지 미디어를 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setAttachImage(final AmaCardItemViewHolder holder, final TimelineDto data) {
    // One image gets a single large thumbnail; two or more get a horizontal strip of smaller ones.
    List<AttachResponseDto> attachList = data.getAttachDataList();
    // 이미지가 1개인 경우
    if (attachList.size() == 1) {
      AttachDataDto postAttachDto = attachList.get(0);
      if (!StringUtils.isBlank(postAttachDto.getUrl())) {
        holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
        holder.getAttachThumbImageView().setVisibility(View.VISIBLE);

        // The single thumbnail carries its URL, click code and photo data under tag keys, and has
        // no click listener set here.
        holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
        holder.getAttachThumbImageView().setTag(R.string.nclick_code,
            TagDetailNClickManager.getImageNClick(tagDetailType));
        // Photo data is built for index 0, the only image.
        holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto.makeObject(0, data));

        // The single thumbnail loads with the IMG_C_680_270 size suffix, while the strip below
        // uses IMG_C_580_270.
        String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
        Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachThumbImageView());
      }
    } else {
      // 이미지가 여러개인 경우
      ImageHorizontalScrollView horizontalScrollView = holder.getAttachThumbHorizontalScrollView();
      horizontalScrollView.setVisibility(View.VISIBLE);
      // Clears thumbnails from a recycled row and scrolls back to the start so a reused strip
      // doesn't open mid-scroll.
      holder.getAttachThumbListLayout().removeAllViews();
      horizontalScrollView.fullScroll(View.FOCUS_LEFT);

      for (int i = 0; i < attachList.size(); i++) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.attach_image_view, null);

        ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every thumbnail but the last gets a 3dp right gap: with 3 images, items 0 and 1 get the
        // gap and item 2 doesn't.
        if (i < attachList.size() - 1) {
          params.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
        }
        layout.setLayoutParams(params);

        // The position stored here is read back on click to open the viewer at that image.
        imgView.setTag(R.string.key_position, i);

        imgView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            holder.getAttachThumbImageView().setTag(R.string.nclick_code,
                TagDetailNClickManager.getImageNClick(tagDetailType));

            Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
            // Opens the full-screen viewer at the tapped index; PhotoDto.makeObject pairs that
            // index with the whole item.
            intent.putExtra("photoViewerData", PhotoDto.makeObject(((Integer) v.getTag(R.string.key_position)), data));
            v.getContext().startActivity(intent);
          }
        });

        String downloadUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
        Glide.with(context).load(downloadUrl).dontAnimate().into(imgView);

        holder.getAttachThumbListLayout().addView(layout);
      }
    }
  }

  /**
   * 비디오 미디어를 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setAttachMovie(AmaCardItemViewHolder holder, TimelineDto data) {
    // Reads only the first attachment; a blank URL leaves the video frame hidden.
    List<AttachResponseDto> attachList = data.getAttachDataList();
    AttachDataDto postAttachDto = attachList.get(0);
    if (!StringUtils.isBlank(postAttachDto.getUrl())) {
      holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
      // The frame carries the video URL and click code; the preview image loads with the
      // HOME_MOVIE_NO_TIMELINE suffix.
      holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());
      holder.getAttachVideoFrameLayout().setTag(R.string.nclick_code,
          TagDetailNClickManager.getVideoNClick(tagDetailType));
      String downloadUrl = postAttachDto.getUrl() + Tid.HOME_MOVIE_NO_TIMELINE.getTid();
      Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachVideoImageView());
    }
  }

  /**
   * 지도 미디어를 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setAttachMap(AmaCardItemViewHolder holder, TimelineDto data) {
    List<AttachResponseDto> attachList = data.getAttachDataList();
    // The map is shown only when both coordinates are non-zero, so a point with latitude or
    // longitude exactly 0.0 shows no map.
    if ((attachList.get(0).getMapLat() != 0.0) && (attachList.get(0).getMapLng() != 0.0)) {
      holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
      holder.getAttachMapFrameLayout().setTag(R.string.nclick_code, TagDetailNClickManager.getMapNClick(tagDetailType));
      // The full location is stored on the map image as a MapDto for later use when it is tapped.
      holder.getAttachMapImageView().setTag(R.string.key_map,
          new MapDto(attachList.get(0).getMapLat(), attachList.get(0).getMapLng(),
              attachList.get(0).getMapTitle(), attachList.get(0).getMapAddress()));

      // The preview is a static map image fetched by URL from MapUtils for the coordinates.
      String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(),
          attachList.get(0).getMapLng());
      Glide.with(context).load(googleMapUrl).dontAnimate().into(holder.getAttachMapImageView());
      // Title and address are reset to empty text when blank so a recycled row doesn't keep old
      // text.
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
  }

  /**
   * 붙은 미디어 영역을 초기화한다.
   * 
   * @param holder
   */
  private void resetAttachLayout(AmaCardItemViewHolder holder) {
    // Hides the attach container and each of its variants; the setAttach methods reopen only the
    // ones they need.
    holder.getAttachLayout().setVisibility(View.GONE);
    holder.getAttachStickerImageView().setVisibility(View.GONE);
    holder.getAttachThumbImageLayout().setVisibility(View.GONE);
    holder.getAttachThumbImageView().setVisibility(View.GONE);
    holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
    holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
    holder.getAttachMapFrameLayout().setVisibility(View.GONE);
  }

  /**
   * 채택한 답변이 없는지 체크
   * 
   * @param data
   * @return
   */
  private boolean isNoSelectedAnswer(TimelineDto data) {
    // An answer counts as selected only when its content text is non-blank; this check also drives
    // the button top margin.
    return StringUtils.isBlank(data.getAnswerContents());
  }

  /**
   * 채택한 답변이 있는 경우 답변 컨텐츠 내용 설정
   * 
   * @param holder
   * @param item
   */
  private void setSelectedAnswer(AmaCardItemViewHolder holder, TimelineDto item) {
    // Reset runs first so that when this item has no selected answer, the row stays fully hidden.
    resetSelectedAnswerView(holder);
    String summary = item.getAnswerContents();

    if (!isNoSelectedAnswer(item)) {
      holder.getSelectedAnswerLayout().setVisibility(View.VISIBLE);
      // StringUtils.replaceEnter converts the answer's line breaks before display.
      holder.getSelectedAnswerContentTextView().setText(StringUtils.replaceEnter(summary));

      AttachType selectedAnswerAttachTypeEnum = item.getAnswerAttachTypeEnum();

      // Clears the trailing icon from a previous bind; a new one is added only when the answer has
      // media.
      holder.getSelectedAnswerContentTextView().clearSequence();
      // A null attach type or a zero drawable id means no trailing icon.
      if (selectedAnswerAttachTypeEnum != null && selectedAnswerAttachTypeEnum.getDrawableId() != 0) {
        ImageSpan imageSpan = new ImageSpan(context, selectedAnswerAttachTypeEnum.getDrawableId(),
            DynamicDrawableSpan.ALIGN_BOTTOM);

        // Three characters with the image span on the last, index 2 to 3, so the icon appears
        // after a gap of two spaces.
        SpannableStringBuilder spacer = new SpannableStringBuilder("   ");
        spacer.setSpan(imageSpan, spacer.length() - 1, spacer.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.getSelectedAnswerContentTextView().setEndSequence(spacer);
      }

      // Answers from active-tag profiles use the highlight layout with the expert comment; others
      // show the plain picture, time and nickname blocks.
      if (item.getAnswerProfile().isActiveTag()) {
        holder.getHighLightLayout().setVisibility(View.VISIBLE);
        holder.getHighLightAmaExpertCommentTextView().setText(item.getAnswerProfile().getAmaExpertComment());
      } else {
        holder.getSelectedAnswerUserPictureLayout().setVisibility(View.VISIBLE);
        holder.getAnswerTimeLayout().setVisibility(View.VISIBLE);
        holder.getAnswerNickLayout().setVisibility(View.VISIBLE);
      }

      // Fills whichever set of views the same isActiveTag flag selected above.
      setSelectedAnswerView(holder, item);
    }
  }

  /**
   * 채택한 답변 관련된 뷰 초기화
   * 
   * @param holder
   */
  private void resetSelectedAnswerView(AmaCardItemViewHolder holder) {
    // Layouts without a selected answer block return null here and are skipped entirely.
    if (holder.getSelectedAnswerLayout() != null) {

      // Hides both the plain and the highlight variants with every badge and modified-time layout,
      // since setNicknameIcon and the A badge only switch views on.
      holder.getSelectedAnswerLayout().setVisibility(View.GONE);
      holder.getAnswerProfileIcon().setVisibility(View.GONE);
      holder.getAnswerNicknameIcon().setVisibility(View.GONE);

      holder.getSelectedAnswerUserPictureLayout().setVisibility(View.GONE);
      holder.getAnswerTimeLayout().setVisibility(View.GONE);
      holder.getAnswerNickLayout().setVisibility(View.GONE);
      holder.getModifyAnswerTimeLayout().setVisibility(View.GONE);

      holder.getHighLightLayout().setVisibility(View.GONE);
      holder.getHighLightAnswerProfileIcon().setVisibility(View.GONE);
      holder.getHighLightAnswerNicknameIcon().setVisibility(View.GONE);
      holder.getHighLightSelectedAnswerModifyTimeLayout().setVisibility(View.GONE);
    }
  }

  /**
   * 채택한 답변 관련 UI 설정
   * 
   * @param holder
   * @param item
   */
  private void setSelectedAnswerView(AmaCardItemViewHolder holder, TimelineDto item) {

    // Every view below is picked from the highlight set or the plain set by isActiveTag, which
    // setSelectedAnswer also used to pick which layout to show.
    ImageView nicknameIcon = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightAnswerNicknameIcon() : holder.getAnswerNicknameIcon();
    TextView nicknameView = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightSelectedAnswerUserNicknameView() : holder.getSelectedAnswerUserNicknameView();
    TextView submissionTimeTextView = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightSelectedAnswerSubmissionTimeTextView() : holder
        .getSelectedAnswerSubmissionTimeTextView();

    TextView answerCountTextView = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightSelectedAnswerCountTextView() : holder.getSelectedAnswerCountTextView();

    TextView modifySubmissionTimeTextView = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightModifySelectedAnswerSubmissionTimeTextView() : holder
        .getSelectedAnswerModifySubmissionTimeTextView();
    ImageView profileIcon = item.getAnswerProfile().isActiveTag() ? holder.getHighLightAnswerProfileIcon() : holder
        .getAnswerProfileIcon();

    LinearLayout layout = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightSelectedAnswerModifyTimeLayout() : holder.getModifyAnswerTimeLayout();

    ProfileDto answerProfile = item.getAnswerProfile();
    boolean isNicknameBlind = answerProfile.isNicknameBlind();

    setSelectedAnswerUserImage(holder, item);
    // Passes isAnswer true, so answers can show legend, star or expert level badges as well.
    setNicknameIcon(nicknameIcon, answerProfile, true);

    // A배지 표시
    if (item.isAnsweredByAma() && !item.isSolvedYn()) {
      profileIcon.setVisibility(View.VISIBLE);
      profileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
    }

    // The nickname width is capped by TextWidthUtils for the HOME_ANSWER view type.
    nicknameView.setMaxWidth(TextWidthUtils.getMaxWidthSize(context, TextWidthUtils.ViewType.HOME_ANSWER));
    nicknameView.setText(answerProfile.getNickname());

    nicknameView.setTag(R.string.user_profile_userno, answerProfile.getUserno());
    nicknameView.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
    // Answer nicknames always use the fixed CCKEY_AEN_QPRF click code, not one derived from
    // tagDetailType.
    nicknameView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);

    String submissionTime = DateUtils.getRelativeDateString(context, item.getAnswerRdate());
    submissionTimeTextView.setText(submissionTime);

    // Shows the answer's like count as plain text.
    answerCountTextView.setText("" + item.getAnswerGoodCnt());

    // The modified-time row opens only for a positive update time; otherwise it stays hidden by
    // the reset.
    if (item.getAnswerUudate() > 0) {
      layout.setVisibility(View.VISIBLE);
      String modifySubmissionTime = DateUtils.getRelativeDateString(context, item.getAnswerUudate());
      modifySubmissionTimeTextView.setText(context.getString(R.string.modify_time, modifySubmissionTime));
    }
  }

  private void setSelectedAnswerUserImage(AmaCardItemViewHolder holder, TimelineDto item) {
    // Same image priority as setUserImage, withdrawn, anonymous, no photo and then loaded photo,
    // applied to the answerer's picture in the chosen layout.
    RoundedImageView profileImage = item.getAnswerProfile().isActiveTag() ? holder
        .getHighLightSelectedAnswerUserPictureImageView() : holder.getSelectedAnswerUserPictureImageView();

    final int targetUserNo = item.getAnswerProfile().getUserno();
    boolean isNicknameBlind = item.getAnswerProfile().isNicknameBlind(); // 익명여부
    boolean isUnregistered = item.getAnswerProfile().isUnregistered();

    profileImage.setTag(R.string.user_profile_userno, targetUserNo);
    profileImage.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);

    // Cancels a pending load for this recycled view before the new image is set.
    Glide.clear(profileImage);
    if (isUnregistered) {
      profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
    } else if (isNicknameBlind) {
      profileImage.setImageResource(R.drawable.q_img_profile_anonymity37);
    } else if (StringUtils.isEmpty(item.getAnswerProfile().getProfileUrl())) {
      profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
    } else {
      String imageUrl = item.getAnswerProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
      Glide.with(context).load(imageUrl).dontAnimate().into(profileImage);
    }
  }

  /**
   * 버튼 상단 margin을 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setButtonTopMargin(AmaCardItemViewHolder holder, TimelineDto data) {
    // 버튼 상단 마진 설정
    LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) holder
        .getButtonLayout().getLayoutParams();
    // 16dp when the card has neither media nor a selected answer, otherwise 13dp.
    buttonLayoutParams.topMargin =
        isNoAttachMedia(data) && isNoSelectedAnswer(data) ? ScreenUtil
            .dp2px(16) : ScreenUtil.dp2px(13);
  }

  /**
   * 버튼을 설정한다.
   * 
   * @param holder
   * @param data
   */
  private void setButton(final AmaCardItemViewHolder holder, final TimelineDto data) {

    // Set first so the margin follows this item's media and answer.
    setButtonTopMargin(holder, data);

    // 구독하기
    holder.setSubscriptionButtonTextWithColor(R.string.subscription, data.getSubscriptionCnt());
    holder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
    // The count and subscribed flag are also stored on the button under tag keys.
    holder.getSubscriptionButton().setTag(R.string.subscription_button_count, data.getSubscriptionCnt());
    holder.getSubscriptionButton().setTag(R.string.subscription_button_my_subscription_yn,
        data.isSubscribedByMe());
    // The plain tag holds the bound item; the completion callback compares it to tell whether the
    // row still shows this item.
    holder.getSubscriptionButton().setTag(data);

    holder.getSubscriptionButton().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        // Stops when isLoginPopup returns true.
        if (((LineqBaseActivity) context).isLoginPopup()) {
          return;
        }

        // 자신의 질문은 구독할 수 없음
        if (data.isMine()) {
          // Subscribing to one's own question shows a refusal dialog and sends no request.
          CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription)
              .show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
        } else {

          NClickManager.requestNClick(TagDetailNClickManager.getIwkNClick(tagDetailType));

          QuestionSubscriptionHelper helper =
              QuestionSubscriptionHelper.newInstance((LineqBaseActivity) context, data);
          // Read before the request is sent; it decides whether the button animates now or after
          // the result.
          final boolean showQuestionSubscriptionConfirmPopup =
              helper.isShowQuestionSubscriptionConfirmPopup();

          helper.setOnQuestionSubscriptionListener(new QuestionSubscriptionHelper.OnQuestionSubscriptionListener() {

            @Override
            public void onCompelete(QuestionSubscriptionHelper.QuestionSubscriptionDto result) {

              // With the confirm popup, the animation waits for a successful subscribe and runs
              // only if the row still shows this item.
              if (showQuestionSubscriptionConfirmPopup && result.isSubscribedByMe() && holder.getSubscriptionButton().getTag() == data) {
                AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
              }

              // The item is updated even if the row was recycled, so the next bind shows the new
              // state.
              data.setSubscribedByMe(result.isSubscribedByMe());
              data.setSubscriptionCnt(result.getSubscriptionCnt());
              // A recycled row now shows another item, so its button is left alone.
              if (holder.getSubscriptionButton().getTag() != data) {
                return;
              }
              holder.setSubscriptionButtonTextWithColor(R.string.subscription,
                  data.getSubscriptionCnt());
              holder.getSubscriptionButtonText().setSelected(data.isSubscribedByMe());
              holder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
            }
          });

          // A second tap on a subscribed question cancels; otherwise it subscribes.
          if (data.isSubscribedByMe()) {
            helper.requestQuestionSubscriptionCancel();
          } else {

            // Without the confirm popup, the button animates at once before the request goes out.
            if (!showQuestionSubscriptionConfirmPopup) {
              AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
            }

            helper.requestQuestionSubscription();
          }
        }

      }
    });

    // 답변하기
    holder.setAnswerButtonTextWithColor(R.string.answer, data.getAnswerCnt());
    // The answer button's selected state marks questions the viewer has already answered.
    holder.getAnswerButton().setSelected(data.isAnsweredByMe());
    holder.getAnswerButton().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        NClickManager.requestNClick(TagDetailNClickManager.getAnswerNClick(tagDetailType));

        onClickAnswerButton(data);
      }
    });

    // Share sends its click statistics first, then hands the item to onClickShareButton.
    holder.getShareButton().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NClickManager.requestNClick(TagDetailNClickManager.getShareNClick(tagDetailType));
        onClickShareButton(data);
      }
    });
  }

  /**
   * Uses the same request code, REQUEST_CODE_POST_DETAIL, as the question text click, so the activity handles both
   * results the same way.
   */
  private void onClickAnswerButton(TimelineDto data) {
    // Opens the question detail screen for this question id.
    long qid = data.getQid();

    Intent intent = new Intent(context, PostDetailActivity.class);
    intent.putExtra("qid", qid);
    ((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_POST_DETAIL);
  }

  private void onClickShareButton(TimelineDto data) {
    // Shares the question id, its text and its share URL; a null item does nothing.
    if (data != null) {
      ShareManager.newInstance(context, data.getQid(), data.getContents(), data.getShareUrl()).share();
    }
  }

  /**
   * 카드 리스트를 클리어한다.
   */
  public void clearAdapter() {
    // Empties the shared list in place; the list view is not notified here, so any refresh is left
    // to the caller.
    if (cardList != null) {
      cardList.clear();
    }
  }
}
