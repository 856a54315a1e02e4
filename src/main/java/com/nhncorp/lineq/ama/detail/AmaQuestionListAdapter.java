/*
 * Binds a list of question cards into recycled rows of R.layout.common_card_item for an Android
 * list. getView reuses a view holder kept in each row's tag. It hides every optional section
 * through resetView, then fills in, in order, the user info, the blind state, the text, the
 * attachments, the selected answer and the action buttons. The question list is the shared state:
 * addItems, clearItems and setSyncData change it, but only setSyncData and the blind-view button
 * refresh the list themselves. Several click handlers cast the context to LineqBaseActivity, so
 * the adapter must run inside such an activity.
 */
package com.nhncorp.lineq.ama.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.TextWidthUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AmaQuestionListAdapter extends BaseAdapter {

	/** 컨텍스트 */
	private Context context;
	
	/** 질문목록 데이터 */
	private List<TimelineDto> questionList;
	
	/** 탈퇴회원 여부 */
	private boolean unRegistered;

	/**
	 * 생성자
	 * @param context
	 * */
	public AmaQuestionListAdapter(Context context) {
		// Starts with no list, so getCount returns 0 until addItems creates one.
		this(context, null);
	}

	/**
	 * 생성자
	 * @param context
	 * @param questionList
	 * */
	public AmaQuestionListAdapter(Context context, List<TimelineDto> questionList) {
		this.context = context;
		// Keeps the caller's list object as given, with no copy. addItems, clearItems and
		// setSyncData therefore change that same list, and changes the caller makes show up here
		// too.
		this.questionList = questionList;
	}
	
	public void setAmaUserUnRegistered(boolean unRegistered) {
		this.unRegistered = unRegistered;
	}

	/**
	 * A null argument is ignored, and the backing list is created on first use. New items go at
	 * the end with no duplicate check. This method does not call notifyDataSetChanged, so the
	 * caller must refresh the list.
	 */
	public void addItems(List<TimelineDto> items) {
		if (items == null)
			return;

		if (this.questionList == null)
			this.questionList = new ArrayList<TimelineDto>();

		this.questionList.addAll(items);
	}
	
	/**
	 * Copies the server counts onto the first item whose qid matches, refreshes once and stops.
	 * Example: a result with qid 42 and a subscription count of 7 sets that card's count to 7. If
	 * no item matches, nothing changes and no refresh happens. resultData is read only when the
	 * list has items, and there it must not be null.
	 */
	public void setSyncData(CountSyncDto resultData) {

		if (!Validator.isEmpty(questionList)) {
			
			long qid = resultData.getQid();
			int subscriptionCnt = resultData.getSubscriptionCount();
			int answerCnt = resultData.getAnswerCount();
			boolean subscribedByMe = resultData.isSubscribed();
			boolean answeredByMe = resultData.isAnswered();
			
			for (TimelineDto item : questionList) {
				if (item.getQid() == qid) {
					item.setSubscriptionCnt(subscriptionCnt);
					item.setAnswerCnt(answerCnt);
					item.setSubscribedByMe(subscribedByMe);
					item.setAnsweredByMe(answeredByMe);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	
	/**
	 * Empties the list object itself, so a list passed to the constructor is emptied as well. The
	 * list is not refreshed here.
	 */
	public void clearItems() {
		if (this.questionList != null) {
			this.questionList.clear();
		}
	}

	@Override
	public int getCount() {
		return questionList == null ? 0 : questionList.size();
	}

	@Override
	public Object getItem(int position) {
		// An index past the end throws from List.get; null is returned only while no list exists.
		return questionList == null ? null : questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's int hashCode widened to long, or -1 when no list exists.
		return questionList == null ? -1 : questionList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AmaQuestionItemViewHolder holder;

		// A row without a holder tag is inflated fresh and given a holder. A reused row gets its
		// holder back from the tag.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.common_card_item, parent, false);

			holder = new AmaQuestionItemViewHolder(context, convertView);

			convertView.setTag(holder);
		}
		else
			holder = (AmaQuestionItemViewHolder) convertView.getTag();

		// Must run before any binding. A recycled row may still show sections from its previous
		// item, and each later step only turns on what the current item needs.
		resetView(holder);

		final TimelineDto item = (TimelineDto) getItem(position);
		// The count is read on every bind, so the last row is worked out again after items are
		// added.
		setBottomMarginViewVisibility(position, holder);

		// User info is bound even for blind cards, so the author still shows above the blind
		// notice.
		setUserInfo(holder, convertView, item);

		// For a blind card, the text, attachments, answer, buttons and content click are all
		// skipped; isQuestionBlind has already hidden those sections.
		if (!isQuestionBlind(holder, item)) {

			holder.getContentTextView().setVisibility(View.VISIBLE);
			holder.getContentTextView().setText(item.getContents());

			setAttachMedia(holder, convertView, item);

			setAnswer(holder, item);
			
			setButton(holder, convertView, item);

			// The true flag marks the question body; the answer block registers the same action
			// with false in setAnswer.
			setHomeItemClick(holder.getContentLayout(), item, true);
		}
		
		return convertView;
	}

	private void resetView(AmaQuestionItemViewHolder holder) {
		// Each section is checked for null, so this works with layouts that leave some views out.
		// Each later step then makes visible only what the item needs.
		if (holder.getCompletePointLayout() != null) {
			holder.getCompletePointLayout().setVisibility(View.GONE);
		}

		if (holder.getPointLayout() != null) {
			holder.getPointLayout().setVisibility(View.GONE);
		}

		if (holder.getUserNicknameIcon() != null) {
			holder.getUserNicknameIcon().setVisibility(View.GONE);
		}
		
		if (holder.getTagLayout() != null) {
			holder.getTagLayout().setVisibility(View.GONE);
		}

		// [s] 내용
		if (holder.getContentTextView() != null) {
			holder.getContentTextView().setVisibility(View.GONE);
		}
		// [e] 내용

		// [s] 유저정보
		if (holder.getUserInfoLayout() != null) {
			holder.getUserInfoLayout().setVisibility(View.GONE);
		}
		if (holder.getUserIcon() != null) {
			holder.getUserIcon().setVisibility(View.GONE);
		}
		// [e] 유저정보

		if (holder.getTagListLayout() != null) {
			holder.getTagListLayout().setVisibility(View.GONE);
		}

		// [s] 답변목록
		if (holder.getSelectedAnswerLayout() != null) {
			// The answer's inner views are reached only through the selected answer layout, so
			// they are assumed to exist whenever that layout does.
			holder.getSelectedAnswerLayout().setVisibility(View.GONE);
			holder.getAnswerProfileIcon().setVisibility(View.GONE);
			holder.getAnswerNicknameIcon().setVisibility(View.GONE);
			holder.getSelectedAnswerUserPictureLayout().setVisibility(View.GONE);
			holder.getAnswerTimeLayout().setVisibility(View.GONE);
			holder.getAnswerNickLayout().setVisibility(View.GONE);
			holder.getModifyAnswerTimeLayout().setVisibility(View.GONE);

			// 아마답변
			holder.getHighLightLayout().setVisibility(View.GONE);
			holder.getHighLightAnswerProfileIcon().setVisibility(View.GONE);
			holder.getHighLightAnswerNicknameIcon().setVisibility(View.GONE);
			holder.getHighLightSelectedAnswerModifyTimeLayout().setVisibility(View.GONE);
		}
		// [e] 답변목록

		// [s] 첨부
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
		// [e] 첨부
	}

	/** Blind 처리된 카드 인지 확인 */
	private boolean isQuestionBlind(final AmaQuestionItemViewHolder holder, final TimelineDto item) {

		// Returns true only when the item is blind and the user has not yet asked to see it. The
		// flag is stored on the item, so the choice survives scrolling and recycling.
		boolean isBlind = false;
		// Blind 처리된 카드
		if (item.isBlind() && !item.isBlindView()) {
			holder.getContentTextView().setVisibility(View.GONE); // 텍스트
			holder.getAttachLayout().setVisibility(View.GONE); // 첨부
			holder.getSelectedAnswerLayout().setVisibility(View.GONE); // 답변정보
			holder.getButtonLayout().setVisibility(View.GONE); // 버튼
			holder.getBlindLayout().setVisibility(View.VISIBLE); // Blind처리 문구
			// Blind 텍스트
			holder.getBlindTextView().setText(R.string.blind_ama_question);
			holder.getBlindViewBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Marks this item as revealed and refreshes the whole list; on the next
					// getView this card takes the normal path.
					item.setBlindView(true);
					notifyDataSetChanged();
				}
			});
			isBlind = true;
		} else {
			holder.getBlindLayout().setVisibility(View.GONE); // Blind처리 문구
			// The button layout is shown again here because a recycled row that last showed a
			// blind card had hidden it.
			holder.getButtonLayout().setVisibility(View.VISIBLE); // 버튼
		}

		return isBlind;
	}

	private void setBottomMarginViewVisibility(int position, AmaQuestionItemViewHolder holder) {

		// 마지막 카드에만 하단 여백 표시
		int bottomMarginViewVisibility = View.GONE;
		// Only the last row gets the bottom spacer. With 5 items, position 4 shows it and
		// positions 0 to 3 hide it.
		if (position == getCount() - 1) {
			bottomMarginViewVisibility = View.VISIBLE;
		}
		holder.getBottomMarginView().setVisibility(bottomMarginViewVisibility);
	}

	private void setUserInfo(AmaQuestionItemViewHolder holder, final View convertView, final TimelineDto item) {
		// 등록일이 없을 시 화면에 표시 안함.
		if (item.getRdate() != 0) {

			// Runs only when the registration date is not 0. Otherwise the user info stays hidden
			// from resetView, and the profile is never read.
			holder.getUserInfoLayout().setVisibility(View.VISIBLE);

			// The item's profile is dereferenced with no check, so a card with a registration date
			// must carry a profile.
			final boolean isNicknameBlind = item.getProfile().isNicknameBlind();
			
			// 닉네임 아이콘
			ProfileDto profileDto = item.getProfile();
			// False means question author, so only the official-account and AMA-expert icons can
			// appear here.
			setNicknameIcon(holder.getUserNicknameIcon(), profileDto, false);

			// 프로필 사진
			setUserPicture(holder.getUserPictureImageView(), isNicknameBlind, item.getProfile().isUnregistered(), item.getProfile().getProfileUrl(), Tid.IMG_P_74_74);
			
			// 프로필 사진 - 태그
			holder.getUserPictureImageView().setTag(R.string.user_profile_userno, item.getProfile().getUserno());
			// Values are stored under resource-id keys, so one view can carry the user number, the
			// blind flag and the click code side by side.
			holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
			holder.getUserPictureImageView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF); // NClickCode

			// 닉네임
			holder.getUserNicknameView().setText(item.getProfile().getNickname());
			
			// 닉네임 태그
			holder.getUserNicknameView().setTag(R.string.user_profile_userno, item.getProfile().getUserno());
			holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
			holder.getUserNicknameView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF); // NClickCode

			// The date is shown relative to now, as DateUtils formats it for this context.
			String submissionTime = DateUtils.getRelativeDateString(convertView.getContext(), item.getRdate());
			holder.getSubmissionTimeTextView().setText(submissionTime);

			// The modified time is shown only for a positive update time. Otherwise both the
			// separator and the text are hidden here, because resetView does not touch them.
			if (item.getUudate() > 0) {

				holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
				holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);
				String modifySubmissionTime = DateUtils.getRelativeDateString(convertView.getContext(), item.getUudate());
				holder.getModifySubmissionTimeTextView().setText(convertView.getContext().getString(R.string.modify_time, modifySubmissionTime));
			} else {
				holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
				holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
			}

			// ama전문가 한마디
			if (item.getProfile().isActiveTag()) {
				// An active tag shows the expert's comment and its separator; otherwise both are
				// hidden so a recycled row does not keep them.
				holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
				holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);
				holder.getAmaExpertCommentTextView().setText(item.getProfile().getAmaExpertComment());
			} else {
				holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
				holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 닉네임 아이콘 세팅
	 * @param nicknameIconImageView
	 * @param profileDto
	 * @param isAnswer
	 */
	private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto, boolean isAnswer) {
		// Blind or unregistered profiles get no icon. Otherwise the first matching branch wins, in
		// this order: official account, AMA expert, legend, star, expert. The last three apply
		// only to answers. Example: an AMA expert who is also a legend expert gets the AMA badge.
		// When nothing matches, the icon keeps the visibility set by resetView.
		if (!profileDto.isNicknameBlind() && !profileDto.isUnregistered()) {
			
			// 공식 어카운트
			if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
				nicknameIconImageView.setVisibility(View.VISIBLE);
				nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
			// AMA전문가 -> 다른 아이콘 무시됨.
			} else if (profileDto.isAmaExpert()) {
				nicknameIconImageView.setVisibility(View.VISIBLE);
				nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
			// 명예 전문가
			} else if (profileDto.isLegendExpert() && isAnswer) {
				nicknameIconImageView.setVisibility(View.VISIBLE);
				nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
			// 카리스마 전문가
			} else if (profileDto.isStarExpert() && isAnswer) {
				nicknameIconImageView.setVisibility(View.VISIBLE);
				nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
			// 열혈 전문가
			} else if (profileDto.isExpert() && isAnswer){
				nicknameIconImageView.setVisibility(View.VISIBLE);
				nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
			}
		}
	}
	
	/**
	 * 유저 사진 얻어오기
	 * @param imageView
	 * @param isNicknameBlind
	 * @param isUnregisted
	 * @param profileUrl
	 * @param tid
	 */
	private void setUserPicture(ImageView imageView, boolean isNicknameBlind,  boolean isUnregisted, String profileUrl, Tid tid) {
		// A load still pending for the row's previous item is cancelled first.
		Glide.clear(imageView);
		// 탈퇴회원
		if (isUnregisted) {
			// The cases are checked in this order: unregistered, then blind nickname, then blank
			// URL. Each case clears the old bitmap and drawing cache before setting its
			// placeholder, so the previous row's picture cannot show through.
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(R.drawable.q_img_profile_withdrawal37);
		// 블라인드 처리된 유저의 경우
		} else if (isNicknameBlind) {
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(R.drawable.q_img_profile_anonymity37);
		// 사진 없는 경우
		} else if (StringUtils.isBlank(profileUrl)) {
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(R.drawable.q_img_profile_nophoto37);
		} else {
			// The size suffix from tid is added straight onto the profile URL. A failed load falls
			// back to the no-photo image.
			String imageUrl = profileUrl + tid.getTid();
			Glide.with(context).load(imageUrl).dontAnimate().error(R.drawable.q_img_profile_nophoto37).into(imageView);
		}
	}
	
	private boolean isNoAttachMedia(final TimelineDto item) {
		// True when there is no attach type or an empty attachment list. setButtonTopMargin uses
		// the same test, so both stay in step.
		return item.getAttachTypeEnum() == null || Validator.isEmpty(item.getAttachDataList());
	}

	private void setAttachMedia(AmaQuestionItemViewHolder holder, final View convertView, final TimelineDto item) {

		// Sticker, movie and map read only the first attachment; images use them all. An attach
		// type not handled below shows the attachment layout with nothing in it.
		if (!isNoAttachMedia(item)) {

			final AttachResponseDto postAttachDto;
			holder.getAttachLayout().setVisibility(View.VISIBLE);
			List<AttachResponseDto> attachList = item.getAttachDataList();

			switch (item.getAttachTypeEnum()) {
				// 스티커
				case STICKER:

					// A blank sticker id leaves the sticker view hidden. The id is also stored as
					// the view's tag before StickerFetcher fills the image.
					if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
						holder.getAttachStickerImageView().setVisibility(View.VISIBLE);
						holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());
						
						StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0).getStickerId());
					}
					break;
					
				// 이미지 - 이미지 1개일경우 IMG_C_680_270, 여러개일경우 IMG_C_580_270으로 표시
				case IMG:
					// A single image is shown large. Its URL, click code and a PhotoDto starting
					// at index 0 are stored on the view for click handling.
					if (attachList.size() == 1) {
						postAttachDto = attachList.get(0);
						
						// http url 링크 이미지일 경우
						if (!StringUtils.isBlank(postAttachDto.getUrl())) {
							holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
							holder.getAttachThumbImageView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QIMAGE); // NClickCode

							holder.getAttachThumbImageView().setVisibility(View.VISIBLE);

							holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());

							// 넘겨줄 데이터
							holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto.makeObject(0, item));

							// Single images use the 680x270 suffix; several images use the 580x270
							// suffix below.
							String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();

							Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachThumbImageView());
						}
					} else {
						// 이미지 여러개 - 썸네일 사진 세팅
						final ImageHorizontalScrollView horizontalScrollView = holder.getAttachThumbHorizontalScrollView();
						horizontalScrollView.setVisibility(View.VISIBLE);
						// The thumbnail strip is rebuilt on every bind. Old children are removed
						// first so a recycled row does not keep the previous item's images, and
						// the scroll goes back to the left edge.
						holder.getAttachThumbListLayout().removeAllViews();
						horizontalScrollView.fullScroll(View.FOCUS_LEFT);
						for (int i = 0; i < attachList.size(); i++) {

							LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View v = inflater.inflate(R.layout.attach_image_view, null);
							ImageView imgView = (ImageView) v.findViewById(R.id.image_view);

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

							// 여백 주기
							if (i < attachList.size() - 1) {
								// A 3dp right gap goes on every thumbnail but the last. With 3
								// images, the first two get the gap.
								params.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
							}

							v.setLayoutParams(params);

							// Each thumbnail stores its index, so the shared listener code opens
							// the photo viewer at the image that was tapped.
							imgView.setTag(R.string.key_position, i);
							imgView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
									// The viewer receives a PhotoDto built from the whole item,
									// starting at the tapped index, under the "photoViewerData"
									// extra.
									intent.putExtra("photoViewerData", PhotoDto.makeObject(((Integer) v.getTag(R.string.key_position)).intValue(), item));
									v.getContext().startActivity(intent);
								}
							});

							String downloadUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
							Glide.with(context).load(downloadUrl).dontAnimate().into(imgView);

							holder.getAttachThumbListLayout().addView(v);
						}
					}
					break;
					
				case MOVIE:

					// The video frame is shown only when the first attachment has a URL. Its
					// preview image uses the video size suffix.
					postAttachDto = attachList.get(0);
					
					// http url 링크 이미지일 경우
					if (!StringUtils.isBlank(postAttachDto.getUrl())) {
						holder.getAttachVideoFrameLayout().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QVIDEO); // NClickCode

						holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);

						holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());

						String downloadUrl = postAttachDto.getUrl() + Tid.VIDEO_680_270.getTid();
						Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachVideoImageView());
					}
					break;
					
				case MAP:
					// A latitude or longitude equal to exactly 0 leaves the map hidden. Example:
					// lat 37.5 with lng 0 shows no map.
					if (attachList.get(0).getMapLat() != 0 && attachList.get(0).getMapLng() != 0) {
						holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);

						holder.getAttachMapImageView().setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QMAP); // NClickCode

						// The MapDto stored on the image view carries the coordinates, title and
						// address for the map's click handling.
						holder.getAttachMapImageView().setTag(R.string.key_map, 
								new MapDto(attachList.get(0).getMapLat(), attachList.get(0).getMapLng(), attachList.get(0).getMapTitle(), attachList.get(0).getMapAddress()));

						String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(), attachList.get(0).getMapLng());

						Glide.with(context).load(googleMapUrl).dontAnimate().into(holder.getAttachMapImageView());

						if (StringUtils.isNotBlank(attachList.get(0).getMapTitle())) {
							holder.getAttachMapTitleTextView().setText(attachList.get(0).getMapTitle());
						} else {
							// Blank title and address are set to empty text, so a recycled row
							// does not keep the previous place's text.
							holder.getAttachMapTitleTextView().setText("");
						}

						if (StringUtils.isNotBlank(attachList.get(0).getMapAddress())) {
							holder.getAttachMapContentTextView().setText(attachList.get(0).getMapAddress());
						} else {
							holder.getAttachMapContentTextView().setText("");
						}
					}
					break;
					
				default:
					break;
			}
		}
	}

	private void setAnswer(AmaQuestionItemViewHolder holder, final TimelineDto item) {

		String summary = item.getAnswerContents();

		// The answer block is shown only when the answer text is not blank. Tapping it opens the
		// same detail screen as the question body.
		if (!isNoAnswer(item)) {
			holder.getSelectedAnswerLayout().setVisibility(View.VISIBLE);
			setHomeItemClick(holder.getSelectedAnswerLayout(), item, false);

			// The text goes through replaceEnter before display.
			holder.getSelectedAnswerContentTextView().setText(StringUtils.replaceEnter(summary));

			AttachType answerAttachTypeEnum = item.getAnswerAttachTypeEnum();
			// Any end icon left from a recycled row is removed before a new one may be added.
			holder.getSelectedAnswerContentTextView().clearSequence();
			if (answerAttachTypeEnum != null && answerAttachTypeEnum.getDrawableId() != 0) {
				
				ImageSpan imageSpan = new ImageSpan(context, answerAttachTypeEnum.getDrawableId(), ImageSpan.ALIGN_BOTTOM);
				// The icon span covers only the last of three spaces, so two plain spaces sit
				// between the answer text and the attach-type icon.
				SpannableStringBuilder endSequence = new SpannableStringBuilder("   ");
				endSequence.setSpan(imageSpan, endSequence.length()-1, endSequence.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.getSelectedAnswerContentTextView().setEndSequence(endSequence);
			}

			// An active tag on the answer profile shows the highlighted layout. Otherwise the
			// normal picture, time and nickname layouts are shown. setSelectedAnswerView picks the
			// matching view set.
			if (item.getAnswerProfile().isActiveTag()) {
				holder.getHighLightLayout().setVisibility(View.VISIBLE);
				holder.getHighLightAmaExpertCommentTextView().setText(item.getAnswerProfile().getAmaExpertComment());
			} else {
				holder.getSelectedAnswerUserPictureLayout().setVisibility(View.VISIBLE);
				holder.getAnswerTimeLayout().setVisibility(View.VISIBLE);
				holder.getAnswerNickLayout().setVisibility(View.VISIBLE);
			}
			setSelectedAnswerView(holder, item);
		}
	}

	private void setSelectedAnswerView(AmaQuestionItemViewHolder holder, TimelineDto item) {

		final ProfileDto answerProfile;  // 선택된 답변 프로필 정보. 
		final boolean isBlindNickname; // 닉네임 블라인드 여부
		
		// 선택된 답변 프로필 사진
		RoundedImageView selectedAnswerUserPictureImageView;
		// 선택된 답변 아이콘
		ImageView answerNicknameIcon;
		// 선택된 닉네임
		TextView selectedAnswerUserNicknameView;
		// 선택된 답변 제출일 정보
		TextView selectedAnswerSubmissionTimeTextView;
		// 선택된 답변 좋아요 수
		TextView selectedAnswerCountTextView;
		// 선택된 답변 수정시간
		TextView selectedAnswerModifySubmissionTimeTextView;
		// 선택된 답변 프로필 아이콘
		ImageView answerProfileIcon;
		// 선택된 답변 수정시간 레이아웃
		LinearLayout layoutTime;
		
		
		// Every view below comes from the highlighted set or the normal set, depending on the same
		// isActiveTag value. The binding after these choices is shared by both, and the answer
		// profile must not be null.
		if (item.getAnswerProfile().isActiveTag()) {
			selectedAnswerUserPictureImageView = holder.getHighLightSelectedAnswerUserPictureImageView();
		} else {
			selectedAnswerUserPictureImageView = holder.getSelectedAnswerUserPictureImageView();
		}
		
		if (item.getAnswerProfile().isActiveTag()) {
			answerNicknameIcon = holder.getHighLightAnswerNicknameIcon();
		} else {
			answerNicknameIcon = holder.getAnswerNicknameIcon();
		}
		
		if (item.getAnswerProfile().isActiveTag()) {
			selectedAnswerUserNicknameView = holder.getHighLightSelectedAnswerUserNicknameView();
		} else {
			selectedAnswerUserNicknameView = holder.getSelectedAnswerUserNicknameView();
		}
		
		if (item.getAnswerProfile().isActiveTag()) {
			selectedAnswerSubmissionTimeTextView = holder.getHighLightSelectedAnswerSubmissionTimeTextView();
		} else {
			selectedAnswerSubmissionTimeTextView = holder.getSelectedAnswerSubmissionTimeTextView();
		}

		if (item.getAnswerProfile().isActiveTag()) {
			selectedAnswerCountTextView = holder.getHighLightSelectedAnswerCountTextView();
		} else {
			selectedAnswerCountTextView = holder.getSelectedAnswerCountTextView();
		}
		
		if (item.getAnswerProfile().isActiveTag()) {
			selectedAnswerModifySubmissionTimeTextView = holder.getHighLightModifySelectedAnswerSubmissionTimeTextView();
		} else {
			selectedAnswerModifySubmissionTimeTextView = holder.getSelectedAnswerModifySubmissionTimeTextView();
		}
		
		if (item.getAnswerProfile().isActiveTag()) {
			answerProfileIcon = holder.getHighLightAnswerProfileIcon();
		} else {
			answerProfileIcon = holder.getAnswerProfileIcon();
		}
		
		if (item.getAnswerProfile().isActiveTag()) {
			layoutTime = holder.getHighLightSelectedAnswerModifyTimeLayout();
		} else {
			layoutTime = holder.getModifyAnswerTimeLayout();
		}
		
		answerProfile = item.getAnswerProfile();
		isBlindNickname = answerProfile.isNicknameBlind();

		// 프로필 사진
		selectedAnswerUserPictureImageView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);
		// The picture is chosen by the same rules as the question author's: unregistered, then
		// blind, then a blank URL.
		setUserPicture(selectedAnswerUserPictureImageView, isBlindNickname, answerProfile.isUnregistered(), answerProfile.getProfileUrl(), Tid.IMG_P_74_74);
		selectedAnswerUserPictureImageView.setTag(R.string.user_profile_userno, answerProfile.getUserno());
		// True allows the legend, star and expert icons, which question authors never get.
		setNicknameIcon(answerNicknameIcon, answerProfile, true);
		
		// AMA 답변자인 경우 표식
		if (item.isAnsweredByAma() && !item.isSolvedYn()) {
			answerProfileIcon.setVisibility(View.VISIBLE);
			answerProfileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
		}
		
		// 탈퇴 유저가 아닌 경우
		if (item.isAnsweredByAma() && !item.getAnswerProfile().isUnregistered()) {
			answerProfileIcon.setVisibility(View.VISIBLE);
			answerProfileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
		}
		
		// 닉네임
		selectedAnswerUserNicknameView.setMaxWidth(TextWidthUtils.getMaxWidthSize(context, TextWidthUtils.ViewType.HOME_ANSWER));
		selectedAnswerUserNicknameView.setText(answerProfile.getNickname());
		selectedAnswerUserNicknameView.setTag(R.string.user_profile_userno, answerProfile.getUserno());
		selectedAnswerUserNicknameView.setTag(R.string.user_profile_nickname_blind, isBlindNickname);
		// NClickCode
		selectedAnswerUserNicknameView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);
		
		// 제출일
		String submissionTime = DateUtils.getRelativeDateString(context, item.getAnswerRdate());
		selectedAnswerSubmissionTimeTextView.setText(submissionTime);
		
		// 좋아요 수
		selectedAnswerCountTextView.setText(item.getAnswerGoodCnt() + "");
		
		// A positive update time shows the modified-time layout. Otherwise it stays hidden from
		// resetView.
		if (item.getAnswerUudate() > 0) {
			
			layoutTime.setVisibility(View.VISIBLE);
			String modifySubmissionTime = DateUtils.getRelativeDateString(context, item.getAnswerUudate());
			selectedAnswerModifySubmissionTimeTextView.setText(context.getString(R.string.modify_time, modifySubmissionTime));
		}
	}

	private boolean isNoAnswer(final TimelineDto item) {
		// Blank answer text counts as no answer, even if other answer fields are filled.
		return StringUtils.isBlank(item.getAnswerContents());
	}

	private void setHomeItemClick(View layout, final TimelineDto item, boolean isQuestionContent) {
		// A missing layout is logged and skipped rather than thrown.
		if (layout == null) {
			LineQLog.w(getClass().getSimpleName(), "setHomeItemClick layout is null.");
			return;
		}

		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// ASCII NClick
				NClickManager.requestNClick(ClickType.CCKEY_AEN_QTEXT);
				startPostDetailActivity(item, view);
			}
		});
	}

	private void setButton(AmaQuestionItemViewHolder holder, final View view, final TimelineDto item) {
		// The margin is set first, then each button is bound from the item's current counts and
		// flags.
		this.setButtonTopMargin(holder, item);
		this.setSubscriptionButton(holder, item);
		this.setAnswerButton(holder, item);
		this.setShareButton(holder, item);
	}

	private void setButtonTopMargin(AmaQuestionItemViewHolder holder, final TimelineDto item) {
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) holder.getButtonLayout().getLayoutParams();
        // The gap is 16dp when the card has neither attachment nor answer, and 13dp otherwise.
        buttonLayoutParams.topMargin = isNoAttachMedia(item) && isNoAnswer(item)
				? ScreenUtil.dp2px(16)
				: ScreenUtil.dp2px(13);
    }

	private void setSubscriptionButton(final AmaQuestionItemViewHolder holder, final TimelineDto item) {

		// 구독 버튼 텍스트
		holder.setSubscriptionButtonTextWithColor(R.string.subscription, item.getSubscriptionCnt());

		// 구독 버튼 selected
		holder.getSubscriptionButton().setSelected(item.isSubscribedByMe());
		// The item is stored in the button's tag so the async callback can check whether this row
		// still shows the same item.
		holder.getSubscriptionButton().setTag(item);

		// 구독 버튼 클릭
		holder.getSubscriptionButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing happens while isLoginPopup reports true.
				if (!((LineqBaseActivity) context).isLoginPopup()) {

					// Subscribing to one's own question is refused with a dialog, and no request
					// is sent.
					if (item.isMine()) {
						CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription).show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
					} else {
						NClickManager.requestNClick(ClickType.CCKEY_AEN_QIWK);

						final QuestionSubscriptionHelper helper = QuestionSubscriptionHelper.newInstance((LineqBaseActivity) context, item);
						// Whether a confirm popup will appear is read before the request and kept
						// for the callback. It decides when the animation plays.
						final boolean showQuestionSubscriptionConfirmPopup = helper.isShowQuestionSubscriptionConfirmPopup();

						helper.setOnQuestionSubscriptionListener(new QuestionSubscriptionHelper.OnQuestionSubscriptionListener() {

							@Override
							public void onCompelete(QuestionSubscriptionHelper.QuestionSubscriptionDto result) {
								// The row is drawn only if it still shows this item.
								boolean isShown = holder.getSubscriptionButton().getTag() == item;
								if (isShown && showQuestionSubscriptionConfirmPopup && result.isSubscribedByMe()) {
									AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
								}

								// The item is updated even when the row now shows another item, so
								// the next bind of this card shows the new state.
								item.setSubscribedByMe(result.isSubscribedByMe());
								item.setSubscriptionCnt(result.getSubscriptionCnt());

								if (isShown) {
									holder.setSubscriptionButtonTextWithColor(R.string.subscription, item.getSubscriptionCnt());
									holder.getSubscriptionButtonText().setSelected(item.isSubscribedByMe());
									holder.getSubscriptionButton().setSelected(item.isSubscribedByMe());
								}
							}
						});

						// The button toggles: a subscribed item sends a cancel. Otherwise a
						// subscribe request is sent, and the animation plays at once when no
						// confirm popup will appear, or in the callback after a successful
						// subscribe when one will.
						if (item.isSubscribedByMe()) {
							helper.requestQuestionSubscriptionCancel();
						} else {
							if (!showQuestionSubscriptionConfirmPopup) {
								AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
							}
							helper.requestQuestionSubscription();
						}
					}
				}
			}
		});
	}

	private void setAnswerButton(final AmaQuestionItemViewHolder holder, final TimelineDto item) {

		// 답변 버튼 텍스트
		holder.setAnswerButtonTextWithColor(R.string.answer, item.getAnswerCnt());

		// 답변 버튼 selected
		holder.getAnswerButton().setSelected(item.isAnsweredByMe());

		// 답변 버튼 클릭
		holder.getAnswerButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ASCII NClick
				NClickManager.requestNClick(ClickType.CCKEY_AEN_QANSWER);
				startPostDetailActivity(item, v);
			}
		});
	}

	private void setShareButton(final AmaQuestionItemViewHolder holder, final TimelineDto item) {
		// Shares the question id, text and share URL, and sends a click code first.
		holder.getShareButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ASCII NClick
				NClickManager.requestNClick(ClickType.CCKEY_AEN_QSHARE);
				ShareManager.newInstance(context, item.getQid(), item.getContents(), item.getShareUrl()).share();
			}
		});
	}

	private void startPostDetailActivity(final TimelineDto item, final View view) {
		// A qid of 0 opens nothing. The view context must be a LineqBaseActivity, and the result
		// comes back under request code REQUEST_CODE_POST_DEFAIL.
		if (item.getQid() != 0) {
			Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
			intent.putExtra("qid", item.getQid());
			((LineqBaseActivity) view.getContext()).startActivityForResult(intent, AmaConstants.REQUEST_CODE_POST_DEFAIL);
		}
	}
}
