/*
 * Renders the header of a question's detail screen from a QuestionInfo. It fills in the
 * questioner's picture, the nickname with badges, the content, the point, the dates, the tags, the
 * subscription and answer buttons, an AMA banner and the question's attachment. It then inflates
 * up to three highlighted answer cards (AMA, selected, good) into a bottom container, and possibly
 * one ad into a separate container. The constructor binds the views once, and setHeader must
 * supply data before requestPostSubscription or any click that reads questionInfo. Answer-card
 * clicks go to listeners the host registers through public setters; each handler reads its
 * listener field at click time. The Context is cast to View.OnClickListener and to
 * LineqBaseActivity, so it has to be both.
 */
package com.nhncorp.lineq.postdetail.ui;

import static com.nhncorp.lineq.nclick.NClickManager.requestNClick;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto.AnswerType;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerGoodUserDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.detail.TagItemDto;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.postdetail.data.QuestionInfo;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.PostDetailSP;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LinkifySpannableUtil;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.TextWidthUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.FadeOutEffectHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.TextViewWithImage;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PostDetailHeaderManager {

	/**
	 * Number of avatar slots in a selected answer's good-user strip. setAnswerGoodUserList reads
	 * this many children from the holder's good-user list, so that view needs at least six
	 * ViewGroup children.
	 */
	private static final int MAX_GOOD_USER_LIST_COUNT = 6;

	private Context context;
	private View headerView;
	private QuestionInfo questionInfo;
	/**
	 * Renders the question's own attachment inside the same header view. setAttachment resets and
	 * refills it on each setHeader call.
	 */
	private PostDetailQuestionAttachment questionAttachment;

	private ImageView completeImage, userIcon;

	private RelativeLayout questionAttachLayout;
	private LinearLayout tagListLayout, tagListInLayout, bottomLayout, adLayout;
	private LinearLayout detailPointLayout;
	private RelativeLayout detailNickLayout;
	private RoundedImageView detailUserImage;
	private RelativeLayout detailSubscriptionButton, detailAnswerButton;
	private TextViewWithImage detailNick;
	private LinearLayout detailModifyDateLayout;
	private TextView detailContents, detailPoint, detailRegDate,
			detailModifyDate;
	private TextView detailSubscriptionButtonText, detailAnswerButtonText;
	private TextView questionSolvedPoint;
	private LinearLayout questionSolvedPointLayout;
	private TextView amaExpertCommentTextView;
	private View amaExpertCommentTextSeparator;

	/**
	 * Card holders created by initAnswer, one field per answer type. A field is reassigned only
	 * when setHeader finds that type's answer, so a later call without it keeps the earlier
	 * reference.
	 */
	private AnswerContentsViewHolder selectedHolder, amaHolder, goodHolder;

	// Listener
	private AnswerListAdapter.OnVideoClickListener videoClickListener;
	private AnswerListAdapter.OnImageClickListener imageClickListener;
	private AnswerListAdapter.OnNicknameClickListener nicknameClickListener;
	private HeaderOnAnswerShareClickListener answerShareClickListener;
	private AnswerListAdapter.OnGoodButtonClickListener goodClickListener;
	private HeaderOnAnswerContextMenuClickListener answerContextMenuClickListener;
	private AnswerListAdapter.OnBlindClickListener blindClickListener;
	private AnswerListAdapter.OnUserProfileClickListener userProfileClickListener;
	private OnGoodUserListClickListener goodUserListClickListener;

	/**
	 * Read once in the constructor from EventSp for the QUESTION_END_01 ad type. hasAD checks it,
	 * so a later change to the preference is not seen by this manager.
	 */
	private boolean isAdVisible;
	private AdView adView;
	/**
	 * Set to true by initAdView. hasAD then returns false, so at most one ad is inflated per
	 * manager even when setHeader runs again. hasMoreTopAnswer also reads this flag so a card
	 * knows an ad follows it.
	 */
	private boolean hasAdView = false;

	public PostDetailHeaderManager(Context context, View headerView) {
		this.context = context;
		this.headerView = headerView;

		// The two preference objects are not stored. They are created only for their constructor
		// effects, ahead of the static EventSp.isAdVisible read on the next statement.
		new PostDetailSP(context);
		new EventSp(context);

		isAdVisible = EventSp.isAdVisible(LineqAdTypeEnum.QUESTION_END_01);

		// Runs last because the view lookups and the listener casts need both context and
		// headerView to be assigned.
		initViews();
	}

	/**
	 * Looks up every header view once and keeps the references for setHeader. Clicks on the
	 * picture, the header root, the context menu, the nickname, the subscription, answer and share
	 * buttons all go to the context cast as View.OnClickListener. A context that does not
	 * implement that interface fails here with a ClassCastException.
	 */
	private void initViews() {
		completeImage = (ImageView) headerView
				.findViewById(R.id.question_complete);
		detailUserImage = (RoundedImageView) headerView
				.findViewById(R.id.question_user_picture);
		detailUserImage.setOnClickListener((OnClickListener) context);
		userIcon = (ImageView) headerView.findViewById(R.id.user_icon);
		RelativeLayout headerLayout = (RelativeLayout) headerView
				.findViewById(R.id.header_layout_root);
		headerLayout.setOnClickListener((OnClickListener) context);
		ImageView detailContextMenuButton = (ImageView) headerView
				.findViewById(R.id.question_context_menu_button);
		detailContextMenuButton.setOnClickListener((OnClickListener) context);
		detailContents = (TextView) headerView
				.findViewById(R.id.question_content);
		detailPointLayout = (LinearLayout) headerView
				.findViewById(R.id.question_point_layout);
		detailPoint = (TextView) headerView.findViewById(R.id.question_point);
		detailNickLayout = (RelativeLayout) headerView
				.findViewById(R.id.question_user_nick_layout);
		detailNick = (TextViewWithImage) headerView
				.findViewById(R.id.question_user_nick);
		detailNick.setOnClickListener((OnClickListener) context);

		amaExpertCommentTextView = (TextView) headerView.findViewById(R.id.ama_expert_comment_text);
		amaExpertCommentTextSeparator = headerView.findViewById(R.id.ama_expert_comment_separator);

		detailRegDate = (TextView) headerView
				.findViewById(R.id.question_submission_time);
		detailModifyDateLayout = (LinearLayout) headerView
				.findViewById(R.id.question_modify_time_layout);
		detailModifyDate = (TextView) headerView
				.findViewById(R.id.question_modify_time);
		questionSolvedPointLayout = (LinearLayout) headerView
				.findViewById(R.id.complete_question_point_layout);
		questionSolvedPoint = (TextView) headerView
				.findViewById(R.id.complete_question_point);
		detailSubscriptionButton = (RelativeLayout) headerView
				.findViewById(R.id.question_subscription_button);
		detailSubscriptionButton.setOnClickListener((OnClickListener) context);
		detailSubscriptionButtonText = (TextView) headerView
				.findViewById(R.id.question_subscription_button_text);
		detailAnswerButton = (RelativeLayout) headerView
				.findViewById(R.id.question_answer_button);
		detailAnswerButton.setOnClickListener((OnClickListener) context);
		detailAnswerButtonText = (TextView) headerView
				.findViewById(R.id.question_answer_button_text);
		ImageView detailShareButton = (ImageView) headerView
				.findViewById(R.id.question_share_button);
		detailShareButton.setOnClickListener((OnClickListener) context);

		tagListLayout = (LinearLayout) headerView
				.findViewById(R.id.tag_list_layout);
		tagListInLayout = (LinearLayout) headerView
				.findViewById(R.id.tag_list_in_layout);

		final FadeOutEffectHorizontalScrollView scrollView = (FadeOutEffectHorizontalScrollView) headerView
				.findViewById(R.id.tag_list_horizontal_scrollview);
		final View leftFadeOut = headerView.findViewById(R.id.fade_out_left);
		final View rightFadeOut = headerView.findViewById(R.id.fade_out_right);

		// Toggles the two edge gradients of the tag strip. Reaching an end hides that side's fade,
		// and scrolling away from the end shows it again. The left and right sides are tracked
		// independently.
		scrollView
				.setScrollStateListener(new FadeOutEffectHorizontalScrollView.IScrollStateListener() {

					@Override
					public void onScrollMostRight() {
						rightFadeOut.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onScrollMostLeft() {
						leftFadeOut.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onScrollFromMostLeft() {
						leftFadeOut.setVisibility(View.VISIBLE);
					}

					@Override
					public void onScrollFromMostRight() {
						rightFadeOut.setVisibility(View.VISIBLE);
					}

				});

		questionAttachLayout = (RelativeLayout) headerView
				.findViewById(R.id.question_attach_layout);

		// Created with the same header view, so the attachment helper works on children of this
		// header rather than on views it inflates itself.
		questionAttachment = new PostDetailQuestionAttachment(context,
				headerView);

		bottomLayout = (LinearLayout) headerView
				.findViewById(R.id.post_detail_header_bottom_layout);
		// The ad goes into its own container, not bottomLayout. setHeader clears the answer cards
		// but does not remove an ad that is already there.
		adLayout = (LinearLayout) headerView
				.findViewById(R.id.post_detail_ad_layout);

	}

	/**
	 * Can be called again with new data. It stores info first because the helpers called near the
	 * end (tags, buttons, AMA banner, attachment, answer cards, ad) all read questionInfo rather
	 * than taking it as an argument. Several views are only switched to VISIBLE here (complete
	 * image, point layouts, modify date, AMA expert comment); this method does not hide them
	 * again.
	 */
	public void setHeader(QuestionInfo info) {
		// Removes the answer cards from any earlier call, so calling again does not stack
		// duplicate AMA, selected or good cards.
		if (bottomLayout.getChildCount() > 0) {
			bottomLayout.removeAllViews();
		}
		questionInfo = info;

		QuestionDetailDto question = info.getQuestion();
		RankerContentsDto contentsDto = question.getProfile();

		// The questioner's nickname-blind flag, converted through BooleanEnum. It selects the
		// anonymity picture below.
		boolean isQuestionerBlind = BooleanEnum
				.getBooleanValue(question.getNicknameBlindYn());

		// Clears the old bitmap and drawing cache so the previous picture does not stay on screen
		// while a new one loads.
		detailUserImage.setImageBitmap(null);
		detailUserImage.destroyDrawingCache();

		userIcon.setVisibility(View.GONE);

		boolean isUnregistered = question.isUnregistered();
		boolean isOfficialAccount = AccountUtils.isOfficialAccount(contentsDto
				.getUserno());
		boolean isBeginner = question.isBeginnerQuestion();

		detailUserImage.setImageBitmap(null);
		detailUserImage.destroyDrawingCache();
		userIcon.setVisibility(View.GONE);
		// The beginner badge appears only for beginner questions from non-official accounts.
		// Official accounts get their own nickname prefix instead.
		if (isBeginner && !isOfficialAccount) {
			userIcon.setVisibility(View.VISIBLE);
			userIcon.setBackgroundResource(R.drawable.q_badge_beginner);
		}

		// Picture precedence is withdrawn user, then anonymous, then no-photo placeholder, then
		// the remote image. For example, a blind questioner who has a profile URL still gets the
		// anonymity drawable, and the URL is not loaded.
		if (isUnregistered)
			detailUserImage
					.setImageResource(R.drawable.q_img_profile_withdrawal37);
		else if (isQuestionerBlind)
			detailUserImage
					.setImageResource(R.drawable.q_img_profile_anonymity37);
		else if (StringUtils.isEmpty(contentsDto.getProfileUrl()))
			detailUserImage
					.setImageResource(R.drawable.q_img_profile_nophoto37);
		else {
			Tid tid = Tid.IMG_P_74_74;
			// The image URL is the profile URL with the Tid suffix appended. On error, Glide falls
			// back to the same no-photo drawable used for an empty URL.
			String profileImageUrl = contentsDto.getProfileUrl() + tid.getTid();
            Glide.with(context).load(profileImageUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(detailUserImage);
		}

		// 닉네임 설정
		if (isUnregistered)
			detailNick.setText(context.getResources().getString(
					R.string.unregistered_user_nickname));
		else {
			// An official account takes precedence over an AMA expert. Each puts its own bracketed
			// image tag in front of the nickname for TextViewWithImage, and anyone else gets the
			// bare nickname.
			boolean isAmaExpert = question.getProfile().isAmaExpert();
			if (isOfficialAccount) {
				detailNick.setText("[img name = q_icon_officialaccount_2/] "
						+ contentsDto.getNickname());
			} else if (isAmaExpert) {
				detailNick.setText("[img name = q_badge_export/] "
						+ contentsDto.getNickname());
			} else{
				detailNick.setText(contentsDto.getNickname());
			}
		}

		detailContents.setText(question.getContents());
		LinkifySpannableUtil spannableUtil = new LinkifySpannableUtil(context);
		// The text is set first and then linkified in place on the same TextView, so the order of
		// these two steps matters.
		spannableUtil.setLinkifiedSpannableTextView(detailContents);

		boolean isSolvedQuestion = question.isSolvedYn();
		// Only a positive point counts. A point of 0 or below shows neither the open nor the
		// solved point badge.
		boolean hasPoint = question.getPoint() > 0 ? true : false;

		// The nickname's right margin leaves room for what sits beside it. A solved question gets
		// 110dp for the complete image, an unsolved question with a point gets 80dp for the point
		// badge, and anything else gets 20dp. Only the unsolved-with-point case also caps the
		// nickname width through TextWidthUtils.
		RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) detailNickLayout
				.getLayoutParams();
		if (isSolvedQuestion) {
			nickLayoutParams.rightMargin = ScreenUtil.dp2px(110);
			completeImage.setVisibility(View.VISIBLE);
			if (hasPoint) {
				questionSolvedPointLayout.setVisibility(View.VISIBLE);
				questionSolvedPoint.setText(question.getPoint() + "");
			}
		} else {
			nickLayoutParams.rightMargin = ScreenUtil.dp2px(20);
			if (hasPoint) {
				nickLayoutParams.rightMargin = ScreenUtil.dp2px(80);
				detailPoint.setText(question.getPoint() + "");
				detailPointLayout.setVisibility(View.VISIBLE);
                int nicknameResizeWidth = TextWidthUtils.getMaxWidthSize(context,
                        TextWidthUtils.ViewType.COMMON_QUESTION);
                detailNick.setMaxWidth(nicknameResizeWidth);
			}
		}
		// The margin was changed on the existing params object; setting it back makes the layout
		// apply the new margin.
		detailNickLayout.setLayoutParams(nickLayoutParams);

		// ama expert comment
		if(question.getProfile().isActiveTag()){
			amaExpertCommentTextView.setVisibility(View.VISIBLE);
			amaExpertCommentTextView.setText(question.getProfile().getAmaExpertComment());
			amaExpertCommentTextSeparator.setVisibility(View.VISIBLE);
		}

		long regTimeStamp = question.getRdate();
		String regDate = DateUtils.getRelativeDateString(context, regTimeStamp);
		detailRegDate.setText(regDate);
		// The modify time appears only when uudate is positive. Both dates go through
		// DateUtils.getRelativeDateString.
		if (question.getUudate() > 0) {
			detailModifyDateLayout.setVisibility(View.VISIBLE);
			String uudateDate = DateUtils.getRelativeDateString(context,
					question.getUudate());
			detailModifyDate.setText(context
					.getString(R.string.modify_time, uudateDate));
		}

		setTagList();
		setButtonsLayout();
		setAma();
		// Uses the question's attach type string. setAttachment also re-reads the data list from
		// questionInfo.
		setAttachment(info.getQuestion().getAttachType());

		// Cards are added to bottomLayout in this order: AMA, then selected, then good. An answer
		// counts only when it is non-null with aid > 0. The answer type is written onto the DTO
		// before initAnswer because hasMoreTopAnswer reads it from dto.getAnswerType(). The
		// selected answer is typed BEST and the best answer is typed GOOD.
		if (info.getAmaAnswer() != null && info.getAmaAnswer().getAid() > 0) {
			info.getAmaAnswer().setAnswerType(AnswerType.AMA);
			initAnswer(AnswerType.AMA, info.getAmaAnswer());
		}
		if (info.getSelectedAnswer() != null
				&& info.getSelectedAnswer().getAid() > 0) {
			info.getSelectedAnswer().setAnswerType(AnswerType.BEST);
			initAnswer(AnswerType.BEST, info.getSelectedAnswer());
		}
		if (info.getBestAnswer() != null && info.getBestAnswer().getAid() > 0) {
			info.getBestAnswer().setAnswerType(AnswerType.GOOD);
			initAnswer(AnswerType.GOOD, info.getBestAnswer());
		}

		// The ad check runs after the cards. hasAD is still true for the cards added above, so
		// their hasMoreTopAnswer accounts for the ad that initAdView inserts here.
		if(hasAD()){
			initAdView();
		}
	}

	/**
	 * Hides the attachment area, then shows it only when the type is one of the four known names
	 * and the question has at least one attach data item. resetViews runs for any non-empty list,
	 * so an unknown type clears the helper and leaves the area hidden.
	 */
	private void setAttachment(String type) {
		questionAttachLayout.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(type)
				&& !Validator.isEmpty(questionInfo)
				&& !Validator.isEmpty(questionInfo.getQuestion())) {
			List<AttachDataDto> dataList = questionInfo.getQuestion()
					.getAttachDataList();
			if (dataList != null && dataList.size() > 0) {
				questionAttachment.resetViews();
				if (AttachType.STICKER.name().equals(type)) {
					questionAttachLayout.setVisibility(View.VISIBLE);
					questionAttachment.setSticker(dataList);
				} else if (AttachType.IMG.name().equals(type)) {
					questionAttachLayout.setVisibility(View.VISIBLE);
					questionAttachment.setImage(questionInfo.getQuestion(),
							dataList);
				} else if (AttachType.MOVIE.name().equals(type)) {
					questionAttachLayout.setVisibility(View.VISIBLE);
					questionAttachment.setMovie(dataList);
				} else if (AttachType.MAP.name().equals(type)) {
					questionAttachLayout.setVisibility(View.VISIBLE);
					questionAttachment.setMap(dataList);
				}
			}
		}
	}

	/**
	 * Forwards to the question attachment helper, which owns the question's image views.
	 */
	public void startImageViewer(View view, PhotoDto photoDto) {
		questionAttachment.startImageViewer(view, photoDto);
	}

	/**
	 * The subscription button is hidden when getSubscribeYn equals "N", ignoring case;
	 * getSubscribeYn must not be null. The answer button is shown either way, selected when the
	 * viewer has answered.
	 */
	private void setButtonsLayout() {
		boolean isUnregistered = questionInfo.getQuestion().getSubscribeYn()
				.equalsIgnoreCase("N");

		if (isUnregistered) {
			detailSubscriptionButton.setVisibility(View.GONE);
		} else {
			detailSubscriptionButton.setVisibility(View.VISIBLE);
			detailSubscriptionButtonText.setText(getButtonText(
					R.string.subscription, questionInfo.getQuestion()
							.getSubscriptionCnt()));
			detailSubscriptionButton.setSelected(questionInfo.getQuestion()
					.isSubscribedByMe());
			// The tag mirrors the selected state as a Boolean. requestPostSubscription updates
			// both again after a request completes.
			detailSubscriptionButton.setTag(Boolean.valueOf(questionInfo
					.getQuestion().isSubscribedByMe()));
		}

		detailAnswerButtonText.setText(getButtonText(R.string.answer,
				questionInfo.getQuestion().getAnswerCnt()));
		detailAnswerButton.setSelected(questionInfo.getQuestion()
				.isAnsweredByMe());
	}

	/**
	 * Rebuilds the tag strip from the question's tag list. A null or empty list leaves the strip's
	 * visibility and children unchanged. Blank names get no view.
	 */
	private void setTagList() {
		ArrayList<TagItemDto> dataList = questionInfo.getQuestion()
				.getTagList();
		if (dataList != null && dataList.size() > 0) {
			tagListLayout.setVisibility(View.VISIBLE);

			tagListInLayout.removeAllViews();
			// Scans back past trailing blank names to find the last tag that will be shown. If
			// every name is blank, the index becomes -1 and the loop adds no views.
			int lastVisibleIndex = dataList.size() - 1;
			while (lastVisibleIndex >= 0 && StringUtils.isBlank(dataList.get(lastVisibleIndex).getTagName())) {
				lastVisibleIndex--;
			}

			for (int i = 0; i < dataList.size(); ++i) {
				TagItemDto data = dataList.get(i);
				String itemName = data.getTagName();
				int tagId = data.getTagId();
				if (!StringUtils.isBlank(itemName)) {
					TextView tagTextView = new TextView(context);
					tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
					tagTextView.setTextColor(context.getResources().getColor(
							R.color.color_7e8592));

					// Every tag except the last one shown gets a trailing "、". For example,
					// ["a", "b", " "] shows "a、" and "b".
					tagTextView
							.setText(itemName
									+ (i < lastVisibleIndex ? "、" : ""));
					// The tag id is kept on the view for the click handler. A click is always
					// logged through requestNClick, but TagDetailActivity opens only for an id >
					// 0; for example, tag id 0 logs the click and returns.
					tagTextView.setTag(tagId);
					ViewUtils.setBackground(tagTextView, ContextCompat
							.getDrawable(context,
									R.drawable.post_detail_tag_item_selector));
					tagTextView.setIncludeFontPadding(false);
					tagTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							requestNClick(ClickType.CCKEY_QEN_QTAG);
							Intent intent = new Intent(v.getContext(),
									TagDetailActivity.class);
							int i = (Integer) v.getTag();
							if (i > 0) {
								intent.putExtra("tagId",
										i);
							} else {
								return;
							}
							v.getContext().startActivity(intent);
						}
					});
					tagListInLayout.addView(tagTextView);
				}
			}
		}
	}

	/**
	 * Shows the AMA banner when questionInfo carries an AMA user profile with userno >= 0;
	 * otherwise it stays hidden. The icon favours official over AMA expert. The picture uses the
	 * same precedence as the questioner's picture (withdrawn, anonymous, no photo, remote). A
	 * click logs the event and opens the AMA detail screen for the question's amaId.
	 */
	private void setAma() {
		RelativeLayout amaInfoLayout = (RelativeLayout) headerView
				.findViewById(R.id.ama_info_layout);
		RoundedImageView amaUserImage = (RoundedImageView) headerView
				.findViewById(R.id.ama_user_picture);
		TextView amaText1 = (TextView) headerView.findViewById(R.id.ama_text_1);
		TextView amaText2 = (TextView) headerView.findViewById(R.id.ama_text_2);
		TextView amaText3 = (TextView) headerView.findViewById(R.id.ama_text_3);
		ImageView amaTextIcon = (ImageView) headerView
				.findViewById(R.id.ama_text_icon);

		amaInfoLayout.setVisibility(View.GONE);
		if (questionInfo != null) {
			if (questionInfo.getAmaUserProfile() != null) {
				final RankerContentsDto dto = questionInfo.getAmaUserProfile();
				if (dto == null || dto.getUserno() < 0) {
					return;
				}

				if (dto.isOfficial()) {
					amaTextIcon.setVisibility(View.VISIBLE);
					amaTextIcon.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.q_icon_officialaccount_2));
				} else if (dto.isAmaExpert()) {
					amaTextIcon.setVisibility(View.VISIBLE);
					amaTextIcon.setImageDrawable(ContextCompat.getDrawable(
							context, R.drawable.q_badge_export));
				} else {
					amaTextIcon.setVisibility(View.GONE);
				}

				amaInfoLayout.setVisibility(View.VISIBLE);
				if (dto.isUnregistered())
					amaUserImage
							.setImageResource(R.drawable.q_img_profile_withdrawal37);
				else if (dto.isNicknameBlind())
					amaUserImage
							.setImageResource(R.drawable.q_img_profile_anonymity37);
				else if (Validator.isEmpty(dto.getProfileUrl()))
					amaUserImage
							.setImageResource(R.drawable.q_img_profile_nophoto37);
				else {
                    final String amaUserImageUrl = dto.getProfileUrl()
							+ Tid.IMG_P_74_74.getTid();
                    Glide.with(context).load(amaUserImageUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(amaUserImage);
				}

				// The nickname is formatted into the string resource. The full text and the bare
				// nickname then go to ViewUtils.setTextsBetweenEllipsizeText, which fills the
				// three text views.
				final String amaText = context
						.getResources()
						.getString(R.string.ama_user_question, dto.getNickname());
				ViewUtils.setTextsBetweenEllipsizeText(amaText,
						dto.getNickname(), amaText1, amaText2, amaText3);

				// The AMA id is read when the banner is set up and captured by the click handler.
				// A later change to the question does not reach this listener until setHeader runs
				// again.
				final int amaId = questionInfo.getQuestion().getAmaId();
				amaInfoLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestNClick(ClickType.CCKEY_QEN_AMA);
						showAmaDetailActivity(amaId);
					}
				});
			}
		}
	}

	/**
	 * Builds a button label from a string resource and a count. The count is appended after a
	 * space in the form StringUtils.getMaxCount gives it, so count 5 gives the label, a space and
	 * getMaxCount(5).
	 */
	private String getButtonText(int stringId, int count) {
		String text = context.getResources().getString(stringId);

		// 0일 때배는 빈 문자만 표기..
		if (count != 0) {
			text += " " + StringUtils.getMaxCount(count);
		}

		return text;
	}

	/**
	 * Inflates a fresh answer item with no parent, wraps it in a new holder and stores the holder
	 * in the field for its type. It styles the header bar by type, fills the content through
	 * setData and appends the view to bottomLayout. An empty dto returns before anything is added.
	 * The type must be AMA, BEST or GOOD, since any other value leaves holder null for setData.
	 */
	private void initAnswer(AnswerType type, QuestionAnswerDto dto) {
		if (Validator.isEmpty(dto))
			return;

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(
				R.layout.post_detail_answer_list_item, null);
		AnswerContentsViewHolder holder = null;
		switch (type) {
		case AMA:
			amaHolder = new AnswerContentsViewHolder(context, view);
			holder = amaHolder;
			holder.holderReset();
			holder.getAnswerAllContentLayout().setBackgroundColor(
					context.getResources().getColor(R.color.color_dedfe0));
			holder.getHeaderLayout().setVisibility(View.VISIBLE);

			ViewUtils.setBackground(holder.getHeaderLayout(),
					ContextCompat.getDrawable(context,
							R.drawable.q_end_topbar_ama));

			holder.getHeaderText1().setText(
					context.getResources().getString(
							R.string.ama_user_answer_title));

			holder.getFirstItemShadow().setVisibility(View.VISIBLE);
			// The bottom margin marks the last card in the header. It is shown only when
			// hasMoreTopAnswer finds nothing after this card.
			if (!hasMoreTopAnswer(dto.getAnswerType())) {
				holder.getLastItemMargin().setVisibility(View.VISIBLE);
			}
			break;
		case BEST:
			selectedHolder = new AnswerContentsViewHolder(context, view);
			holder = selectedHolder;
			holder.holderReset();
			holder.getAnswerAllContentLayout().setBackgroundColor(
					context.getResources().getColor(R.color.color_dedfe0));
			holder.getHeaderLayout().setVisibility(View.VISIBLE);
			if (!hasMoreTopAnswer(dto.getAnswerType())) {
				holder.getLastItemMargin().setVisibility(View.VISIBLE);
			}
			ViewUtils.setBackground(holder.getHeaderLayout(),
					ContextCompat.getDrawable(context,
							R.drawable.q_end_topbar_blue));
			holder.getHeaderText1().setText(
					context.getResources().getString(R.string.post_detail_adopt));

			holder.getFirstItemShadow().setVisibility(View.VISIBLE);
			// Only the selected (BEST) card shows the strip of users who gave it a good.
			setAnswerGoodUserList(holder, dto);
			break;
		case GOOD:
			goodHolder = new AnswerContentsViewHolder(context, view);
			holder = goodHolder;
			holder.holderReset();
			holder.getAnswerAllContentLayout().setBackgroundColor(
					context.getResources().getColor(R.color.color_dedfe0));
			holder.getHeaderLayout().setVisibility(View.VISIBLE);
			if (!hasMoreTopAnswer(dto.getAnswerType())) {
				holder.getLastItemMargin().setVisibility(View.VISIBLE);
			}

			// The good card gets the first-item shadow when either the selected answer or the AMA
			// answer is empty. Only when both are present is the shadow left as holderReset set
			// it.
			if (Validator.isEmpty(questionInfo.getSelectedAnswer())
					|| Validator.isEmpty(questionInfo.getAmaAnswer())) {
				holder.getFirstItemShadow().setVisibility(View.VISIBLE);
			}

			ViewUtils.setBackground(holder.getHeaderLayout(),
					ContextCompat.getDrawable(context,
							R.drawable.q_end_topbar_orange));
			holder.getHeaderText1().setText(
					context.getResources().getString(R.string.post_detail_header_good));
			break;
		}

		setData(holder, dto);

		bottomLayout.addView(view);
	}

	/**
	 * Reports whether another header element follows a card of this type. For AMA and BEST, it is
	 * true when a good answer with aid > 0 exists, when an ad is about to be added, or when one
	 * already was; && binds before ||, so the aid test applies only to the good answer. For GOOD,
	 * only the ad counts. An AMA card does not count a selected card after it.
	 */
	private boolean hasMoreTopAnswer(AnswerType answerType) {
		boolean hasMoreTopAnswer = false;
		switch (answerType) {
		case AMA:
		case BEST:
			if (Validator.isNotEmpty(questionInfo.getBestAnswer())
					&& questionInfo.getBestAnswer().getAid() > 0
					|| hasAD() || hasAdView) {
				hasMoreTopAnswer = true;
			}
			break;
		case GOOD:
			if (hasAD() || hasAdView) {
				hasMoreTopAnswer = true;
			}
			break;
		}
		return hasMoreTopAnswer;
	}

	/**
	 * Renders one answer card. Deletion takes precedence over blinding: a deleted answer goes to
	 * the blind renderer with (true, false), a blinded one with (false, true), and one that is
	 * neither gets the full rendering. The picture, the dates and the profile click are set in all
	 * three cases.
	 */
	public void setData(AnswerContentsViewHolder holder, QuestionAnswerDto dto) {

		boolean isAnswerDeleted = BooleanEnum.getBooleanValue(dto
				.getDeleteYn());
		if (isAnswerDeleted) {
			if (dto.isMine())
				setBlindMyAnswer(holder, dto, isAnswerDeleted, false);
			else
				setBlindSomeoneAnswer(holder, dto, isAnswerDeleted, false);
		}

		boolean isAnswerBlind = BooleanEnum.getBooleanValue(dto.getBlindYn());
		if (!isAnswerDeleted && isAnswerBlind) {
			if (dto.isMine())
				setBlindMyAnswer(holder, dto, isAnswerDeleted, isAnswerBlind);
			else
				setBlindSomeoneAnswer(holder, dto, isAnswerDeleted,
						isAnswerBlind);
		}

		if (!isAnswerDeleted && !isAnswerBlind) {
			setCommonAnswer(holder, dto);

			// An answer with an active tag shows the highlight row with the expert comment instead
			// of the plain nickname-and-time row. Both rows receive the same date text below, so
			// the visible one is filled either way.
			if(dto.isActiveTag()){
				holder.getHighLightLayout().setVisibility(View.VISIBLE);
				holder.getHighLightActiveData().setText(dto.getAmaExpertComment());
			}else{
				holder.getNickAndTimeLayout().setVisibility(View.VISIBLE);
			}
		}

		setUserImage(holder, dto);
		String dateStr = DateUtils.getRelativeDateString(context, dto.getRdate());
		holder.getAnswerTime().setText(dateStr);
		holder.getHighLightAnswerTime().setText(dateStr);

		if (dto.getUudate() > 0) {
			String uudateStr = DateUtils.getRelativeDateString(context, dto.getUudate());
			holder.getTimeSeparator().setVisibility(View.VISIBLE);
			holder.getAnswerModifyTime().setVisibility(View.VISIBLE);
			holder.getAnswerModifyTime().setText(context.getString(R.string.modify_time, uudateStr));

			holder.getHighLightTimeSeparator().setVisibility(View.VISIBLE);
			holder.getHighLightAnswerModifyTime().setVisibility(View.VISIBLE);
            holder.getHighLightAnswerModifyTime().setText(context.getString(R.string.modify_time, uudateStr));
		}
		// A null nickname-blind value counts as not blind. A blind answerer's picture layout gets
		// a click handler that never forwards to the profile listener.
		boolean isNicknameBlind = false;
		if (dto.getNicknameBlindYn() != null) {
			isNicknameBlind = BooleanEnum.getBooleanValue(dto.getNicknameBlindYn());
		}
		setUserProfileClick(holder.getUserImageLayout(), dto.getUserno(), isNicknameBlind);
	}

	/**
	 * Fills the good-user avatar strip of a selected answer and wires the strip's click to the
	 * answer id. It returns early when the dto, its good-user wrapper or the list is empty. With
	 * fewer than six users, all six image slots are hidden first, and then the first min(size, 6)
	 * slots are filled. For example, 4 users fill slots 0 to 3, and slots 4 and 5 stay invisible.
	 * With six or more users, all six slots are overwritten, so no hiding pass is needed.
	 */
	private void setAnswerGoodUserList(AnswerContentsViewHolder holder,
									   QuestionAnswerDto dto) {
		if (Validator.isEmpty(dto)
				|| Validator.isEmpty(dto.getAnswerGoodUserList())
				|| Validator.isEmpty(dto.getAnswerGoodUserList().getList()))
			return;

		QuestionAnswerGoodUserDto goodUserList = dto.getAnswerGoodUserList();
		holder.getGoodUserListLayout().setVisibility(View.VISIBLE);
		final long aid = dto.getAid();
		setGoodUserListClickListener(holder.getGoodUserListLayout(), aid);

		if (goodUserList.getList().size() < MAX_GOOD_USER_LIST_COUNT) {
			for (int i = 0; i < MAX_GOOD_USER_LIST_COUNT; i++) {
				ViewGroup viewGroup = (ViewGroup) holder.getGoodUserList()
						.getChildAt(i);
				if (viewGroup.getChildAt(0) instanceof ImageView) {
					ImageView imageView = (ImageView) viewGroup.getChildAt(0);
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}

		int count = goodUserList.getList().size() < MAX_GOOD_USER_LIST_COUNT ? goodUserList.getList().size()
				: MAX_GOOD_USER_LIST_COUNT;
		for (int i = 0; i < count; i++) {
			ViewGroup viewGroup = (ViewGroup) holder.getGoodUserList()
					.getChildAt(i);
			ProfileDto profile = goodUserList.getList().get(i);
			// A slot whose first child is a RoundedImageView gets the thumbnail. A slot with an
			// ImageView second child also gets the thumbnail in its first child, and its
			// questioner mark is hidden unless this profile is the questioner.
			if (viewGroup.getChildAt(0) instanceof RoundedImageView) {
				setThumbImage(profile, (ImageView) viewGroup.getChildAt(0));
			}
			if (viewGroup.getChildAt(1) instanceof ImageView) {
				setThumbImage(profile, (ImageView) viewGroup.getChildAt(0));
				ImageView questionerThumbImage = (ImageView) viewGroup
						.findViewById(R.id.questioner_mark);
				questionerThumbImage.setVisibility(View.INVISIBLE);
				if (Validator.isNotEmpty(profile) && profile.isQuestioner()) {
					questionerThumbImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Makes the slot visible, then picks the image. A null profile gets the no-photo drawable,
	 * then come withdrawn, anonymous, and no-URL no-photo; otherwise the URL with the 146 Tid
	 * suffix is loaded. This Glide call sets no error drawable, unlike the header pictures.
	 */
	private void setThumbImage(ProfileDto profile, ImageView thumbImage) {
		thumbImage.setVisibility(View.VISIBLE);
		if (Validator.isEmpty(profile)) {
			thumbImage.setImageResource(R.drawable.q_img_profile_nophoto37);
		} else {
			if (profile.isUnregistered()) {
				thumbImage
						.setImageResource(R.drawable.q_img_profile_withdrawal37);
			} else {
				if (profile.isNicknameBlind()) {
					thumbImage
							.setImageResource(R.drawable.q_img_profile_anonymity37);
				} else {
					if (Validator.isEmpty(profile.getProfileUrl())) {
						thumbImage
								.setImageResource(R.drawable.q_img_profile_nophoto37);
					} else {
                        String profileImageUrl = profile.getProfileUrl()
								+ Tid.IMG_P_146_146.getTid();
                        Glide.with(context).load(profileImageUrl).dontAnimate().into(thumbImage);
					}
				}
			}
		}
	}

	/**
	 * Full rendering for an answer that is neither deleted nor blinded. Styling depends on
	 * ownership. The good button is shown unless the questioner wrote the answer. The menu and
	 * share buttons are always shown. The good icon and layout are selected when the viewer
	 * already gave a good. The attachment is chosen by the type's name; a null or unknown type
	 * shows no attachment.
	 */
	private void setCommonAnswer(AnswerContentsViewHolder holder,
								 QuestionAnswerDto dto) {
		boolean isMine = dto.isMine();
		if (isMine) {
			setMyAnswer(holder, dto);
		} else {
			setSomeoneAnswer(holder, dto);
		}

		boolean isQuestioner = dto.isQuestionerAnswer();
		if (!isQuestioner) {
			holder.getGoodLayout().setVisibility(View.VISIBLE);
			holder.getGoodLayout().setSelected(false);
		}

		holder.getAnswerContextMenuButton().setVisibility(View.VISIBLE);
		holder.getAnswerShareButton().setVisibility(View.VISIBLE);

		holder.getAnswerContents().setText(dto.getContents());
		LinkifySpannableUtil spannableUtil = new LinkifySpannableUtil(context);
		spannableUtil.setLinkifiedSpannableTextView(holder.getAnswerContents());

		setGoodClickListener(holder, dto);

		holder.getGoodIcon().setSelected(dto.isDonateGood());
		holder.getGoodLayout().setSelected(dto.isDonateGood());

		setContextMenuClickListener(holder.getAnswerContextMenuButton(),
				dto.getAnswerType());
		setAnswerShareClickListener(holder.getAnswerShareButton(),
				dto.getAnswerType());

		// A good count of 0 leaves the count view as the holder reset it; only positive counts are
		// shown.
		if (dto.getGoodCnt() > 0) {
			holder.getGoodCount().setVisibility(View.VISIBLE);
			String goodCount = StringUtils.getMaxCount(dto.getGoodCnt());
			holder.getGoodCount().setText(goodCount);
		}

		if (AttachType.STICKER.name().equals(dto.getAttachType())) {
			setSticker(holder, dto.getAttachDataList());
		} else if (AttachType.IMG.name().equals(dto.getAttachType())) {
			setImage(holder, dto, dto.getAttachDataList());
		} else if (AttachType.MOVIE.name().equals(dto.getAttachType())) {
			setMovie(holder, dto.getAttachDataList());
		} else if (AttachType.MAP.name().equals(dto.getAttachType())) {
			setMap(holder, dto.getAttachDataList());
		}
	}

	/**
	 * Own answers pass an empty nickname to both nickname views. The click handler forwards only
	 * when StringUtils.isNotEmpty accepts the nickname. The badge and nickname text come from
	 * setUserNickname.
	 */
	private void setMyAnswer(AnswerContentsViewHolder holder,
							 QuestionAnswerDto dto) {
		holder.getGoodIcon().setBackgroundResource(R.drawable.good_icon_selector);
		holder.getGoodCount().setTextColor(
				context.getResources().getColor(R.color.color_8c929b));

		setNicknameClickListener(holder.getAnswerNickname(), "");
		setNicknameClickListener(holder.getAnswerHighLightNickname(), "");

		holder.getAnswerNickname().setVisibility(View.VISIBLE);
		setUserNickname(holder, dto);
	}

	/**
	 * Answers by others show the nickname and make it clickable. A withdrawn user gets the fixed
	 * label with empty click nicknames. A null nickname leaves both the text and the listeners
	 * untouched. The good count turns blue when the viewer has given this answer a good.
	 */
	private void setSomeoneAnswer(AnswerContentsViewHolder holder,
								  QuestionAnswerDto dto) {
		holder.getAnswerNickname().setVisibility(View.VISIBLE);

		if (dto.isUnregistered()) {
			holder.getAnswerNickname().setText(
					context.getResources().getString(
							R.string.unregistered_user_nickname));
			holder.getAnswerHighLightNickname().setText(
					context.getResources().getString(
							R.string.unregistered_user_nickname));

			setNicknameClickListener(holder.getAnswerNickname(), "");
			setNicknameClickListener(holder.getAnswerHighLightNickname(), "");
		} else {
			if(dto.getNickname() != null) {
				holder.getAnswerNickname().setText(dto.getNickname());
				holder.getAnswerHighLightNickname().setText(dto.getNickname());

				setNicknameClickListener(holder.getAnswerNickname(),
						dto.getNickname());
				setNicknameClickListener(holder.getAnswerHighLightNickname(),
						dto.getNickname());
			}
		}

		holder.getGoodIcon().setBackgroundResource(R.drawable.good_icon_selector);

		if (dto.isDonateGood()) {
			holder.getGoodCount().setTextColor(
					context.getResources().getColor(R.color.blue_4188f0));
		} else {
			holder.getGoodCount().setTextColor(
					context.getResources().getColor(R.color.color_8c929b));
		}
	}

	/**
	 * Picks the badge beside the picture. An answer by the questioner gets the question icon and
	 * an AMA answer gets the A badge; both hide the level text. Official or expert users get no
	 * icon and no level. Everyone else gets the level text. The first three cases call
	 * setUserNickname again, which overwrites the nickname text set earlier in setData, including
	 * on deleted or blinded cards. The picture then follows withdrawn, anonymous, no-photo,
	 * remote.
	 */
	private void setUserImage(AnswerContentsViewHolder holder,
							  QuestionAnswerDto dto) {
		if (dto.isQuestionerAnswer()) {
			holder.getUserIcon().setVisibility(View.VISIBLE);
			holder.getUserLevelText().setVisibility(View.GONE);
			holder.getUserIcon().setBackgroundResource(R.drawable.q_icon_end_q01);
			setUserNickname(holder, dto);
		} else if (dto.isAnsweredByAma()) {
			holder.getUserIcon().setVisibility(View.VISIBLE);
			holder.getUserLevelText().setVisibility(View.GONE);
			holder.getUserIcon().setBackgroundResource(R.drawable.q_badge_a);
			setUserNickname(holder, dto);
		} else {
			if (isOfficialOrExpert(dto)) {
				holder.getUserIcon().setVisibility(View.GONE);
				holder.getUserLevelText().setVisibility(View.GONE);
				setUserNickname(holder, dto);
			} else {
				holder.getUserIcon().setVisibility(View.GONE);
				setUserLevel(holder, dto);
			}
		}

		boolean isUnregistered = dto.isUnregistered();
		if (isUnregistered) {
			holder.getUserImage().setImageResource(
					R.drawable.q_img_profile_withdrawal37);
		} else {
			boolean isAnswererBlind = BooleanEnum
					.getBooleanValue(dto.getNicknameBlindYn());
			if (isAnswererBlind) {
				holder.getUserImage().setImageResource(
						R.drawable.q_img_profile_anonymity37);
			} else {
				if (StringUtils.isEmpty(dto.getProfileUrl())) {
					holder.getUserImage().setImageResource(
							R.drawable.q_img_profile_nophoto37);
				} else {
					String profileImageUrl = dto.getProfileUrl()
							+ Tid.IMG_P_64_64.getTid();
                    Glide.with(context).load(profileImageUrl).dontAnimate().into(holder.getUserImage());
				}
			}
		}
	}

	/**
	 * True only for a user who is neither nickname-blind nor withdrawn and who holds any expert
	 * flag (expert, star, legend, AMA) or is an official team or official account.
	 */
	private boolean isOfficialOrExpert(QuestionAnswerDto dto) {
		return !BooleanEnum.getBooleanValue(dto.getNicknameBlindYn())
				&& !dto.isUnregistered()
				&& (dto.isExpert()
				|| dto.isStarExpert()
				|| dto.isLegendExpert()
				|| dto.isAmaExpert()
				|| AccountUtils.isOfficialTeam(dto.getUserno())
				|| AccountUtils.isOfficialAccount(dto.getUserno()));
	}

	/**
	 * Shows the level string only when the level is positive, the question is not an AMA question
	 * and the nickname is not blind; in all other cases it hides the level text. For example,
	 * level 3 on an ordinary question shows level_count formatted with 3.
	 */
	private void setUserLevel(AnswerContentsViewHolder holder,
							  QuestionAnswerDto dto) {

		int userLevel = dto.getLevel();

		boolean isNicknameBlind = BooleanEnum.getBooleanValue(dto
				.getNicknameBlindYn());

		if (userLevel > 0 && !questionInfo.getQuestion().isAmaQuestion() && !isNicknameBlind) {
			holder.getUserLevelText().setVisibility(View.VISIBLE);
			String userLevelStr = context.getResources().getString(
					R.string.level_count, userLevel);
			holder.getUserLevelText().setText(userLevelStr);
		} else {
			holder.getUserLevelText().setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the nickname shown in both the plain and the highlight rows. A blind user gets the
	 * nickname value as sent, with no badge. Otherwise the precedence is official team or account,
	 * then AMA expert, then legend, star and plain expert, each with its own bracketed image tag.
	 * Only the last three also call setUserLevel, so a level can appear next to those badges.
	 */
	private void setUserNickname(AnswerContentsViewHolder holder,
			QuestionAnswerDto dto) {

		boolean isNicknameBlind = BooleanEnum.getBooleanValue(dto
				.getNicknameBlindYn());
		String nickname = null;
		if (isNicknameBlind) {
			nickname = dto.getNickname();
		} else {
			if (AccountUtils.isOfficialTeam(dto.getUserno())
					|| AccountUtils.isOfficialAccount(dto.getUserno())) {
				nickname = "[img name = q_icon_officialaccount_2/] "
						+ dto.getNickname();
			} else if(dto.isAmaExpert()){
				nickname = "[img name = q_badge_export/] "
						+ dto.getNickname();
			} else if (dto.isLegendExpert()) {
				nickname = "[img name = lv7/] " + dto.getNickname();
				setUserLevel(holder, dto);
			} else if(dto.isStarExpert()){
				nickname = "[img name = lv6/] " + dto.getNickname();
				setUserLevel(holder, dto);
			}else if (dto.isExpert()) {
				nickname = "[img name = q_icon_doctor/] " + dto.getNickname();
				setUserLevel(holder, dto);
			} else {
				nickname = dto.getNickname();
			}
		}

		holder.getAnswerNickname().setText(nickname);
		holder.getAnswerHighLightNickname().setText(nickname);
	}

	/**
	 * For the viewer's own removed answer, only the content text changes; the nickname and the
	 * text colour are left alone. A blinded answer also shows the expression layout, which reports
	 * the answer id on click. setData never passes both flags as true.
	 */
	private void setBlindMyAnswer(AnswerContentsViewHolder holder,
								  QuestionAnswerDto dto, boolean isAnswerDeleted, boolean isAnswerBlind) {

		if (isAnswerDeleted) {
			holder.getAnswerContents().setText(
					context.getResources().getString(R.string.delete_answer));
		}
		if (isAnswerBlind) {
			holder.getAnswerContents().setText(
					context.getResources().getString(R.string.blind_answer));

			holder.getExpressionLayout().setVisibility(View.VISIBLE);
			setBlindClickListener(holder.getExpressionLayout(), dto.getAid());
		}
	}

	/**
	 * Same nickname handling as setSomeoneAnswer, but with no null check on the nickname. The
	 * content is replaced by the deleted or blinded message and greyed. A blinded answer also gets
	 * the expression layout's click for its answer id.
	 */
	private void setBlindSomeoneAnswer(AnswerContentsViewHolder holder,
									   QuestionAnswerDto dto, boolean isAnswerDeleted, boolean isAnswerBlind) {
		holder.getAnswerNickname().setVisibility(View.VISIBLE);

		if (dto.isUnregistered()) {
			holder.getAnswerNickname().setText(
					context.getResources().getString(
							R.string.unregistered_user_nickname));
			holder.getAnswerHighLightNickname().setText(
					context.getResources().getString(
							R.string.unregistered_user_nickname));

			setNicknameClickListener(holder.getAnswerNickname(), "");
			setNicknameClickListener(holder.getAnswerHighLightNickname(), "");
		} else {
			holder.getAnswerNickname().setText(dto.getNickname());
			holder.getAnswerHighLightNickname().setText(dto.getNickname());

			setNicknameClickListener(holder.getAnswerNickname(),
					dto.getNickname());
			setNicknameClickListener(holder.getAnswerHighLightNickname(),
					dto.getNickname());
		}

		if (isAnswerDeleted) {
			holder.getAnswerContents().setText(
					context.getResources().getString(R.string.delete_answer));
			holder.getAnswerContents().setTextColor(
					context.getResources().getColor(R.color.color_a3a3a3));
		}
		if (isAnswerBlind) {
			holder.getAnswerContents().setText(
					context.getResources().getString(R.string.blind_answer));
			holder.getAnswerContents().setTextColor(
					context.getResources().getColor(R.color.color_a3a3a3));

			holder.getExpressionLayout().setVisibility(View.VISIBLE);
			setBlindClickListener(holder.getExpressionLayout(), dto.getAid());
		}
	}

	/**
	 * Uses only the first attach item's sticker id, so the list must not be empty when the type is
	 * STICKER.
	 */
	private void setSticker(AnswerContentsViewHolder holder,
							List<AttachDataDto> attachDataList) {

		showAttachLayout(holder);

		String stickerId = attachDataList.get(0).getStickerId();

		holder.getAttachStickerView().setVisibility(View.VISIBLE);
		StickerFetcher.setImageDrawable(holder.getAttachStickerView(),
				stickerId);
	}

	/**
	 * One image gets the single large view; two or more get the grid. A null or empty list shows
	 * nothing, and the attach area stays hidden.
	 */
	private void setImage(AnswerContentsViewHolder holder,
			final QuestionAnswerDto answerDto,
			List<AttachDataDto> attachDataList) {

		if (attachDataList != null && attachDataList.size() > 0) {
			showAttachLayout(holder);

			if (attachDataList.size() == 1) {
				setSingleImage(holder, answerDto, attachDataList);
			} else {
				setMultipleImage(holder, answerDto, attachDataList);
			}
		}
	}

	/**
	 * Loads the first URL with the 600x230 Tid suffix when it is non-null. A click opens the
	 * viewer at index 0 over the whole attach list.
	 */
	private void setSingleImage(AnswerContentsViewHolder holder,
								final QuestionAnswerDto answerDto,
								List<AttachDataDto> attachDataList) {
		holder.getAttachImageLayout().setVisibility(View.VISIBLE);
		holder.getAttachImageView().setVisibility(View.VISIBLE);

		if (attachDataList.get(0).getUrl() != null) {
			String imageUrl = attachDataList.get(0).getUrl()
					+ Tid.IMG_C_600_230.getTid();
            Glide.with(context).load(imageUrl).dontAnimate().into(holder.getAttachImageView());
		}

		setImageClickListener(holder.getAttachImageView(), answerDto);

		setSingleAttachViewBackground(holder);
	}

	/**
	 * Shows the images in a grid backed by AnswerImageListAdapter. A tap builds a PhotoDto
	 * starting at the tapped position, carrying the answer's contents, share URL, attach list,
	 * question id and answer id. It does nothing when no image listener is registered.
	 */
	private void setMultipleImage(AnswerContentsViewHolder holder,
								  final QuestionAnswerDto answerDto,
								  List<AttachDataDto> attachDataList) {
		holder.getAttachImageGridView().setVisibility(View.VISIBLE);

		holder.getAttachImageGridView().setOnItemClickListener(
				new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						if (imageClickListener != null) {
							// The position is stored as the tapped cell's tag and read straight
							// back, so the viewer index equals the grid position.
							view.setTag(Integer.valueOf(Integer
									.valueOf(position)));

							PhotoDto photoDto = PhotoDto.makeObject(
									((Integer) view.getTag()).intValue(),
									answerDto.getContents(), answerDto
											.getShareUrl(), answerDto
											.getAttachDataList());
							photoDto.setQid(answerDto.getQid());
							photoDto.setAid(answerDto.getAid());

							imageClickListener.onItemClick(view, photoDto);
						}
					}

				});

		setGridviewLayout(holder, attachDataList.size());

		AnswerImageListAdapter answerImageListAdapter = new AnswerImageListAdapter(
				context, attachDataList);
		holder.getAttachImageGridView().setAdapter(answerImageListAdapter);

		// Clears the grid's margins and gives it a white background on the same params object,
		// then applies the params.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
				.getAttachImageGridView().getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);

		holder.getAttachImageGridView().setBackgroundColor(
				context.getResources().getColor(android.R.color.white));
		holder.getAttachImageGridView().setLayoutParams(layoutParams);
	}

	/**
	 * Sizes the grid to fit every cell without scrolling. The row count is count / 3 rounded up,
	 * so 5 images give 1 + 1 = 2 rows and 2 images give 0 + 1 = 1 row. Two images use 2 columns
	 * with a fixed dp row height. Any other count uses 3 columns, with the row height equal to the
	 * screen width minus the constant's px, plus 6dp, divided by 3. The grid height is rows times
	 * that row height.
	 */
	private void setGridviewLayout(AnswerContentsViewHolder holder,
								   int attachViewCount) {

		int row = attachViewCount / 3;

		if (attachViewCount % 3 != 0) {
			row++;
		}

		int viewHeight = 0;

		if (attachViewCount == 2) {
			holder.getAttachImageGridView().setNumColumns(2);
			viewHeight = ScreenUtil.dp2px(PostDetailConstants.ANSWER_ATTACH_TWO_IMAGE_HEIGHT);
		} else {
			holder.getAttachImageGridView().setNumColumns(3);
			viewHeight = (ScreenUtil.getWidth(context) - ScreenUtil.dp2px(PostDetailConstants.ANSWER_ATTACH_THREE_OR_MORE_IMAGE_HEIGHT) + ScreenUtil
					.dp2px(6)) / 3;
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
				.getAttachImageGridView().getLayoutParams();
		layoutParams.height = row * viewHeight;
		holder.getAttachImageGridView().setLayoutParams(layoutParams);
	}

	/**
	 * Does nothing unless the first item has a non-empty URL. The thumbnail is that URL with the
	 * video Tid suffix, while the click hands the raw URL to the video listener.
	 */
	private void setMovie(AnswerContentsViewHolder holder,
						  List<AttachDataDto> attachDataList) {
		if (!StringUtils.isEmpty(attachDataList.get(0).getUrl())) {
			showAttachLayout(holder);

			holder.getAttachVideoLayout().setVisibility(View.VISIBLE);
			setVideoClickListener(holder.getAttachVideoLayout(), attachDataList
					.get(0).getUrl());

			String imageUrl = attachDataList.get(0).getUrl()
					+ Tid.VIDEO_458_240.getTid();
            Glide.with(context).load(imageUrl).dontAnimate().into(holder.getAttachVideoView());

			setSingleAttachViewBackground(holder);
		}
	}

	/**
	 * Builds a MapDto from the first item's coordinates, title and address, and loads a map image
	 * URL built by MapUtils from the coordinates. A blank title or address clears its text view. A
	 * tap logs the event and opens LocationViewerActivity with the MapDto as the "location" extra,
	 * adding FLAG_ACTIVITY_NEW_TASK.
	 */
	private void setMap(AnswerContentsViewHolder holder,
			List<AttachDataDto> attachDataList) {
		showAttachLayout(holder);

		holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);

		final MapDto mapDto = new MapDto(attachDataList.get(0).getMapLat(),
				attachDataList.get(0).getMapLng(), attachDataList.get(0)
						.getMapTitle(), attachDataList.get(0)
						.getMapAddress());

		String mapUrl = MapUtils.getGoogleMapImageUrl(mapDto.getLatitude(),
				mapDto.getLongitude());

		Glide.with(context).load(mapUrl).dontAnimate().into(holder.getAttachMapImageView());

		if (StringUtils.isNotBlank(mapDto.getTitle())) {
			holder.getAttachMapTitleTextView().setText(mapDto.getTitle());
		} else {
			holder.getAttachMapTitleTextView().setText("");
		}
		if (StringUtils.isNotBlank(mapDto.getAddress())) {
			holder.getAttachMapContentTextView().setText(mapDto.getAddress());
		} else {
			holder.getAttachMapContentTextView().setText("");
		}

		holder.getAttachMapImageView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mapDto != null) {
							requestNClick(ClickType.CCKEY_QEN_AMAP);

							Intent i = new Intent(v.getContext(),
									LocationViewerActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("location", mapDto);
							v.getContext().startActivity(i);
						}
					}
				});

		setSingleAttachViewBackground(holder);
	}

	private void showAttachLayout(AnswerContentsViewHolder holder) {
		holder.getAttachLayout().setVisibility(View.VISIBLE);
	}

	/**
	 * Gives the attach area the stroked background. The single image, the video and the map use
	 * it, but the multi-image grid does not.
	 */
	private void setSingleAttachViewBackground(AnswerContentsViewHolder holder) {
		ViewUtils.setBackground(holder.getAttachLayout(), ContextCompat
				.getDrawable(context, R.drawable.q_btn_end_strokebg));
	}

	/**
	 * Inflates the ad item into adLayout and loads an ad whose content URL is the question's share
	 * URL, or null when the question is empty. hasAdView is set before loading, so any later hasAD
	 * call returns false.
	 */
	private void initAdView() {

		String shareUrl = null;
		if (Validator.isNotEmpty(questionInfo.getQuestion()))
            shareUrl = questionInfo.getQuestion().getShareUrl();
        hasAdView = true;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(
				R.layout.post_detail_answer_list_ad_item, null);
		adView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().setContentUrl(shareUrl).build();
		adView.loadAd(adRequest);
		adLayout.addView(view);
	}

	/**
	 * Null until initAdView has run, which happens only when hasAD was true during setHeader.
	 */
	public AdView getAdView() {
		return adView;
	}

	/**
	 * An ad is wanted only on SDK versions above FROYO, when the EventSp flag read at construction
	 * allows it, when no ad was added yet, and when a selected or good answer with aid > 0 exists.
	 */
	private boolean hasAD() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && isAdVisible
				&& !hasAdView
				&& ((Validator.isNotEmpty(questionInfo.getSelectedAnswer()) && questionInfo.getSelectedAnswer().getAid() > 0)
				|| (Validator.isNotEmpty(questionInfo.getBestAnswer()) && questionInfo.getBestAnswer().getAid() > 0));
	}

	/**
	 * Toggles the viewer's subscription to the question. It returns at once when the activity's
	 * isLoginPopup reports true. The helper starts from the current subscribed state and count,
	 * and is told whether the question is an AMA question (amaId > 0). The confirm-popup flag is
	 * read before the request. Without a popup, the label animates immediately when subscribing.
	 * With a popup, it animates on completion, and only if the result is subscribed. Cancelling
	 * does not animate.
	 */
	public void requestPostSubscription(long qid) {
		if (((LineqBaseActivity) context).isLoginPopup())
			return;

		final QuestionDetailDto question = questionInfo.getQuestion();
		int subscription = question.getSubscriptionCnt();

		QuestionSubscriptionHelper helper = QuestionSubscriptionHelper
				.newInstance((LineqBaseActivity) context, qid,
						question.isSubscribedByMe(), subscription,
						question.getAmaId() > 0 ? true : false);

		final boolean showQuestionSubscriptionConfirmPopup = helper
				.isShowQuestionSubscriptionConfirmPopup();
		helper.setOnQuestionSubscriptionListener(new QuestionSubscriptionHelper.OnQuestionSubscriptionListener() {

			@Override
			public void onCompelete(
					QuestionSubscriptionHelper.QuestionSubscriptionDto questionSubscriptionDto) {
				// On completion, the question DTO is updated first, so the label, the selected
				// states and the tag are all derived from the new values. For example, a result of
				// subscribed with count 12 updates subscriptionCnt, and the label becomes the
				// subscription label followed by getMaxCount(12).
				if (showQuestionSubscriptionConfirmPopup
						&& questionSubscriptionDto.isSubscribedByMe()) {
					AnimUtils.startAnimation(context, detailSubscriptionButtonText);
				}

				question.setSubscribedByMe(questionSubscriptionDto
						.isSubscribedByMe());
				question.setSubscriptionCnt(questionSubscriptionDto
						.getSubscriptionCnt());
				detailSubscriptionButtonText.setText(getButtonText(R.string.subscription, question.getSubscriptionCnt()));
				detailSubscriptionButtonText.setSelected(question.isSubscribedByMe());
				detailSubscriptionButton.setSelected(question.isSubscribedByMe());
				detailSubscriptionButton.setTag(question.isSubscribedByMe());
			}
		});

		if (questionInfo.getQuestion().isSubscribedByMe()) {
			helper.requestQuestionSubscriptionCancel();
		} else {
			if (!showQuestionSubscriptionConfirmPopup) {
				AnimUtils.startAnimation(context, detailSubscriptionButtonText);
			}
			helper.requestQuestionSubscription();
		}

	}

	/**
	 * Opens the AMA detail screen with the id as the "amaId" extra. It starts the activity through
	 * the context cast to LineqBaseActivity.
	 */
	private void showAmaDetailActivity(int id) {
		Intent intent = new Intent(context, AmaDetailActivity.class);
		intent.putExtra("amaId", id);
		((LineqBaseActivity) context).startActivity(intent);
	}

	/**
	 * The good tap is forwarded only when a listener exists and isLoginPopup reports false. It
	 * passes the good icon view, the DTO's donate state at tap time, the answer id and whether the
	 * answer is the viewer's own.
	 */
	private void setGoodClickListener(final AnswerContentsViewHolder holder,
			final QuestionAnswerDto dto) {

		holder.getGoodLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodClickListener != null) {
					if (!((LineqBaseActivity) context).isLoginPopup())
						goodClickListener.onItemClick(holder.getGoodIcon(),
								dto.isDonateGood(), dto.getAid(), dto.isMine());
				}
			}
		});

	}

	/**
	 * This and the other listener setters only store the reference. The per-view handlers read the
	 * field when clicked, so a listener set after setHeader still receives events from cards
	 * already built.
	 */
	public void setGoodClickListener(
			AnswerListAdapter.OnGoodButtonClickListener listener) {
		goodClickListener = listener;
	}

	/**
	 * The handler passes the card's answer type, not the DTO, so the host tells the AMA, selected
	 * and good cards apart by type; there is at most one card of each.
	 */
	private void setContextMenuClickListener(final View layout,
			final AnswerType type) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (answerContextMenuClickListener != null) {
					answerContextMenuClickListener.onItemClick(v, type);
				}
			}
		});
	}

	public void setOnContextMenuClickListener(
			HeaderOnAnswerContextMenuClickListener listener) {
		answerContextMenuClickListener = listener;
	}

	private void setAnswerShareClickListener(final View layout,
			final AnswerType type) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (answerShareClickListener != null) {
					answerShareClickListener.onItemClick(v, type);
				}
			}
		});
	}

	public void setOnAnswerShareClickListener(
			HeaderOnAnswerShareClickListener listener) {
		answerShareClickListener = listener;
	}

	/**
	 * Forwards only when a listener is set and StringUtils.isNotEmpty accepts the captured
	 * nickname. Own and withdrawn answers capture an empty nickname.
	 */
	private void setNicknameClickListener(final View layout,
			final String nickname) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nicknameClickListener != null
						&& StringUtils.isNotEmpty(nickname)) {
					nicknameClickListener.onItemClick(v, nickname);
				}
			}
		});
	}

	public void setOnNicknameClickListener(
			AnswerListAdapter.OnNicknameClickListener listener) {
		nicknameClickListener = listener;
	}

	/**
	 * The single-image tap always opens the viewer at index 0, with the answer's contents, share
	 * URL, attach list, question id and answer id.
	 */
	private void setImageClickListener(final View layout,
			final QuestionAnswerDto answerDto) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageClickListener != null) {
					PhotoDto photoDto = PhotoDto.makeObject(0,
							answerDto.getContents(), answerDto.getShareUrl(),
							answerDto.getAttachDataList());
					photoDto.setQid(answerDto.getQid());
					photoDto.setAid(answerDto.getAid());

					imageClickListener.onItemClick(v, photoDto);
				}
			}

		});
	}

	public void setImageClickListener(
			AnswerListAdapter.OnImageClickListener listener) {
		imageClickListener = listener;
	}

	private void setVideoClickListener(final View layout, final String videoUrl) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoClickListener != null) {
					videoClickListener.onItemClick(v, videoUrl);
				}
			}
		});
	}

	public void setVideoClickListener(
			AnswerListAdapter.OnVideoClickListener listener) {
		videoClickListener = listener;
	}

	/**
	 * A blind answerer's profile is never opened. For everyone else, the captured user number goes
	 * to the listener.
	 */
	private void setUserProfileClick(final View layout, final int userno,
									 final boolean isNicknameBlind) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userProfileClickListener != null && !isNicknameBlind) {
					userProfileClickListener.onClick(v, userno);
				}
			}
		});
	}

	public void setUserProfileClickListener(
			AnswerListAdapter.OnUserProfileClickListener listener) {
		userProfileClickListener = listener;
	}

	private void setGoodUserListClickListener(View layout, final long aid) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodUserListClickListener != null) {
					goodUserListClickListener.onItemClick(aid);
				}
			}
		});
	}

	public void setGoodUserListListener(
			OnGoodUserListClickListener goodUserListClickListener) {
		this.goodUserListClickListener = goodUserListClickListener;
	}

	/**
	 * Forwards only for a positive answer id and a registered listener.
	 */
	private void setBlindClickListener(final View layout, final long aid) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blindClickListener != null && aid > 0) {
					blindClickListener.onItemClick(v, aid);
				}
			}
		});
	}

	public void setOnBlindClickListener(
			AnswerListAdapter.OnBlindClickListener listener) {
		blindClickListener = listener;
	}

	/**
	 * Carries the tapped view and the card's type. Because each type has at most one card, the
	 * type is enough to find the answer in QuestionInfo.
	 */
	public interface HeaderOnAnswerContextMenuClickListener {
		void onItemClick(View view, AnswerType type);
	}

	public interface HeaderOnAnswerShareClickListener {
		void onItemClick(View view, AnswerType type);
	}

	/**
	 * Receives the answer id of the selected answer whose good-user strip was tapped.
	 */
	public interface OnGoodUserListClickListener {
		void onItemClick(long aid);
	}

}
