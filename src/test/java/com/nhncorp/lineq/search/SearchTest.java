/*
 * Runs searches on the search screen against the stub server, checking both the requests sent and
 * the results shown. search types a word and presses the keyboard's Go action; last reads the
 * newest request the server got on a path. One test goes through every result tab and then
 * searches inside a single tag; the other checks that blank input sends nothing, how the history
 * holds ten words and how long input is cut.
 */
package com.nhncorp.lineq.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.my.Members;
import com.nhncorp.lineq.sharedpreferences.SearchSP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.Hosts;
import stubserver.Request;
import stubserver.Store;

/** A word finds questions, tags, AMAs, members and notes, also inside one tag; the history keeps the last ten words. */
public class SearchTest extends AppTestBase {

    private static void search(Activity screen, String word) throws InterruptedException {
        EditText text = screen.findViewById(R.id.search_edit_text);
        text.setText(word);
        // The Go action is what starts a search; setting the text alone sends no request.
        text.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle(Duration.ofMillis(300));
    }

    private static Request last(String path) {
        List<Request> found = server.received(Hosts.API, path);
        // With no request on that path, found is empty and get(-1) throws.
        return found.get(found.size() - 1);
    }

    @Test
    public void aWordFindsQuestionsTagsAmasMembersAndNotes() throws Exception {
        // Cookmaster is signed up only so a member name matches "cook"; Finder, signed in after,
        // owns the posts.
        Members.signIn(server, "Cookmaster");
        Store.Member me = Members.signIn(server, "Finder");
        Posts.question(server, me.userno, "How long do I cook rice?", 201);
        Posts.question(server, me.userno, "Which guitar should I buy?", 203);
        Posts.ama(server, me.userno, "Ask me about cooking at home", 201);
        Posts.note(server, me.userno, "Cooking for one", 201);
        Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));

        search(screen, "cook");
        assertEquals("cook", last("/search/question").param("q"));
        String questions = screenText(screen);
        assertTrue(questions, questions.contains("How long do I cook rice?"));
        // The guitar question holds no "cook", so its absence shows the results are filtered by
        // the word.
        assertFalse(questions.contains("guitar"));
        View tab = screen.findViewById(R.id.search_tag_tab);
        // The tag tab must have a laid-out size before it is clicked.
        assertTrue(tab.getWidth() > 0 && tab.getHeight() > 0);
        click(screen, R.id.search_tag_tab);
        assertTrue(screenText(screen).contains("Cooking"));
        click(screen, R.id.search_ama_tab);
        assertTrue(screenText(screen).contains("Ask me about cooking at home"));
        click(screen, R.id.search_nickname_tab);
        assertTrue(screenText(screen).contains("Cookmaster"));
        click(screen, R.id.search_note_tab);
        assertTrue(screenText(screen).contains("Cooking for one"));

        // Searched from a tag's page, only that tag's questions are found.
        Activity tagPage = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://tag/detail?tagId=203")));
        click(tagPage, R.id.right_image_button);
        Activity inTag = followNext();
        assertTrue(inTag instanceof SearchActivity);
        search(inTag, "guitar");
        // A search begun from a tag's page sends that tag's id along with the word.
        assertEquals("203", last("/search/question").param("tagId"));
        assertTrue(screenText(inTag).contains("Which guitar should I buy?"));
        search(inTag, "rice");
        assertFalse(screenText(inTag).contains("rice?"));
        // "rice" matches only a question of another tag, so nothing is found inside this tag and
        // the no-result layout shows.
        assertEquals(View.VISIBLE, inTag.findViewById(R.id.search_no_result_layout).getVisibility());
    }

    @Test
    public void theHistoryKeepsTheLastTenWordsAndBlankOrLongQueriesAreHeldBack() throws Exception {
        Members.signIn(server, "Historian");
        Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        int before = server.received(Hosts.API, "/search/question").size();
        // A query of only spaces sends no search request, so the request count stays where it was.
        search(screen, "   ");
        assertEquals(before, server.received(Hosts.API, "/search/question").size());
        // After word1 to word11 the history holds ten words, newest first; word1 is dropped.
        // Searching word5 again leaves the size at 10 and word11 still first, so a word already
        // held is not added a second time.
        for (int i = 1; i <= 11; i++) {
            search(screen, "word" + i);
        }
        search(screen, "word5");
        List<String> history = SearchSP.getSearchHistory();
        assertEquals(10, history.size());
        assertEquals("word11", history.get(0));
        assertFalse(history.contains("word1"));

        EditText text = screen.findViewById(R.id.search_edit_text);
        // 150 'x' characters are typed, but the field keeps only the first 100.
        text.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals(100, text.getText().length());

        // Clearing the text shows the history list again.
        text.setText("");
        ListView historyList = screen.findViewById(R.id.history_list_view);
        assertEquals(View.VISIBLE, historyList.getVisibility());
        click(screen, R.id.search_history_delete_text_view);
        // The delete button empties the saved history, not only the list on screen.
        assertTrue(SearchSP.getSearchHistory().isEmpty());
    }
}
