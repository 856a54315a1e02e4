/*
 * Routes HTTP responses for note editing. A NoteFailDto with a non-zero status code becomes an
 * error call instead of a success, and the three note-specific codes open a dialog with the server
 * message. Every other response, and a NoteFailDto with status 0, goes to onSuccessOfStatusCode.
 */
package com.nhncorp.lineq.listicle.edit;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.note.NoteFailDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;

public class NoteHttpListener extends LineqCommonHttpListener {

    /**
     * Kept so onErrorWithData can hide the progress dialog and show the error dialog.
     */
    private LineqBaseActivity activity;

    public NoteHttpListener(LineqBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void onSuccess(final Object response) {

        if(response instanceof NoteFailDto) {
            NoteFailDto responseData = (NoteFailDto) response;

            // The three note error codes carry a return value and are passed on with it. Any other non-zero
            // code reports only its message. The returns keep a failure from also reaching the
            // success path.
            if(responseData.getStatusCode() == ErrorCodeConstants.KEY_NOTE_COVER_ERROR || responseData.getStatusCode() == ErrorCodeConstants.KEY_NOTE_COVER_ATTACH_ERROR || responseData.getStatusCode() == ErrorCodeConstants.KEY_NOTE_PAGE_ERROR) {
                onErrorWithData(responseData.getStatusCode(), responseData.getStatusMessage(), responseData.getReturnValue());
                return;
            } else if(responseData.getStatusCode() != 0) {
                onErrorWithMessage(responseData.getStatusCode(), responseData.getStatusMessage());
                return;
            }
        }

        onSuccessOfStatusCode(response);
    }

    /**
     * Closes the progress dialog, then shows a CommonSubmitButton CommonDialog holding the
     * message. With a null activity, nothing is shown.
     */
    public void onErrorWithData(int resultCode, String errorMessage, NoteFailDto.NoteFailReturnValue returnValue) {

        if(activity != null) {
            activity.hideProgressDialog();
            CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.CommonSubmitButton);
            commonDialog.setMessage(errorMessage);
            commonDialog.show(activity.getSupportFragmentManager(), "CommonDialog");
        }
    }

}
