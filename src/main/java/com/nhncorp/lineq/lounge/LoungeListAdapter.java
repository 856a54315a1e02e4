/*
 * Binds each lounge row in a list. A row has a header and a set of card views built inside its
 * answer layout. The header is either for a tag or for one of three recent-content card types
 * (recent question, recent AMA, recent note), chosen by the item's card type string.
 * getAnimatedView inflates or reuses a row and calls setListItem. setListItem fills the header,
 * binds the follow button through setButton, routes header clicks, and then calls setQuestionItem.
 * setQuestionItem recycles or rebuilds the child card views and fills their text, pictures, click
 * targets and attachments through resetAttachViews and setLoungeAttachMedia. The follow button
 * sends subscribe or cancel requests through CommonApi, and the listener from tagHttpListener
 * updates both the item and the same holder's views. Every click handler sends an NClickManager
 * code chosen from the tag id and card position before starting its screen.
 */
package com.nhncorp.lineq.lounge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.RecentAmaListActivity;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckContentsDto;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeQuestionDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.home.map.LocationViewerActivity;
import com.nhncorp.lineq.listicle.list.NoteListActivity;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.AnimationBaseAdapter;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Row binding happens in getAnimatedView, which overrides the base class; the remaining private
 * methods are called from it, directly or through click and network callbacks.
 */
public class LoungeListAdapter extends AnimationBaseAdapter {

	/**
	 * Prefix placed before an event tag's name in the header text; event headers also get a 5dp
	 * left margin and a single ellipsized line.
	 */
	private static final String EVENT_RES_NAME = "[img name = q_btn_event/] ";
	/**
	 * Card type strings compared with getTagHomeCardType(); any other value, null included, is
	 * handled as an ordinary tag row.
	 */
	private static final String TAG_HOME_CARD_TYPE_RECENT_QUESTION = "RECENT_QUESTION";
	private static final String TAG_HOME_CARD_TYPE_RECENT_AMA = "RECENT_AMA";
	private static final String TAG_HOME_CARD_TYPE_RECENT_NOTE = "RECENT_NOTE";
	/**
	 * String tags set on AMA and note card views. They are not LoungeListQuestionItemViewHolder
	 * instances, which is how setQuestionItem tells those cards apart from reusable question
	 * cards.
	 */
	private static final String AMA_VIEW_TAG = "AMA_VIEW";
	private static final String NOTE_RECENT_VIEW_TAG = "NOTE_RECENT_VIEW";
	private Context context;
	private List<LoungeContentDto> items;
	private LayoutInflater inflater;
	/**
	 * Groups thousands and drops decimals, so a count of 1234567 is shown as 1,234,567 where the
	 * default locale uses commas.
	 */
	private DecimalFormat df = new DecimalFormat("#,##0");//숫자 포맷 처리
	
	/**
	 * The list is not copied, so its size and order at bind time decide getCount and which row
	 * shows the bottom divider.
	 */
	public LoungeListAdapter(Context context, List<LoungeContentDto> loungeItemList) {
		super(context);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = loungeItemList;
		this.context = context;
	}

	@Override
	public LoungeContentDto getItem(int position) {
		// Throws for a position outside the list, the same way List.get does.
		return items.get(position);
	}
	
	@Override
	public int getCount() {
			return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not tag ids.
		return position;
	}
	
	/**
	 * Reuses the holder stored in the view tag when a recycled view is passed in; otherwise it
	 * inflates a new row and creates a holder.
	 */
	@Override
	public View getAnimatedView(int position, View convertView, ViewGroup parent) {

		LoungeListItemViewHolder holder;
		View view = convertView;
		if(view == null)
		{
			// Inflated with a null parent, so the root's layout params are not resolved against
			// the list; the holder goes into the view tag for later reuse.
			view = inflater.inflate(R.layout.lounge_list_item, null);
			holder = new LoungeListItemViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (LoungeListItemViewHolder)view.getTag();
		}
		
		LoungeContentDto detailDto = getItem(position);
		// A null item is only logged, and the view is returned as it is.
		if (detailDto == null) {
			LineQLog.w(getClass().getSimpleName(), "getView item or timelineType is null.");
		} else {
			setListItem(position, holder, view, detailDto);
			
			// The first row is never animated; later rows go through the base class animation.
			if (position > 0) {
				setAnimation(position, convertView, parent);
			} 
		}
		
		return view;
	}

	/**
	 * Chooses the header style from the card type, then binds the follow button, header clicks,
	 * the cards and the bottom divider. These steps run in this order on every bind because
	 * recycled views keep whatever the previous item set.
	 */
	private void setListItem(int position, LoungeListItemViewHolder holder,View view,LoungeContentDto detailDto) {
		
		// Recent question header: the follow button and second count are hidden, and the first
		// count view shows the question count.
		if (TAG_HOME_CARD_TYPE_RECENT_QUESTION.equals( detailDto.getTagHomeCardType())) {
			holder.getLoungeTitleLayout().setVisibility(View.VISIBLE);
			holder.getTagContentTextView().setText(view.getResources().getString(R.string.tag_list_recent_title));
			holder.getTagContentTextView().setTextColor(Color.parseColor("#427fed"));
			holder.getSubscriptionButtonLayout().setVisibility(View.GONE);
			holder.getQuestionCntLayout().setVisibility(View.GONE);
			setTagContentnameLayoutMargin(holder, 23);
			holder.getsubscribeCntView().setText(context.getResources().getString(R.string.tag_list_question_count_person, df.format(detailDto.getQuestionCnt())));
			
		} else if (TAG_HOME_CARD_TYPE_RECENT_AMA.equals( detailDto.getTagHomeCardType())) {
			
			// For AMA and note items with no cards, the header is hidden. setQuestionItem still
			// runs and removes any leftover card views.
			List<LoungeQuestionDto> cardList = detailDto.getCardList();

			if (cardList == null || cardList.size() == 0) {
				holder.getLoungeTitleLayout().setVisibility(View.GONE);
			} else {
				holder.getLoungeTitleLayout().setVisibility(View.VISIBLE);
				holder.getTagContentTextView().setText(view.getResources().getString(R.string.recent_ama_list_title_of_tag_top));
				holder.getTagContentTextView().setTextColor(Color.parseColor("#427fed"));
				holder.getSubscriptionButtonLayout().setVisibility(View.GONE);
				holder.getQuestionCntLayout().setVisibility(View.VISIBLE);
				setTagContentnameLayoutMargin(holder, 23);
				// AMA header: the first count view shows the not-completed AMA count and the
				// second shows the total AMA count.
				holder.getsubscribeCntView().setText(context.getResources().getString(R.string.tag_list_not_completed_ama_count, df.format(detailDto.getNotCompletedAmaCnt())));
				holder.getQuestionCntView().setText(context.getResources().getString(R.string.tag_list_ama_count, df.format(detailDto.getAmaCnt())));
			}
			
		} else if (TAG_HOME_CARD_TYPE_RECENT_NOTE.equals( detailDto.getTagHomeCardType())) {

			List<LoungeQuestionDto> cardList = detailDto.getCardList();

			if (cardList == null || cardList.size() == 0) {
				holder.getLoungeTitleLayout().setVisibility(View.GONE);
			} else {
				holder.getLoungeTitleLayout().setVisibility(View.VISIBLE);
				holder.getTagContentTextView().setText(R.string.recent_note_list_title);
				holder.getTagContentTextView().setTextColor(Color.parseColor("#427fed"));
				holder.getSubscriptionButtonLayout().setVisibility(View.GONE);
				holder.getQuestionCntLayout().setVisibility(View.GONE);
				setTagContentnameLayoutMargin(holder, 23);
				// Note header: only one count is shown, the note count.
				holder.getsubscribeCntView().setText(context.getResources().getString(R.string.tag_list_note_count, df.format(detailDto.getNoteCnt())));
			}

		} else {
			
			// Ordinary tag row. Event rows get the prefix, a narrower margin and one line; other
			// rows get up to five lines and the wider margin.
			String tagName = detailDto.getTagName();
			if (detailDto.isEvent()) {
				tagName = EVENT_RES_NAME + detailDto.getTagName();
				setTagContentnameLayoutMargin(holder, 5);
				holder.getTagContentTextView().setMaxLines(1);
				holder.getTagContentTextView().setEllipsize(TextUtils.TruncateAt.END);
			}else{
				holder.getTagContentTextView().setMaxLines(5);
				setTagContentnameLayoutMargin(holder, 23);
			}
			
			// Ordinary tag rows show both count views and the follow button. The tag name text
			// uses a darker color than the recent-content headers.
			holder.getLoungeTitleLayout().setVisibility(View.VISIBLE);
			holder.getTagContentTextView().setText(tagName);
			holder.getTagContentTextView().setTextColor(Color.parseColor("#001b2f"));
			holder.getSubscriptionButtonLayout().setVisibility(View.VISIBLE);
			holder.getQuestionCntLayout().setVisibility(View.VISIBLE);
			holder.getQuestionCntView().setText(context.getResources().getString(R.string.tag_list_question_count_person, df.format(detailDto.getQuestionCnt())));
			holder.getsubscribeCntView().setText(context.getResources().getString(R.string.tag_list_subscription_count, df.format(detailDto.getSubscriptionCnt())));
				
		}
		// Bound for every card type, including ones whose button layout was hidden above, so the
		// button text and selection always reflect isSubscribedByMe.
		setButton(holder, view, detailDto);
		
		// Captured by both header listeners. New listeners are set on every bind, so a recycled
		// view always routes clicks using the current item's id.
		final int tagId = detailDto.getTagId();
		holder.getTagContentTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sentinel ids: RECENT_AMA_TAG_ID opens the recent AMA list and RECENT_NOTE_TAG_ID the
				// recent note list. Any other id opens the tag detail screen with that id.
				if(tagId==TagHomeConstants.RECENT_AMA_TAG_ID){//최신 액션 리스트
					goRecentAmaListOnClick(tagId, v);
				}else if(tagId == TagHomeConstants.RECENT_NOTE_TAG_ID){//노트 리스트
					goRecentNoteListOnClick(tagId, v);
				}else{
					LineQLog.d("getTagContentTextView tagId=>"+tagId);
					goTagDetailOnClick(tagId, v);
				}
			}
		});
		// The name layout repeats the text view's routing, so tapping either area opens the same
		// screen.
		holder.getTagContentNameLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tagId==TagHomeConstants.RECENT_AMA_TAG_ID){//최신 액션 리스트
					goRecentAmaListOnClick(tagId, v);
				}else if(tagId == TagHomeConstants.RECENT_NOTE_TAG_ID){//노트 리스트
					goRecentNoteListOnClick(tagId, v);
				}else{
					LineQLog.d("getTagContentTextView tagId=>"+tagId);
					goTagDetailOnClick(tagId, v);
				}
			}
		});

		// Builds the row's cards, passing the position only for logging; each card's own index is
		// used for click codes.
		setQuestionItem(holder, detailDto, tagId, position);
		
		// 마지막 아이템인 경우에만 하단 구분선 표시
		if (items != null )
			holder.getBottomView().setVisibility( ( position == items.size() - 1 ) ? View.VISIBLE : View.GONE ); 
		
	}

	/**
	 * Records the title click, then opens tag detail for a result with the id under "tagId". The
	 * view's context must be a LineqBaseActivity for the cast to succeed.
	 */
	private void goTagDetailOnClick(int tagId, View v) {
		nClickTitle(tagId);
		Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
		intent.putExtra("tagId", tagId);
		((LineqBaseActivity)v.getContext()).startActivityForResult(intent,LineqConstants.REQUEST_CODE_TAG_DETAIL);
	}

	/**
	 * Opens the note list in its RECENT mode, using the same request code as the tag detail
	 * screen.
	 */
	private void goRecentNoteListOnClick(int tagId, View v) {
		nClickTitle(tagId);
		Intent intent = new Intent(v.getContext(), NoteListActivity.class);
		intent.putExtra("note_list_type", NoteListActivity.NoteListType.RECENT);
		((LineqBaseActivity)v.getContext()).startActivityForResult(intent,LineqConstants.REQUEST_CODE_TAG_DETAIL);
	}

	/**
	 * Starts the recent AMA list without extras; tagId only selects the click code.
	 */
	private void goRecentAmaListOnClick(int tagId, View v) {
		nClickTitle(tagId);
		Intent intent = new Intent(v.getContext(), RecentAmaListActivity.class);
		((LineqBaseActivity)v.getContext()).startActivityForResult(intent,LineqConstants.REQUEST_CODE_TAG_DETAIL);
	}

	/**
	 * Makes the answer layout hold exactly one card view per card and fills each one. Question
	 * cards are reused through their holder tag, while AMA and note cards are inflated again on
	 * each bind.
	 */
	private void setQuestionItem(LoungeListItemViewHolder holder, final LoungeContentDto detailDto, int tagId,  int position) {
		
		LinearLayout loungeAnswerListLayout = holder.getLoungeAnswerListLayout();
		
		LineQLog.d("ama","setQuestionItem! position=>"+position+", loungeCardType:"+detailDto.getTagHomeCardType());
		LoungeListQuestionItemViewHolder questionHolder ;
		// 질문/답변
		List<LoungeQuestionDto>  cardList = detailDto.getCardList();
		// Surplus children are trimmed first. For example, 4 children and 3 cards gives
		// removeViews(3, 1); a null list removes every child and then returns.
		int cardCount = (cardList == null) ? 0 : cardList.size();
		if (loungeAnswerListLayout.getChildCount() > cardCount)
			loungeAnswerListLayout.removeViews(cardCount, loungeAnswerListLayout.getChildCount() - cardCount);
		if ( cardList == null )
			return;
		
		// Index i is both the child position and the card index, so the children must stay in card
		// order.
		for ( int i = 0; i < cardList.size(); i++ ) {
			
			View convertView = loungeAnswerListLayout.getChildAt(i);
			
			// If the first existing child is an AMA or note card, the whole layout is emptied.
			// convertView still points at the removed view, and its string tag sends it into the
			// inflate branch below.
			if(convertView!= null && (AMA_VIEW_TAG.equals(convertView.getTag())||NOTE_RECENT_VIEW_TAG.equals(convertView.getTag())) && i == 0){
				LineQLog.i("ama", " init loungeAnswerListLayout.removeAllViews()");
				loungeAnswerListLayout.removeAllViews();
			}
			// A new view is inflated when there is no child at this index or the child's tag is
			// not a question holder, which is always the case for AMA and note cards.
			if ( convertView == null || !(convertView.getTag() instanceof LoungeListQuestionItemViewHolder) ) {
				LineQLog.d("ama","if questionView is null!, tagId===>"+tagId);
				if(convertView != null)
				LineQLog.d("ama","if questionView.getTag()=>"+convertView.getTag());
				
				// The layout and view tag depend on the item's card type; only question cards keep
				// their holder as the tag for reuse.
				if (TAG_HOME_CARD_TYPE_RECENT_AMA.equals(detailDto.getTagHomeCardType())) {
					// 태그, 최신액션 리스트 adapter
					convertView = (LinearLayout)inflater.inflate(R.layout.lounge_ama_question_item, loungeAnswerListLayout, false);
					questionHolder = new LoungeListQuestionItemViewHolder(convertView);
					convertView.setTag(AMA_VIEW_TAG);
				} else if (TAG_HOME_CARD_TYPE_RECENT_NOTE.equals(detailDto.getTagHomeCardType())) {
					// 태그, 최신노트 리스트 adapter
					convertView = (LinearLayout)inflater.inflate(R.layout.lounge_note_item, loungeAnswerListLayout, false);
					questionHolder = new LoungeListQuestionItemViewHolder(convertView);
					convertView.setTag(NOTE_RECENT_VIEW_TAG);
				} else {
					convertView = (LinearLayout)inflater.inflate(R.layout.lounge_question_item, loungeAnswerListLayout, false);
					questionHolder = new LoungeListQuestionItemViewHolder(convertView);
					convertView.setTag(questionHolder);
				}
				// Appended at the end. This matches index i because earlier indices were filled or
				// cleared in order.
				loungeAnswerListLayout.addView(convertView);
				
			}else{
				LineQLog.d("ama","else questionView.getTag()=>"+convertView.getTag()+", tagId===>"+tagId);
				// The child is a reusable question card. For an AMA or note item, the layout is
				// cleared at index 0 and a new card is appended. For example, a question row
				// reused for a 2-card AMA item clears at i=0, then finds no child at i=1 and
				// inflates through the first branch.
				questionHolder = (LoungeListQuestionItemViewHolder) convertView.getTag();
				if (TAG_HOME_CARD_TYPE_RECENT_AMA.equals(detailDto.getTagHomeCardType())) {
					// 태그, 최신액션 리스트 adapter
					if(i == 0){
						LineQLog.i("ama", " else loungeAnswerListLayout.removeAllViews(), loungeAnswerListLayout.getChildCount()=>"+loungeAnswerListLayout.getChildCount());
						loungeAnswerListLayout.removeAllViews();
					}
					convertView = (LinearLayout)inflater.inflate(R.layout.lounge_ama_question_item, loungeAnswerListLayout, false);
					questionHolder = new LoungeListQuestionItemViewHolder(convertView);
					convertView.setTag(AMA_VIEW_TAG);
					loungeAnswerListLayout.addView(convertView);
				} else if (TAG_HOME_CARD_TYPE_RECENT_NOTE.equals(detailDto.getTagHomeCardType())) {
					// 태그, 최신노트 리스트 adapter
					if(i == 0){
						LineQLog.i("ama", " else NOTE loungeAnswerListLayout.removeAllViews(), loungeAnswerListLayout.getChildCount()=>"+loungeAnswerListLayout.getChildCount());
						loungeAnswerListLayout.removeAllViews();
					}

					convertView = (LinearLayout)inflater.inflate(R.layout.lounge_note_item, loungeAnswerListLayout, false);
					questionHolder = new LoungeListQuestionItemViewHolder(convertView);
					convertView.setTag(NOTE_RECENT_VIEW_TAG);
					loungeAnswerListLayout.addView(convertView);
				}
			}
			
			/* Attachment 초기화 */
			resetAttachViews(questionHolder);
			
			// Fetched after the view is settled, because the branches above may replace
			// questionHolder.
			LoungeQuestionDto questionDto = cardList.get(i);
			
			// 최신액션일 경우 텍스트(질문) 한줄, 여러줄일 경우에 따라 다른 뷰 visible 처리.
			if (TAG_HOME_CARD_TYPE_RECENT_AMA.equals(detailDto.getTagHomeCardType())) {
				// Both the single-line and multi-line views get the contents; which one stays
				// visible is decided after layout below.
				questionHolder.getLoungeContentTextViewSingle().setVisibility(View.VISIBLE);
				questionHolder.getLoungeContentTextViewSingle().setText(questionDto.getContents());
				questionHolder.getLoungeContentTextViewMulti().setVisibility(View.GONE);
				questionHolder.getLoungeContentTextViewMulti().setText(questionDto.getContents());
			} else if (TAG_HOME_CARD_TYPE_RECENT_NOTE.equals(detailDto.getTagHomeCardType())) {
				// Note cards show the note's title instead of the card contents.
				questionHolder.getNoteTitleContentTextView().setText(questionDto.getNote().getTitle());
			} else {
				questionHolder.getLoungeContentTextView().setVisibility(View.VISIBLE);
				questionHolder.getLoungeContentTextView().setText(questionDto.getContents());
			}

			if (TAG_HOME_CARD_TYPE_RECENT_AMA.equals(detailDto.getTagHomeCardType())) {
								
				// Final locals so the posted Runnable can reach both views.
				final EllipsizingTextView loungeContentTextViewSingle = questionHolder.getLoungeContentTextViewSingle();
				final EllipsizingTextView loungeContentTextViewMulti = questionHolder.getLoungeContentTextViewMulti();
				
				// Posted so that it runs after layout, when getLineCount reflects the measured
				// text. A count of exactly 1 keeps the single view; any other count, 0 included,
				// shows the multi view.
				questionHolder.getLoungeContentTextViewSingle().post(new Runnable() {
					
					@Override
					public void run() {
						
						int lineCount = loungeContentTextViewSingle.getLineCount();
						LineQLog.d("ama","lineCount=>"+lineCount+", loungeContentTextViewSingle.getText()=>"+loungeContentTextViewSingle.getText());
						if (lineCount == 1) {
							loungeContentTextViewSingle.setVisibility(View.VISIBLE);
							loungeContentTextViewMulti.setVisibility(View.GONE);
						} else {
							loungeContentTextViewSingle.setVisibility(View.GONE);
							loungeContentTextViewMulti.setVisibility(View.VISIBLE);
						}
					}
				});
				
				//사용자 프로필 사진 및 기본 프로필
				setUserPicture(
						 questionHolder.getAmaUserPictureImageView()
						,questionDto.getNicknameBlindYn()
						,questionDto.isUnregistered()
						,questionDto.getProfileUrl()
						,Tid.IMG_P_64_64
						,false
						);

			} else if (TAG_HOME_CARD_TYPE_RECENT_NOTE.equals(detailDto.getTagHomeCardType())) {

				//썸네일 이미지
				String coverImgUrl = null;

				// The cover URL is the attachment URL plus the size suffix from Tid.IMG_C_198_198;
				// without attach data no cover is loaded.
				if(questionDto.getNote().getAttachData() != null){
					coverImgUrl = questionDto.getNote().getAttachData().getUrl()+Tid.IMG_C_198_198.getTid();
				}
				if (StringUtils.isNotBlank(coverImgUrl)) {
					Glide.with(context).load(coverImgUrl).dontAnimate().into(questionHolder.getNoteCoverThumbImageView());
				}
			}
			// Ids captured for the click listeners: qid for question cards, amaId for AMA cards,
			// and noteId for note cards.
			final long qId = questionDto.getQid();
			final int amaId = questionDto.getAmaId();
			// Falls back to 0 when the card has no note.
			final int  noteId = (questionDto.getNote()!=null)? questionDto.getNote().getNoteId() : 0;

			// The card's index within the row, used to pick the first, second or third click code.
			final int questionOrderNum = i;
			if ( TAG_HOME_CARD_TYPE_RECENT_AMA.equals( detailDto.getTagHomeCardType())) {

			  
			  // AMA cards open AMA detail with "amaId" in a new task after recording the click.
			  questionHolder.getQuestionInfoLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					nClickQuestion(questionOrderNum, detailDto.getTagId());
					Intent intent = new Intent(v.getContext(), AmaDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("amaId", amaId);
					v.getContext().startActivity(intent);
				}
			});;
			  
			} else if ( TAG_HOME_CARD_TYPE_RECENT_NOTE.equals( detailDto.getTagHomeCardType())) {
				// Note cards open the note viewer with "note_id".
				questionHolder.getQuestionInfoLayout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nClickQuestion(questionOrderNum, detailDto.getTagId());
						Intent intent = new Intent(v.getContext(), NoteViewerActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("note_id", noteId);
						v.getContext().startActivity(intent);
					}
				});;
			} else {
				// Question cards open post detail with "qid".
				questionHolder.getQuestionInfoLayout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						nClickQuestion(questionOrderNum, detailDto.getTagId());
						Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("qid", qId);
						v.getContext().startActivity(intent);
					}
				});
				
			}
			
			// 첨부
			setLoungeAttachMedia(questionHolder, convertView, questionDto, i, detailDto);
			
			// Only the last card of the row shows its bottom spacer.
			questionHolder.getLoungeQuestionEmptySpaceBottom().setVisibility(((i + 1) == cardList.size()) ? View.VISIBLE : View.GONE);
		}
		
	}

	/**
	 * Checks run in this order: unregistered, then blind, then a blank URL, and otherwise a Glide
	 * load of profileUrl plus the tid suffix, with the no-photo image shown on error.
	 * isActivityPicture picks between the 32 and 37 drawable sets.
	 */
	private void setUserPicture(ImageView imageView
								,String  blindUserYn
								,boolean isUnregistered
								,String  profileUrl
								,Tid     tid
								,Boolean isActivityPicture
	) {
		// The result is null-checked, so a missing or unrecognized value counts as not blind.
		Boolean isBlindUser = BooleanEnum.getBooleanValue(blindUserYn);
		if (isUnregistered) {
			//탈퇴한 사용자
			imageView.setImageBitmap(null);
			// Clears the previous bitmap in the reused ImageView before the fixed drawable is set.
			imageView.destroyDrawingCache();
			imageView.setImageResource(isActivityPicture ? R.drawable.q_img_profile_withdrawal32 : R.drawable.q_img_profile_withdrawal37);
		} else if (isBlindUser != null && isBlindUser && !isActivityPicture) {
			//블라인드 사용자
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(isActivityPicture ? R.drawable.q_img_profile_anonymity32 : R.drawable.q_img_profile_anonymity37);
		} else if (StringUtils.isBlank(profileUrl)) {
			//기본이미지
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(isActivityPicture ? R.drawable.q_img_profile_nophoto32 : R.drawable.q_img_profile_nophoto37);
		} else {
			//프로필 이미지
			
			final String downloadUrl = profileUrl + tid.getTid();
			// dontAnimate avoids a crossfade when a recycled view changes image.
			Glide.with(context).load(downloadUrl).dontAnimate().error(isActivityPicture ? R.drawable.q_img_profile_nophoto32 : R.drawable.q_img_profile_nophoto37).into(imageView);
		}
		LineQLog.d("ama", "setUserPicture!!!!!!");
	}

	/**
	 * Sets the left margin from a dp value converted to px and zeroes the other margins. The
	 * layout params must be RelativeLayout.LayoutParams, or the cast fails.
	 */
	private void setTagContentnameLayoutMargin(LoungeListItemViewHolder holder, int left) {
		RelativeLayout.LayoutParams tagContentNameLayoutParams = (RelativeLayout.LayoutParams) holder.getContentNameLayout().getLayoutParams();
		tagContentNameLayoutParams.setMargins(ScreenUtil.dp2px(left), 0, 0, 0);
		holder.getContentNameLayout().setLayoutParams(tagContentNameLayoutParams);
	}
	
	/**
	 * Sets the button's initial text and selected state from the item. On click it either cancels
	 * the subscription, through an activity check and an optional dialog, or subscribes.
	 */
	private void setButton(final LoungeListItemViewHolder holder, View view, final LoungeContentDto detailDto) {
		View.OnClickListener btnClick  = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isLoginPopup() returns true, the click does nothing further.
				if (!((LineqBaseActivity)context).isLoginPopup()) {
					LineQLog.d("detailDto.isSubscribed(=>"+detailDto.isSubscribedByMe());
					NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_IWK);
					if (detailDto.isSubscribedByMe()) {
						// 팔로잉여부 확인이후,
						showTagCancelDialog();
					} else {
						requestTagSubscription();
					}
				}
			}
			
			// Shows progress and asks the server whether the user is active in the tag before
			// cancelling; the progress dialog is hidden on success or error.
			private void showTagCancelDialog() {
				((LineqBaseActivity)context).showProgressDialog();
				CommonApi.requestTagActivityCheck(((LineqBaseActivity)context),
						detailDto.getTagId(),
						new LineqCommonHttpListener((LineqBaseActivity)context) {
					
					@Override
					public void onSuccess(Object response) {
						((LineqBaseActivity)context).hideProgressDialog();
						// A null response or return value hides progress and changes nothing.
						if (response != null) {
							TagActivityCheckContentsDto activeResultDto = ((TagActivityCheckDto)response).getReturnValue();
							if (activeResultDto != null) {
								// An active user is asked to confirm first; otherwise the cancel
								// is sent straight away.
								if (activeResultDto.isActive()) {
									CommonDialog dialog = CommonDialog.newInstance(DialogConstants.TagCancel);
									dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
												// Passes false so the listener never takes its
												// share-popup path on cancel.
												HttpListener httpListener =  tagHttpListener(detailDto, holder  , false);
												CommonApi.requestTagSubscribeCancel(((LineqBaseActivity)context), detailDto.getTagId(), httpListener);
										}
									};
									dialog.show(((LineqBaseActivity)context).getSupportFragmentManager(), "CommonDialog");
								} else {
										HttpListener httpListener =  tagHttpListener(detailDto, holder  , false);
									CommonApi.requestTagSubscribeCancel(((LineqBaseActivity)context), detailDto.getTagId(), httpListener);
								}
							}
						}
					}
					
					@Override
					public void onError(int statusCode, InputStream errorStream) {
						// Runs the base error handling before hiding progress.
						super.onError(statusCode, errorStream);
						((LineqBaseActivity)context).hideProgressDialog();
					}
				});
				
			}

			// Subscribing asks CommonApi whether the subscribe popup should show and passes that
			// flag to the listener.
			private void requestTagSubscription() {
				boolean showTagTimelineSharePopup = CommonApi.isShowTagSubscribePopup(context);
				HttpListener httpListener =  tagHttpListener(detailDto, holder  , showTagTimelineSharePopup);
				CommonApi.requestTagSubscribe(((LineqBaseActivity)context), detailDto.getTagId(), httpListener);
			}
		};
		
		// Stores the subscribed Boolean as the layout tag and uses it as the selected state.
		holder.getSubscriptionButton().setText(getChangeButtonText(R.string.tag_list_subscription, view, detailDto.isSubscribedByMe()));
		holder.getSubscriptionButtonLayout().setSelected(detailDto.isSubscribedByMe());
		holder.getSubscriptionButtonLayout().setTag(detailDto.isSubscribedByMe());
		holder.getSubscriptionButtonLayout().setOnClickListener(btnClick);
	}

	/**
	 * Shared by subscribe and cancel requests. It holds the item and holder captured when the
	 * button was clicked and updates them when the response arrives.
	 */
	private HttpListener tagHttpListener(final LoungeContentDto detailDto, final LoungeListItemViewHolder holder  , final boolean showTagTimelineSharePopup) {
		return new LineqCommonHttpListener((LineqBaseActivity)context) {
			
			@Override
			public void onSuccessOfStatusCode( Object response) {
				if (response != null) {
					if (showTagTimelineSharePopup) {
					}
					SubscriptionDto responseDto = (SubscriptionDto)response;
					
					// The flag is toggled rather than set, so a subscribe success yields true and
					// a cancel success yields false only if the flag matched the request when it
					// was sent. The response value becomes the subscription count; for example, 41
					// is formatted into the count text.
					detailDto.setSubscribedByMe(!detailDto.isSubscribedByMe());
					detailDto.setSubscriptionCnt(responseDto.getReturnValue());
					holder.getSubscriptionButton().setText((getChangeButtonText(R.string.tag_list_subscription, detailDto.isSubscribedByMe())));
					holder.getSubscriptionButtonLayout().setSelected(detailDto.isSubscribedByMe());
					// Text comes from the adapter's context, since no view is at hand in this
					// callback.
					holder.getsubscribeCntView().setText(context.getResources().getString(R.string.tag_list_subscription_count, df.format(detailDto.getSubscriptionCnt())));
					
				}
			}
			
			// Cancel is ignored, and the item is not changed.
			@Override
			public void onCancel() {
			
			}
			
			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				// Base handling runs first; the switch then adds per-code behavior.
				super.onErrorWithMessage( statusCode, statusMessage);
				LineQLog.d("statusCode=>  "+statusCode);
				LineQLog.d("statusMessage=>  "+statusMessage);
				switch (statusCode) {
				// KEY_DUPLICATED_TAG_SUBSCRIPTION and KEY_NO_TAG_SUBSCRIPTION only resync the item's
				// subscribed flag; the button text changes on the next bind.
				case ErrorCodeConstants.KEY_DUPLICATED_TAG_SUBSCRIPTION://이미 팔로잉중인 태그입니다.
					detailDto.setSubscribedByMe(true);
					break;
				case ErrorCodeConstants.KEY_NO_TAG_SUBSCRIPTION: //팔로잉 상태가 아닙니다
					detailDto.setSubscribedByMe(false);
					break;
					
				// Both penalty codes show the activity's penalty dialog with the server message.
				case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
				case ErrorCodeConstants.PENALTY_WARN_PERIOD:
					((LineqBaseActivity)context).userPenaltyDialog(statusCode, statusMessage);
					break;
				// Going over the maximum subscription count shows only the server's message.
				case ErrorCodeConstants.KEY_OVER_TAG_SUBSCRIPTION_MAX_COUNT:
					isStatusMessageError(statusCode, statusMessage);
					break;
				default:
					// Unknown codes go to isInvalidUserCheck first, and the generic message
					// handler runs only when it returns false.
					if (!isInvalidUserCheck(statusCode, statusMessage))
						isStatusMessageError(statusCode, statusMessage);
					break;
				}
			}
		};
	}
	/**
	 * Returns the text for id, or the selected label when subscribed; the view is used only to
	 * reach resources.
	 */
	private String getChangeButtonText(int id, View view,boolean isSubscriped) {
		String str = view.getResources().getString(id);

		if( isSubscriped ){
			str = context.getResources().getString(R.string.tag_list_subscription_selected);
		}
		
		return str;
	}
	
	/**
	 * Same result through the adapter's context, for callbacks that have no view.
	 */
	private String getChangeButtonText(int id,boolean isSubscriped) {
		String str = context.getResources().getString(id);

		if( isSubscriped){
			str =  context.getResources().getString(R.string.tag_list_subscription_selected);
		}
		
		return str;
	}
	/**
	 *  첨부 정보 설정 (질문 또는 답변)
	 * @param convertView
	 * @param loungeQuestionDto
	 */
	private void setLoungeAttachMedia(final LoungeListQuestionItemViewHolder holder, final View convertView, final LoungeQuestionDto loungeQuestionDto, final int questionOrderNum, final LoungeContentDto loungeContentDto) {
		
		// Returns with every attachment view still hidden, as resetAttachViews left it, when the
		// type is null or the list is empty.
		if (loungeQuestionDto.getAttachTypeEnum() == null || Validator.isEmpty(loungeQuestionDto.getAttachList())) { // 첨부 없음.
			return;
		}

		// Cleared before the switch so a recycled sticker view never shows a stale drawable.
		holder.getLoungeAttachStickerImageView().setImageDrawable(null);
		final List<AttachResponseDto> attachList = loungeQuestionDto.getAttachList();
		switch (loungeQuestionDto.getAttachTypeEnum()) {

		case STICKER:
			// 스티커 First 가져와서 Set
			if ( !StringUtils.isBlank( attachList.get(0).getStickerId())) {
				holder.getLoungeAttachStickerImageView().setVisibility( View.VISIBLE );
				
				// Sticker Call
				holder.getLoungeAttachStickerImageView().setTag(attachList.get(0).getStickerId());
				StickerFetcher.setImageDrawable(holder.getLoungeAttachStickerImageView(), attachList.get(0).getStickerId());
			} 
			break;

		case IMG:
			
			// Two or more images build a horizontal thumbnail strip; a single image uses the large
			// thumbnail view.
			if (attachList.size() > 1) {
				ImageHorizontalScrollView horizontalScrollView = holder.getLoungeAttachThumbHorizontalScrollView();
				horizontalScrollView.setVisibility(View.VISIBLE);
				holder.getLoungeAttachThumbListLayout().removeAllViews();
				
				// Scrolls a reused strip back to its start.
				horizontalScrollView.fullScroll(View.FOCUS_LEFT);
				for (int i = 0; i < attachList.size(); i++) {

					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.attach_lounge_image_view, null);

					final ImageView imgView = (ImageView) layout.findViewById(R.id.tag_home_list_image_view);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					// Adds a 3dp gap after every thumbnail but the last; three images get gaps
					// after the first two.
					if (i < attachList.size() - 1) {
						params.setMargins(0, 0, ScreenUtil.dp2px(3f), 0);
					}

					layout.setLayoutParams(params);
					// The index is kept on the view, so a click opens the viewer at that image
					// with the full list.
					imgView.setTag(R.string.key_position, i);
					imgView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PhotoDto photoDto = PhotoDto.makeObject((Integer)v.getTag(R.string.key_position), loungeQuestionDto.getContents(), loungeQuestionDto.getShareUrl(), attachList);
							photoDto.setQid(loungeQuestionDto.getQid());
							photoDto.setTagIdAndName(loungeContentDto.getTagId(), loungeContentDto.getTagName());
							Intent intent = new Intent(v.getContext(), PhotoViewerActivity.class);
							intent.putExtra("photoViewerData", photoDto);
							v.getContext().startActivity(intent);
						}
					});
					// Each thumbnail loads its own URL with the IMG_C_540_270 size suffix.
					final String imgUrl = attachList.get(i).getUrl()+Tid.IMG_C_540_270.getTid();
					Glide.with(context).load(imgUrl).dontAnimate().into(imgView);
					
					holder.getLoungeAttachThumbListLayout().addView(layout);
				}
			} else {
				
				//첨부 데이터   ///1개일경우 사용
				AttachResponseDto postAttachDto = attachList.get(0);
				
				// Nothing is shown when the single image has a blank URL.
				if ( !StringUtils.isBlank( postAttachDto.getUrl())) {
					PhotoDto photoDto = PhotoDto.makeObject(0, loungeQuestionDto.getContents(), loungeQuestionDto.getShareUrl(), attachList);
					photoDto.setQid(loungeQuestionDto.getQid());
					photoDto.setTagIdAndName(loungeContentDto.getTagId(), loungeContentDto.getTagName());
					
					holder.getLoungeAttachThumbImageLayout().setVisibility( View.VISIBLE );
					holder.getLoungeAttachThumbImageView().setVisibility(View.VISIBLE);
					// The raw URL and photo data are kept as view tags under their resource keys.
					holder.getLoungeAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
					holder.getLoungeAttachThumbImageView().setTag(R.string.key_photo_data, photoDto);
					
					final String imgUrl = postAttachDto.getUrl()+Tid.IMG_C_620_270.getTid();
					Glide.with(context).load(imgUrl).dontAnimate().into(holder.getLoungeAttachThumbImageView(questionOrderNum, loungeContentDto.getTagId()));
				} 
				
			}
			break;

		case MOVIE:

			// Only the first attachment is used for a video.
			final AttachResponseDto postAttachDto = attachList.get(0);
			if ( !StringUtils.isBlank( postAttachDto.getUrl())) {
				// The frame is fetched through the overload that takes the card index and tag id.
				holder.getLoungeAttachVideoFrameLayout(questionOrderNum, loungeContentDto.getTagId()).setVisibility(View.VISIBLE);
				holder.getLoungeAttachVideoFrameLayout(questionOrderNum, loungeContentDto.getTagId()).setTag(R.string.key_url, postAttachDto.getUrl());
				
				//영상 미리보기 프리뷰 썸네일
				final String imgUrl = postAttachDto.getUrl() + Tid.VIDEO_620_270.getTid();
				Glide.with(context).load(imgUrl).dontAnimate().into(holder.getLoungeAttachVideoImageView());
			}
			break;

		case MAP:

			// 위치 표시
			if ( attachList.get(0).getMapLat() != 0.0 && attachList.get(0).getMapLng() != 0.0 ) {
				// Shown only when both latitude and longitude are non-zero, so a coordinate of
				// exactly 0.0 on either axis hides the location.
				holder.getLoungeQuestionLocationLinear().setVisibility(View.VISIBLE);
				// 위치 정보를 가지고 있는 Dto를 Tag로 저장
				holder.getLoungeQuestionLocationText().setTag(new MapDto(attachList.get(0).getMapLat(), attachList.get(0).getMapLng(), attachList.get(0).getMapTitle(), attachList.get(0).getMapAddress()));
				
				// 위치 클릭시 이벤트 리스너 등록
				final int qOrderNum = questionOrderNum;
				// Captured for the map click code.
				final int tId = loungeContentDto.getTagId();
				holder.getLoungeQuestionLocationText().setText(attachList.get(0).getMapTitle());
				holder.getLoungeQuestionLocationText().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Logs the tag as JSON before reading it.
						LineQLog.d(new Gson().toJson(view.getTag()));
						MapDto mapDto = (MapDto) view.getTag();
						// A view without a MapDto tag is only logged.
						if (mapDto == null) {
							LineQLog.d("onClickLocation latLng is null");							
						} else {
							
							nClickMap(qOrderNum, tId);
							Intent intent = new Intent(view.getContext(), LocationViewerActivity.class);	                    
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("location", mapDto);
							view.getContext().startActivity(intent);
						}
					}
				});	
			}
			break;

		default:
			// 그 외 타입은 처리할 필요 없음.
			break;
		}
	}
	// 첨부 정보 초기화
	private void resetAttachViews(LoungeListQuestionItemViewHolder holder) {
		// Hides every attachment view and clears its image, so a reused card shows nothing from
		// its previous item.
		holder.getLoungeAttachStickerImageView().setVisibility(View.GONE);
		holder.getLoungeAttachStickerImageView().setImageDrawable(null);
		holder.getLoungeAttachThumbImageLayout().setVisibility(View.GONE);
		holder.getLoungeAttachThumbImageView().setVisibility(View.GONE);
		holder.getLoungeAttachThumbImageView().setImageDrawable(null);
		holder.getLoungeAttachVideoFrameLayout().setVisibility(View.GONE);
		holder.getLoungeAttachVideoImageView().setImageDrawable(null);
		holder.getLoungeAttachThumbHorizontalScrollView().setVisibility(View.GONE);
		holder.getLoungeAttachThumbListLayout().removeAllViews();
		holder.getLoungeQuestionLocationLinear().setVisibility(View.GONE);
	}
	
	private void nClickTitle(int tagId) {
		// Title click codes by sentinel id: RECENT_QUESTION_TAG_ID, RECENT_AMA_TAG_ID and
		// RECENT_NOTE_TAG_ID each have their own code, and any real tag id uses the general code.
		if(tagId==TagHomeConstants.RECENT_QUESTION_TAG_ID)
			NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_TITLE);
		else if(tagId==TagHomeConstants.RECENT_AMA_TAG_ID)
			NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_TITLE);
		else if(tagId==TagHomeConstants.RECENT_NOTE_TAG_ID)
			NClickManager.requestNClick(ClickType.CCKEY_TAH_NOT_NEW);
		else
			NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_TITLE);
	}

	/**
	 * Positions 0 and 1 get their own codes, and every later position shares the third code; for
	 * example, position 4 in an AMA row sends the third AMA code.
	 */
	private void nClickQuestion(int questionOrderNum, int tagId) {
		// Without braces each else pairs with the nearest unmatched if. Every inner chain ends in
		// its own else, so the next else belongs to the tag check.
		if(tagId==TagHomeConstants.RECENT_QUESTION_TAG_ID)
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_QTEXT1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_QTEXT2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_QTEXT3);
		else if(tagId==TagHomeConstants.RECENT_AMA_TAG_ID)
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_QTEXT1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_QTEXT2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_QTEXT3);
		else if(tagId==TagHomeConstants.RECENT_NOTE_TAG_ID)
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NOT_1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NOT_2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NOT_3);
		else
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_QTEXT1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_QTEXT2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_QTEXT3);
	}

	/**
	 * Uses the same position rule as nClickQuestion: 0, 1, then one shared code for the rest.
	 */
	private void nClickMap(int questionOrderNum, int tagId) {
		// There is no RECENT_NOTE_TAG_ID branch here, so note rows fall through to the general map codes.
		if(tagId==TagHomeConstants.RECENT_QUESTION_TAG_ID)
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_MAP1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_MAP2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAH_NEW_MAP3);
		else if(tagId==TagHomeConstants.RECENT_AMA_TAG_ID)
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_MAP1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_MAP2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAA_NEW_MAP3);
		else
			if(questionOrderNum==0)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_MAP1);
			else if(questionOrderNum==1)
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_MAP2);
			else
				NClickManager.requestNClick(ClickType.CCKEY_TAH_OTT_MAP3);
	}
}
