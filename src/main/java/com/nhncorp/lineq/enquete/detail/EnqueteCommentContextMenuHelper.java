/*
 * Shows a small menu of actions for one enquete comment and carries out the one the user taps. A
 * caller sets the comment with setData, may set a refresh listener, then calls
 * showCommentContextPopup. The items come from string resource ids, chosen by whether the comment
 * is the user's own, and a tap is routed back by matching the tapped item's id. Copy writes to the
 * clipboard, modify and report start activities for a result on the hosting activity, and delete
 * asks for confirmation, calls the delete API and then notifies the refresh listener. The code
 * casts the context to LineqBaseActivity for dialogs, progress display and activity launches.
 */
package com.nhncorp.lineq.enquete.detail;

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
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.EnqueteApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.enquete.EnqueteCommentDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommentConstants;
import com.nhncorp.lineq.common.ui.CommentModifyActivity;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.enquete.EnqueteContants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.HashMap;

public class EnqueteCommentContextMenuHelper {
    private Context context;
    /**
     * Created once and reused for every menu; each show calls setAdapter again with the current
     * item list and click listener before create.
     */
    private AlertDialog.Builder builder;
    /**
     * Kept so a new menu can first close one still open, and so the item click listener can close
     * the menu it belongs to.
     */
    private Dialog contextDialog;
    /**
     * Only the latest report popup is referenced, which lets it be dismissed before a replacement
     * is shown or after its positive button is tapped.
     */
    private Dialog reportPopup;
    /**
     * Delete confirmation; an earlier instance is dismissed before a new one replaces it.
     */
    private CommonDialog dialog;

    private EnqueteCommentDto.EnqueteCommentContentsListDto commentData;
    private OnRefreshListener refreshListener;

    /**
     * Array order is display order, so the tapped index maps straight into it; in myComment, for
     * example, index 2 is delete. Cancel has no case in onClickItem, so choosing it only closes
     * the menu.
     */
    private static int[] otherComment = {R.string.dialog_enquete_comment_copy, R.string.dialog_enquete_comment_report,
            R.string.dialog_cancel};
    private static int[] myComment = {R.string.dialog_enquete_comment_copy, R.string.dialog_enquete_comment_modify,
            R.string.dialog_enquete_comment_delete, R.string.dialog_cancel};

    /**
     * Ties each menu variant to its item array, which getItem uses to build labels and onClickItem
     * uses to resolve taps.
     */
    public enum ContextMenuType {
        MY_COMMENT(myComment),
        OTHER_COMMENT(otherComment);

        int[] items;

        ContextMenuType(int[] items) {
            this.items = items;
        }
    }

    public EnqueteCommentContextMenuHelper(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Must be called before showCommentContextPopup, because getMenuType reads commentData without
     * a null check.
     */
    public void setData(EnqueteCommentDto.EnqueteCommentContentsListDto commentData) {
        this.commentData = commentData;
    }

    public void showCommentContextPopup() {
        // Closes a menu that may still be showing, so only one is open at a time.
        dismissContextDialog();

        final ContextMenuType menuType = getMenuType();
        ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.small_context_menu_list_item, getItem(menuType));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The menu closes before the action runs, so a dialog or activity started by the
                // action does not appear under it.
                contextDialog.dismiss();
                onClickItem(menuType, which);
            }
        });

        contextDialog = builder.create();
        contextDialog.show();
    }    

    private ContextMenuType getMenuType() {
        ContextMenuType type;
        // The owner flag is the only input: own comments get copy, modify and delete, and other
        // comments get copy and report.
        if (commentData.getSimpleProfile().isMine()) {
            type = ContextMenuType.MY_COMMENT;
        } else {
            type = ContextMenuType.OTHER_COMMENT;
        }
        return type;
    }

    /**
     * Resolves each resource id to its text in the same order; OTHER_COMMENT yields three labels
     * for copy, report and cancel.
     */
    private String[] getItem(ContextMenuType menuType) {
        String[] items = new String[menuType.items.length];
        for (int i=0; i<menuType.items.length; i++) {
            items[i] = context.getString(menuType.items[i]);
        }
        return items;
    }

    private void onClickItem(ContextMenuType menuType, int which) {
        if (commentData == null) {
            return;
        }

        if (context == null) {
            return;
        }
        // When isLoginPopup reports true, the tap is dropped and no action runs.
        if (((LineqBaseActivity) context).isLoginPopup()) {
            return;
        }

        // Switches on the resource id rather than the index, so one set of cases serves both menus
        // even though items sit at different positions.
        switch (menuType.items[which]) {
            case R.string.dialog_enquete_comment_copy:
                onClickCommentCopy();
                break;
            case R.string.dialog_enquete_comment_modify:
                onClickCommentModify();
                break;
            case R.string.dialog_enquete_comment_delete:
                onClickCommentDelete();
                break;
            case R.string.dialog_enquete_comment_report:
                onClickCommentReport();
                break;
        }
    }

    private void onClickCommentCopy() {
        setTextInClipboard(commentData.getContents());
        Toast.makeText(context, context.getResources().getString(R.string.comment_copy_on_clip_board), Toast.LENGTH_SHORT).show();
    }

    private void onClickCommentModify() {
        // The result comes back to the hosting activity under request code REQUEST_CODE_MODIFY_COMMENT.
        Intent intent = new Intent(context, CommentModifyActivity.class);
        // The modify screen receives the id, the current text and the comment type under these
        // keys.
        intent.putExtra("comment_id", commentData.getCommentId());
        intent.putExtra("comment_contents", commentData.getContents());
        intent.putExtra("comment_type", CommentConstants.CommentType.ENQUETE);
        ((LineqBaseActivity) context).startActivityForResult(intent, CommentConstants.REQUEST_CODE_MODIFY_COMMENT);
    }

    private void onClickCommentDelete() {
        // The delete request is sent only from the confirmation's positive button.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestDeleteComment();
            }
        };
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = CommonDialog.newInstance(DialogConstants.CommentDelete);
        dialog.setOnPositiveButtonListener(positiveListener);
        // The confirmation is shown only when the context is a LineqBaseActivity, whose support
        // fragment manager hosts it.
        if (this.context instanceof LineqBaseActivity) {
            dialog.show(((LineqBaseActivity) this.context).getSupportFragmentManager(), "CommonDialog");
        }
    }

    private void requestDeleteComment() {
        ((LineqBaseActivity) context).showProgressDialog();
        // Default request parameters are added first, then the id of the comment to delete.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("commentId", commentData.getCommentId());
        EnqueteApi.requestDeleteComment((LineqBaseActivity) context, params, new LineqCommonHttpListener((LineqBaseActivity) context) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                ((LineqBaseActivity) EnqueteCommentContextMenuHelper.this.context).hideProgressDialog();
                // The list is refreshed only when the response is an ApiResponse; the progress
                // dialog is hidden in either case.
                if (response instanceof ApiResponse) {
                    onRefresh();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                // The common listener handles the error first; the cases below then add handling
                // for penalty codes and logging.
                super.onErrorWithMessage(statusCode, statusMessage);
                switch (statusCode) {
                    // PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD show the user penalty dialog. Any other nonzero code is
                    // logged before the generic message handling; KEY_NO_ERROR is not logged.
                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                        ((LineqBaseActivity) EnqueteCommentContextMenuHelper.this.context).userPenaltyDialog(statusCode, statusMessage);
                        break;
                    default:
                        if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                            WriteException writeException = new WriteException("statusCode :" + statusCode);
                            NeloLog.error(writeException, "" + statusCode, writeException.getMessage());
                        }
                        isStatusMessageError(statusCode, statusMessage);
                }
            }
        });
    }

    private void onClickCommentReport() {
        // Without comment data, no report popup is shown.
        if (commentData != null) {
            View.OnClickListener positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the reason screen with the comment id, then closes the report popup.
                    showReportReasonActivity(commentData.getCommentId());
                    dismissPostDetailPopup();
                }
            };

            showCommentPopup(CustomPopupConstants.ENQUETE_REPORT, positiveListener);
        }
    }

    private void showCommentPopup(CustomPopupConstants type, View.OnClickListener positiveListener) {
        // Closes any earlier report popup before a new one is created and stored.
        dismissPostDetailPopup();
		CustomPopup.Builder popup = new CustomPopup.Builder(this.context, type, positiveListener);
        reportPopup = popup.create();
        reportPopup.show();
    }

    private void dismissPostDetailPopup() {
        if (reportPopup != null && reportPopup.isShowing()) {
            reportPopup.dismiss();
        }
    }

    private void showReportReasonActivity(int enqueteCommentId) {
        Intent intent = new Intent(this.context, ReportReasonActivity.class);

        // With a positive id, the reason screen gets report extras and request code REQUEST_CODE_COMMENT_REPORT. Otherwise
        // it opens with code 10000 and no extras.
        int requestType = 10000;
        if (enqueteCommentId > 0) {
            requestType = EnqueteContants.REQUEST_CODE_COMMENT_REPORT;
            intent.putExtra("report_type", ReportReasonConstants.ReportType.ENQUETE_COMMENT);
            // The id is stored as a long extra, so the receiver has to read it as a long.
            intent.putExtra("content_id", (long) enqueteCommentId);
        }

        ((LineqBaseActivity)this.context).startActivityForResult(intent, requestType);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setTextInClipboard(CharSequence text) {
        // Gets a handle to the clipboard service.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // From HONEYCOMB on, the text goes in as labelled plain-text ClipData; older versions
            // use the text-based ClipboardManager and its setText.
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    private void dismissContextDialog() {
        // Checking isShowing means an already dismissed or never created menu is left alone.
        if (contextDialog != null && contextDialog.isShowing()) {
            contextDialog.dismiss();
        }
    }

    private void onRefresh() {
        // Does nothing when no listener is set, so a deletion then leaves the list unchanged.
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Called after a delete request succeeds, so the host can reload its comment list.
     */
    public interface OnRefreshListener {
        void refresh();
    }
}
