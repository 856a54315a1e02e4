/*
 * Drives the main container screen after sign-up. main builds the screen with optional string
 * extras and returns the user from a screen the home tab may open on start. tab finds a tab's
 * fragment by its position tag, opens taps a view and reports the screen it started, and qButton
 * uses findText to find the Q button by its label. The tests check tab switching and the header
 * buttons, the writable check behind the Q button, the unread badge, and the popups that come from
 * server data or intent extras. The store is changed between steps so that the app's next request
 * sees the change.
 */
package com.nhncorp.lineq.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.SimpleHttpListener;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.dto.question.SaveQuestionRequestDto;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.EtcActivity;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.home.HomeFragment;
import com.nhncorp.lineq.lounge.LoungeFragment;
import com.nhncorp.lineq.message.MessageFragment;
import com.nhncorp.lineq.my.ui.MyPageFragment;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.ranking.RankingFragment;
import com.nhncorp.lineq.search.SearchActivity;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.taglist.TagCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Hosts;
import stubserver.InviteApi;
import stubserver.Store;

/** The main screen's tabs and header, the Q button, the message badge and the popups the server asks for. */
public class MainHubTest extends com.nhncorp.lineq.AppTestBase {

	/** The main screen as the app opens it after sign-up (ActivityStarter.startHomeActivity), with extras. */
	static ActivityController<MainContainerActivity> main(String... extras) throws Exception {
		// Extras are read as key and value pairs in order. For example, main("type", "friend5",
		// "point", "2500") puts type=friend5 and point=2500. An odd count throws on extras[i + 1].
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainContainerActivity.class);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		ActivityController<MainContainerActivity> main = Robolectric.buildActivity(MainContainerActivity.class, intent).setup();
		// The 500 ms wait lets the startup requests answer before the test checks whether the home
		// tab started another screen.
		settle(Duration.ofMillis(500));
		if (nextStarted(Duration.ZERO) != null) {
			// the daily-visit stamp card the home tab opened: the user comes back from it
			main.pause().resume();
		}
		return main;
	}

	static Fragment tab(MainContainerActivity main, int position) {
		// Tab fragments are tagged with their position as a string: 0 is home, 1 lounge, 2 ranking
		// and 3 my page, as the tests below check.
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
	}

	/** Taps the view and returns the class the screen opened, coming back to the main screen after. */
	static String opens(ActivityController<MainContainerActivity> main, int id) throws Exception {
		click(main.get(), id);
		Intent next = nextStarted(Duration.ofSeconds(2));
		// Pausing and resuming makes the main screen act as if the user came back, so the next tap
		// starts from a front-most main screen. The method returns null if nothing started within
		// 2 seconds.
		main.pause().resume();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void tabsAndHeaderOpenTheirContent() throws Exception {
		SignUp.member("Sora");
		ActivityController<MainContainerActivity> controller = main();
		MainContainerActivity main = controller.get();
		assertTrue(tab(main, 0) instanceof HomeFragment);
		// The same search_layout id opens SearchActivity on the home tab but TagCategoryActivity
		// on the lounge tab, so what the header button does depends on the current tab.
		assertEquals(SearchActivity.class.getName(), opens(controller, R.id.search_layout));

		click(main, R.id.tag_layout);
		assertTrue(tab(main, 1) instanceof LoungeFragment && tab(main, 1).isVisible());
		assertEquals(TagCategoryActivity.class.getName(), opens(controller, R.id.search_layout));

		click(main, R.id.ranking_layout);
		assertTrue(tab(main, 2) instanceof RankingFragment && tab(main, 2).isVisible());

		click(main, R.id.mypage_layout);
		assertTrue(tab(main, 3) instanceof MyPageFragment && tab(main, 3).isVisible());
		assertEquals(EtcActivity.class.getName(), opens(controller, R.id.mypage_setting_layout));

		// The message button is reached as the parent of its arrow image, and it must have a size
		// of at least 1 by 1 before it is tapped.
		View messages = (View) main.findViewById(R.id.menu_header_message_arrow_img).getParent();
		assertSizeAtLeast(messages, 1, 1);
		messages.performClick();
		settle(Duration.ofMillis(300));
		// The message list opens inside message_frame on the main screen, not as a new activity.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.message_frame) instanceof MessageFragment);

		click(main, R.id.home_layout);
		assertTrue(tab(main, 0).isVisible());
	}

	@Test
	public void qButtonChecksWhatTheMemberMayWrite() throws Exception {
		int userno = SignUp.member("Nagi");
		ActivityController<MainContainerActivity> controller = main();
		MainContainerActivity main = controller.get();
		qButton(main).performClick();
		settle(Duration.ofMillis(300));
		// The first tap must ask the server /member/writable. With notes writable, the menu shows
		// the note button and hides the AMA question button.
		assertTrue(server.received(Hosts.API, "/member/writable").size() > 0);
		assertTrue(main.findViewById(R.id.note_btn_layout).isShown());
		assertTrue(!main.findViewById(R.id.ama_question_btn_layout).isShown());
		assertEquals(QuestionActivity.class.getName(), opens(controller, R.id.question_btn_layout));

		// Once the store says notes are not writable, the same tap skips the menu and opens the
		// question screen directly.
		server.store().members.get(userno).noteWritable = false;
		qButton(main).performClick();
		settle(Duration.ofMillis(300));
		assertEquals(QuestionActivity.class.getName(), nextStarted(Duration.ofSeconds(2)).getComponent().getClassName());
	}

	static View qButton(MainContainerActivity main) {
		// The search starts at the decor view, so the button is found wherever it sits in the
		// window.
		return findText(main.getWindow().getDecorView(), "Q");
	}

	/**
	 * Depth-first search that returns the first TextView, in child order, whose text matches, or
	 * null if none does. contentEquals compares the characters of any CharSequence, including
	 * styled text.
	 */
	static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void badgeShowsTheUnreadCount() throws Exception {
		int followed = SignUp.member("Umi");
		// Umi's key is saved now because signing Kai up clears the app's preferences.
		String followedKey = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
		SignUp.member("Kai");
		MainContainerActivity asKai = main().get();
		// Kai follows Umi through the app's own helper, which should leave Umi one unread message.
		UserFollowHelper.newInstance(asKai).requestAmaUserFollow(followed, "Umi", false, 0);
		settle(Duration.ofMillis(300));

		// Putting Umi's key back makes the next main screen act as Umi, so the badge must read 1.
		LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", followedKey);
		MainContainerActivity main = main().get();
		TextView count = (TextView) main.findViewById(R.id.menu_header_message_count);
		assertTrue(count.isShown());
		assertEquals("1", count.getText().toString());
	}

	@Test
	public void popupsTheServerAsksForAppear() throws Exception {
		int inviter = SignUp.member("Yo");
		int userno = SignUp.member("Mai");
		Store store = server.store();
		// Yo invited Mai's messenger account (the invite screen's part) while the seed's invite event runs.
		InviteApi.Invite invite = new InviteApi.Invite();
		// The invite links the inviter's userno to Mai's mid. The test keeps a reference to this
		// same object so it can later read the joinedUserno that the server filled in.
		invite.userno = inviter;
		invite.mid = store.members.get(userno).mid;
		InviteApi.of(store).invites.add(invite);
		MainContainerActivity main = main().get();
		// EventSp is constructed with the activity before its static getter is read. The value 2
		// is the ad start position the startup left for QUESTION_END_01.
		new EventSp(main);
		assertEquals(2, EventSp.getAdStartPos(LineqAdTypeEnum.QUESTION_END_01));
		// The first popup is the invite-code entry: the code is put on the clipboard, pasted with
		// the paste button and submitted with the positive button.
		Dialog code = Dialogs.popup();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", InviteApi.code(inviter)));
		code.findViewById(R.id.paste_button).performClick();
		code.findViewById(R.id.positive_button).performClick();
		settle(Duration.ofMillis(300));
		assertEquals("The invite code was entered.", Dialogs.message());
		// The server must record Mai as the member who joined through the inviter's code.
		assertEquals(userno, invite.joinedUserno);
		Dialogs.positive();
		settle(Duration.ofMillis(300));
		// After the confirmation is dismissed, the event popup must be the popup showing.
		assertTrue(Dialogs.popup().findViewById(R.id.event_popup_content_view).isShown());

		// Posts a question as Mai through the app's own API so the store holds it. The empty
		// listener ignores the answer.
		SaveQuestionRequestDto question = new SaveQuestionRequestDto();
		question.setUserNo(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
		question.setContents("Which dish should I cook first?");
		question.setNicknameBlindYn("N");
		question.setTagIds("201");
		QuestionApi.requestQuestionPost(main().get(), question, new SimpleHttpListener() {
		});
		settle(Duration.ofMillis(300));
		// The largest question id in the store is the one just posted. Opening the main screen
		// with it as the q extra must show the question's text in the official-message popup.
		Intent sally = new Intent(RuntimeEnvironment.getApplication(), MainContainerActivity.class)
				.putExtra("q", store.content.questions.keySet().stream().mapToLong(Long::longValue).max().getAsLong());
		Robolectric.buildActivity(MainContainerActivity.class, sally).setup();
		settle(Duration.ofMillis(500));
		assertEquals("Which dish should I cook first?",
				((TextView) Dialogs.popup().findViewById(R.id.sally_official_message)).getText().toString());

		// A friend5 type with a point extra must show the point popup with the same amount, 2500.
		main("type", "friend5", "point", "2500");
		assertEquals("2500", ((TextView) Dialogs.popup().findViewById(R.id.point_popup_point)).getText().toString());
	}
}
