/*
 * Checks the ranking tab and the ranker screens against questions, answers and AMAs seeded
 * straight into the stub server. The h4000dp qualifier makes the screen very tall, so lists lay
 * out many rows at once and their text shows up in screenText. The top list is checked for order
 * and for paging through /rank/top/more, the ranker screens for their names and the profile a row
 * opens, and two ranker links for their edge cases.
 */
package com.nhncorp.lineq.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.home.HomeTest;
import com.nhncorp.lineq.home.Posts;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.ranking.ranker.RankerActivity;
import com.nhncorp.lineq.ranking.ranker.RankerType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Hosts;
import stubserver.Request;

/** The top questions come from what the server holds, page on; the rankers list respondents, AMA hosts and experts and open profiles. */
@Config(qualifiers = "h4000dp")
public class RankingTest extends AppTestBase {

	@Test
	public void topQuestionsByAnswersAndSubscribersPageOn() throws Exception {
		// 23 questions share one tag; hot gets two answers, warm one and the plain ones none, so
		// ordering by answers must put hot, then warm, then the plain questions.
		Accounts asker = Accounts.signUp("RankAsker");
		for (int i = 1; i <= 21; i++) {
			Posts.question(server, asker.userno, "Plain question " + i, 205);
		}
		long hot = Posts.question(server, asker.userno, "The hottest question", 205);
		long warm = Posts.question(server, asker.userno, "A warm question", 205);
		Accounts ren = Accounts.signUp("RankRen");
		Posts.answer(server, ren.userno, hot, "First answer");
		Posts.answer(server, ren.userno, hot, "Second answer");
		Posts.answer(server, ren.userno, warm, "Only answer");
		Activity main = HomeTest.home();
		HomeTest.tab(main, R.id.ranking_layout);
		String text = screenText(main);
		assertTrue(text.indexOf("The hottest question") < text.indexOf("A warm question"));
		assertTrue(text.indexOf("A warm question") < text.indexOf("Plain question"));

		// Scrolling to the end asks the server for more; the last request's startKey of 20 is the
		// offset after the first page.
		Posts.scrollToEnd(Posts.list(main, R.id.ranking_listview));
		List<Request> more = server.received(Hosts.API, "/rank/top/more");
		assertEquals("20", more.get(more.size() - 1).param("startKey"));
		// "Plain question 1" is a prefix of "Plain question 10" through "21", so the newline makes
		// the match hit only question 1, which arrives with the next page.
		assertTrue(screenText(main).contains("Plain question 1\n"));
	}

	@Test
	public void respondentsAndAmaHostsOpenAProfile() throws Exception {
		Accounts asker = Accounts.signUp("RankAsk2");
		long qid = Posts.question(server, asker.userno, "Who knows trains?", 202);
		Accounts kei = Accounts.signUp("RankKei");
		Posts.answer(server, kei.userno, qid, "I do");
		Posts.ama(server, asker.userno, "Ask me about trains", 202);
		Accounts.signUp("RankViewer");
		Activity ranker = launch(new Intent(RuntimeEnvironment.getApplication(), RankerActivity.class)
				.putExtra("ranker_type", RankerType.ANSWER_RANKER));
		assertTrue(screenText(ranker).contains("RankKei"));
		ListView list = Posts.list(ranker, R.id.ranker_list);
		// getPositionForView gives the adapter position, while getChildAt counts only visible
		// children; with position 3 and first visible position 1, the row is child 2.
		int position = list.getPositionForView(Posts.row(ranker, R.id.ranker_list, "RankKei", R.id.ranker_name));
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		Intent profile = Posts.started(ProfileActivity.class);
		// The profile screen gets the member number as a String extra, not an int.
		assertEquals(String.valueOf(kei.userno), profile.getStringExtra("target_user_no"));

		Activity hosts = launch(new Intent(RuntimeEnvironment.getApplication(), RankerActivity.class)
				.putExtra("ranker_type", RankerType.AMA_FOLLOWER_RANKER));
		assertTrue(screenText(hosts).contains("RankAsk2"));
	}

	@Test
	public void aRankerLinkNamingNoListClosesQuietly() throws Exception {
		Accounts.signUp("RankNoType");
		// A ranker link with no path names no list, so the screen finishes as soon as it is
		// launched.
		assertTrue(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://ranker"))).isFinishing());
	}

	@Test
	public void amaExpertsLinkShowsTheEmptyTextWhenThereAreNone() throws Exception {
		Accounts.signUp("RankNoExpert");
		// No AMA experts are seeded, so the expert list shows its empty text.
		Activity ranker = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://ranker/amaexpert")));
		assertTrue(screenText(ranker).contains(ranker.getString(R.string.ranking_ama_expert_ranker_empty_text)));
	}
}
