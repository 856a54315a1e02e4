/*
 * Lets the user build and reorder the pages of a note received as a NoteDto extra, shown in a
 * DynamicGridView together with a cover tile and a trailing add tile. initData and
 * addCoverWithAdded prepare pageList, NoteItemHelper holds the working item list, and
 * NoteEditAdapter renders it; changes go through the helper and are then pushed to the adapter
 * with setData. Tapping tiles opens the cover or page editor, whose results come back through
 * onActivityResult, while gallery picks are uploaded through FileTransferManager and become image
 * pages once the last upload reports done. Saving strips the cover and add tile back out with
 * resetPageList, numbers the pages and sends the note as JSON, and failure details from the server
 * are mapped back onto pages before the grid is rebuilt.
 */
package com.nhncorp.lineq.listicle.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteAttachExternalData;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NoteFailDto;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.dialog.FileUploadPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.home.Tid;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.NoteItemAttachDataHelper;
import com.nhncorp.lineq.listicle.NoteItemHelper;
import com.nhncorp.lineq.listicle.viewer.BlurView;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachMediaConstants;
import com.nhncorp.lineq.post.attachmedia.gallery.ParcelableMediaItemDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.transfer.ObsUploadRun;
import com.nhncorp.lineq.transfer.TransferConstants;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MediaUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.note.DynamicGridUtils;
import com.nhncorp.lineq.view.note.DynamicGridView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;
import com.galredor.android.base.util.ExternalStorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps edit-mode state, upload bookkeeping and popups in fields; onCreate must run initData
 * before initViews because the views are built from pageList, and initViews must run before
 * setBackGroundBlur because it assigns noteBlurBg.
 */
public class NoteEditActivity extends LineqBaseActivity {

    /**
     * The item list includes the cover and the add tile, so 3 items means at least one real page
     * besides them; below this the done button refuses to save and the page editor gets an empty
     * title.
     */
    private static final int MIN_HELPER_LIST_SIZE = 3;

    private int editItemPosition;
    /**
     * Mirrors whether the grid is in edit mode; the done button, back key and tile taps behave
     * differently while it is true, and deletes are accepted only when both this flag and the
     * grid's own edit state hold.
     */
    private boolean isEditMode = false;
    /**
     * True while a batch of gallery uploads is running; onDone ignores callbacks while it is
     * false, and onSuccess treats a result arriving while it is false as a failure. Cancelling,
     * resetting or completing a batch clears it.
     */
    private boolean uploadStart = false;

    private DynamicGridView editGridView;
    private NoteDto noteData;
    private ArrayList<NotePageDto> pageList;
    /**
     * Holds the working item list of pages plus cover and add tile; resetDataWithCover replaces it
     * with a new instance.
     */
    private NoteItemHelper helper;
    private NoteEditAdapter adapter;
    private LinearLayout bottomLayout;
    private TextView doneButtonText;
    private LinearLayout incompleteAlertView;
    /**
     * Opens the gallery for picking images, with multiple selection switched on in onCreate.
     */
    private NoteItemAttachDataHelper attachHelper;
    private CustomPopup customPopup;
    private Dialog fileUploadFailDialog;
    /**
     * Images picked from the gallery and queued for upload in the current batch; its size is the
     * target that both upload counters are compared against.
     */
    private List<NoteAttachData> mediaAttachDataList;
    /**
     * The builder is kept next to the dialog because progress bar and text updates go through the
     * builder.
     */
    private FileUploadPopup.Builder uploadPopup;
    private FileUploadPopup uploadPopupDialog;
    /**
     * Number of transfer tasks that reported onDone in the current batch; when it equals
     * mediaAttachDataList.size() the collected uploads are turned into pages.
     */
    private int obsUploadCount;
    /**
     * Number of files counted as finished by onProgress; it only drives the upload popup's bar and
     * text.
     */
    private int uploadSuccessSize;
    /**
     * Upload results gathered in onSuccess and kept sorted, consumed when the batch completes;
     * resetUploadData empties it.
     */
    private ArrayList<NoteAttachData> obsUploadData = new ArrayList<NoteAttachData>();
    /**
     * Whether the note is public, read from openYn; it chooses which save popup the done button
     * shows, and an insert that fails with a message restores openYn from it.
     */
    private boolean insertOpenYnChecked = false;
    private BlurView noteBlurBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit_activity);
        attachHelper = new NoteItemAttachDataHelper(NoteEditActivity.this);
        attachHelper.setMultipleAttach(true);

        // initData may call finish when the extra is missing, but onCreate still goes on to build
        // the views.
        initData();
        initViews();
        setBackGroundBlur();
    }

    private void setBackGroundBlur() {

        if (noteData != null && noteData.getAttachData() != null && StringUtils.isNotBlank(noteData.getAttachData().getUrl())) {
            String url = noteData.getAttachData().getUrl();
            // For OBS-hosted images a size suffix from Tid.IMG_C_1000_1000 is appended to the URL
            // before loading.
            if (ImageUtils.isObsImage(url)) {
                url = url + Tid.IMG_C_1000_1000.getTid();
            }

            // Using the application context ties the Glide request to the app's lifecycle rather
            // than this activity's; on a load error the view shows the gray color resource.
            Glide.with(getApplicationContext()).load(url).asBitmap().dontAnimate().error(R.color.gray_f9f9f9).into(noteBlurBg);
            noteBlurBg.setBlurImageAlpha(255);
        }
    }

    /**
     * Reads the note from the key_note_data extra, the same key the cover editor uses for its
     * result, and closes the screen when the intent or the note is missing.
     */
    private void initData() {
        if (getIntent() == null) {
            finish();
        } else {
            this.noteData = (NoteDto)getIntent().getSerializableExtra("key_note_data");
            if (noteData == null) {
                finish();
            } else {
                // 공개여부
                insertOpenYnChecked = BooleanEnum.getBooleanValue(noteData.getOpenYn());
                // A null or empty page list is replaced by a new empty list, so addCoverWithAdded
                // always gets a non-null list to append to.
                if (noteData.getNotePageList() != null && noteData.getNotePageList().size() > 0) {
                    this.pageList = (ArrayList<NotePageDto>)noteData.getNotePageList();
                } else {
                    this.pageList = new ArrayList<NotePageDto>();
                }

                // false means the cover starts without an error flag.
                addCoverWithAdded(false);
            }

        }
    }

    // 커버, 추가 데이터 추가
    private void addCoverWithAdded(boolean isCoverError) {
        // Makes sure pageList holds a cover page and an add tile, appending each to the end only
        // when none is present, and sets isCoverError on every existing cover. A new cover takes
        // the note's attach data and the note title as its contents, so isInCompleteNote checks
        // that title when the cover has no attachment.
        if (pageList == null) {
            pageList = new ArrayList<NotePageDto>();
        }

        boolean hasCover = false;
        boolean hasAdded = false;

        // With an empty list the loop is skipped and both tiles are appended, cover first, then
        // add tile.
        if (pageList.size() > 0) {
            for (NotePageDto page : pageList) {
                if (page.isCover()) {
                    page.setEditErrorFlag(isCoverError);

                    hasCover = true;
                }
                if (page.isAdded()) {
                    hasAdded = true;
                }
            }
        }

        // add cover
        if (!hasCover) {
            NotePageDto coverPage = new NotePageDto();
            coverPage.setAttachData(noteData.getAttachData());
            coverPage.setContents(noteData.getTitle());
            coverPage.setEditErrorFlag(isCoverError);
            coverPage.setCover(true);
            pageList.add(coverPage);
        }

        // add added
        if (!hasAdded) {
            NotePageDto addItem = new NotePageDto();
            addItem.setAdded(true);
            pageList.add(addItem);
        }
    }

    /**
     * Wires the title bar, grid and bottom buttons, and creates the helper and adapter that the
     * rest of the activity works through; it relies on pageList prepared by initData.
     */
    private void initViews() {
        ((RelativeLayout)findViewById(R.id.right_button)).setVisibility(View.VISIBLE);
        doneButtonText = (TextView)findViewById(R.id.right_text);
        doneButtonText.setText(getResources().getString(R.string.writepost_next));
        doneButtonText.setTextColor(getResources().getColor(R.color.color_title_right_enabled));
        doneButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the same button leaves edit mode instead of saving, since startEdit
                // relabels it with the submit text.
                if (isEditMode) {
                    stopEdit();
                } else {
                    // 최소 필요 컨텐츠 전체 개수는 3개
                    if (helper.getItemList().size() < MIN_HELPER_LIST_SIZE) {
                        Toast.makeText(NoteEditActivity.this, getResources().getString(R.string.note_minimum_contents_alert),
                                       Toast.LENGTH_SHORT).show();
                    } else if (isInCompleteNote()) {
                        if (adapter != null) {
                            showIncompleteAlertView();
                            adapter.setAlertShow();
                        }

                    } else {
                        // A note that is already public gets a single confirmation, while a
                        // private one is offered a choice between saving privately and publishing.
                        if (insertOpenYnChecked) {
                            showInsertPopupWhenOpenY();
                        } else {
                            showInsertPopupWhenOpenN();
                        }
                        NClickManager.requestNClick(ClickType.CCKEY_NTP_COMPLETE);
                    }

                }
            }
        });

        noteBlurBg = (BlurView)findViewById(R.id.note_blur_image);

        TextView titleText = (TextView)findViewById(R.id.common_title_text);
        titleText.setTextColor(getResources().getColor(R.color.color_ffffff));
        titleText.setText(getResources().getString(R.string.note_page));
        ViewUtils.setBackground(findViewById(R.id.title_top), null);

        editGridView = (DynamicGridView)findViewById(R.id.note_edit_grid_view);

        helper = new NoteItemHelper();
        helper.addList(pageList);

        // The adapter gets the helper's list; after each helper change adapter.setData is called
        // again with it.
        adapter = new NoteEditAdapter(this, helper.getItemList());
        adapter.setOnItemDeleteClickListener(itemDelete);
        editGridView.setAdapter(adapter);
        editGridView.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Target positions at or beyond the adapter count are ignored; otherwise the
                // helper's list is reordered in place, so a later save keeps the dragged order.
                if (newPosition < adapter.getCount()) {
                    DynamicGridUtils.reorder(helper.getItemList(), oldPosition, newPosition);
                }
            }

            @Override
            public void onDragFinish() {
            }
        });
        editGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                longPressStartEdit(view, position);
                return true;
            }
        });
        editGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored in edit mode, where the grid handles dragging and the delete
                // buttons.
                if (!isEditMode) {
                    NotePageDto item = (NotePageDto)parent.getAdapter().getItem(position);

                    if (item.isCover()) {
                        // Cover Edit
                        resetPageList();

                        Intent intent = new Intent(NoteEditActivity.this, NoteCoverEditActivity.class);
                        intent.putExtra("key_note_data", noteData);
                        intent.putExtra("key_note_edit_cover", true);
                        startActivityForResult(intent, NoteConstants.REQUEST_COVER);
                    } else if (item.isAdded()) {
                        // The add tile appends an empty NotePageDto instead of opening an editor;
                        // isInCompleteNote flags that page until it gets contents or an
                        // attachment.
                        if (isOverMaxPage()) {
                            Toast.makeText(NoteEditActivity.this,
                                           getResources().getString(R.string.writepost_note_attach_img_max_count_over), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            NotePageDto newItem = new NotePageDto();
                            helper.addItem(newItem);
                            adapter.setData(helper.getItemList());
                            editGridView.smoothScrollToPosition(helper.getItemList().size() - 1);
                            NClickManager.requestNClick(ClickType.CCKEY_NTP_ADD);
                        }
                    } else {
                        Intent intent = new Intent(NoteEditActivity.this, NoteItemEditActivity.class);
                        // Kept so that a delete result (RESULT_CODE_DELETE_ITEM) from the page editor removes the
                        // page it was opened for.
                        editItemPosition = position;
                        // With 5 items (cover, 3 pages, add tile) tapping position 2 gives "2 /
                        // 3", because size minus 2 leaves out the cover and the add tile.
                        intent.putExtra("key_note_page_title_data",
                                        helper.getItemList().size() < MIN_HELPER_LIST_SIZE ? "" : position + " / " + (helper.getItemList().size() - 2));
                        intent.putExtra("key_note_page_data", (Serializable)helper.getItemList().get(position));
                        // The key_blur_image extra is left out when the note has no cover URL.
                        if (Validator.isNotEmpty(noteData) && Validator.isNotEmpty(noteData.getAttachData()) && Validator.isNotEmpty(noteData.getAttachData().getUrl())) {
                            intent.putExtra("key_blur_image", noteData.getAttachData().getUrl());
                        }
                        startActivityForResult(intent, NoteConstants.REQUEST_ITEM);
                    }
                }
            }
        });
        editGridView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Clearing the image when a row moves to the scrap heap drops its reference to the
                // loaded bitmap before the view is reused.
                if ((view != null) && (view.getTag() instanceof NoteEditAdapter.NoteEditItemViewHolder)) {
                    NoteEditAdapter.NoteEditItemViewHolder holder = (NoteEditAdapter.NoteEditItemViewHolder)view.getTag();
                    if (holder.attachImage != null) {
                        holder.attachImage.setImageDrawable(null);
                    }
                }
            }
        });

        bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
        TextView addButton = (TextView)findViewById(R.id.add_images_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOverMaxPage()) {
                    Toast.makeText(NoteEditActivity.this,
                                   getResources().getString(R.string.writepost_note_attach_img_max_count_over), Toast.LENGTH_SHORT).show();
                } else {
                    int i;
                    // An empty list asks the gallery for a single image.
                    if (Validator.isEmpty(helper.getItemList())) {
                        i = 1;
                    } else {
                        // This is the number of free slots under the MAX_NOTE_PAGE_COUNT limit. With 5 items
                        // (cover, 3 pages, add tile) the gallery may return up to 26 images.
                        i = NoteConstants.MAX_NOTE_PAGE_COUNT - (helper.getItemList().size() - 1);
                    }
                    attachHelper.openGallery(i);
                    NClickManager.requestNClick(ClickType.CCKEY_NTP_GROUPPOST);
                }
            }
        });
        TextView editButton = (TextView)findViewById(R.id.edit_mode_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editGridView != null) {
                    if (isEditMode) {
                        stopEdit();
                    } else {
                        NClickManager.requestNClick(ClickType.CCKEY_NTP_EDIT);
                        startEdit();
                    }
                }
            }
        });
        TextView lookAheadButton = (TextView)findViewById(R.id.look_ahead_button);
        lookAheadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(ClickType.CCKEY_NTP_PREVIEW);
                Intent intent = new Intent(NoteEditActivity.this, NoteViewerActivity.class);
                NoteDto preViewData = noteData;
                // clone makes a shallow copy, so removing the add tile and cover does not change
                // the helper's list, though the page objects themselves are shared.
                ArrayList<NotePageDto> pageList = (ArrayList<NotePageDto>)helper.getItemList().clone();
                if (pageList.get(pageList.size() - 1).isAdded()) {
                    pageList.remove(pageList.size() - 1);
                }
                if (pageList.get(0).isCover()) {
                    pageList.remove(0);
                }
                // preViewData is the same object as noteData, so this also replaces noteData's
                // page list with the stripped copy.
                preViewData.setNotePageList(pageList);
                intent.putExtra("key_note_data", preViewData);
                startActivity(intent);
            }
        });

        incompleteAlertView = (LinearLayout)findViewById(R.id.edit_incomplete_alert_view);
    }

    /**
     * Fades the incomplete-note alert: it stays opaque for 3000 ms, then fades over 2000 ms,
     * fill-after holds the transparent end state, and the view is set to GONE when the animation
     * ends.
     */
    private void showIncompleteAlertView() {
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setStartOffset(3000);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                incompleteAlertView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                incompleteAlertView.setVisibility(View.GONE);
            }
        });

        incompleteAlertView.setAnimation(alphaAnimation);
    }

    /**
     * Delete handler given to the adapter; it removes through the helper and then hands the
     * helper's list back to the adapter so the grid shows the result.
     */
    private NoteEditAdapter.OnItemDeleteClickListener itemDelete = new NoteEditAdapter.OnItemDeleteClickListener() {
        @Override
        public void onItemClick(int position) {

            if (position >= 0 && isEditMode && editGridView.isEditMode()) {
                helper.removeItem(position);
                adapter.setData(helper.getItemList());
            }
        }
    };

    public boolean isOverMaxPage() {
        // The list holds every real page, the cover and the trailing add tile. Subtracting one
        // leaves cover plus pages. Once that count reaches MAX_NOTE_PAGE_COUNT, no more pages are
        // allowed.
        return (helper != null && helper.getItemList().size() - 1 >= NoteConstants.MAX_NOTE_PAGE_COUNT);
    }

    /**
     * Checks every item except the add tile, cover included, and returns true if any is
     * incomplete. An item with attach data needs that data's source, an item with external data
     * needs its source, and any other item needs text contents. This method only sets flags to
     * true and never clears them, and it does not stop at the first failure, so every incomplete
     * page is marked.
     */
    private boolean isInCompleteNote() {

        boolean retValue = false;

        for (NotePageDto pageData : helper.getItemList()) {

            if (!pageData.isAdded()) {
                if (hasAttachData(pageData.getAttachData())) {
                    if (Validator.isEmpty(pageData.getAttachData().getSource())) {
                        pageData.setEditErrorFlag(true);
                        retValue = true;
                    }
                } else if (hasAttachExternalData(pageData.getAttachExternalData())) {
                    if (Validator.isEmpty(pageData.getAttachExternalData().getSource())) {
                        pageData.setEditErrorFlag(true);
                        retValue = true;
                    }
                } else {
                    if (Validator.isEmpty(pageData.getContents())) {
                        pageData.setEditErrorFlag(true);
                        retValue = true;
                    }
                }
            }
        }

        return retValue;
    }

    /**
     * Attach data counts when it has a URL and is either a YouTube attachment or carries an OBS
     * hash; an image with only a local URL and no hash does not count, so isInCompleteNote moves
     * on to the external-data and contents checks.
     */
    private boolean hasAttachData(NoteAttachData attachData) {
        return (Validator.isNotEmpty(attachData) && ((Validator.isNotEmpty(attachData.getUrl()) &&
                                                      NoteConstants.isYouTube(attachData.getAttachType())) ||
                                                     (Validator.isNotEmpty(attachData.getUrl()) && Validator.isNotEmpty(attachData
                                                                                                                                .getObsHash()))));
    }

    /**
     * External data counts only when its YouTube part carries a video id.
     */
    private boolean hasAttachExternalData(NoteAttachExternalData attachExternalData) {
        return (Validator.isNotEmpty(attachExternalData) && Validator.isNotEmpty(attachExternalData.getYouTube()) && Validator
                .isNotEmpty(attachExternalData.getYouTube().getVideoId()));
    }

    /**
     * Save step run by the insert popups: strips the cover and add tile into noteData, numbers the
     * pages, then updates when the note already has a positive id and inserts otherwise.
     */
    private void onListcleInsert() {

        resetPageList();
        setPageSortNo();

        if (noteData.getNoteId() > 0) {
            requestUpdateNote();
        } else {
            requestInsertNote();
        }
    }

    /**
     * Assigns sortNo 1, 2, 3 and so on in list order, so three pages get 1, 2 and 3; pageFailSync
     * later finds server results by these numbers, and running after resetPageList keeps the cover
     * and add tile unnumbered.
     */
    private void setPageSortNo() {

        for (int index = 0; index < noteData.getNotePageList().size(); index++) {
            noteData.getNotePageList().get(index).setSortNo(index + 1);
        }
    }

    /**
     * Shows progress, then sends noteData as a single JSON string under the note parameter; the
     * listener hides progress on success.
     */
    private void requestUpdateNote() {
        showProgressDialog();

        // Passing only VOLATILE replaces Gson's default exclusions, so volatile fields are left
        // out while transient and static fields are no longer skipped.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.VOLATILE).create();
        String noteJsonStr = gson.toJson(noteData);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("note", noteJsonStr);

        NoteApi.requestUpdateNote(this, params, new NoteHttpListener(NoteEditActivity.this) {
            @Override
            public void onSuccessOfStatusCode(Object object) {
                hideProgressDialog();
                if (object instanceof NoteFailDto) {
                    // RESULT_CODE_REFRESH is passed up to the caller before closing. Both update and insert close
                    // the screen only when the result is a NoteFailDto.
                    setResult(LineqConstants.RESULT_CODE_REFRESH);
                    removeWebLinkImages();
                    finish();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                if (!isInvalidUserCheck(statusCode, statusMessage)) {
                    isStatusMessageError(statusCode, statusMessage);
                }
            }

            @Override
            public void onErrorWithData(final int statusCode, String statusMessage, NoteFailDto.NoteFailReturnValue failReturnValue) {
                super.onErrorWithData(statusCode, statusMessage, failReturnValue);

                // KEY_NOTE_COVER_ERROR marks the cover as failed, KEY_NOTE_COVER_ATTACH_ERROR also
                // takes the new note id from the "0.0" entry, and KEY_NOTE_PAGE_ERROR applies
                // per-page failures. All three rebuild the grid from noteData.
                switch (statusCode) {
                    case ErrorCodeConstants.KEY_NOTE_COVER_ERROR:
                        // 데이터 커버 insert 실패
                        coverFailSync(failReturnValue);
                        break;
                    case ErrorCodeConstants.KEY_NOTE_COVER_ATTACH_ERROR:
                        // 데이터 커버 attach 실패
                        coverAttachFailSync(failReturnValue);
                        break;
                    case ErrorCodeConstants.KEY_NOTE_PAGE_ERROR:
                        // 데이터 페이지 실패
                        pageFailSync(failReturnValue);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same request shape as requestUpdateNote, used for a note without a server id. On success it
     * finishes without setting a result code, and when an error carries only a message it restores
     * openYn from insertOpenYnChecked, undoing the value written by the popup button.
     */
    private void requestInsertNote() {
        showProgressDialog();

        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.VOLATILE).create();
        String noteJsonStr = gson.toJson(noteData);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("note", noteJsonStr);

        NoteApi.requestInsertNote(this, params, new NoteHttpListener(NoteEditActivity.this) {
            @Override
            public void onSuccessOfStatusCode(Object object) {
                hideProgressDialog();
                if (object instanceof NoteFailDto) {
                    removeWebLinkImages();
                    finish();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                noteData.setOpenYn(BooleanEnum.getStringValue(insertOpenYnChecked));
                if (!isInvalidUserCheck(statusCode, statusMessage)) {
                    isStatusMessageError(statusCode, statusMessage);
                }
            }

            @Override
            public void onErrorWithData(final int statusCode, String statusMessage, NoteFailDto.NoteFailReturnValue failReturnValue) {
                super.onErrorWithData(statusCode, statusMessage, failReturnValue);
                // After a cover-attach or page failure on insert, the sync methods copy the new
                // note id into noteData, so the next save goes through requestUpdateNote.
                switch (statusCode) {
                    case ErrorCodeConstants.KEY_NOTE_COVER_ERROR:
                        // 데이터 커버 insert 실패
                        coverFailSync(failReturnValue);
                        break;
                    case ErrorCodeConstants.KEY_NOTE_COVER_ATTACH_ERROR:
                        // 데이터 커버 attach 실패
                        coverAttachFailSync(failReturnValue);
                        break;
                    case ErrorCodeConstants.KEY_NOTE_PAGE_ERROR:
                        // 데이터 페이지 실패
                        pageFailSync(failReturnValue);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Cover-level failure: takes openYn from the server reply and rebuilds the grid from noteData
     * with the cover flagged as an error; a null reply leaves everything unchanged.
     */
    private void coverFailSync(NoteFailDto.NoteFailReturnValue failReturnValue) {
        if (failReturnValue != null) {
            noteData.setOpenYn(failReturnValue.getOpenYn());
            resetDataWithCover(noteData, true);
        }
    }

    /**
     * The note id is read from the entry under "0.0" (Double.toString(0)); setPageSortNo numbers
     * pages from 1, so that key never matches a page's key.
     */
    private void coverAttachFailSync(NoteFailDto.NoteFailReturnValue failReturnValue) {
        if (failReturnValue != null) {
            HashMap<String, NoteFailDto.NoteFailResult> resultHashMap = failReturnValue.getResult();
            if (resultHashMap.size() > 0) {
                String key = Double.toString(0);

                if (resultHashMap.containsKey(key)) {
                    noteData.setNoteId(resultHashMap.get(key).getNoteId());
                    noteData.setOpenYn(failReturnValue.getOpenYn());
                    resetDataWithCover(noteData, true);
                }
            }
        }
    }

    /**
     * Matches each page to its server result with Double.toString(sortNo), so a page with sortNo 3
     * is looked up under "3.0". Matched pages receive note id, page id, error flag and error text;
     * pages without an entry keep their previous values. The grid is then rebuilt from noteData.
     */
    private void pageFailSync(NoteFailDto.NoteFailReturnValue failReturnValue) {
        if (failReturnValue != null) {
            HashMap<String, NoteFailDto.NoteFailResult> resultHashMap = failReturnValue.getResult();

            if (resultHashMap.size() > 0) {

                int noteId = 0;

                for (NotePageDto page : noteData.getNotePageList()) {
                    String key = Double.toString(page.getSortNo());
                    if (resultHashMap.containsKey(key)) {
                        // error
                        page.setNoteId(resultHashMap.get(key).getNoteId());
                        page.setPageId(resultHashMap.get(key).getPageId());
                        page.setEditErrorFlag(resultHashMap.get(key).isError());
                        page.setEditErrorText(resultHashMap.get(key).getErrorText());

                        // Only the first positive note id found is kept, so later entries cannot
                        // replace it.
                        if (noteId <= 0) {
                            noteId = resultHashMap.get(key).getNoteId();
                        }
                    }
                }
                if (noteId > 0) {
                    noteData.setNoteId(noteId);
                }

                noteData.setOpenYn(failReturnValue.getOpenYn());
                // false leaves the rebuilt cover without an error flag, since only page results
                // are handled here.
                resetDataWithCover(noteData, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (editGridView != null && editGridView.getTouchState() > 0) {
            // drag 중일때는 백키 이벤트를 무시한다.
            return;
        }

        // In edit mode the back key only leaves edit mode; outside it the user must confirm before
        // the screen closes.
        if (isEditMode) {
            stopEdit();
        } else {
            showEditCancelDialog();
        }
    }

    /**
     * A previous dialog is dismissed first so only one cancel dialog is shown; confirming clears
     * the web-link cache and closes the screen without a result code.
     */
    private void showEditCancelDialog() {
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeWebLinkImages();
                finish();
            }
        };

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(DialogConstants.NoteEditCancel);
        dialog.setOnPositiveButtonListener(yesListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");

    }

    /**
     * Enters edit mode: hides the bottom buttons, relabels the done button with the submit text,
     * tells the adapter and redraws, then starts the grid's edit mode; stopEdit reverses each of
     * these steps.
     */
    private void startEdit() {
        bottomLayout.setVisibility(View.GONE);
        doneButtonText.setText(getResources().getString(R.string.dialog_submit));
        doneButtonText.setTextColor(getResources().getColor(R.color.color_ffffff));
        isEditMode = true;
        adapter.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
        editGridView.startEditMode();
    }

    /**
     * Does the same as startEdit but hands the pressed position to the grid, and does nothing when
     * the view's key_note_immovable tag is Boolean.TRUE.
     */
    private void longPressStartEdit(View view, int position) {
        if (Boolean.TRUE != (Boolean)view.getTag(R.string.key_note_immovable)) {
            bottomLayout.setVisibility(View.GONE);
            doneButtonText.setText(getResources().getString(R.string.dialog_submit));
            doneButtonText.setTextColor(getResources().getColor(R.color.color_ffffff));
            isEditMode = true;
            adapter.setEditMode(isEditMode);
            adapter.notifyDataSetChanged();
            editGridView.startEditMode(position);
        }
    }

    /**
     * Leaves edit mode only when the grid's touch state is not positive, so the done button or
     * back key cannot end edit mode in the middle of a drag.
     */
    private void stopEdit() {
        if (!Validator.isNotEmpty(editGridView) || editGridView.getTouchState() <= 0) {
            // drag 중일때는 Edit이벤트를 무시한다.
            editGridView.stopEditMode();
            bottomLayout.setVisibility(View.VISIBLE);
            doneButtonText.setText(getResources().getString(R.string.writepost_next));
            doneButtonText.setTextColor(getResources().getColor(R.color.color_title_right_enabled));
            isEditMode = false;
            adapter.setEditMode(isEditMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are dropped entirely, including the call to super.
        if (resultCode != RESULT_CANCELED) {
            // Every result that is not canceled calls setAlertShow on the adapter before the
            // request is handled.
            adapter.setAlertShow();
            switch (requestCode) {
                case NoteConstants.REQUEST_CODE_IMAGE_GALLERY:
                    setResultPhotoGallery(data);
                    break;
                case NoteConstants.REQUEST_COVER:
                    switch (resultCode) {
                        case RESULT_OK:
                            // The cover editor returns a whole NoteDto, which replaces noteData
                            // and rebuilds the grid; the blur background is then reloaded from the
                            // returned cover.
                            NoteDto editData = (NoteDto)data.getSerializableExtra("key_note_data");
                            resetDataWithCover(editData, false);
                            setBackGroundBlur();
                            break;
                        // RESULT_CODE_REFRESH from cover editing is passed up, and this screen closes as well.
                        case LineqConstants.RESULT_CODE_REFRESH:
                            setResult(LineqConstants.RESULT_CODE_REFRESH);
                            removeWebLinkImages();
                            finish();
                            break;
                    }
                    break;
                default:
                    break;
            }
            // This switch runs on the result code alone, whatever request produced it. A sync result
            // updates an edited page, and a delete result removes the page at editItemPosition.
            switch (resultCode) {
                case NoteConstants.RESULT_CODE_SYNC_ITEM:
                    // A null page in the result only skips the sync; the completion toast is still
                    // shown.
                    NotePageDto resultItem = (NotePageDto)data.getSerializableExtra("key_note_page_data");
                    if (resultItem != null) {
                        helper.syncItem(resultItem);
                        adapter.setData(helper.getItemList());
                    }
                    Toast.makeText(this, getResources().getString(R.string.note_page_edit_complete_message), Toast.LENGTH_SHORT).show();
                    break;
                case NoteConstants.RESULT_CODE_DELETE_ITEM:
                    helper.removeItem(editItemPosition);
                    adapter.setData(helper.getItemList());
                    Toast.makeText(this, getResources().getString(R.string.note_page_delete_complete_message), Toast.LENGTH_SHORT).show();
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces noteData and rebuilds pageList, the helper and the adapter data from it, passing
     * isCoverError on to flag the cover; a null note clears the web-link cache and closes the
     * screen.
     */
    private void resetDataWithCover(NoteDto data, boolean isCoverError) {
        noteData = data;
        if (noteData == null) {
            removeWebLinkImages();
            finish();
        } else {

            insertOpenYnChecked = BooleanEnum.getBooleanValue(noteData.getOpenYn());
            if (noteData.getNotePageList() != null && noteData.getNotePageList().size() > 0) {
                this.pageList = (ArrayList<NotePageDto>)noteData.getNotePageList();
            } else {
                this.pageList = new ArrayList<NotePageDto>();
            }

            addCoverWithAdded(isCoverError);

            if (helper != null) {
                helper = null;
            }
            // A new helper is filled from pageList, and the adapter is pointed at its list.
            helper = new NoteItemHelper();
            helper.addList(pageList);

            adapter.setData(helper.getItemList());
        }
    }

    /**
     * Handles the gallery result: EXTRA_STREAM holds JSON for a map from id to
     * ParcelableMediaItemDto, parsed into a LinkedHashMap so the order in the JSON is kept. Each
     * file within the size limit becomes a NoteAttachData queued in mediaAttachDataList, and then
     * the upload batch starts.
     */
    private void setResultPhotoGallery(Intent data) {
        if (data == null) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery intent data == null");
            return;
        }

        String json = data.getStringExtra(Intent.EXTRA_STREAM);
        if (StringUtils.isBlank(json)) {
            LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery selectedMediaItemDto Json is null");

        } else {
            LinkedHashMap<Long, ParcelableMediaItemDto> intentSelectedPhotoMap = new Gson().fromJson(json,
                                                                                                     new TypeToken<LinkedHashMap<Long, ParcelableMediaItemDto>>() {
                                                                                                     }.getType());
            if (Validator.isEmpty(intentSelectedPhotoMap)) {
                LineQLog.d(PostDetailActivity.class.getSimpleName(), "setResultPhotoGallery selectedMediaItemDto == null");

            } else {

                // 변경된 사진의 정보를 저장해둔다.
                LinkedHashMap<Long, ParcelableMediaItemDto> selectedPhotoMap = new LinkedHashMap<Long, ParcelableMediaItemDto>();
                // Working on a copy lets the oversized entry be removed without changing the
                // parsed map.
                selectedPhotoMap.putAll(intentSelectedPhotoMap);

                // The list is created on first use and emptied by resetUploadData after each
                // batch.
                if (Validator.isEmpty(mediaAttachDataList)) {
                    mediaAttachDataList = new ArrayList<NoteAttachData>();
                }

                iterator:
                for (Long key : selectedPhotoMap.keySet()) {
                    ParcelableMediaItemDto mediaItemDto = selectedPhotoMap.get(key);
                    // The content URI is turned into a file path only to check the file size on
                    // disk; the upload itself is given the URI.
                    String filePathFromContentUri = MediaUtils.getPath(this, mediaItemDto.getFullUrl());
                    File file = new File(filePathFromContentUri);

                    // The limit is MAX_PHOTO_SIZE_BYTES (20 MiB). The loop stops at the first oversized file: photos
                    // before it stay queued, and photos after it are skipped.
                    if (file.exists() && file.length() > AttachMediaConstants.MAX_PHOTO_SIZE_BYTES) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setMessage(getResources().getString(R.string.writepost_attach_photo_too_large));
                        alertDialog.setPositiveButton(getResources().getString(R.string.dialog_positive_btn), null);
                        alertDialog.show();

                        // Breaking right after remove also keeps the loop from going on over a map
                        // that was just changed.
                        selectedPhotoMap.remove(key);
                        break iterator;
                    } else {
                        // 이미지 메타정보로 업로드 DTO생성
                        NoteAttachData attachDto = new NoteAttachData();
                        attachDto.setJobId(mediaItemDto.getId());
                        attachDto.setAttachType(AttachType.IMG.name());
                        attachDto.setUrl(mediaItemDto.getFullUrl());

                        mediaAttachDataList.add(attachDto);
                    }
                }
                // The batch starts even when the loop stopped early, with whatever was queued
                // before the oversized file.
                uploadAttachImage(fileTransferListener);
            }
        }
    }

    /**
     * Registers the listener, queues one transfer job per queued image and shows the upload popup.
     * Job ids start at 2 because uploadNo is incremented before each use, so three images get ids
     * 2, 3 and 4.
     */
    private void uploadAttachImage(FileTransferService.FileTransferListener fileTransferListener) {
        FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);

        String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");

        int uploadNo = 1;
        // uploadStart is set before any job is queued, so even early callbacks see the batch as
        // active.
        uploadStart = true;
        for (NoteAttachData attachData : mediaAttachDataList) {
            uploadNo += 1;
            uploadImageFile(userNo, attachData, uploadNo);
        }
        // The cancel button clears uploadStart before cancelling the jobs, so onDone stops
        // counting and the cancelled batch produces no pages.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadStart = false;
                FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
            }
        };

        showUploadPopup(cancelListener, mediaAttachDataList.size());

    }

    private void dismissPopup() {
        if (customPopup != null) {
            customPopup.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    private void showInsertPopupWhenOpenN() {
        // Private note: both offered buttons write openYn (false for temporary save, true for
        // publish) and then call onListcleInsert, while cancel only closes the popup.
        dismissPopup();
        // 임시저장
        View.OnClickListener transientStorageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                noteData.setOpenYn(BooleanEnum.getStringValue(false));
                onListcleInsert();
            }
        };

        // 등록하기
        View.OnClickListener insertListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                noteData.setOpenYn(BooleanEnum.getStringValue(true));
                onListcleInsert();
            }
        };

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.note_insert_popup, null, false);

        customPopup = new CustomPopup(this, R.style.post_detail_dialog);
        TextView transientStorageBtn = (TextView)layout.findViewById(R.id.transient_storage_btn);
        transientStorageBtn.setText(getResources().getString(R.string.note_transient_storage_message));
        transientStorageBtn.setOnClickListener(transientStorageListener);

        TextView insertBtn = (TextView)layout.findViewById(R.id.insert_btn);
        insertBtn.setText(getResources().getString(R.string.note_insert_message));
        insertBtn.setOnClickListener(insertListener);

        TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_btn);
        cancelBtn.setText(getResources().getString(R.string.dialog_cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        customPopup.setContentView(layout);
        customPopup.setCanceledOnTouchOutside(true);
        customPopup.show();
    }

    @SuppressWarnings("deprecation")
    private void showInsertPopupWhenOpenY() {
        // Public note: the single confirmation saves with openYn left as it is.
        dismissPopup();

        // 한번 더 확인하기
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                onListcleInsert();
            }
        };

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // 인플레이터로 layout inflate
        View layout = inflater.inflate(R.layout.note_insert_modify_popup, null, false);
        CustomPopupConstants customDialog = CustomPopupConstants.NOTE_INSERT_POPUP;
        customPopup = new CustomPopup(this, R.style.post_detail_dialog);
        TextView positiveBtn = (TextView)layout.findViewById(R.id.message_positive_button);
        positiveBtn.setText(getResources().getString(customDialog.getPositiveBtn()));
        positiveBtn.setOnClickListener(positiveListener);

        TextView cancelBtn = (TextView)layout.findViewById(R.id.message_negative_button);
        cancelBtn.setText(getResources().getString(customDialog.getNegativeBtn()));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        customPopup.setContentView(layout);
        customPopup.setCanceledOnTouchOutside(true);
        customPopup.show();

    }

    /**
     * Builds the OBS upload request for one image, reading the file from the content URI stored as
     * attachItem's URL; the id set here comes back in the upload result and becomes the attach
     * data's job id in onSuccess.
     */
    private void uploadImageFile(String userNo, NoteAttachData attachItem, int uploadNo) {
        ObsUploadDto data = new ObsUploadDto();
        data.setUserNo(userNo);
        data.setUrl(attachItem.getUrl());
        data.setOid(ObsUploadRun.getOid());
        data.setSid(ObsUploadDto.Sid.c.name());
        data.setType("image");
        data.setMode(2);
        data.setId(uploadNo);
        data.setFile(this, attachItem.getUrl());
        ObsUploadRun uploadRun = new ObsUploadRun(this, data);
        FileTransferManager.getInstance(getApplicationContext()).addJob(uploadRun);
    }

    /**
     * Copies the helper's list, drops a trailing add tile and a leading cover, and stores the copy
     * as noteData's page list without touching the grid. A cover or add tile at any other position
     * stays in the copy, and the copy is shallow, so page objects are shared with the grid.
     */
    private void resetPageList() {

        ArrayList<NotePageDto> tempPageList = new ArrayList<NotePageDto>();

        tempPageList = (ArrayList<NotePageDto>)helper.getItemList().clone();
        if (tempPageList.get(tempPageList.size() - 1).isAdded()) {
            tempPageList.remove(tempPageList.size() - 1);
        }
        if (tempPageList.get(0).isCover()) {
            tempPageList.remove(0);
        }
        noteData.setNotePageList(tempPageList);
    }

    /**
     * Receives callbacks for the current upload batch: onSuccess collects results, onDone counts
     * finished tasks and turns the collected images into pages once all are done, and onError or
     * onCancel reset the batch.
     */
    final private FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {
        @Override
        public void onSuccess(long taskId, Object object) {
            // A missing response is passed on to onError as a failure.
            if (object == null) {
                LineQLog.w(PostDetailActivity.class.getSimpleName(), "obs response is null.");
                onError(taskId, 9999, null);
            } else if (object instanceof ObsUploadDto) {
                ObsUploadDto uploadData = (ObsUploadDto)object;
                // A result counts only while the batch is active and when both hash and oid came
                // back; anything else resets the batch, cancels all remaining jobs and shows the
                // failure popup.
                if (uploadStart && !StringUtils.isEmpty(uploadData.getHash()) && !StringUtils.isEmpty(uploadData.getOid())) {
                    NoteAttachData data = new NoteAttachData();
                    data.setUrl(uploadData.getUrl());
                    data.setAttachType(AttachType.IMG.name());
                    data.setObsOid(uploadData.getOid());
                    data.setObsHash(uploadData.getHash());
                    data.setJobId(uploadData.getId());

                    // Width and height are read from the uploaded image; when that fails, both are
                    // stored as 0.
                    int[] imageWidthHeight = ImageUtils.getImageSize(NoteEditActivity.this, uploadData.getUrl());
                    if (Validator.isNotEmpty(imageWidthHeight)) {
                        data.setImageWidth(imageWidthHeight[0]);
                        data.setImageHeight(imageWidthHeight[1]);
                    } else {
                        NeloLog.error("7777", "image upload error(answer insert) imageWidthHeight - " + imageWidthHeight);
                        data.setImageWidth(0);
                        data.setImageHeight(0);
                    }

                    obsUploadData.add(data);
                    // Sorting after every add keeps the list in the comparator's order, whatever
                    // order the uploads finish in.
                    Collections.sort(obsUploadData, TransferConstants.noteUploadDataComparator);

                } else {
                    resetUploadData();
                    hideProgressDialog();
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                    showFileUploadFailPopup();
                }
            }
        }

        @Override
        public void onProgress(long id, long position, long itemCount, long totalCount) {
            if (uploadPopupDialog != null) {
                // Progress is tracked only while the upload popup exists.
                setUploadMultiFiles(itemCount);
            }
        }

        @Override
        public void onError(long id, int statusCode, InputStream inputStream) {
            // A single failure resets the whole batch, including results already collected from
            // uploads that succeeded.
            resetUploadData();
            hideProgressDialog();
            showFileUploadFailPopup();
        }

        @Override
        public void onDone(long taskId) {

            if (uploadStart) {
                obsUploadCount += 1;
                // With three queued images the pages are added on the third onDone; each collected
                // result becomes a new image page added through the helper, in sorted order.
                if (obsUploadCount == mediaAttachDataList.size()) {
                    for (NoteAttachData attachData : obsUploadData) {
                        NotePageDto newItem = new NotePageDto();
                        newItem.setAttachType(AttachType.IMG.name());
                        newItem.setAttachData(attachData);
                        helper.addItem(newItem);
                    }
                    adapter.setData(helper.getItemList());
                    editGridView.smoothScrollToPosition(helper.getItemList().size() - 1);
                    resetUploadData();
                    uploadStart = false;
                }
            }
        }

        @Override
        public void onCancel(long taskId) {
            resetUploadData();
        }
    };

    /**
     * Shows the upload failure popup unless one is already visible, so several failing tasks
     * produce a single popup.
     */
    private void showFileUploadFailPopup() {
        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFileUploadFailPopup();
            }
        };
        if (fileUploadFailDialog == null || fileUploadFailDialog.isShowing() == false) {
            CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.FILE_UPLOAD_FAIL, positiveListener);
            fileUploadFailDialog = popup.create();
            fileUploadFailDialog.show();
        }
    }

    private void dismissFileUploadFailPopup() {
        if (fileUploadFailDialog != null && fileUploadFailDialog.isShowing() == true) {
            fileUploadFailDialog.dismiss();
        }
    }

    /**
     * Replaces any visible upload popup with a new one sized to imageCount; cancelling the dialog
     * stops the batch the same way as the cancel button.
     */
    private void showUploadPopup(View.OnClickListener cancelListener, int imageCount) {

        dismissUploadPopup();

        if (uploadPopupDialog == null || uploadPopupDialog.isShowing() == false) {
            uploadPopup = new FileUploadPopup.Builder(this, cancelListener);
            uploadPopupDialog = uploadPopup.create(imageCount);
            uploadPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    uploadStart = false;
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                }
            });
            uploadPopupDialog.show();
        }
        // The general progress dialog is hidden once the upload popup is up.
        hideProgressDialog();
    }

    private void dismissUploadPopup() {
        if (uploadPopupDialog != null && uploadPopupDialog.isShowing() == true) {
            uploadPopupDialog.dismiss();
        }
    }

    /**
     * 업로드중인 이미지의 갯수를 화면에 보여준다.
     */
    private void setUploadMultiFiles(long itemCount) {
        // With an empty batch the popup is simply closed.
        if (mediaAttachDataList == null || mediaAttachDataList.size() == 0) {
            dismissUploadPopup();
        } else {
            // An itemCount of 100 or more counts as one finished file. The percentage uses integer
            // division: with 3 files each finished file adds 33, giving 33, 66 and 99.
            if (itemCount >= 100) {
                uploadSuccessSize += 1;
                int percentProgress = (100 / mediaAttachDataList.size() * uploadSuccessSize);
                uploadPopup.setProgressUpload(percentProgress);
                uploadPopup.setProgressUploadText(uploadSuccessSize, mediaAttachDataList.size());
            }
            // The popup closes once every file in the batch has been counted.
            if (uploadSuccessSize == mediaAttachDataList.size()) {
                dismissUploadPopup();
            }
        }
    }

    /**
     * Returns all upload state to its idle values, closes the progress and upload popups and
     * detaches the listener registered in uploadAttachImage; it runs after completion, failure and
     * cancellation.
     */
    private void resetUploadData() {

        obsUploadCount = 0;
        obsUploadData.clear();
        uploadSuccessSize = 0;
        uploadStart = false;
        mediaAttachDataList.clear();
        obsUploadData.clear();
        hideProgressDialog();
        dismissUploadPopup();
        FileTransferManager.getInstance(getApplicationContext()).removeListener();
    }

    /**
     * Deletes the web_link folder under the external cache directory, with everything in it, when
     * it exists; it runs before the screen closes after a save, a confirmed cancel, a refresh from
     * the cover editor, or a null note in resetDataWithCover.
     */
    private void removeWebLinkImages() {
        File webLinkDir = new File(ExternalStorageUtils.getCacheDirectory(this) + File.separator + "web_link" + File.separator);
        if (webLinkDir.exists()) {
            FileUtils.recursiveDelete(webLinkDir);
        }
    }
}
