/*
 * Builds notes for other tests through the app's own code. write fills a NoteDto with a title, one
 * tag named from the server store, numbered text pages and an uploaded cover picture. It then
 * sends the note with NoteApi.requestInsertNote from a note list screen opened by deep link, as
 * the member currently signed in. It waits for the store's note count to change and returns the
 * largest note id. pickPhoto walks the gallery screens that a caller opened and hands the picked
 * photo back to it.
 */
package com.nhncorp.lineq.listicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.Ui;
import com.nhncorp.lineq.api.NoteApi;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.api.dto.note.NotePageDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.transfer.ObsUploadRun;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: a published note of the signed-in member with text pages and an uploaded cover picture, posted with
 * the app's NoteApi as NoteEditActivity posts one.
 */
public final class Notes extends AppTestBase {

	private Notes() {
	}

	/**
	 * Published note (openYn Y); returns its id in the store.
	 */
	public static long publish(String title, long tagId, String... pages) throws Exception {
		return write("Y", title, tagId, pages);
	}

	/** The same kept as a draft (openYn N), as NoteEditActivity saves one. */
	public static long draft(String title, long tagId, String... pages) throws Exception {
		return write("N", title, tagId, pages);
	}

	/**
	 * The tag id must name a tag in the server store, or its name cannot be read.
	 */
	private static long write(String openYn, String title, long tagId, String... pages) throws Exception {
		NoteDto note = new NoteDto();
		note.setTitle(title);
		note.setAttachData(coverPicture());
		note.setOpenYn(openYn);
		TagDto tag = new TagDto();
		tag.setTagId((int) tagId);
		tag.setTagName(server.store().tags.get(tagId).name);
		List<TagDto> tags = new ArrayList<>();
		tags.add(tag);
		note.setTagList(tags);
		List<NotePageDto> list = new ArrayList<>();
		for (String text : pages) {
			NotePageDto page = new NotePageDto();
			page.setContents(text);
			// Pages are numbered from 1 in the given order: three texts get sortNo 1, 2 and 3.
			page.setSortNo(list.size() + 1);
			list.add(page);
		}
		note.setNotePageList(list);
		Map<String, Object> params = new HashMap<>();
		// This replaces Gson's default exclusion of transient and static fields, so only volatile
		// fields are left out of the JSON.
		params.put("note", new GsonBuilder().excludeFieldsWithModifiers(Modifier.VOLATILE).create().toJson(note));
		// A launched screen serves as host and listener context for the API call.
		LineqBaseActivity host = (LineqBaseActivity) launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://note/recent")));
		int before = server.store().content.notes.size();
		NoteApi.requestInsertNote(host, params, new LineqCommonHttpListener(host));
		// Waits up to 50 times 100 ms for the store to gain a note.
		for (int i = 0; i < 50 && server.store().content.notes.size() == before; i++) {
			settle(Duration.ofMillis(100));
		}
		long id = 0;
		for (Long noteId : server.store().content.notes.keySet()) {
			// The note with the largest id is taken as the new one. If no note arrived, this
			// returns the largest existing id, or 0 for an empty store.
			id = Math.max(id, noteId);
		}
		return id;
	}

	/** A cover picture uploaded with the app's ObsUploadRun, as the cover screen uploads one. */
	private static NoteAttachData coverPicture() throws Exception {
		File file = File.createTempFile("cover", ".jpg");
		// A 400 by 300 solid green image, saved as a JPEG at quality 90 into a temp file.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ObsUploadDto upload = new ObsUploadDto();
		// The upload is made under the signed-in member's key from shared preferences.
		upload.setUserNo(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
		upload.setOid(ObsUploadRun.getOid());
		upload.setSid(ObsUploadDto.Sid.c.name());
		upload.setType("image");
		upload.setMode(2);
		upload.setFile(file);
		new ObsUploadRun(RuntimeEnvironment.getApplication(), upload).call();
		settle(Duration.ofMillis(200));
		NoteAttachData cover = new NoteAttachData();
		cover.setAttachType("IMG");
		cover.setObsOid(upload.getOid());
		// The hash is read after the upload, and the cover keeps it together with the oid for the
		// server.
		cover.setObsHash(upload.getHash());
		// The URL points at the local temp file.
		cover.setUrl(file.toURI().toString());
		cover.setSource("My garden");
		return cover;
	}

	/** In the gallery that caller opened for a note: the first photo of the first folder, picked and attached. */
	public static void pickPhoto(Activity caller) throws Exception {
		Intent[] galleryRequest = new Intent[1];
		Activity gallery = Ui.open(galleryRequest);
		ListView folders = gallery.findViewById(R.id.listView);
		// The row view comes from the adapter rather than from the screen, so it exists even
		// before the list is laid out.
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		Intent[] listRequest = new Intent[1];
		Activity list = Ui.open(listRequest);
		ListView rows = list.findViewById(R.id.listView);
		View row = rows.getAdapter().getView(0, null, rows);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		// Results go back innermost first: the photo list to the gallery, then the gallery to the
		// caller.
		Ui.deliver(gallery, listRequest[0], list);
		Ui.deliver(caller, galleryRequest[0], gallery);
		// Leaves time for the caller to process the picked photo, including any upload it starts.
		settle(Duration.ofSeconds(1));
	}
}
