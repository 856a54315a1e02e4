/*
 * Builds the rows of a profile sub-list adapter, one mode per instance, chosen by the page type
 * given at construction: tag-level rows from tagData, or content cards from itemListData. The
 * owner supplies data through setTagData, setQuestionData or setNoteData, each of which replaces
 * the backing list and calls notifyDataSetChanged. getView then sends TAG pages to getTagView and
 * the four content page types to getCommonSubView. getCommonSubView picks the AMA, enquete, note
 * or question builder from each item's own card-type string. Question cards are filled by
 * setQuestionUserInfo, which runs the user image, nickname, dates, tags, attachments, buttons and
 * selected-answer steps in a fixed order. Rows are recycled, so each builder first hides every
 * optional view and then shows only what the current item needs.
 */
package com.nhncorp.lineq.my.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaListCommonSetData;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteJoinDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagLevelListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageUserCommonContentDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.enquete.EnqueteListCommonSetData;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteCardNclickManager;
import com.nhncorp.lineq.listicle.NoteListCommonSetData;
import com.nhncorp.lineq.listicle.NoteSyncData;
import com.nhncorp.lineq.my.data.MyConstants;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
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

public class MyPageSubListCommonAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so a TAG page reports zero rows until setTagData is called.
	 */
	private List<MyPageTagLevelListDto> tagData = new ArrayList<MyPageTagLevelListDto>();
	/**
	 * Only its nullness is used here: for QUESTION, ANSWER and SUBSCRIBED pages getCount reports
	 * zero rows until setQuestionData supplies a non-null value.
	 */
	private MyPageUserCommonContentDto itemData;
	/**
	 * Shared by every card builder and indexed by list position. Besides the setters, it is
	 * changed in place by setNoteSyncData and by the enquete join callback.
	 */
	private List<TimelineDto> itemListData = new ArrayList<TimelineDto>();

	/**
	 * Used for inflation, resources and Glide, and cast to LineqBaseActivity in click handlers and
	 * the enquete HTTP listener, so the adapter must be created with such an activity.
	 */
	private Context context;
	/**
	 * Fixed for the adapter's lifetime; it decides which list getCount reads and which builder
	 * getView uses.
	 */
	private MyPageListDto.MyPageListType pageType;
	/**
	 * Gates the multiplier label on tag rows and whether the transient flag reaches note cards.
	 */
	private boolean isMine;
	/**
	 * Passed to note cards only when isMine is true.
	 */
	private boolean isNoteTransient = false;

	public MyPageSubListCommonAdapter(Context context, boolean isMine, MyPageListDto.MyPageListType pageType) {
		this.context = context;
		this.isMine = isMine;
		this.pageType = pageType;
	}

	/**
	 * The list is cast to ArrayList, so any other List implementation throws ClassCastException
	 * here. The reference is stored as given, not copied.
	 */
	public void setTagData(List<MyPageTagLevelListDto> responseData) {
		this.tagData = (ArrayList<MyPageTagLevelListDto>) responseData;
		notifyDataSetChanged();
	}

	/**
	 * Both references are stored as given. A non-null itemData is what lets getCount report the
	 * rows of itemListData for question-style pages.
	 */
	public void setQuestionData(MyPageUserCommonContentDto itemData, ArrayList<TimelineDto> itemListData) {
		this.itemData = itemData;
		this.itemListData = itemListData;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the card list and the transient flag together, then triggers a rebind of the
	 * visible rows.
	 */
	public void setNoteData(List<TimelineDto> itemListData, boolean isNoteTransient) {
		this.itemListData = itemListData;
		this.isNoteTransient = isNoteTransient;
		notifyDataSetChanged();
	}

	/**
	 * Chooses the list by pageType. For example, a NOTE page with 3 items gives 3, while a
	 * QUESTION page whose itemData is still null gives 0 even if itemListData holds items. Page
	 * types not listed fall to the default branch and give 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		switch (pageType) {
		case TAG: if (tagData != null) count = tagData.size(); break;
		case QUESTION: case ANSWER: case SUBSCRIBED:
			if (itemData != null) count = itemListData.size(); break;
		case NOTE: if (itemListData != null) count = itemListData.size(); break;
		default: break;
		}
		return count;
	}

	/**
	 * Always null; the builders read tagData and itemListData by position directly.
	 */
	@Override public Object getItem(int position) {
		return null;
	}

	@Override public long getItemId(int position) {
		return 0;
	}

	/**
	 * TAG rows and content cards use different holders. Any other page type returns the
	 * convertView passed in unchanged, which can be null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		switch (pageType) {
		case TAG: view = getTagView(position, convertView); break;
		case QUESTION: case ANSWER: case SUBSCRIBED: case NOTE:
			view = getCommonSubView(position, convertView); break;
		default: view = getErrorView(convertView); break;
		}
		return view;
	}

	/**
	 * A recycled view is reused only if its tag is a TagViewHolder. A view left over from a
	 * content card is discarded and a fresh my_level_item layout is inflated.
	 */
	private View getTagView(int position, View view) {
		TagViewHolder holder;
		if (view == null || !(view.getTag() instanceof TagViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.my_level_item, null);
			holder = new TagViewHolder();
			holder.tagLayout = (LinearLayout) view.findViewById(R.id.tag_item_layout);
			holder.image = (ImageView) view.findViewById(R.id.level_image);
			holder.tagName = (TextView) view.findViewById(R.id.tag_name);
			holder.rankLayout = (RelativeLayout) view.findViewById(R.id.tag_rank_layout);
			holder.rank = (TextView) view.findViewById(R.id.tag_rank_text);
			holder.level = (TextView) view.findViewById(R.id.tag_level_text);
			holder.selectedSeparator = view.findViewById(R.id.tag_adopt_separator);
			holder.selectedAnswerCountText = (TextView) view.findViewById(R.id.tag_adopt_text);
			holder.selectedAnswerCount = (TextView) view.findViewById(R.id.tag_adopt_count_text);
			holder.lastTopImage = (ImageView) view.findViewById(R.id.tag_last_top);
			holder.bottomMarginView = view.findViewById(R.id.empty_bottom_view);
			view.setTag(holder);
		} else {
			holder = (TagViewHolder) view.getTag();
		}

		MyPageTagLevelListDto data = tagData.get(position);

		if (data != null) {
			holder.tagName.setText(data.getTagName());
			// The rank block appears only for a positive rank, e.g. rank 3 is formatted into
			// profile_level_rank. Zero or a negative rank hides it.
			if (data.getRank() > 0) {
				holder.rankLayout.setVisibility(View.VISIBLE);
				holder.rank.setText(context.getResources().getString(R.string.profile_level_rank, data.getRank()));
			} else {
				holder.rankLayout.setVisibility(View.GONE);
			}
			// The same level number selects both the background drawable, through
			// MyConstants.getSallyImage, and the level_count text.
			int levelCount = data.getLevel();
			ViewUtils.setBackground(holder.image, ContextCompat.getDrawable(context, MyConstants.getSallyImage(levelCount)));
			String levelStr = context.getResources().getString(R.string.level_count, levelCount);
			holder.level.setText(levelStr);

			// These three views are hidden first because a recycled row may still show them from
			// an item that had selected answers.
			holder.selectedSeparator.setVisibility(View.GONE);
			holder.selectedAnswerCountText.setVisibility(View.GONE);
			holder.selectedAnswerCount.setVisibility(View.GONE);

			if (data.getSelectedAnswerCnt() > 0) {
				holder.selectedSeparator.setVisibility(View.VISIBLE);
				holder.selectedAnswerCountText.setVisibility(View.VISIBLE);
				holder.selectedAnswerCount.setVisibility(View.VISIBLE);

				// The count comes first and the ratio text is appended to it. For example, a count
				// of 12 and a ratio of 0.456 give Math.round(45.6) = 46, so the view shows "12"
				// followed by profile_tag_solved_ratio formatted with 46. A ratio of 0 appends
				// nothing.
				StringBuilder answerCnt = new StringBuilder(""+data.getSelectedAnswerCnt());

				if (data.getSelectedAnswerRatio() > 0) {
					int ratioPercent = Math.round(data.getSelectedAnswerRatio() * 100);
					String solveRatio = context.getResources().getString(R.string.profile_tag_solved_ratio, ratioPercent);
					answerCnt.append(solveRatio);
				}
				holder.selectedAnswerCount.setText(answerCnt.toString());
			}

			// The label is hidden unless this is the user's own page and the multiplier exceeds 1.
			// A multiplier of 2 uses q_img_level_lagel, 5 uses q_img_label_top, and any other
			// value above 1, such as 3, keeps the q_img_level_lagel default.
			holder.lastTopImage.setVisibility(View.GONE);
			if (isMine && data.getMultiplier() > 1) {
				holder.lastTopImage.setVisibility(View.VISIBLE);
				int resId = R.drawable.q_img_level_lagel;
				switch (data.getMultiplier()) {
				case 2: resId = R.drawable.q_img_level_lagel; break;
				case 5: resId = R.drawable.q_img_label_top; break;
				default: break;
				}
				holder.lastTopImage.setImageDrawable(ContextCompat.getDrawable(context, resId));
			}

			// The last row gets the bottom card background and the trailing margin view; every
			// other row gets the middle background. For example, with 4 rows only position 3
			// matches.
			if (getCount() == position + 1) {
				ViewUtils.setBackground(holder.tagLayout, ContextCompat.getDrawable(context, R.drawable.q_card_profile_bottom));
				holder.bottomMarginView.setVisibility(View.VISIBLE);
			} else {
				ViewUtils.setBackground(holder.tagLayout, ContextCompat.getDrawable(context, R.drawable.q_card_profile_middle));
				holder.bottomMarginView.setVisibility(View.GONE);
			}

		}

		// The listener is set again on every bind so that a recycled row reports the tag id of the
		// item it now shows.
		setTagItemClickListener(view, data.getTagId());
		return view;
	}


	/**
	 * Receives the clicked row view and the tag id that was captured when the row was bound.
	 */
	public interface OnSubTagItemClickLitener {
		void onItemClick(View view, int tagId);
	}

	/**
	 * May stay null; row clicks are then ignored.
	 */
	private OnSubTagItemClickLitener onTagItemClickLitener;

	public void setOnTagItemClickLitener(OnSubTagItemClickLitener onTagItemClickLitener) {
		this.onTagItemClickLitener = onTagItemClickLitener;
	}

	private void setTagItemClickListener(View view, final int tagId) {

		view.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View view) {
				if (onTagItemClickLitener != null) {
					onTagItemClickLitener.onItemClick(view, tagId);
				}
			}

		});
	}

	/**
	 * The card type string must match a ProfileCardType constant name exactly. Any other value,
	 * including null, falls back to QUESTION.
	 */
	private MyConstants.ProfileCardType getCardType(String cardType) {
		MyConstants.ProfileCardType profileCardType = null;
		try {
			// valueOf throws IllegalArgumentException for a name that is not a constant and
			// NullPointerException for null; both are caught so the QUESTION fallback applies.
			profileCardType = MyConstants.ProfileCardType.valueOf(cardType);
		} catch (IllegalArgumentException e) {
			profileCardType = null;
		} catch (NullPointerException e) {
			profileCardType = null;
		}
		if (profileCardType == null)
			profileCardType = MyConstants.ProfileCardType.QUESTION;
		return profileCardType;
	}

	private View getCommonSubView(int position, View view) {

		TimelineDto data = itemListData.get(position);

		// Each item picks its own builder, so one page can mix question, AMA, enquete and note
		// cards. Unrecognised card strings render as question cards through the getCardType
		// fallback.
		MyConstants.ProfileCardType cardType = getCardType(data.getCardType());
		switch (cardType) {
		case AMA:
			view = getAmaItemView(position, view);
			break;
		case ENQUETE:
			view = getEnqueteItemView(position, view);
			break;
		case NOTE:
			view = getNoteItemView(position, view);
			break;
		case QUESTION:
			view = getCommonItemView(position, view);
			break;
		}

		// 각각의 Item의 final margin값은 설정하는 함수에서 별도로 해줌
		return view;
	}

	/**
	 * Reuses a recycled view only when its tag is an AmaCardItemViewHolder. All field binding is
	 * delegated to a new AmaListCommonSetData on every call.
	 */
	private View getAmaItemView(int position, View view) {
		AmaCardItemViewHolder holder;

		// Layout Inflate
		if (view == null || !(view.getTag() instanceof AmaCardItemViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.common_ama_card_item, null);
			holder = new AmaCardItemViewHolder(context, view);
			view.setTag(holder);
		} else {
			holder = (AmaCardItemViewHolder) view.getTag();
		}

		TimelineDto data = itemListData.get(position);

		AmaListCommonSetData amaListCommonSetData = new AmaListCommonSetData(context);
		amaListCommonSetData.setAmaListData(holder, data);

		return view;
	}

	private View getCommonItemView(int position, View view) {
		MyPageSubCommonViewHolder holder;

		// Layout Inflate
		if (view == null || !(view.getTag() instanceof MyPageSubCommonViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.common_card_item, null);
			holder = new MyPageSubCommonViewHolder(context, view);
			view.setTag(holder);
		} else {
			holder = (MyPageSubCommonViewHolder) view.getTag();
		}

		TimelineDto data = itemListData.get(position);

		// The picture is cleared before binding so that a recycled row does not briefly show the
		// previous author's image while the new one loads.
		holder.getUserPictureImageView().setImageBitmap(null);
		holder.getUserPictureImageView().destroyDrawingCache();

		// Setting Data
		setQuestionUserInfo(data, holder, position);

		// 각각의 Item의 final margin값 설정
		holder.getBottomMarginView().setVisibility(getCount() == position+1 ? View.VISIBLE : View.GONE);

		return view;
	}

	private View getEnqueteItemView(int position, View view) {
		CommonCardItemViewHolder holder;

		// Layout Inflate
		if (view == null || view.getTag(R.string.key_tag) == null || !view.getTag(R.string.key_tag).equals("enquete")) {
			view = LayoutInflater.from(context).inflate(R.layout.common_enquete_card_item, null);
			holder = new CommonCardItemViewHolder(context, view);
			view.setTag(holder);
			view.setTag(R.string.key_tag, "enquete");
		} else {
			holder = (CommonCardItemViewHolder) view.getTag();
		}

		final TimelineDto enqueteCardDto = itemListData.get(position);

		EnqueteListCommonSetData enqueteListCommonSetData = new EnqueteListCommonSetData(context);
		// The listener captures the row's TimelineDto rather than its position, so a join that
		// finishes after scrolling still updates the right item.
		LineqCommonHttpListener joinHttpListener = new LineqCommonHttpListener((LineqBaseActivity) context) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				((LineqBaseActivity) MyPageSubListCommonAdapter.this.context).hideProgressDialog();
				// On success it hides the progress dialog, marks the returned enquete as selected
				// by the user, swaps it into the item and rebinds the list so the card shows the
				// voted state.
				if (response instanceof EnqueteJoinDto) {
					EnqueteDto responseData = ((EnqueteJoinDto) response).getReturnValue();
					responseData.setSelectedByMe(true);
					enqueteCardDto.setEnquete(responseData);
					MyPageSubListCommonAdapter.this.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				if (isInvalidUserCheck(statusCode, statusMessage))
					return;

				if (isStatusMessageError(statusCode, statusMessage))
					return;
			}
		};
		// The listener is handed to the shared enquete binder, which issues the join request when
		// the user votes.
		enqueteListCommonSetData.setEnqueteListData(holder, enqueteCardDto.getEnquete(), joinHttpListener);

		// 각각의 Item의 final margin값 설정
		holder.getBottomMarginView().setVisibility(getCount() == position+1 ? View.VISIBLE : View.GONE);

		return view;
	}

	private View getNoteItemView(int position, View view) {
		CommonCardItemViewHolder holder;

		// Layout Inflate
		if (view == null || view.getTag(R.string.key_tag) == null || !view.getTag(R.string.key_tag).equals("tag_note")) {
			view = LayoutInflater.from(context).inflate(R.layout.common_note_card_item, null);
			holder = new CommonCardItemViewHolder(context, view);
			view.setTag(holder);
			view.setTag(R.string.key_tag, "tag_note");
		} else {
			holder = (CommonCardItemViewHolder) view.getTag();
		}

		TimelineDto data = itemListData.get(position);

		NoteListCommonSetData noteListCommonSetData = new NoteListCommonSetData(context);
		// The transient flag is applied only on the user's own page; otherwise
		// NoteListCommonSetData keeps its own default.
		if (isMine) noteListCommonSetData.setTransient(isNoteTransient);
		noteListCommonSetData.setNoteListData(holder, data.getNote(), NoteCardNclickManager.NoteCardNClickType.MYPAGE_SUB_LIST);

		// 각각의 Item의 final margin값 설정
		holder.getBottomMarginView().setVisibility(getCount() == position+1 ? View.VISIBLE : View.GONE);

		return view;
	}


	/**
	 * Returns the recycled view untouched; it is reached only for page types that getView does not
	 * handle.
	 */
	private View getErrorView(View convertView) {
		return convertView;
	}

	/**
	 * 질문 카드 유저 정보 세팅
	 *
	 * @param data 질문 정보
	 */
	private void setQuestionUserInfo(final TimelineDto data, MyPageSubCommonViewHolder holder, int position) {
		// A null item or a negative position leaves the recycled row as it was. Beyond this guard,
		// data.getProfile() must be non-null, since it is read without checks.
		if (data == null || position < 0)
			return;

		final long qid = data.getQid();
		final int targetUserNo = data.getProfile().getUserno();
		final boolean isNicknameBlind = data.getProfile().isNicknameBlind();
		final boolean isUnregistered = data.getProfile().isUnregistered();

		//
		// 유저 이미지
		//
		setUserImage(holder, data);

		//
		// 유저 닉네임
		//
		if (isUnregistered) {
			// A withdrawn user's real nickname is replaced by the fixed unregistered_user_nickname
			// string.
			holder.getUserNicknameView().setText(context.getResources().getString(R.string.unregistered_user_nickname));
		} else {
			holder.getUserNicknameView().setText(data.getProfile().getNickname());
		}

		//
		// 질문 제출일
		//

		final String submissionTime = DateUtils.getRelativeDateString(context, data.getRdate());
		holder.getSubmissionTimeTextView().setText(submissionTime);

		//
		// 질문 수정일
		//
		if (data.getUudate() > 0) {
			// A positive modification time shows the separator and a relative "modified" label.
			// Otherwise both are hidden so that a recycled row does not keep an old label.
			holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
			holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);
			String modifySubmissionTime = DateUtils.getRelativeDateString(context, data.getUudate());
			holder.getModifySubmissionTimeTextView().setText(context.getString(R.string.modify_time, modifySubmissionTime));
		} else {
			holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
			holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
		}

		//
		// 액티브 태그
		//

		if (data.getProfile().isActiveTag()){
			// When the author has an active tag, the expert comment and its separator are shown;
			// otherwise both are hidden.
			holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
			holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);
			holder.getAmaExpertCommentTextView().setText(data.getProfile().getAmaExpertComment());
		} else {
			holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
			holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
		}

		//
		// 닉네임, 포인트, 질문내용
		//

		holder.getUserNicknameView().setTag(R.string.user_profile_userno, targetUserNo);
		// The user number and blind flag are stored as view tags under resource-id keys for
		// whatever reads them off the nickname view.
		holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);

		// Any point above zero counts as a point question.
		final boolean isSolvedQuestion = data.isSolvedYn();
		final boolean hasPointQuestion = data.getPoint() > 0 ? true : false;

		// All point and completion views start hidden, and the branches below show only the
		// matching ones.
		holder.getPointLayout().setVisibility(View.GONE);
		holder.getQuestionCompleteImageView().setVisibility(View.GONE);
		holder.getPointLayout().setVisibility(View.GONE);
		holder.getCompletePointLayout().setVisibility(View.GONE);

		LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams)holder.getUserNicknameView().getLayoutParams();

		// The nickname's right margin leaves room for the badges on its right: 100dp when solved,
		// whether or not there are points; 80dp when unsolved with points; 20dp when unsolved
		// without points. The layout params object is changed in place.
		if (isSolvedQuestion) {
			userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(100.0f);
			holder.getQuestionCompleteImageView().setVisibility(View.VISIBLE);
			if (hasPointQuestion) {
				holder.getCompletePointLayout().setVisibility(View.VISIBLE);
				holder.getCompletePointTextView().setText("" + data.getPoint());
			}
		} else {
			if (hasPointQuestion) {
				userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80.0f);
				holder.getPointLayout().setVisibility(View.VISIBLE);
				holder.getPointLayout().setSelected(data.isSolvedYn());
				holder.getPointTextView().setText("" + data.getPoint());
			} else {
				userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(20.0f);
			}
		}

		holder.getContentTextView().setText(data.getContents());
		// Tapping the content opens the post detail for this qid through startActivityForResult,
		// so the hosting activity gets the result under REQUEST_CODE_POST_DETAIL.
		holder.getContentLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
				intent.putExtra("qid", qid);
				((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_POST_DETAIL);
			}
		});

		//
		// 닉네임 아이콘
		//
		holder.getUserNicknameIcon().setVisibility(View.GONE);
		// The icon was hidden just above because setNicknameIcon only ever makes it visible and
		// never hides it.
		setNicknameIcon(holder.getUserNicknameIcon(), data.getProfile(), false);

		//
		// 태그 리스트
		//

		setTagList(holder, data);



		//
		// Attach Media
		//
		resetAttachLayout(holder);
		// resetAttachLayout must run first: setAttachMedia only turns views on, so without the
		// reset a recycled row would keep the previous item's attachment.
		setAttachMedia(holder, data);

		//
		//  구독버튼, 답변버튼, 공유버튼
		//

		setButton(holder, data);

		//
		// 답변
		//

		setSelectedAnswer(holder, data);
	}

	/**
	 * 질문자 이미지 셋팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문
	 */
	private void setUserImage(MyPageSubCommonViewHolder holder, TimelineDto data) {
		// The image is chosen by priority: a withdrawn user gets the withdrawal image, then a
		// blind nickname gets the anonymity image, then an empty profile URL gets the no-photo
		// image. Only otherwise is the URL loaded, with the 74x74 Tid suffix appended.
		final int targetUserNo = data.getProfile().getUserno();
		final boolean isNicknameBlind = data.getProfile().isNicknameBlind();
		final boolean isUnregistered = data.getProfile().isUnregistered();
		final boolean isBeginner = data.isBeginnerQuestion();

		holder.getUserPictureImageView().setTag(R.string.user_profile_userno, targetUserNo);
		holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);

		// The beginner badge is hidden first and shown only for beginner questions, so recycled
		// rows do not keep it.
		holder.getUserIcon().setVisibility(View.GONE);
		if (isBeginner) {
			holder.getUserIcon().setVisibility(View.VISIBLE);
			holder.getUserIcon().setBackgroundResource(R.drawable.q_badge_beginner);
		}

		// Clearing cancels any Glide load still pending on this recycled ImageView, so a late
		// image cannot overwrite the placeholder or the new picture.
		Glide.clear(holder.getUserPictureImageView());
		if (isUnregistered) {
			holder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_withdrawal37);
		} else if (isNicknameBlind) {
			holder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_anonymity37);
		} else {
			if (StringUtils.isEmpty(data.getProfile().getProfileUrl())) {
				holder.getUserPictureImageView().setImageResource(R.drawable.q_img_profile_nophoto37);
			} else {
				String profileUrl = data.getProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
				Glide.with(context).load(profileUrl).dontAnimate().into(holder.getUserPictureImageView());
			}
		}
	}

	private void setTagList(MyPageSubCommonViewHolder holder, TimelineDto data) {
		List<TagDto> tagList = data.getTagList();
		// The tag row is rebuilt from scratch on every bind. An empty or null tag list hides the
		// whole tag area.
		if (tagList != null && tagList.size() > 0) {
			holder.getTagListLayout().setVisibility(View.VISIBLE);
			// Removing the old children is required because TextViews are added, not reused;
			// without it, tags would pile up across recycles.
			holder.getTagListInLayout().removeAllViews();

			for (int i = 0; i < tagList.size(); i++) {
				TagDto tagData = tagList.get(i);
				String tagName = tagData.getTagName();
				final int currentTagId = tagData.getTagId();

				// An entry is skipped only when its name is blank and its id is negative at the
				// same time. A blank name with a valid id still produces an empty, clickable tag.
				if (StringUtils.isBlank(tagName) && currentTagId < 0) continue;

				TextView tagTextView = new TextView(context);
				tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tagTextView.setTextColor(context.getResources().getColor(R.color.color_7e8592));
				// The separator depends on the index in the full list. For example, tags A and B
				// become "A、" and "B".
				tagTextView.setText(tagName + (i+1 < tagList.size() ? "、" : ""));

				ViewUtils.setBackground(tagTextView, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));

				tagTextView.setIncludeFontPadding(false);
				tagTextView.setPadding(ScreenUtil.dp2px(2.67F), ScreenUtil.dp2px(3.33F), ScreenUtil.dp2px(2.67F), ScreenUtil.dp2px(3.33F));

				// currentTagId is captured per loop pass, so each TextView opens TagDetailActivity
				// for its own tag.
				tagTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
						intent.putExtra("tagId", currentTagId);
						v.getContext().startActivity(intent);
					}
				});
				holder.getTagListInLayout().addView(tagTextView);
			}

		} else {
			holder.getTagListLayout().setVisibility(View.GONE);
		}
	}

	/**
	 * True when the attach type string is empty or the attachment list is empty. The button top
	 * margin also uses this check.
	 */
	private boolean isNoAttachMedia(TimelineDto data) {
		String attchType = data.getAttachType();
		return StringUtils.isEmpty(attchType) || Validator.isEmpty(data.getAttachDataList());
	}

	/**
	 * 질문 첨부파일 셋팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문 정보
	 */
	private void setAttachMedia(MyPageSubCommonViewHolder holder, TimelineDto data) {
		// The container is shown before the type is matched against AttachType names. A type that
		// matches none of the four leaves the container visible with every child still hidden by
		// resetAttachLayout.
		if (isNoAttachMedia(data))
			return;

		holder.getAttachLayout().setVisibility(View.VISIBLE);

		String attchType = data.getAttachType();
		if (attchType.equals(AttachType.STICKER.name())) {
			/*
			스티커
			 */
			setAttachSticker(holder, data);
		} else if (attchType.equals(AttachType.IMG.name())) {
			/*
			이미지
			 */
			setAttachImage(holder, data);
		} else if (attchType.equals(AttachType.MOVIE.name())) {
			/*
			동영상
			 */
			setAttachMovie(holder, data);
		} else if (attchType.equals(AttachType.MAP.name())) {
			/*
			지도
			 */
			setAttachMap(holder, data);
		}
	}

	/**
	 * 첫부 스티커 세팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문 정보
	 */
	private void setAttachSticker(MyPageSubCommonViewHolder holder, TimelineDto data) {
		List<AttachResponseDto> attachList = data.getAttachDataList();
		// Only the first attachment is used. A blank sticker id leaves the sticker view hidden.
		if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
			holder.getAttachStickerImageView().setVisibility(View.VISIBLE);
			holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());
			StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0).getStickerId());
		}
	}

	/**
	 * 첨부 이미지 세팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문 정보
	 */
	private void setAttachImage(MyPageSubCommonViewHolder holder, final TimelineDto data) {
		final List<AttachResponseDto> attachList = data.getAttachDataList();
		// Reaching this method means the list is non-empty, so the branch is either exactly one
		// image or two or more. A single image uses the large thumbnail with the 680x270 suffix.
		// The view is tagged with its URL and a PhotoDto for index 0, but no click listener is set
		// here.
		if (attachList.size() == 1) {
			final AttachDataDto postAttachDto = attachList.get(0);
			if (!StringUtils.isBlank(postAttachDto.getUrl())) {
				holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
				holder.getAttachThumbImageView().setVisibility(View.VISIBLE);
				holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
				holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto.makeObject(0, data));
				String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
				Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachThumbImageView());
			}
		} else {
			// Several images are rebuilt into the horizontal strip. The strip is scrolled back to
			// its left edge first, so a recycled row does not open mid-scroll.
			ImageHorizontalScrollView horizontalScrollView = holder.getAttachThumbHorizontalScrollView();
			horizontalScrollView.setVisibility(View.VISIBLE);
			holder.getAttachThumbListLayout().removeAllViews();
			horizontalScrollView.fullScroll(View.FOCUS_LEFT);

			for (int i = 0; i < attachList.size(); i++) {
				View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attach_image_view, null);
				ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every image except the last gets a 3dp right gap. For example, 3 images get
				// margins of 3, 3 and 0 dp.
				if (i < attachList.size() - 1) {
					params.setMargins(0, 0, ScreenUtil.dp2px(3), 0);
				}
				layout.setLayoutParams(params);

				// The index is kept on the view and read back at click time to open the photo
				// viewer at that image of this question.
				imgView.setTag(R.string.key_position, i);
				imgView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
						intent.putExtra("photoViewerData", PhotoDto.makeObject((int) v.getTag(R.string.key_position), data));
						v.getContext().startActivity(intent);
					}
				});

				// Strip images use the smaller 580x270 suffix.
				String downloadUrl = attachList.get(i).getUrl() + Tid.IMG_C_580_270.getTid();
				Glide.with(context).load(downloadUrl).dontAnimate().into(imgView);
				holder.getAttachThumbListLayout().addView(layout);
			}
		}
	}

	/**
	 * 첨부 동영상 세팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문 정보
	 */
	private void setAttachMovie(MyPageSubCommonViewHolder holder, TimelineDto data) {
		List<AttachResponseDto> attachList = data.getAttachDataList();
		AttachDataDto postAttachDto = attachList.get(0);

		// Only the first attachment is used. The frame keeps the original URL as a tag, while the
		// thumbnail loads the URL with the movie Tid suffix.
		if (!StringUtils.isBlank(postAttachDto.getUrl())) {
			holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
			holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());
			String downloadUrl = postAttachDto.getUrl() + Tid.HOME_MOVIE_NO_TIMELINE.getTid();
			Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachVideoImageView());
		}
	}

	/**
	 * 첨부 지도 세팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문 정보
	 */
	private void setAttachMap(MyPageSubCommonViewHolder holder, TimelineDto data) {
		List<AttachResponseDto> attachList = data.getAttachDataList();
		// The map is shown only when latitude and longitude are both nonzero; a value of exactly
		// 0.0 in either one hides it. The MapDto tag carries the coordinates, title and address
		// for whatever reads it off the image.
		if (attachList.get(0).getMapLat() != 0.0 && attachList.get(0).getMapLng() != 0.0) {
			holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
			holder.getAttachMapImageView().setTag(R.string.key_map, new MapDto(
					attachList.get(0).getMapLat(),
					attachList.get(0).getMapLng(),
					attachList.get(0).getMapTitle(),
					attachList.get(0).getMapAddress()));

			String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(), attachList.get(0).getMapLng());
			Glide.with(context).load(googleMapUrl).dontAnimate().into(holder.getAttachMapImageView());
			// A blank title or address is written as an empty string, so a recycled row never
			// shows the previous map's text.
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
	 * 질문 첨부 레이아웃 Reset
	 *
	 * @param holder 질문 card view holder
	 */
	private void resetAttachLayout(MyPageSubCommonViewHolder holder) {
		// Hides the container and every attachment child that setAttachMedia can turn on.
		holder.getAttachLayout().setVisibility(View.GONE);
		//스티커
		holder.getAttachStickerImageView().setVisibility(View.GONE);
		//이미지
		holder.getAttachThumbImageLayout().setVisibility(View.GONE);
		holder.getAttachThumbImageView().setVisibility(View.GONE);
		holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
		//동영상
		holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
		//지도
		holder.getAttachMapFrameLayout().setVisibility(View.GONE);
	}

	/**
	 * A blank answer body means the card shows no selected answer.
	 */
	private boolean isNoSelectedAnswer(TimelineDto data) {
		return StringUtils.isBlank(data.getAnswerContents());
	}

	/**
	 * 답변 셋팅
	 *
	 * @param holder 질문 card view holder
	 * @param item 답변 정보
	 */
	private void setSelectedAnswer(MyPageSubCommonViewHolder holder, TimelineDto item) {
		// The reset runs before the early return, so a question without an answer leaves every
		// answer view hidden rather than keeping a recycled row's answer.
		resetSelectedAnswerView(holder);

		String summary = item.getAnswerContents();
		if (isNoSelectedAnswer(item)) return;
		holder.getSelectedAnswerLayout().setVisibility(View.VISIBLE);
		holder.getSelectedAnswerContentTextView().setText(StringUtils.replaceEnter(summary));

		// 사진 이모티콘 추가

		AttachType selectedAnswerAttachTypeEnum = item.getAnswerAttachTypeEnum();
		// The end sequence is cleared on every bind so that a recycled text view does not keep the
		// previous answer's attachment icon.
		holder.getSelectedAnswerContentTextView().clearSequence();
		// An icon is appended only for attachment types that define a drawable. The spacer is
		// three spaces, and the ImageSpan covers the last one, leaving two spaces between the text
		// and the icon.
		if (selectedAnswerAttachTypeEnum != null && selectedAnswerAttachTypeEnum.getDrawableId() != 0) {
			ImageSpan imageSpan = new ImageSpan(context, selectedAnswerAttachTypeEnum.getDrawableId(), DynamicDrawableSpan.ALIGN_BOTTOM);
			final SpannableStringBuilder spacerText = new SpannableStringBuilder("   ");
			spacerText.setSpan(imageSpan, spacerText.length() - 1, spacerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.getSelectedAnswerContentTextView().setEndSequence(spacerText);
		}


		// An active-tag answerer gets the highlight layout. Anyone else gets the normal picture,
		// time and nickname layouts. setSelectedAnswerView picks its views by the same test, so
		// the views it fills are always the visible set.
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

	/**
	 * Returns early when the layout has no selected-answer block; otherwise it hides every answer
	 * view that setSelectedAnswer or setSelectedAnswerView may show.
	 */
	private void resetSelectedAnswerView(MyPageSubCommonViewHolder holder) {
		if (holder.getSelectedAnswerLayout() == null) {
			return;
		}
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

	private void setSelectedAnswerView(MyPageSubCommonViewHolder holder, TimelineDto item) {
		// Each view is taken from the highlight or the normal set, based on the same isActiveTag
		// test that setSelectedAnswer used to choose the visible layout.
		ImageView nicknameIcon = item.getAnswerProfile().isActiveTag() ? holder.getHighLightAnswerNicknameIcon() : holder.getAnswerNicknameIcon();
		TextView nicknameView = item.getAnswerProfile().isActiveTag() ? holder.getHighLightSelectedAnswerUserNicknameView() : holder.getSelectedAnswerUserNicknameView();
		TextView submissionTimeTextView = item.getAnswerProfile().isActiveTag() ? holder.getHighLightSelectedAnswerSubmissionTimeTextView() : holder.getSelectedAnswerSubmissionTimeTextView();
		TextView answerCountTextView = item.getAnswerProfile().isActiveTag() ? holder.getHighLightSelectedAnswerCountTextView() : holder.getSelectedAnswerCountTextView();
		TextView modifySubmissionTimeTextView = item.getAnswerProfile().isActiveTag() ? holder.getHighLightModifySelectedAnswerSubmissionTimeTextView() : holder.getSelectedAnswerModifySubmissionTimeTextView();
		ImageView profileIcon = item.getAnswerProfile().isActiveTag() ? holder.getHighLightAnswerProfileIcon() : holder.getAnswerProfileIcon();
		LinearLayout layout = item.getAnswerProfile().isActiveTag() ? holder.getHighLightSelectedAnswerModifyTimeLayout() : holder.getModifyAnswerTimeLayout();

		ProfileDto answerProfile = item.getAnswerProfile();
		boolean isNicknameBlind = answerProfile.isNicknameBlind();

		// 이미지
		setSelectedAnswerUserImage(holder, item);
		// 닉네임 아이콘
		setNicknameIcon(nicknameIcon, answerProfile, true);

		// "A" 프로필 아이콘
		if (item.isAnsweredByAma() && !item.isSolvedYn()) {
			// The "A" badge appears only for an AMA answer to an unsolved question; otherwise it
			// stays hidden from the reset.
			profileIcon.setVisibility(View.VISIBLE);
			profileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
		}

		// 닉네임
		nicknameView.setMaxWidth(TextWidthUtils.getMaxWidthSize(context, TextWidthUtils.ViewType.HOME_ANSWER));
		// The width cap comes from TextWidthUtils for HOME_ANSWER, so long nicknames do not push
		// out the time and count beside them.
		nicknameView.setText(answerProfile.getNickname());
		nicknameView.setTag(R.string.user_profile_userno, answerProfile.getUserno());
		nicknameView.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
		nicknameView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);

		// 제출일
		final String submissionTime = DateUtils.getRelativeDateString(context, item.getAnswerRdate());
		// The answer time is shown as a relative date string from DateUtils.
		submissionTimeTextView.setText(submissionTime);

		// 답변 카운트
		answerCountTextView.setText(""+item.getAnswerGoodCnt());

		// 답변 수정일
		if (item.getAnswerUudate() > 0) {
			// The modified-time block appears only for a positive modification time; the reset has
			// already hidden it for every other case.
			layout.setVisibility(View.VISIBLE);
			String modifySubmissionTime = DateUtils.getRelativeDateString(context, item.getAnswerUudate());
			modifySubmissionTimeTextView.setText(context.getString(R.string.modify_time, modifySubmissionTime));
		}
	}

	/**
	 * Uses the same priority as setUserImage (withdrawal, anonymity, no photo, then loaded URL),
	 * applied to the answerer's image in the highlight or the normal set.
	 */
	private void setSelectedAnswerUserImage(MyPageSubCommonViewHolder holder, TimelineDto item) {
		RoundedImageView profileImage = item.getAnswerProfile().isActiveTag()?holder.getHighLightSelectedAnswerUserPictureImageView():holder.getSelectedAnswerUserPictureImageView();
		final int targetUserNo = item.getAnswerProfile().getUserno();
		final boolean isNicknameBlind = item.getAnswerProfile().isNicknameBlind();
		final boolean isUnregistered = item.getAnswerProfile().isUnregistered();

		profileImage.setTag(R.string.user_profile_userno, targetUserNo);
		profileImage.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
		Glide.clear(profileImage);

		if (isUnregistered) {
			profileImage.setImageResource(R.drawable.q_img_profile_withdrawal37);
		} else if (isNicknameBlind) {
			profileImage.setImageResource(R.drawable.q_img_profile_anonymity37);
		} else {
			if (StringUtils.isEmpty(item.getAnswerProfile().getProfileUrl())) {
				profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
			} else {
				String profileUrl = item.getAnswerProfile().getProfileUrl() + Tid.IMG_P_74_74.getTid();
				Glide.with(context).load(profileUrl).dontAnimate().into(profileImage);
			}
		}
	}

	private void setButtonTopMargin(MyPageSubCommonViewHolder holder, TimelineDto data) {
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)holder.getButtonLayout().getLayoutParams();
		// The button row gets a 16dp top margin when the card has neither an attachment nor an
		// answer, and 13dp otherwise.
		buttonLayoutParams.topMargin = isNoAttachMedia(data) && isNoSelectedAnswer(data) ? ScreenUtil.dp2px(16) : ScreenUtil.dp2px(13);
	}

	/**
	 * 버튼 셋팅
	 *
	 * @param holder 질문 card view holder
	 * @param data 질문 정보
	 */
	private void setButton(final MyPageSubCommonViewHolder holder, final TimelineDto data) {
		setButtonTopMargin(holder, data);

		// The selected state and count are re-read from the item on every bind.
		holder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
		holder.setSubscriptionButtonTextWithColor(R.string.subscription, data.getSubscriptionCnt());

		holder.getSubscriptionButton().setTag(R.string.subscription_button_count, data.getSubscriptionCnt());
		holder.getSubscriptionButton().setTag(R.string.subscription_button_my_subscription_yn, data.isSubscribedByMe());
		// The item itself is stored as the button's plain tag. Async callbacks compare this tag
		// with their captured item to tell whether the row has since been recycled for another
		// question.
		holder.getSubscriptionButton().setTag(data);
		holder.getSubscriptionButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A visitor who is not logged in gets the login popup and nothing else happens.
				if (((LineqBaseActivity)context).isLoginPopup())
					return;

				// Users cannot subscribe to their own question; a denial dialog is shown instead.
				if (data.isMine()) {
					CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription).show(((LineqBaseActivity)context).getSupportFragmentManager(), "CommonDialog");
				} else {
					QuestionSubscriptionHelper helper = QuestionSubscriptionHelper.newInstance((LineqBaseActivity)context, data);
					// Read before the request so the completion callback knows whether the
					// animation was already played on tap.
					final boolean showQuestionSubscriptionConfirmPopup = helper.isShowQuestionSubscriptionConfirmPopup();
					helper.setOnQuestionSubscriptionListener(new QuestionSubscriptionHelper.OnQuestionSubscriptionListener() {
						public void onCompelete(QuestionSubscriptionHelper.QuestionSubscriptionDto result) {
							// When a confirm popup was involved, the animation waits until the
							// subscription actually succeeds, and plays only if the row still
							// shows this item.
							if (showQuestionSubscriptionConfirmPopup && result.isSubscribedByMe() && holder.getSubscriptionButton().getTag() == data) {
								AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
							}

							// The item is always updated, even for a recycled row, so the right
							// state appears when it is bound again.
							data.setSubscribedByMe(result.isSubscribedByMe());
							data.setSubscriptionCnt(result.getSubscriptionCnt());
							// If the row now shows another question, its views are left alone.
							if (holder.getSubscriptionButton().getTag() != data) {
								return;
							}
							holder.setSubscriptionButtonTextWithColor(R.string.subscription, data.getSubscriptionCnt());
							holder.getSubscriptionButtonText().setSelected(data.isSubscribedByMe());

							holder.getSubscriptionButton().setSelected(data.isSubscribedByMe());
						}
					});

					/*
					구독취소이면, 팝업 띄울 필요없이 성공하면 처리한다.
					 */
					if (data.isSubscribedByMe()) {
						// Cancelling needs no confirmation, and the button is updated when the
						// request completes.
						helper.requestQuestionSubscriptionCancel();
					} else {
						/*
						구독이면, 컨펌창이 있을 수 있다.
						 */
						if (!showQuestionSubscriptionConfirmPopup) {
							// Without a confirm popup the animation plays right away on tap, since
							// no later confirmation step follows.
							AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
						}
						helper.requestQuestionSubscription();
					}
				}
			}
		});

		// The answer button shows the answer count and is marked selected when the user has
		// answered this question.
		holder.setAnswerButtonTextWithColor(R.string.answer, data.getAnswerCnt());
		holder.getAnswerButton().setSelected(data.isAnsweredByMe());
		holder.getAnswerButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickAnswerButton(data);
			}
		});

		holder.getShareButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickShareButton(data);
			}
		});
	}

	/**
	 * 답변 버튼 클릭
	 *
	 * @param data 질문 정보
	 */
	private void onClickAnswerButton(TimelineDto data) {
		// Opens the same post detail screen as tapping the card content, under the same request
		// code.
		long qid = data.getQid();

		Intent intent = new Intent(context, PostDetailActivity.class);
		intent.putExtra("qid", qid);
		((LineqBaseActivity) context).startActivityForResult(intent, LineqConstants.REQUEST_CODE_POST_DETAIL);
	}

	/**
	 * 공유 버튼 클릭
	 *
	 * @param data 질문 정보
	 */
	private void onClickShareButton(TimelineDto data) {
		// Shares the question id, contents and share URL through ShareManager; a null item does
		// nothing.
		if (data != null) {
			ShareManager.newInstance(context, data.getQid(), data.getContents(), data.getShareUrl()).share();
		}
	}

	/**
	 * Nickname Icon 설정
	 *
	 * @param nicknameIconImageView 닉네임 아이콘 이미지 뷰
	 * @param profileDto 프로파일 정보
	 * @param isAnswer
	 */
	private void setNicknameIcon(ImageView nicknameIconImageView, ProfileDto profileDto, boolean isAnswer) {
		// Blind or withdrawn profiles never get an icon. Otherwise the first matching rule wins:
		// official account, then AMA expert, then legend, star and plain expert, and the last
		// three apply to answerers only. For example, a legend expert gets no icon as a question
		// author but gets lv7 as an answerer. Nothing here hides the view, so callers hide it
		// first.
		if (profileDto.isNicknameBlind() || profileDto.isUnregistered())
			return;

		if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
		} else if (profileDto.isAmaExpert()) {
			nicknameIconImageView.setVisibility(View.VISIBLE);
			nicknameIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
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

	/**
	 * 노트 카드 sync data
	 *
	 * @param resultData
	 */
	public void setNoteSyncData(CountSyncDto resultData) {

		// Applies the synced counts onto itemListData in place, then rebinds so the visible note
		// cards show the new values.
		NoteSyncData.sync(itemListData, resultData);

		notifyDataSetChanged();
	}

	/**
	 * Caches the views of one tag-level row. getTagView stores it as the view's tag and reuses a
	 * view only if it carries this holder.
	 */
	private class TagViewHolder {
		LinearLayout tagLayout;
		ImageView image;
		TextView tagName;
		RelativeLayout rankLayout;
		TextView rank;
		TextView level;
		View selectedSeparator;
		TextView selectedAnswerCountText;
		TextView selectedAnswerCount;
		ImageView lastTopImage;
		View bottomMarginView;
	}
}
