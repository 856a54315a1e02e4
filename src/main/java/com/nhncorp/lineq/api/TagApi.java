/*
 * Builds tag-related HTTP requests and hands them to the calling activity to run; the class keeps
 * no state between calls. Most methods create an HttpWorker and set on it the HTTP method, a URL
 * under API_DOMAIN, the caller's parameters, a Gson processor for the DTO class the reply is
 * parsed into, and the caller's listener. They then pass the worker to
 * lineqBaseActivity.executeWorker. The tag list, category and status-board methods instead
 * delegate to BaseApi.getResponse with a URL and a DTO class. A null activity makes any method
 * return without building or sending anything, so the listener is not called.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.mypage.AutoCompleteDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageTagSearchDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailNewestDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailNewestMoreDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailStatusBoardDto;
import com.nhncorp.lineq.api.dto.tag.TagRankingDto;
import com.nhncorp.lineq.api.dto.taglist.TagCategoryListDto;
import com.nhncorp.lineq.api.dto.taglist.TagCategorySubListDto;
import com.nhncorp.lineq.api.dto.taglist.TagListDto;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 태그 관련 API
 */
public class TagApi extends BaseApi {

	/**
	 * 태그 상세 - 탭 태그
	 * @param lineqBaseActivity
	 * @param type
	 * @param params
	 * @param listener
	 */
	public static void requestTagDetail(LineqBaseActivity lineqBaseActivity, TagDetailActivity.TagDetailType type, HashMap<String, Object> params, HttpListener listener) {

		// With a null activity no worker is created and the listener gets no callback; the caller
		// receives no sign of this.
		if (lineqBaseActivity != null) {

			String url = null;
			// Nothing is put into this header map, so the worker is given an empty header set.
			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);

			// The tab picks the path; for example, HOT_TAB yields API_DOMAIN + "/tag/hot". A type
			// not listed falls to the default and requests the same path as NEW_TAB. A null type
			// throws NullPointerException at this switch, after the worker has already been
			// created.
			switch(type){
				case NEW_TAB:
					url = API_DOMAIN + "/tag/recent";
					break;
				case UNSOLVED_TAB:
					url = API_DOMAIN + "/tag/unsolved";
					break;
				case HOT_TAB:
					url = API_DOMAIN + "/tag/hot";
					break;
				case AMA_TAB:
					url = API_DOMAIN + "/tag/ama";
					break;
				case NOTE_TAB:
					url = API_DOMAIN + "/tag/note/list";
					break;
				default:
					url = API_DOMAIN + "/tag/recent";
					break;
			}

			worker.setUrl(url);

			worker.setParams(params);
			// The reply is parsed into TagDetailDto whichever tab was chosen, so all five
			// endpoints are read through this one class.
			worker.setResponseProcessor(new GsonResponseProcessor<TagDetailDto>(TagDetailDto.class));
			worker.addListener(listener);

			// The worker, now fully configured, goes to the activity's executeWorker; the listener
			// added above is the one registered for its result.
			lineqBaseActivity.executeWorker(worker);
		}
	}

	/**
	 * 태그 더보기
	 */
	public static void requestTagDetailMore(LineqBaseActivity lineqBaseActivity, TagDetailActivity.TagDetailType type, HashMap<String, Object> params, HttpListener listener) {

		// Same null guard as requestTagDetail: nothing is sent for a null activity.
		if (lineqBaseActivity != null) {

			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);

			// Most "more" paths append "/more" to the first-page path; for example, AMA_TAB goes
			// to "/tag/ama/more". NOTE_TAB is the one tab whose more request uses the same
			// "/tag/note/list" path as its first page, and the default matches NEW_TAB.
			switch(type){
				case NEW_TAB:
					url = API_DOMAIN + "/tag/recent/more";
					break;
				case UNSOLVED_TAB:
					url = API_DOMAIN + "/tag/unsolved/more";
					break;
				case HOT_TAB:
					url = API_DOMAIN + "/tag/hot/more";
					break;
				case AMA_TAB:
					url = API_DOMAIN + "/tag/ama/more";
					break;
				case NOTE_TAB:
					url = API_DOMAIN + "/tag/note/list";
					break;
				default:
					url = API_DOMAIN + "/tag/recent/more";
					break;
			}

			worker.setUrl(url);

			worker.setParams(params);
			// The same TagDetailDto as in requestTagDetail, so the first page and later pages are
			// parsed alike.
			worker.setResponseProcessor(new GsonResponseProcessor<TagDetailDto>(TagDetailDto.class));
			worker.addListener(listener);

			lineqBaseActivity.executeWorker(worker);
		}
	}

	/**
	 * 최신 태그 조회
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void requestNewestTagDetail(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener) {

		if (lineqBaseActivity != null) {

			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);

			// The path is fixed, with no tab choice; this call pairs with
			// requestNewestTagDetailMore, which appends "/more".
			url = API_DOMAIN + "/tag/home/recent";

			worker.setUrl(url);

			worker.setParams(params);
			// The first page is parsed into TagDetailNewestDto, while the more call uses
			// TagDetailNewestMoreDto, so the two replies are read through different classes.
			worker.setResponseProcessor(new GsonResponseProcessor<TagDetailNewestDto>(TagDetailNewestDto.class));
			worker.addListener(listener);

			lineqBaseActivity.executeWorker(worker);
		}
	}

	/**
	 * 최신 태그 조회 - 더보기
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void requestNewestTagDetailMore(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener) {

		if (lineqBaseActivity != null) {

			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);

			// The more path is the first-page path plus "/more"; paging values must come in
			// through params.
			url = API_DOMAIN + "/tag/home/recent/more";

			worker.setUrl(url);

			worker.setParams(params);
			worker.setResponseProcessor(new GsonResponseProcessor<TagDetailNewestMoreDto>(TagDetailNewestMoreDto.class));
			worker.addListener(listener);

			lineqBaseActivity.executeWorker(worker);
		}
	}


	/**
	 * 이번 주 인기 태그 조회
	 */
	public static void requestTagRanking(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener) {

		if (lineqBaseActivity != null) {

			// The weekly ranking path is fixed; any filtering depends only on what the caller puts
			// in params.
			String url = API_DOMAIN + "/tag/ranking/weekly";

			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);
			worker.setUrl(url);

			worker.setParams(params);
			worker.addListener(listener);
			worker.setResponseProcessor(new GsonResponseProcessor<TagRankingDto>(TagRankingDto.class));

			lineqBaseActivity.executeWorker(worker);
		}
	}


	/**
	 * 태그 자동 완성
	 */
	public static void requestAutoCompleteTagSearch(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener) {

		if (lineqBaseActivity != null) {

			// The URL is TAG_AUTOCOMPLETE_API_DOMAIN used as is, with no path appended, unlike the
			// API_DOMAIN calls elsewhere in this class.
			String url = TAG_AUTOCOMPLETE_API_DOMAIN;

			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();

			// These fixed query values are written into the caller's own map. They replace any
			// values already stored under the same keys and stay in that map after the call.
			// params must not be null, or put throws NullPointerException.
			params.put("st", "01");
			params.put("r_lt", "11");
			params.put("r_format", "json");

			// The query and reply encodings are both set to UTF-8, and the format above is set to
			// json, which the Gson processor below expects.
			params.put("q_enc", "UTF-8");
			params.put("r_enc", "UTF-8");
			params.put("r_unicode", 0);
			params.put("r_escape", 1);
			params.put("n_katahira", 0);

			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);
			worker.setUrl(url);

			worker.setParams(params);
			worker.setResponseProcessor(new GsonResponseProcessor<AutoCompleteDto>(AutoCompleteDto.class));
			worker.addListener(listener);

			lineqBaseActivity.executeWorker(worker);
		}
	}

	/**
	 * Searches tags at API_DOMAIN + "/search/tag" with the caller's params and parses the reply
	 * into MyPageTagSearchDto. Unlike the autocomplete call, it adds no fixed parameters of its
	 * own.
	 */
	public static void requestTagSearch(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener) {
		if (lineqBaseActivity != null) {
			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);

			url = API_DOMAIN + "/search/tag";

			worker.setUrl(url);

			worker.setParams(params);
			worker.setResponseProcessor(new GsonResponseProcessor<MyPageTagSearchDto>(MyPageTagSearchDto.class));
			worker.addListener(listener);

			lineqBaseActivity.executeWorker(worker);
		}

	}

	/**
	 * 태그 생성
	 */
	public static void requestCreateTag(LineqBaseActivity lineqBaseActivity, List<NameValuePair> params, HttpListener listener) {

		if (lineqBaseActivity != null) {

			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();

			HttpWorker worker = HttpWorker.createWorker();
			// A POST whose params come as a list of NameValuePair rather than a map; the list is
			// given to the worker's setParams as is.
			worker.setMethod(HttpWorker.HttpMethods.POST);
			worker.setHeaders(headerMap);

			url = API_DOMAIN + "/tag/create";

			worker.setUrl(url);

			worker.setParams(params);
			// Only a generic ApiResponse comes back, so the caller learns the outcome but gets no
			// tag data from this call.
			worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
			worker.addListener(listener);

			lineqBaseActivity.executeWorker(worker);
		}
	}


	/**
	 * 태그 목록 조회 - 태그 생성순
	 */
	public static void requestTagListByLatest(LineqBaseActivity lineqBaseActivity, Map<String, Object> params, HttpListener httpistener) {
		if (lineqBaseActivity != null) {
			String url = API_DOMAIN + "/tag/list/latest";
			// The caller's map is passed to ParameterUtils.addDefaultParams before the request is
			// built, so a null map reaches that call unchecked.
			ParameterUtils.addDefaultParams(params);

			// getResponse takes the URL, the params and the DTO class. The four tag-list methods
			// all parse into TagListDto and differ only in path.
			BaseApi.getResponse(lineqBaseActivity, url, params, TagListDto.class, httpistener);
		}
	}

	/**
	 * 태그 목록 조회 - 전체 검색
	 */
	public static void requestTagListAllByFilter(LineqBaseActivity lineqBaseActivity, Map<String, Object> params, HttpListener httpistener) {

		if (lineqBaseActivity != null) {
			// Same flow as requestTagListByLatest, but at the "/tag/list/all" path.
			String url = API_DOMAIN + "/tag/list/all";
			ParameterUtils.addDefaultParams(params);

			BaseApi.getResponse(lineqBaseActivity, url, params, TagListDto.class, httpistener);
		}
	}

	/**
	 * 태그 목록 조회 - 급상승 태그
	 */
	public static void requestTagListByRising(LineqBaseActivity lineqBaseActivity, Map<String, Object> params, HttpListener httpistener) {
		if (lineqBaseActivity != null) {
			// Rising tags use a path outside "/tag/list", but the reply is still parsed into
			// TagListDto.
			String url = API_DOMAIN + "/tag/rising";
			ParameterUtils.addDefaultParams(params);

			BaseApi.getResponse(lineqBaseActivity, url, params, TagListDto.class, httpistener);
		}
	}

	/**
	 * 태그 목록 조회 - 인기 태그
	 */
	public static void requestTagListByPopularity(LineqBaseActivity lineqBaseActivity, Map<String, Object> params, HttpListener httpistener) {
		if (lineqBaseActivity != null) {
			String url = API_DOMAIN + "/tag/popular";
			ParameterUtils.addDefaultParams(params);

			BaseApi.getResponse(lineqBaseActivity, url, params, TagListDto.class, httpistener);
		}
	}

	/**
	 * 태그 카테고리 목록 가져오기
	 */
	public static void requestTagCategoryList(LineqBaseActivity lineqBaseActivity, HttpListener listener) {
		if (lineqBaseActivity != null) {
			String url = API_DOMAIN + "/tag/category/top";
			// A fresh map is built because the caller passes no parameters; its only entries are
			// whatever addDefaultParams supplies.
			Map<String, Object> params = new HashMap<String, Object>();
			ParameterUtils.addDefaultParams(params);

			BaseApi.getResponse(lineqBaseActivity, url, params, TagCategoryListDto.class, listener);
		}
	}

	/**
	 * 태그 카테고리별 하위 태그 가져오기
	 */
	public static void requestTagCategoryDetailList(LineqBaseActivity lineqBaseActivity, Map<String, Object> params, HttpListener listener) {
		if (lineqBaseActivity != null) {
			String url = API_DOMAIN + "/tag/category/sub";

			// The caller's map, which is expected to carry the chosen category, also receives the
			// defaults before the request.
			ParameterUtils.addDefaultParams(params);

			BaseApi.getResponse(lineqBaseActivity, url, params, TagCategorySubListDto.class, listener);
		}
	}

	/**
	 * 상태 보드(태그)
	 */
	public static void requestTagStatusBoard(LineqBaseActivity lineqBaseActivity , Map<String, Object> params, HttpListener listener) {
		if (lineqBaseActivity != null) {
			String url = API_DOMAIN + "/statusBoard/tag";

			// Unlike the other getResponse callers in this class, this method does not call
			// ParameterUtils.addDefaultParams, so params reach getResponse without defaults added
			// here.
			BaseApi.getResponse(lineqBaseActivity, url, params, TagDetailStatusBoardDto.class, listener);
		}
	}
}
