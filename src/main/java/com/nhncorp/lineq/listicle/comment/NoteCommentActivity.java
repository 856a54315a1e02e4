/*
 * Shows the comment thread of one note and lets the user post, mention, delete and report
 * comments. The note id comes from the launching intent, and comments load from NoteApi in pages
 * of REQUEST_COMMENT_COUNT. Paging state lives in next and nextStartKey: each list request reads
 * them, each successful response overwrites them, and loadCompleted uses them with the adapter's
 * items to choose between the empty view, the list and the load-more header. Posting has two
 * steps: a content check through CommonApi, then, only if it passes, an insert through NoteApi
 * followed by a reload that scrolls to the last row. Results from the report and modify screens
 * come back through onActivityResult.
 */
package com.nhncorp.lineq.listicle.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentInsertDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentListResponseDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommentConstants;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.ActivityUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteCommentActivity extends LineqBaseActivity {

    /**
     * Page size sent as the count parameter of every list request.
     */
    public static final int REQUEST_COMMENT_COUNT = 30;

    private static final int MIN_COMMENT_TEXT_LENGTH_TW = 3;
    /**
     * Read by isLessMinLength; with a value of 1, any non-empty text meets it.
     */
    private static final int MIN_COMMENT_TEXT_LENGTH_JP = 1;

    private int noteId;
    /**
     * Paging cursor: next holds whether the last response reported more comments, and nextStartKey
     * is the key sent as startKey for the following page; the refresh paths reset both, and each
     * successful list response overwrites them.
     */
    private boolean next = false;
    private String nextStartKey = null;

    private ListView listView;
    private NoteCommentAdapter adapter;

    private View loadMoreView;
    private View loadMoreText;

    private EditText inputEditText;
    private View sendButton;
    private ProgressBar loadMoreProgressBar;

    private View emptyView;

    /**
     * Holds the popup currently shown, so showCustomPopup can dismiss it before showing another.
     */
    private CustomPopup customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_comment_activity);

        // initDatas runs first so noteId is set before the first list request below is built.
        initDatas();
        initViews();

        // Loads the first page; the adapter is still null here, so the clear step is skipped and
        // setAdapter creates the adapter.
        requestCommentList(true, false);
    }

    @Override
    public void onBackPressed() {
        // A non-empty draft needs confirmation before leaving; the close button applies the same
        // rule.
        if (inputEditText.length() > 0) {
            showCancelConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish(), including those from the close button and the cancel dialog,
        // so each exit uses the same transition.
        overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
    }

    private void initDatas() {
        // Without a note_id extra there is nothing to load, so the activity closes.
        if (getIntent() != null && getIntent().hasExtra("note_id")) {
            noteId = getIntent().getIntExtra("note_id", 0);
        } else {
            finish();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.comment_list_view);
        emptyView = findViewById(R.id.comment_list_empty_view);
        inputEditText = (EditText) findViewById(R.id.comment_edit_text);
        sendButton = findViewById(R.id.comment_send_layout);
        // Send stays disabled until textWatcher sees acceptable text.
        sendButton.setEnabled(false);

        inputEditText.addTextChangedListener(textWatcher);

        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Consuming ACTION_DOWN while isLoginPopup() reports true keeps the touch
                        // from reaching the EditText, so it does not take focus or open the
                        // keyboard; other actions pass through.
                        if (isLoginPopup()) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        findViewById(R.id.comment_close_btn).setOnClickListener(onClickListener);
        findViewById(R.id.comment_send_layout).setOnClickListener(onClickListener);

        initLoadMoreView();
    }

    private void initLoadMoreView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.note_comment_load_more_header_layout, null);
        loadMoreView = headerView.findViewById(R.id.view_more_layout);
        loadMoreText = headerView.findViewById(R.id.view_more_text);
        loadMoreProgressBar = (ProgressBar) headerView.findViewById(R.id.view_more_progress);

        loadMoreView.setOnClickListener(onClickListener);

        // The header is added here, before setAdapter ever runs, as ListView on older Android
        // versions requires; it stays for the list's lifetime, and only its inner loadMoreView is
        // hidden or shown.
        listView.addHeaderView(headerView);
    }

    private void refresh() {
        // Clearing the cursor makes the next request omit startKey, so it returns the first page,
        // and refresh=true makes the success handler clear the adapter before adding that page.
        next = false;
        nextStartKey = null;

        requestCommentList(true, false);
    }

    private void refreshAndMoveToLastPosition() {
        // Same reset as refresh, but the reload also scrolls to the newest row; used after a
        // successful post.
        next = false;
        nextStartKey = null;

        requestCommentList(true, true);
    }

    private void loadMore() {
        // The progress bar doubles as the in-flight flag: while it is visible, further taps start
        // no second request for the same page.
        if (loadMoreProgressBar.getVisibility() != View.VISIBLE) {
            loadMoreText.setVisibility(View.GONE);
            loadMoreProgressBar.setVisibility(View.VISIBLE);

            // refresh=false keeps the current items and appends the page fetched with
            // nextStartKey.
            requestCommentList(false, false);
        }
    }

    private void setMoveToLastPosition() {
        if (listView != null && adapter != null) {
            // Posted so the selection runs after the ListView has taken in the new adapter data.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Header rows come first in ListView positions, so the last comment sits at
                    // adapter count - 1 plus the header count; with 30 comments and the one
                    // load-more header, this selects position 30.
                    listView.setSelection(adapter.getCount() - 1 + listView.getHeaderViewsCount());
                }
            });
        }
    }

    private void requestCommentList(final boolean refresh, final boolean moveToLastPosition) {
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", noteId);
        params.put("count", REQUEST_COMMENT_COUNT);

        // startKey is sent only after a response supplied one; a null or empty key means the first
        // page.
        if (StringUtils.isNotEmpty(nextStartKey)) {
            params.put("startKey", nextStartKey);
        }

        NoteApi.requestCommentList(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);

                // An invalid body still calls loadCompleted, so the load-more progress is reset
                // and the right view is shown.
                if (ApiResultValidator.isInValid(response, NoteCommentListResponseDto.class)) {
                    loadCompleted();
                    return;
                }

                NoteCommentListResponseDto.NoteCommentListDto commentListDto = ((NoteCommentListResponseDto) response)
                        .getReturnValue();

                // The cursor is stored before the items are handled because loadCompleted reads it
                // to decide on the load-more header and the empty view.
                next = commentListDto.isNext();
                nextStartKey = commentListDto.getNextStartKey();

                // Clearing happens only after a successful response, so a failed refresh leaves
                // the old comments in place.
                if (refresh && adapter != null) {
                    adapter.clearItems();
                }

                // An empty page adds nothing; after a refresh this leaves the cleared adapter
                // empty, and loadCompleted shows the empty view when next is false.
                if (Validator.isEmpty(commentListDto.getList())) {
                    loadCompleted();
                } else {
                    setAdapter(commentListDto.getList());
                    if(moveToLastPosition) {
                        setMoveToLastPosition();
                    }

                    loadCompleted();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                // When isInvalidUserCheck handles the error, the method returns before
                // loadCompleted, so the views stay as they were.
                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    return;
                }
                isStatusMessageError(statusCode, statusMessage);
                loadCompleted();
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                // Transport errors and cancellation also end in loadCompleted, so the load-more
                // spinner does not stay up.
                loadCompleted();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                loadCompleted();
            }
        });
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the close button, the send area and the load-more header, told
            // apart by view id.
            switch (v.getId()) {
                case R.id.comment_close_btn:
                    if (inputEditText.length() > 0) {
                        showCancelConfirmDialog();
                    } else {
                        finish();
                    }
                    break;
                case R.id.comment_send_layout:
                    // Sending starts with the content check; the insert only follows if that check
                    // passes.
                    if (!isLoginPopup()) {
                        requestContentsCheck();
                    }
                    break;
                case R.id.view_more_layout:
                    loadMore();
                    break;
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting the truncated text fires afterTextChanged again with exactly
            // MAX_COMMENT_TEXT_COUNT characters, and that second pass sets the send button state.
            // Pasting a longer text shows the over-count dialog once and leaves the cut text with
            // send enabled.
            if (s.length() > CommentConstants.MAX_COMMENT_TEXT_COUNT) {
                showDialog(DialogConstants.CommentOverCount);
                String strTmp = s.subSequence(0, CommentConstants.MAX_COMMENT_TEXT_COUNT).toString();
                inputEditText.setText(strTmp);
                inputEditText.setSelection(inputEditText.length());
            } else if (StringUtils.isEmpty(s) || isLessMinLength(s)) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }

        private boolean isLessMinLength(Editable s) {
            return s.length() < MIN_COMMENT_TEXT_LENGTH_JP;
        }

    };

    private void requestContentsCheck() {
        // Blankness is judged on the trimmed text, but the untrimmed text goes to the check, and
        // the insert later reads the EditText again.
        String contents = inputEditText.getText().toString().trim();
        if (StringUtils.isBlank(contents)) {
            // The progress dialog is hidden before the empty-answer dialog, whose positive button
            // also hides it.
            hideProgressDialog();
            showDialog(DialogConstants.EmptyAnswer);
        } else {
            showProgressDialog();

            CommonApi.requestContentCheck(this, inputEditText.getText().toString(), new LineqCommonHttpListener(this) {
                @Override
                public void onSuccess(Object response) {
                    // Only onSuccess is overridden here, and it hides the progress dialog before
                    // looking at the result.
                    NoteCommentActivity.this.hideProgressDialog();

                    // A response of another type ends here, with no dialog and no insert.
                    if (response instanceof ContentsCheckDto) {
                        if (ApiResultValidator.isSuccess(response)) {
                            requestInsertComment();
                        } else {
                            ContentsCheckDto responseData = (ContentsCheckDto) response;
                            // A failed check splits on status code: the two penalty codes show the
                            // penalty dialog with the server message, and any other code goes to
                            // ContentsCheckUtils with the check's return value.
                            switch (responseData.getStatusCode()) {
                                // user penalty status codes
                                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                                    NoteCommentActivity.this.userPenaltyDialog(responseData.getStatusCode(),
                                            responseData.getStatusMessage());
                                    break;
                                default:
                                    ContentsCheckUtils.contentCheck(responseData.getReturnValue(),
                                            NoteCommentActivity.this);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void requestInsertComment() {
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", noteId);
        // contents is read from the EditText at insert time, so it is the current text rather than
        // the string that was checked.
        params.put("contents", inputEditText.getText());

        NoteApi.requestInsertComment(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);

                if (ApiResultValidator.isInValid(response, ApiResponse.class)) {
                    return;
                }

                // The body is validated against ApiResponse and then read as NoteCommentInsertDto,
                // whose return value becomes commentId.
                int commentId = ((NoteCommentInsertDto) response).getReturnValue();

                // Only a positive id counts as posted: clearing the input fires textWatcher, which
                // disables send, and the list reloads from the first page and scrolls to the last
                // row.
                if (commentId > 0) {
                    inputEditText.setText(null);
                    refreshAndMoveToLastPosition();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    return;
                }
                isStatusMessageError(statusCode, statusMessage);
            }
        });
    }

    private void loadCompleted() {
        // Empty means no further page and no items; a response with next set keeps the list
        // visible even when it has no items.
        if (isEmptyListView()) {
            showEmptyView();
        } else {
            showListView();

            // The header is hidden first and shown again only when next is true and nextStartKey
            // is non-empty; for example, next=true with a null key leaves it hidden.
            loadMoreView.setVisibility(View.GONE);

            if (next && StringUtils.isNotEmpty(nextStartKey)) {
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreProgressBar.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isEmptyListView() {
        return !next && (adapter == null || Validator.isEmpty(adapter.getitems()));
    }

    private void setAdapter(List<NoteCommentDto> commentList) {
        // A new adapter is built when none exists or the ListView has none attached; otherwise the
        // page is appended, so a refresh relies on clearItems having emptied it first.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new NoteCommentAdapter(this, commentList);
            adapter.setOnCommentItemClickListener(onCommentItemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.addItems(commentList);
            adapter.notifyDataSetChanged();
        }
    }

    private final NoteCommentAdapter.OnCommentItemClickListener onCommentItemClickListener =
            new NoteCommentAdapter.OnCommentItemClickListener() {
                @Override
                public void onClickNickname(NoteCommentDto commentDto) {
                    // Mentions are skipped while a login popup is shown, and for the user's own or
                    // an unregistered profile.
                    if (isLoginPopup() ||
                            commentDto.getSimpleProfile().isMine() ||
                            commentDto.getSimpleProfile().isUnregistered()) {
                        return;
                    }

                    // The mention string is appended to the existing draft, which fires
                    // textWatcher, so a long draft can be cut at the maximum length; the caret
                    // then moves to the end.
                    inputEditText.setText(inputEditText.getText() + getString(R.string.note_comment_user_mention,
                            commentDto.getSimpleProfile().getNickname()));
                    inputEditText.setSelection(inputEditText.getText().length());

                    ActivityUtils.showKeyPad(NoteCommentActivity.this, inputEditText);
                }

                @Override
                public void onClickContextMenu(NoteCommentDto commentDto) {
                    if (isLoginPopup()) {
                        return;
                    }

                    showContextMenuDialog(commentDto);
                }
            };

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showDialog(DialogConstants constants) {
        // The dialog field holds the current CommonDialog; dismissing the previous one keeps a
        // single one on screen.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(constants);
        // Besides closing the dialog, the positive button hides the progress dialog, so a progress
        // shown before it does not remain.
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideProgressDialog();
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void showCancelConfirmDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming discards the draft by closing the screen.
                finish();
            }
        };

        dialog = CommonDialog.newInstance(DialogConstants.AnswerCancel);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void showContextMenuDialog(NoteCommentDto commentDto) {
        NoteCommentContextMenuHelper helper = new NoteCommentContextMenuHelper(this);
        helper.setOnContextMenuListener(new NoteCommentContextMenuHelper.OnContextMenuListener() {
            @Override
            public void onDeletedComment(int commentId) {
                // A deleted comment is removed locally, without a reload; the paging cursor stays
                // as it was, and an adapter left with no rows switches to the empty view.
                if (adapter != null) {
                    adapter.removeItem(commentId);
                    adapter.notifyDataSetChanged();

                    if (adapter.getCount() == 0) {
                        showEmptyView();
                    }
                }
            }
        });
        helper.showContextMenu(commentDto);
    }

    private void showCustomPopup(CustomPopupConstants type, final View.OnClickListener positiveListener) {
        // Any previous popup is dismissed first, so this method leaves at most one CustomPopup
        // showing.
        dismissCustomPopup();

        CustomPopup.Builder popup = new CustomPopup.Builder(this, type, positiveListener);
        customDialog = popup.create();
        customDialog.show();
    }

    private void dismissCustomPopup() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes other than these two reach only the base handler.
        switch (requestCode) {
            // report
            case NoteConstants.REQUEST_CODE_NOTE_COMMENT_REPORT:
                onActivityResultForReport(resultCode);
                break;
            // modify
            case CommentConstants.REQUEST_CODE_MODIFY_COMMENT:
                onActivityResultForModify(resultCode, data);
                break;
        }
    }

    /**
     * Result codes other than the duplicate code and RESULT_OK, such as a cancel, show nothing.
     */
    private void onActivityResultForReport(int resultCode) {
        // RESULT_CODE_DUPLICATE_REPORT: already reported
        if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
            showCustomPopup(CustomPopupConstants.DUPLICATE_REPORT, null);
        } else if (resultCode == RESULT_OK) {
            showCustomPopup(CustomPopupConstants.REPORT_COMPLETE, null);
        }
    }

    private void onActivityResultForModify(int resultCode, Intent data) {
        // A successful edit reloads from the first page without scrolling, so the list shows the
        // edited text as the server returns it.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }
}
