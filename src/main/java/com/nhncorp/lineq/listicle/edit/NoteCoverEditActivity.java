/*
 * Edits the cover of a note: its title, one cover image with a source line, and its tags. The note
 * comes in as a NoteDto extra, or starts empty. Its original values are kept so that hasEdit can
 * warn before leaving and setUpdateFrag can mark what changed. Images come from the camera, the
 * gallery or a web link. Web links are first checked by BitmapTask and downloaded, and every file
 * is then uploaded through FileTransferManager. One shared fileTransferListener handles both
 * download and upload results and writes the uploaded hash and oid into attachData. Pressing done
 * runs a server content check, then either returns the note to the caller or opens
 * NoteEditActivity. When the screen is opened by an ACTION_VIEW intent, setup waits for a
 * write-permission response.
 */
package com.nhncorp.lineq.listicle.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionResponseDto;
import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.question.BooleanDto;
import com.nhncorp.lineq.api.dto.transfer.DownloadDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.dialog.FileUploadPopup;
import com.nhncorp.lineq.common.dialog.NoteGuidePopup;
import com.nhncorp.lineq.common.dialog.PointPopupManager;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.etc.LineqLinkWebViewConstants;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.NoteItemAttachDataHelper;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachMediaConstants;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.NoteGuideSP;
import com.nhncorp.lineq.sharedpreferences.TutorialSp;
import com.nhncorp.lineq.transfer.DownloadRun;
import com.nhncorp.lineq.transfer.ObsUploadRun;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.image.AsyncTask;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.util.ExternalStorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds one NoteDto being created or edited. attachData is the cover image record that
 * startNoteEdit writes into that note.
 */
public class NoteCoverEditActivity extends LineqBaseActivity implements View.OnClickListener {

	private EditText titleEditText;
	private TextView selectedTagText;
	private TextView selectedTagTextHint;
	private TextView doneButton;
	
	private RelativeLayout deleteButton;
	
	private NoteItemAttachDataHelper attachHelper;
	
	/**
	 * Taken from the "key_note_data" extra, or a new NoteDto when the extra is absent. It is
	 * passed on whole to the caller or to NoteEditActivity.
	 */
	private NoteDto noteData;
	/**
	 * Replaced by the note's own attach data in initData when the note has one. After that, only a
	 * successful upload in fileTransferListener writes its URL, hash and oid.
	 */
	private NoteAttachData attachData = new NoteAttachData();
	private ImageView attachImage;
	private TextView titleEditTextHint;
	private EditText attachSourceEditText;
	private TextView attachSourceEditTextHint;
	
	private Dialog fileUploadFailDialog;
	
	/**
	 * Snapshots taken in initData. They stay empty strings when the note lacks a value, so equals
	 * calls on them in hasEdit and setUpdateFrag never start from null.
	 */
	private String originAttachHash = "";
	private String originAttachOid = "";
	private String originAttachSource = "";
	private String originTitle = "";
	private String originTag = "";
	
	/**
	 * Read from the "key_note_edit_cover" extra. True sends the result back with setResult; false
	 * opens NoteEditActivity.
	 */
	private boolean modifyFlag = false;
	/**
	 * Latest image location: the existing URL with its size suffix, a local media URL, or a web
	 * link. doCheckDone needs it non-blank, and startTagSelect passes it on as a background.
	 */
	private String imageUrl;

	
	private FileUploadPopup.Builder uploadPopup;
	private FileUploadPopup uploadPopupDialog;
	/**
	 * True only while an upload started by uploadAttachImage runs. onDone closes the popup just
	 * once by clearing it, and every cancel path clears it too.
	 */
	private boolean uploadStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_cover_activity);
		// Returns early when the base-class check reports a problem, so init never runs.
		if(isInvalidUserDialogFromUrlScheme(false, NoteCoverEditActivity.class.getName())) return;
		
		// A true result means the permission request was sent. In that case init runs later from
		// its callback, and only if notes are writable.
		if(isInvalidEditPermission()) return;
		
		init();
		
		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_NOTE_POST);
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the transfer listener that saveImage and uploadAttachImage set, so transfer
		// events stop reaching this screen's views.
		FileTransferManager.getInstance(getApplicationContext()).removeListener();
		super.onDestroy();
	}

	/**
	 * Order matters here: the helper must exist before clicks and results use it, and initViews
	 * must find the views before initData fills them.
	 */
	private void init() {
		attachHelper = new NoteItemAttachDataHelper(this);
		
		initViews();
		initData();
		
		showNoteGuidePopup();
		checkFirstPostNote();
	}
	
	/**
	 * Returns false at once for any launch that is not ACTION_VIEW. For ACTION_VIEW it sends the
	 * request and returns true. The callback calls init only for a valid response whose
	 * isNoteWritable is true. An invalid response, a non-writable result or either error path ends
	 * in goHomePopup instead.
	 */
	private boolean isInvalidEditPermission() {
		boolean started = false;
		Intent intent = getIntent();
		if(intent != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
			showProgressDialog();
			CommonApi.requestWritePermission(this, new LineqCommonHttpListener(this) {
				@Override
				public void onSuccessOfStatusCode(Object object) {
					hideProgressDialog();
					if(ApiResultValidator.isInValid(object, WritePermissionResponseDto.class)){
						goHomePopup();
					}else{
						WritePermissionDto writePermission = ((WritePermissionResponseDto) object).getReturnValue();
						if(writePermission != null && writePermission.isNoteWritable()) init();
						else goHomePopup();
					}
				}
				
				@Override
				public void onErrorWithMessage(int statusCode, String statusMessage) {
					super.onErrorWithMessage(statusCode, statusMessage);
					hideProgressDialog();
					goHomePopup();
				}
				
				@Override
				public void onError(int statusCode, InputStream errorResponseBody) {
					super.onError(statusCode, errorResponseBody);
					hideProgressDialog();
					goHomePopup();
				}
			});
			started = true;
		}
		return started;
	}
	
	/**
	 * Both confirming and cancelling start the home screen and finish this one, so the user cannot
	 * stay here without write permission.
	 */
	private void goHomePopup(){
		dismissDialog();
		dialog = CommonDialog.newInstance(DialogConstants.NotePermissionDenied);
		dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityStarter.startHomeActivity(NoteCoverEditActivity.this);
				finish();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ActivityStarter.startHomeActivity(NoteCoverEditActivity.this);
				finish();
			}
		});
		dialog.show(getSupportFragmentManager(), "CommonDialog");
	}
	
	private void showNoteGuidePopup() {
		NoteGuideSP noteGuideSP = NoteGuideSP.newInstance(this);
		if(noteGuideSP != null){
			// The flag is read and then set false, so the guide shows at most once per stored
			// preference.
			boolean isShowNoteGuide = noteGuideSP.getNoteGuideValue("lineq_note_guide");
			if(isShowNoteGuide){
				NoteGuidePopup noteGuidePopup = new NoteGuidePopup(this);
				noteGuidePopup.showNoteGuidePopup();
				noteGuideSP.setNoteGuideValue("lineq_note_guide", false);
			}
		}
	}
	
	private void checkFirstPostNote() {
		final TutorialSp tutorialSp = TutorialSp.newInstance(this);
		// The local flag avoids the server call after the first answer. It is cleared only after a
		// valid BooleanDto, so an invalid response means the check is asked again next time.
		boolean isFirstNote = tutorialSp.getTutorialValue("lineq_tutorial_first_post_note"); 
		if(isFirstNote){
			NoteApi.requestCheckFirsPostNote(this, new LineqCommonHttpListener(this) {
				@Override
				public void onSuccessOfStatusCode(Object object) {
					if(ApiResultValidator.isInValid(object, BooleanDto.class)) return;
					boolean isFirstNote = ((BooleanDto) object).getReturnValue();
					if(isFirstNote) checkShowFirstNoteGuidePopup("first_post_note");
					tutorialSp.setTutorialValue("lineq_tutorial_first_post_note", false);
				}
			});
		}
	}
	
	private void checkShowFirstNoteGuidePopup(final String popupType) {
		PointPopupManager.newInstance(this).showPointPopup(popupType, null);
	}

	private void initViews(){
		TextView title = (TextView) findViewById(R.id.common_title_text);
		title.setText(getResources().getString(R.string.note_cover));
		
		LinearLayout kbHideLayout = (LinearLayout) findViewById(R.id.keyboard_hide_layout);
		kbHideLayout.setOnClickListener(this);
		
		doneButton = (TextView) findViewById(R.id.right_text);
		doneButton.setOnClickListener(this);
		// Starts disabled; doCheckDone enables it once title, image, tags and source are all
		// present.
		doneButton.setEnabled(false);
		
		titleEditText = (EditText) findViewById(R.id.note_item_title_edit_text);
		titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == KeyEvent.KEYCODE_ENTER){
					return false;
				}				
				return true;
			}
		});
		titleEditTextHint = (TextView) findViewById(R.id.note_item_title_edit_text_hint);
		attachSourceEditText = (EditText) findViewById(R.id.note_attach_image_source_edit);
		attachSourceEditTextHint = (TextView) findViewById(R.id.note_attach_image_source_edit_hint);
		// The watchers are attached before initData calls setText, so prefilled values also update
		// the hints and the done button.
		setTitleTextWatcher();
		setSourceTextWatcher();
		
		LinearLayout tagSelectLayout = (LinearLayout) findViewById(R.id.note_tag_select_layout);
		tagSelectLayout.setOnClickListener(this);
		
		selectedTagText = (TextView) findViewById(R.id.note_selected_tag_text);
		selectedTagTextHint = (TextView) findViewById(R.id.note_selected_tag_text_hint);
		selectedTagTextHint.setVisibility(View.VISIBLE);
		
		attachImage = (ImageView) findViewById(R.id.note_item_attach_image);
		ImageView attachIcon = (ImageView) findViewById(R.id.note_item_attach_icon);
		attachIcon.setOnClickListener(this);
		
		deleteButton = (RelativeLayout) findViewById(R.id.note_delete_button);
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(this);
	}

	private void setTitleTextWatcher() {
		titleEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The hint is a separate TextView and is shown only while the field is empty.
				titleEditTextHint.setVisibility(s.length() <= 0 ? View.VISIBLE : View.GONE);
				
                // Titles are capped at MAX_COVER_TITLE_TEXT_COUNT characters, and longer input is cut to that. The
                // setText call fires this watcher again, but at that length the branch is skipped,
                // so it does not loop.
                if(s.length() > NoteConstants.MAX_COVER_TITLE_TEXT_COUNT)
                {                	
                    Toast.makeText(NoteCoverEditActivity.this, getResources()
                    		.getString(R.string.note_max_title_count_toast_message), Toast.LENGTH_SHORT).show();
                    String str = s.subSequence(0, NoteConstants.MAX_COVER_TITLE_TEXT_COUNT).toString();
                    titleEditText.setText(str);
                    // setText moves the cursor, so it is put back at the end of the shortened
                    // text.
                    titleEditText.setSelection(titleEditText.length());
                }
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every title change re-evaluates whether the done button can be enabled.
				doCheckDone();
			}
		});
	}
	
	private void setSourceTextWatcher() {
		attachSourceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				attachSourceEditTextHint.setVisibility(s.length() <= 0 ? View.VISIBLE : View.GONE);
				
                // Same cap for the source text, at MAX_SOURCE_TEXT_COUNT characters.
                if(s.length() > NoteConstants.MAX_SOURCE_TEXT_COUNT)
                {                	
                    Toast.makeText(NoteCoverEditActivity.this, getResources()
                    		.getString(R.string.note_max_source_count_toast_message), Toast.LENGTH_SHORT).show();
                    String str = s.subSequence(0, NoteConstants.MAX_SOURCE_TEXT_COUNT).toString();
                    attachSourceEditText.setText(str);
                    attachSourceEditText.setSelection(attachSourceEditText.length());
                }
			}
			@Override
			public void afterTextChanged(Editable s) {
				doCheckDone();
			}
		});
	}
	
	/**
	 * With no "key_note_data" extra, a blank NoteDto is used. The origin fields then stay empty,
	 * the delete button stays hidden and modifyFlag stays false.
	 */
	private void initData(){
		Intent intent = getIntent();
		if(intent != null){
			noteData = (NoteDto) intent.getSerializableExtra("key_note_data");
			if(noteData == null){
				noteData = new NoteDto();
			} else {
				if(Validator.isNotEmpty(noteData.getAttachData())){
					originAttachHash = noteData.getAttachData().getObsHash();
					originAttachOid = noteData.getAttachData().getObsOid();
					attachData = noteData.getAttachData();
					if(Validator.isNotEmpty(attachData)){
						imageUrl = noteData.getAttachData().getUrl();
						if(Validator.isNotEmpty(imageUrl)){
							// When ImageUtils.isObsImage accepts the URL, Tid.IMG_C_1000_1000's
							// value is appended. The suffixed string is what imageUrl keeps and
							// the preview loads.
							if(ImageUtils.isObsImage(imageUrl)) imageUrl += Tid.IMG_C_1000_1000.getTid();
							Glide.with(getApplicationContext())
								.load(imageUrl)
								.asBitmap()
								.dontAnimate()
								.into(attachImage);
							attachImage.setVisibility(View.VISIBLE);
						}
					}
				}
				
				if(Validator.isNotEmpty(noteData.getTitle())){
					originTitle = noteData.getTitle();
					titleEditText.setText(noteData.getTitle());
				}
				
				if(Validator.isNotEmpty(noteData.getAttachData()) && Validator.isNotEmpty(noteData.getAttachData().getSource())){
					originAttachSource = noteData.getAttachData().getSource();
					attachSourceEditText.setText(noteData.getAttachData().getSource());
				}
				
				// Tag names are joined with ", ", so tags A, B and C give "A, B, C". originTag
				// keeps that same text because hasEdit compares it with the TextView.
				if(noteData.getTagList() != null && noteData.getTagList().size() > 0) {
					StringBuilder tagText = new StringBuilder();
					for(int i=0;i<noteData.getTagList().size();i++){
						TagDto tag = noteData.getTagList().get(i); 
						tagText.append(tag.getTagName());
						if(i < noteData.getTagList().size() - 1) tagText.append(", ");
					}
					originTag = tagText.toString();
					selectedTagText.setText(tagText.toString());
					selectedTagTextHint.setVisibility(View.GONE);
				}
				// Needed even though the watchers call it, because no watcher fires for imageUrl
				// or the tag text.
				doCheckDone();
				// Only a note that already has a server id can be deleted.
				if(noteData.getNoteId() > 0) deleteButton.setVisibility(View.VISIBLE);
				modifyFlag = intent.getBooleanExtra("key_note_edit_cover", false);
			}
		}
	}
	
	/**
	 * Validates again, then writes title and source after StringUtils.replaceEnter into the note.
	 * setUpdateFrag must run after those writes, since it compares them with the originals. The
	 * screen finishes in both branches.
	 */
	private void startNoteEdit(){
		if(!incompleteEdit()){
			String title = StringUtils.replaceEnter(titleEditText.getText().toString());
			noteData.setTitle(title);
			
			String source = StringUtils.replaceEnter(attachSourceEditText.getText().toString());
			attachData.setSource(source);
			noteData.setAttachData(attachData);
			
			setUpdateFrag();
			
			if(modifyFlag){
				Intent intent = new Intent();
				intent.putExtra("key_note_data", noteData);
				setResult(RESULT_OK, intent);
			}else{
				Intent intent = new Intent(this, NoteEditActivity.class);
				intent.putExtra("key_note_data", noteData);
				// FLAG_ACTIVITY_FORWARD_RESULT makes the result that NoteEditActivity sets go to
				// whoever started this screen, which is why this screen can finish right away.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
			}
			finish();
		}
	}
	
	/**
	 * Only ever sets flags to true, never clears them. Example: same title and a new upload with a
	 * different hash give an attach update flag, while the note's own flag is left as it was. Tags
	 * take no part here.
	 */
	private void setUpdateFrag() {
		if(!originAttachHash.equals(attachData.getObsHash()) || 
				!originAttachOid.equals(attachData.getObsOid())) attachData.setUpdateFlag(true);
		if(!originAttachSource.equals(attachData.getSource())) attachData.setUpdateFlag(true);
		if(!originTitle.equals(noteData.getTitle())) noteData.setUpdateFlag(true);
	}
	
	@Override
	public void onBackPressed() {
		if(hasEdit()) showCancelEditDialog();
		else super.onBackPressed();
	}
	
	/**
	 * The hash and oid count only when non-empty, so an image that was never uploaded is no edit.
	 * Text fields are compared raw, without replaceEnter. Example: a new note with "a" typed in
	 * the title compares "" with "a" and returns true.
	 */
	private boolean hasEdit() {
		return (Validator.isNotEmpty(attachData.getObsHash()) && !originAttachHash.equals(attachData.getObsHash())) || 
				(Validator.isNotEmpty(attachData.getObsOid()) && !originAttachOid.equals(attachData.getObsOid())) || 
				!originAttachSource.equals(attachSourceEditText.getText().toString()) || 
				!originTitle.equals(titleEditText.getText().toString()) || 
				!originTag.equals(selectedTagText.getText().toString());
	}
	
	private void showCancelEditDialog(){
		DialogInterface.OnClickListener dialogPositiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					finish();
			}
		};
		
		// Closes the common dialog and the attach menu first, so only the cancel dialog is left on
		// screen.
		dismissDefaultDialog();
		if(attachHelper != null) attachHelper.dismissContextDialog();
		dialog = CommonDialog.newInstance(DialogConstants.NoteEditCancel);
		dialog.setOnPositiveButtonListener(dialogPositiveListener);
		dialog.show(getSupportFragmentManager(), "CommonDialog");
	}
	
	private void dismissDefaultDialog(){
		if(dialog != null) dialog.dismiss();
 	}
	
	private void showNoteDeleteDialog(){
		DialogInterface.OnClickListener dialogPositiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete request is sent before the dialog closes; the result comes back
				// through requestDeleteNote's listener.
				requestDeleteNote();
				dialog.dismiss();
			}
		};
		
		if(dialog != null) dialog.dismiss();
		dialog = CommonDialog.newInstance(DialogConstants.NoteDelete);
		dialog.setOnPositiveButtonListener(dialogPositiveListener);
		dialog.show(getSupportFragmentManager(), "CommonDialog");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text:
				if(!incompleteEdit()) {
					NClickManager.requestNClick(ClickType.CCKEY_NTP_NEXT);
					// Title and source are joined into one string so one content check covers
					// both. startNoteEdit runs only when that check succeeds.
					requestContentsCheck(titleEditText.getText().toString()+attachSourceEditText.getText().toString());
				}
				break;
			case R.id.keyboard_hide_layout:
				ActivityUtils.hideKeyPad(getApplicationContext(), titleEditText);
				break;
			case R.id.note_item_attach_icon:
				dismissDefaultDialog();
				NClickManager.requestNClick(ClickType.CCKEY_NTP_ATTACH);
				attachHelper.showContextPopup(NoteItemAttachDataHelper.NoteMenuType.COVER);
				break;
			case R.id.note_tag_select_layout:
				// Tags can be changed only when BooleanEnum reads the note's openYn as false.
				if(!BooleanEnum.getBooleanValue(noteData.getOpenYn())) startTagSelect();
				break;
			case R.id.note_delete_button:
				NClickManager.requestNClick(ClickType.CCKEY_NTP_NOTEDELETE);
				showNoteDeleteDialog();
				break;
		}
	}
	
	/**
	 * Returns true and shows a toast for the first rule that fails, in this order: empty title,
	 * title under 5 characters, no uploaded image hash, empty source, no tags. Example: the title
	 * "abcd" has length 4, so the short-title toast appears and true is returned.
	 */
	private boolean incompleteEdit(){
		String title = StringUtils.replaceEnter(titleEditText.getText().toString());
		String source = StringUtils.replaceEnter(attachSourceEditText.getText().toString());
		
		if(Validator.isEmpty(title)){
			Toast.makeText(this, getResources().getString(R.string.note_cover_title_alert), Toast.LENGTH_SHORT).show();
		}else if(title.length() < 5){
			Toast.makeText(this, getResources().getString(R.string.note_cover_title_min_text_alert), Toast.LENGTH_SHORT).show();
		}else if(Validator.isEmpty(attachData) || Validator.isEmpty(attachData.getObsHash())){
			Toast.makeText(this, getResources().getString(R.string.note_cover_image_alert), Toast.LENGTH_SHORT).show();
		}else if(Validator.isEmpty(source)){
			Toast.makeText(this, getResources().getString(R.string.note_cover_image_source_alert), Toast.LENGTH_SHORT).show();
		}else if(selectedTagText.length() <= 0){
			Toast.makeText(this, getResources().getString(R.string.note_cover_tag_alert), Toast.LENGTH_SHORT).show();
		}else{
			return false;
		}
		return true;
	}
	
	private void startTagSelect(){
		Intent intent = new Intent(this, NoteSelectTagActivity.class);
		if(noteData.getTagList() != null && noteData.getTagList().size() > 0){
			ArrayList<TagDto> selectedTagList = (ArrayList<TagDto>) noteData.getTagList();
			intent.putExtra("note_tag_list_item", selectedTagList);
		}
		// The current image is sent along so the tag screen can show it as a background.
		if(StringUtils.isNotBlank(imageUrl)) intent.putExtra("key_cover_background_image", imageUrl);
		// REQUEST_CODE_EDIT_TAG is matched in onActivityResult and handled by setTagList.
		startActivityForResult(intent, NoteConstants.REQUEST_CODE_EDIT_TAG);
	}
	
	private void requestDeleteNote(){
		// Nothing is sent for a note without a positive id.
		if(noteData != null && noteData.getNoteId() > 0){
			showProgressDialog();
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("noteId", noteData.getNoteId());
			
			NoteApi.requestDeleteNote(this, param, new LineqCommonHttpListener(this) {
				@Override
				public void onSuccessOfStatusCode(Object object) {
					hideProgressDialog();
					// RESULT_CODE_REFRESH tells the caller the note was deleted.
					setResult(LineqConstants.RESULT_CODE_REFRESH);
					finish();
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped before the switch, so neither doCheckDone nor the super
		// call runs for them.
		if(resultCode == RESULT_CANCELED) return;
		switch(requestCode){
			case NoteConstants.REQUEST_CODE_IMAGE_CAMERA :
				// A camera result is handled only when the helper still knows the file it asked
				// the camera to write.
				if(attachHelper == null || StringUtils.isBlank(attachHelper.getFilePath())) return;
				setResultPicture(data);
				break;
			case NoteConstants.REQUEST_CODE_IMAGE_GALLERY :
				setResultPhotoGallery(data);
				break;
			case LineqLinkWebViewConstants.REQUEST_CODE_IMAGE_WEB_LINK :
				setResultImageWebLink(data);
				break;
			case NoteConstants.REQUEST_CODE_EDIT_TAG :
				setTagList(data);
				break;
		}
		// Any handled result may change imageUrl or the tags, so the done button is checked again.
		doCheckDone();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setCoverImage(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case NoteConstants.REQUEST_CODE_IMAGE_CAMERA :
				if(attachHelper == null || StringUtils.isBlank(attachHelper.getFilePath())) return;
				setResultPicture(data);
				break;
			case NoteConstants.REQUEST_CODE_IMAGE_GALLERY :
				setResultPhotoGallery(data);
				break;
			case LineqLinkWebViewConstants.REQUEST_CODE_IMAGE_WEB_LINK :
				setResultImageWebLink(data);
				break;
			case NoteConstants.REQUEST_CODE_EDIT_TAG :
				setTagList(data);
				break;
		}
		doCheckDone();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setResultImageWebLink(Intent data) {
		String webUrl = data.getStringExtra("result_web_link");
		
		// An empty link shows the error toast and starts no network work.
		if(Validator.isEmpty(webUrl)){
			showLinkError(R.string.dialog_note_page_edit_image_link_error_message);
			return;
		}
		
		// The link is decoded first so that only URLs which give a real image get downloaded and
		// uploaded.
		BitmapTask task = new BitmapTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, webUrl);
	}
	
	/**
	 * Fetches a URL and decodes it into a Bitmap off the main thread. Any exception gives null,
	 * and that leads to the link error toast.
	 */
	private class BitmapTask extends AsyncTask<String, Void, Bitmap> { 
		private String webUrl;
		@Override
		protected Bitmap doInBackground(String... webUrl) {
			// Kept on the task so that onPostExecute can pass the same URL to saveImage.
			this.webUrl = webUrl[0];
			URL url;
			HttpURLConnection conn = null;
			Bitmap bitmap;
			try {
				url = new URL(this.webUrl);
				
				conn = (HttpURLConnection) url.openConnection();
			    conn.setReadTimeout(60000);
			    conn.setConnectTimeout(65000);
			    conn.setRequestMethod("GET");
			    conn.setDoInput(true);
			    
			    conn.connect();
			    
			    InputStream is = new BufferedInputStream(conn.getInputStream());
				// decodeStream returns null for data that is not an image, which leaves width and
				// height at 0.
				bitmap = BitmapFactory.decodeStream(is);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(conn != null) conn.disconnect();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {			
			int width = 0, height = 0; 
			if(Validator.isNotEmpty(result)){
				width = result.getWidth();
				height = result.getHeight();	
			}
			
			// A null bitmap leaves both sizes at 0, so it falls to the error branch.
			if(width > 0 && height > 0){
				saveImage(this.webUrl);
			}else{
				showLinkError(R.string.dialog_note_page_edit_image_link_error_message);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Downloads the verified link into a "web_link" folder in the cache. The listener is set
	 * before addJob so the DownloadDto result reaches fileTransferListener, which uploads the
	 * file. imageUrl takes the web URL here. The progress dialog stays up until the listener hides
	 * it.
	 */
	private void saveImage(String webUrl) {
		showProgressDialog();
		this.imageUrl = webUrl;
		
		File webLinkDir = new File(ExternalStorageUtils.getCacheDirectory(this) + File.separator + 
				"web_link" + File.separator);

		// The folder must exist before the download job writes into it.
		if (!webLinkDir.exists()) webLinkDir.mkdirs();
		String tempFilePath = ExternalStorageUtils.getCacheDirectory(this).toString() + File.separator +
				"web_link" + File.separator + FileUtils.getFilename(webUrl);
		// The path built from the cache folder and the link's file name goes through
		// FileUtils.rename before it is used as the download target.
		String fileName = FileUtils.rename(tempFilePath);
		
		DownloadDto downloadData = new DownloadDto();
		downloadData.setDownloadUrl(webUrl);
		downloadData.setFileName(fileName);
		downloadData.setMode(1);
		DownloadRun downloadRun = new DownloadRun(this, downloadData);
		FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
		FileTransferManager.getInstance(getApplicationContext()).addJob(downloadRun);
	}
	
	private void showLinkError(int messageId){
		Toast.makeText(this, getResources().getString(messageId), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A missing or empty list leaves the earlier tags and text unchanged. Otherwise the text is
	 * rebuilt in the same ", " format as initData and the note's list is replaced.
	 */
	public void setTagList(Intent data) {
		ArrayList<TagDto> selectedTagList = (ArrayList<TagDto>) data.getSerializableExtra("note_tag_list_item");
		if(selectedTagList != null && selectedTagList.size() > 0 && selectedTagText != null){
			StringBuilder tagText = new StringBuilder();
			for(int i=0;i<selectedTagList.size();i++){
				TagDto tag = selectedTagList.get(i);
				tagText.append(tag.getTagName());
				if(i < selectedTagList.size() - 1) tagText.append(", ");
			}
			
			selectedTagText.setText(tagText.toString());
			selectedTagTextHint.setVisibility(View.GONE);
			noteData.setTagList(selectedTagList);
		}
	}
	
	/**
	 * Takes the URI from the result, or else the helper's output URI, and only checks it for null.
	 * The file actually registered is attachHelper.getFilePath(), and the newest media entry is
	 * then taken as the image to upload.
	 */
	private void setResultPicture(Intent data){
		Uri resultUri = null;
		if(data != null) resultUri = data.getData();
		if(resultUri == null) resultUri = attachHelper.getOutputFileUri();
		
		if(resultUri == null){
			LineQLog.d(PostDetailActivity.class.getSimpleName(), "setCameraAdapter uri is null");
		}else{
			MediaUtils.insertMediaImage(this, attachHelper.getFilePath());
			ParcelableMediaItemDto lastMediaInfo = MediaUtils.getLastMediaInfo(this);
			// When the media store gives no newest entry, a toast is shown and no upload starts.
			if(lastMediaInfo == null){
				LineQLog.d(NoteCoverEditActivity.class.getSimpleName(), "lastMediaInfo is null");
				Toast.makeText(this, R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
			}else{
				imageUrl = lastMediaInfo.getFullUrl();
				uploadAttachImage(imageUrl, false);
			}
		}
	}
	
	/**
	 * With hasUpload true nothing happens. Otherwise the listener is set and the job queued before
	 * the popup is shown; the popup's cancel button clears uploadStart and cancels every job.
	 */
	private void uploadAttachImage(String url, boolean hasUpload){
		if(!hasUpload){
			FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
			uploadStart = true;
			uploadMediaFile(url);
			
			View.OnClickListener cancelBtnListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uploadStart = false;
					FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
				}
			};
			showUploadPopup(cancelBtnListener);
		}
	}
	
	/**
	 * The gallery returns its selection as JSON in EXTRA_STREAM, a LinkedHashMap keyed by id and
	 * read in insertion order. Each entry is uploaded in turn, and showUploadPopup replaces the
	 * previous popup each time. A file over MAX_PHOTO_SIZE_BYTES shows an alert and stops the
	 * loop, but uploads already queued keep running.
	 */
	private void setResultPhotoGallery(Intent data) {
		if(data == null){
			LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery intent data == null");
			return;
		}
		
		String selectedMediaItemDtoJson = data.getStringExtra(Intent.EXTRA_STREAM);
		if(StringUtils.isBlank(selectedMediaItemDtoJson)){
			LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery selectedMediaItemDto Json is null");
			return;
		}
		
		Gson gson = new Gson();
		LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedPhotoMap = 
				gson.fromJson(selectedMediaItemDtoJson, new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>() {}.getType());
		
		if(Validator.isEmpty(intentSelectedPhotoMap)){
			LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery selectedMediaItemDto == null");
			return;
		}else{
			Iterator<Long> ie = intentSelectedPhotoMap.keySet().iterator();
			while(ie.hasNext()){
				ParcelableMediaItemDto mediaItemDto = intentSelectedPhotoMap.get(ie.next());
				String realFilePath = MediaUtils.getPath(this, mediaItemDto.getFullUrl());
				// When the path does not exist, the size check is skipped and the upload is still
				// attempted.
				File file = new File(realFilePath);
				
				// Files larger than 20 MB are rejected
				if(file.exists()){
					if(file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES){
						AlertDialog.Builder ad = new AlertDialog.Builder(this);
						ad.setMessage(getResources().getString(R.string.writepost_attach_photo_too_large));
						ad.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
						ad.show();
						return;
					}
				}
				
				NoteAttachData attachData = new NoteAttachData();
				attachData.setUrl(mediaItemDto.getFullUrl());
				attachData.setAttachType(AttachType.IMG.name());
				
				imageUrl = mediaItemDto.getFullUrl();
				uploadAttachImage(imageUrl, false);
			}
		}
	}
	
	/**
	 * 기록물 작성 확인 체크 버튼 상태 변경
	 */
	private void doCheckDone(){
		// The button is disabled first, so any missing field leaves it off. Lengths here are raw,
		// so "abc" enables the button while incompleteEdit still rejects it for being under 5
		// characters.
		doneButton.setEnabled(false);
		if(titleEditText != null && 
				selectedTagText != null && 
				attachSourceEditText != null &&
				titleEditText.length() > 0 && 
				StringUtils.isNotBlank(imageUrl) &&
				selectedTagText.length() > 0 && 
				attachSourceEditText.length() > 0){
			doneButton.setEnabled(true);
		}
	}
	
	/**
	 * Status codes PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD show the penalty dialog; any other failure goes to
	 * ContentsCheckUtils. A response that is not a ContentsCheckDto only hides the progress
	 * dialog.
	 */
	private void requestContentsCheck(String value) {
		showProgressDialog();
		CommonApi.requestContentCheck(this, value, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccess(Object object) {
				hideProgressDialog();
				// A response that is not a ContentsCheckDto just ends with the progress dialog
				// hidden and no navigation.
				if(object instanceof ContentsCheckDto){
					if(ApiResultValidator.isSuccess(object)){
						startNoteEdit();
					}else{
						ContentsCheckDto content = (ContentsCheckDto) object;
						switch (content.getStatusCode()) {
					    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
				        case ErrorCodeConstants.PENALTY_WARN_PERIOD:
				            userPenaltyDialog(content.getStatusCode(), content.getStatusMessage());
				            break;
					    default:
				            ContentsCheckUtils.contentCheck(((ContentsCheckDto) object).getReturnValue(), NoteCoverEditActivity.this);
				            break;
						}
					}
				}
			}
		});
	}

	/**
	 * 기록물 이미지 파일 업로드 요청
	 */
	private final FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {
		// Handles two result types: an ObsUploadDto from an upload and a DownloadDto from a
		// web-link download. The second chains into an upload. A null result goes through onError,
		// so the user sees the failure popup.
		@Override
		public void onSuccess(long id, Object result) {
			if(result == null){
				LineQLog.w(PostDetailActivity.class.getSimpleName(), "obs response is null.");
				onError(id, 9999, null);
				return;
			}
			
			if(result instanceof ObsUploadDto){
				ObsUploadDto response = (ObsUploadDto) result;
				// An upload without a hash or oid counts as failed. Pending jobs are cancelled,
				// the listener is detached and attachData keeps its earlier values.
				if(StringUtils.isEmpty(response.getHash()) || StringUtils.isEmpty(response.getOid())){
					resetUploadData();
					hideProgressDialog();
					FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
					showFileUploadFailPopup();
					return;
				}
				DetailObsUploadDto obsUploadDto = new DetailObsUploadDto();
				obsUploadDto.setObsOid(response.getOid());
				obsUploadDto.setObsHash(response.getHash());
				obsUploadDto.setJobId(response.getId());
				
				// The size comes from the uploaded URL. When it cannot be read, a 0 by 0 size is
				// stored and an error is logged.
				int[] imageWidthHeight = ImageUtils.getImageSize(NoteCoverEditActivity.this, response.getUrl());
				if(Validator.isNotEmpty(imageWidthHeight)) {
					obsUploadDto.setImageWidth(imageWidthHeight[0]);
					obsUploadDto.setImageHeight(imageWidthHeight[1]);
				}else{
					NeloLog.error("7777", "image upload error(answer insert) imageWidthHeight - " + imageWidthHeight);
					obsUploadDto.setImageWidth(0);
					obsUploadDto.setImageHeight(0);
				}
				
				if(Validator.isNotEmpty(response.getUrl())){
					String url = response.getUrl();
					// Only the preview uses the suffixed URL; attachData stores the plain URL from
					// the response.
					if(ImageUtils.isObsImage(url)) url += Tid.IMG_C_1000_1000.getTid();
					Glide.with(getApplicationContext())
						.load(url)
						.asBitmap()
						.dontAnimate()
						.into(attachImage);
					attachImage.setVisibility(View.VISIBLE);
				}
				
				// URL, hash and oid are stored only here. incompleteEdit requires the hash, so the
				// cover becomes valid only after an upload succeeds, and a cancelled or failed
				// upload keeps the previous cover.
				attachData.setAttachType(AttachType.IMG.name());
				attachData.setUrl(response.getUrl());
				attachData.setImageHeight(obsUploadDto.getImageHeight());
				attachData.setImageWidth(obsUploadDto.getImageWidth());
				attachData.setObsHash(obsUploadDto.getObsHash());
				attachData.setObsOid(obsUploadDto.getObsOid());
				
				hideProgressDialog();
				doCheckDone();
			}
			// The download branch checks the saved file's size and then queues an upload through
			// uploadMediaFile directly. That path leaves uploadStart false and opens no upload
			// popup.
			if(result instanceof DownloadDto){
				DownloadDto response = (DownloadDto) result;
				String realFilePath = response.getFileName();
				if(Validator.isEmpty(realFilePath)){
					hideProgressDialog();
					return;
				} else{
					File file = new File(realFilePath);
					if(file.exists()){
						if(file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES){
							AlertDialog.Builder ad = new AlertDialog.Builder(NoteCoverEditActivity.this);
							ad.setMessage(getResources().getString(R.string.writepost_attach_photo_too_large));
							ad.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
							ad.show();
							hideProgressDialog();
							return;
						}
						
						uploadMediaFile(Uri.fromFile(file).toString());
						// The source field defaults to the downloaded link. Setting it fires the
						// source watcher, so the length cap applies.
						attachSourceEditText.setText(response.getDownloadUrl());
					}
					// Also runs when the file is missing, and then no upload is queued.
					hideProgressDialog();
				}
			}
		}
		
		@Override
		public void onProgress(long id, long max, long progress, long type) {
			// Progress is forwarded only once the upload popup exists. setUploadSingleFile closes
			// that popup when progress reaches 100.
			if(uploadPopupDialog != null) setUploadSingleFile(progress);
		}
		
		@Override
		public void onError(long id, int statusCode, InputStream errorResponseBody) {
			hideProgressDialog();
			showFileUploadFailPopup();
		}
		
		@Override
		public void onDone(long id){
			// Clearing uploadStart here means repeated onDone calls do nothing.
			if(uploadStart){
				uploadStart = false;
				hideProgressDialog();
				dismissUploadPopup();
			}
		}

		@Override
		public void onCancel(long id) {
			// After this the listener is detached, so a new transfer has to call setListener
			// again, as uploadAttachImage and saveImage do.
			resetUploadData();
		}
	};
	
	private void showFileUploadFailPopup() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissFileUploadFailPopup();
			}
		};
		
		// Creates a new popup only when none is showing, so repeated errors do not stack dialogs.
		if(fileUploadFailDialog == null || !fileUploadFailDialog.isShowing()){
			CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.FILE_UPLOAD_FAIL, onClickListener);
			fileUploadFailDialog = popup.create();
			fileUploadFailDialog.show();
		}
	}

	private void dismissFileUploadFailPopup() {
		if(fileUploadFailDialog != null && fileUploadFailDialog.isShowing())
			fileUploadFailDialog.dismiss();
	}
	
	private void setUploadSingleFile(long progress) {
		uploadPopup.setProgressUpload(progress);

		// The popup closes once progress reaches 100, and onDone also tries to close it.
		if(progress >= 100) dismissUploadPopup();
	}
	
	private void showUploadPopup(View.OnClickListener cancelListener) {
		// The earlier popup is dismissed first, so the check below always builds a new popup with
		// the current cancel listener.
		dismissUploadPopup();
		if(uploadPopupDialog == null || !uploadPopupDialog.isShowing()){
			uploadPopup = new FileUploadPopup.Builder(this, cancelListener);
			uploadPopupDialog = uploadPopup.create(1);
			// Cancelling with back does the same as the cancel button: it clears uploadStart and
			// cancels every job.
			uploadPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					uploadStart = false;
					FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
				}
			});
			uploadPopupDialog.show();
		}
		
		// The upload popup takes the place of the progress dialog, so that dialog is hidden.
		hideProgressDialog();
	}
	
	private void dismissUploadPopup() {
		if(uploadPopupDialog != null && uploadPopupDialog.isShowing())
			uploadPopupDialog.dismiss();
	}
	
	/**
	 * Returns the screen to its idle upload state: no flag, no progress or upload dialogs, and no
	 * transfer listener.
	 */
	private void resetUploadData() {
		uploadStart = false;
		hideProgressDialog();
		dismissUploadPopup();
		FileTransferManager.getInstance(getApplicationContext()).removeListener();
	}
	
	/**
	 * Uploads the file at url; attachData takes it when the upload succeeds. The job id is always 1.
	 */
	private void uploadMediaFile(String url) {
		// The upload is tied to the user key stored in shared preferences, with its oid from
		// ObsUploadRun.getOid.
		String userno = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
		ObsUploadDto data = new ObsUploadDto();
		data.setUserNo(userno);
		data.setOid(ObsUploadRun.getOid());
		data.setSid(ObsUploadDto.Sid.c.name());
		data.setType("image");
		data.setMode(2);
		data.setId(1L);
		// This one path handles gallery and camera full URLs and, for web links, a file URI built
		// from the downloaded file.
		data.setFile(this, url);
		ObsUploadRun uploadRun = new ObsUploadRun(this, data);
		// The result arrives in fileTransferListener only when a listener was set beforehand.
		FileTransferManager.getInstance(getApplicationContext()).addJob(uploadRun);
	}
}
