/*
 * Abstract base for HTTP request workers: a caller configures an instance with URL, method,
 * params, headers and attachments, and the concrete subclass picked by createWorker runs the
 * request in doWork. Per-request params are merged in getAllParams with class-wide default params,
 * and a request value replaces a default of the same name. Static settings such as timeouts, user
 * agent and the cache and login-cookie flags are shared by every instance. The protected notify
 * methods run the ResponseProcessor and deliver results to listeners, posting to the Handler when
 * one is set; success, error and cancel empty the listener list, while preload and progress leave
 * it intact. With local caching on, response text is stored in the app cache dir under a name
 * built from URL plus params, and doPreload replays it while it is still fresh.
 */
package com.galredor.android.base.worker.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.util.MapUtils;
import com.galredor.android.base.util.UIUtils;
import com.galredor.android.base.worker.Worker;
import com.galredor.android.base.worker.WorkerManager;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.listener.PreloadHttpListener;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;
import com.galredor.android.base.worker.http.policy.RetryPolicy;
import com.galredor.android.base.worker.http.processor.ResponseProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;

public abstract class HttpWorker extends Worker {
    private static final String TAG = "HttpWorker";

    /**
     * Building blocks of a multipart/form-data body: a part delimiter is TWO_HYPHENS followed by
     * BOUNDARY, and lines end with CRLF as that format requires.
     */
    protected static final String BOUNDARY = "--*****b*o*u*n*d*a*r*y*****";
    protected static final String TWO_HYPHENS = "--";
    protected static final String CRLF = "\r\n";
    /**
     * All timeouts are in milliseconds: 60 * 1000 is 60 s, the multipart connect timeout is 15 s,
     * and the cache timeout of 300 000 ms (5 min) is compared against the cache file's
     * last-modified time in doPreload.
     */
    protected static final int DEFAULT_SO_TIMEOUT = 60 * 1000;
    protected static final int DEFAULT_CONNECTION_TIMEOUT = 60 * 1000;
    protected static final int DEFAULT_MULTIPART_SO_TIMEOUT = 60 * 1000;
    protected static final int DEFAULT_MULTIPART_CONNECTION_TIMEOUT = 15 * 1000;
    protected static final int DEFAULT_CACHE_TIMEOUT = 5 * 60 * 1000;
    private static final String DEFAULT_FILE_KEY = "attachment";

    private static final String DEFAULT_USER_AGENT = "NAF Android";

    public enum HttpMethods {
        GET,
        POST
    }

    /**
     * Shared by all workers and null until a default is first set or added; keyed by name, so a
     * default name can appear only once.
     */
    protected static Map<String, Object> defaultParams;
    protected static String userAgent = DEFAULT_USER_AGENT;
    protected static int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
    protected static int soTimeout = DEFAULT_SO_TIMEOUT;
    protected static int cacheTimeout = DEFAULT_CACHE_TIMEOUT;
    /**
     * Process-wide flags read by every worker; setLoginCookie also turns useLoginCookie on.
     */
    protected static boolean useLocalCache = false;
    protected static boolean useSessionCache = false;
    protected static boolean useLoginCookie = false;
    protected static String loginCookie = null;

    /**
     * Success, error and cancel each remove every listener after calling it, so a listener
     * receives at most one of those final events.
     */
    protected ArrayList<HttpListener> listenerList = new ArrayList<HttpListener>();
    protected HttpWorker worker;
    protected HttpMethods method = HttpMethods.GET;
    protected String url;

    protected List<NameValuePair> params;

    protected Map<String, String> requestHeaders;
    protected Map<String, String> responseHeaders;

    protected String fileKey = DEFAULT_FILE_KEY;
    protected List<Attachment> attachments;

    // Response
    protected ResponseProcessor<?> responseProcessor;

    protected RetryPolicy retryPolicy;

    /**
     * Uses WorkerManager's shared Handler, so listener callbacks are posted to that handler's
     * thread.
     */
    public static HttpWorker createWorker() {
        return createWorker(WorkerManager.getInstance().getHandler());
    }

    public static HttpWorker createWorker(Handler handler) {
        // The class is chosen by UIUtils.hasHoneycomb(): HttpUrlConnectionWorker when it returns
        // true, HttpClientWorker otherwise.
        return UIUtils.hasHoneycomb() ? new HttpUrlConnectionWorker(handler)
                : new HttpClientWorker(handler);
    }

    public HttpWorker(Handler handler) {
        super(handler);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addListener(HttpListener listener) {
        listenerList.add(listener);
    }

    public void removeListener(HttpListener listener) {
        listenerList.remove(listener);
    }

    public void setResponseProcessor(ResponseProcessor<?> responseProcessor) {
        this.responseProcessor = responseProcessor;
    }

    public void setMethod(HttpMethods method) {
        this.method = method;
    }

    public boolean isGetMethod() {
        return this.method == HttpMethods.GET;
    }

    public boolean isPostMethod() {
        return this.method == HttpMethods.POST;
    }

    private void createParamListIfNeeded() {
        if (params == null) {
            params = new ArrayList<>();
        }
    }

    /**
     * Replaces every existing param with this one; a null param or empty name is ignored and
     * leaves the current list untouched.
     */
    public void setParam(NameValuePair param) {
        if (param == null || TextUtils.isEmpty(param.getName()))
            return;
        createParamListIfNeeded();
        params.clear();
        params.add(param);
    }

    /**
     * An empty or null list is ignored instead of clearing, so this cannot be used to remove all
     * params.
     */
    public void setParams(List<NameValuePair> params) {
        if (params == null || params.size() <= 0)
            return;
        createParamListIfNeeded();
        this.params.clear();
        this.params.addAll(params);
    }

    /**
     * The map must be non-null because size() is called on it; an empty map leaves the current
     * params unchanged.
     */
    public void setParams(Map<String, Object> map) {
        if (map.size() <= 0)
            return;
        createParamListIfNeeded();
        params.clear();
        params.addAll(MapUtils.convertMapToNameValuePairList(map));
    }

    /**
     * Appends without checking names, so two params with the same name are both kept and both
     * sent.
     */
    public void addParam(NameValuePair param) {
        if (param == null || TextUtils.isEmpty(param.getName()))
            return;
        createParamListIfNeeded();
        params.add(param);
    }

    public void addParams(List<NameValuePair> params) {
        if (params == null || params.size() <= 0)
            return;
        createParamListIfNeeded();
        this.params.addAll(params);
    }

    public void addParams(Map<String, Object> map) {
        if (map.size() <= 0)
            return;
        createParamListIfNeeded();
        params.addAll(MapUtils.convertMapToNameValuePairList(map));
    }

    private static void createDefaultParamListIfNeeded() {
        if (defaultParams == null) {
            defaultParams = new HashMap<>();
        }
    }

    /**
     * Replaces all defaults with this single pair; null or empty-named input is ignored.
     */
    public static void setDefaultParam(NameValuePair param) {
        if (param == null || TextUtils.isEmpty(param.getName()))
            return;
        createDefaultParamListIfNeeded();
        defaultParams.clear();
        defaultParams.put(param.getName(), param.getValue());
    }

    /**
     * Converted to a map, so when names repeat in the list only one value per name survives.
     */
    public static void setDefaultParams(List<NameValuePair> params) {
        if (params == null || params.size() <= 0)
            return;
        createDefaultParamListIfNeeded();
        defaultParams.clear();
        defaultParams.putAll(MapUtils.convertNameValuePairListToMap(params));
    }

    public static void setDefaultParams(Map<String, Object> map) {
        if (map.size() <= 0)
            return;
        createDefaultParamListIfNeeded();
        defaultParams.clear();
        defaultParams.putAll(map);
    }

    /**
     * put() overwrites an existing default with the same name.
     */
    public static void addDefaultParam(NameValuePair param) {
        if (param == null || TextUtils.isEmpty(param.getName()))
            return;
        createDefaultParamListIfNeeded();
        defaultParams.put(param.getName(), param.getValue());
    }

    public static void addDefaultParams(List<NameValuePair> params) {
        if (params == null || params.size() <= 0)
            return;
        createDefaultParamListIfNeeded();
        defaultParams.putAll(MapUtils.convertNameValuePairListToMap(params));
    }

    public static void addDefaultParams(Map<String, Object> map) {
        if (map.size() <= 0)
            return;
        createDefaultParamListIfNeeded();
        defaultParams.putAll(map);
    }

    /**
     * Request params come first, followed by the defaults whose names no request param uses.
     * Example: defaults {a=1, b=2} and params [a=9, c=3] give [a=9, c=3, b=2]. The defaults are
     * copied before removal, so the shared static map is never changed; the order of the appended
     * defaults follows HashMap iteration.
     */
    public List<NameValuePair> getAllParams() {
        List<NameValuePair> params = new ArrayList<>();
        HashMap<String, Object> tempDefaultParams = null;
        if (HttpWorker.defaultParams != null) {
            tempDefaultParams = new HashMap<String, Object>(HttpWorker.defaultParams);
            if (this.params != null) {
                for (NameValuePair param : this.params) {
                    if (tempDefaultParams.containsKey(param.getName())) {
                        tempDefaultParams.remove(param.getName());
                    }
                }
            }
        }
        if (this.params != null)
            params.addAll(this.params);
        if (tempDefaultParams != null)
            params.addAll(MapUtils.convertMapToNameValuePairList(tempDefaultParams));

        return params;
    }

    private void createHeaderMapIfNeeded() {
        if (requestHeaders == null) {
            requestHeaders = new HashMap<>();
        }
    }

    public boolean hasHeader() {
        return requestHeaders != null && requestHeaders.size() > 0;
    }

    /**
     * Clears all existing headers before storing this one.
     */
    public void setHeader(String name, String value) {
        createHeaderMapIfNeeded();
        requestHeaders.clear();
        requestHeaders.put(name, value);
    }

    /**
     * Stores the caller's map itself, so later addHeader calls write into that map; passing null
     * makes hasHeader false until a header is added.
     */
    public void setHeaders(Map<String, String> map) {
        requestHeaders = map;
    }

    public void addHeader(String name, String value) {
        createHeaderMapIfNeeded();
        requestHeaders.put(name, value);
    }

    public void addHeaders(Map<String, String> map) {
        createHeaderMapIfNeeded();
        requestHeaders.putAll(map);
    }

    public void setResponseHeaders(Map<String, String> map) {
        this.responseHeaders = map;
    }

    public Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    public void setRetryPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    private void createAttachmentListIfNeeded() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
    }

    /**
     * Replaces all attachments with one whose index is 0 and offset is 0.
     */
    public void setAttachment(File attach) {
        setAttachment(0, attach, 0);
    }

    /**
     * The size argument is stored as the Attachment's offset; its size is read from the file
     * instead.
     */
    public void setAttachment(long index, File attachFile, long size) {
        createAttachmentListIfNeeded();
        attachments.clear();
        attachments.add(new Attachment(index, attachFile, size));
    }

    /**
     * Each file gets the index equal to its position, because addAttachment(File) passes -1.
     */
    public void setAttachmentList(List<File> attachments) {
        createAttachmentListIfNeeded();
        this.attachments.clear();
        for (File a : attachments) {
            addAttachment(a);
        }
    }

    public void addAttachment(File attach) {
        addAttachment(-1, attach, 0);
    }

    /**
     * A negative index means "next position": with two attachments already present, the new one
     * gets index 2.
     */
    public void addAttachment(long index, File attachFile, long size) {
        createAttachmentListIfNeeded();
        long i = index;
        if (i < 0) {
            i = attachments.size();
        }
        attachments.add(new Attachment(i, attachFile, size));
    }

    public void addAttachments(List<File> attachments) {
        createAttachmentListIfNeeded();
        for (File a : attachments) {
            addAttachment(a);
        }
    }

    public boolean hasAttachments() {
        return (attachments != null && attachments.size() > 0);
    }

    /**
     * Also true when no attachment list exists, so callers should check hasAttachments first.
     */
    public boolean isSingleAttach() {
        return (attachments == null || attachments.size() == 1);
    }

    public static void setUserAgent(String userAgent) {
        HttpWorker.userAgent = userAgent;
    }

    public static void setConnectionTimeout(int timeout) {
        HttpWorker.connectionTimeout = timeout;
    }

    public static void setSoTimeout(int timeout) {
        HttpWorker.soTimeout = timeout;
    }

    public static void setLocalCacheTimeout(int timeout) {
        HttpWorker.cacheTimeout = timeout;
    }

    public static void setUseLocalCache(boolean use) {
        HttpWorker.useLocalCache = use;
    }

    public static void setUseSessionCache(boolean use) {
        HttpWorker.useSessionCache = use;
    }

    public static void setUseLoginCookie(boolean use) {
        HttpWorker.useLoginCookie = use;
    }

    public static void setLoginCookie(String loginCookie) {
        HttpWorker.loginCookie = loginCookie;
        HttpWorker.useLoginCookie = true;
    }

    /**
     * Runs the actual request; implemented by HttpUrlConnectionWorker and HttpClientWorker.
     */
    protected abstract void doWork();

    protected abstract void cancelWork();

    public Uri buildUriWithParams(String url, List<NameValuePair> params) {
        Uri.Builder tempUri = Uri.parse(url).buildUpon();
        for (NameValuePair param : params) {
            if (param == null || param.getName() == null)
                continue;
            tempUri.appendQueryParameter(param.getName(), param.getValue());
        }
        Logger.d(TAG, tempUri.toString());
        return tempUri.build();
    }

    /**
     * Returns null, not an empty map, when the URL has no "?" or no query names; for a repeated
     * name only the first value is kept.
     */
    public Map<String, Object> getQueryParams(String url) {
        Map<String, Object> params = null;
        if (url != null && url.contains("?")) {
            Uri uri = Uri.parse(url);
            Set<String> queryParamNames = uri.getQueryParameterNames();
            if (queryParamNames != null && queryParamNames.size() > 0) {
                params = new HashMap<>();
                for (String name : queryParamNames) {
                    String value = uri.getQueryParameter(name);
                    params.put(name, value);
                }
            }
        }

        return params;
    }

    private String generateCacheFilename(String url, List<NameValuePair> params) {
        Uri tempUri = buildUriWithParams(url, params);
        return tempUri.toString().replaceAll("[\\[\\]=, :/?&%]", "_");
    }

    /**
     * Reads the cache file matching this worker's url and the given params, and hands its text to
     * preload listeners only if it is fresh and non-empty.
     */
    protected void doPreload(List<NameValuePair> params) {
        if (!HttpWorker.useLocalCache)
            return;

        Context ctx = WorkerManager.getInstance().getContext();
        if (ctx == null)
            return;

        String buffer = null;
        String filename = generateCacheFilename(url, params);
        File cacheFile = new File(ctx.getCacheDir(), filename);
        if (cacheFile.exists()) {
            long lastModified = cacheFile.lastModified();
            // Stale when lastModified plus cacheTimeout is before now: a file written at time t
            // with the 300 000 ms default is still used at t+300 000 and skipped at t+300 001.
            if (lastModified + HttpWorker.cacheTimeout < System.currentTimeMillis()) {
                Logger.d(TAG, "Cached data is expired.");
                return;
            }

            try {
                buffer = FileUtils.readFileToString(cacheFile, "UTF-8");
                Logger.d(TAG, "Cache HIT!! %s", filename);
            } catch (IOException e) {
                Logger.e(TAG, "doPreload() ", e);
            }
        }
        // A missing file, read failure or empty file leaves buffer empty, and no preload is sent.
        if (!TextUtils.isEmpty(buffer) && responseProcessor != null) {
            notifyPreload(buffer);
        }
    }

    /**
     * Overwrites (append=false) the file whose name generateCacheFilename derives from the same
     * URL and params, so a later doPreload for that request finds it.
     */
    protected void doCache(String url, List<NameValuePair> params, String data) {
        if (!HttpWorker.useLocalCache)
            return;

        Context ctx = WorkerManager.getInstance().getContext();
        if (ctx == null)
            return;

        String filename = generateCacheFilename(url, params);
        File cacheFile = new File(ctx.getCacheDir(), filename);
        try {
            FileUtils.writeStringToFile(cacheFile, data, "UTF-8", false);
            Logger.d(TAG, "Cache SAVED %s ", filename);
        } catch (IOException e) {
            Logger.e(TAG, "doCache() ", e);
        }
    }

    /**
     * The cached text is parsed on the calling thread; if processing throws, listeners receive
     * null.
     */
    protected void notifyPreload(final String preModel) {
        if (status == WorkerStatus.CANCELED || listenerList.isEmpty())
            return;

        Object returnModel = null;
        try {
            returnModel = responseProcessor.processResponse(IOUtils.toInputStream(preModel));
        } catch (Exception e) {
            Logger.e(TAG, "notifyPreload() processResponse", e);
        }

        if (handler == null) {
            onPreload(returnModel);
        } else {
            final Object response = returnModel;
            handler.post(new Runnable() {
                public void run() {
                    HttpWorker.this.onPreload(response);
                }
            });
        }
    }

    private void onPreload(Object response) {
        for (HttpListener listener : listenerList) {
            if (listener instanceof PreloadHttpListener) {
                ((PreloadHttpListener)listener).onPreload(response);
            }
        }
    }

    /**
     * Time of the last delivered progress update, used to throttle updates to about one per
     * second.
     */
    private long progressUpdatedTime;

    protected void notifyProgress(final long index, final long progress, final long total) {
        if (status == WorkerStatus.CANCELED || listenerList.isEmpty())
            return;
        // Drops an update arriving within 1000 ms of the last delivery unless progress or total
        // equals 100. Example: last delivery at 10 000, a call at 10 500 with progress 40 of 200
        // is dropped, while a call at 11 000 is delivered. The timestamp is stamped when the
        // update is delivered, on the handler thread when a handler is set.
        if (System.currentTimeMillis() < progressUpdatedTime
                + 1000
                && progress != 100
                && total != 100)
            return;
        if (handler == null) {
            progressUpdatedTime = System.currentTimeMillis();
            onProgress(index, progress, total);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    progressUpdatedTime = System.currentTimeMillis();
                    onProgress(index, progress, total);
                }
            });
        }
    }

    private void onProgress(long index, long progress, long total) {
        for (HttpListener listener : listenerList) {
            if (listener instanceof ProgressHttpListener) {
                ((ProgressHttpListener)listener).onProgress(index, progress, total);
            }
        }
    }

    /**
     * The stream is consumed by the processor on the calling thread before posting, so only the
     * parsed object crosses to the handler thread; a processing failure delivers null.
     */
    protected void notifySuccessAndRemoveListener(InputStream is) {
        if (status == WorkerStatus.CANCELED || listenerList.isEmpty())
            return;

        Object returnModel = null;
        try {
            returnModel = responseProcessor.processResponse(is);
        } catch (Exception e) {
            Logger.e(TAG, "notifySuccessAndRemoveListener() processResponse", e);
        }

        if (handler == null) {
            onSuccess(returnModel);
        } else {
            final Object response = returnModel;
            handler.post(new Runnable() {
                public void run() {
                    HttpWorker.this.onSuccess(response);
                }
            });
        }
    }

    /**
     * Each listener is called once and then removed.
     */
    private void onSuccess(Object response) {
        Iterator<HttpListener> it = listenerList.iterator();
        while (it.hasNext()) {
            HttpListener listener = it.next();
            listener.onSuccess(response);
            it.remove();
        }
    }

    /**
     * Unlike success, the raw error stream is passed on unread, so when a handler is set it must
     * stay open until the posted callback has run.
     */
    protected void notifyErrorAndRemoveListeners(final int responseCode, final InputStream errorStream) {
        if (status == WorkerStatus.CANCELED || listenerList.isEmpty())
            return;

        if (handler == null) {
            onError(responseCode, errorStream);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    onError(responseCode, errorStream);
                }
            });
        }
    }

    private void onError(int responseCode, InputStream errorStream) {
        Iterator<HttpListener> it = listenerList.iterator();
        while (it.hasNext()) {
            HttpListener listener = it.next();
            listener.onError(responseCode, errorStream);
            it.remove();
        }
    }

    /**
     * No CANCELED check here, since this runs for a canceled worker; listeners are notified and
     * removed.
     */
    protected void notifyCancelAndrRemoveListeners() {
        if (listenerList.isEmpty())
            return;

        if (handler == null) {
            onCancel();
        } else {
            handler.post(new Runnable() {
                public void run() {
                    onCancel();
                }
            });
        }
    }

    private void onCancel() {
        Iterator<HttpListener> it = listenerList.iterator();
        while (it.hasNext()) {
            HttpListener listener = it.next();
            listener.onCancel();
            it.remove();
        }
    }

    /**
     * Returns true when WorkerManager has no context; otherwise false if there is no active
     * network or it is unavailable or not connected or connecting.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = true;
        Context ctx = WorkerManager.getInstance().getContext();
        if (ctx != null) {
            ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connMgr.getActiveNetworkInfo();
            if (network == null
                    || !network.isAvailable()
                    || !network.isConnectedOrConnecting()) {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    /**
     * offset holds the len constructor argument, and size is the file length read at construction,
     * 0 when file is null.
     */
    protected class Attachment {
        protected long index;
        protected File file;
        protected long offset;
        protected long size;

        public Attachment(long index, File file, long len) {
            this.index = index;
            this.file = file;
            this.offset = len;
            if (file != null)
                this.size = file.length();
        }
    }

}
