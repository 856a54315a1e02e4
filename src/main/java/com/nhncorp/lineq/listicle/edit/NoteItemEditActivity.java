/*
 * Edits one page of a note: its text and an optional attachment, which is either an uploaded image
 * or video held in attachData or a YouTube video held in attachExternalData, each with a source
 * line. initData copies the page passed in the intent into the views and records its original
 * values. hasModify, setUpdateFrag and the back button compare the current state against those
 * values. Media from the camera, the gallery or a web link comes back through onActivityResult and
 * is queued as a job on the FileTransferManager instance; fileTransferListener writes the returned
 * hash and oid into attachData. An image web link is first probed by BitmapTask, then downloaded
 * by saveImage, and the downloaded file is uploaded like a gallery photo. Saving first sends the
 * text to a server content check, then returns the page to the caller; doCheckSave keeps the save
 * button in step with the fields after every change.
 */
package com.nhncorp.lineq.listicle.edit;

import android.app.Activity;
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
import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteAttachExternalData;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.api.dto.note.YoutubeValidationDto;
import com.nhncorp.lineq.api.dto.transfer.DownloadDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.dialog.FileUploadPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.etc.LineqLinkWebViewActivity;
import com.nhncorp.lineq.etc.LineqLinkWebViewConstants;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.NoteItemAttachDataHelper;
import com.nhncorp.lineq.listicle.viewer.BlurView;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachItem;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachMediaConstants;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.transfer.DownloadRun;
import com.nhncorp.lineq.transfer.ObsUploadRun;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.YouTubeUtils;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.image.AsyncTask;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.util.ExternalStorageUtils;
import com.galredor.android.base.util.ScreenUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Every view registered in initViews routes its clicks through the single onClick switch below,
 * which has one case for each of those six views.
 */
public class NoteItemEditActivity extends LineqBaseActivity implements
        View.OnClickListener {

    /**
     * Both heights are converted from dp to pixels once, when the class loads. setImageView uses
     * the larger height for portrait or square images and the smaller one for images more than
     * twice as wide as they are high.
     */
    private static int NOTE_ITEM_IMAGE_MAX_HEIGHT = ScreenUtil.dp2px(356);
    private static int NOTE_ITEM_IMAGE_MIN_HEIGHT = ScreenUtil.dp2px(205);

    private BlurView blurBg;
    private ImageView attachImage;
    private ImageView attachVideoImage;
    private RelativeLayout attachImageLayout;
    private RelativeLayout videoAttachLayout;
    private EditText attachSourceEditText;
    private View attachSourceSeparator;
    private EditText contentEditText;
    private TextView saveText;

    private FileUploadPopup.Builder uploadPopup;
    private FileUploadPopup uploadPopupDialog;
    /**
     * Replaced in initData by the page from the intent, which may be null when the extra is
     * missing; in that case saveItem returns without effect.
     */
    private NotePageDto pageData;
    private NoteItemAttachDataHelper attachHelper;
    /**
     * URL of the attachment on screen. initData sets it from the loaded page and setResultPicture
     * sets it from the newest media entry.
     */
    private String imageUrl;
    private Dialog fileUploadFailDialog;

    /**
     * Captured in initData from the incoming page and never changed afterwards. Each stays "" when
     * the page had no such value, so a new page counts as modified as soon as any field gets text.
     */
    private String originAttachHash = "", originAttachOid = "", originAttachSource = "", originContents= "";
    /**
     * True from the moment uploadAttachData queues a job until that job finishes, is cancelled or
     * fails. The listener's onDone marks the page updated only while this is set.
     */
    private boolean uploadStart = false;
    /**
     * Raised after a finished web image download has been handed to uploadAttachData, so that the
     * next onDone call is consumed instead of ending the upload.
     */
    private boolean downloadDonePending = false;
    /**
     * Both start as empty objects so that the has-checks and setters below can be called without
     * null checks; the reset methods replace them with new empty objects rather than null.
     */
    private NoteAttachData attachData = new NoteAttachData();
    private NoteAttachExternalData attachExternalData = new NoteAttachExternalData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_item_edit_activity);

        attachHelper = new NoteItemAttachDataHelper(this);

        // initViews must run first: initData writes the incoming page into the EditTexts it finds,
        // and those writes fire the watchers that call doCheckSave on saveText.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The manager is obtained through getInstance with the application context. Removing the
        // listener keeps transfer callbacks from reaching this activity after it is destroyed.
        FileTransferManager.getInstance(getApplicationContext()).removeListener();
        super.onDestroy();
    }

    private void initViews() {
        LinearLayout keyboardHideLayout = (LinearLayout) findViewById(R.id.keyboard_hide_layout);
        keyboardHideLayout.setOnClickListener(this);

        blurBg = (BlurView) findViewById(R.id.note_blur_image);

        attachImageLayout = (RelativeLayout) findViewById(R.id.note_item_attach_image_layout);
        attachImage = (ImageView) findViewById(R.id.note_item_attach_image);
        attachVideoImage = (ImageView) findViewById(R.id.note_item_attach_video_image);
        videoAttachLayout = (RelativeLayout) findViewById(R.id.note_video_layout);

        ImageView attachIcon = (ImageView) findViewById(R.id.note_item_attach_icon);
        attachIcon.setOnClickListener(this);

        ImageView attachVideoIcon = (ImageView) findViewById(R.id.note_item_attach_video_icon);
        attachVideoIcon.setOnClickListener(this);

        ImageView webLinkIcon = (ImageView) findViewById(R.id.note_item_web_link_icon);
        webLinkIcon.setOnClickListener(this);

        attachSourceEditText = (EditText) findViewById(R.id.image_source_edit);
        attachSourceSeparator = findViewById(R.id.image_source_edit_separator);
        setSourceTextWatcher();

        contentEditText = (EditText) findViewById(R.id.note_item_contents_edit_text);
        setContentsTextWatcher();

        saveText = (TextView) findViewById(R.id.right_text);
        saveText.setOnClickListener(this);
        // The button starts disabled. doCheckSave turns it on once either the text, or the source
        // of an attachment, is filled in.
        saveText.setEnabled(false);

        TextView deleteText = (TextView) findViewById(R.id.delete_button);
        deleteText.setOnClickListener(this);

    }

    /**
     * Caps the source line and re-checks the save button after every change, including the
     * programmatic setText calls made by initData and the attach handlers.
     */
    private void setSourceTextWatcher() {
        attachSourceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Calling setText here fires this watcher again, but the second pass sees exactly
                // MAX_SOURCE_TEXT_COUNT characters and stops, so there is no loop. Pasting more characters keeps the
                // first MAX_SOURCE_TEXT_COUNT, shows the toast once and moves the cursor to the end.
                if (s.length() > NoteConstants.MAX_SOURCE_TEXT_COUNT) {
                    Toast.makeText(NoteItemEditActivity.this,
                            getResources().getString(R.string.note_max_source_count_toast_message), Toast.LENGTH_SHORT).show();
                    String trimmed = s.subSequence(0, NoteConstants.MAX_SOURCE_TEXT_COUNT).toString();
                    attachSourceEditText.setText(trimmed);
                    attachSourceEditText.setSelection(attachSourceEditText
                            .length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                doCheckSave();
            }
        });
    }

    /**
     * Works the same way as the source watcher, but on the page text. A web link appended in
     * onActivityResult therefore passes through the same length cap.
     */
    private void setContentsTextWatcher() {
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Same truncation as the source field, at MAX_CONTENT_TEXT_COUNT characters. Re-entry stops because
                // the trimmed text is no longer over the limit.
                if (s.length() > NoteConstants.MAX_CONTENT_TEXT_COUNT) {
                    Toast.makeText(NoteItemEditActivity.this,
                            getResources().getString(R.string.note_max_contents_count_toast_message), Toast.LENGTH_SHORT).show();
                    String trimmed = s.subSequence(0, NoteConstants.MAX_CONTENT_TEXT_COUNT).toString();
                    contentEditText.setText(trimmed);
                    contentEditText.setSelection(contentEditText.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doCheckSave();
            }
        });
    }

    /**
     * Expects the title in "key_note_page_title_data", a background image URL in "key_blur_image"
     * and the page itself in "key_note_page_data"; each of the three is optional.
     */
    private void initData() {
        pageData = new NotePageDto();

        if (getIntent() != null) {
            String title = getIntent().getStringExtra(
                    "key_note_page_title_data");

            TextView titleText = (TextView) findViewById(R.id.common_title_text);

            // An empty or missing title falls back to the note_page string.
            if (Validator.isEmpty(title)) {
                title = getResources().getString(R.string.note_page);
            }
            titleText.setText(title);

            String bgUrl = getIntent().getStringExtra("key_blur_image");
            if (StringUtils.isNotBlank(bgUrl)) {
                // For OBS images the suffix from Tid.IMG_C_1000_1000.getTid() is appended before
                // Glide loads the URL. Other URLs are loaded as given. A failed load shows the
                // gray_f9f9f9 color.
                if (ImageUtils.isObsImage(bgUrl)) {
                    bgUrl += Tid.IMG_C_1000_1000.getTid();
                }
                Glide.with(getApplicationContext()).load(bgUrl)
                        .asBitmap().dontAnimate()
                        .error(R.color.gray_f9f9f9)
                        .into(blurBg);
                blurBg.setBlurImageAlpha(255);
            }

            // This overwrites the empty NotePageDto created above, so pageData becomes null when
            // the intent carries no page.
            pageData = (NotePageDto) getIntent().getSerializableExtra(
                    "key_note_page_data");

            if (pageData != null) {
                if (Validator.isNotEmpty(pageData.getContents())) {
                    // originContents is set only for non-empty contents. An empty page keeps "" as
                    // its original, which matches an empty text field in hasModify.
                    originContents = pageData.getContents();
                    contentEditText.setText(pageData.getContents());
                    contentEditText.setSelection(contentEditText.length());
                }

                if (hasAttachData(pageData.getAttachData())) {
                    attachData = pageData.getAttachData();
                    if (Validator.isNotEmpty(attachData.getSource())) {
                        attachSourceEditText.setText(attachData.getSource());
                        attachSourceEditText.setSelection(attachSourceEditText
                                .length());
                        originAttachSource = attachData.getSource();
                    }
                    // The oid is captured only together with the hash. A page with an oid but no
                    // hash keeps originAttachOid as "".
                    if (Validator.isNotEmpty(attachData.getObsHash())) {
                        originAttachHash = attachData.getObsHash();
						originAttachOid = attachData.getObsOid();
                    }

                    imageUrl = attachData.getUrl();
                    // Only images resize the ImageView to the stored width and height; videos are
                    // shown in the fixed video layout.
                    if (NoteConstants.isImage(attachData.getAttachType())) {
                        setImageView(attachData.getImageWidth(),
                                attachData.getImageHeight());
                    }

                    showAttachImage(imageUrl, attachData.getAttachType());
                }
                // A page can carry both an uploaded attachment and a YouTube one. When both are
                // present, the YouTube source and thumbnail are the ones left in the views.
                if (hasAttachExternalData(pageData.getAttachExternalData())) {
                    attachExternalData = pageData.getAttachExternalData();
                    originAttachSource = attachExternalData.getSource();
                    if (Validator.isNotEmpty(attachExternalData.getSource())) {
                        attachSourceEditText.setText(attachExternalData
                                .getSource());
                        attachSourceEditText.setSelection(attachSourceEditText
                                .length());
                        originAttachSource = attachExternalData.getSource();
                    }
                    // The thumbnail is derived from the stored video id alone; no server call is
                    // made here.
                    imageUrl = YouTubeUtils
                            .getVideoThumbnailFromVideoId(attachExternalData
                                    .getYouTube().getVideoId());
                    showAttachImage(imageUrl, attachExternalData.getAttachType());
                }
                // Enables save for a page that already has text, or an attachment with a source.
                doCheckSave();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with unsaved changes asks for confirmation first; without changes, the activity
        // closes with no result set.
        if (hasModify()) {
            showEditClosePopup();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Counts an attachment as present when the object and its URL are non-empty, whether or not a
     * hash exists yet. For example, a page loaded with a URL but no obsHash passes.
     */
    private boolean hasAttachData(NoteAttachData attachData) {
        return Validator.isNotEmpty(attachData)
                && (Validator.isNotEmpty(attachData.getUrl()) || ((Validator
                        .isNotEmpty(attachData.getUrl()) && Validator
                        .isNotEmpty(attachData.getObsHash()))));
    }

    /**
     * A YouTube attachment counts only when the nested YouTube object carries a video id.
     */
    private boolean hasAttachExternalData(NoteAttachExternalData attachExternalData) {
        return Validator.isNotEmpty(attachExternalData)
                && Validator.isNotEmpty(attachExternalData.getYouTube())
                && Validator.isNotEmpty(attachExternalData.getYouTube().getVideoId());
    }

    /**
     * A changed attachment counts only when the current hash or oid is non-empty, so an empty
     * attachData never counts as a change. The two text fields are compared exactly: an original
     * "abc" against a field holding "abc " counts as modified.
     */
    private boolean hasModify() {
        return (Validator.isNotEmpty(attachData.getObsHash()) && !originAttachHash.equals(attachData.getObsHash()))
                || (Validator.isNotEmpty(attachData.getObsOid()) && !originAttachOid.equals(attachData.getObsOid()))
                || !originAttachSource.equals(attachSourceEditText.getText().toString())
                || !originContents.equals(contentEditText.getText().toString());
    }

    private void showEditClosePopup() {
        // Confirming closes the activity without calling setResult, so the caller receives
        // RESULT_CANCELED and the page stays as it was.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };

        // Closes the helper's attach menu and any dialog still open, so that only this
        // confirmation is on screen.
        if (attachHelper != null) {
            attachHelper.dismissContextDialog();
        }

        dismissDefaultDialog();
        // The dialog field keeps a reference to the open CommonDialog, so that the next
        // dismissDefaultDialog can close it.
        dialog = CommonDialog
                .newInstance(DialogConstants.NotePageEditClose);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.show(getSupportFragmentManager(), CommonDialog.class
                .getSimpleName());
    }

    private void dismissDefaultDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Validation runs in a fixed order. Text that is empty after trimming, with no attachment,
     * shows note_add_contents_alert. An attachment with an empty source shows
     * note_add_source_alert. Otherwise the page is filled in and returned.
     */
    private void saveItem() {
        if (pageData != null) {
            String contents = StringUtils.trim(contentEditText.getText().toString());
            // The source line is read only when an attachment exists, so text left in the hidden
            // source field of a page without an attachment is ignored.
            String attachSource = "";
            if (hasAttachData(attachData) || hasAttachExternalData(attachExternalData)) {
                attachSource = StringUtils.replaceEnter(attachSourceEditText.getText().toString());
            }
            if (Validator.isEmpty(contents)
                    && !hasAttachData(attachData)
                    && !hasAttachExternalData(attachExternalData)) {
                Toast.makeText(this, getResources().getString(R.string.note_add_contents_alert), Toast.LENGTH_SHORT).show();
            } else if ((hasAttachData(attachData) || hasAttachExternalData(attachExternalData))
                    && Validator.isEmpty(attachSource)) {
                Toast.makeText(this, getResources().getString(R.string.note_add_source_alert), Toast.LENGTH_SHORT).show();
            } else {
                pageData.setEditErrorFlag(false);
                // The attachment is cleared first and set again only when hasAttachData holds, so
                // a page whose attachment no longer has a URL goes back without one.
                pageData.setAttachData(null);
                pageData.setContents(contents);
                if (hasAttachData(attachData)) {
                    pageData.setAttachData(attachData);
                    // The source is set after the object has been handed to pageData. Both refer
                    // to the same NoteAttachData, so the page still sees the new source.
                    attachData.setSource(attachSource);
                }
                if (hasAttachExternalData(attachExternalData)) {
                    pageData.setAttachExternalData(attachExternalData);
                    attachExternalData.setSource(attachSource);
                }

                // Must run after the contents and sources above are written, since it compares
                // those saved values against the originals.
                setUpdateFrag();

                Intent intent = new Intent();
                intent.putExtra("key_note_page_data", pageData);
                // The edited page goes back to the caller under RESULT_CODE_SYNC_ITEM. Delete returns
                // RESULT_CODE_DELETE_ITEM with no page data.
                setResult(NoteConstants.RESULT_CODE_SYNC_ITEM, intent);
                finish();
            }
        }
    }

    private void deleteItem() {
        // Confirming returns RESULT_CODE_DELETE_ITEM and closes the activity. Dismissing the
        // dialog leaves the page open and unchanged.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent();
                setResult(NoteConstants.RESULT_CODE_DELETE_ITEM, intent);
                finish();
            }
        };

        if (attachHelper != null) {
            attachHelper.dismissContextDialog();
        }

        dismissDefaultDialog();
        dialog = CommonDialog
                .newInstance(DialogConstants.NotePageDelete);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.show(getSupportFragmentManager(), CommonDialog.class
                .getSimpleName());
    }

    /**
     * Sets the update flags that travel back with the page. When the hash, oid or source differs
     * from the originals, both attachment objects are flagged, whichever of them is in use. For
     * example, source "photo A" changed to "photo B" flags both. Contents are compared against the
     * trimmed text saved in pageData, so "abc" edited to "abc  " does not flag the page.
     */
    private void setUpdateFrag() {
		if(!originAttachHash.equals(nullToEmpty(attachData.getObsHash()))
				|| !originAttachOid.equals(nullToEmpty(attachData.getObsOid()))){
			attachData.setUpdateFlag(true);
            attachExternalData.setUpdateFlag(true);
		}
		// The YouTube source takes precedence when a YouTube attachment is present; otherwise the
		// uploaded attachment's source is used.
		String attachSource = hasAttachExternalData(attachExternalData) ? attachExternalData.getSource() : attachData.getSource();
		if(!originAttachSource.equals(nullToEmpty(attachSource))) {
			attachData.setUpdateFlag(true);
            attachExternalData.setUpdateFlag(true);
		}
		if(!originContents.equals(pageData.getContents())) {
			pageData.setUpdateFlag(true);
		}
	}

    /**
     * Lets null attachment fields compare equal to the "" originals recorded in initData.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
    
    @Override
    public void onClick(View v) {
        // Each branch first sends its NClick event, then acts. The three attach branches close any
        // open dialog before opening their menu or screen.
        switch (v.getId()) {
        case R.id.right_text:
            NClickManager.requestNClick(ClickType.CCKEY_NTP_PAGENEXT);
            onDone();
            break;
        case R.id.keyboard_hide_layout:
            // Tapping the background layout hides the soft keyboard attached to the contents
            // field.
            ActivityUtils.hideKeyPad(getApplicationContext(), contentEditText);
            break;
        case R.id.note_item_attach_icon:
            dismissDefaultDialog();
            NClickManager.requestNClick(ClickType.CCKEY_NTP_PAGEATTACH);
            // The helper's menu starts the camera or gallery, whose results come back through
            // onActivityResult with the NoteConstants request codes.
            attachHelper.showContextPopup(NoteItemAttachDataHelper.NoteMenuType.ITEM);
            break;
        case R.id.note_item_attach_video_icon:
            dismissDefaultDialog();
            NClickManager.requestNClick(ClickType.CCKEY_NTP_PAGEMOIVE);
            attachHelper.showContextPopup(NoteItemAttachDataHelper.NoteMenuType.VIDEO_ITEM);
            break;
        case R.id.note_item_web_link_icon:
            dismissDefaultDialog();
            NClickManager.requestNClick(ClickType.CCKEY_NTP_PAGELINK);
            startLinkWebViewActivity();
            break;
        case R.id.delete_button:
            NClickManager.requestNClick(ClickType.CCKEY_NTP_EDITDELETE);
            deleteItem();
            break;
        default:
            break;
        }
    }

    /**
     * Joins the non-blank text and the non-blank source with no separator and sends that string to
     * the content check. For example, "hi" and "me" are checked as "hime". When both are blank,
     * saveItem runs directly and chooses which alert to show.
     */
    private void onDone() {
        StringBuilder strBuilder = new StringBuilder();

        if (contentEditText != null
                && StringUtils.isNotBlank(contentEditText.getText().toString())) {
            strBuilder.append(contentEditText.getText().toString());
        }
        if (attachSourceEditText != null
                && StringUtils.isNotBlank(attachSourceEditText.getText()
                        .toString())) {
            strBuilder.append(attachSourceEditText.getText().toString());
        }

        if (StringUtils.isNotBlank(strBuilder.toString())) {
            requestContentsCheck(strBuilder.toString());
        } else {
            saveItem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before the switch, and before the super call below.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
        case NoteConstants.REQUEST_CODE_IMAGE_CAMERA:
            // The camera writes to the file path prepared by the helper. Without that path the
            // method returns here and skips the super call.
            if (attachHelper != null && !StringUtils.isBlank(attachHelper.getFilePath())) {
                setResultPicture(data);
                break;
            }
            else {
                return;
            }
        case NoteConstants.REQUEST_CODE_IMAGE_GALLERY:
            setResultPhotoGallery(data);
            break;
        case NoteConstants.REQUEST_CODE_MOVIE_CAMERA:
            setResultVideoRecord(data);
            break;
        case NoteConstants.REQUEST_CODE_MOVIE_GALLERY:
            setResultVideoGallery(data);
            break;
        // REQUEST_CODE_WEB_LINK is the only request started in this class, by startLinkWebViewActivity. The
        // link is appended on a new line: "abc" plus a link gives "abc\n" followed by the link.
        // The MAX_CONTENT_TEXT_COUNT limit of the contents watcher still applies.
        case LineqLinkWebViewConstants.REQUEST_CODE_WEB_LINK:
            String webUrl = data.getStringExtra("result_web_link");
            if (Validator.isNotEmpty(webUrl)) {
                String contents = contentEditText.getText().toString();
                contentEditText.setText(Validator.isEmpty(contents) ? webUrl : (contents + "\n" + webUrl));
            }
            break;
        case LineqLinkWebViewConstants.REQUEST_CODE_IMAGE_WEB_LINK:
            setResultImageWebLink(data);
            break;
        case LineqLinkWebViewConstants.REQUEST_CODE_YOUTUBE_WEB_LINK:
            setResultVideoWebLink(data);
            break;
        }
        // Every request code that is not cancelled, except a camera result without a file path,
        // reaches the super call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes results the same way as onActivityResult, but without the RESULT_CANCELED check.
     */
    private void attachMedia(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case NoteConstants.REQUEST_CODE_IMAGE_CAMERA:
            if (attachHelper != null && !StringUtils.isBlank(attachHelper.getFilePath())) {
                setResultPicture(data);
                break;
            }
            else {
                return;
            }
        case NoteConstants.REQUEST_CODE_IMAGE_GALLERY:
            setResultPhotoGallery(data);
            break;
        case NoteConstants.REQUEST_CODE_MOVIE_CAMERA:
            setResultVideoRecord(data);
            break;
        case NoteConstants.REQUEST_CODE_MOVIE_GALLERY:
            setResultVideoGallery(data);
            break;
        case LineqLinkWebViewConstants.REQUEST_CODE_WEB_LINK:
            String webUrl = data.getStringExtra("result_web_link");
            if (Validator.isNotEmpty(webUrl)) {
                String contents = contentEditText.getText().toString();
                contentEditText.setText(Validator.isEmpty(contents) ? webUrl : (contents + "\n" + webUrl));
            }
            break;
        case LineqLinkWebViewConstants.REQUEST_CODE_IMAGE_WEB_LINK:
            setResultImageWebLink(data);
            break;
        case LineqLinkWebViewConstants.REQUEST_CODE_YOUTUBE_WEB_LINK:
            setResultVideoWebLink(data);
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the URI from the intent, or, when there is none, the output URI the helper gave to the
     * camera. The captured file is inserted into the media store, and the newest media entry is
     * then taken as the photo.
     */
    private void setResultPicture(Intent data) {
        Uri uri = null;

        if (data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            uri = attachHelper.getOutputFileUri();
        }

        if (uri == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setCameraAdapter uri is null");
            return;
        }
        MediaUtils.insertMediaImage(NoteItemEditActivity.this,
                attachHelper.getFilePath());

        // Relies on insertMediaImage above having made the captured file the newest entry; a null
        // result shows the invalid media toast and uploads nothing.
        ParcelableMediaItemDto lastMediaInfo = MediaUtils.getLastMediaInfo(this);

        if (lastMediaInfo == null) {
            LineQLog.d(NoteItemEditActivity.class.getSimpleName(), "lastMediaInfo is null");
            Toast.makeText(this, R.string.writepost_invalidate_media_file,
                    Toast.LENGTH_SHORT).show();
        } else {
            // A new attachment needs its own source, so the old source text is cleared before the
            // upload starts.
            attachSourceEditText.setText("");

            if (Validator.isNotEmpty(lastMediaInfo)
				&& Validator.isNotEmpty(lastMediaInfo.getFullUrl())) {
            	imageUrl = lastMediaInfo.getFullUrl();
            }

            AttachItem item = new AttachItem();
            item.setId(lastMediaInfo.getId());
            item.setThumbUrl(lastMediaInfo.getThumbUrl());
            item.setFullUrl(lastMediaInfo.getFullUrl());
            // The rotation is read from the captured file at the helper's path, not from the media
            // entry.
            item.setRotation(MediaUtils.getOrientation(attachHelper.getFilePath()));
            item.setType(AttachType.IMG);

            uploadAttachData(item);
        }
    }

    private void setResultPhotoGallery(Intent data) {
        if (data == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery intent data == null");
            return;
        }

        // The gallery returns its selection as JSON in EXTRA_STREAM: a map from a Long id to a
        // media item. LinkedHashMap keeps the order in which the items were selected.
        String selectedMediaItemDtoJson = data.getStringExtra(Intent.EXTRA_STREAM);

        if (StringUtils.isBlank(selectedMediaItemDtoJson)) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(),
                    "setResultPhotoGallery selectedMediaItemDto Json is null");

            return;
        }
        LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedPhotoMap =
                (LinkedHashMap<Long, ParcelableMediaItemDto>) new Gson()
                        .fromJson(selectedMediaItemDtoJson,
                                new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>() {
                                }.getType());

        if (Validator.isEmpty(intentSelectedPhotoMap)) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(),
                    "setResultPhotoGallery selectedMediaItemDto == null");

            return;
        }

        attachSourceEditText.setText("");

        // Each selected entry starts its own upload through uploadAttachData. The shared
        // attachData ends up with whichever upload finished last.
        for (Long key : intentSelectedPhotoMap.keySet()) {
            ParcelableMediaItemDto mediaItemDto = intentSelectedPhotoMap
                    .get(key);
            // Each item's content URI is resolved to a file path so that the size check below can
            // read the file's length.
            String filePathFromContentUri = MediaUtils.getPath(this,
                    mediaItemDto.getFullUrl());
            File file = new File(filePathFromContentUri);

            // MAX_PHOTO_SIZE_BYTES is 20 MiB. The limit is checked only when the
            // resolved file exists. Returning here stops the loop, but uploads already started for
            // earlier entries keep running.
            if (file.exists() && (file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(getResources().getString(R.string.writepost_attach_photo_too_large));
                alertDialog.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
                alertDialog.show();

                return;
            }
            AttachItem item = new AttachItem();
            item.setId(mediaItemDto.getId());
            item.setThumbUrl(mediaItemDto.getThumbUrl());
            item.setFullUrl(mediaItemDto.getFullUrl());
            item.setType(AttachType.IMG);
            item.setRotation(mediaItemDto.getRotation());

            uploadAttachData(item);
        }
    }

    /**
     * An empty link shows the YouTube error toast at once. Otherwise the server checks the link
     * and supplies the video id.
     */
    private void setResultVideoWebLink(Intent data) {
        String url= data.getStringExtra("result_web_link");

        if (Validator.isEmpty(url)) {
            showLinkError(R.string.dialog_note_page_edit_youtube_link_error_message);
        } else {
            requestYoutubeValidation(url);
        }
    }

    private void requestYoutubeValidation(final String url) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);

        NoteApi.requestYoutubeValidation(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                // A success only counts when the server returns both a video id and a thumbnail
                // URL built from it; either one missing shows the same YouTube error toast.
                if (response instanceof YoutubeValidationDto) {
                    YoutubeValidationDto.YoutubeValidationReturnValue returnValue =
                            ((YoutubeValidationDto) response).getReturnValue();
                    String videoId = returnValue.getVideoId();
                    String thumbnailUrl = YouTubeUtils.getVideoThumbnailUrlFromVideoId(videoId);

                    if (Validator.isEmpty(videoId)) {
                        showLinkError(R.string.dialog_note_page_edit_youtube_link_error_message);
                    } else if (Validator.isEmpty(thumbnailUrl)) {
                        showLinkError(R.string.dialog_note_page_edit_youtube_link_error_message);
                    } else {
                        // Clears any uploaded attachment, so that the YouTube data is the only
                        // attachment the page carries.
                        resetAttachData();
                        attachExternalData.setAttachType(AttachType.YOUTUBE.name());
                        attachExternalData.getYouTube().setVideoId(videoId);
                        pageData.setAttachType(AttachType.YOUTUBE.name());
                        showAttachImage(thumbnailUrl, AttachType.YOUTUBE.name());
                        // The pasted link becomes the source line. The source watcher and the
                        // doCheckSave below then enable save.
                        attachSourceEditText.setText(url);

                        doCheckSave();
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                // Runs the base listener's handling first, then passes the status code and message
                // to isStatusMessageError.
                isStatusMessageError(statusCode, statusMessage);
            }
        });
    }

    /**
     * The link is probed on a thread-pool AsyncTask. Only when the downloaded data decodes to an
     * image larger than zero in both dimensions does saveImage fetch it again as a file for
     * upload.
     */
    private void setResultImageWebLink(Intent data) {
        String url= data.getStringExtra("result_web_link");

        if (Validator.isEmpty(url)) {
            showLinkError(R.string.dialog_note_page_edit_image_link_error_message);
        } else {
            BitmapTask task = new BitmapTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    private void showLinkError(int messageResId) {
        Toast.makeText(this, getResources().getString(messageResId), Toast.LENGTH_LONG).show();
    }

    /**
     * Type and URL go to uploadMediaFile in their own data; attachData takes them only when the
     * upload returns a hash and oid, so a cancelled or failed upload keeps the previous
     * attachment. uploadStart is raised so that onDone treats the finished job as this upload.
     */
    private void uploadAttachData(AttachItem item) {
        // The job id is copied from the current attachData, so after resetAttachData a new upload
        // starts with the id of the new empty object.
        NoteAttachData upload = new NoteAttachData();
        upload.setAttachType(item.getType().name());
        upload.setUrl(item.getFullUrl());
        upload.setJobId(attachData.getJobId());

        // The listener is attached before the job is queued, so that callbacks from this job reach
        // the activity.
        FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
        uploadStart = true;

        uploadMediaFile(upload);

        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is cleared before cancelAllJob, so that any onDone that follows the
                // cancellation does not mark the page updated.
                uploadStart = false;
                FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
            }

        };
        // showUploadPopup also hides the progress dialog, because the upload popup shows progress
        // in its place.
        showUploadPopup(cancelListener);
    }

    /**
     * Switches between the image view and the video layout, sets the matching source hint, then
     * loads the preview. YouTube thumbnails load as given. OBS URLs get a size suffix from Tid,
     * 1000x1000 for images and 610x330 for videos. Local images load through Glide, and local
     * videos get a thumbnail built from their URI.
     */
    private void showAttachImage(String url, String attachType) {
        if (NoteConstants.isImage(attachType)) {
            videoAttachLayout.setVisibility(View.GONE);
            attachImage.setVisibility(View.VISIBLE);
            attachSourceEditText.setHint(R.string.note_cover_source_hint);
        } else {
            videoAttachLayout.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.GONE);
            attachSourceEditText.setHint(R.string.note_video_source_hint);
        }
        attachImageLayout.setVisibility(View.VISIBLE);
        attachSourceEditText.setVisibility(View.VISIBLE);
        attachSourceSeparator.setVisibility(View.VISIBLE);

        // Shows the layout and the source field in every case, so that an attachment always shows
        // a place to enter its source.
        if (NoteConstants.isYouTube(attachType)) {
            Glide.with(getApplicationContext()).load(url)
                    .asBitmap().dontAnimate()
                    .into(attachVideoImage);
        } else if (ImageUtils.isObsImage(url)) {
            StringBuilder builder = new StringBuilder(url);
            builder.append(NoteConstants.isImage(attachType) ? Tid.IMG_C_1000_1000.getTid() : Tid.VIDEO_610_330.getTid());
            Glide.with(getApplicationContext()).load(builder.toString())
                    .asBitmap().dontAnimate()
                    .into(NoteConstants.isImage(attachType) ? attachImage : attachVideoImage);
        } else {
            if (NoteConstants.isImage(attachType)) {
                Glide.with(getApplicationContext()).load(url)
                        .asBitmap().dontAnimate()
                        .into(NoteConstants.isImage(attachType) ? attachImage : attachVideoImage);
            } else {
                Uri uri = Uri.parse(url);
                attachVideoImage.setImageBitmap(MediaUtils.getVideoThumbnail(this, uri));
            }
        }
    }

    /**
     * Records from the camera need a URI in the intent; there is no fallback like the one for
     * photos. The id and thumbnail are read before the check, and the upload proceeds only when
     * checkInvalidateForVideo returns false.
     */
    private void setResultVideoRecord(Intent data) {
        Uri uri = null;

        if (data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "onActivityResult uri is null");
            return;
        }

        long videoId = MediaUtils.getVideoId(this, uri);
        String videoThumbUrl = MediaUtils.getVideoThumbUrl(this, uri);

        if (!ImageUtils.checkInvalidateForVideo(this, uri)) {
            attachSourceEditText.setText("");

            AttachItem attachItem = new AttachItem();
            attachItem.setId(videoId);
            attachItem.setThumbUrl(videoThumbUrl);
            attachItem.setFullUrl(uri.toString());
            attachItem.setType(AttachType.MOVIE);

            uploadAttachData(attachItem);
        }
    }

    /**
     * Uses the same steps as setResultVideoRecord, but the id and thumbnail are read only after
     * the video has passed the checkInvalidateForVideo test.
     */
    private void setResultVideoGallery(Intent data) {
        Uri uri = null;

        if (data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "onActivityResult uri is null");
            return;
        }

        if (!ImageUtils.checkInvalidateForVideo(this, uri)) {
            attachSourceEditText.setText("");

            long videoId = MediaUtils.getVideoId(this, uri);
            String videoThumbUrl = MediaUtils.getVideoThumbUrl(this, uri);

            AttachItem attachItem = new AttachItem();
            attachItem.setId(videoId);
            attachItem.setThumbUrl(videoThumbUrl);
            attachItem.setFullUrl(uri.toString());
            attachItem.setType(AttachType.MOVIE);

            uploadAttachData(attachItem);
        }
    }
    
	/**
	 * The progress dialog shown here is hidden on success. A successful check saves the page. The
	 * two penalty codes open the penalty dialog with the server message. Any other failure is
	 * passed to ContentsCheckUtils with the returned value.
	 */
	private void requestContentsCheck(String checkStr) {
		showProgressDialog();

		CommonApi.requestContentCheck(this, checkStr, new LineqCommonHttpListener(this) {
			
			@Override
			public void onSuccess(Object response) { 
				NoteItemEditActivity.this.hideProgressDialog();
	
				if(response instanceof ContentsCheckDto) { 
					if(ApiResultValidator.isSuccess(response)) { 
						//내용체크 성공시 작성글 전송
						saveItem();
						
					} else {
						ContentsCheckDto responseData = (ContentsCheckDto)response;
						switch (responseData.getStatusCode()) { 
							case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
							case ErrorCodeConstants.PENALTY_WARN_PERIOD:
								NoteItemEditActivity.this.userPenaltyDialog(((ContentsCheckDto)response).getStatusCode(), ((ContentsCheckDto)response).getStatusMessage());
								break; 
							default:
								ContentsCheckUtils.contentCheck(((ContentsCheckDto)response).getReturnValue(), NoteItemEditActivity.this);	
								break;
						}
					} 
				} 
			}
 
		});
	}

    /**
     * At most one fail popup is shown by this method at a time; a new one is created only when
     * none exists or the last one has been closed.
     */
    private void showFileUploadFailPopup() {
        View.OnClickListener positiveListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissFileUploadFailPopup();
            }
        };

        if (Validator.isEmpty(fileUploadFailDialog)
                || !fileUploadFailDialog.isShowing()) {
            CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.FILE_UPLOAD_FAIL, positiveListener);
            fileUploadFailDialog = popup.create();

            fileUploadFailDialog.show();
        }
    }

    private void dismissFileUploadFailPopup() {
        if (fileUploadFailDialog != null && fileUploadFailDialog.isShowing()) {
            fileUploadFailDialog.dismiss();
        }
    }

    /**
     * Progress is treated as a percentage, so a value of 100 or more closes the popup, possibly
     * before onDone arrives.
     */
    private void setUploadSingleFile(long progress) {
        uploadPopup.setProgressUpload(progress);

        if (progress >= 100) {
            //업로드 완료송 미터기 사라지도록..
            dismissUploadPopup();
        }
    }

    /**
     * Any popup still showing is dismissed first, so the condition below always builds a new popup
     * with a new Builder and cancel listener.
     */
    private void showUploadPopup(View.OnClickListener cancelListener) {
        dismissUploadPopup();
        if (uploadPopupDialog == null || !uploadPopupDialog.isShowing()) {
            uploadPopup = new FileUploadPopup.Builder(this, cancelListener);

            // 현재는 1개만 upload이므로 cnt를 1로 넣어줌.
            uploadPopupDialog = uploadPopup.create(1);
            // Dismissing the popup with back cancels the job in the same way as its cancel button.
            uploadPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    uploadStart = false;
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                }
            });
            uploadPopupDialog.show();
        }

        hideProgressDialog();
    }

    private void dismissUploadPopup() {
        if (uploadPopupDialog != null && uploadPopupDialog.isShowing()) {
            uploadPopupDialog.dismiss();
        }
    }

    /**
     * Clears the upload flag, both progress displays and the listener. Later callbacks from jobs
     * still in the manager no longer reach this activity.
     */
    private void resetUploadData() {
        uploadStart = false;
        hideProgressDialog();
        dismissUploadPopup();
        FileTransferManager.getInstance(getApplicationContext()).removeListener();
    }

    /**
     * Builds the OBS upload request: user number from the shared preferences, an oid from
     * ObsUploadRun, sid c, and the job id. The OBS type comes from the attachment type and stays
     * null for a type that is neither image nor video. The file is read from the attachment URL.
     */
    private void uploadMediaFile(NoteAttachData attachData) {
        String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");

        ObsUploadDto data = new ObsUploadDto();
        data.setUserNo(userNo);
        data.setOid(ObsUploadRun.getOid());
        data.setSid(ObsUploadDto.Sid.c.name());
        String type = null;
        if (NoteConstants.isImage(attachData.getAttachType())) {
            type = AttachType.IMG.getObsType();
        } else if (NoteConstants.isVideo(attachData.getAttachType())) {
            type = AttachType.MOVIE.getObsType();
        }
        data.setType(type);
        data.setMode(2);
        data.setId(attachData.getJobId());
        data.setFile(this, attachData.getUrl());
        ObsUploadRun uploadRun = new ObsUploadRun(this, data);

        FileTransferManager.getInstance(getApplicationContext()).addJob(uploadRun);
    }

    /**
     * Handles both kinds of job queued here: ObsUploadDto responses from uploads and DownloadDto
     * responses from web image downloads.
     */
    private final FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {
        @Override
        public void onSuccess(long id, Object responseData) {
            if (responseData == null) {
                LineQLog.w(PostDetailActivity.class.getSimpleName(), "obs response is null.");
                // A null response is handled as an error, which hides the progress dialog and
                // shows the fail popup.
                onError(id, 9999, null);
                return;
            }

            if (responseData instanceof ObsUploadDto) {
                ObsUploadDto uploadData = (ObsUploadDto) responseData;
                // An upload that returns without both hash and oid is treated as failed. All
                // queued jobs are cancelled, and attachData keeps its previous attachment.
                if (StringUtils.isEmpty(uploadData.getHash()) || StringUtils.isEmpty(uploadData.getOid())) {
                    resetUploadData();
                    hideProgressDialog();

                    // job 취소.
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                    showFileUploadFailPopup();
                    return;
                }
                // Used as a holder so that width and height are filled only for images; videos
                // keep the holder's defaults.
                DetailObsUploadDto data = new DetailObsUploadDto();
                data.setObsOid(uploadData.getOid());
                data.setObsHash(uploadData.getHash());
                data.setJobId(uploadData.getId());
                // 이미지일 경우 가로, 세로 크기를 다시 가져온다.
                if(NoteConstants.isImage(uploadData.getType())) {
                    // The size is read from the uploaded file's URL. When no size is returned, 0
                    // by 0 is stored, and setImageView then chooses the maximum height, since 0 <=
                    // 0.
                    int imageWidthHeight[] = ImageUtils.getImageSize(NoteItemEditActivity.this, uploadData.getUrl());
                    if(Validator.isNotEmpty(imageWidthHeight)) {
                        data.setImageWidth(imageWidthHeight[0]);
                        data.setImageHeight(imageWidthHeight[1]);
                    } else {
                        NeloLog.error("7777", "image upload error(answer insert) imageWidthHeight - " + imageWidthHeight);
                        data.setImageWidth(0);
                        data.setImageHeight(0);
                    }
                }

                // Uploaded media replaces any YouTube attachment, so that the page carries only
                // one kind of attachment.
                resetExternalAttachData();
                attachData.setAttachType(NoteConstants.isImage(uploadData.getType()) ? AttachType.IMG.name() : AttachType.MOVIE.name());
                attachData.setUrl(uploadData.getUrl());
                pageData.setAttachType(attachData.getAttachType());
                attachData.setImageWidth(data.getImageWidth());
                attachData.setImageHeight(data.getImageHeight());
                attachData.setObsHash(data.getObsHash());
				attachData.setObsOid(data.getObsOid());
                if (NoteConstants.isImage(uploadData.getType())) {
                    setImageView(data.getImageWidth(), data.getImageHeight());
                }
                showAttachImage(attachData.getUrl(), uploadData.getType());
                hideProgressDialog();
                doCheckSave();
            }

            if (responseData instanceof DownloadDto) {
                DownloadDto downloadData = (DownloadDto) responseData;

                // The file path is the one saveImage set on the download request.
                File file = new File(downloadData.getFilePath());

                if (file.exists()) {
                    // MAX_PHOTO_SIZE_BYTES is the same 20 MiB limit used for gallery
                    // photos. On rejection, only the progress dialog is hidden.
                    if (file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NoteItemEditActivity.this);
                        alertDialog.setMessage(getResources().getString(R.string.writepost_attach_photo_too_large));
                        alertDialog.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
                        alertDialog.show();
                        hideProgressDialog();
                        return;
                    }
                    AttachItem item = new AttachItem();
                    item.setId(downloadData.getId());
                    item.setThumbUrl(file.getAbsolutePath());
                    item.setFullUrl(Uri.fromFile(file).toString());
                    item.setType(AttachType.IMG);

                    uploadAttachData(item);
                    // Set after uploadAttachData has raised uploadStart, so the onDone that is
                    // consumed leaves uploadStart set for the upload's own onDone.
                    downloadDonePending = true;
                    // The downloaded link becomes the attachment's source line, which also
                    // re-checks the save button through the source watcher.
                    attachSourceEditText.setText(downloadData.getDownloadUrl());
                } else {
                    NeloLog.error("7778", "temp image file exists fail : " + downloadData.getFilePath());
                    // 이미지를 가져오는데 실패해서 바로 프로그래스바를 숨긴다.
                    hideProgressDialog();
                }
            }
        }

        @Override
        public void onProgress(long id, long index, long progress,
                long secondaryProgress) {
            // Progress is shown only once an upload popup exists; a download on its own never
            // creates one.
            if (uploadPopupDialog != null) {
                setUploadSingleFile(progress);
            }
        }

        @Override
        public void onError(long id, int statusCode, InputStream errorStream) {
            hideProgressDialog(); // progress 숨김.
            showFileUploadFailPopup();
        }

        @Override
        public void onDone(long id) {
            // A web image download that already handed off to its upload ends here without
            // touching the upload state.
            if (downloadDonePending) {
                downloadDonePending = false;
                return;
            }
            // Marks the page as updated and refreshes the save button. The new hash and oid were
            // already written in onSuccess.
            if (uploadStart) {
                uploadStart = false;
                hideProgressDialog();
                dismissUploadPopup();

                pageData.setUpdateFlag(true);
                doCheckSave();
            }
        }

        @Override
        public void onCancel(long id) {
            // Clears the upload state and detaches the listener, so this activity ignores
            // callbacks after a cancellation.
            resetUploadData();
        }
    };

    /**
     * With an attachment, save is enabled only when the source field is non-empty, whatever the
     * text holds; without one, it is enabled only when the text is non-empty. Lengths count
     * spaces, so " " enables the button, and saveItem then applies the trimmed checks.
     */
    private void doCheckSave() {
        saveText.setEnabled(false);
        if (hasAttachData(attachData)
                || hasAttachExternalData(attachExternalData)) {
            if (attachSourceEditText.length() > 0) {
                saveText.setEnabled(true);
            }
        } else {
            if (contentEditText.length() > 0) {
                saveText.setEnabled(true);
            }
        }
    }

    
    /**
	 * 이미지 크기에 따라 imageview 크기 조절 
	 */
	private void setImageView(int imageWidth, int imageHeight){			
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		
		ImageView.ScaleType scaletype = ImageView.ScaleType.CENTER_CROP;
		
		// Cases, assuming a 1080 px wide screen: 600x800 is portrait and gets the maximum height.
		// 3000x1000 is wider than 2000 and gets the minimum height, both cropped. 800x600 gets 600
		// * 1080 / 800 = 810 px and is fitted rather than cropped.
		if(imageWidth <= imageHeight) { 
			params.height = NOTE_ITEM_IMAGE_MAX_HEIGHT;
		} else if (imageWidth > imageHeight * 2) {
			params.height = NOTE_ITEM_IMAGE_MIN_HEIGHT;
		} else { 
			float widthRate = (float)ScreenUtil.mWidth / (float)imageWidth;
			params.height = (int)(imageHeight * widthRate);
			
			scaletype = ImageView.ScaleType.FIT_CENTER;
		} 
		attachImage.setScaleType(scaletype);
		attachImage.setLayoutParams(params);
	}
    
    /**
     * Opens the link web view. Its result returns under REQUEST_CODE_WEB_LINK and is appended to
     * the text, not attached.
     */
    private void startLinkWebViewActivity() {
        Intent intent = new Intent(this, LineqLinkWebViewActivity.class);
        intent.putExtra("webLinkUrl", LineQConfig.WEB_LINK_URL);
        intent.putExtra("webLinkTitle", getResources().getString(R.string.web_link_title));
        startActivityForResult(intent, LineqLinkWebViewConstants.REQUEST_CODE_WEB_LINK);
    }

    private void saveImage(String imageUrl) {
        // The progress dialog shown here is hidden by the listener's download paths: on a missing
        // file, a file that is too large, or after the upload popup takes over.
        showProgressDialog();
        // 캐시 폴더에 web_link 폴더를 만든 후에 그 아래에 만듬
        File webLinkDir = new File(
                ExternalStorageUtils.getCacheDirectory(NoteItemEditActivity.this)
                        + File.separator + "web_link" + File.separator);

        if (!webLinkDir.exists()) {
            webLinkDir.mkdirs();
        }

        // The target file is named after the last part of the link inside cache/web_link, and the
        // download's fileName is what FileUtils.rename returns for that path.
        String tempFilePath = ExternalStorageUtils
                .getCacheDirectory(NoteItemEditActivity.this).toString()
                + File.separator
                + "web_link"
                + File.separator
                + FileUtils.getFilename(imageUrl);
        String fileName = FileUtils.rename(tempFilePath);

        DownloadDto downloadData = new DownloadDto();
        downloadData.setDownloadUrl(imageUrl);
        downloadData.setFileName(fileName);
        downloadData.setFilePath(tempFilePath);
        downloadData.setMode(1);

        DownloadRun downloadRun = new DownloadRun(
                NoteItemEditActivity.this, downloadData);

        // 다운로드 job 실행
        FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
        FileTransferManager.getInstance(getApplicationContext()).addJob(downloadRun);
    }

    /**
     * Probes a web image link off the UI thread by downloading and decoding the whole image. Any
     * exception, or data that does not decode, gives null. Only the bitmap's dimensions are used;
     * the bitmap is then dropped, and saveImage downloads the file again.
     */
    private class BitmapTask extends AsyncTask<String, Void, Bitmap> {
        private String webUrl;

        @Override
        protected Bitmap doInBackground(String... params) {
            webUrl = params[0];
            HttpURLConnection conn = null;
            try {
                URL url = new URL(webUrl);

                conn = (HttpURLConnection) url.openConnection();
                // The read timeout is 60 seconds and the connect timeout is 65 seconds, in
                // milliseconds as HttpURLConnection expects.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(65000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();

                BufferedInputStream bufferedInputStream = new BufferedInputStream(conn.getInputStream());
                return BitmapFactory.decodeStream(bufferedInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            int width = 0;
            int height = 0;
            // A null bitmap leaves both sizes at 0, which leads to the image link error toast
            // below.
            if (Validator.isNotEmpty(result)) {
                width = result.getWidth();
                height = result.getHeight();
            }

            if (width > 0 && height > 0) {
                saveImage(webUrl);
            } else {
                showLinkError(R.string.dialog_note_page_edit_image_link_error_message);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Replaces the object instead of clearing its fields, so the hash, oid, URL, source and job id
     * all start empty. The page loses its reference to the old attachment as well.
     */
    private void resetAttachData() {
        attachData = null;
        attachData = new NoteAttachData();
        pageData.setAttachData(null);
    }

    /**
     * Replaces the YouTube data in the same way, so a new upload leaves no video id behind on the
     * page.
     */
    private void resetExternalAttachData() {
        attachExternalData = null;
        attachExternalData = new NoteAttachExternalData();
        pageData.setAttachExternalData(null);
    }
}
