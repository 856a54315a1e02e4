/*
 * Builds and handles the long-press menu of the note viewer. showContextMenu picks a
 * NoteContextMenu from who owns the note (own, official or other) and the page type (cover, end or
 * page), resolves its string ids to labels and shows them in an AlertDialog. A tap maps the row
 * index back to a string id, and that id chooses the action: delete confirmation, report popup,
 * edit screen, share, copy to clipboard or close. Most actions also send a tracking event under
 * the area given to the constructor. One menu, one popup and one delete dialog are held at a time,
 * and each is dismissed before being replaced.
 */
package com.nhncorp.lineq.listicle.viewer;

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
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.edit.NoteEditActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.TextUtils;

public class NoteContextMenuHelper{

	private AlertDialog contextMenuDialog;
	private CustomPopup customPopup;
	private Context context;
	private CommonDialog dialog;
	/**
	 * Used as the area part of every tracking key sent from this helper.
	 */
	private NoteNClickManager.NoteArea nClickNoteArea;


	public NoteContextMenuHelper(Context context, NoteNClickManager.NoteArea nClickNoteArea){
		this.context = context;
		this.nClickNoteArea = nClickNoteArea;
	}

	public void showContextMenu(final NoteDto noteDto, final NoteConstants.NoteType noteType, final String pageContents){
		// A null note shows no menu at all.
		if(noteDto == null){
			return;
		}

		// Resolved once and captured by the click listener, so a tapped index is looked up in the
		// same item list that built the rows.
		final NoteContextMenu menuType = getNoteContextMenu(noteDto, noteType);

		// Dismisses a menu that is still open before the field is overwritten, so only one menu is
		// on screen.
		if(contextMenuDialog != null && contextMenuDialog.isShowing()){
			contextMenuDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		 // Rows follow the order of menuType's items, so the clicked position which equals the
		 // item index.
		 ListAdapter adapter=new ArrayAdapter<String>(context,
				 R.layout.small_context_menu_list_item, getContextMenuItem(menuType));

		 builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			 @Override
			public void onClick(DialogInterface dialog, int which) {
				 if(dialog != null){
					 dialog.dismiss();
				 }

				 contextMenuOnClickListener(menuType, which, noteDto, pageContents);
			}
		});

		contextMenuDialog = builder.create();
		contextMenuDialog.show();
	}


	private NoteContextMenu getNoteContextMenu(NoteDto noteDto, NoteConstants.NoteType noteType){
		NoteContextMenu menuType;

		// Ownership is checked before the official flag, so an official profile viewing its own
		// note gets the MY_ menus; for example, a cover page then gives MY_NOTE_COVER.
		if(noteDto.isMine()){
			switch (noteType){
			case COVER:
				menuType = NoteContextMenu.MY_NOTE_COVER;
				break;
			case END:
				menuType = NoteContextMenu.MY_NOTE_END;
				break;
			// Any type other than COVER and END falls back to the page menu.
			default:
				menuType = NoteContextMenu.MY_NOTE_PAGE;
				break;
			}
		}else{
			if(noteDto.getProfile().isOfficial()){
				switch (noteType){
				case COVER:
					menuType = NoteContextMenu.OFFICIAL_NOTE_COVER;
					break;
				case END:
					menuType = NoteContextMenu.OFFICIAL_NOTE_END;
					break;
				default:
					menuType = NoteContextMenu.OFFICIAL_NOTE_PAGE;
					break;
				}
			}else{
				switch (noteType){
				case COVER:
					menuType = NoteContextMenu.OTHER_NOTE_COVER;
					break;
				case END:
					menuType = NoteContextMenu.OTHER_NOTE_END;
					break;
				default:
					menuType = NoteContextMenu.OTHER_NOTE_PAGE;
					break;
				}
			}
		}

		return menuType;
	}

	private String[] getContextMenuItem(NoteContextMenu menuType){
		// For example, OTHER_NOTE_END yields three labels: report, title copy and close.
		String[] contextMenuItem = new String[menuType.getItems().length];
		for(int i=0; i<menuType.getItems().length; i++){
			contextMenuItem[i] = context.getString(menuType.getItem(i));
		}
		return contextMenuItem;
	}


	private void contextMenuOnClickListener(NoteContextMenu menuType, int index, NoteDto noteDto, String pageContents){
		// Dispatches on the string id rather than the position, so an action works wherever it
		// sits in a menu; an index past the end gives -1 and reaches default.
		switch (menuType.getItem(index)) {
		case R.string.dialog_note_viewer_delete:
			showNoteDeleteConfirmDialog(noteDto.getNoteId());
			break;

		case R.string.dialog_note_viewer_report:
			showNoteReportConfirmPopup(noteDto.getNoteId());
			break;

		case R.string.dialog_note_viewer_edit:
			startNoteEditActivity(noteDto);
			// Delete and report are tracked only when confirmed in their dialogs, while edit is
			// tracked as soon as the screen is started.
			requestNClick(NoteNClickManager.NoteCommonClickType.EDIT);
			break;

		case R.string.dialog_note_viewer_share:
			shareUrl(noteDto);
			break;

		case R.string.dialog_note_viewer_page_contents_copy:
			// Page menus copy the pageContents argument, while cover and end menus copy the note
			// title; the copy event is sent even if the clipboard write fails.
			copyTitleInClipboard(pageContents, R.string.note_page_contents_copy_on_clip_board);
			requestNClick(NoteNClickManager.NoteCommonClickType.COPY);

			break;

		case R.string.dialog_note_viewer_title_copy:
			copyTitleInClipboard(noteDto.getTitle(), R.string.note_title_copy_on_clip_board);
			requestNClick(NoteNClickManager.NoteCommonClickType.COPY);
			break;
		case R.string.dialog_note_viewer_close:
			if(contextMenuDialog != null){
				contextMenuDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void requestNoteDelete(int noteId){
		LineqBaseActivity context = null;
		// Without a LineqBaseActivity context no delete request is sent.
		if(this.context instanceof LineqBaseActivity){
			context = (LineqBaseActivity)this.context;
		}

		if(context != null){
			NoteApi.requestDeleteNote(context, noteId,new LineqCommonHttpListener(context) {

				@Override
				public void onSuccessOfStatusCode(Object object) {
					super.onSuccessOfStatusCode(object);


					// The toast and the close of the viewer happen only when the response passes
					// ApiResultValidator.
					if(!ApiResultValidator.isInValid(object, ApiResponse.class)){
						Toast.makeText(NoteContextMenuHelper.this.context, R.string.note_delete_complete_message, Toast.LENGTH_LONG).show();

						// Reports RESULT_CODE_REFRESH to the launching activity and closes the
						// viewer.
						if(NoteContextMenuHelper.this.context instanceof LineqBaseActivity){
							((LineqBaseActivity)NoteContextMenuHelper.this.context).setResult(LineqConstants.RESULT_CODE_REFRESH);
							((LineqBaseActivity)NoteContextMenuHelper.this.context).finish();
						}
					}

				}

				@Override
				public void onErrorWithMessage(int statusCode,
						String displayMessage) {
					super.onErrorWithMessage(statusCode, displayMessage);

					// The status message handling runs only when isInvalidUserCheck returns false.
					if(!isInvalidUserCheck(statusCode, displayMessage)){
						isStatusMessageError(statusCode, displayMessage);
					}
				}
			});
		}
	}

	/**
	 * sns 공유 하기
	 * @param noteDto
	 */
	private void shareUrl(NoteDto noteDto){
		if(noteDto != null){
			// A note whose open flag is false cannot be shared; a toast is shown and no tracking
			// event is sent.
			if(!BooleanEnum.getBooleanValue(noteDto.getOpenYn())){
				Toast.makeText(context, R.string.dialog_note_open_no_message, Toast.LENGTH_SHORT).show();
			}else{
				requestNClick(NoteNClickManager.NoteCommonClickType.SHARE);

				ShareManager.newInstance(context, noteDto.getTitle(), noteDto.getShareUrl()).share();
			}
		}
	}

	private void copyTitleInClipboard(String contents, int messageId){
		 boolean isSuccess = TextUtils.copyTextInClipboard(context, contents);
		 // The confirmation toast appears only when TextUtils reports a successful copy.
		 if(isSuccess){
			 Toast.makeText(context, context.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
		 }
	}

	private void showNoteReportConfirmPopup(final int noteId){
		View.OnClickListener onClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup closes before the report screen starts, and the tracking event
				// follows.
				dismissCustomPopup();
				startNoteReportActivity(noteId);
				requestNClick(NoteNClickManager.NoteCommonClickType.REPORT);
			}

		};

		// Closes any earlier popup before the field is replaced.
		dismissCustomPopup();
		CustomPopup.Builder builder = new CustomPopup.Builder(context, CustomPopupConstants.NOTE_REPORT_CONFIRM, onClickListener);
	    customPopup = builder.create();
	    customPopup.show();
	}

	/**
	 * 삭제 확인 팝업
	 */
	private void showNoteDeleteConfirmDialog(final int noteId){

		DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete request and its tracking event happen only from the positive button.
				dialog.dismiss();
				requestNoteDelete(noteId);
				requestNClick(NoteNClickManager.NoteCommonClickType.DELETE);
			}
		};

		if(dialog != null){
			dialog.dismiss();
		}
		dialog = CommonDialog.newInstance(DialogConstants.NoteDelete);
		dialog.setOnPositiveButtonListener(positive);

		// The dialog needs the activity's fragment manager; from other contexts it is created but
		// never shown.
		if (context instanceof LineqBaseActivity) {
			dialog.show(((LineqBaseActivity)context).getSupportFragmentManager(), "CommonDialog");
		}
	}

	private void dismissCustomPopup(){
		if(customPopup != null){
			customPopup.dismiss();
		}
	}

	public void startNoteEditActivity(NoteDto noteDto){
		Intent noteEditIntent = new Intent(context, NoteEditActivity.class);
		noteEditIntent.putExtra("key_note_data", noteDto);

		// REQUEST_CODE_NOTE_EDIT is used only from a LineqBaseActivity. From other contexts no result
		// comes back.
		if(context instanceof LineqBaseActivity){
			((LineqBaseActivity)context).startActivityForResult(noteEditIntent, NoteConstants.REQUEST_CODE_NOTE_EDIT);
		}else{
			context.startActivity(noteEditIntent);
		}
	}

	public void startNoteReportActivity(int noteId){
		Intent reportIntent = new Intent(context, ReportReasonActivity.class);
		reportIntent.putExtra("report_type", ReportReasonConstants.ReportType.NOTE);
		// Cast to long, so the report screen receives content_id as a long extra.
		reportIntent.putExtra("content_id", (long) noteId);
		// As with editing, a result comes back only when the context is a LineqBaseActivity.
		if(context instanceof LineqBaseActivity){
			((LineqBaseActivity)context).startActivityForResult(reportIntent, NoteConstants.REQUEST_CODE_NOTE_REPORT);
		}else{
			context.startActivity(reportIntent);
		}
	}

	private void requestNClick(NoteNClickManager.NoteCommonClickType noteCommentClickType){
		// Always sends with the area set in the constructor.
		NoteNClickManager.requestNClick(nClickNoteArea, noteCommentClickType);
	}

	/**
	 * Each constant lists string resource ids in display order; the array position is the menu row
	 * position, and every list ends with close.
	 */
	public enum NoteContextMenu{
		MY_NOTE_COVER(new int[]{R.string.dialog_note_viewer_edit, R.string.dialog_note_viewer_delete, R.string.dialog_note_viewer_title_copy, R.string.dialog_note_viewer_share, R.string.dialog_note_viewer_close}),
		MY_NOTE_PAGE(new int[]{R.string.dialog_note_viewer_edit, R.string.dialog_note_viewer_delete, R.string.dialog_note_viewer_page_contents_copy, R.string.dialog_note_viewer_share, R.string.dialog_note_viewer_close}),
		MY_NOTE_END(new int[]{R.string.dialog_note_viewer_edit, R.string.dialog_note_viewer_delete, R.string.dialog_note_viewer_title_copy, R.string.dialog_note_viewer_close}),
		OTHER_NOTE_COVER(new int[]{R.string.dialog_note_viewer_report, R.string.dialog_note_viewer_title_copy, R.string.dialog_note_viewer_share, R.string.dialog_note_viewer_close}),
		OTHER_NOTE_PAGE(new int[]{R.string.dialog_note_viewer_report, R.string.dialog_note_viewer_page_contents_copy, R.string.dialog_note_viewer_share, R.string.dialog_note_viewer_close}),
		OTHER_NOTE_END(new int[]{R.string.dialog_note_viewer_report, R.string.dialog_note_viewer_title_copy, R.string.dialog_note_viewer_close}),
		OFFICIAL_NOTE_COVER(new int[]{R.string.dialog_note_viewer_title_copy, R.string.dialog_note_viewer_share,R.string.dialog_note_viewer_close}),
		OFFICIAL_NOTE_PAGE(new int[]{R.string.dialog_note_viewer_page_contents_copy, R.string.dialog_note_viewer_share, R.string.dialog_note_viewer_close}),
		OFFICIAL_NOTE_END(new int[]{R.string.dialog_note_viewer_title_copy, R.string.dialog_note_viewer_close});

		int []items;
		private NoteContextMenu(int[] items){
			this.items = items;
		}

		public int[] getItems(){
			return items;
		}

		public int getItem(int index){
			// Returns -1 for a missing array or an index past the end; -1 matches no case in
			// contextMenuOnClickListener.
			return items != null && items.length>index ? items[index] : -1;
		}
	}

}
