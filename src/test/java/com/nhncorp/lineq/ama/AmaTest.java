package com.nhncorp.lineq.ama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Hosts;

/** An AMA with its questions and the owner's answers; subscribe, complete, delete; the AMA lists. */
@Config(qualifiers = "h2000dp")
public class AmaTest extends AppTestBase {

	/** The owner (allowed AMAs, as no screen grants) starts an AMA through the question screen; the app opens its detail. */
	static Activity startAma(Accounts owner, String text) throws Exception {
		server.store().members.get(owner.userno).amaWritable = true;
		Activity question = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/ama")));
		((EditText) question.findViewById(R.id.edit)).setText(text);
		// right_text posts the text and opens the target screen, where a tag must be chosen before
		// submitting.
		click(question, R.id.right_text);
		Activity target = followNext();
		ListView tags = target.findViewById(R.id.tag_list_view);
		// The row view built by the adapter is passed to performItemClick, so the first tag is
		// selected even if the list has not laid out its rows.
		tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
		click(target, R.id.right_text);
		// Once the submit is confirmed the app starts the AMA detail; followNext launches it, and
		// callers read amaId from its Intent.
		Ui.confirm();
		return followNext();
	}

	/**
	 * The link carries only the id, so what the screen shows depends on which member Accounts last
	 * signed in or switched to.
	 */
	static Activity openAma(int amaId) throws Exception {
		return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://ama?amaId=" + amaId)));
	}

	@Test
	public void askAnswerCompleteAndDelete() throws Exception {
		Accounts owner = Accounts.signUp("AmaHost");
		int amaId = startAma(owner, "Ask me anything about baking bread").getIntent().getIntExtra("amaId", 0);

		// Signing up a second member clears the owner's stored keys, so everything from here runs
		// as the asker until owner.use() is called below.
		Accounts asker = Accounts.signUp("AmaAsker");
		Activity detail = openAma(amaId);
		assertTrue(screenText(detail).contains("baking bread"));
		click(detail, R.id.subscription_button);
		Ui.confirm();
		// One subscribe tap both counts the asker as a subscriber of this AMA and makes the asker
		// follow the owner.
		assertEquals(1, server.store().content.subscribers("ama", amaId));
		assertTrue(server.store().content.following(asker.userno).contains(owner.userno));

		click(detail, R.id.ama_detail_post_question_btn);
		Intent ask = nextStarted(Duration.ofSeconds(2));
		assertEquals(QuestionActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(amaId, ask.getIntExtra("amaId", 0));
		Activity question = launch(ask);
		((EditText) question.findViewById(R.id.edit)).setText("Which flour do you use?");
		click(question, R.id.right_text);
		Ui.confirm();
		followNext();

		// The owner's keys are restored rather than signing up again, so the AMA and the asked
		// question both stay in the store.
		owner.use();
		detail = openAma(amaId);
		// The question text view itself may not take clicks, so tap climbs to the nearest
		// clickable parent, which opens the answer screen.
		Ui.tap(Ui.withText(detail, "Which flour do you use?"));
		Activity post = followNext();
		((EditText) post.findViewById(R.id.input_edit_text)).setText("Strong bread flour, always.");
		click(post, R.id.send_button_text);

		// The detail is reopened so that it reloads from the server and shows the new answer and
		// an answered count of "1".
		detail = openAma(amaId);
		String seen = screenText(detail);
		assertTrue(seen, seen.contains("Strong bread flour, always.") && seen.contains(detail.getString(R.string.ama_detail_answered_question, "1")));
		click(detail, R.id.ama_detail_close_question_btn);
		Ui.confirm();
		assertTrue(screenText(detail).contains(detail.getString(R.string.ama_status_complete)));
		assertFalse(detail.findViewById(R.id.ama_detail_close_question_btn).isShown());

		click(detail, R.id.context_menu_button);
		// The third context menu entry, once confirmed, deletes the AMA; the screen finishes with
		// RESULT_CODE_REFRESH so its caller can reload.
		Ui.menu(2);
		Ui.confirm();
		assertEquals(LineqConstants.RESULT_CODE_REFRESH, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
		// The amas map is keyed by long, so the int id is widened first; an Integer key would
		// never match and the check would always pass.
		assertFalse(server.store().content.amas.containsKey((long) amaId));
	}

	@Test
	public void tabsComeBackWhenAnEmptyAmaGetsAQuestion() throws Exception {
		Accounts owner = Accounts.signUp("ClayHost");
		int amaId = startAma(owner, "AMA about pottery").getIntent().getIntExtra("amaId", 0);
		Accounts.signUp("ClayFan");
		Activity detail = openAma(amaId);
		View tabs = detail.findViewById(R.id.ama_detail_tab_layout);
		// The tab layout stays hidden while the AMA has no question at all.
		assertFalse(tabs.isShown());
		click(detail, R.id.ama_detail_post_question_btn);
		Activity question = launch(nextStarted(Duration.ofSeconds(2)));
		((EditText) question.findViewById(R.id.edit)).setText("Which clay should I start with?");
		click(question, R.id.right_text);
		Ui.confirm();
		followNext();
		((PullToRefreshView) detail.findViewById(R.id.ama_end_question_listview)).setRefreshing();
		assertTrue(Ui.waitFor(detail, "Which clay should I start with?", true));
		assertTrue(tabs.isShown());
	}

	@Test
	public void recentAndMemberAmasAndFollowedHosts() throws Exception {
		Accounts owner = Accounts.signUp("TeaHost");
		int amaId = startAma(owner, "AMA about green tea").getIntent().getIntExtra("amaId", 0);
		Accounts fan = Accounts.signUp("TeaFan");

		Activity recent = launch(new Intent(RuntimeEnvironment.getApplication(), RecentAmaListActivity.class));
		Ui.tap(Ui.withText(recent, "AMA about green tea"));
		// The row on the recent list starts a screen carrying the same amaId that the AMA was
		// created with.
		assertEquals(amaId, nextStarted(Duration.ofSeconds(2)).getIntExtra("amaId", 0));

		Activity hosts = launch(new Intent(RuntimeEnvironment.getApplication(), AmaListActivity.class)
				.putExtra(AmaConstants.KEY_TARGET_USER_NO, owner.userno));
		assertTrue(screenText(hosts).contains("AMA about green tea"));
		// The follow button on the owner's AMA list makes the fan follow the owner, which is
		// checked in the store.
		click(hosts, R.id.ama_list_follower_button_layout);
		assertTrue(server.store().content.following(fan.userno).contains(owner.userno));

		Activity mine = launch(new Intent(RuntimeEnvironment.getApplication(), AmaListActivity.class)
				.putExtra(AmaConstants.KEY_TARGET_USER_NO, fan.userno).putExtra(AmaConstants.KEY_IS_MINE, true));
		// KEY_IS_MINE combined with the fan's own number shows an empty list, because the fan
		// hosts no AMA.
		assertTrue(mine.findViewById(R.id.ama_list_empty_layout).isShown());
		click(mine, R.id.ama_list_my_subscribed_layout);
		Activity followed = followNext();
		assertTrue(screenText(followed).contains("TeaHost"));
		// Unfollowing from the followed list, once confirmed, removes the follow and leaves that
		// list showing its empty layout.
		click(followed, R.id.following_subscribed_button);
		Ui.confirm();
		assertFalse(server.store().content.following(fan.userno).contains(owner.userno));
		assertTrue(followed.findViewById(R.id.following_empty_layout).isShown());
	}

	@Test
	public void ownAmaCannotBeSubscribedAndDeletedAmaIsGone() throws Exception {
		Accounts owner = Accounts.signUp("SoloHost");
		Activity detail = startAma(owner, "AMA nobody asked");
		assertFalse(detail.findViewById(R.id.ama_detail_post_question_btn).isShown());
		assertTrue(screenText(detail).contains(detail.getString(R.string.ama_detail_question_list_empty)));
		// The request count is taken before the tap, so an equal count afterwards shows that the
		// owner's tap on their own AMA only opened a dialog and sent no subscribe.
		int asked = server.received(Hosts.API, "/ama/subscribe").size();
		click(detail, R.id.subscription_button);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(asked, server.received(Hosts.API, "/ama/subscribe").size());

		// With every AMA removed from the store, reopening the same id makes the detail show its
		// deleted text.
		server.store().content.amas.clear();
		detail = openAma(detail.getIntent().getIntExtra("amaId", 0));
		assertTrue(screenText(detail).contains(detail.getString(R.string.ama_detail_deleted_text)));
	}

}
