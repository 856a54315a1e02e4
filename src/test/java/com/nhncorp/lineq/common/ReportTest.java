/*
 * Tests the report flow: a member opens a context menu and confirms a popup, picks a reason on
 * ReportReasonActivity, and the result is handed back to the calling screen, which then shows a
 * completed or duplicate popup. Each report lands in server.store().content.reports as a map with
 * kind, contentId and reportPolicy, which reports() filters. Members are signed up in turn with
 * SignUp.member, and the last one signed up acts for the steps that follow.
 */
package com.nhncorp.lineq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.post.Screens;
import com.nhncorp.lineq.start.SignUp;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reporting a question, an answer and a member, with the reasons the server gives; a content is reported once. */
public class ReportTest extends AppTestBase {

    /** Confirms the app's popup shown last, and returns its message. */
    static String confirmPopup() throws Exception {
        // Only the latest dialog is read, so each popup must be confirmed before the next one
        // opens.
        Dialog popup = ShadowDialog.getLatestDialog();
        String message = ((TextView) popup.findViewById(R.id.post_detail_message)).getText().toString();
        popup.findViewById(R.id.post_detail_positive_button).performClick();
        settle(Duration.ofMillis(300));
        return message;
    }

    /** On the report screen caller opened: picks the reason at row and reports; the screen goes back to caller. */
    static void report(Activity caller, int row) throws Exception {
        // The one-slot array lets Screens.open return the Intent it launched, which deliver needs
        // in order to route the result back to the caller.
        Intent[] request = new Intent[1];
        Activity reasons = Screens.open(request);
        assertTrue(reasons instanceof ReportReasonActivity);
        ListView list = reasons.findViewById(R.id.report_reason_list);
        // Rows are counted past the list headers, so row 0 is the first reason; with one header,
        // row 1 is child position 2.
        Screens.row(list, list.getHeaderViewsCount() + row).findViewById(R.id.reason_layout).performClick();
        click(reasons, R.id.right_text);
        // Without this delivery the caller never learns that the report finished, and no
        // completion popup appears.
        Screens.deliver(caller, request[0], reasons);
    }

    /**
     * Collects the stored reports that have this kind and content id, in the order the server
     * stored them.
     */
    static List<Map<String, Object>> reports(String kind, long id) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> report : server.store().content.reports) {
            // The id is boxed as a Long before equals, so a report whose contentId is held as an
            // Integer would not be counted.
            if (kind.equals(report.get("kind")) && Long.valueOf(id).equals(report.get("contentId"))) {
                found.add(report);
            }
        }
        return found;
    }

    @Test
    public void reportAQuestionAnAnswerAndAMemberEachOnce() throws Exception {
        // The asker's number is kept because their profile is reported at the end; Screens.ask
        // posts the question as this member.
        int asker = SignUp.member("Loud");
        long qid = Screens.ask("Buy my miracle diet pills now, cheap!");
        SignUp.member("Echo");
        Activity detail = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://detail?q=" + qid)));
        ((EditText) detail.findViewById(R.id.input_edit_text)).setText("Yes, buy them from my shop too.");
        click(detail, R.id.send_button_text);
        Screens.confirm();
        // Watcher, signed up last, makes every report below.
        SignUp.member("Watcher");

        detail = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://detail?q=" + qid)));
        click(detail, R.id.question_context_menu_button);
        Screens.menu(2);
        confirmPopup();
        report(detail, 0);
        // Reason row 0 is stored with the SPAM policy.
        assertEquals("SPAM", reports("question", qid).get(0).get("reportPolicy"));
        assertEquals(detail.getString(R.string.custom_popup_report_complete), confirmPopup());

        click(detail, R.id.question_context_menu_button);
        Screens.menu(2);
        confirmPopup();
        // A second report on the same question, even with another reason, is not stored: the count
        // stays at 1 and the popup says it is a duplicate.
        report(detail, 1);
        assertEquals(1, reports("question", qid).size());
        assertEquals(detail.getString(R.string.custom_popup_report_duplicate), confirmPopup());

        ListView answers = ((PullToRefreshView) detail.findViewById(R.id.detail_answer_list)).getRefreshableView();
        // The first answer row sits just past the headers; entry 1 of its menu starts the report.
        Screens.row(answers, answers.getHeaderViewsCount()).findViewById(R.id.answer_context_menu_button).performClick();
        Screens.menu(1);
        confirmPopup();
        report(detail, 1);
        // The answer's id is not known to the test, so it is taken from the report stored last and
        // cast to Long for reports().
        Object aid = server.store().content.reports.get(server.store().content.reports.size() - 1).get("contentId");
        assertEquals("ABUSE", reports("answer", (Long) aid).get(0).get("reportPolicy"));

        // The profile screen expects the target user number as a String extra.
        Activity profile = launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("target_user_no", String.valueOf(asker)));
        click(profile, R.id.right_image_button);
        confirmPopup();
        Activity reasons = Screens.open(new Intent[1]);
        assertTrue(screenText(reasons).contains("Pretends to be someone else"));
        // Here right_text is tapped without picking a row, and one profile report is still stored
        // for the asker.
        click(reasons, R.id.right_text);
        assertEquals(1, reports("profile", asker).size());
    }

    @Test
    public void theReportScreenClosesWhenNoReportTypeIsGiven() throws Exception {
        // Without a report_type extra the reasons screen is already finishing right after launch.
        assertTrue(launch(new Intent(RuntimeEnvironment.getApplication(), ReportReasonActivity.class).putExtra("content_id", 7L)).isFinishing());
    }

    @Test
    public void tappingReportBeforeAnyReasonCameSendsNothing() throws Exception {
        // the reasons request is refused (as for a guest or a member under a penalty) and the screen stays open
        SignUp.guestOnMain();
        Activity reasons = launch(new Intent(RuntimeEnvironment.getApplication(), ReportReasonActivity.class)
                .putExtra("report_type", ReportReasonConstants.ReportType.QUESTION).putExtra("content_id", 7L));
        // The reasons never arrived, so this tap sends no report and none is stored.
        click(reasons, R.id.right_text);
        assertTrue(server.store().content.reports.isEmpty());
    }
}
