/*
 * Lets the user pick a reason and report one piece of content of a given ReportType. The intent
 * must carry a supported report_type, and a content_id above zero is needed before a report can be
 * sent; a missing or unsupported type finishes the screen. On start it loads the reason list for
 * the type and, for every supported type except PROFILE, adds a header and fetches a report count
 * to show in it. Tapping the report text sends the selected reason's policy to the API for that
 * type, and reportHttpListener closes the screen with RESULT_OK on success or
 * RESULT_CODE_DUPLICATE_REPORT on a duplicate report.
 */
package com.nhncorp.lineq.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.AmaApi;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.EnqueteApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.QuestionEndApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.ReportCountDto;
import com.nhncorp.lineq.api.dto.ReportNotifyCodeContentsDto;
import com.nhncorp.lineq.api.dto.ReportNotifyCodeDto;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportReasonActivity extends LineqBaseActivity implements View.OnClickListener {

    /**
     * Stays 0 unless the intent gives a positive content_id; onClick refuses to send a report
     * while it is 0.
     */
    private long contentId = 0L;

    /**
     * Starts as NONE, which initData and requestReport treat as unsupported; initData replaces it
     * with the intent extra.
     */
    private ReportReasonConstants.ReportType reportType = ReportReasonConstants.ReportType.NONE;

    private RelativeLayout reportButton;
    /**
     * Header for the report count; it is added to the list only for types that request a count.
     */
    private View headerView;

    private ListView reportList;
    /**
     * Null until the reason list arrives, and onClick sends nothing while it is null.
     */
    private ReportReasonAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_reason_activity);
        initData();
        // initData may already have called finish; returning here skips view setup and every
        // network request.
        if(isFinishing()) return;
        initViews();
        // Adds the header while the list has no adapter yet; the adapter is set only later, when
        // requestReportCode's response arrives.
        checkReportCount();
        requestReportCode();
    }

    private void initData() {
        if(null == getIntent()) {
            finish();
        }
        else {
            // A missing report_type extra gives null, which finishes the screen below.
            reportType = (ReportReasonConstants.ReportType) getIntent().getSerializableExtra("report_type");
            if(null != reportType) {
                switch (reportType) {
                case AMA:
                case AMA_QUESTION:
                case AMA_ANSWER:
                case QUESTION:
                case ANSWER:
                case PROFILE:
                case ENQUETE_COMMENT:
                case NOTE:
                case NOTE_COMMENT:
                    // Zero or negative ids are ignored, leaving the field at 0.
                    long contentId = getIntent().getLongExtra("content_id", 0L);
                    if(contentId > 0L) this.contentId = contentId;
                    break;

                // Any other value, such as NONE, is logged as a warning and closes the screen.
                default:
                    Exception reportException = new Exception("report type is none");
                    NeloLog.warn(reportException, "ErrorCode", reportException.toString());
                    finish();
                    break;
                }
            }
            else {
                finish();
            }
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(getResources().getString(R.string.report_reason_title));

        TextView rightText = (TextView) findViewById(R.id.right_text);
        rightText.setText(getResources().getString(R.string.report));
        rightText.setOnClickListener(this);

        reportButton = (RelativeLayout) findViewById(R.id.right_button);
        reportButton.setVisibility(View.VISIBLE);

        reportList = (ListView) findViewById(R.id.report_reason_list);
        // The list is passed as parent only for layout params; the header is not attached until
        // checkReportCount adds it.
        headerView = LayoutInflater.from(this).inflate(R.layout.report_reason_header, reportList, false);
        headerView.setOnClickListener(null);

    }

    private void checkReportCount() {
        // PROFILE and any type outside this list get neither the header nor a count request.
        switch (reportType) {
        case AMA:
        case AMA_QUESTION:
        case AMA_ANSWER:
        case QUESTION:
        case ANSWER:
        case ENQUETE_COMMENT:
        case NOTE:
        case NOTE_COMMENT:
            reportList.addHeaderView(headerView);
            requestReportCount();
            break;

        default:
            break;
        }
    }

    private void initReportCountView(int reportCnt) {
        LinearLayout reportCountLayout = (LinearLayout) headerView.findViewById(R.id.report_reason_header_layout);
        TextView reportCount = (TextView) headerView.findViewById(R.id.report_reason_count_text);

        // The header layout appears only once a count arrives; a count of 2, for example, becomes
        // the format argument of report_reason_not_more_than_three_time.
        reportCountLayout.setVisibility(View.VISIBLE);
        String str = getResources().getString(R.string.report_reason_not_more_than_three_time, reportCnt);
        reportCount.setText(str);
    }

    private void requestReportCount() {
        // This request and the one in requestReportCode can be in flight together; each shows the
        // progress dialog and hides it on success.
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("contentId", contentId);
        // contentType is the enum constant's name, for example "NOTE_COMMENT".
        params.put("contentType", reportType.name());
        CommonApi.requestReportCount(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object object) {
                super.onSuccessOfStatusCode(object);
                ReportReasonActivity.this.hideProgressDialog();
                if(object instanceof ReportCountDto) {
                    ReportReasonActivity.this.initReportCountView(((ReportCountDto)object).getReturnValue());
                }
            }
        });

    }

    private void requestReportCode() {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("contentType", reportType.name());
        CommonApi.requestReportCode(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object object) {
                super.onSuccessOfStatusCode(object);
                ReportReasonActivity.this.hideProgressDialog();
                if(object instanceof ReportNotifyCodeDto) {
                    ArrayList<ReportNotifyCodeContentsDto> dataList = ((ReportNotifyCodeDto)object).getReturnValue();
                    // With no reasons to choose from, the screen closes instead of showing an
                    // empty list.
                    if(null != dataList && dataList.size() > 0) {
                        listAdapter = new ReportReasonAdapter(ReportReasonActivity.this, dataList);
                        reportList.setAdapter(listAdapter);
                    }
                    else {
                        ReportReasonActivity.this.finish();
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int code, String message) {
                super.onErrorWithMessage(code, message);
                switch (code) {
                // KEY_DUPLICATED_REPORT shows the penalty dialog, returns RESULT_CODE_DUPLICATE_REPORT to the caller and
                // closes. PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD show the dialog but keep the screen open.
                case ErrorCodeConstants.KEY_DUPLICATED_REPORT:
                    ReportReasonActivity.this.userPenaltyDialog(code, message);
                    ReportReasonActivity.this.setResult(LineqConstants.RESULT_CODE_DUPLICATE_REPORT);
                    ReportReasonActivity.this.finish();
                    break;
                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    ReportReasonActivity.this.userPenaltyDialog(code, message);
                    break;
                default:
                    isStatusMessageError(code, message);
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // A report needs a positive content id; otherwise the tap is only logged as a warning.
        if(contentId <= 0L) {
            Exception reportException = new Exception("report contentId error");
            NeloLog.warn(reportException, "ErrorCode", "contentId : " + contentId);
        }
        else {
            switch (resId) {
            case R.id.right_text:
                // Ignored until the reason list has loaded, because requestReport reads the
                // adapter's selected item.
                if(null != listAdapter) requestReport();
                break;
            default:
                break;
            }
        }
    }

    private void requestReport() {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("contentId", contentId);
        // reportPolicy comes from the selected reason, which is the first one unless the user
        // picked another.
        params.put("reportPolicy", listAdapter.getSelectedItem().getReportPolicy());

        // AMA_QUESTION shares the question endpoint and AMA_ANSWER the answer endpoint; each other
        // supported type has its own API call.
        switch (reportType) {
        case AMA:
            AmaApi.requestAmaReport(this, params, reportHttpListener);
            break;
        case AMA_QUESTION:
        case QUESTION:
            QuestionEndApi.requestQuestionReport(this, params, reportHttpListener);
            break;
        case AMA_ANSWER:
        case ANSWER:
            QuestionEndApi.requestAnswerReport(this, params, reportHttpListener);
            break;
        case PROFILE:
            MyPageApi.requestProfileReport(this, params, reportHttpListener);
            break;
        case ENQUETE_COMMENT:
            EnqueteApi.requestReportComment(this, params, reportHttpListener);
            break;
        case NOTE:
            NoteApi.requestReportNote(this, params, reportHttpListener);
            break;
        case NOTE_COMMENT:
            NoteApi.requestReportNoteComment(this, params, reportHttpListener);
            break;
        // Reached only for types initData would have rejected; nothing is sent.
        default:
            Exception reportException = new Exception("report type is none");
            NeloLog.warn(reportException, "ErrorCode", reportException.toString());
            break;
        }
    }

    /**
     * Created when the activity is constructed and shared by every report request made in
     * requestReport.
     */
    private LineqCommonHttpListener reportHttpListener = new LineqCommonHttpListener(this) {

        @Override
        public void onSuccessOfStatusCode(Object object) {
            super.onSuccessOfStatusCode(object);
            ReportReasonActivity.this.hideProgressDialog();
            // The screen closes with RESULT_OK only when the response is an ApiResponse; otherwise
            // it stays open.
            if(object instanceof ApiResponse){
                ReportReasonActivity.this.setResult(RESULT_OK);
                ReportReasonActivity.this.finish();
            }
        }

        @Override
        public void onErrorWithMessage(int code, String message) {
            super.onErrorWithMessage(code, message);
            switch (code) {
            // Mirrors the reason-list listener: a duplicate closes with
            // RESULT_CODE_DUPLICATE_REPORT, while penalty warnings leave the screen open so
            // another reason can be tried.
            case ErrorCodeConstants.KEY_DUPLICATED_REPORT:
                ReportReasonActivity.this.userPenaltyDialog(code, message);
                ReportReasonActivity.this.setResult(LineqConstants.RESULT_CODE_DUPLICATE_REPORT);
                ReportReasonActivity.this.finish();
                break;
            case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
            case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                ReportReasonActivity.this.userPenaltyDialog(code, message);
                break;
            default:
                isStatusMessageError(code, message);
                break;
            }
        }
    };
}
