/*
 * Builds a question, AMA, AMA question or answer post from the draft held in QuestionSP and the
 * fields a subclass sets, then creates or updates it on the server. requestSaveQuestion and
 * requestUpdateQuestion fill saveQuestionRequestDto. If attachItemList is empty they send at once,
 * adding map data when mapDto is set. Image or movie attachments instead go through uploadMedia,
 * which queues one FileTransferManager job per item and shows a progress popup.
 * fileTransferListener collects each returned oid and hash into obsUploadData and sends the post
 * once onDone has been counted once per attachment. Both response listeners clear the draft and
 * finish on success. On failure, resetObsData clears the shared counters, flags and popups.
 */
package com.nhncorp.lineq.post;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.AmaApi;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.api.dto.question.IntContentsResponseDto;
import com.nhncorp.lineq.api.dto.question.SaveQuestionRequestDto;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.api.dto.question.UpdateContentsDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.dialog.FileUploadPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.post.attachmedia.AttachItem;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;
import com.nhncorp.lineq.sharedpreferences.TutorialSp;
import com.nhncorp.lineq.transfer.ObsUploadRun;
import com.nhncorp.lineq.transfer.TransferConstants;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.PermissionUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionBaseActivity extends LineqBaseActivity {

    /**
     * Error code logged to NeloLog when there is no stored draft, or when the draft has no tag
     * ids; in both cases nothing is sent.
     */
    private static final int NO_SAVE_QUESTION_ERROR_CODE = 9998;

    /**
     * Status passed to onError when the server response or an upload result comes back null.
     */
    private static final int NO_SAVE_QUESTION_RESULT_ERROR_CODE = 9999;

    /**
     * 수정 여부
     */
    protected boolean isUpdateQuestion = false;

    /**
     * When true and isAmaQuestion is false, the post goes through AmaApi.requestAmaPost and
     * success opens AmaDetailActivity; it also makes the infinite-time and complete-date values be
     * sent.
     */
    protected boolean isAma = false;

    /**
     * Takes precedence over isAma when choosing the endpoint, and copies amaId and amaTagIds into
     * the request.
     */
    protected boolean isAmaQuestion = false;

    /**
     * Items to attach. Only the first item's type decides the attach type for the whole list, and
     * a non-empty list routes the send through uploadMedia.
     */
    protected List<AttachItem> attachItemList;

    /**
     * Used only when attachItemList is empty; it then overrides the attach type with MAP.
     */
    protected MapDto mapDto;

    /**
     * Loaded from QuestionSP at the start of each request. The upload listener also writes to it
     * and stores it back to QuestionSP after each finished file.
     */
    protected SaveQuestionRequestDto saveQuestionRequestDto;

    protected String contents;

    /**
     * The upload-failure popup; it is kept so an earlier one can be dismissed before a new one is
     * shown.
     */
    private Dialog customDialog;

    /**
     * Number of onDone callbacks since the last reset while uploadStart was true; reaching
     * attachItemList.size() triggers the send.
     */
    private int obsUploadCount;

    /**
     * True from the start of an image or movie upload until every job is done or the data is
     * reset. onDone ignores callbacks while it is false, onSuccess treats them as a failure, and
     * onBackPressed cancels uploads instead of leaving while it is true.
     */
    protected boolean uploadStart = false;

    /**
     * Number of files whose progress reached 100 in multi-file mode; it drives the popup's
     * percentage and its "n of total" text.
     */
    private int uploadSuccessSize;

    private FileUploadPopup.Builder uploadPopup;

    private FileUploadPopup uploadPopupDialog;

    /**
     * 다중 이미지 업로드 여부
     */
    private boolean uploadMultiImage = false;

    /**
     * Uploaded file records sent with the post. In update mode it starts with the existing
     * attachments, and new uploads are appended to it.
     */
    private List<DetailObsUploadDto> obsUploadData;

    private AttachType currentAttachType;

    /**
     * Non-null means the screen edits an existing post; its isQuestion, isAmaQuestion, isAma and
     * isAnswer flags pick the update endpoint.
     */
    protected UpdateContentsDto updateContentsDto;

    /**
     * Attachments already on the post being edited; they are re-sent as obsUploadData.
     */
    protected List<UpdateAttachDto> updateAttachDtoList;

    /**
     * Sent only for plain questions, never for an AMA or an AMA question.
     */
    protected int point;

    protected boolean amaInfiniteTime;

    /**
     * Sent only when greater than 0; otherwise the draft's stored value is left in place.
     */
    protected long amaCompleteDate;

    protected int amaId;

    protected String amaTagIds;

    /**
     * Fills the stored draft with the user key, contents and mode-specific fields, checks that tag
     * ids exist, then uploads media or sends directly. A missing draft hides the progress dialog
     * and logs an error without sending.
     */
    protected void requestSaveQuestion() {
        saveQuestionRequestDto = QuestionSP.getWritePost();
        if (saveQuestionRequestDto == null) {
            hideProgressDialog(true, true);

            WriteException writeException = new WriteException("No save post");
            NeloLog.error(writeException, String.valueOf(NO_SAVE_QUESTION_ERROR_CODE),
                    writeException.getMessage());

        } else {
            saveQuestionRequestDto.setUserNo(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
            saveQuestionRequestDto.setContents(contents);

            if (!isAma && !isAmaQuestion) {
                saveQuestionRequestDto.setPoint(point);
            }

            if (isAma) {
                saveQuestionRequestDto.setInfiniteYn(BooleanEnum
                        .getStringValue(amaInfiniteTime));

                if (amaCompleteDate > 0) {
                    saveQuestionRequestDto.setCompleteDate(amaCompleteDate);
                }
            }

            if (isAmaQuestion) {
                saveQuestionRequestDto.setAmaId(amaId);
                saveQuestionRequestDto.setTagIds(amaTagIds);
            }

            // Checked after the AMA-question branch, so amaTagIds can supply the tags that the
            // stored draft lacks.
            if (StringUtils.isEmpty(saveQuestionRequestDto.getTagIds())) {
                WriteException writeException = new WriteException("not exist tagIds, sp selectedTagList : " + QuestionSP.getSelectedTagForLog());

                NeloLog.error(writeException, String.valueOf(NO_SAVE_QUESTION_ERROR_CODE),
                        writeException.getMessage());

            } else {
                // With attachments the post is sent later by fileTransferListener.onDone, or at
                // once for a sticker; map data is not applied on this path.
                if (Validator.isNotEmpty(attachItemList)) {
                    uploadMedia();

                } else {
                    showProgressDialog(false, false);
                    if (mapDto != null) {
                        setMapData();
                    }
                    saveQuestion();
                }
            }
        }
    }

    /**
     * Does nothing unless updateContentsDto is set. It copies the AMA, question and answer ids
     * onto the draft so the update endpoint knows which post to change.
     */
    protected void requestUpdateQuestion() {
        if (updateContentsDto != null) {

            saveQuestionRequestDto = QuestionSP.getWritePost();

            saveQuestionRequestDto.setUserNo(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
            saveQuestionRequestDto.setContents(contents);

            saveQuestionRequestDto.setAmaId(updateContentsDto.getAmaId());
            saveQuestionRequestDto.setQid(updateContentsDto.getQid());
            saveQuestionRequestDto.setAid(updateContentsDto.getAid());

            saveQuestionRequestDto.setInfiniteYn(BooleanEnum
                    .getStringValue(amaInfiniteTime));

            if (amaCompleteDate > 0) {
                saveQuestionRequestDto.setCompleteDate(amaCompleteDate);
            }

            if (Validator.isNotEmpty(updateAttachDtoList)) {

                // The attach type of the first existing attachment stands for the whole list, as
                // in uploadMedia.
                currentAttachType = AttachType.valueOf(updateAttachDtoList.get(0).getAttachType());
                saveQuestionRequestDto.setAttachType(currentAttachType.toString());

                obsUploadData = new ArrayList<DetailObsUploadDto>();
                // Existing attachments get job ids counting up from -n to -1, so they cannot
                // collide with new uploads numbered from 1; for example, 3 existing items get -3,
                // -2 and -1.
                long jobId = -updateAttachDtoList.size();

                DetailObsUploadDto obsUploadDto;
                for (UpdateAttachDto updateAttachDto : updateAttachDtoList) {
                    obsUploadDto = new DetailObsUploadDto();

                    obsUploadDto.setJobId(jobId);
                    obsUploadDto.setObsHash(updateAttachDto.getObsHash());
                    obsUploadDto.setObsOid(updateAttachDto.getObsOid());

                    // Only images carry width and height; other types keep the oid and hash alone.
                    if (AttachType.IMG.toString().equals(updateAttachDto.getAttachType())) {
                        obsUploadDto.setImageHeight(updateAttachDto.getImageHeight());
                        obsUploadDto.setImageWidth(updateAttachDto.getImageWidth());
                    }

                    jobId++;
                    obsUploadData.add(obsUploadDto);
                }

                saveQuestionRequestDto.setObsUploadData(obsUploadData);
            }

            // New attachments are uploaded and appended after the existing ones; otherwise the
            // update is sent at once.
            if (Validator.isNotEmpty(attachItemList)) {
                uploadMedia();
            } else {
                if (mapDto != null) {
                    setMapData();
                }
                updateQuestion();

            }
        }
    }

    private void setMapData() {
        saveQuestionRequestDto.setAttachType(AttachType.MAP.toString());
        saveQuestionRequestDto.setMapLat(mapDto.getLatitude());
        saveQuestionRequestDto.setMapLng(mapDto.getLongitude());
        saveQuestionRequestDto.setMapTitle(mapDto.getTitle());
        saveQuestionRequestDto.setMapAddress(mapDto.getAddress());

    }

    /**
     * Records a click event, then picks the endpoint: an AMA question first, then an AMA, else a
     * plain question.
     */
    private void saveQuestion() {
        NClickManager.requestNClick(ClickType.CCKEY_QWR_POST);
        if (isAmaQuestion) {
            QuestionApi.requestAmaQuestionPost(this, saveQuestionRequestDto,
                    saveQuestionResponseListener);
        } else if (isAma) {
            AmaApi.requestAmaPost(this, saveQuestionRequestDto,
                    saveQuestionResponseListener);
        } else {
            QuestionApi.requestQuestionPost(this, saveQuestionRequestDto,
                    saveQuestionResponseListener);
        }
    }

    /**
     * The first true flag decides the endpoint; if none is true, no request is made.
     */
    private void updateQuestion() {
        if (updateContentsDto != null) {
            if (updateContentsDto.isQuestion()) {
                QuestionApi.updateQuestion(this, saveQuestionRequestDto, updateQuestionListener);
            } else if (updateContentsDto.isAmaQuestion()) {
                QuestionApi.updateAmaQuestion(this, saveQuestionRequestDto, updateQuestionListener);
            } else if (updateContentsDto.isAma()) {
                QuestionApi.updateAma(this, saveQuestionRequestDto, updateQuestionListener);
            } else if (updateContentsDto.isAnswer()) {
                QuestionApi.updateAnswer(this, saveQuestionRequestDto, updateQuestionListener);
            }
        }
    }

    private LineqCommonHttpListener saveQuestionResponseListener = new LineqCommonHttpListener(this) {

        @Override
        public void onSuccessOfStatusCode(Object objResponse) {
            QuestionBaseActivity.this.hideProgressDialog(true);

            if (objResponse == null) {
                onError(NO_SAVE_QUESTION_RESULT_ERROR_CODE, null);
            } else {
                IntContentsResponseDto response = (IntContentsResponseDto) objResponse;

                Intent intent;
                saveFirstOpenQuestionSp();
                QuestionSP.reset();
                // A newly created AMA opens its own detail screen with the share popup. Questions
                // and AMA questions open the post detail screen instead.
                if (isAma && !isAmaQuestion) {
                    intent = new Intent(QuestionBaseActivity.this, AmaDetailActivity.class);

                    intent.putExtra(QuestionConstants.KEY_AMA_ID,
                            response.getReturnValue());
                    intent.putExtra("showAmaSharePopup", true);

                } else {
                    intent = new Intent(QuestionBaseActivity.this, PostDetailActivity.class);
                    // The returned value is put as a long, so the receiver must read "qid" as a
                    // long extra. In the AMA branch above the same value is put as an int.
                    intent.putExtra("qid", (long) response.getReturnValue());
                    intent.putExtra("do_more_posting", true);

                    // For an AMA question, the AMA id is added and the result is forwarded, so
                    // whatever this screen's caller expects as a result comes from the detail
                    // screen.
                    if (isAmaQuestion) {
                        intent.putExtra(QuestionConstants.KEY_AMA_ID,
                                amaId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    }
                }

                startActivity(intent);

                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onErrorWithMessage(int statusCode, String statusMessage) {
            super.onErrorWithMessage(statusCode, statusMessage);

            if (Validator.isNotEmpty(attachItemList)) {
                resetObsData();
            }

            switch (statusCode) {
                case ErrorCodeConstants.DUPLICATE_USER:
                case ErrorCodeConstants.INVALID_USER_TOKEN:
                case ErrorCodeConstants.EXPIRED_USER_TOKEN:
                case ErrorCodeConstants.INVALID_LINE_TOKEN:
                case ErrorCodeConstants.TEMPORARY_LINE_ERROR:
                case ErrorCodeConstants.UNKNOWN_LINE_ERROR:
                    QuestionBaseActivity.this.showLineErrorDialog(statusCode, statusMessage);
                    break;

                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    QuestionBaseActivity.this.userPenaltyDialog(statusCode, statusMessage);
                    break;

                default:
                    if (isStatusMessageError(statusCode, statusMessage)) {
                        return;
                    }

                    QuestionBaseActivity.this.onBackPressed();
                    break;
            }
        }
    };

    private final LineqCommonHttpListener updateQuestionListener = new LineqCommonHttpListener(this) {

        @Override
        public void onSuccessOfStatusCode(Object objResponse) {
            QuestionBaseActivity.this.hideProgressDialog(true);
            if (!ApiResultValidator.isFail(objResponse)) {
                QuestionSP.reset();
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onErrorWithMessage(int statusCode, String statusMessage) {
            super.onErrorWithMessage(statusCode, statusMessage);

            if (Validator.isNotEmpty(attachItemList)) {
                resetObsData();
            }

            switch (statusCode) {
                case ErrorCodeConstants.DUPLICATE_USER:
                case ErrorCodeConstants.INVALID_USER_TOKEN:
                case ErrorCodeConstants.EXPIRED_USER_TOKEN:
                case ErrorCodeConstants.INVALID_LINE_TOKEN:
                case ErrorCodeConstants.TEMPORARY_LINE_ERROR:
                case ErrorCodeConstants.UNKNOWN_LINE_ERROR:
                    QuestionBaseActivity.this.showLineErrorDialog(statusCode, statusMessage);
                    break;

                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    QuestionBaseActivity.this.userPenaltyDialog(statusCode, statusMessage);
                    break;

                default:
                    if (isStatusMessageError(statusCode, statusMessage)) {
                        return;
                    }

                    QuestionBaseActivity.this.onBackPressed();
                    break;
            }
        }
    };

    /**
     * Turns off the first-open-question tutorial flag after a successful post, as long as a
     * request was built.
     */
    private void saveFirstOpenQuestionSp() {
        if (saveQuestionRequestDto != null) {
            TutorialSp tutorialSp = TutorialSp.newInstance(QuestionBaseActivity.this);
            tutorialSp.setTutorialValue("lineq_tutorial_first_open_question", false);
        }
    }

    @SuppressWarnings("unused")
    private void showAnswerInsertError(int statusCode, String statusMessage) {
        if (StringUtils.isNotEmpty(statusMessage)) {
            showDialog(DialogConstants.CommonSubmitButton, statusMessage);

        } else {
            WriteException writeException = new WriteException("Save post fail. statusCode :"
                    + statusCode + "\n" + new Gson().toJson(saveQuestionRequestDto));

            NeloLog.error(writeException, "" + statusCode, writeException.getMessage());
            onBackPressed();
        }
    }

    private void showDialog(DialogConstants dialogType, String message) {
        dialog = CommonDialog.newInstance(dialogType);
        if (StringUtils.isNotEmpty(message)) {
            dialog.mMessage = message;
        }
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Uses the first item's type for the whole list. A sticker needs no upload: its resource name
     * becomes the sticker id and the post is sent at once. Images and movies are queued with job
     * ids 1..n in list order and sent later from onDone. Any other type, or a null type, sends
     * nothing.
     */
    private void uploadMedia() {
        currentAttachType = attachItemList.get(0).getType();

        if (currentAttachType == null) {
            LineQLog.e(getClass().getSimpleName(), "uploadMedia attachType is null");
            return;
        }

        saveQuestionRequestDto.setAttachType(currentAttachType.toString());

        switch (currentAttachType) {
            case STICKER:
                showProgressDialog(false, false);
                final AttachItem attachItem = attachItemList.get(0);
                saveQuestionRequestDto.setStickerId(attachItem.getResourceName());
                showProgressDialog(false, false);
                if (isUpdateQuestion) {
                    updateQuestion();
                } else {
                    saveQuestion();
                }
                break;

            case IMG:
            case MOVIE:
                // Without write-storage permission it returns before any job is queued or any flag
                // is changed.
                if (PermissionUtils.isNotAvailableWriteStorage(QuestionBaseActivity.this)) {
                    return;
                }

                uploadStart = true;
                // More than one item switches the popup to counting finished files; a single item
                // shows that file's own progress.
                if (attachItemList.size() > 1) {
                    uploadMultiImage = true;
                } else {
                    uploadMultiImage = false;
                }

                int jobId = 1;
                for (AttachItem attachurl : attachItemList) {
                    uploadMediaFile(saveQuestionRequestDto.getUserNo(), attachurl, jobId);
                    jobId++;
                }

                // The popup's cancel button stops every queued job and clears the partial results.
                View.OnClickListener cancelListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                        resetObsData();
                    }
                };

                showUploadPopup(cancelListener);
                break;

            default:
                break;
        }
    }

    /**
     * Builds one upload request per attachment. The job id is stored as the request id so the
     * listener can tag each result with it.
     */
    private void uploadMediaFile(String userNo, AttachItem attachItem, int jobId) {
        ObsUploadDto uploadData = new ObsUploadDto();
        uploadData.setUserNo(userNo);
        uploadData.setOid(ObsUploadRun.getOid());
        uploadData.setSid(ObsUploadDto.Sid.c.name());
        uploadData.setType(attachItem.getType().getObsType());
        uploadData.setMode(2);
        uploadData.setId(jobId);
        uploadData.setFile(this, attachItem.getFullUrl());

        ObsUploadRun obsUploadRun = new ObsUploadRun(this, uploadData);
        FileTransferManager.getInstance(getApplicationContext()).addJob(obsUploadRun);
    }

    /**
     * Receives upload callbacks, also while this screen is paused; it is set in onResume and
     * removed in onDestroy.
     */
    protected final FileTransferService.FileTransferListener fileTransferListener = new FileTransferService.FileTransferListener() {

        @Override
        public void onSuccess(long id, Object resultData) {
            if (resultData == null) {
                LineQLog.w(QuestionBaseActivity.this.getClass().getSimpleName(),
                        "obs response is null.");
                onError(id, NO_SAVE_QUESTION_RESULT_ERROR_CODE, null);

            } else {
                ObsUploadDto uploadData = (ObsUploadDto) resultData;

                if (!uploadStart || StringUtils.isEmpty(uploadData.getHash()) || StringUtils.isEmpty(uploadData.getOid())) {
                    uploadSuccessSize = 0;
                    resetObsData();
                    hideProgressDialog();
                    FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                    showUploadFailDialog();

                } else {

                    DetailObsUploadDto item = new DetailObsUploadDto();
                    item.setObsOid(uploadData.getOid());
                    item.setObsHash(uploadData.getHash());
                    item.setJobId(uploadData.getId());

                    if (AttachType.IMG == currentAttachType) {
                        int[] imageWidthHeight = ImageUtils.getImageSize(QuestionBaseActivity.this,
                                uploadData.getUrl());

                        // If the image size can't be read, the error is logged and the file is
                        // sent as 0 by 0.
                        if (Validator.isNotEmpty(imageWidthHeight)) {
                            item.setImageWidth(imageWidthHeight[0]);
                            item.setImageHeight(imageWidthHeight[1]);
                        } else {
                            NeloLog.error("7777", "image upload error(question insert) imageWidthHeight - " + imageWidthHeight);
                            item.setImageWidth(0);
                            item.setImageHeight(0);
                        }
                    }
                    if (obsUploadData == null) {
                        obsUploadData = new ArrayList<DetailObsUploadDto>();
                    }

                    obsUploadData.add(item);

                    // Uploads can finish in any order, so the list is re-sorted with
                    // TransferConstants.uploadDataComparator after each addition.
                    Collections.sort(obsUploadData, TransferConstants.uploadDataComparator);

                    saveQuestionRequestDto.setObsUploadData(obsUploadData);
                    // Saving the draft after each file keeps the upload results stored in
                    // QuestionSP.
                    QuestionSP.setWritePost(saveQuestionRequestDto);
                }
            }
        }

        @Override
        public void onProgress(long id, long index, long progress,
                long secondaryProgress) {
            // Progress is ignored until the upload popup exists.
            if (uploadPopupDialog == null) {
                return;
            }

            if (uploadMultiImage) {
                setUploadMultiFiles(progress);
            } else {
                setUploadSingleFile(progress);
            }
        }

        @Override
        public void onError(long id, int statusCode, InputStream errorStream) {
            uploadSuccessSize = 0;
            resetObsData();

            hideProgressDialog();

            showUploadFailDialog();
        }

        @Override
        public void onDone(long id) {
            if (!uploadStart) {
                return;
            }

            obsUploadCount++;
            if (obsUploadCount == attachItemList.size()) {
                uploadStart = false;
                showProgressDialog(false, false);
                if (isUpdateQuestion) {
                    updateQuestion();
                } else {
                    saveQuestion();
                }
            }
        }

        @Override
        public void onCancel(long id) {
            uploadSuccessSize = 0;
            resetObsData();
        }
    };

    private void showUploadFailDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        };
        CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.FILE_UPLOAD_FAIL, listener);
        customDialog = popup.create();
        customDialog.show();
    }

    /**
     * Each callback with progress of at least 100 counts as one finished file.
     */
    private void setUploadMultiFiles(long complete) {
        if (attachItemList != null && attachItemList.size() != 0) {
            if (complete >= 100) {
                uploadSuccessSize += 1;

                // Division happens before multiplication, so with 3 files 100 / 3 = 33, and 1, 2
                // and 3 finished files show 33, 66 and 99.
                int progress = 100 / attachItemList.size() * uploadSuccessSize;

                uploadPopup.setProgressUpload(progress);
                uploadPopup.setProgressUploadText(uploadSuccessSize, attachItemList.size());
            }

            // Once every file is counted, the popup closes and the counter restarts; the progress
            // dialog covers the send that follows. An empty list just closes the popup.
            if (uploadSuccessSize == attachItemList.size()) {
                uploadSuccessSize = 0;
                dismissUploadPopup();

                showProgressDialog(false, false);
            }

        } else {
            dismissUploadPopup();
        }
    }

    private void setUploadSingleFile(long complete) {
        // The single file's percentage is shown as is; 100 or more closes the popup and shows the
        // progress dialog.
        uploadPopup.setProgressUpload(complete);

        if (complete >= 100) {
            dismissUploadPopup();
            showProgressDialog(false, false);
        }
    }

    /**
     * Hides any progress dialog and any earlier popup, then creates a new one sized to the
     * attachment count. Cancelling it with back or an outside touch stops all jobs and resets,
     * like the cancel button does.
     */
    private void showUploadPopup(View.OnClickListener cancelListener) {
        hideProgressDialog();
        dismissUploadPopup();

        if (uploadPopupDialog != null && uploadPopupDialog.isShowing()) {
            return;
        }

        uploadPopup = new FileUploadPopup.Builder(this, cancelListener);

        uploadPopupDialog = uploadPopup.create(attachItemList.size());
        uploadPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
                resetObsData();
            }
        });

        uploadPopupDialog.show();
    }

    protected void dismissUploadPopup() {
        if (uploadPopupDialog != null && uploadPopupDialog.isShowing()) {
            uploadPopupDialog.dismiss();
        }
    }

    /**
     * Clears the list in place and zeroes both counters, so the next upload counts from nothing.
     * It also ends the upload state and closes both the progress dialog and the upload popup.
     */
    protected void resetObsData() {
        if (obsUploadData != null) {
            obsUploadData.clear();
        } else {
            obsUploadData = new ArrayList<DetailObsUploadDto>();
        }

        obsUploadCount = 0;
        uploadSuccessSize = 0;
        uploadStart = false;

        hideProgressDialog();
        dismissUploadPopup();
    }

    @Override
    protected void onResume() {
        // The listener is registered before super.onResume, so callbacks reach this screen once it
        // is in front again.
        FileTransferManager.getInstance(getApplicationContext()).setListener(fileTransferListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only the popup is closed here; uploads keep running and still report to the listener.
        super.onPause();

        dismissUploadPopup();
    }

    @Override
    protected void onDestroy() {
        // Removed at destroy, not at pause, so the uploads that finish while the user is away
        // are still counted and the post is still sent.
        FileTransferManager.getInstance(getApplicationContext()).removeListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (uploadStart
                || FileTransferManager.getInstance(getApplicationContext()).isNowUpload()) {
            FileTransferManager.getInstance(getApplicationContext()).cancelAllJob();
            resetObsData();
        } else {
            super.onBackPressed();
        }
    }
}
