/*
 * Executes one HTTP GET or POST per worker on a single shared Apache HttpClient, with retries,
 * gzip decoding, optional local caching and upload progress for file attachments. doWork() builds
 * the request (query string for GET, url-encoded or multipart body for POST), adds headers, runs
 * it and stores the response headers. It then hands the body stream or an error code to
 * HttpWorker's notify methods. cancel() aborts the in-flight request through cancelWork(). The
 * shared client is built lazily and needs WorkerManager.init() to have run first.
 */
package com.galredor.android.base.worker.http;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.util.StringUtils;
import com.galredor.android.base.worker.Worker;
import com.galredor.android.base.worker.WorkerManager;
import com.galredor.android.base.worker.http.multipart.FilePart;
import com.galredor.android.base.worker.http.multipart.MultipartEntity;
import com.galredor.android.base.worker.http.multipart.Part;
import com.galredor.android.base.worker.http.multipart.StringPart;
import com.galredor.android.base.worker.http.policy.RetryPolicy;
import com.galredor.android.base.worker.http.processor.FileResponseProcessor;
import com.galredor.android.base.worker.http.processor.NoResponseProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpClientWorker extends HttpWorker {

    private static final String TAG = "HttpClientWorker";

    /**
     * Static, so one client is shared by all workers. Each constructor creates it if absent.
     */
    private static HttpClient httpClient;
    private HttpRequestBase requestBase;
    
    /**
     * Upload byte counters; writeFields() resets them whenever it builds a multipart body and sums
     * the attachment sizes into totalFileSize.
     */
    private long totalFileSize;
    private long totalSentFileSize;
    private long singleFileSentSize;
    private long singleFileSize;

    /**
     * Turns the cumulative byte count FilePart reports for each file into overall and per-file
     * percentages.
     */
    private final FilePart.FilePartProgressListener listener = new FilePart.FilePartProgressListener() {

        @Override
        public void onProgress(long fileIndex, long sentSize, long totalSize) {
            // Only the increase since the last report is added to the total. Example: total 1000
            // and a 400-byte file reporting 100 then 400 gives 10%/25%, then 40%/100%. The reset
            // below then makes the next file's first report count in full.
            totalSentFileSize += sentSize - singleFileSentSize;
            singleFileSentSize = sentSize;
            singleFileSize = totalSize;
            notifyProgress(fileIndex, totalSentFileSize * 100 / totalFileSize, singleFileSentSize * 100 / singleFileSize);
            if (singleFileSentSize >= singleFileSize) {
                singleFileSentSize = 0;
            }
        }
    };

    public HttpClientWorker(Handler handler) {
        super(handler);
        getHttpClient();
    }

    @Override
    protected void cancelWork() {
        // Null between attempts because each attempt clears it in finally. Aborting makes the
        // blocked execute() throw; that is caught, the retry sleep runs, and the loop's status
        // check then returns.
        if (requestBase != null) {
            try {
                requestBase.abort();
            } catch (Exception e) {
                Logger.e(TAG, "cancelwork()", e);
            }
        }
        notifyCancelAndrRemoveListeners();
    }

    @Override
    protected void doWork() {
        // A 0–99 id used only to tag this request's log lines so that concurrent requests can be
        // told apart.
        int reqId = new Random().nextInt(100);

        long startTime = System.currentTimeMillis();
        // Error codes used here: ERROR_INVALID_URL for an empty url, ERROR_NO_RESPONSE once retries
        // are used up, and the network and timeout codes.
        if(StringUtils.isEmpty(url)) {
            notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_INVALID_URL, null);
        }else if(isNetworkAvailable()){
            // Gathered and passed to doPreload once, outside the loop, so every attempt sends the
            // same list.
            List<NameValuePair> allParams = getAllParams();
            doPreload(allParams);
            if(retryPolicy == null) {
                retryPolicy = RetryPolicy.getDefault();
            }
            if (responseProcessor == null) {
                responseProcessor = new NoResponseProcessor();
            }
            // Each pass is one attempt. The loop leaves by returning on a response, a timeout or a
            // cancel, or falls through to ERROR_NO_RESPONSE once getRemainRetryCount() is no
            // longer positive.
            while (retryPolicy.getRemainRetryCount() > 0) {
                // Checked before every attempt, including after the retry sleep, so a cancel
                // between attempts stops further requests.
                if (status == WorkerStatus.CANCELED) {
                    return;
                }
                Logger.d(TAG, "[%s] EXECUTE URL(%s)", reqId, url);
                InputStream originalInputStream = null;
                InputStream gzipInputStream = null;
                HttpEntity entitiy = null;
                try {
                    switch (method) {
                        case POST:
                            requestBase = new HttpPost(url);
                            // requestBase has to be assigned before writeFields(), which sets
                            // timeouts on requestBase's own params.
                            AbstractHttpEntity entity = writeFields(allParams);
                            ((HttpPost) requestBase).setEntity(entity);
                            break;
                        default:
                            Uri uri = buildUriWithParams(url, allParams);
                            requestBase = new HttpGet(uri.toString());
                            HttpConnectionParams.setConnectionTimeout(requestBase.getParams(), connectionTimeout);
                            HttpConnectionParams.setSoTimeout(requestBase.getParams(), soTimeout);
                            break;
                    }
                    writeHeaders(requestBase);
                    
                    // Every worker uses the one shared client and therefore its single thread-safe
                    // connection pool.
                    HttpResponse response = getHttpClient().execute(requestBase);
                    Logger.d(TAG, "[%s] EXECUTE : %sms", reqId, System.currentTimeMillis() - startTime);
                    // Runs before the status check, so headers are recorded for error responses
                    // too.
                    readHeaders(response);

                    entitiy = response.getEntity();
                    InputStream in = entitiy.getContent();
                    originalInputStream = in;
                    
                    int responseCode = response.getStatusLine().getStatusCode();
                    Logger.d(TAG, "[%s] RESPONSE CODE(%s), MESSAGE(%s)", reqId, responseCode, response.getStatusLine().getReasonPhrase());
                    // Only 200, 201 and 206 count as success. Any other code, such as 404, goes to
                    // the error path with the body stream and is not retried.
                    switch (responseCode) {
                        case HttpStatus.SC_PARTIAL_CONTENT:
                        case HttpStatus.SC_OK:
                        case HttpStatus.SC_CREATED:
                            Header contentEncoding = response.getFirstHeader("Content-Encoding");
                            // Needed because writeHeaders() advertises gzip; a missing or other
                            // encoding leaves the raw stream.
                            if (contentEncoding != null && (contentEncoding.getValue().equalsIgnoreCase("gzip") || contentEncoding.getValue().equalsIgnoreCase("x-gzip"))) {
                                gzipInputStream = new GZIPInputStream(in);
                                in = gzipInputStream;
                            }
                            Logger.d(TAG, "[%s] EXECUTE END : %sms", reqId, System.currentTimeMillis() - startTime);

                            // A FileResponseProcessor gets the length and listeners before the
                            // stream is handed over, and its responses are never cached.
                            if (responseProcessor instanceof FileResponseProcessor) {
                                setFileResponseProcessorDataIfNeeded(entitiy.getContentLength());
                            }else if(useLocalCache) {
                                // Reading the body into a string uses up the stream, so a new
                                // in-memory stream over that string is passed on instead.
                                String responseString = IOUtils.toString(in);
                                doCache(url, allParams, responseString);
                                in = IOUtils.toInputStream(responseString);
                            }
                            // The network stream is closed in finally once this returns, so it has
                            // to be read within this call.
                            notifySuccessAndRemoveListener(in);

                            return;
                        default:
                            notifyErrorAndRemoveListeners(responseCode, in);
                            return;
                    }

                } catch (SocketTimeoutException e) {
                    notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_SOCKET_TIME_OUT, null);
                    Logger.e(TAG, "doWork()", e);
                    return;
                } catch (ConnectTimeoutException e) {
                    notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_CONNECT_TIME_OUT, null);
                    Logger.e(TAG, "doWork()", e);
                    return;
                } catch (SocketException e) {
                    Logger.e(TAG, "doWork()", e);
                } catch (Exception e) {
                    Logger.e(TAG, "doWork()", e);
                } finally {
                    // The gzip wrapper is closed before the stream it wraps; consumeContent() then
                    // releases the connection back to the shared pool.
                    IOUtils.closeQuietly(gzipInputStream);
                    IOUtils.closeQuietly(originalInputStream);
                    if(entitiy != null) {
                        try {
                            entitiy.consumeContent();
                        }catch (IOException e) {
                        }
                    }
                    // Cleared so that cancelWork() finds no request in flight between attempts.
                    if(requestBase != null) {
                        requestBase = null;
                    }
                }
                
                // If the sleep is interrupted, retried() is skipped for that pass and the next
                // attempt starts at once.
                try {
                    Thread.sleep(retryPolicy.getRetryInterval());
                    retryPolicy.retried();
                } catch (InterruptedException e) {
                }
            }
            notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_NO_RESPONSE, null);
        }else {
            notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_NO_NETWORK, null);
        }
    }
    
    /**
     * Synchronized so that concurrent workers build only one client; the static timeout and
     * session-cache settings at that first call are the ones built in.
     */
    public static synchronized HttpClient getHttpClient() {
        if(httpClient == null) {
            httpClient = createHttpClient();
        }
        return httpClient;
    }

    public static HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        ConnManagerParams.setMaxTotalConnections(params, 200);

        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout); // 커넥션 연결 시간
        HttpConnectionParams.setSoTimeout(params, soTimeout); // 데이터 읽기 시간
        // Stale-connection checks are off, and TCP_NODELAY sends small writes without Nagle
        // buffering.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setTcpNoDelay(params, true);

        HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        
        SSLSocketFactory socketFactory;
        // Use cached SSL session
        Context context = WorkerManager.getInstance().getContext();
        if (context != null && useSessionCache) {
            final SSLSessionCache sessionCache = new SSLSessionCache(context);
            // Uses a 60000 ms handshake timeout, and SSL sessions cached through the Context let
            // later connections resume them.
            socketFactory = SSLCertificateSocketFactory.getHttpSocketFactory(60000, sessionCache);
        }else {
            socketFactory = SSLSocketFactory.getSocketFactory();
        }
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("https", socketFactory, 443));
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(params, registry);
        HttpClient client = new DefaultHttpClient(mgr, params);
        // Also sets the process-wide default verifier for HttpsURLConnection, so this reaches
        // HTTPS code outside this class.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        return client;
    }
    
    /**
     * Closes expired connections and every idle one (idle time 0). With shutdown true it also
     * shuts the manager down and clears the field, so the next getHttpClient() builds a new
     * client.
     */
    public static void closeHttpClient(boolean shutdown) {
        if(httpClient != null) {
            ClientConnectionManager mgr = httpClient.getConnectionManager();
            mgr.closeExpiredConnections();
            mgr.closeIdleConnections(0, TimeUnit.MILLISECONDS);
            if(shutdown) {
                mgr.shutdown();
                httpClient = null;
            }
        }
    }
    
    /**
     * setHeader replaces earlier values, so entries in requestHeaders, applied last, override
     * these defaults, User-Agent included.
     */
    private void writeHeaders(HttpRequestBase requestBase) {
        requestBase.setHeader("Accept-Encoding", "gzip");
        requestBase.setHeader("User-Agent", userAgent);
        requestBase.setHeader("Connection", "Keep-Alive");
        if(useLoginCookie && !TextUtils.isEmpty(loginCookie)) {
            requestBase.setHeader("Cookie", loginCookie);
        }

        if (hasHeader()) {
            for (String headerName : requestHeaders.keySet()) {
                String headerValue = requestHeaders.get(headerName);
                requestBase.setHeader(headerName, headerValue);
            }
        }
        
    }
    
    /**
     * Returns a multipart body when there are attachments, with each param as a UTF-8 text part
     * and each file as a FilePart. Otherwise it returns a UTF-8 url-encoded form, or null if that
     * encoding fails.
     */
    private AbstractHttpEntity writeFields(List<NameValuePair> allParams) {
        AbstractHttpEntity result = null;
        ArrayList<Part> partArray = new ArrayList<Part>();
        // These params belong to this request, so the timeouts set here apply only to it.
        HttpParams httpParams = requestBase.getParams();
        httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
        httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, soTimeout);
        if (hasAttachments()) {
            totalFileSize = 0;
            totalSentFileSize = 0;
            singleFileSentSize = 0;
            // These overwrite the general timeouts set just above, for this request only.
            httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000); // 파일전송 커넥션 연결 시간
            httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000); // 파일전송 데이터 읽기 시간

            if (allParams != null && allParams.size() > 0) {
                for (NameValuePair param : allParams) {
                    partArray.add(new StringPart(param.getName(), param.getValue(), HTTP.UTF_8));
                }
            }

            // One attachment uses fileKey as its field name and progress index 0. With several,
            // each field is fileKey followed by the attachment's index, which is also its progress
            // index. Example: fileKey "file" with indices 1 and 2 gives "file1" and "file2".
            if (isSingleAttach()) {
                try {
                    Attachment attachment = attachments.get(0);
                    File file = attachment.file;
                    totalFileSize = attachment.size;
                    FilePart filePart = new FilePart(fileKey, file, attachment.offset);
                    filePart.setListener(0, listener);
                    partArray.add(filePart);
                } catch (FileNotFoundException e) {
                    Logger.e(TAG, "writeFields()", e);
                }
            } else {
                for(Attachment attachment : attachments) {
                    File file = attachment.file;
                    totalFileSize += attachment.size;
                    try {
                        FilePart filePart = new FilePart(fileKey + attachment.index, file, attachment.offset);
                        filePart.setListener(attachment.index, listener);
                        partArray.add(filePart);
                    } catch (FileNotFoundException e) {
                        Logger.e(TAG, "writeFields()", e);
                    }
                }
            }

            int count = partArray.size();
            Part[] parts = new Part[count];
            for (int i = 0; i < count; i++) {
                parts[i] = partArray.get(i);
            }

            result = new MultipartEntity(parts);
        } else {
            try {
                result = new UrlEncodedFormEntity(allParams, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "writeFields()", e);
            }
        }

        return result;
    }

    /**
     * The map is created once and reused across attempts; a repeated header name keeps its last
     * value, and names from earlier attempts stay.
     */
    private void readHeaders(HttpResponse response) {
        if(responseHeaders == null) {
            responseHeaders = new HashMap<String, String>();
        }
        Header[] headers = response.getAllHeaders();
        for(Header header : headers) {
            responseHeaders.put(header.getName(), header.getValue());
        }
    }
    
    /**
     * A size already set on the processor (above zero) is kept; otherwise the entity's
     * Content-Length is used, which is -1 when unknown.
     */
    private void setFileResponseProcessorDataIfNeeded(long length) {
        FileResponseProcessor frp = (FileResponseProcessor) responseProcessor;
        if(frp.getFileSiez() <= 0){
            frp.setFileSize(length);
        }
        if (!listenerList.isEmpty()) {
            frp.setListeners(handler, listenerList);
        }
    }
    
}
