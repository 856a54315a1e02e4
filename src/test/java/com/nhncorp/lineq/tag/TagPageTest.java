/*
 * Drives a tag's detail page against posts placed in the test server. Tag 203 gets two questions,
 * one of them solved, plus an AMA and a note. Tag 201 gets one question, which must not show on
 * 203's page. The page is reached by deep link, and its tabs filter the rows. The follow button
 * changes the member's tagIds in the store, and the ranking link opens TagRankingActivity. A
 * second test covers an empty tag and the newest page, which is opened by id -1 or by a
 * non-numeric id.
 */
package com.nhncorp.lineq.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.my.Members;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.tag.ui.TagRankingActivity;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Store;

/** A tag's page with its tabs from what the server holds, following it, its weekly ranking. */
public class TagPageTest extends AppTestBase {

    /**
     * The tag page's list lives inside a PullToRefreshView; this returns the visible rows of its
     * inner ListView as text.
     */
    private static String rows(Activity page) {
        return Members.rowsText(((PullToRefreshView) page.findViewById(R.id.tag_list_view)).getRefreshableView());
    }

    @Test
    public void aTagsTabsAreShownItIsFollowedAndUnfollowedAndItsRankingOpens() throws Exception {
        // Bassist only answers and hosts the AMA; Drummer, signed in last, is the member whose
        // tagIds the follow checks read.
        Store.Member answerer = Members.signIn(server, "Bassist");
        Store.Member me = Members.signIn(server, "Drummer");
        // Long.valueOf makes this remove(Object) rather than remove(int index), so tag 203 itself
        // is dropped and the page starts unfollowed.
        me.tagIds.remove(Long.valueOf(203));
        // Two questions in tag 203 and one in tag 201 let the page prove it filters by tag; only
        // the first is kept to be marked solved.
        long solved = Posts.question(server, me.userno, "Which drum sticks are best?", 203);
        Posts.question(server, me.userno, "How do I tune a snare?", 203);
        Posts.question(server, me.userno, "Best pasta sauce?", 201);
        // Setting solvedYn to Y in the store moves this question out of the unresolved tab while
        // keeping it in the featured tab.
        server.store().content.questions.get(solved).put("solvedYn", "Y");
        Posts.answer(server, answerer.userno, solved, "Try 5A sticks");
        Posts.ama(server, answerer.userno, "Ask me about bass lines", 203);
        Posts.note(server, me.userno, "My practice routine", 203);

        // The deep link's tagId query parameter picks the tag; Music is the name the page must
        // show for 203.
        Activity page = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://tag/detail?tagId=203")));
        assertTrue(page instanceof TagDetailActivity);
        assertTrue(screenText(page).contains("Music"));
        String recent = rows(page);
        assertTrue(recent, recent.contains("Which drum sticks are best?") && recent.contains("How do I tune a snare?"));
        assertFalse(recent.contains("pasta"));
        View tab = page.findViewById(R.id.unresolved_button);
        // A tab laid out with zero width or height could still take the performed click, so its
        // size is checked first.
        assertTrue(tab.getWidth() > 0 && tab.getHeight() > 0);
        click(page, R.id.unresolved_button);
        assertFalse(rows(page).contains("Which drum sticks are best?"));
        assertTrue(rows(page).contains("How do I tune a snare?"));
        click(page, R.id.featured_button);
        assertTrue(rows(page).contains("Which drum sticks are best?"));
        click(page, R.id.ama_expert_button);
        assertTrue(rows(page).contains("Ask me about bass lines"));
        click(page, R.id.note_button);
        assertTrue(rows(page).contains("My practice routine"));

        // Follow (after the guide popup shown the first time), then unfollow: the member posted here, so unfollowing asks first.
        click(page, R.id.tag_detail_subscribed_button);
        // The first follow shows a guide popup; its positive button must be pressed before the
        // follow goes through.
        ShadowDialog.getLatestDialog().findViewById(R.id.post_detail_positive_button).performClick();
        settle(Duration.ofMillis(300));
        assertTrue(me.tagIds.contains(203L));
        assertTrue(page.findViewById(R.id.tag_detail_subscribed_button).isSelected());
        // Unfollowing while the member has posts in the tag waits for a confirmation, so 203 is
        // still followed until the dialog is confirmed.
        click(page, R.id.tag_detail_subscribed_button);
        assertTrue(me.tagIds.contains(203L));
        Members.confirmDialog(page);
        settle(Duration.ofMillis(300));
        assertFalse(me.tagIds.contains(203L));
        assertFalse(page.findViewById(R.id.tag_detail_subscribed_button).isSelected());

        // The status board's rankers open the week's ranking.
        ((View) page.findViewById(R.id.tag_deatil_banner_ranker_desc).getParent()).performClick();
        // Tapping the parent of the ranker description starts the ranking screen; its intent is
        // caught and launched by hand.
        Intent ranking = nextStarted(Duration.ofSeconds(2));
        assertEquals(TagRankingActivity.class.getName(), ranking.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing tagId extra would fail this compare.
        assertEquals(203, ranking.getIntExtra("tagId", 0));
        Activity rankingScreen = launch(ranking);
        // Bassist appears in the ranking because that member answered in tag 203 this week.
        assertTrue(screenText(rankingScreen).contains("Bassist"));

        // Two weeks tapped in quick succession: the list ends in one footer, not one per answer.
        rankingScreen.findViewById(R.id.tag_ranking_a_week_ago).performClick();
        // Both week taps go out before anything settles, so both answers arrive; the ranking list
        // must still keep one footer.
        rankingScreen.findViewById(R.id.tag_ranking_two_weeks_ago).performClick();
        settle(Duration.ofMillis(500));
        assertEquals(1, ((ListView) rankingScreen.findViewById(R.id.tag_ranking_list)).getFooterViewsCount());
    }

    @Test
    public void anEmptyTagSaysSoAndTheNewestPageListsEveryTagsQuestions() throws Exception {
        Store.Member me = Members.signIn(server, "Newcomer");
        Posts.question(server, me.userno, "Is this phone worth it?", 205);
        // Tag 204 holds no posts; the only question was placed in 205, so the empty layout must
        // show.
        Activity empty = launch(new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("tagId", 204));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tag_empty_layout).getVisibility());
        assertTrue(screenText(empty).contains(empty.getString(R.string.tag_empty_question)));

        // A tagId of -1 opens the newest page, which lists questions from all tags, including the
        // one in 205, and hides the floating question button.
        Activity newest = launch(new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("tagId", -1));
        assertTrue(rows(newest).contains("Is this phone worth it?"));
        assertEquals(View.GONE, newest.findViewById(R.id.tag_detail_floating_question_button).getVisibility());

        // A link whose tag id is no number opens the newest page too.
        Activity fromLink = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://tag/detail?tagId=music")));
        // With tagId=music the link still opens the newest page, as the question from tag 205
        // shows.
        assertTrue(rows(fromLink).contains("Is this phone worth it?"));
    }
}
