package com.nhncorp.lineq.listicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Accounts;
import com.nhncorp.lineq.ama.Ui;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.post.DeviceMedia;
import com.nhncorp.lineq.post.Screens;
import com.nhncorp.lineq.transfer.Transfers;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** A note written through its screens: cover, pages of text, picture, YouTube video and web link; preview; draft. */
@Config(qualifiers = "h2000dp")
public class NoteWriteTest extends AppTestBase {

	/** Taps a tile of the page grid (the cover first, the "add" tile last). */
	static void tile(Activity edit, int position) throws InterruptedException {
		// Grid positions: 0 is the cover, then pages in order, then the add tile.
		GridView grid = edit.findViewById(R.id.note_edit_grid_view);
		// Passes the same number as position and id, since the test needs no other row id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Gives the tapped tile time to open its screen or change the grid before the caller
		// continues.
		settle(Duration.ofMillis(300));
	}

	/** Types a link into the in-app browser the caller opened and attaches it. */
	static void attachLink(Activity caller, String url) throws Exception {
		Intent[] request = new Intent[1];
		// Ui.open catches the browser screen that the caller's tap started and records its intent
		// in request[0].
		Activity web = Ui.open(request);
		((EditText) web.findViewById(R.id.web_view_edit_text)).setText(url);
		click(web, R.id.web_view_link_attach_button);
		// Delivering the browser's result is what puts the link into the calling page or cover
		// screen.
		Ui.deliver(caller, request[0], web);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void writeCoverAndPagesThenSaveDraft() throws Exception {
		Accounts writer = Accounts.signUp("Writer");
		DeviceMedia.install();
		// A 400 by 300 image in the camera folder, so pickPhoto finds a first photo in the
		// gallery's first folder.
		DeviceMedia.addImage("DCIM/Camera", "loaf.jpg", Color.YELLOW, 400, 300);
		Screens.allowStorage();
		Transfers.bind();

		Activity cover = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/note")));
		((EditText) cover.findViewById(R.id.note_item_title_edit_text)).setText("Five bread tips");
		((EditText) cover.findViewById(R.id.note_attach_image_source_edit)).setText("My kitchen");
		click(cover, R.id.note_item_attach_icon);
		Ui.menu(1);
		Screens.passCopyrightNotice();
		Notes.pickPhoto(cover);
		click(cover, R.id.note_tag_select_layout);
		Intent[] request = new Intent[1];
		Activity tags = Ui.open(request);
		ListView list = tags.findViewById(R.id.tag_list_view);
		// First tag in the list; the selection reaches the cover screen only once the result is
		// delivered below.
		list.performItemClick(list.getChildAt(0), 0, 0);
		click(tags, R.id.select_tag_btn);
		Ui.deliver(cover, request[0], tags);
		click(cover, R.id.right_text);
		// Confirming a valid cover moves on to the page grid editor, taken here as the next
		// started screen.
		Activity edit = followNext();

		tile(edit, 1);
		// With no pages yet, position 1 is the add tile: the first tap adds a page there and the
		// second opens it. A page of an existing draft, as in later tests, opens with one tap.
		tile(edit, 1);
		Activity page = Ui.open(request);
		((EditText) page.findViewById(R.id.note_item_contents_edit_text)).setText("Use strong bread flour.");
		click(page, R.id.note_item_web_link_icon);
		// The link is stored as part of the page's text, appended after a newline; the draft check
		// below expects exactly that.
		attachLink(page, "https://www.example.com/flour-guide");
		click(page, R.id.right_text);
		Ui.deliver(edit, request[0], page);

		tile(edit, 2);
		// Position 2 is now the add tile, since one page exists.
		tile(edit, 2);
		page = Ui.open(request);
		click(page, R.id.note_item_attach_icon);
		Ui.menu(1);
		Notes.pickPhoto(page);
		((EditText) page.findViewById(R.id.image_source_edit)).setText("My kitchen");
		click(page, R.id.right_text);
		Ui.deliver(edit, request[0], page);

		tile(edit, 3);
		tile(edit, 3);
		page = Ui.open(request);
		click(page, R.id.note_item_attach_video_icon);
		// The third entry of the video menu leads to the in-app browser, where a video link is
		// typed like a web link.
		Ui.menu(2);
		attachLink(page, "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
		click(page, R.id.right_text);
		Ui.deliver(edit, request[0], page);

		click(edit, R.id.look_ahead_button);
		// The preview must show both the cover title and the first page's text.
		String preview = screenText(followNext());
		assertTrue(preview, preview.contains("Five bread tips") && preview.contains("Use strong bread flour."));

		click(edit, R.id.right_text);
		// Saving as a draft finishes the editor and stores the note with openYn N.
		Ui.popup(R.id.transient_storage_btn);
		assertTrue(edit.isFinishing());
		// This test has created only this one note, so the store's first note is the draft.
		Map<String, Object> note = server.store().content.notes.values().iterator().next();
		assertEquals("N", note.get("openYn"));
		assertEquals(writer.userno, ((Number) note.get("userno")).intValue());
		List<Map<String, Object>> pages = (List<Map<String, Object>>) note.get("notePageList");
		// Page text and attached link are joined by a newline: "Use strong bread flour." plus the
		// link.
		assertEquals("Use strong bread flour.\nhttps://www.example.com/flour-guide", pages.get(0).get("contents"));
		// The picked photo was uploaded, so the page keeps the uploaded file's URL, not the device
		// path.
		assertTrue(((Map<?, ?>) pages.get(1).get("attachData")).get("url").toString().startsWith("http://obs.example/"));
		// Only the v parameter of the watch link is kept, as the video id.
		assertEquals(Map.of("videoId", "dQw4w9WgXcQ"), ((Map<?, ?>) pages.get(2).get("attachExternalData")).get("youTube"));
	}

	/**
	 * Tapping the more button opens the owner's menu; in these tests entry 0 edits and entry 1
	 * deletes.
	 */
	static Activity openOwn(long noteId) throws Exception {
		Activity viewer = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://note/view?noteId=" + noteId)));
		click(viewer, R.id.more_btn);
		return viewer;
	}

	@Test
	public void publishDraftThenEditAndDelete() throws Exception {
		Accounts.signUp("Drafter");
		DeviceMedia.install();
		DeviceMedia.addImage("DCIM/Camera", "starter.jpg", Color.WHITE, 400, 300);
		Screens.allowStorage();
		Transfers.bind();
		long id = Notes.draft("Sourdough starter", 201, "Mix flour and water");

		Activity viewer = openOwn(id);
		// Edit opens the editor on the stored draft.
		Ui.menu(0);
		Intent[] request = new Intent[1];
		Activity edit = Ui.open(request);
		click(edit, R.id.right_text);
		// This publishes the draft, so openYn turns from N to Y.
		Ui.popup(R.id.insert_btn);
		assertEquals("Y", server.store().content.notes.get(id).get("openYn"));

		viewer = openOwn(id);
		Ui.menu(0);
		edit = Ui.open(request);
		// A single tap on the cover tile opens the cover screen, unlike the add tile.
		tile(edit, 0);
		Intent[] coverRequest = new Intent[1];
		Activity cover = Ui.open(coverRequest);
		((EditText) cover.findViewById(R.id.note_item_title_edit_text)).setText("Starter in one week");
		click(cover, R.id.note_item_attach_icon);
		Ui.menu(1);
		Screens.passCopyrightNotice();
		Notes.pickPhoto(cover);
		click(cover, R.id.right_text);
		Ui.deliver(edit, coverRequest[0], cover);
		click(edit, R.id.right_text);
		// Confirms saving the edited, already published note; the title and the new cover URL must
		// then reach the store.
		Ui.popup(R.id.message_positive_button);
		assertEquals("Starter in one week", server.store().content.notes.get(id).get("title"));
		assertTrue(((Map<?, ?>) server.store().content.notes.get(id).get("attachData")).get("url").toString().startsWith("http://obs.example/"));

		viewer = openOwn(id);
		Ui.menu(1);
		// Confirming the delete closes the viewer and removes the only note from the store.
		Ui.confirm();
		assertTrue(viewer.isFinishing());
		assertTrue(server.store().content.notes.isEmpty());
	}

	@Test
	public void aCancelledUploadKeepsThePageAndTheCoverAsTheyWere() throws Exception {
		Accounts.signUp("Canceller");
		DeviceMedia.install();
		DeviceMedia.addImage("DCIM/Camera", "crumb.jpg", Color.BLUE, 400, 300);
		Screens.allowStorage();
		// uploads wait, as a slow one does, until the user cancels them
		Transfers.bind().setPauseUpload(true);
		long id = Notes.draft("Crumb tips", 201, "Let it cool first");
		openOwn(id);
		Ui.menu(0);
		Activity edit = Ui.open(new Intent[1]);

		// The draft already has a page, so one tap on position 1 opens it.
		tile(edit, 1);
		Intent[] request = new Intent[1];
		Activity page = Ui.open(request);
		click(page, R.id.note_item_attach_icon);
		Ui.menu(1);
		Screens.passCopyrightNotice();
		Notes.pickPhoto(page);
		// Cancelling the paused upload must drop the picked photo from the page.
		Ui.popup(R.id.file_upload_cancel_button);
		click(page, R.id.right_text);
		assertTrue(page.isFinishing());
		// The page's result carries it as a NotePageDto: text kept as drafted, no attachment.
		NotePageDto saved = (NotePageDto) shadowOf(page).getResultIntent().getSerializableExtra("key_note_page_data");
		assertEquals("Let it cool first", saved.getContents());
		assertNull(saved.getAttachData());
		Ui.deliver(edit, request[0], page);

		// The cover keeps the picture uploaded when the draft was written, since its new upload is
		// cancelled too.
		tile(edit, 0);
		Activity cover = Ui.open(new Intent[1]);
		click(cover, R.id.note_item_attach_icon);
		Ui.menu(1);
		Notes.pickPhoto(cover);
		Ui.popup(R.id.file_upload_cancel_button);
		click(cover, R.id.right_text);
		NoteDto note = (NoteDto) shadowOf(cover).getResultIntent().getSerializableExtra("key_note_data");
		assertTrue(note.getAttachData().getUrl(), note.getAttachData().getUrl().startsWith("http://obs.example/"));
	}

	/**
	 * Three ways the writer is stopped: a title that is too short, text with a refused word, and a
	 * member without permission to write notes.
	 */
	@Test
	public void shortTitleRefusedWordsAndNoPermissionStopTheWriter() throws Exception {
		Accounts writer = Accounts.signUp("Rushed");
		Activity cover = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/note")));
		((EditText) cover.findViewById(R.id.note_item_title_edit_text)).setText("Tips");
		click(cover, R.id.right_text);
		// The four-letter title "Tips" is refused with a toast, and no further screen starts.
		assertEquals(cover.getString(R.string.note_cover_title_min_text_alert), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(Duration.ofMillis(300)));

		long id = Notes.draft("Words to avoid", 201, "Plain words");
		openOwn(id);
		Ui.menu(0);
		Activity edit = Ui.open(new Intent[1]);
		tile(edit, 1);
		Activity page = Ui.open(new Intent[1]);
		((EditText) page.findViewById(R.id.note_item_contents_edit_text)).setText("This badword stays out");
		click(page, R.id.right_text);
		// The page screen stays open, so the refused text is not handed back to the editor.
		assertFalse(page.isFinishing());

		// Permission is taken away in the store, so opening the writer again must first ask for
		// confirmation and then close.
		server.store().members.get(writer.userno).noteWritable = false;
		cover = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://create/note")));
		Ui.confirm();
		assertTrue(cover.isFinishing());
	}
}
