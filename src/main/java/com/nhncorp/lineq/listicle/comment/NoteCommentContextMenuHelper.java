/*
 * Shows a per-comment action menu and carries out the chosen action: copy, report, edit or delete.
 * showContextMenu picks one of three fixed item sets from the author's profile, and the tapped row
 * index is mapped back to its string resource id, which selects the action. Report and delete
 * first ask for confirmation; delete then calls NoteApi, and only a valid response is passed to
 * the OnContextMenuListener. Before each menu, popup or delete dialog opens, any earlier one of
 * the same kind is dismissed. When the context is a LineqBaseActivity, results from edit and
 * report return to the host's onActivityResult.
 */
package com.nhncorp.lineq.listicle.comment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.note.NoteCommentDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommentConstants;
import com.nhncorp.lineq.common.ui.CommentModifyActivity;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.util.TextUtils;

public class NoteCommentContextMenuHelper {
	/**
	 * Each constant lists its rows as string resource ids in display order. The same ids are the
	 * switch keys in contextMenuOnClickListener, so row index and action stay tied together.
	 */
	public enum CommentContextMenu {
		MY_COMMENT(new int[] {
				R.string.dialog_note_comment_edit,		//수정
				R.string.dialog_note_comment_delete,	//삭제
				R.string.dialog_note_comment_copy, 		//복사
				R.string.dialog_note_comment_close		//닫기
		}),
		
		OTHER_COMMENT(new int[] {
				R.string.dialog_note_comment_report,		//신고
				R.string.dialog_note_comment_copy, 		//복사
				R.string.dialog_note_comment_close		//닫기
		}),
		
		OFFICIAL_COMMENT(new int[] {
				R.string.dialog_note_comment_copy, 		//복사
				R.string.dialog_note_comment_close		//닫기
		});
		
		int[] items;
		
		CommentContextMenu(int[] items) {
			this.items = items;
		}
		
		public int[] getItems() {
			return items;
		}
		
		/**
		 * An index past the end gives -1, which matches no action. For example,
		 * OFFICIAL_COMMENT.getItem(2) is -1 because that menu has only two rows.
		 */
		public int getItem(int index) {
			return (items == null || (items.length <= index)) ? -1 : items[index];
		}
	}

	private Context context;
	private AlertDialog contextMenuDialog;
	private CommonDialog dialog;
	private CustomPopup customPopup;
	private OnContextMenuListener listener;
	
	public NoteCommentContextMenuHelper(Context context) {
		this.context = context;
	}
	
	public void setOnContextMenuListener(OnContextMenuListener listener) {
		this.listener = listener;
	}

	public void showContextMenu(final NoteCommentDto commentDto) {
		final CommentContextMenu menu;
		// Ownership is checked before the official flag, so the user's own comment always gets the
		// edit/delete menu.
		if (commentDto.getSimpleProfile().isMine()) {
			menu = CommentContextMenu.MY_COMMENT;
		} else if (commentDto.getSimpleProfile().isOfficial()){
			menu = CommentContextMenu.OFFICIAL_COMMENT;
		} else {
			menu = CommentContextMenu.OTHER_COMMENT;
		}
		
		// Closes a menu that is still open so that two menus never stack.
		if(contextMenuDialog != null && contextMenuDialog.isShowing()){
			contextMenuDialog.dismiss();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		ListAdapter adapter = new ArrayAdapter<String>(
				context,
				R.layout.small_context_menu_list_item,
				getContextMenuItem(menu));

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closes the menu before the action runs, so a confirmation popup or new screen
				// does not open on top of it.
				contextMenuDialog.dismiss();
				contextMenuOnClickListener(menu, which, commentDto);
			}
		});

		contextMenuDialog = builder.create();
		contextMenuDialog.show();
	}
	
	/**
	 * Resolves each id to its label in the same order, so the dialog's which index lines up with
	 * menu.getItem.
	 */
	private String[] getContextMenuItem(CommentContextMenu menu) {
		int items[] = menu.getItems();
		String contextMenuItem[] = new String[items.length];

		for(int i=0; i< items.length; i++) {
			contextMenuItem[i] = context.getString(menu.getItem(i));
		}
		return contextMenuItem;
	}
	
	private void contextMenuOnClickListener(CommentContextMenu menu, int which, NoteCommentDto commentDto) {
		switch(menu.getItem(which)) {
			case R.string.dialog_note_comment_copy:
				copyTitleInClipboard(commentDto.getContents());
				break;
			case R.string.dialog_note_comment_report:
				showCommentReportConfirmPopup(commentDto.getCommentId());
				break;
			case R.string.dialog_note_comment_delete:
				showCommentDeleteConfirmDialog(commentDto.getCommentId());
				break;
			case R.string.dialog_note_comment_edit:
				startCommentEditActivity(commentDto);
				break;
			// The menu is already dismissed in the click handler, so this case only guards against
			// a null field.
			case R.string.dialog_note_comment_close:
				if (contextMenuDialog != null) {
					contextMenuDialog.dismiss();
				}
				break;
		}
	}
	
	/**
	 * Sends the request only when the context is a LineqBaseActivity, because NoteApi and the HTTP
	 * listener need that activity; any other context does nothing.
	 */
	private void requestDeleteComment(final int commentId) {
		LineqBaseActivity activity = null;
		if (context instanceof LineqBaseActivity) {
			activity = (LineqBaseActivity) context;
		}
		if (activity != null) {
			NoteApi.requestDeleteComment(activity,commentId, new LineqCommonHttpListener(activity) {

				@Override
				public void onSuccessOfStatusCode(Object response) {
					super.onSuccessOfStatusCode(response);

					// Nothing further happens for an invalid response. A valid one reports the
					// comment id to the listener, if one is set.
					if (ApiResultValidator.isInValid(response, ApiResponse.class)) {
					} else if (listener != null){
						listener.onDeletedComment(commentId);
					}
				}

				@Override
				public void onErrorWithMessage(int statusCode, String statusMessage) {
					super.onErrorWithMessage(statusCode, statusMessage);

					if (isStatusMessageError(statusCode, statusMessage)) {
						return;
					}
				}
			});
		}
	}

	/**
	 * Shows the toast only when the clipboard copy reports success; a failed copy is silent.
	 */
	private void copyTitleInClipboard(String title) {
		boolean isSuccess = TextUtils.copyTextInClipboard(context, title);
		if (isSuccess) {
			String toastMsg = context.getResources().getString(R.string.comment_copy_on_clip_board);
			Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On confirm, the popup is closed and the report screen opens for this comment id.
	 */
	private void showCommentReportConfirmPopup(final int commentId) {
		View.OnClickListener confirmListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCustomPopup();
				startCommentReportActivity(commentId);
			}
		};

		// Closes an earlier report popup that may still be open before a new one replaces the
		// field.
		dismissCustomPopup();
		CustomPopup.Builder builder = new CustomPopup.Builder(context,
				CustomPopupConstants.NOTE_COMMENT_REPORT_CONFIRM, confirmListener);
		customPopup = builder.create();
		customPopup.show();
	}
	
	/**
	 * The dialog needs a FragmentManager, so it is shown only for a LineqBaseActivity context.
	 * Otherwise it is created but never displayed, and no delete is sent.
	 */
	private void showCommentDeleteConfirmDialog(final int commentId) {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				requestDeleteComment(commentId);
			}
		};
		
		if (dialog != null) {
			dialog.dismiss();
		}

		dialog = CommonDialog.newInstance(DialogConstants.CommentDelete);
		dialog.setOnPositiveButtonListener(positiveListener);
		if (context instanceof LineqBaseActivity) {
			dialog.show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
		}
	}
	
	private void dismissCustomPopup() {
		if (customPopup != null) {
			customPopup.dismiss();
		}
	}

	private void startCommentEditActivity(NoteCommentDto commentDto) {
		// Sends the id, the current text and the NOTE type so the edit screen can prefill the text
		// and tell which kind of comment it is editing.
		Intent intent = new Intent(context, CommentModifyActivity.class);
		intent.putExtra("comment_id", commentDto.getCommentId());
		intent.putExtra("comment_contents", commentDto.getContents());
		intent.putExtra("comment_type", CommentConstants.CommentType.NOTE);
		// When hosted by a LineqBaseActivity, the result comes back to its onActivityResult under
		// REQUEST_CODE_MODIFY_COMMENT.
		if (context instanceof LineqBaseActivity) {
			((LineqBaseActivity) context).startActivityForResult(intent, CommentConstants.REQUEST_CODE_MODIFY_COMMENT);
		} else {
			context.startActivity(intent);
		}
	}

	private void startCommentReportActivity(int commentId) {
		// The comment id is widened to long for the content_id extra. With a LineqBaseActivity
		// host, the result returns under REQUEST_CODE_NOTE_COMMENT_REPORT.
		Intent intent = new Intent(context, ReportReasonActivity.class);
		intent.putExtra("report_type", ReportReasonConstants.ReportType.NOTE_COMMENT);
		intent.putExtra("content_id", (long) commentId);
		if (context instanceof LineqBaseActivity) {
			((LineqBaseActivity) context).startActivityForResult(intent, NoteConstants.REQUEST_CODE_NOTE_COMMENT_REPORT);
		} else {
			context.startActivity(intent);
		}
	}
	
	/**
	 * Called with the deleted id only after the server's delete response passes validation.
	 */
	public interface OnContextMenuListener {
		void onDeletedComment(int commentId);
	}
}
