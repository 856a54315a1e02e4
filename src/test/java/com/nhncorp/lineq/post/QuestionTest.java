/*
 * End-to-end tests of writing questions. Each test signs a member up in the server store, seeds
 * device media and binds Transfers when uploads are involved, and drives QuestionActivity and then
 * the tag screen. It finally reads the stored question from server.store().content.questions,
 * keyed by the qid extra of the detail screen that opens. Screens that are started are followed
 * with followNext. Screens that return a result go through Screens.open and Screens.deliver, and
 * dialogs through Screens.confirm or Screens.alert. The pick helper selects list rows by the text
 * of their tag_name view.
 */
package com.nhncorp.lineq.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.start.SignUp;
import com.nhncorp.lineq.transfer.Transfers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;


/** Asking a question (attachments, bounty, tags) and editing it. */
public class QuestionTest extends AppTestBase {

    @Test
    public void askWithPhotosAndBountyThenEdit() throws Exception {
        // The member gets 500 granted points: enough for the 100 bounty chosen below, not for the
        // 600 one tried first.
        int userno = SignUp.member("Asker");
        server.store().members.get(userno).grantedPoints = 500;
        DeviceMedia.install();
        // Nine photos, alternating red and yellow, are added to one folder so that nine can be
        // picked from it.
        for (int i = 0; i < 9; i++) {
            DeviceMedia.addImage("DCIM/Camera", "ramen" + i + ".jpg", i % 2 == 0 ? Color.RED : Color.YELLOW);
        }
        Screens.allowStorage();
        // Transfers is bound before anything is attached, and the upload count is read now so this
        // question's uploads can be counted as a difference later.
        Transfers.bind();
        int uploadsBefore = server.store().uploads.size();

        Activity question = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/question")));
        ((EditText) question.findViewById(R.id.edit)).setText("Where can I find good ramen in Tokyo?");
        // Every attachment button in the bottom bar must measure at least 24 by 24.
        for (int id : new int[] {R.id.postAttachStickerImageView, R.id.postAttachPhotoImageView, R.id.postAttachVideoImageView,
                R.id.postAttachMapImageView, R.id.postAttachPointTextView}) {
            assertSizeAtLeast(question.findViewById(id), 24, 24);
        }
        click(question, R.id.postAttachPhotoImageView);
        click(question, R.id.attachPhotoButton2);
        Screens.passCopyrightNotice();
        Screens.pickPhotos(question, 9);
        AdapterView<?> strip = question.findViewById(R.id.attachPhotoListView);
        // A one-slot array counts global layouts of the photo strip during a one-second settle;
        // five or more fails the test, which catches a strip that keeps laying itself out.
        int[] layouts = new int[1];
        strip.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        settle(Duration.ofSeconds(1));
        assertTrue(layouts[0] + " layouts while settling", layouts[0] < 5);
        assertEquals(9, strip.getAdapter().getCount());
        // The 600 bounty exceeds the 500 points granted, so the lack-of-points alert is expected;
        // 100 is then chosen.
        click(question, R.id.postAttachPointTextView);
        click(question, R.id.point_600);
        assertEquals(question.getString(R.string.writepost_my_point_lack), Screens.alert());
        click(question, R.id.point_100);
        // right_text is the top-bar action; here it moves to the tag screen, and tapping it there
        // posts the question and opens PostDetailActivity.
        click(question, R.id.right_text);

        Activity target = followNext();
        click(target, R.id.right_text);
        Activity detail = followNext();
        assertTrue(detail instanceof PostDetailActivity);
        // The qid on the detail intent keys the stored question, which must hold nine attachments,
        // nine new uploads and a point value stored as the Long 100L.
        long qid = detail.getIntent().getLongExtra("qid", 0);
        Map<String, Object> posted = server.store().content.questions.get(qid);
        assertEquals(9, ((List<?>) posted.get("attachDataList")).size());
        assertEquals(9, server.store().uploads.size() - uploadsBefore);
        assertEquals(100L, posted.get("point"));
        assertTrue(screenText(detail).contains("Where can I find good ramen in Tokyo?\n"));

        // The context menu item at index 2 is expected to open the edit screen; its request is
        // captured so the edit result can be delivered back to the detail screen.
        click(detail, R.id.question_context_menu_button);
        Screens.menu(2);
        Intent[] editRequest = new Intent[1];
        Activity edit = Screens.open(editRequest);
        ((EditText) edit.findViewById(R.id.edit)).setText("Where can I find good ramen near Shibuya?");
        click(edit, R.id.right_text);
        // After delivery the stored contents hold the new text, the nine attachments remain, and
        // the detail screen shows the edit.
        Screens.deliver(detail, editRequest[0], edit);
        assertEquals("Where can I find good ramen near Shibuya?", posted.get("contents"));
        assertEquals(9, ((List<?>) posted.get("attachDataList")).size());
        assertTrue(screenText(detail).contains("Where can I find good ramen near Shibuya?\n"));
    }

    @Test
    public void refusedWordThenPlaceWithSearchedAndAutocompletedTags() throws Exception {
        SignUp.member("Wanderer");
        Activity question = launch(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class));
        EditText text = question.findViewById(R.id.edit);
        // Text with a banned word must stop at the banned-words alert, and no screen may start
        // within the next 300 ms.
        text.setText("Is the spamword ramen shop near Shibuya any good?");
        click(question, R.id.right_text);
        assertEquals(question.getString(R.string.dialog_include_banned_words), Screens.alert());
        assertNull(nextStarted(Duration.ofMillis(300)));

        // With the text corrected, a place is attached: the map picker searches, its first marker
        // is chosen, and the result goes back to the question screen.
        text.setText("Is the ramen shop near Shibuya station any good?");
        click(question, R.id.postAttachMapImageView);
        Intent[] placeRequest = new Intent[1];
        Activity place = Screens.open(placeRequest);
        Places.search(place, "ramen shibuya");
        Places.choose(place, 0);
        Screens.deliver(question, placeRequest[0], place);
        click(question, R.id.right_text);

        Activity target = followNext();
        // On the tag screen the search is sent with IME_ACTION_GO, and the Smartphones row is
        // tapped once results load.
        EditText search = target.findViewById(R.id.autoEdit);
        search.setText("smart");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(Duration.ofMillis(300));
        pick(target, R.id.search_tag_list_view, "Smartphones");
        // An ACTION_UP touch on the search box, at time and position zero, opens the suggestion
        // screen.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent[] suggestRequest = new Intent[1];
        Activity suggest = Screens.open(suggestRequest);
        ((EditText) suggest.findViewById(R.id.autoEdit)).setText("app help t");
        // A partial name brings suggestions after the wait; App help TW is picked, returned, and
        // then tapped among the tag screen's rows.
        settle(Duration.ofMillis(500));
        pick(suggest, R.id.suggest_tag_list_view, "App help TW");
        Screens.deliver(target, suggestRequest[0], suggest);
        pick(target, R.id.search_tag_list_view, "App help TW");
        click(target, R.id.right_text);

        Activity detail = followNext();
        Map<String, Object> posted = server.store().content.questions.get(detail.getIntent().getLongExtra("qid", 0));
        // containsAll passes whatever the order of the two ids in tagIds. The first attachment's
        // mapTitle is the chosen place, and the detail screen shows that title above the place's
        // address.
        assertTrue(((List<?>) posted.get("tagIds")).containsAll(List.of(205L, 1284L)));
        assertEquals("Ramen Ichiban Shibuya", ((Map<?, ?>) ((List<?>) posted.get("attachDataList")).get(0)).get("mapTitle"));
        assertTrue(screenText(detail).contains("Ramen Ichiban Shibuya\n1-22-7 Jinnan, Shibuya, Tokyo"));
    }

    @Test
    public void tagSearchResultsStillOfferPostingWithoutATag() throws Exception {
        SignUp.member("Seeker");
        Activity question = launch(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class));
        ((EditText) question.findViewById(R.id.edit)).setText("Which rice cooker keeps rice warm the longest?");
        click(question, R.id.right_text);
        Activity target = followNext();
        EditText search = target.findViewById(R.id.autoEdit);
        search.setText("smart");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(Duration.ofMillis(300));
        // Search results carry a footer button with the no-search-tag text, which posts without a
        // tag after a confirmation dialog.
        View results = target.findViewById(R.id.search_tag_list_view);
        TextView noTag = results.findViewById(R.id.tag_footer_empty_button);
        assertEquals(target.getString(R.string.writepost_no_search_tag), noTag.getText().toString());
        noTag.performClick();
        Screens.confirm();

        Activity detail = followNext();
        // The stored tagIds must be present and empty; List.of() equals any empty List.
        assertEquals(List.of(), server.store().content.questions.get(detail.getIntent().getLongExtra("qid", 0)).get("tagIds"));
    }

    @Test
    public void linkWithAnEmptyTagIdStillOpensTheQuestionScreen() throws Exception {
        // Members.signIn writes the sign-in keys straight into preferences instead of going
        // through the sign-up screens.
        Members.signIn(server, "Linker");
        // The link carries empty tagId and tagName parameters, and the question screen must still
        // open with its edit box shown.
        Activity question = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/question?tagId=&tagName=")));
        assertTrue(question instanceof QuestionActivity);
        assertTrue(question.findViewById(R.id.edit).isShown());
    }

    @Test
    public void createAnAmaThenAskInItAnonymouslyWithASticker() throws Exception {
        int host = SignUp.member("Baker");
        // Setting amaWritable on the stored member allows Baker to create an AMA.
        server.store().members.get(host).amaWritable = true;
        Activity ama = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/ama")));
        ((EditText) ama.findViewById(R.id.edit)).setText("Ask me anything about baking bread at home");
        click(ama, R.id.right_text);
        Activity target = followNext();
        // Picking Cooking and confirming creates the AMA; nextStarted waits up to five seconds for
        // AmaDetailActivity to be started.
        pick(target, R.id.tag_list_view, "Cooking");
        click(target, R.id.right_text);
        Screens.confirm();
        Intent opened = nextStarted(Duration.ofSeconds(5));
        assertEquals(AmaDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The AMA id arrives as an int extra and is widened to long for the store lookup; the
        // AMA's tagIds must be exactly [201L].
        long amaId = opened.getIntExtra("amaId", 0);
        assertEquals(List.of(201L), server.store().content.amas.get(amaId).get("tagIds"));

        SignUp.member("Guest baker");
        // A second member opens the AMA detail; the id goes back as an int extra, matching how it
        // was read above.
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), AmaDetailActivity.class).putExtra("amaId", (int) amaId));
        click(detail, R.id.ama_detail_post_question_btn);
        Activity question = followNext();
        ((EditText) question.findViewById(R.id.edit)).setText("Which flour do you use?");
        click(question, R.id.postAttachStickerImageView);
        Intent[] stickerRequest = new Intent[1];
        Activity stickers = Screens.open(stickerRequest);
        // Child 0 of the first row's sticker_layout, the first sticker, is tapped, and the
        // picker's result is returned to the question screen.
        ListView rows = stickers.findViewById(R.id.sticker_list_view);
        ((ViewGroup) rows.getAdapter().getView(0, null, rows).findViewById(R.id.sticker_layout)).getChildAt(0).performClick();
        Screens.deliver(question, stickerRequest[0], stickers);
        // The anonymity toggle and the posting each raise a dialog that must be confirmed.
        click(question, R.id.anonymity_layout);
        Screens.confirm();
        click(question, R.id.right_text);
        Screens.confirm();

        Activity posted = followNext();
        assertTrue(posted instanceof PostDetailActivity);
        // The posted detail carries the AMA id. The stored question links to it, has
        // nicknameBlindYn set to Y from the anonymity toggle, and its first attachment's stickerId
        // is sally_17.
        assertEquals(amaId, posted.getIntent().getIntExtra("amaId", 0));
        Map<String, Object> asked = server.store().content.questions.get(posted.getIntent().getLongExtra("qid", 0));
        assertEquals(amaId, asked.get("amaId"));
        assertEquals("Y", asked.get("nicknameBlindYn"));
        assertEquals("sally_17", ((Map<?, ?>) ((List<?>) asked.get("attachDataList")).get(0)).get("stickerId"));
    }

    @Test
    public void sharedTextAndImageStartAQuestionPostedWithoutTag() throws Exception {
        SignUp.member("Sharer");
        DeviceMedia.install();
        Uri photo = DeviceMedia.addImage("Pictures", "bowl.jpg", Color.BLUE);
        Screens.allowStorage();
        Transfers.bind();
        // An ACTION_SEND share with an image stream and text must open QuestionActivity with the
        // text already in the edit box.
        Activity question = launch(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo)
                .putExtra(Intent.EXTRA_TEXT, "What is this bowl called in a ramen shop?"));
        assertTrue(question instanceof QuestionActivity);
        assertEquals("What is this bowl called in a ramen shop?", ((EditText) question.findViewById(R.id.edit)).getText().toString());
        click(question, R.id.right_text);
        Activity target = followNext();
        // The tag footer button posts without a tag after confirmation, so tagIds is empty,
        // attachType is IMG and the shared image is the single attachment.
        click(target, R.id.tag_footer_empty_button);
        Screens.confirm();

        Activity detail = followNext();
        Map<String, Object> posted = server.store().content.questions.get(detail.getIntent().getLongExtra("qid", 0));
        assertEquals(List.of(), posted.get("tagIds"));
        assertEquals("IMG", posted.get("attachType"));
        assertEquals(1, ((List<?>) posted.get("attachDataList")).size());
    }

    @Test
    public void videoFromTheDeviceGoesUpWithTheQuestion() throws Exception {
        SignUp.member("Filmer");
        DeviceMedia.install();
        Uri video = DeviceMedia.addVideo("DCIM/Camera", "noodles.mp4", 12000);
        Screens.allowStorage();
        Transfers.bind();
        Activity question = launch(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class));
        ((EditText) question.findViewById(R.id.edit)).setText("How do they pull noodles this fast?");
        click(question, R.id.postAttachVideoImageView);
        click(question, R.id.attachVideoButton2);
        Screens.passCopyrightNotice();
        Intent picker = nextStarted(Duration.ofSeconds(2));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Screens.result(question, picker, Activity.RESULT_OK, new Intent().setData(video));
        click(question, R.id.right_text);
        Activity target = followNext();
        click(target, R.id.right_text);

        Activity detail = followNext();
        Map<String, Object> posted = server.store().content.questions.get(detail.getIntent().getLongExtra("qid", 0));
        assertEquals("MOVIE", posted.get("attachType"));
        // The attachment's obsOid keys the upload in the store. The 2048 bytes match the
        // zero-filled file that addVideo wrote, so the whole file was uploaded.
        String oid = (String) ((Map<?, ?>) ((List<?>) posted.get("attachDataList")).get(0)).get("obsOid");
        assertEquals(2048, server.store().uploads.get(oid).file.bytes.length);
    }

    @Test
    public void photoUploadFinishingWhileTheUserIsAwayStillPostsTheQuestion() throws Exception {
        SignUp.member("Stepper");
        DeviceMedia.install();
        DeviceMedia.addImage("DCIM/Camera", "gyoza.jpg", Color.GREEN);
        Screens.allowStorage();
        Transfers.bind();
        Activity question = launch(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class));
        ((EditText) question.findViewById(R.id.edit)).setText("Are these gyoza fried or steamed?");
        // A single photo from the store is attached through Screens.photos.
        Screens.photos(1).on(question);
        click(question, R.id.right_text);
        Activity target = followNext();
        // The activity's Instrumentation is read through its mInstrumentation field so the tag
        // screen can be paused right after the post tap and resumed a second later, with the
        // upload finishing while it is paused.
        Instrumentation instrumentation = ReflectionHelpers.getField(target, "mInstrumentation");
        target.findViewById(R.id.right_text).performClick();
        instrumentation.callActivityOnPause(target);
        settle(Duration.ofSeconds(1));
        instrumentation.callActivityOnResume(target);

        Activity detail = followNext();
        Map<String, Object> posted = server.store().content.questions.get(detail.getIntent().getLongExtra("qid", 0));
        assertEquals(1, ((List<?>) posted.get("attachDataList")).size());
    }

    /** Taps the row of a list that shows name. */
    static void pick(Activity screen, int listId, String name) throws Exception {
        // Rows are built from the adapter one at a time rather than taken from the laid-out list.
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a tag_name view are skipped. The first row whose tag name starts with
            // name is clicked, so "App help TW" also matches a longer label.
            if (row.findViewById(R.id.tag_name) != null && ((TextView) row.findViewById(R.id.tag_name)).getText().toString().startsWith(name)) {
                // The position is passed as both the position and the id of the click, and a 300
                // ms settle lets the screen react.
                list.performItemClick(row, i, i);
                settle(Duration.ofMillis(300));
                return;
            }
        }
        // No matching row fails the test, with the missing name in the message.
        throw new AssertionError("no row " + name);
    }
}
