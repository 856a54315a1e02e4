/*
 * Shows a list dialog of actions for a question or one of its answers, then carries out the chosen
 * action. The item set is picked from whether the post is the user's own, whether it can still be
 * updated, and whether its author is an expert or an official account or team. The chosen row is
 * mapped back to a string resource id, and onClickItem dispatches on that id. Actions copy text or
 * a share URL to the clipboard, open a confirmation popup, start an edit or report screen for
 * result, or call a delete or block API behind a progress dialog. setData must run before either
 * menu is shown, and the Context is cast to LineqBaseActivity by most actions.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.QuestionEndApi;
import com.nhncorp.lineq.api.UserBlockApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ShareUrlDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.api.dto.question.UpdateContentsDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.postdetail.data.PostDetailConstants;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostDetailContextMenuHelper {
	
	/**
	 * Each constant carries the ordered item list for one kind of menu. The constants hold
	 * references to the static arrays declared below, so the enum and those arrays share the same
	 * int arrays.
	 */
	public enum ContextMenuType {
		MY_QUESTION(myQuestion), MY_ANSWER(myAnswer), MY_QUESTION_AVAILABLE_MODIFY(myQuestionAvailableModify), MY_ANSWER_AVAILABLE_MODIFY(myAnswerAvailableModify),
		OTHER_QUESTION(otherQuestion), OTHER_QUESTION_OFFICIAL(otherQuestionOfficial), OTHER_ANSWER(otherAnswer), OTHER_ANSWER_OFFICIAL(otherAnswerOfficial), OTHER_ANSWER_TO_MY_QUESTION(otherAnswerToMyQuestion);
		/**
		 * String resource ids in display order. A row's position in the dialog equals its index
		 * here, which is how onClickItem turns the clicked row back into an action.
		 */
		int[] items;
		ContextMenuType(int[] items) {
			this.items = items;
		}
	}
	
	/**
	 * Cancel is always last in every array and has no case in onClickItem, so it falls to the
	 * default branch and only closes the menu.
	 */
	private static int[] myQuestion = {R.string.dialog_question_copy, R.string.dialog_url_copy, R.string.dialog_delete, R.string.dialog_cancel};
	private static int[] myAnswer = {R.string.dialog_answer_copy, R.string.dialog_cancel};
	private static int[] myQuestionAvailableModify = {R.string.dialog_question_copy, R.string.dialog_url_copy, R.string.dialog_question_modify, R.string.dialog_delete, R.string.dialog_cancel};
	private static int[] myAnswerAvailableModify = {R.string.dialog_answer_copy, R.string.dialog_answer_modify, R.string.dialog_answer_delete, R.string.dialog_cancel};
	private static int[] otherQuestion = {R.string.dialog_question_copy, R.string.dialog_url_copy, R.string.dialog_question_report, R.string.dialog_cancel};
	private static int[] otherAnswer = {R.string.dialog_answer_copy, R.string.dialog_answer_report, R.string.dialog_cancel};
	private static int[] otherQuestionOfficial = {R.string.dialog_question_copy, R.string.dialog_url_copy, R.string.dialog_cancel};
	private static int[] otherAnswerOfficial = {R.string.dialog_answer_copy, R.string.dialog_cancel};
	private static int[] otherAnswerToMyQuestion = {R.string.dialog_answer_copy, R.string.dialog_answer_report, R.string.dialog_answer_block, R.string.dialog_cancel};
	
	private OnRefreshListener refreshListener;
	private Context context;
	/**
	 * One builder serves both menus. Each show call sets a fresh adapter and listener on it and
	 * then creates a new dialog, so the last call's items win.
	 */
	private AlertDialog.Builder builder;
	/**
	 * The menu dialog that is currently shown, if any. It is dismissed before a new menu is built
	 * so two menus never stack.
	 */
	private Dialog contextDialog; 
	/**
	 * The confirmation popup for delete, report and block. It is tracked separately from the menu
	 * so it can be closed from its own positive button.
	 */
	private Dialog postDetailDialog;
	private QuestionDetailDto questionDetailData;
	/**
	 * The answer from the latest showAnswerContextPopup call. Answer actions read this field
	 * later, after the menu has closed, so it must stay set until they run.
	 */
	private QuestionAnswerDto contextMenuAnswerData;
	private boolean isMyAma;
	
	/**
	 * The context is used for strings, dialogs and toasts. Most actions also cast it to
	 * LineqBaseActivity for progress dialogs and starting activities, so passing any other Context
	 * would fail at the first such action.
	 */
	public PostDetailContextMenuHelper(Context context) {
		this.context = context;
		this.builder = new AlertDialog.Builder(context);
	}
	
	/**
	 * Must be called before either show method, because both menu-type choices dereference
	 * questionDetailData.
	 */
	public void setData(QuestionDetailDto questionDetailData, boolean isMyAma) {
		this.questionDetailData = questionDetailData;
		this.isMyAma = isMyAma;
	}
	
	/**
	 * Closes any open menu, logs the click, picks the item set, resolves the ids to strings and
	 * shows a new list dialog.
	 */
	public void showQuestionContextPopup() {
		dismissContextDialog();

		NClickManager.requestNClick(ClickType.CCKEY_QEN_QMORE);
		
		final ContextMenuType menuType = getQuestionMenuType();
		ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.small_context_menu_list_item, getItem(menuType));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses the menu before dispatching. The menuType captured when the menu was
				// built is passed along, so the clicked index maps into the same array that was
				// displayed.
				contextDialog.dismiss();
				onClickItem(menuType, which);
			}
		});
		
		contextDialog = builder.create();
		contextDialog.show();
	}
	
	/**
	 * For the user's own question, the updatable flag adds the modify item. For example, an
	 * updatable question gets MY_QUESTION_AVAILABLE_MODIFY with five rows. For someone else's
	 * question, an expert or official author drops the report item, giving OTHER_QUESTION_OFFICIAL
	 * with three rows.
	 */
	private ContextMenuType getQuestionMenuType() {
		ContextMenuType type;
		if (questionDetailData.getProfile().isMine()) {
			type = ContextMenuType.MY_QUESTION;
			if (questionDetailData.isUpdatable()) {
				type = ContextMenuType.MY_QUESTION_AVAILABLE_MODIFY;
			}
		} else {
			type = ContextMenuType.OTHER_QUESTION;
			if (questionDetailData.getProfile().isAmaExpert() || AccountUtils.isOfficialAccount(questionDetailData.getProfile().getUserno()) || AccountUtils.isOfficialTeam(questionDetailData.getProfile().getUserno())) {
				type = ContextMenuType.OTHER_QUESTION_OFFICIAL;
			}
		}
		return type;
	}
	
	/**
	 * Stores the answer before building the menu so the click handlers can act on it. It otherwise
	 * follows the same steps as showQuestionContextPopup.
	 */
	public void showAnswerContextPopup(QuestionAnswerDto contextMenuAnswerData) {
		dismissContextDialog();

		NClickManager.requestNClick(ClickType.CCKEY_QEN_AMORE);
		
		this.contextMenuAnswerData = contextMenuAnswerData;
		final ContextMenuType menuType = getAnswerMenuType(contextMenuAnswerData);
		ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.small_context_menu_list_item, getItem(menuType));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				contextDialog.dismiss();
				onClickItem(menuType, which);
			}
		});
		
		contextDialog = builder.create();
		contextDialog.show();
	}
	
	/**
	 * The official check runs last and overrides the earlier choice. For example, an expert's
	 * answer on the user's own question first becomes OTHER_ANSWER_TO_MY_QUESTION and then
	 * OTHER_ANSWER_OFFICIAL, so it loses both the report and block items.
	 */
	private ContextMenuType getAnswerMenuType(QuestionAnswerDto contextMenuAnswerData) {
		ContextMenuType type;
		if (contextMenuAnswerData.isMine()) {
			type = ContextMenuType.MY_ANSWER;
			if (contextMenuAnswerData.isUpdatable()) {
				type = ContextMenuType.MY_ANSWER_AVAILABLE_MODIFY;
			}
		} else {
			type = ContextMenuType.OTHER_ANSWER;
			if (questionDetailData.getProfile().isMine()) {
				type = ContextMenuType.OTHER_ANSWER_TO_MY_QUESTION;
			}
			if (contextMenuAnswerData.isAmaExpert() || AccountUtils.isOfficialAccount(contextMenuAnswerData.getUserno()) || AccountUtils.isOfficialTeam(contextMenuAnswerData.getUserno())) {
				type = ContextMenuType.OTHER_ANSWER_OFFICIAL;
			}
		}
		return type;
	}
	
	/**
	 * Builds an array of the same length and order as menuType.items, so row i of the adapter
	 * shows the text for items[i].
	 */
	private String[] getItem(ContextMenuType menuType) {
		 String[] items = new String[menuType.items.length];
		 for (int i = 0; i < menuType.items.length; i++) {
			 items[i] = context.getString(menuType.items[i]); 
		 }
		 return items;
	}
	
	/**
	 * Returns without doing anything if the question data or the context is null. The switch is on
	 * the resource id rather than the row index, because the same action sits at different
	 * positions in different menus. For example, dialog_delete is index 2 in myQuestion but index
	 * 3 in myQuestionAvailableModify.
	 */
	private void onClickItem(ContextMenuType menuType, int which) {
		if (questionDetailData == null || context == null) {
			return;
		}
		
		switch (menuType.items[which]) {
			case R.string.dialog_question_copy : 
				NClickManager.requestNClick(ClickType.CCKEY_QEN_QCOPY);
				onClickQuestionCopy();
				break;
			case R.string.dialog_url_copy : onClickUrlCopy(); break;
			case R.string.dialog_delete : 
				NClickManager.requestNClick(ClickType.CCKEY_QEN_QDEL);
				onClickQuestionDelete();
				break;
			case R.string.dialog_question_modify :
				NClickManager.requestNClick(ClickType.CCKEY_QEN_QMODIFY);
				onClickQuestionModify();
				break;
			case R.string.dialog_answer_copy :
				NClickManager.requestNClick(ClickType.CCKEY_QEN_ACOPY);
				onClickAnswerCopy();
				break;
			case R.string.dialog_answer_report : 
				// The report branches run only when isLoginPopup() returns false. When it returns
				// true, nothing more happens here.
				if(!((LineqBaseActivity) context).isLoginPopup()) {
					NClickManager.requestNClick(ClickType.CCKEY_QEN_AREPORT);
					onClickAnswerReport();
				}
				break;
			case R.string.dialog_question_report :
				if(!((LineqBaseActivity) context).isLoginPopup()) {
					NClickManager.requestNClick(ClickType.CCKEY_QEN_QREPORT);
					onClickQuestionReport();
				}
				break;
			case R.string.dialog_answer_delete : 
				NClickManager.requestNClick(ClickType.CCKEY_QEN_ADEL);
				onClickAnswerDelete();
				break;
			case R.string.dialog_answer_modify : 
				NClickManager.requestNClick(ClickType.CCKEY_QEN_AMODIFY);
				onClickAnswerModify();
				break;
			case R.string.dialog_answer_block : 
				NClickManager.requestNClick(ClickType.CCKEY_QEN_ABLOCK);
				onClickAnswerBlock();
				break;
			case R.string.dialog_question_user_block : onClickQuestionerBlock(); break;
			default : break;
		}
	}
	
	/**
	 * Does nothing when no answer has been stored.
	 */
	private void onClickAnswerCopy() {
		if (contextMenuAnswerData != null) {
			setTextInClipboard(contextMenuAnswerData.getContents());
			Toast.makeText(context, context.getResources().getString(R.string.copy_on_clip_board), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Copies the share URL already on the question when there is one. Otherwise it asks the server
	 * for one through makeShareUrl, which copies the URL asynchronously.
	 */
	private void onClickUrlCopy() {
		QuestionDetailDto questionData = questionDetailData;
		if (questionData != null && questionData.getShareUrl() != null) {
			setTextInClipboard(questionData.getShareUrl());
			Toast.makeText(context, context.getResources().getString(R.string.dialog_url_copy_toast), Toast.LENGTH_SHORT).show();
		} else {
			makeShareUrl();
		}
	}
	
	/**
	 * Needs no null check here, because onClickItem has already returned on a null
	 * questionDetailData.
	 */
	private void onClickQuestionCopy() {
		setTextInClipboard(questionDetailData.getContents());
		Toast.makeText(context, context.getResources().getString(R.string.copy_on_clip_board), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Nothing is reported until the user confirms. The positive button opens the report screen
	 * with the question id and -1 as the answer id.
	 */
	private void onClickQuestionReport() {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showReportReasonActivity(questionDetailData.getQid(), -1);
				dismissPostDetailPopup();
			}
		};
		showPostDetailPopup(CustomPopupConstants.QUESTION_REPORT, positiveListener);
	}
	
	private void onClickAnswerReport() {
		if (contextMenuAnswerData != null) {
			View.OnClickListener positiveListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes -1 as the question id so showReportReasonActivity takes its answer
					// branch; a positive question id would take precedence.
					showReportReasonActivity(-1, contextMenuAnswerData.getAid());
					dismissPostDetailPopup();
				}
			};
			showPostDetailPopup(CustomPopupConstants.ANSWER_REPORT, positiveListener);
		}
	}
	
	/**
	 * Pass a positive id for the target and -1 for the other. qid wins when both are positive. For
	 * example (123, -1) starts a question report with request code REQUEST_CODE_QUESTION_REPORT, and (-1, 45) starts an
	 * answer report with REQUEST_CODE_ANSWER_REPORT. If neither is positive, the activity starts with code 10000 and no
	 * extras.
	 */
	private void showReportReasonActivity(long qid, long aid) {
		Intent intent = new Intent(context, ReportReasonActivity.class);
		int requestType = 10000;
		if (qid > 0) {
			requestType = PostDetailConstants.REQUEST_CODE_QUESTION_REPORT;
			// The report type depends on whether the question is an AMA question. The answer
			// branch below applies the same rule.
			intent.putExtra("report_type", questionDetailData.isAmaQuestion() ? ReportReasonConstants.ReportType.AMA_QUESTION:ReportReasonConstants.ReportType.QUESTION);
			intent.putExtra("content_id", qid);
		} else if (aid > 0) {
			requestType = PostDetailConstants.REQUEST_CODE_ANSWER_REPORT;
			intent.putExtra("report_type", questionDetailData.isAmaQuestion() ? ReportReasonConstants.ReportType.AMA_ANSWER: ReportReasonConstants.ReportType.ANSWER);
			intent.putExtra("content_id", aid);
		}
		((LineqBaseActivity)context).startActivityForResult(intent, requestType);
	}
	
	/**
	 * Shows a confirmation popup. The delete request starts only from its positive button, and the
	 * popup is closed once the call has been issued.
	 */
	private void onClickQuestionDelete() {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestQuestionDelete();
				dismissPostDetailPopup();
			}
		};
		
		showPostDetailPopup(CustomPopupConstants.QUESTION_DELETE, positiveListener);
	}
	
	private void onClickAnswerDelete() {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestDeleteAnswer();
				dismissPostDetailPopup();
			}
		};
		
		showPostDetailPopup(CustomPopupConstants.ANSWER_DELETE, positiveListener);
	}
	
	/**
	 * The progress dialog is shown before the request and hidden in the success callback.
	 */
	private void requestQuestionDelete() {
		((LineqBaseActivity)context).showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		// Default parameters are added first; the question is then identified by its qid.
		params.put("qid", questionDetailData.getQid());
		QuestionEndApi.requestQuestionDelete((LineqBaseActivity)context, params, new LineqCommonHttpListener((LineqBaseActivity)context) {
			@Override
			public void onSuccessOfStatusCode(Object dataObject) {
				super.onSuccessOfStatusCode(dataObject);
				((LineqBaseActivity)context).hideProgressDialog();
				// The screen is finished only when the response object is an ApiResponse. It
				// returns RESULT_CODE_REFRESH to the screen that started it.
				if (dataObject instanceof ApiResponse) {
					((LineqBaseActivity)context).setResult(LineqConstants.RESULT_CODE_REFRESH);
					((LineqBaseActivity)context).finish();
				}
			}
			@Override
			public void onErrorWithMessage(int errorCode, String errorMessage) {
				super.onErrorWithMessage(errorCode, errorMessage);
				// PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD open the penalty dialog instead of the generic handling. Any
				// other non-zero code is logged before isStatusMessageError runs. KEY_NO_ERROR skips the
				// log but still reaches isStatusMessageError.
				switch (errorCode) {
					case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
					case ErrorCodeConstants.PENALTY_WARN_PERIOD:
						((LineqBaseActivity)context).userPenaltyDialog(errorCode, errorMessage);
						break;
					default:
						if (errorCode != ErrorCodeConstants.KEY_NO_ERROR) {
							WriteException ex = new WriteException("answer goog cancel fail. statusCode :" + errorCode);
							NeloLog.error(ex, "" + errorCode, ex.getMessage());
						}
						isStatusMessageError(errorCode, errorMessage);
						break;
				}
			}
		});
	}
	
	/**
	 * Works like requestQuestionDelete but sends the stored answer's aid. On success it refreshes
	 * through the listener and keeps the screen open instead of finishing it.
	 */
	private void requestDeleteAnswer() {
		((LineqBaseActivity)context).showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("aid", contextMenuAnswerData.getAid());
		QuestionEndApi.requestAnswerDelete((LineqBaseActivity)context, params, new LineqCommonHttpListener((LineqBaseActivity)context) {
			@Override
			public void onSuccessOfStatusCode(Object dataObject) {
				super.onSuccessOfStatusCode(dataObject);
				((LineqBaseActivity)context).hideProgressDialog();
				// The refresh happens only for an ApiResponse, and it is skipped when no listener
				// has been set.
				if (dataObject instanceof ApiResponse) {
					onRefresh();
				}
			}
			
			@Override
			public void onErrorWithMessage(int errorCode, String errorMessage) {
				super.onErrorWithMessage(errorCode, errorMessage);
				// Uses the same error routing as question delete.
				switch (errorCode) {
					case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
					case ErrorCodeConstants.PENALTY_WARN_PERIOD:
						((LineqBaseActivity)context).userPenaltyDialog(errorCode, errorMessage);
						break;
					default:
						if (errorCode != ErrorCodeConstants.KEY_NO_ERROR) {
							WriteException ex = new WriteException("answer goog cancel fail. statusCode :" + errorCode);
							NeloLog.error(ex, "" + errorCode, ex.getMessage());
						}
						isStatusMessageError(errorCode, errorMessage);
						break;
				}
			}
		}); 
	}
	
	/**
	 * Confirms, then blocks the question's author by user number.
	 */
	private void onClickQuestionerBlock() {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				long targetUserno = questionDetailData.getProfile().getUserno();
				requestUserBlock(targetUserno);
			}
		};
		showPostDetailPopup(CustomPopupConstants.POST_DETAIL_NORMAL_ANSWER_BLOCK, positiveListener);
	}
	
	/**
	 * Closes the popup right after showing progress, before the request is sent. Success shows a
	 * toast only; nothing is refreshed.
	 */
	private void requestUserBlock(long targetUserno) {
		((LineqBaseActivity)context).showProgressDialog();
		dismissPostDetailPopup();
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("targetUserno", targetUserno);
		UserBlockApi.answerInsertBlock((LineqBaseActivity)context, params, new LineqCommonHttpListener((LineqBaseActivity)context) {
			@Override
			public void onSuccessOfStatusCode(Object dataObject) {
				super.onSuccessOfStatusCode(dataObject);
				((LineqBaseActivity)context).hideProgressDialog();
				Toast.makeText(context, context.getResources().getString(R.string.custom_popup_answer_block_finish), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onErrorWithMessage(int errorCode, String errorMessage) {
				super.onErrorWithMessage(errorCode, errorMessage);
				isStatusMessageError(errorCode, errorMessage);
			}
		});
	}
	
	/**
	 * The popup type follows the answer's nickname-blind flag: a blind answer gets
	 * POST_DETAIL_ANSWER_BLOCK, any other gets POST_DETAIL_NORMAL_ANSWER_BLOCK.
	 */
	private void onClickAnswerBlock() {
		if (contextMenuAnswerData != null) {
			View.OnClickListener positiveListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestAnswerBlock();
				}
			};
			showPostDetailPopup(
					BooleanEnum.getBooleanValue(contextMenuAnswerData.getNicknameBlindYn()) ? CustomPopupConstants.POST_DETAIL_ANSWER_BLOCK : CustomPopupConstants.POST_DETAIL_NORMAL_ANSWER_BLOCK, 
					positiveListener
			);
		}
	}
	
	/**
	 * The flag is sent as received. A blind answer is identified by its aid, otherwise the
	 * author's user number is sent as targetUserno.
	 */
	private void requestAnswerBlock() {
		((LineqBaseActivity)context).showProgressDialog();
		dismissPostDetailPopup();
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("nicknameBlindYn", contextMenuAnswerData.getNicknameBlindYn());
		if (BooleanEnum.getBooleanValue(contextMenuAnswerData.getNicknameBlindYn())) {
			params.put("aid", contextMenuAnswerData.getAid());
		} else {
			params.put("targetUserno", contextMenuAnswerData.getUserno());
		}
		UserBlockApi.answerInsertBlock((LineqBaseActivity)context, params, new LineqCommonHttpListener((LineqBaseActivity)context) {
			@Override
			public void onSuccessOfStatusCode(Object dataObject) {
				super.onSuccessOfStatusCode(dataObject);
				((LineqBaseActivity)context).hideProgressDialog();
				Toast.makeText(context, context.getResources().getString(R.string.custom_popup_answer_block_finish), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onErrorWithMessage(int errorCode, String errorMessage) {
				super.onErrorWithMessage(errorCode, errorMessage);
				isStatusMessageError(errorCode, errorMessage);
			}
		});
	}
	

	/**
	 * Requests a short URL for the question. A blank URL opens a retry dialog; otherwise the URL
	 * is copied and a toast is shown. The response is cast to ShareUrlDto without a check. The URL
	 * is not stored back on the question, so the next copy of a question without a share URL
	 * requests it again.
	 */
	private void makeShareUrl() {
		((LineqBaseActivity)context).showProgressDialog();
		CommonApi.requestShareUrl((LineqBaseActivity)context, questionDetailData.getQid(), new LineqCommonHttpListener((LineqBaseActivity)context) {
			@Override
			public void onSuccessOfStatusCode(Object dataObject) {
				super.onSuccessOfStatusCode(dataObject);
				((LineqBaseActivity)context).hideProgressDialog();
                String shortUrl = ((ShareUrlDto)dataObject).getReturnValue().getUrl();
                if (StringUtils.isBlank(shortUrl)) {
					CommonDialog.newInstance(DialogConstants.RetryShare).show(((LineqBaseActivity)context).getSupportFragmentManager(), "CommonDialog");
				} else {
                    setTextInClipboard(shortUrl);
                    Toast.makeText((LineqBaseActivity)context, context.getResources().getString(R.string.dialog_url_copy_toast), Toast.LENGTH_SHORT).show();
                }
			}
		});
	}
	
	/**
	 * Opens QuestionActivity in update mode, prefilled with the question's qid, point, contents
	 * and amaId. Attachments are copied only when attachType is not blank. The result comes back
	 * under REQUEST_MODIFY_QUESTION.
	 */
	private void onClickQuestionModify() {
		Intent intent = new Intent(context, QuestionActivity.class);
		intent.putExtra("isUpdateContents", true);
		QuestionDetailDto questionData = questionDetailData;
		UpdateContentsDto uploadContentsDto = new UpdateContentsDto();
		uploadContentsDto.setQid(questionData.getQid());
		uploadContentsDto.setPoint(questionData.getPoint());
		uploadContentsDto.setContents(questionData.getContents());
		uploadContentsDto.setAmaId(questionData.getAmaId());
		if (StringUtils.isNotBlank(questionData.getAttachType())) {
			uploadContentsDto.setAttachType(questionData.getAttachType());
			uploadContentsDto.setAttachItems(getAttachData(questionData.getAttachDataList()));
		}
		intent.putExtra("updateContentsItem", uploadContentsDto);
		((LineqBaseActivity)context).startActivityForResult(intent, PostDetailConstants.REQUEST_MODIFY_QUESTION);
	}
	
	/**
	 * The answer edit carries qid, aid and contents, but no point or amaId. It applies the same
	 * attachment rule and uses the REQUEST_MODIFY_ANSWER request code.
	 */
	private void onClickAnswerModify() {
		if (contextMenuAnswerData != null) {
			Intent intent = new Intent(context, QuestionActivity.class);
			intent.putExtra("isUpdateContents", true);
			UpdateContentsDto uploadContentsDto = new UpdateContentsDto();
			uploadContentsDto.setQid(contextMenuAnswerData.getQid());
			uploadContentsDto.setAid(contextMenuAnswerData.getAid());
			uploadContentsDto.setContents(contextMenuAnswerData.getContents());
			if (StringUtils.isNotBlank(contextMenuAnswerData.getAttachType())) {
				uploadContentsDto.setAttachType(contextMenuAnswerData.getAttachType());
				uploadContentsDto.setAttachItems(getAttachData(contextMenuAnswerData.getAttachDataList()));
			}
			intent.putExtra("updateContentsItem", uploadContentsDto);
			((LineqBaseActivity)context).startActivityForResult(intent, PostDetailConstants.REQUEST_MODIFY_ANSWER);
		}
	}
	
	/**
	 * Copies each attachment field one for one, keeping list order. An empty list gives an empty
	 * result, and a null list throws a NullPointerException in the for-each loop.
	 */
	private ArrayList<UpdateAttachDto> getAttachData(List<AttachDataDto> getAttachDataList) {
		ArrayList<UpdateAttachDto> attachItems = new ArrayList<UpdateAttachDto>();
		for (AttachDataDto data : getAttachDataList) {
			UpdateAttachDto attachItem = new UpdateAttachDto();
			attachItem.setNo(data.getNo());
			attachItem.setAttachType(data.getAttachType());
			attachItem.setObsOid(data.getObsOid());
			attachItem.setObsHash(data.getObsHash());
			attachItem.setImageWidth(data.getImageWidth());
			attachItem.setImageHeight(data.getImageHeight());
			attachItem.setUrl(data.getUrl());
			attachItem.setStickerId(data.getStickerId());
			attachItem.setMapTitle(data.getMapTitle());
			attachItem.setMapLat(data.getMapLat());
			attachItem.setMapLng(data.getMapLng());
			attachItem.setMapAddress(data.getMapAddress());
			attachItems.add(attachItem);
		}
		return attachItems;
	}
	
	/**
	 * On HONEYCOMB and later it sets a plain-text ClipData with the label "label". Older devices
	 * use the text-package ClipboardManager. The annotations cover the version-specific and
	 * deprecated branches.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void setTextInClipboard(CharSequence text) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		    ClipData clip = ClipData.newPlainText("label", text);
		    clipboard.setPrimaryClip(clip);
		} else {
		    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		    clipboard.setText(text);
		}
	}
	
	/**
	 * Closes any popup that is already showing first, so postDetailDialog only ever tracks one
	 * popup.
	 */
	private void showPostDetailPopup(CustomPopupConstants type, View.OnClickListener positiveListener) {
		dismissPostDetailPopup();
		CustomPopup.Builder popup = new CustomPopup.Builder(context, type, positiveListener);
		postDetailDialog = popup.create();
		postDetailDialog.show();
	}
	
	/**
	 * The null and isShowing checks let this run before any menu exists or after one has already
	 * closed.
	 */
	private void dismissContextDialog() {
		if (contextDialog != null && contextDialog.isShowing()) {
			contextDialog.dismiss();
		}
	}
	
	/**
	 * Safe to call repeatedly: it does nothing when no popup exists or the popup is already
	 * closed.
	 */
	private void dismissPostDetailPopup() {
		if (postDetailDialog != null && postDetailDialog.isShowing()) {
			postDetailDialog.dismiss();
		}
	}
	
	/**
	 * Does nothing if no listener has been registered.
	 */
	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.refresh();
		}
	}
	
	/**
	 * Only requestDeleteAnswer triggers this listener, after a successful answer delete.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	/**
	 * Called on the UI side to reload the post after an answer is removed.
	 */
	public interface OnRefreshListener {
		public void refresh();
	}

}
