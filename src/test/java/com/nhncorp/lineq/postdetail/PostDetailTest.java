/*
 * Drives the question detail screen through lineq deep links against the stub server, then checks
 * both what the screens show and what the server store holds. Each test switches members by
 * signing up a new one or by restoring a saved key with Screens.use, then reopens the question
 * with open so the screen loads as that member. answer finds answer rows below the list's header
 * views, answersTo reads a question's answers straight from the server store, and confirmPopup
 * presses the app popup's positive button. Most steps end in a settle so posted work is done
 * before anything is asserted.
 */
package com.nhncorp.lineq.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.DeviceMedia;
import com.nhncorp.lineq.post.Members;
import com.nhncorp.lineq.post.Screens;
import com.nhncorp.lineq.postdetail.ui.AnswerGoodUserListActivity;
import com.nhncorp.lineq.start.SignUp;
import com.nhncorp.lineq.transfer.Transfers;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;

/** A question with its answers; answering with a photo, liking, who liked, the best answer, subscribing. */
public class PostDetailTest extends AppTestBase {

    static Activity open(long qid) throws Exception {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://detail?q=" + qid)));
    }

    /** The row of the i-th answer in the list (below the question header), with its listeners. */
    static View answer(Activity detail, int i) {
        // The answer list sits inside a PullToRefreshView, so the ListView itself comes from
        // getRefreshableView.
        ListView list = ((PullToRefreshView) detail.findViewById(R.id.detail_answer_list)).getRefreshableView();
        // Adapter positions count the header views too; with one header, the first answer (i = 0)
        // is at position 1.
        return Screens.row(list, list.getHeaderViewsCount() + i);
    }

    /**
     * Collects the store's answers in the store's iteration order, so the get(0) and get(1) calls
     * in the tests depend on that order.
     */
    static List<Map<String, Object>> answersTo(long qid) {
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map<String, Object> answer : server.store().content.answers.values()) {
            // Boxing qid to Long means only a stored qid that is a Long with the same value
            // matches; an Integer holding the same number would not.
            if (Long.valueOf(qid).equals(answer.get("qid"))) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /** Confirms the app's popup (CustomPopup) shown last. */
    static void confirmPopup() throws Exception {
        // The button is looked up on whichever dialog was shown last; if that dialog lacks this
        // id, findViewById returns null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_positive_button).performClick();
        settle(Duration.ofMillis(300));
    }

    @Test
    public void answerWithAPhotoThenLikeChooseBestAndListWhoLiked() throws Exception {
        // The asker's number and sign-in key are kept so the test can switch back to this member
        // later.
        int asker = SignUp.member("Curious");
        String askerKey = Screens.key();
        long qid = Screens.ask("Which camera is best for night photos?");

        SignUp.member("Helpful");
        // One image in the camera folder gives the gallery a first folder with exactly the photo
        // that pickPhotos(detail, 1) selects.
        DeviceMedia.install();
        DeviceMedia.addImage("DCIM/Camera", "night.jpg", Color.DKGRAY);
        Screens.allowStorage();
        Transfers.bind();
        Activity detail = open(qid);
        assertTrue(screenText(detail).contains("Which camera is best for night photos?"));
        ((EditText) detail.findViewById(R.id.input_edit_text)).setText("A full-frame camera with a bright lens.");
        click(detail, R.id.qend_menu_button);
        click(detail, R.id.attach_gallery_layout);
        Screens.passCopyrightNotice();
        Screens.pickPhotos(detail, 1);
        click(detail, R.id.send_button_text);
        // Sending asks for confirmation first; without confirm the answer is never posted and
        // answersTo comes back empty.
        Screens.confirm();
        settle(Duration.ofSeconds(1));
        // answersTo hands back the store's own map, so the later asserts on goodUsers and
        // selectedYn see the server's updates to this same answer.
        Map<String, Object> answer = answersTo(qid).get(0);
        assertEquals("IMG", answer.get("attachType"));
        assertTrue(screenText(detail).contains("A full-frame camera with a bright lens."));

        int fan = SignUp.member("Fan");
        // Reopened so the screen loads as the newly signed-up member Fan.
        detail = open(qid);
        click(detail, R.id.question_subscription_button);
        confirmPopup();
        assertTrue(server.store().content.subscribed("question", fan).contains(qid));
        answer(detail, 0).findViewById(R.id.good_button).performClick();
        settle(Duration.ofMillis(300));
        // Exactly one like, from Fan, is recorded on the answer.
        assertEquals(List.of(fan), answer.get("goodUsers"));

        // Restores the asker's key and number, then reopens the question so the adopt control is
        // pressed as the asker.
        Screens.use(askerKey, asker);
        detail = open(qid);
        answer(detail, 0).findViewById(R.id.adopt_layout).performClick();
        confirmPopup();
        assertEquals("Y", answer.get("selectedYn"));
        // Choosing the best answer marks both the answer (selectedYn) and its question (solvedYn)
        // with Y.
        assertEquals("Y", server.store().content.questions.get(qid).get("solvedYn"));
        click(detail, R.id.good_user_list_layout);
        Activity likers = followNext();
        assertTrue(likers instanceof AnswerGoodUserListActivity);
        assertTrue(screenText(likers).contains("Fan"));
    }

    @Test
    public void editedAnswerReloadsWithTheOtherLikedAnswerListedOnce() throws Exception {
        SignUp.member("Cook");
        long qid = Screens.ask("How long should I boil an egg?");
        SignUp.member("Chef");
        Activity detail = open(qid);
        ((EditText) detail.findViewById(R.id.input_edit_text)).setText("Seven minutes.");
        click(detail, R.id.send_button_text);
        Screens.confirm();
        long liked = (Long) answersTo(qid).get(0).get("aid");

        SignUp.member("Eater");
        click(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://answer?aId=" + liked))), R.id.good_button);
        detail = open(qid);
        ((EditText) detail.findViewById(R.id.input_edit_text)).setText("Six minutes.");
        click(detail, R.id.send_button_text);
        Screens.confirm();
        // get(1) relies on the store listing the newer answer second.
        long mine = (Long) answersTo(qid).get(1).get("aid");
        Activity answerDetail = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://answer?aId=" + mine)));
        click(answerDetail, R.id.answer_context_menu_button);
        // Row 1 of the answer's context menu starts the edit screen, which Screens.open launches
        // while keeping its request Intent for deliver.
        Screens.menu(1);
        Intent[] editRequest = new Intent[1];
        Activity edit = Screens.open(editRequest);
        ((EditText) edit.findViewById(R.id.edit)).setText("Six minutes, then cold water.");
        click(edit, R.id.right_text);
        // The edit screen's result goes back to the answer screen, which is paused, given the
        // result and resumed as Android would do.
        Screens.deliver(answerDetail, editRequest[0], edit);
        assertTrue(screenText(answerDetail).contains("Six minutes, then cold water."));
        assertEquals(1, ((ViewGroup) answerDetail.findViewById(R.id.footer_content_layout)).getChildCount());
    }

    @Test
    public void linkWithoutAQuestionShowsItAsDeleted() throws Exception {
        Members.signIn(server, "Visitor");
        // A detail link with no q parameter names no question, so the screen shows the
        // deleted-question text.
        Activity detail = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://detail")));
        assertTrue(screenText(detail).contains(detail.getString(R.string.delete_question)));
    }

    @Test
    public void answeredQuestionStaysUntilItsAnswerIsDeletedAndTheAnswererBlocked() throws Exception {
        int asker = SignUp.member("Owner");
        String askerKey = Screens.key();
        long qid = Screens.ask("Can I keep a cactus in a dark room?");
        int answerer = SignUp.member("Gardener");
        String answererKey = Screens.key();
        Activity detail = open(qid);
        ((EditText) detail.findViewById(R.id.input_edit_text)).setText("No, it needs sunlight.");
        click(detail, R.id.send_button_text);
        Screens.confirm();
        long aid = (Long) answersTo(qid).get(0).get("aid");

        Activity answerDetail = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://answer?aId=" + aid)));
        // The trailing newline requires the question text to be followed by a line break in the
        // screen text, not just to appear inside longer text.
        assertTrue(screenText(answerDetail).contains("Can I keep a cactus in a dark room?\n"));
        assertTrue(screenText(answerDetail).contains("No, it needs sunlight."));

        Screens.use(askerKey, asker);
        detail = open(qid);
        click(detail, R.id.question_context_menu_button);
        Screens.menu(3);
        confirmPopup();
        // The question is still stored and the screen stays open, so this delete did nothing while
        // an answer existed.
        assertTrue(server.store().content.questions.containsKey(qid));
        assertFalse(detail.isFinishing());
        answer(detail, 0).findViewById(R.id.answer_context_menu_button).performClick();
        Screens.menu(2);
        confirmPopup();
        // The store records one block for the asker, naming the answerer's member number.
        assertEquals(List.of(Json.map("blockedUserno", answerer)), server.store().content.blocks.get(asker));
        // A freshly opened detail screen no longer shows the blocked member's answer.
        assertFalse(screenText(open(qid)).contains("No, it needs sunlight."));

        Screens.use(answererKey, answerer);
        detail = open(qid);
        answer(detail, 0).findViewById(R.id.answer_context_menu_button).performClick();
        Screens.menu(2);
        confirmPopup();
        assertTrue(answersTo(qid).isEmpty());

        Screens.use(askerKey, asker);
        detail = open(qid);
        click(detail, R.id.question_context_menu_button);
        Screens.menu(3);
        confirmPopup();
        // After the only answer is gone, the same menu row removes the question from the store and
        // finishes the screen.
        assertFalse(server.store().content.questions.containsKey(qid));
        assertTrue(detail.isFinishing());
    }
}
