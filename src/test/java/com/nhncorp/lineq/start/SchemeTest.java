package com.nhncorp.lineq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.CustomBoardActivity;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.lounge.LoungeFragment;
import com.nhncorp.lineq.message.MessageFragment;
import com.nhncorp.lineq.my.ui.MyPageFragment;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.home.HomeFragment;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.ranking.RankingFragment;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;

import org.junit.Test;

import java.time.Duration;

/** Each lineq:// link of the routers opens its screen. */
public class SchemeTest extends AppTestBase {

	/** Opens the link as the system would and returns what the router started. */
	static Intent open(String link) throws Exception {
		Activity router = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		// Each assertion carries the link as its message, so a failure names the link that failed.
		assertTrue(link, router.isFinishing() || link.contains("popup"));
		Intent next = nextStarted(Duration.ofSeconds(2));
		assertTrue(link, next != null);
		return next;
	}

	/** The main screen the link leads to, with the fragment it shows first. */
	static Fragment mainTab(String link, int tab) throws Exception {
		Intent next = open(link);
		assertEquals(link, MainContainerActivity.class.getName(), next.getComponent().getClassName());
		MainContainerActivity main = (MainContainerActivity) launch(next);
		// Tab fragments are tagged with their position as a string, the same tags MainHubTest
		// uses.
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
	}

	@Test
	public void linksOpenTheirScreens() throws Exception {
		SignUp.member("Riku");
		// The extra query parameters from and refId must not keep the home link from opening tab
		// 0.
		assertTrue(mainTab("lineq://home?from=timeline&refId=7", 0) instanceof HomeFragment);
		assertTrue(mainTab("lineq://lounge", 1) instanceof LoungeFragment);
		assertTrue(mainTab("lineq://ranking", 2) instanceof RankingFragment);
		assertTrue(mainTab("lineq://me", 3) instanceof MyPageFragment);

		Intent messages = open("lineq://list/message");
		MainContainerActivity main = (MainContainerActivity) launch(messages);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.message_frame) instanceof MessageFragment);

		Intent official = open("lineq://me?oid=1");
		assertEquals(ProfileActivity.class.getName(), official.getComponent().getClassName());
		// oid=1 must resolve to the first official member in the store, passed as a string in
		// target_user_no.
		assertEquals(String.valueOf(server.store().members.values().stream().filter(m -> m.official).findFirst().get().userno),
				official.getStringExtra("target_user_no"));

		// The popup link keeps its type extra, and launching the main screen it leads to must show
		// the point popup.
		Intent popup = open("lineq://message/popup?type=friend5&point=2500");
		assertEquals("friend5", popup.getStringExtra("type"));
		launch(popup);
		assertTrue(Dialogs.popup().findViewById(R.id.point_popup_point).isShown());

		Intent sally = open("lineq://sally/question?q=12");
		// The q=12 query value must arrive as the long extra 12.
		assertEquals(12L, sally.getLongExtra("q", 0));

		Intent question = open("lineq://etc/question");
		// etc/question is rewritten into the create/question link, and tag 168 is preselected in
		// QuestionSP before the question screen opens.
		assertEquals("lineq://create/question", question.getDataString());
		assertEquals(168, QuestionSP.getSelectedTargetList().get(0).getId());
		assertTrue(launch(question) instanceof QuestionActivity);

		Intent notice = open("lineq://etc/notice?did=3");
		assertEquals(CustomBoardActivity.class.getName(), notice.getComponent().getClassName());
		// The notice id did=3 must arrive as the string extra documentId, and the terms link as
		// category "terms".
		assertEquals("3", notice.getStringExtra("documentId"));
		Intent terms = open("lineq://etc/settings/about/terms");
		assertEquals("terms", terms.getStringExtra("category"));
	}

	@Test
	public void linksWithoutAUsableIdOpenWithoutCrashing() throws Exception {
		SignUp.member("Ren");
		// Without q, the question link falls back to the main screen instead of failing.
		assertEquals(MainContainerActivity.class.getName(), open("lineq://sally/question").getComponent().getClassName());
		Activity ama = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://ama?amaId=latest")));
		// The non-numeric amaId "latest" must show the deleted-AMA text, and the enquete link with
		// no id must finish its router.
		assertTrue(screenText(ama).contains(ama.getString(R.string.ama_detail_deleted_text)));
		assertTrue(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://enquete"))).isFinishing());
	}
}
