/*
 * Static helpers for calling a JSON HTTP API, either synchronously through Spring's RestTemplate
 * or asynchronously through an HttpWorker run by an activity. The private executeGet,
 * executeGetByURI and executePost return the raw body string; public wrappers turn it into objects
 * with Gson, either directly (null on a JSON syntax error) or via normalizeResponse, which also
 * returns null when the body's "result" field is not OK. addParams stores zero numbers and blank
 * strings as null, and nomarlizeUrl then strips the "key={key}" placeholders of those null entries
 * before RestTemplate expands the rest. The domain fields are mutable statics copied from
 * LineQConfig and re-read by setBaseApiDomain.
 */
package com.nhncorp.lineq.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * LineQ API Base Class.
 */
public class BaseApi {

	public static final String OBS_API_DOMAIN ="http://obs.example/r/app";
	
	/**
	 * Copied from LineQConfig when the class loads and copied again by setBaseApiDomain, so
	 * callers should read it at request time rather than caching it.
	 */
	public static String API_DOMAIN = LineQConfig.API_DOMAIN; 	
	/**
	 * Not re-read by setBaseApiDomain, so it keeps the value copied when the class loaded.
	 */
	public static String LCA_LOG_API_DOMAIN = LineQConfig.LOL_API_DOMAIN;
	public static String TAG_AUTOCOMPLETE_API_DOMAIN = LineQConfig.TAG_AUTOCOMPLETE_API_DOMAIN;
	
	
	/**
	 * Get Type API Request
	 * @param url
	 * @param returnType
	 * @param params
	 * @return the parsed response, or null if it cannot be parsed
	 */
	public static Object executeGet(String url, Type returnType, Map<String, Object> params){

		// Errors from the request itself are not caught here and reach the caller; only a body
		// Gson cannot parse becomes null.
		String json = executeGet(url, params);
		Object obj = null;
		try {
			obj = new Gson().fromJson(json, returnType);
		} catch(JsonSyntaxException ex){
			LineQLog.e(BaseApi.class.getSimpleName(), "executeGet error :" + ex);
			obj = null;
		}
		return obj;
	}
	
	
	/**
	 * Unlike executeGet with a return type, a parsable body whose "result" field is blank or not
	 * OK also yields null.
	 */
	public static Object executeGetAndNormalizeResponse(String url, Type returnType, Map<String, Object> params){
		String response = executeGet(url, params);
		return normalizeResponse(response,returnType);
	}
	
	private static String executeGet(String url, Map<String, Object> params){
		
		LineQLog.d("get params : "+new Gson().toJson(params));
		
		
		// params must be non-null, because nomarlizeUrl iterates its keys. Example:
		// "list?q={q}&page={page}" with q null becomes "list?&page={page}", and {page} is then
		// filled from params by getForObject.
		String normalUrl = nomarlizeUrl(url, params);
		RestOperations rest = new RestTemplate(true); 
		// The String URL form treats {name} segments as template variables and fills them from
		// params.
		String json = rest.getForObject(normalUrl, String.class, params);
		LineQLog.d("get response : "+json);

		return json;
	}
		
	
	/**
	 * 인코딩된 URI로 request날려야할 경우.
	 * @param url
	 * @param returnType
	 * @param params
	 * @return
	 */
	public static Object executeGetByURIAndNormalizeResponse(String url, Type returnType, Map<String, Object> params){
		// The parameters are appended to the URL as given and no template expansion happens, so
		// values must already be URI-safe.
		String response = executeGetByURI(url, params);
		return normalizeResponse(response,returnType);
	}
	
	/**
	 * Get Type API Request, with the parameters appended to the URI as a query string
	 * @param url
	 * @param returnType
	 * @param params
	 * @return the parsed response, or null if it cannot be parsed
	 */
	public static Object executeGetByURI(String url, Type returnType, Map<String, Object> params){
		String json = executeGetByURI(url,params);
		Object obj = null;
		try {
			obj = new Gson().fromJson(json, returnType);
		} catch(JsonSyntaxException ex){
			LineQLog.e(BaseApi.class.getSimpleName(), "executeHttpGetByURI error :" + ex);
			obj = null;
		}
		return obj;
	}
	
	
	
	private static String executeGetByURI(String url, Map<String, Object> params){
		// If params is empty, the url is used unchanged with no "?" appended.
		if(Validator.isNotEmpty(params)){
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(url);
			urlBuilder.append("?");
			// Despite its name, this flag becomes true once any pair has been written, so "&" goes
			// before every pair after the first.
			boolean isFirst = false;
			for(String key:params.keySet()){
				Object param =  params.get(key);
				
				// Values that Validator reports as empty are left out. Example: {a=1, b=null,
				// c="x"} gives "url?a=1&c=x", in the map's iteration order; if every value is
				// skipped, the URL ends in a bare "?".
				if (!Validator.isEmpty(param)){
					if(isFirst){
						urlBuilder.append("&");	
					}
					
					urlBuilder.append(key);
					urlBuilder.append("=");
					// The value is appended through its string form with no encoding.
					urlBuilder.append(param);
					
					isFirst = true;
				}
			}
			url = urlBuilder.toString();
		}
		
		LineQLog.d("get url : " + url);
		URI uri = null;
		try {
			// Characters such as a raw space make the URI constructor fail, and that failure is
			// rethrown as IllegalArgumentException.
			uri = new URI(url);
		} catch (URISyntaxException ex){
			ex.printStackTrace();
			throw new IllegalArgumentException("executeGetByURI invalid url : " + url, ex);
		}
		RestOperations rest = new RestTemplate(true); 
		// The URI overload sends the address as built, without template expansion or further
		// encoding.
		String json = rest.getForObject(uri, String.class);
		LineQLog.d("get response : "+json);
		
		return json;
	}
		
	

	/**
	 * Post Type API Request
	 * @param url
	 * @param returnType
	 * @param params
	 * @return the normalized response
	 */
	public static Object executePostAndNormalizeResponse(String url, Type returnType, MultiValueMap<String, Object> params){

		// Yields null for a blank body, a body whose "result" field is not OK, or one Gson cannot
		// parse.
		String json = executePost(url, params);
		return normalizeResponse(json, returnType);
	}
	
	/**
	 * Post Type API Request
	 * @param url
	 * @param returnType
	 * @param params
	 * @return the parsed response, or null if it cannot be parsed
	 */
	public static Object executePost(String url, Type returnType, MultiValueMap<String, Object> params){
		String json = executePost(url, params);
		Object obj = null;
		try {
			obj = new Gson().fromJson(json, returnType);
		} catch(JsonSyntaxException ex){
			LineQLog.e(BaseApi.class.getSimpleName(), "executePost error :" + ex);
			obj = null;
		}
		return obj;
	}
	
	private static String executePost(String url, MultiValueMap<String, Object> params){
		LineQLog.d("post params : "+new Gson().toJson(params));
		RestOperations rest = new RestTemplate(true); 
		// The map becomes the request body, converted by the template's message converters.
		String json = rest.postForObject(url, params, String.class);
		LineQLog.d("post response : "+json);
		return json;
	}
	
	
	/**
	 * Post Type API Request
	 * @param url
	 * @param request
	 * @return the response entity, or null on failure
	 */
	public static ResponseEntity<HttpResponse> executePost(String url, HttpEntity<MultiValueMap<String, Object>>request){
		// The caller sets the headers and body through the HttpEntity; each failure below is
		// logged and turned into null, so callers must check for null.
		ResponseEntity<HttpResponse> response = null;
		try {
			RestOperations rest = new RestTemplate(true);
			response = rest.exchange(url, HttpMethod.POST, request, HttpResponse.class);
		} catch(ResourceAccessException ex){
			ex.printStackTrace();
			LineQLog.e(BaseApi.class.getSimpleName(), "executePost ResourceAccessException :" + ex);
			return null;
		} catch(HttpClientErrorException ex){
			ex.printStackTrace();
			LineQLog.e(BaseApi.class.getSimpleName(), "executePost HttpClientErrorException :" + ex);
			return null;
		} catch(HttpServerErrorException ex){
			ex.printStackTrace();
			LineQLog.e(BaseApi.class.getSimpleName(), "executePost HttpServerErrorException :" + ex);
			return null;
		} catch(OutOfMemoryError ex){
			ex.printStackTrace();
			LineQLog.e(BaseApi.class.getSimpleName(), "executePost OutOfMemoryError :" + ex);
			System.gc();
			return null;
		} catch(Exception ex){
			ex.printStackTrace();
			LineQLog.e(BaseApi.class.getSimpleName(), "executePost Exception :" + ex);
			return null;
		}
		
		// Reached only when exchange returned, so response is non-null here; the status is logged
		// at error level.
		LineQLog.e(BaseApi.class.getSimpleName(), "executePost status :" + response.getStatusCode());

		return response;
	}
	
	
	protected static Object normalizeResponse(String json, Type returnType) {
		Object obj = null;
		// A null or blank body skips both parsing steps and yields null.
		if (!StringUtils.isBlank(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// The "result" check is case-insensitive, and a body without a "result" field
				// passes through. Example: {"result":"ok"} goes on to Gson, while
				// {"result":"FAIL","errorCode":"E1"} logs both fields and returns null.
				if (jsonObject.has("result") && (StringUtils.isBlank(jsonObject.getString("result"))
						|| !jsonObject.getString("result").equalsIgnoreCase("OK"))) {
					LineQLog.d("result : " + jsonObject.getString("result"));
					if (jsonObject.has("errorCode") && StringUtils.isNotBlank(jsonObject.getString("errorCode"))) {
						LineQLog.d("errorCode : " + jsonObject.getString("errorCode"));
					}
					return obj;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LineQLog.e(BaseApi.class.getSimpleName(), "nomalizeResponse error :" + e);
			}
			
			try{
				obj = new Gson().fromJson(json, returnType);				
			} catch(JsonSyntaxException e){
				e.printStackTrace();
				LineQLog.e(BaseApi.class.getSimpleName(), "nomalizeResponse error :" + e);
			}
		}

		return obj;
	}
	
	/**
	 * Removes the "key={key}" placeholder from the url for every param whose value is null.
	 * @param url
	 * @param params
	 * @return Url normalized
	 */
	private static String nomarlizeUrl(String url, Map<String, Object> params){

		// Only null values are stripped; placeholders of non-null values stay for RestTemplate to
		// expand.
		for(String key : params.keySet()) {
			if(params.get(key) == null) {
				String deleteParam = key + "={" + key + "}";
				url = url.replace(deleteParam,"");
			}
		}
		LineQLog.d("nomarlizeUrl : " + url);
		return url;
	}

	/**
	 * Parameter in the form of Map 
	 * By checking the type this values are added
	 * There are four types of values that handled Long, Integer, Double, String;
	 * zero numbers and blank strings are stored as null
	 * @param params Parameter Map
	 * @param key setting key
	 * @param param  value for setting 
	 */
	public static void addParams(Map<String, Object> params, String key, Object param){
		// A null map or blank key adds nothing, and neither does a value of any type other than
		// the four listed and null, such as Boolean.
		if (params != null && !StringUtils.isBlank(key)) {
			if (param instanceof Integer){
				Integer value = (Integer) param;
				// Storing zero as null marks the parameter as unset. Example: addParams(m, "page",
				// 0) stores page=null, which nomarlizeUrl later strips as "page={page}".
				params.put(key, value == 0 ? null : value);
			}
			else if (param instanceof Long){
				Long value = (Long) param;
				params.put(key, value == 0 ? null : value);
			}
			else if(param instanceof Double) {
				Double value = (Double)param;
				// -0.0 also equals 0 here and is stored as null.
				params.put(key, value == 0 ? null : value);
			}
			else if(param instanceof String){
				String value = (String)param;
				params.put(key, StringUtils.isBlank(value) ? null : value);
			}
			else if (param == null) {
				params.put(key, null);
			}
		}
	}
	
	
	public static MultiValueMap<String, Object> converObjectToMultiValueMap(Object obj) {
		if (obj == null) {
			LineQLog.d("converObjectToMultiValueMap obj is null");
			return null;
		}

		try {
			// getDeclaredFields covers only the object's own class, not its superclasses, and
			// includes static fields; every field value is sent as its string form.
			Field[] fields = obj.getClass().getDeclaredFields();

			MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();

			for (int i = 0; i <= fields.length - 1; i++) {
				fields[i].setAccessible(true);
				Object param = fields[i].get(obj);

				// A List adds one entry per element under the field name, so an empty list adds no
				// entry at all.
				if (param instanceof List<?>){
					@SuppressWarnings("unchecked")
					List<?> objList = (List<?>)param;
					for (Object eachOne : objList){
						params.add(fields[i].getName(), eachOne == null ? null : String.valueOf(eachOne));
					}
				} else {
					params.add(fields[i].getName(), param == null ? null : String.valueOf(param));
				}
			}
			return params;
		} catch (IllegalArgumentException e) {
			LineQLog.e("converObjectToMultiValueMap exception :" + e);
		} catch (IllegalAccessException e) {
			LineQLog.e("converObjectToMultiValueMap exception :" + e);
		}
		
		return null;
	}	
	

	
	/**
	 * Same field walk as converObjectToMultiValueMap, but a HashMap keeps one value per key.
	 */
	protected static Map<String, Object> converObjectToMap(Object obj) {

		if (obj == null) {
			LineQLog.d("converObjectToMap obj is null");
			return null;
		}

		try {
			Field[] fields = obj.getClass().getDeclaredFields();

			Map<String, Object> params = new HashMap<String, Object>();

			for (int i = 0; i <= fields.length - 1; i++) {
				fields[i].setAccessible(true);
				Object param = fields[i].get(obj);
				if (param instanceof List<?>){
					@SuppressWarnings("unchecked")
					List<?> objList = (List<?>)param;
					for (Object eachOne : objList){
						// Each element replaces the previous one, so only the last element
						// remains. Example: a field tags=[a, b] ends up as tags="b".
						params.put(fields[i].getName(), eachOne == null ? null : String.valueOf(eachOne));
					}
				} else {
					params.put(fields[i].getName(), param == null ? null : String.valueOf(param));
				}
			}
			return params;
		} catch (IllegalArgumentException e) {
			LineQLog.e("converObjectToMap exception :" + e);
		} catch (IllegalAccessException e) {
			LineQLog.e("converObjectToMap exception :" + e);
		}

		return null;
	}
	
	public static HttpWorker getResponse(LineqBaseActivity activity, String url, Map<String, Object> params, Class<?> clazz, HttpListener httpListener){
		return response(activity,url, params, clazz, httpListener, HttpWorker.HttpMethods.GET);
	}
	
	public static HttpWorker postResponse(LineqBaseActivity activity, String url, Map<String, Object> params, Class<?> clazz, HttpListener httpListener){
		return response(activity, url, params, clazz, httpListener, HttpWorker.HttpMethods.POST);
	}
	
	/**
	 * Without an activity no worker is created and null is returned; otherwise the worker is
	 * configured with empty headers, handed to the activity to run, and returned to the caller.
	 */
	private static HttpWorker response(LineqBaseActivity activity, String url, Map<String, Object> params, Class<?> clazz, HttpListener httpListener, HttpWorker.HttpMethods httpMethods){
		if (activity == null) {
			return null;
		}
		HttpWorker httpWorker = HttpWorker.createWorker();
		httpWorker.setMethod(httpMethods);
		httpWorker.setHeaders(new HashMap<>());
		httpWorker.setUrl(url);
		if (params != null) {
			httpWorker.setParams(params);
		}
		// The response body is parsed by Gson into clazz.
		httpWorker.setResponseProcessor(new GsonResponseProcessor<>(clazz));
		if (httpListener != null) {
			httpWorker.addListener(httpListener);
		}
		
		activity.executeWorker(httpWorker);
		return httpWorker;
	}
	
	public static BasicNameValuePair basicNameValuePair(String key, String value) {
		// Blank values are sent as an empty string rather than null.
		return new BasicNameValuePair(key, StringUtils.isBlank(value) ? "" : value);
	}
	
	/**
	 * Call after LineQConfig changes its domains so that later requests use the new values.
	 */
	public static void setBaseApiDomain() {
		BaseApi.API_DOMAIN = LineQConfig.API_DOMAIN; 	
		BaseApi.TAG_AUTOCOMPLETE_API_DOMAIN = LineQConfig.TAG_AUTOCOMPLETE_API_DOMAIN;
		
		LineQLog.d("locale", "setBaseApiDomain() API_DOMAIN=>"+BaseApi.API_DOMAIN);
		LineQLog.d("locale", "setBaseApiDomain() TAG_AUTOCOMPLETE_API_DOMAIN=>"+BaseApi.TAG_AUTOCOMPLETE_API_DOMAIN);
	}
}
