/*
 * Lets the user edit an existing comment and save it through two server calls in a row. The
 * starting intent must carry a positive comment id, non-blank contents and a CommentType, or the
 * screen finishes. The text is loaded into the editor, whose watcher caps its length at
 * MAX_COMMENT_TEXT_COUNT and enables the complete button. Pressing complete first sends the text
 * for a content check, and only a passing check leads to requestModifyComment, which calls the
 * enquete or note API for commentType. A valid save response sets RESULT_OK before the screen
 * closes; penalty codes and other errors go to the shared dialogs.
 */
package com.nhncorp.lineq.common.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.EnqueteApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.HashMap;

public class CommentModifyActivity extends LineqBaseActivity implements TextWatcher {

    private EditText editText;
    /**
     * Complete button in the title bar; it is enabled only while the editor holds at least one
     * character.
     */
    private TextView nextTextView;
    /**
     * Comment id from the intent; initData finishes the screen when it is zero or negative, and it
     * is sent as commentId when saving.
     */
    private int commentId;
    /**
     * Original text from the intent, used only to prefill the editor; the text that is sent is
     * always read back from the editor.
     */
    private String contents;
    /**
     * Chooses the enquete or note API in requestModifyComment; a null value makes initData finish
     * the screen.
     */
    private CommentConstants.CommentType commentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_modify_activity);

        // initData runs first because initViews copies contents into the editor.
        initData();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; only the positive button leaves, so dismissing the dialog
        // keeps the edit in progress.
        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.ModifyQuestionCancel);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass version directly, since calling onBackPressed here would
                // show the same dialog again.
                CommentModifyActivity.super.onBackPressed();
            }
        };

        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void initData() {
        if (null == getIntent()) {
            finish();
        } else {
            // A missing id extra falls back to 0, which the check below rejects.
            commentId = getIntent().getIntExtra(CommentConstants.KEY_COMMENT_ID, 0);
            contents = getIntent().getStringExtra(CommentConstants.KEY_COMMENT_CONTENTS);
            // The type is read only when present, so an absent extra leaves commentType null and
            // the screen finishes.
            if(getIntent().hasExtra(CommentConstants.KEY_COMMENT_TYPE)) {
                commentType = (CommentConstants.CommentType) getIntent().getSerializableExtra(CommentConstants.KEY_COMMENT_TYPE);
            }

            if(commentId <= 0 || StringUtils.isBlank(contents) || commentType == null) {
                finish();
            }
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(R.string.note_comment_modify);

        findViewById(R.id.right_button).setVisibility(View.VISIBLE);
        nextTextView = (TextView) findViewById(R.id.right_text);
        nextTextView.setText(R.string.complete_text);
        nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts disabled; the setText at the end of this method fires afterTextChanged, which
        // enables it when the prefilled text is not empty.
        nextTextView.setEnabled(false);

        nextTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.right_text:
                        onClickNextButton();
                        break;
                }
            }
        });

        editText = (EditText) findViewById(R.id.edit);
        // The watcher is attached before setText so the prefilled text also goes through the
        // length cap and the button update.
        editText.addTextChangedListener(this);
        editText.setText(contents);
    }

    private void onClickNextButton() {
        requestContentsCheck();
    }

    private void requestContentsCheck() {
        // Trimmed only for the blank test; the untrimmed text is what gets checked and saved, so "
        // hi " is sent with its spaces.
        String contents = editText.getText().toString().trim();
        // Whitespace-only text can enable the button, but it is stopped here with the EmptyAnswer
        // dialog before any request is made.
        if (StringUtils.isBlank(contents)) {
            hideProgressDialog();
            showDialog(DialogConstants.EmptyAnswer);
        } else {
            showProgressDialog();
            CommonApi.requestContentCheck(this, editText.getText().toString(), new LineqCommonHttpListener(this) {
                @Override
                public void onSuccess(Object object) {
                    CommentModifyActivity.this.hideProgressDialog();

                    // A response of any other type only hides the progress dialog and leaves the
                    // screen as it is.
                    if (object instanceof ContentsCheckDto) {
                        if (ApiResultValidator.isSuccess(object)) {
                            CommentModifyActivity.this.requestModifyComment();
                        } else {
                            ContentsCheckDto responseData = (ContentsCheckDto) object;
                            switch (responseData.getStatusCode()) {
                            // Status codes PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD show the penalty dialog; any other failure
                            // goes to ContentsCheckUtils.
                            case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                            case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                                CommentModifyActivity.this.userPenaltyDialog(responseData.getStatusCode(), responseData.getStatusMessage());
                                break;
                            default:
                                ContentsCheckUtils.contentCheck(responseData.getReturnValue(), CommentModifyActivity.this);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void requestModifyComment() {
        // The progress dialog that the check callback just hid is shown again for the save
        // request.
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("commentId", commentId);
        params.put("contents", editText.getText().toString());

        // initData guarantees commentType is non-null here, and each enum value maps to one API.
        switch (commentType) {
            case ENQUETE:
                EnqueteApi.requestModifyComment(this, params, getCommentHttpListener()); break;
            case NOTE:
                NoteApi.requestModifyComment(this, params, getCommentHttpListener()); break;
        }
    }

    private LineqCommonHttpListener getCommentHttpListener() {
        return new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object object) {
                CommentModifyActivity.this.hideProgressDialog();

                // The screen closes after any status-code success, but only a valid ApiResponse
                // sets RESULT_OK; otherwise the caller gets the default canceled result.
                if (ApiResultValidator.isValid(object, ApiResponse.class)) {
                    CommentModifyActivity.this.setResult(Activity.RESULT_OK);
                }
                CommentModifyActivity.this.finish();
            }

            @Override
            public void onErrorWithMessage(int code, String message) {
                // Base handling runs before the penalty and message handling below.
                super.onErrorWithMessage(code, message);
                switch (code) {
                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    CommentModifyActivity.this.userPenaltyDialog(code, message);
                    break;
                default:
                    // KEY_NO_ERROR is not logged; other failures are reported before the message is
                    // handled.
                    if (code != ErrorCodeConstants.KEY_NO_ERROR) {
                        WriteException modifyException = new WriteException("modify comment fail. statusCode :" + code);
                        NeloLog.error(modifyException, "" + code, modifyException.getMessage());
                    }
                    isStatusMessageError(code, message);
                    break;
                }
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: pasting text that brings the total to 305 characters cuts it back to the first
        // 300 and moves the cursor to the end.
        if (s.length() > CommentConstants.MAX_COMMENT_TEXT_COUNT) {
            showDialog(DialogConstants.CommentOverCount);
            String str = s.subSequence(0, CommentConstants.MAX_COMMENT_TEXT_COUNT).toString();
            // setText fires this watcher again with exactly 300 characters, which is not over the
            // limit, so the truncation does not repeat.
            editText.setText(str);
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables the button, including text that is only spaces;
        // requestContentsCheck rejects blank text later.
        if (s != null && s.length() >= 1) {
            nextTextView.setEnabled(true);
        } else {
            nextTextView.setEnabled(false);
        }
    }

    /**
     * Uses the inherited dialog field, so a previous dialog from this method is dismissed before
     * the new one is shown.
     */
    private void showDialog(DialogConstants constant) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = CommonDialog.newInstance(constant);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button also hides any progress dialog still showing.
                dialog.dismiss();
                CommentModifyActivity.this.hideProgressDialog();
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }
}
