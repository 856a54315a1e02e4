/*
 * Lets the user edit the tags on their profile. It loads the current tags from the server and
 * shows them in a list with an empty-message header and an add/submit footer, keeping tagList as
 * the working copy that every edit replaces. Adding goes through a search screen started for a
 * result, which hands back a whole new list; deleting first asks the server whether the tag is
 * active. After each change tagMap is rebuilt from tagList and the adapter is refreshed.
 * Submitting sends a settings request, plus a create request when there are CREATE tags, and the
 * screen closes with RESULT_CODE_REFRESH once every request it sent has succeeded.
 */
package com.nhncorp.lineq.my.edit;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.BaseApi;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckContentsDto;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckDto;
import com.nhncorp.lineq.api.dto.mypage.ProfileSettingsContentDto;
import com.nhncorp.lineq.api.dto.mypage.ProfileSettingsDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileTagListDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 프로필 태그 편집 Activity
 */
public class MyEditTagsActivity extends LineqBaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ListView listview;
	private TextView submitButton;
	private MyEditTagsAdapter adpater;
	private TextView tagEmptyMessageText;
	private ArrayList<SimpleProfileTagListDto> tagList = new ArrayList<SimpleProfileTagListDto>(); // 태그작업시 내부적으로 사용할 리스트
	/**
	 * Index of tagList by tag id, rebuilt by setTagMap after every list change; it is sent to the
	 * search screen together with the list whenever it is non-empty.
	 */
	private HashMap<Integer, SimpleProfileTagListDto> tagMap;
	/**
	 * Server flag saying whether the user may create new tags; it is only forwarded to the search
	 * screen.
	 */
	boolean createNewTagAuth = false;
	/**
	 * These counts come from the profile response and are forwarded to the search screen;
	 * tagTicketCount is also updated from the search result.
	 */
	private int tagSubscriptionCount;
	private int tagTicketCount;
	/**
	 * The subscription popup is kept in a field so that its own positive button can dismiss it.
	 */
	private CustomPopup popup = null;

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_MODIFY_MYTAG);
		setContentView(R.layout.my_edit_tags_activity);
		// Views must exist before the request goes out, because the success path touches
		// tagEmptyMessageText and listview.
		initViews();
		// The map is created before requestProfileTags because its success handler calls
		// setTagMap, which clears the map.
		tagMap = new HashMap<Integer, SimpleProfileTagListDto>();
		requestProfileTags();
	}

	/**
	 * 태그가 변경되었는지 여부
	 */
	boolean tagModity;

	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(getResources().getString(R.string.profile_to_question));

		listview = (ListView) findViewById(R.id.my_tags_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.my_page_tag_edit_list_header, listview, false);
		tagEmptyMessageText = (TextView) headerView.findViewById(R.id.tag_empty_message_text);

		LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.my_page_tag_edit_list_footer, listview, false);
		RelativeLayout tagAddButton = (RelativeLayout) footerView.findViewById(R.id.tag_add_button);
		tagAddButton.setOnClickListener(this);
		submitButton = (TextView) footerView.findViewById(R.id.tag_submit_button);
		// Submit stays disabled until a tag is added or removed, so an unchanged list cannot be
		// sent.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);

		tagModity = false;

		// Header and footer are attached here, before setListAdapter sets an adapter; they are not
		// part of the adapter's rows.
		listview.addHeaderView(headerView);
		listview.addFooterView(footerView);
	}

	/**
	 * 프로필 태그 정보 요청
	 */
	private void requestProfileTags() {
		// Hidden again as the first step of the success handler.
		showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		MyPageApi.requestProfileTags(this, params, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				hideProgressDialog();
				// A response of another type, or one with a null return value, leaves the list and
				// counts untouched, though progress is already hidden.
				if (response instanceof ProfileSettingsDto) {
					if (((ProfileSettingsDto) response).getReturnValue() != null) {
						ProfileSettingsContentDto responseData = ((ProfileSettingsDto) response).getReturnValue();
						// tagList takes the server's list object, and any requested tag names are
						// then appended to that same list.
						tagList = (ArrayList<SimpleProfileTagListDto>) responseData.getTagList();
						if (responseData.getRequestTagList() != null && responseData.getRequestTagList().size() > 0) {
							setTagList(responseData.getRequestTagList());
						}
						setTagMap();
						createNewTagAuth = responseData.isCreateNewTag();
						tagSubscriptionCount = responseData.getSelectedAnswerCntOfSubscriptionTag();
						tagTicketCount = responseData.getRequestTagTicket();
						setListAdapter();
					}
				}
			}

			// Errors go through the common handling first, then are checked for an invalid user.
			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				isInvalidUserCheck(statusCode, statusMessage);
			}
		});
	}

	/**
	 * request_tag로 요청한 정보를 내부적으로 사용할 리스트에 추가
	 * 
	 * @param requestTagList
	 */
	private void setTagList(List<String> requestTagList) {
		// A null or empty list adds nothing.
		if (requestTagList == null || requestTagList.isEmpty()) {
			return;
		} else {
			for (String createTag : requestTagList) {
				SimpleProfileTagListDto tag = new SimpleProfileTagListDto();
				tag.setTagName(createTag);
				// Each requested name becomes a row with only its name and the ALREADY_CREATE type
				// set; the adapter shows apply text for it and no delete button.
				tag.setTagType(SimpleProfileTagListDto.TagType.ALREADY_CREATE);
				tagList.add(tag);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
			case R.id.tag_add_button:
				// Example: with 100 tags the max dialog appears, while with 99 the flow continues.
				// A null tagList skips the limit check.
				if(tagList != null && tagList.size() >= 100){
					showHasMaxTagDialog();
				} else {
					// While CommonApi reports the subscription popup should show, it stands in
					// front of the search screen; its positive button opens search afterwards.
					if(CommonApi.isShowTagSubscribePopup(this)){
						showTagSubscribePopup();
					} else {
						startMyEditTagSearchActivity();
					}
				}
				break;
			case R.id.tag_submit_button:
				showProgressDialog();
				// CREATE tags are collected into a field so the create success handler can remove
				// exactly these rows from tagList.
				createNewTagList = new ArrayList<SimpleProfileTagListDto>();
				for (SimpleProfileTagListDto tag : tagList) {
					if (tag.getTagType() == SimpleProfileTagListDto.TagType.CREATE) createNewTagList.add(tag); // 작업중인 tagList에서 창설형 태그만 추려내서 새로운  리스트에 담아놓고 
				}

				// Set before either request is sent, so a create request that finishes first
				// cannot trigger closing on its own.
				isInsertTag = true;
				if (createNewTagList.size() > 0) {
					requetsCreateTag(createNewTagList);
				}

				// Sent right away without waiting for the create request, with one id for every
				// row in tagList, CREATE rows included.
				settingTags(tagList);
				break;
			default:
				break;
		}
	}

	/**
	 *  My EditTag Search Activity를 실행
	 */
	private void startMyEditTagSearchActivity(){
		Intent intent = new Intent(this, MyEditTagsSearchActivity.class);
		intent.putExtra("is_create_new_tag", createNewTagAuth);
		intent.putExtra("key_tag_subscription_count", tagSubscriptionCount);
		intent.putExtra("key_tag_ticket_count", tagTicketCount);
		// With an empty map only the flags and counts are sent, not the list.
		if (tagMap.size() > 0) {
			intent.putParcelableArrayListExtra("tagList", tagList);
			intent.putExtra("tagMap", tagMap);
		}
		// The same request code is checked in onActivityResult.
		startActivityForResult(intent, LineqConstants.REQUEST_CODE_TAG_SEARCH); // 유저태그 편집 액티비티에서 태그 서치로 넘어갈 경우 전달되는 request_code는 REQUEST_CODE_TAG_SEARCH
	}
	
	
	private void showTagSubscribePopup() {
		View.OnClickListener onPositiveListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(popup != null){
					popup.dismiss();
				}
				// Stores that the popup should not be shown again before opening search.
				SettingSP settingSp = new SettingSP(MyEditTagsActivity.this);
				settingSp.setIsShowTagSubscriptionPopup(false);
				startMyEditTagSearchActivity();
			}
		};

		popup = new CustomPopup.Builder(this, CustomPopupConstants.TAG_SUBSCRIPTION, onPositiveListener)
				.createByOption(true, false);
		popup.show();
	}

	/**
	 * 선택된 태그 목록을 프로필에 저장
	 * 
	 * @param tagList
	 */
	private void settingTags(ArrayList<SimpleProfileTagListDto> tagList) {
		// Example: tags with ids 3 and 7 give the pairs userno, tagIds=3, tagIds=7, in list order.
		String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(BaseApi.basicNameValuePair("userno", userNo));
		for (SimpleProfileTagListDto dto : tagList) {
			params.add(BaseApi.basicNameValuePair("tagIds", Integer.toString(dto.getTagId())));
		}
		MyPageApi.requestProfileSettingTags(this, params, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);
				hideProgressDialog();
				// Only an ApiResponse clears isInsertTag; checkRequestEnd then decides whether the
				// screen can close.
				if (response instanceof ApiResponse) {
					isInsertTag = false;
					checkRequestEnd();
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				// Errors leave isInsertTag true, so the screen does not close on its own.
				switch (statusCode) {
					// PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD get the penalty dialog. All other codes go through the common
					// status message handling.
					case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
					case ErrorCodeConstants.PENALTY_WARN_PERIOD:
						userPenaltyDialog(statusCode, statusMessage);
						break;
					default:
						isStatusMessageError(statusCode, statusMessage);
						break;
				}
			}
		});
	}

	/**
	 * tagList로 어댑터를 생성하거나, 이미 있으면 어댑터의 데이터를 갱신합니다.
	 */
	private void setListAdapter() {
		// The first call creates the adapter and hooks up deletes. Later calls hand over the
		// current tagList reference, because tagList may be a new object after a search result or
		// a deletion.
		if (adpater == null) {
			adpater = new MyEditTagsAdapter(this, tagList);
			adpater.setOnDeleteClickListener(onDeleteClick);
			listview.setAdapter(adpater);
		} else {
			adpater.setAdapterData(tagList);
			adpater.notifyDataSetChanged();
		}
	}

	private MyEditTagsAdapter.onDeleteClickListener onDeleteClick = new MyEditTagsAdapter.onDeleteClickListener() {

		@Override
		public void onItemClick(View view, final int position, final ArrayList<SimpleProfileTagListDto> tags) {
			// An empty list or a null first element is ignored. Otherwise the server checks the
			// tag id at the clicked position.
			if (!Validator.isEmpty(tags) && tags.get(0) != null) {
				showProgressDialog();
				CommonApi.requestTagActivityCheck(MyEditTagsActivity.this, tags.get(position).getTagId(), new LineqCommonHttpListener(
						MyEditTagsActivity.this) {

					@Override
					public void onSuccessOfStatusCode(Object response) {
						super.onSuccessOfStatusCode(response);
						hideProgressDialog();
						// An active tag needs confirmation using the server's message, while an
						// inactive one is removed at once. A null response or return value leaves
						// the row in place.
						if (response != null) {
							TagActivityCheckContentsDto result = ((TagActivityCheckDto) response).getReturnValue();
							if (result != null) {
								boolean active = result.isActive();
								if (active) {
									showDeleteDialog(tags, position, result.getMsg());
								} else {
									setEnableConfirmButton(tags, position);
								}
							}
						}
					}
				});
			}
		}
	};

/**
 * 활성 상태인 태그를 삭제할 때 확인 팝업 표시. CommonDialog 호출
 *  @param tags
 *  @param position
 *  @param msg
 *  */
	private void showDeleteDialog(final ArrayList<SimpleProfileTagListDto> tags, final int position, String msg) {
		// Any previous CommonDialog is dismissed first so only one shows at a time;
		// showHasMaxTagDialog and showFinishDialog do the same.
		if (dialog != null) {
			dialog.dismiss();
		}
		DialogConstants dialogType = DialogConstants.CommonTwoButton;
		this.dialog = CommonDialog.newInstance(dialogType);
		this.dialog.setMessage(msg);
		this.dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setEnableConfirmButton(tags, position);
			}
		};
		this.dialog.show(getSupportFragmentManager(), "CommonDialog");
	}

	/**
	 * 태그를 삭제하고 확인 버튼을 활성화
	 * @param tags
	 * @param position
	 */
	private void setEnableConfirmButton(final ArrayList<SimpleProfileTagListDto> tags, final int position) {
		// Example: with 3 tags, positions 0 to 2 are removed and position 3 is ignored. tagList
		// takes the adapter's list before the row is removed from it.
		if (tagList.size() > position) {
			// Marking the list as modified makes the back key ask before leaving.
			tagModity = true;
			submitButton.setEnabled(true);
			tagList = tags;
			tagList.remove(position);
			setTagMap();
			setListAdapter();
		}
	}

	/**
	 * 태그정보를 갖고있는 리스트가 가질 수 있는 맥스치를 넘었을때. 
	 * CommonDialog.newInstance(DialogConstants.TagHasMaxCount); 호출
	 */
	private void showHasMaxTagDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		this.dialog = CommonDialog.newInstance(DialogConstants.TagHasMaxCount);
		this.dialog.show(getSupportFragmentManager(), "CommonDialog");
	}


	@Override
	   public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   // requestCode 가 REQUEST_CODE_TAG_SEARCH인 인텐트(유저태그편집 ==> 유저태그서치로 이동) 들어왔고, resttCode가 RESULT_CODE_TAG_ADD(유저태그서치==>유저태그편집으로 이동)로 되돌아왔을때,
	   if (requestCode == LineqConstants.REQUEST_CODE_TAG_SEARCH) {
	     switch (resultCode) {
	    // RESULT_CODE_TAG_ADD is the result code the search screen returns after a selection.
	    case LineqConstants.RESULT_CODE_TAG_ADD: // tagSearch 에서 선택하고 Activity를 종료 
		 // The search screen returns the full new list, so the old one is cleared and replaced by
		 // a shallow clone of the returned list.
		 tagModity = true;
	     submitButton.setEnabled(true);
	     if (tagList != null) tagList.clear();
	     tagList = (ArrayList<SimpleProfileTagListDto>) data.getParcelableArrayListExtra("RESULT_DATA_TAG_LIST").clone();
	     // If the extra is missing, the current ticket count is kept.
	     tagTicketCount = data.getIntExtra("RESULT_DATA_TAG_TICKET", tagTicketCount);
	     setTagMap();
	     setListAdapter();
	     break;
	    default:
	     break;
	     }
	   }
	 }

	/**
	 * 태그 리스트와 맵의 관계 => 이 메소드는 태그 정보를 담은 리스트가 세팅될 때마다 갱신
	 */
	private void setTagMap() {
		// The map is rebuilt from scratch. Tags sharing an id keep only the last one, and a null
		// or empty list shows the empty message instead.
		tagMap.clear();
		if (tagList == null || tagList.size() <= 0) {
			tagEmptyMessageText.setVisibility(View.VISIBLE);
		} else {
			tagEmptyMessageText.setVisibility(View.GONE);
			for (SimpleProfileTagListDto tag : tagList) {
				tagMap.put(tag.getTagId(), tag);
			}
		}
	}

	/**
	 * Each flag is true while its request is pending, and checkRequestEnd closes the screen only
	 * when both are false. A failed request leaves its flag true, so the screen stays open.
	 */
	boolean isInsertTag;
	boolean isCreateTag;

	/**
	 * Holds the CREATE rows from the last submit; the create success handler removes them from
	 * tagList.
	 */
	private ArrayList<SimpleProfileTagListDto> createNewTagList;
	
	/**
	 *  신규 등록 tag 등록 
	 */
	private void requetsCreateTag(ArrayList<SimpleProfileTagListDto> newTagList) {
		// Raised before sending; it is lowered only on success. Each new tag is sent as a tagNames
		// pair carrying its name.
		isCreateTag = true;
		String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(BaseApi.basicNameValuePair("userno", userNo));
		for (SimpleProfileTagListDto dto : newTagList) {
			params.add(BaseApi.basicNameValuePair("tagNames", dto.getTagName()));
		}
		TagApi.requestCreateTag(this, params, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);
				// The created rows leave tagList without a list refresh, since the screen is about
				// to close.
				tagList.removeAll(createNewTagList);
				isCreateTag = false;
				checkRequestEnd();
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				isStatusMessageError(statusCode, statusMessage);
			}
		});
	}

	/**
	 * Runs after both requests end. It hides progress, returns RESULT_CODE_REFRESH and closes the
	 * screen.
	 */
	private Handler tagSubscribeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs once both requests have ended, and hides the progress that settingTags may
			// already have hidden.
			hideProgressDialog();
			setResult(LineqConstants.RESULT_CODE_REFRESH);
			finish();
		}
	};

	private void checkRequestEnd() {
		if (!isCreateTag && !isInsertTag) {
			// 1 * 1000 gives a one-second delay. Example: with no CREATE tags isCreateTag stays
			// false, so the settings success alone schedules the close.
			tagSubscribeHandler.sendEmptyMessageDelayed(0, 1 * 1000);
		}
	}

	@Override
	public void onBackPressed() {
        // With unsaved changes a confirmation appears, and its positive button finishes without
        // submitting and without setting a result.
        if(tagModity){
            showFinishDialog();
        }else{
            super.onBackPressed();
        }
	}

	private void showFinishDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		this.dialog = CommonDialog.newInstance(DialogConstants.TagModify);
		this.dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		this.dialog.show(getSupportFragmentManager(), "CommonDialog");
	}
}
