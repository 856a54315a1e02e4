/*
 * Shows one of a user's profile sub-lists: tags, questions, answers, subscribed questions or
 * notes. The page type, whether the list is the viewer's own, and whose list it is all come from
 * the launching intent. onCreate reads the intent and sets up the title and list, then requestList
 * hands off to one of three loaders. Each loader's listener appends rows to itemListData, creates
 * the adapter on first success, adds or updates a count header and reports the row count to the
 * pull-to-refresh view. Paging state is kept per type (timeId for questions, answers and
 * subscribed, startKey for notes), and a refresh zeroes it and clears the rows.
 */
package com.nhncorp.lineq.my.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.common.TimelineCardDto;
import com.nhncorp.lineq.api.dto.common.TimelineCardResponseDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.api.dto.enquete.ParcelableEnqueteItemDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageMoreTagLevelDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageSubCommonListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagLevelListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageUserCommonContentDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.enquete.EnqueteContants;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.my.edit.MyEditTagsActivity;
import com.nhncorp.lineq.my.popup.ProfileGuidePopup;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the title text (scroll to top), the tag level guide and the tag edit button
 * through its single onClick.
 */
public class MyPageSubListCommonActivity extends LineqBaseActivity implements
		View.OnClickListener {

	/**
	 * Shown in place of the list by isEmptyData, with its text picked per page type.
	 */
	private RelativeLayout emptyLayout;
	private TextView emptyText;

	/**
	 * view items
	 */
	private PullToRefreshView.InternalListView listView;
	/**
	 * Created by setAdapter on the first successful response, so it is null while nothing has
	 * loaded; isEmptyData and onActivityResult check for that.
	 */
	private MyPageSubListCommonAdapter adapter;
	protected PullToRefreshView pullToRefreshView;
	private Dialog guideDialog;

	/**
	 * Fixed for the screen's life from the key_sub_type extra; it picks the title, request,
	 * header, empty text and logged screen name.
	 */
	private MyPageListDto.MyPageListType pageType;
	/**
	 * True when the list belongs to the viewer: question and note requests then omit targetUserno,
	 * the common count header is shown, and tag editing is enabled.
	 */
	private boolean isMine;

	/** sub category list **/
	private static final int MIN_TIME_ID = 100;
	/**
	 * Page size for question, answer and subscribed requests: 20 on Honeycomb or later, 10 before;
	 * the 10 also bounds the jump in listViewSelectionFromTop.
	 */
	private static final int REQUEST_COUNT_20 = 20;
	private static final int REQUEST_CONUT_10 = 10;
	/**
	 * Cursor for question, answer and subscribed paging, taken from the last response's end time
	 * id; 0 means start from the newest page, and any value up to MIN_TIME_ID is not sent.
	 */
	private long timeId;
	/** sub list header **/
	private View tagHeaderView;
	private View commonHeaderView;
	/**
	 * Counts shown in the common header, overwritten from each non-empty question, answer or
	 * subscribed response.
	 */
	private int questionCount, questionUnsolvedCount;
	private int answerCount, answerAdoptCount;
	private int subscriptionCount;
	private int tagCount;

	/**
	 * Start offset for the tag request; set to 0 in onCreate and never advanced, since tags are
	 * fetched up to 200 at a time with no pull-up paging.
	 */
	private int tagRequestStartIndex;

	/**
	 * Whose list is shown; -1 when the extra is absent, and only values above 0 are sent to the
	 * server.
	 */
	private int targetUserno;

	/**
	 * Read through BooleanEnum: a true value titles and requests published notes, otherwise
	 * temporarily saved ones.
	 */
	private String openYn;
	private int noteCount;
	/**
	 * Note paging key; reset to 0 on refresh and advanced only when the server reports a next page
	 * with a nonzero key, otherwise it keeps its last value.
	 */
	private long startKey;

	/**
	 * Read from the is_transient extra and handed to the adapter together with note data.
	 */
	private boolean isNoteTransient = false;

	/**
	 * Rows accumulated across pages for question, answer, subscribed and note lists; cleared on
	 * refresh before new rows are appended, and walked by onActivityResult to patch enquete
	 * counts.
	 */
	private ArrayList<TimelineDto> itemListData = new ArrayList<TimelineDto>();

	/**
	 * Both pull-down (after SALLY_REFRESH_DELAY ms) and RESULT_CODE_REFRESH land here. Zeroing timeId makes the next
	 * question, answer or subscribed request start from the newest page, and requestList(true)
	 * skips the progress dialog.
	 */
	private Handler refreshHandelr = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			timeId = 0;
			requestList(true);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_page_sub_activity);

		// Tag requests start from the first entry.
		tagRequestStartIndex = 0;

		// initData must run first, because the title, views and requests all switch on pageType
		// and isMine.
		initData();
		initTitle();
		initViews();

		// false here so the first load shows a progress dialog, which each success listener hides.
		requestList(false);

		// Logs the screen name once per creation, chosen by type and ownership.
		requestMyPageNds();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		// Without an intent, or without a page type in it, the activity finishes.
		if (getIntent() == null) {
			finish();
		} else {
			pageType = (MyPageListDto.MyPageListType) getIntent().getSerializableExtra(
					"key_sub_type");
			isMine = getIntent().getBooleanExtra("is_mine", false);
			targetUserno = getIntent().getIntExtra("target_user_no", -1);
			openYn = getIntent().getStringExtra("Y");
			isNoteTransient = getIntent().getBooleanExtra("is_transient", false);
			if (pageType == null) {
				finish();
			}
		}
	}

	private void initTitle() {
		TextView titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setOnClickListener(this);
		// Stays empty for any page type not listed, leaving the title blank.
		String title = "";
		switch (pageType) {
		case TAG:
			title = getResources().getString(R.string.profile_tag);
			break;
		case QUESTION:
			title = getResources().getString(R.string.profile_question);
			break;
		case ANSWER:
			title = getResources().getString(R.string.profile_reply);
			break;
		case SUBSCRIBED:
			title = getResources().getString(R.string.profile_wanna_know);
			break;
		case NOTE:
			title = getResources().getString(
					BooleanEnum.getBooleanValue(openYn) ? R.string.note_title
							: R.string.note_temp_save_list);
			break;
		default:
			break;

		}
		titleText.setText(title);
	}

	private void initViews() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.my_page_sub_listview);
		listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
		listView.setDividerHeight(0);
		// When a row is scrapped for reuse, its attachment image views lose their drawables and
		// its thumbnail strip is emptied, so scrapped card rows hold no attachment images or
		// thumbnail children.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {

			@Override
			public void onMovedToScrapHeap(View view) {
				if (view != null) {
					// Only rows tagged with a CommonCardItemViewHolder are cleared; any other row
					// passes through untouched.
					if (view.getTag() instanceof CommonCardItemViewHolder) {
						CommonCardItemViewHolder holder = (CommonCardItemViewHolder) view
								.getTag();
						if (holder.getAttachVideoImageView() != null) {
							holder.getAttachVideoImageView().setImageDrawable(
									null);
						}
						if (holder.getAttachMapImageView() != null) {
							holder.getAttachMapImageView().setImageDrawable(
									null);
						}
						if (holder.getAttachThumbImageView() != null) {
							holder.getAttachThumbImageView().setImageDrawable(
									null);
						}
						if (holder.getAttachThumbListLayout() != null) {
							holder.getAttachThumbListLayout().removeAllViews();
						}
					}
				}
			}
		});
		pullToRefreshView.setLineVisibility(false);

		// The touch listener gets a new, empty RelativeLayout as its order tab view, which is
		// never added to the layout, and the pull-to-refresh view as its list.
		ListViewTouchListener swipeListViewTouchListener = listView
				.getListViewTouchListener();
		RelativeLayout orderLayout = new RelativeLayout(
				MyPageSubListCommonActivity.this);
		swipeListViewTouchListener.setOrderTabView(orderLayout);
		swipeListViewTouchListener.setListView(pullToRefreshView);

		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {

				// Delayed by SALLY_REFRESH_DELAY; refreshHandelr then resets the cursor and
				// reloads.
				refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
			}

			@Override
			public void onPullUpToRefresh() {
				// Pull-up loads the next page with the stored cursor; TAG has no case, since tags
				// arrive in a single request of up to 200.
				switch (pageType) {
				case QUESTION:
				case ANSWER:
				case SUBSCRIBED:
					requestSubCommonProfileList(false);
					break;

				case NOTE:
					requestNoteList(false);
					break;
				}
			}
		});

		emptyLayout = (RelativeLayout) findViewById(R.id.ama_detail_empty_view);
		emptyText = (TextView) findViewById(R.id.ama_detail_empty_text);

	}

	/**
	 * The empty state hides the list and picks a message by type and ownership. RESULT_CODE_REFRESH tells
	 * the caller this list is empty.
	 */
	private void isEmptyData() {
		// Acts only when no rows are loaded, so once earlier pages have filled the adapter, an
		// empty next page leaves the list showing.
		if (adapter == null || adapter.getCount() <= 0) {
			setResult(LineqConstants.RESULT_CODE_REFRESH); // 빈값
			pullToRefreshView.setVisibility(View.GONE);

			emptyLayout.setVisibility(View.VISIBLE);
			// 0 means no message for the type, and the existing text is then left unchanged.
			int resId = 0;
			switch (pageType) {
			case TAG:
				resId = R.string.profile_tag_empty;
				break;
			case QUESTION:
				if (isMine) {
					resId = R.string.profile_my_question_empty;
				} else {
					resId = R.string.profile_question_empty;
				}
				break;
			case ANSWER:
				resId = R.string.profile_reply_empty;
				break;
			case SUBSCRIBED:
				resId = R.string.profile_subscribed_empty;
				break;
			case NOTE:
				if (BooleanEnum.getBooleanValue(openYn)) {
					resId = R.string.profile_note_empty;
				} else {
					resId = R.string.profile_note_temp_save_empty;
				}
				break;
			default:
				break;
			}
			if (resId > 0) {
				emptyText.setText(getResources().getString(resId));
			}
		}
	}

	/**
	 * Shows the progress dialog only for non-refresh loads, then dispatches by page type; the
	 * matching success listener hides the dialog.
	 */
	private void requestList(boolean isRefresh) {
		if (!isRefresh) {
			showProgressDialog();
		}
		switch (pageType) {
		case TAG:
			requestTagList(isRefresh);
			break;
		case QUESTION:
		case ANSWER:
		case SUBSCRIBED:
			requestSubCommonProfileList(isRefresh);
			break;

		case NOTE:
			requestNoteList(isRefresh);
			break;
		}
	}

	private void requestTagList(boolean isRefresh) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// ParameterUtils adds the shared request fields before the call-specific ones.
		ParameterUtils.addDefaultParams(params);

		// Unlike the question and note requests, this sends targetUserno even when isMine is true,
		// as long as it is positive.
		if (targetUserno > 0) {
			params.put("targetUserno", targetUserno);
		}

		params.put("start", tagRequestStartIndex);
		params.put("count", 200);

		MyPageApi.requestMoreLevelList(MyPageSubListCommonActivity.this, params,
				new LineqCommonHttpListener(MyPageSubListCommonActivity.this) {

					@Override
					public void onSuccessOfStatusCode(Object response) {

						// The dialog is hidden before the base class handles the response.
						hideProgressDialog();

						super.onSuccessOfStatusCode(response);

						if (response instanceof MyPageMoreTagLevelDto) {
							List<MyPageTagLevelListDto> responseData = ((MyPageMoreTagLevelDto) response)
									.getReturnValue();
							// Tags are not paged, so both counts passed to the refresh view are 0.
							pullToRefreshView.onRefreshComplete(0, 0);
							if (responseData != null && responseData.size() > 0) {
								// The header count is the number of tags in this response.
								tagCount = responseData.size();
								// The header is attached before setAdapter runs; Android list
								// views before KitKat accept headers only before an adapter is
								// set.
								addTagHeader();
								setAdapter();
								adapter.setTagData(responseData);
							} else {
								isEmptyData();
							}
						}
					}

					@Override
					public void onErrorWithMessage(int statusCode,
							String statusMessage) {
						super.onErrorWithMessage(statusCode, statusMessage);
						// When isInvalidUserCheck returns true, no status message error is shown;
						// otherwise the status message is handled.
						if (!isInvalidUserCheck(statusCode, statusMessage)) {
							isStatusMessageError(statusCode, statusMessage);
						}
					}
				});
	}

	private void requestNoteList(boolean isRefresh) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		// The owner's own notes are requested without targetUserno.
		if (!isMine) {
			if (targetUserno > 0) {
				params.put("targetUserno", targetUserno);
			}
		}
		// An empty openYn falls back to the TRUE string, so published notes are requested.
		params.put("openYn",
				StringUtils.isEmpty(openYn) ? BooleanEnum.TRUE.getStringValue()
						: openYn);
		params.put("count", 30);

		// A refresh restarts from key 0.
		if (isRefresh) {
			startKey = 0;
		}
		params.put("startKey", startKey);

		MyPageApi
				.requestNote(
						MyPageSubListCommonActivity.this,
						params,
						new LineqCommonHttpListener(
								MyPageSubListCommonActivity.this) {

							@Override
							public void onSuccessOfStatusCode(Object response) {

								hideProgressDialog();

								super.onSuccessOfStatusCode(response);
								// Rows are cleared only once the refreshed page arrives, so the
								// old list stays visible during the request.
								if (isRefresh) {
									resetItemListData();
								}
								if (response instanceof TimelineCardResponseDto) {
									TimelineCardDto data = ((TimelineCardResponseDto) response)
											.getReturnValue();

									if (data != null
											&& !Validator.isEmpty(data.getList())) {
										List<TimelineDto> noteList = data
												.getList();
										// The header shows the server's total, not the number of
										// rows loaded.
										noteCount = data.getTotalCount();
										itemListData.addAll(noteList);
										addCommonHeader();

										setAdapter();
										adapter.setNoteData(itemListData,
												isNoteTransient);
										// Example: 30 rows with isNext true and next key 57 stores
										// 57 and reports 30 and 31; a next key of 0 is handled
										// like the last page and reports 30 and 30.
										if (data.isNext()
												&& data.getNextStartKey() != 0) {

											startKey = data.getNextStartKey();
											pullToRefreshView
													.onRefreshComplete(
															adapter.getCount(),
															adapter.getCount() + 1);
										} else {
											pullToRefreshView
													.onRefreshComplete(
															adapter.getCount(),
															adapter.getCount());
										}
									} else {
										// An empty page shows the empty state only if no earlier
										// rows were loaded.
										isEmptyData();
										pullToRefreshView.onRefreshComplete(0,
												0);
									}
								}
							}

							@Override
							public void onErrorWithMessage(int statusCode,
									String statusMessage) {
								super.onErrorWithMessage(statusCode,
										statusMessage);

								// The refresh view is reset on failure so the pull indicator does
								// not stay active.
								pullToRefreshView.onRefreshComplete(0, 0);

								if (!isInvalidUserCheck(statusCode,
										statusMessage)) {
									isStatusMessageError(statusCode,
											statusMessage);
								}
							}
						});
	}

	private void requestSubCommonProfileList(boolean isRefresh) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);

		params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_20
				: REQUEST_CONUT_10);

		// Example: after a page ending at end time id 5000, the next pull-up sends timeid 5000;
		// after a refresh timeId is 0 and no timeid is sent.
		if (timeId > MIN_TIME_ID) {
			params.put("timeid", timeId);
		}
		if (!isMine) {
			if (targetUserno > 0) {
				params.put("targetUserno", targetUserno);
			}
		}

		// The three types share one parameter set and one kind of listener and differ only in the
		// endpoint called.
		switch (pageType) {
		case QUESTION:
			MyPageApi.requestQuestion(this, params,
					getSubCommonProfileHttpListener(isRefresh));
			break;
		case ANSWER:
			MyPageApi.requestAnswer(this, params,
					getSubCommonProfileHttpListener(isRefresh));
			break;
		case SUBSCRIBED:
			MyPageApi.requestSubscribedQuestion(this, params,
					getSubCommonProfileHttpListener(isRefresh));
			break;
		}
	}

	private LineqCommonHttpListener getSubCommonProfileHttpListener(
			final boolean isRefresh) {
		return new LineqCommonHttpListener(MyPageSubListCommonActivity.this) {

			@Override
			public void onSuccessOfStatusCode(Object response) {

				hideProgressDialog();

				// Same clear-on-arrival rule as the note list: old rows remain until new ones
				// replace them.
				if (isRefresh) {
					resetItemListData();
				}

				if (response instanceof MyPageSubCommonListDto) {

					MyPageUserCommonContentDto data = ((MyPageSubCommonListDto) response)
							.getReturnValue();

					// The branch is chosen by the question list for every type, while SUBSCRIBED
					// rows are taken from the card list.
					if (data != null && data.getQuestionList() != null
							&& data.getQuestionList().size() > 0) {
						// The next pull-up continues from the end time id of this page.
						timeId = data.getEndTimeid();
						switch (pageType) {
						case SUBSCRIBED:
							itemListData.addAll(data.getCardList());
							break;
						default:
							itemListData.addAll(data.getQuestionList());
							break;
						}
						// All five counts are copied from every response whatever the type; the
						// header shows only those for the current type.
						questionCount = data.getQuestionCnt();
						questionUnsolvedCount = data.getUnsolvedQuestionCnt();
						answerCount = data.getAnswerCnt();
						answerAdoptCount = data.getSelectedAnswerCnt();
						subscriptionCount = data.getTotalCnt();

						addCommonHeader();

						setAdapter();
						// The adapter receives both the raw response and the accumulated rows.
						adapter.setQuestionData(data, itemListData);

						// Example: 20 rows with isNext true reports 20 and 21; on the last page it
						// reports 20 and 20.
						pullToRefreshView.onRefreshComplete(
								adapter.getCount(),
								data.isNext() ? adapter.getCount() + 1
										: adapter.getCount());
					} else {
						isEmptyData();
						pullToRefreshView.onRefreshComplete(0, 0);
					}
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {

				super.onErrorWithMessage(statusCode, statusMessage);

				pullToRefreshView.onRefreshComplete(0, 0);

				if (!isInvalidUserCheck(statusCode, statusMessage)) {
					isStatusMessageError(statusCode, statusMessage);
				}
			}
		};
	}

	/**
	 * Created once; later calls keep the same adapter, and the loaders push new data through its
	 * setters.
	 */
	private void setAdapter() {

		if (adapter == null) {
			adapter = new MyPageSubListCommonAdapter(
					MyPageSubListCommonActivity.this, isMine, pageType);
			adapter.setOnTagItemClickLitener(tagItemClickLitener);
			listView.setAdapter(adapter);
		}
	}

	private void addTagHeader() {
		// An existing header is updated in place rather than added again.
		if (tagHeaderView != null) {
			setTagHeaderView(tagHeaderView);
		} else if (listView.getHeaderViewsCount() <= 1) {
			tagHeaderView = LayoutInflater.from(this).inflate(
					R.layout.my_page_sub_list_header, listView, false);
			setTagHeaderView(tagHeaderView);
			listView.addHeaderView(tagHeaderView, null, false);
		}
	}

	private void addCommonHeader() {
		if (!isMine) {
			// 타인목록 공통 비노출
			return;
		}
		// Same reuse-or-add rule as the tag header, using the same layout.
		if (commonHeaderView != null) {
			setCommonHeaderView(commonHeaderView);
		} else if (listView.getHeaderViewsCount() <= 1) {
			commonHeaderView = LayoutInflater.from(this).inflate(
					R.layout.my_page_sub_list_header, listView, false);
			setCommonHeaderView(commonHeaderView);
			listView.addHeaderView(commonHeaderView, null, false);
		}
	}

	/**
	 * Only the owner sees the count row and the edit button with its separator; the tag header and
	 * level guide are shown to everyone.
	 */
	private void setTagHeaderView(View headerView) {
		RelativeLayout topLayout = (RelativeLayout) headerView
				.findViewById(R.id.top_layout);
		// 좌 탭의 카운트
		if (isMine) {
			topLayout.setVisibility(View.VISIBLE);
			TextView leftTextTitle = (TextView) headerView
					.findViewById(R.id.my_page_common_list_left_text);
			TextView leftText = (TextView) headerView
					.findViewById(R.id.my_page_common_list_left_text_count);

			leftTextTitle.setText(getResources().getString(R.string.profile_tag));
			leftText.setText("" + tagCount);
		}

		RelativeLayout tagHeader = (RelativeLayout) headerView
				.findViewById(R.id.header_tag);
		LinearLayout tagLevelGuide = (LinearLayout) headerView
				.findViewById(R.id.my_profile_level_guide);
		LinearLayout tagEditButton = (LinearLayout) headerView
				.findViewById(R.id.my_profile_tag_edit_button);
		View tagHeaderSeparator = headerView
				.findViewById(R.id.my_profile_header_separator);

		tagHeader.setVisibility(View.VISIBLE);

		tagLevelGuide.setOnClickListener(this);
		tagEditButton.setOnClickListener(this);

		tagEditButton.setVisibility(isMine ? View.VISIBLE : View.GONE);
		tagHeaderSeparator.setVisibility(isMine ? View.VISIBLE : View.GONE);
	}

	/**
	 * The separator and right-hand title and count are made visible only for QUESTION, to show the
	 * unsolved count; other types leave them as the layout defines them.
	 */
	private void setCommonHeaderView(View headerView) {
		RelativeLayout headerLayout = (RelativeLayout) headerView
				.findViewById(R.id.top_layout);
		headerLayout.setVisibility(View.VISIBLE);
		// 좌 탭의 카운트
		TextView leftTextTitle = (TextView) headerView
				.findViewById(R.id.my_page_common_list_left_text);
		TextView leftText = (TextView) headerView
				.findViewById(R.id.my_page_common_list_left_text_count);
		View separator = headerView.findViewById(R.id.separator);
		TextView rightTextTitle = (TextView) headerView
				.findViewById(R.id.my_page_common_list_right_text);
		TextView rightText = (TextView) headerView
				.findViewById(R.id.my_page_common_list_right_text_count);

		switch (pageType) {
		case QUESTION:
			separator.setVisibility(View.VISIBLE);
			rightTextTitle.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);

			leftTextTitle.setText(getResources().getString(R.string.question));
			leftText.setText("" + questionCount);

			rightTextTitle.setText(getResources().getString(
					R.string.profile_unsolved_question_count));
			rightText.setText("" + questionUnsolvedCount);
			break;

		case ANSWER:
			leftTextTitle.setText(getResources().getString(R.string.answer));
			leftText.setText("" + answerCount);
			break;

		case SUBSCRIBED:
			leftTextTitle.setText(getResources().getString(
					R.string.subscription));
			leftText.setText("" + subscriptionCount);
			break;

		case NOTE:
			leftTextTitle.setText(getResources().getString(
					BooleanEnum.getBooleanValue(openYn) ? R.string.note_title
							: R.string.note_temp_save_list));
			leftText.setText("" + noteCount);
			break;
		}
	}

	/**
	 * Example: with 40 rows and the first visible row at 25, the list jumps to row 10 and then
	 * animates to the top; with the first visible row at 8 it only animates.
	 */
	public void listViewSelectionFromTop() {
		if (listView != null) {
			if (adapter != null) {
				if (adapter.getCount() > REQUEST_CONUT_10) {
					if (listView.getFirstVisiblePosition() > REQUEST_CONUT_10) {
						listView.setSelection(REQUEST_CONUT_10);
					}
				}
			}
			listView.smoothScrollToPosition(0);
		}
	}

	/**
	 * 등급 설명
	 */
	private void showGuidePopup() {
		// A popup that is still showing is dismissed before a new one replaces it, so the field
		// refers to a single dialog.
		if (guideDialog != null && guideDialog.isShowing()) {
			guideDialog.dismiss();
		}

		ProfileGuidePopup.Builder profileGuidePopup = new ProfileGuidePopup.Builder(
				this);
		guideDialog = profileGuidePopup.create();
		guideDialog.show();
	}

	/**
	 * 관심사 편집하기
	 */
	private void startTagEdit() {
		// Editing opens only for the viewer's own tags; onActivityResult handles the result by
		// result code, not by request code 200.
		if (isMine) {
			Intent intent = new Intent(this, MyEditTagsActivity.class);
			startActivityForResult(intent, 200);
		}
	}

	private void resetItemListData() {
		itemListData.clear();
	}

	@Override
	public void onClick(View v) {
		// Each clickable view registers this activity as its listener, so dispatch is by view id.
		switch (v.getId()) {
		case R.id.my_profile_tag_edit_button:
			startTagEdit();
			break;
		case R.id.my_profile_level_guide:
			showGuidePopup();
			break;
		case R.id.common_title_text:
			listViewSelectionFromTop();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatch is on the result code. RESULT_CODE_REFRESH reloads from the first page; it is the same code
		// this screen sets for its own caller when its list is empty. RESULT_CODE_COUNT_SYNC_HAS_DATA carries a CountSyncDto
		// to patch rows in place.
		switch (resultCode) {
		case LineqConstants.RESULT_CODE_REFRESH:
			refreshHandelr.sendEmptyMessage(0); // First 재조회
			break;

		case LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA:
			// Count sync needs an adapter, so results that arrive before the first load are
			// ignored.
			if (data != null && adapter != null) {

				CountSyncDto resultData = data
						.getParcelableExtra("count_sync");

				if (resultData != null) {

					// REQUEST_CODE_ENQUETE_DETAIL patches every row whose enquete id matches. Item i of the result
					// overwrites item i of the stored enquete, so both item lists are expected in
					// the same order and the result list at least as long.
					if (requestCode == EnqueteContants.REQUEST_CODE_ENQUETE_DETAIL) {
						for (TimelineDto timeLineData : itemListData) {
							if (timeLineData.getEnquete() != null) {

								if (timeLineData.getEnquete().getEnqueteId() == resultData
										.getEnqueteId()) {

									timeLineData.getEnquete().setJoinCnt(
											resultData.getEnqueteJoinCnt());
									timeLineData.getEnquete().setSubscribedByMe(
											resultData.isSubscribed());
									timeLineData.getEnquete().setSubscriptionCnt(
											resultData.getSubscriptionCount());

									for (int i = 0; i < timeLineData
											.getEnquete().getEnqueteItemList()
											.size(); i++) {

										EnqueteItemDto originData = timeLineData
												.getEnquete()
												.getEnqueteItemList().get(i);

										ParcelableEnqueteItemDto modifyData = resultData
												.getEnqueteItemList().get(i);

										originData.setSelectedCnt(modifyData
												.getSelectedCnt());
										originData.setTitle(modifyData
												.getTitle());
										originData
												.setSelectedByMe(modifyData
														.isSelectedByMe());
										// The enquete-level selected flag is set to true when any
										// item is selected, and is never cleared here.
										if (modifyData.isSelectedByMe()) {
											timeLineData.getEnquete()
													.setSelectedByMe(true);
										}
										originData.setRdate(modifyData
												.getRdate());
										originData.setEnqueteId(modifyData
												.getEnqueteId());
										originData.setItemNo(modifyData
												.getItemNo());
									}
								}
							}
						}
						// Rows were edited in place, so the adapter only needs to redraw.
						adapter.notifyDataSetChanged();
					}

					if (requestCode == NoteConstants.REQUEST_CODE_NOTE_DETAIL) { // 쪽지 답변 카운트 수정
						// Note rows are patched by the adapter itself from the same CountSyncDto.
						adapter.setNoteSyncData(resultData);
					}
				}
			}

			break;
		}
	}

	/**
	 * Opens the tag's detail screen with the clicked tag id; set on the adapter when the adapter
	 * is created.
	 */
	private final MyPageSubListCommonAdapter.OnSubTagItemClickLitener tagItemClickLitener = new MyPageSubListCommonAdapter.OnSubTagItemClickLitener() {

		@Override
		public void onItemClick(View view, int tagId) {
			Intent intent = new Intent(MyPageSubListCommonActivity.this,
					TagDetailActivity.class);
			intent.putExtra("tagId", tagId);
			startActivity(intent);
		}
	};

	private void requestMyPageNds() {
		// NOTE, like any other unlisted type, logs no screen name.
		switch (pageType) {
		case TAG:
			ACEManager
					.callSiteScreenName(isMine ? ACEManager.NdsScreenName.NDS_SN_MY_TAG_ME
							: ACEManager.NdsScreenName.NDS_SN_MY_TAG_USER);
			break;

		case QUESTION:
			ACEManager
					.callSiteScreenName(isMine ? ACEManager.NdsScreenName.NDS_SN_MY_QUESTION_ME
							: ACEManager.NdsScreenName.NDS_SN_MY_QUESTION_USER);
			break;

		case ANSWER:
			ACEManager
					.callSiteScreenName(isMine ? ACEManager.NdsScreenName.NDS_SN_MY_ANSWER_ME
							: ACEManager.NdsScreenName.NDS_SN_ANSWER_USER);
			break;

		case SUBSCRIBED:
			ACEManager
					.callSiteScreenName(isMine ? ACEManager.NdsScreenName.NDS_SN_CURIOSITY_ME
							: ACEManager.NdsScreenName.NDS_SN_CURIOSITY_USER);
			break;

		default:
			break;
		}
	}

}
