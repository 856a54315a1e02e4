/*
 * Wraps the note endpoints: loading a note, related and recommended lists, subscribing, comments,
 * reports, creating, editing and deleting notes, and YouTube link checks. Each method builds a URL
 * from API_DOMAIN and a fixed path, collects parameters, and passes them together with the
 * response class and the listener to BaseApi.getResponse or BaseApi.postResponse. Methods that
 * take an id build a new map, run ParameterUtils.addDefaultParams on it and then add the id.
 * Methods that take a map use the caller's own map.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.SubscribeStateCancelResponse;
import com.nhncorp.lineq.api.dto.common.SubscribeStateResponse;
import com.nhncorp.lineq.api.dto.common.TimelineCardResponseDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentCountDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentInsertDto;
import com.nhncorp.lineq.api.dto.note.NoteCommentListResponseDto;
import com.nhncorp.lineq.api.dto.note.NoteFailDto;
import com.nhncorp.lineq.api.dto.note.NoteRecommendListDto;
import com.nhncorp.lineq.api.dto.note.NoteResponseDto;
import com.nhncorp.lineq.api.dto.note.RelatedNoteResponseDto;
import com.nhncorp.lineq.api.dto.note.YoutubeValidationDto;
import com.nhncorp.lineq.api.dto.question.BooleanDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields; every method is static and shares only API_DOMAIN from BaseApi.
 */
public class NoteApi extends BaseApi {

	/**
	 * Loads one note as NoteResponseDto. Because noteId is put after the defaults are added, it
	 * replaces any default entry with the same key.
	 */
	public static void requestNote(LineqBaseActivity activity, int noteId, HttpListener listener) {
		String url = API_DOMAIN + "/note";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("noteId", noteId);
		BaseApi.getResponse(activity, url, params, NoteResponseDto.class, listener);
	}

	/**
	 * Loads one page of notes related to a tag. A startKey of 0 means the first page and is left
	 * out of the request. For example, tagId 5 with startKey 0 sends tagId=5 and count=30, while
	 * startKey 12345 also sends startKey=12345.
	 */
	public static void requestRelatedNote(LineqBaseActivity activity, int tagId, long startKey, HttpListener listener) {
		String url = API_DOMAIN + "/note/list/related";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("tagId", tagId);
		if (startKey != 0l) {
			params.put("startKey", startKey);
		}
		// Each page asks for a fixed 30 notes; the caller cannot change the page size.
		params.put("count", 30);
		BaseApi.getResponse(activity, url, params, RelatedNoteResponseDto.class, listener);
	}

	public static void requestRecommendNoteList(LineqBaseActivity activity, int noteId, HttpListener listener) {
		String url = API_DOMAIN + "/note/recommend";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("noteId", noteId);
		BaseApi.getResponse(activity, url, params, NoteRecommendListDto.class, listener);
	}

	/**
	 * Deletes a note by id through /note/delete. The overload further down sends the caller's map
	 * to the same path instead.
	 */
	public static void requestDeleteNote(LineqBaseActivity activity, int noteId, HttpListener listener) {
		String url = API_DOMAIN + "/note/delete";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("noteId", noteId);
		BaseApi.getResponse(activity, url, params, ApiResponse.class, listener);
	}
	
	/**
	 * Subscribes to a note. It differs from requestNoteSubscribeCancel only in the path and in the
	 * response class, SubscribeStateResponse.
	 */
	public static void requestNoteSubscribe(LineqBaseActivity activity, int noteId, final HttpListener listener) {
		String url = API_DOMAIN + "/note/subscribe";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("noteId", noteId);
		BaseApi.getResponse(activity, url, params, SubscribeStateResponse.class, listener);
	}

	/**
	 * Cancels a note subscription, parsing the result as SubscribeStateCancelResponse.
	 */
	public static void requestNoteSubscribeCancel(LineqBaseActivity activity, int noteId, final HttpListener listener) {
		String url = API_DOMAIN + "/note/subscribe/cancel";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("noteId", noteId);
		BaseApi.getResponse(activity, url, params, SubscribeStateCancelResponse.class, listener);
	}

	/**
	 * Loads a page of comments; paging keys come from the caller's map, to which the defaults are
	 * added.
	 */
	public static void requestCommentList(LineqBaseActivity activity, Map<String, Object> params,
			HttpListener listener) {
		String url = API_DOMAIN + "/note/comment/list";
		ParameterUtils.addDefaultParams(params);
		BaseApi.getResponse(activity, url, params, NoteCommentListResponseDto.class, listener);
	}

	/**
	 * Adds a comment with postResponse and parses the result as NoteCommentInsertDto.
	 */
	public static void requestInsertComment(LineqBaseActivity activity, Map<String, Object> params,
			HttpListener listener) {
		String url = API_DOMAIN + "/note/comment/insert";
		ParameterUtils.addDefaultParams(params);
		BaseApi.postResponse(activity, url, params, NoteCommentInsertDto.class, listener);
	}

	/**
	 * Updates a comment by posting the caller's map as it is; unlike requestInsertComment,
	 * addDefaultParams is not called on it.
	 */
	public static void requestModifyComment(LineqBaseActivity activity, Map<String, Object> params, HttpListener listener) {
		String url = API_DOMAIN + "/note/comment/update";
		BaseApi.postResponse(activity, url, params, ApiResponse.class, listener);
	}

	/**
	 * Deletes a comment by id through /note/comment/delete and parses the result as ApiResponse.
	 */
	public static void requestDeleteComment(LineqBaseActivity activity, int commentId, HttpListener listener) {
		String url = API_DOMAIN + "/note/comment/delete";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("commentId", commentId);
		BaseApi.getResponse(activity, url, params, ApiResponse.class, listener);
	}

	/**
	 * Loads a note's comment count as NoteCommentCountDto.
	 */
	public static void requestNoteCommentCount(LineqBaseActivity activity, int noteId, HttpListener listener) {
		String url = API_DOMAIN + "/note/comment/count";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		params.put("noteId", noteId);
		BaseApi.getResponse(activity, url, params, NoteCommentCountDto.class, listener);
	}

	/**
	 * Only the two report methods check the activity for null; with a null activity they return
	 * without sending anything, and the caller's map is sent without defaults added.
	 */
	public static void requestReportNote(LineqBaseActivity activity, Map<String, Object> params, HttpListener listener) {
		if (activity != null) {
			String url = API_DOMAIN + "/report/note";
			BaseApi.getResponse(activity, url, params, ApiResponse.class, listener);
		}
	}

	public static void requestReportNoteComment(LineqBaseActivity activity, Map<String, Object> params, HttpListener listener) {
		if (activity != null) {
			String url = API_DOMAIN + "/report/note/comment";
			BaseApi.getResponse(activity, url, params, ApiResponse.class, listener);
		}
	}

	/**
	 * Creates a note with postResponse. Both this method and requestUpdateNote parse into
	 * NoteFailDto.
	 */
	public static void requestInsertNote(LineqBaseActivity activity, Map<String, Object> params, HttpListener listener) {
		String url = API_DOMAIN + "/note/insert";
		ParameterUtils.addDefaultParams(params);
		BaseApi.postResponse(activity, url, params, NoteFailDto.class, listener);
	}

	public static void requestUpdateNote(LineqBaseActivity activity, Map<String, Object> params, HttpListener listener) {
		String url = API_DOMAIN + "/note/update";
		ParameterUtils.addDefaultParams(params);
		BaseApi.postResponse(activity, url, params, NoteFailDto.class, listener);
	}

	/**
	 * Map-based overload of requestDeleteNote: same path and response class, but the note id must
	 * already be in the caller's map.
	 */
	public static void requestDeleteNote(LineqBaseActivity activity, Map<String, Object> params, HttpListener listener) {
		String url = API_DOMAIN + "/note/delete";
		ParameterUtils.addDefaultParams(params);
		BaseApi.getResponse(activity, url, params, ApiResponse.class, listener);
	}

	/**
	 * Loads hot notes as TimelineCardResponseDto; requestRecentNoteList differs only in its
	 * /note/recent path.
	 */
	public static void requestHotNoteList(LineqBaseActivity activity, Map<String, Object> params,
			HttpListener listener) {
		String url = API_DOMAIN + "/note/hot";
		ParameterUtils.addDefaultParams(params);
		BaseApi.getResponse(activity, url, params, TimelineCardResponseDto.class, listener);
	}

	public static void requestRecentNoteList(LineqBaseActivity activity, Map<String, Object> params,
			HttpListener listener) {
		String url = API_DOMAIN + "/note/recent";
		ParameterUtils.addDefaultParams(params);
		BaseApi.getResponse(activity, url, params, TimelineCardResponseDto.class, listener);
	}
	
	/**
	 * Asks whether this is the user's first note, using only the default parameters, and parses
	 * the answer as BooleanDto.
	 */
	public static void requestCheckFirsPostNote(LineqBaseActivity activity, HttpListener httpListener) {
		String url = API_DOMAIN + "/first/note";
		Map<String, Object> params = new HashMap<String, Object>();
		ParameterUtils.addDefaultParams(params);
		BaseApi.getResponse(activity, url, params, BooleanDto.class, httpListener);
	}

	/**
	 * Validates a YouTube link given in the caller's map and parses the result as
	 * YoutubeValidationDto.
	 */
	public static void requestYoutubeValidation(LineqBaseActivity activity, Map<String, Object> params, HttpListener httpListener) {
	    String url = API_DOMAIN + "/attach/youtube/validate";
		ParameterUtils.addDefaultParams(params);
		BaseApi.getResponse(activity, url, params, YoutubeValidationDto.class, httpListener);
	}

}
