/*
 * Walks the interest-tag editor through search, autocomplete, a duplicate pick, a request for a
 * new tag, and saving. Screens started for a result are launched from the intent the caller
 * started. returnResult then hands each screen's result code and intent back to the caller, so the
 * editor, search and create screens pass results down the chain in order. click and last are small
 * helpers that wait after a click and fetch the newest stub-server request on a path.
 */
package com.nhncorp.lineq.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.my.edit.MyEditCreateTagActivity;
import com.nhncorp.lineq.my.edit.MyEditTagsActivity;
import com.nhncorp.lineq.my.edit.MyEditTagsSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.Hosts;
import stubserver.Store;

/** Interest tags are searched, autocompleted, asked for as new tags and saved. */
public class MyEditTagsTest extends AppTestBase {

    /** The tag search screen the tag editor opens (after the follow guide popup the first time). */
    private static Activity openSearch(Activity tags, boolean guide) throws Exception {
        // The add button lives inside the tag list. On the first open a follow guide popup is
        // shown, and it has to be confirmed before the search screen starts.
        ListView list = tags.findViewById(R.id.my_tags_list);
        list.findViewById(R.id.tag_add_button).performClick();
        if (guide) {
            ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_positive_button).performClick();
        }
        // peek leaves the started intent in the queue, so returnResult can consume it later with
        // getNextStartedActivityForResult.
        Activity search = launch(shadowOf(tags).peekNextStartedActivityForResult().intent);
        assertTrue(search instanceof MyEditTagsSearchActivity);
        return search;
    }

    private static void returnResult(Activity from, Activity to) throws InterruptedException {
        // This consumes the caller's pending started intent, so each call pairs with one started
        // activity. It must run only after the called screen has set its result.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle(Duration.ofMillis(200));
    }

    @Test
    public void tagsAreSearchedAutocompletedRequestedAndSaved() throws Exception {
        Store.Member member = Members.signIn(server, "Tagger");
        // Clearing the member's tags makes the editor open on its empty message.
        member.tagIds.clear();
        Activity tags = launch(new Intent(RuntimeEnvironment.getApplication(), MyEditTagsActivity.class));
        assertEquals(View.VISIBLE, tags.findViewById(R.id.tag_empty_message_text).getVisibility());

        // Typing offers the autocomplete server's tags; picking one searches it and adds the result.
        Activity search = openSearch(tags, true);
        EditText text = search.findViewById(R.id.search_edit_text);
        text.setText("Coo");
        settle(Duration.ofMillis(300));
        ListView suggestions = search.findViewById(R.id.tag_search_suggest_list);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertTrue(screenText(search).contains("Cooking"));
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        settle(Duration.ofMillis(300));
        // Picking the suggestion sends a tag search whose q parameter is the full name "Cooking",
        // not the typed "Coo".
        assertEquals("Cooking", last("/search/tag").param("q"));
        ListView results = search.findViewById(R.id.tag_search_list);
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Picking a search result finishes the search screen with that tag as its result.
        assertTrue(search.isFinishing());
        returnResult(search, tags);
        assertTrue(screenText(tags).contains("Cooking"));

        // A tag already held is not added twice.
        search = openSearch(tags, false);
        text = search.findViewById(R.id.search_edit_text);
        text.setText("Cooking");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(Duration.ofMillis(300));
        results = search.findViewById(R.id.tag_search_list);
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Cooking is already held, so picking it again leaves the search screen open.
        assertFalse(search.isFinishing());

        // A name no tag has is asked for as a new tag, which takes the member's one ticket.
        text.setText("Ramen");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(Duration.ofMillis(300));
        assertTrue(screenText(search).contains(search.getString(R.string.profile_not_found_tag)));
        click(search, R.id.new_tag_add_button);
        Activity create = launch(shadowOf(search).peekNextStartedActivityForResult().intent);
        assertTrue(create instanceof MyEditCreateTagActivity);
        assertEquals("Ramen", ((EditText) create.findViewById(R.id.create_tag_edit_text)).getText().toString());
        ((EditText) create.findViewById(R.id.create_tag_edit_text)).setText("Ramen badword");
        // A name containing a refused word keeps the create screen open.
        click(create, R.id.right_text);
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.create_tag_edit_text)).setText("Ramen");
        click(create, R.id.right_text);
        assertTrue(create.isFinishing());
        returnResult(create, search);
        assertTrue(search.isFinishing());
        // The search screen returns a ticket count of 0, which shows that the member's one ticket
        // was spent on Ramen.
        assertEquals(0, shadowOf(search).getResultIntent().getIntExtra("RESULT_DATA_TAG_TICKET", -1));
        returnResult(search, tags);
        assertTrue(screenText(tags).contains("Ramen"));

        click(tags.findViewById(R.id.my_tags_list), R.id.tag_submit_button);
        settle(Duration.ofMillis(1500));
        // Only id 201 is stored in tagIds. Ramen is not saved as a tag; it is sent in the tagNames
        // parameter of /tag/create.
        assertEquals(List.of(201L), member.tagIds);
        assertEquals(List.of("Ramen"), last("/tag/create").params("tagNames"));
        assertTrue(tags.isFinishing());

        // The request is kept; with no ticket left the search screen offers no new tag.
        tags = launch(new Intent(RuntimeEnvironment.getApplication(), MyEditTagsActivity.class));
        assertTrue(screenText(tags).contains("Ramen"));
        search = openSearch(tags, false);
        // With no ticket left, the new-tag button is GONE even on an empty search.
        assertEquals(View.GONE, search.findViewById(R.id.new_tag_add_button).getVisibility());
    }

    private static void click(View parent, int id) throws InterruptedException {
        // Each click is followed by a 200 ms settle so the screen's requests and updates can
        // finish.
        parent.findViewById(id).performClick();
        settle(Duration.ofMillis(200));
    }

    private static stubserver.Request last(String path) {
        List<stubserver.Request> found = server.received(Hosts.API, path);
        // Takes the newest request received on the API host for the path. With no request, get(-1)
        // throws IndexOutOfBoundsException.
        return found.get(found.size() - 1);
    }
}
