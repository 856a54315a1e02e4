package com.galredor.android.base.worker.http;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.util.MapUtils;
import com.galredor.android.base.util.StringUtils;
import com.galredor.android.base.worker.Worker;
import com.galredor.android.base.worker.http.policy.RetryPolicy;
import com.galredor.android.base.worker.http.processor.FileResponseProcessor;
import com.galredor.android.base.worker.http.processor.NoResponseProcessor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * {@link HttpURLConnection} 을 이용한 HTTP 서비스를 지원하는 Worker 입니다.
 * 
 */
public class HttpUrlConnectionWorker extends HttpWorker {
    
    private static final String TAG = "HttpUrlConnectionWorker"; //$NON-NLS-1$
    
    /** multipart/form-data 경계 문자열 */
    private static final String BOUNDARY = "--*****b*o*u*n*d*a*r*y*****"; //$NON-NLS-1$
    
    private HttpURLConnection httpUrlConnection;
    
    /** 단일 파일 전송 Byte 크기 */
    private long singleFileSize;
    /** 현재 단일 파일에서 전송된 Byte 크기 */
    private long singleFileSentSize;
    /** 전체 파일 전송 Byte 크기 */
    private long totalFileSize;
    /** 현재 전체 파일에서 전송된 Byte 크기 */
    private long totalFileSentSize;
    
    /**
     * HttpUrlConnectionWorker 를 생성합니다.
     * 
     * @param handler {@link Handler} 객체
     */
    public HttpUrlConnectionWorker(Handler handler) {
        super(handler);
        
        disableConnectionReuseIfNecessary();
    }

    /**
     * URL Connection 을 연결 종료합니다.
     * 
     * @see com.galredor.android.base.worker.Worker#cancelWork()
     * @see java.net.HttpURLConnection#disconnect()
     */
    @Override
    protected void cancelWork() {
        HttpURLConnection conn = httpUrlConnection;
        if (conn != null) {
            conn.disconnect();
        }
        
        // Disconnecting makes a blocking read or write in doWork fail, and the status check at the
        // top of the loop then stops further passes.
        notifyCancelAndrRemoveListeners();
    }
    
    /**
     * {@link HttpURLConnection} 을 이용한 HTTP 서비스를 처리합니다.
     * 
     * @see java.net.HttpURLConnection
     * @see org.apache.commons.io.IOUtils
     */
    @Override
    protected void doWork() {
        // reqId only tags log lines for one call. It is in the range 0-99, so concurrent requests
        // can share a value.
        int reqId = new Random().nextInt(100);
        long startTime = System.currentTimeMillis();
        
        if (StringUtils.isEmpty(url)) {
            // An empty URL. ERROR_INVALID_URL is also used below when no connection could be
            // created.
            notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_INVALID_URL, null);
            return;
        }
        
        if (!isNetworkAvailable()) {
            notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_NO_NETWORK, null);
            return;
        }
        
        /*
         * Pre Load
         */
        List<NameValuePair> allParams = getAllParams();
        
        doPreload(allParams);
        
        /*
         * Retry
         */
        if (retryPolicy == null) {
            retryPolicy = RetryPolicy.getDefault();
        }
        
        /*
         * Response Processor
         */
        if (responseProcessor == null) {
            responseProcessor = new NoResponseProcessor();
        }
        
        /*
         * Service
         */
        Uri uri;
        // Success, an HTTP error, a null connection and cancellation all return from inside the
        // loop. Only a caught exception falls through to the sleep and the next pass.
        while (retryPolicy.getRemainRetryCount() > 0) {
            // Cancellation is checked once at the start of each pass.
            if (status == Worker.WorkerStatus.CANCELED) {
                return;
            }
            
            Logger.d(TAG, "[%s] EXECUTE URL(%s)", reqId, url); //$NON-NLS-1$
            
            DataOutputStream os = null;
            BufferedInputStream is = null;
            
            try {
                switch (method) {
                case POST:
                    /*
                     * POST
                     */
                    Map<String, Object> paramMap = getQueryParams(url);
                    if (paramMap != null && !paramMap.isEmpty()) {
                        allParams.addAll(MapUtils.convertMapToNameValuePairList(paramMap));
                        
                        // The query string moves into the POST body. url itself is overwritten, so
                        // later passes and the cache key given to doCache use the URL without its
                        // query.
                        int qIndex = url.indexOf("?"); //$NON-NLS-1$
                        url = url.substring(0, qIndex);
                    }
                    httpUrlConnection = createConnection(url, allParams);
                    if (httpUrlConnection == null) {
                        break;
                    }
                    os = new DataOutputStream(httpUrlConnection.getOutputStream());
                    writeFields(os, allParams, false);
                    break;
                case GET:
                default:
                    /*
                     * GET
                     */
                    uri = buildUriWithParams(url, allParams);
                    Logger.d(TAG, "[%s] EXECUTE URL(%s)", reqId, uri.toString()); //$NON-NLS-1$
                    
                    httpUrlConnection = createConnection(uri.toString(), allParams);
                    break;

                }
                
                Logger.d(TAG, "[%s] EXECUTE : %sms", reqId, System.currentTimeMillis() - startTime); //$NON-NLS-1$
                
                // On POST, a null connection breaks out of the switch and ends up here as well.
                if (httpUrlConnection == null) {
                    notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_INVALID_URL, null);
                    return;
                }
                
                int respCode = httpUrlConnection.getResponseCode();
                Logger.d(TAG, "[%s] RESPONSE CODE(%s), MESSAGE(%s)", reqId, respCode, httpUrlConnection.getResponseMessage()); //$NON-NLS-1$
                
                // Only 200, 201 and 206 count as success. Every other code, including 204 and
                // redirects, is reported with the error stream.
                if (respCode != HttpStatus.SC_CREATED &&
                        respCode != HttpStatus.SC_OK &&
                        respCode != HttpStatus.SC_PARTIAL_CONTENT) {
                    // 에러 발생
                    is = new BufferedInputStream(httpUrlConnection.getErrorStream());
                    
                    notifyErrorAndRemoveListeners(respCode, is);
                    return;
                }
                
                // 200, 201, 206 응답을 성공 분류
                is = new BufferedInputStream(httpUrlConnection.getInputStream());
                
                Logger.d(TAG, "[%s] EXECUTE END : %sms", reqId, System.currentTimeMillis() - startTime); //$NON-NLS-1$
                
                readHeaders(httpUrlConnection);
                
                // File downloads bypass the local cache and get the content length and listeners
                // instead.
                if (responseProcessor instanceof FileResponseProcessor) {
                    setFileResponseProcessorDataIfNeeded();
                } else if (useLocalCache) {
                    // The body is read fully once so it can be cached, then re-wrapped as a new
                    // stream, because the connection stream is consumed and is closed in finally.
                    String respValue = IOUtils.toString(is);
                    
                    doCache(url, allParams, respValue);
                    
                    is = new BufferedInputStream(IOUtils.toInputStream(respValue));
                }
                
                notifySuccessAndRemoveListener(is);
                return;
            } catch (SocketTimeoutException e) {
                // Socket and connect timeouts get their own codes. Other socket or
                // general exceptions are only logged before the next pass.
                notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_SOCKET_TIME_OUT, null);
                
                Logger.e(TAG, "doWork()", e); //$NON-NLS-1$
                return;
            } catch (ConnectTimeoutException e) {
                notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_CONNECT_TIME_OUT, null);
                
                Logger.e(TAG, "doWork()", e); //$NON-NLS-1$
            } catch (SocketException e) {
                Logger.e(TAG, "doWork()", e); //$NON-NLS-1$
            } catch (Exception e) {
                Logger.e(TAG, "doWork()", e); //$NON-NLS-1$
            } finally {
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(os);
                
                // The field is cleared so that a later cancelWork does not disconnect a connection
                // that is already finished.
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                    httpUrlConnection = null;
                }
            }
            
            /*
             * Retry
             */
            try {
                Thread.sleep(retryPolicy.getRetryInterval());
                retryPolicy.retried();
            } catch (InterruptedException e) {
                Logger.d(TAG, "doWork()", e); //$NON-NLS-1$
            }
        }
        
        // This is reached when retries run out after exceptions, or at once if the policy starts
        // with no retries left.
        notifyErrorAndRemoveListeners(HttpWorkerConstants.ERROR_NO_RESPONSE, null);
    }
    
    /**
     * Froyo 미만 버전에서 HTTP Connection Reuse 를 비활성화합니다.
     */
    @SuppressWarnings("deprecation")
    private void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // This is a process-wide system property, so it affects every HttpURLConnection in the
            // app.
            System.setProperty("http.keepAlive", "false"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * URL 정보와 요청 파라미터로 {@link HttpURLConnection} 객체를 생성합니다.
     * 
     * @param url URL 주소
     * @param allParams 요청 파라미터 목록
     * @return {@link HttpURLConnection} 객체
     * @throws IOException Connection 에러 발생 시
     */
    private HttpURLConnection createConnection(String url, List<NameValuePair> allParams) throws IOException {
        if (url == null) {
            return null;
        }
        
        URL connectURL = new URL(url);
        
        /*
         * Create HTTPS URL Connection
         */
        HttpURLConnection conn;
        if (connectURL.getProtocol().equalsIgnoreCase("https")) { //$NON-NLS-1$
            conn = (HttpsURLConnection) connectURL.openConnection();
        } else {
            conn = (HttpURLConnection) connectURL.openConnection();
        }
        
        // An attachment POST gets no connect timeout, only soTimeout as its read timeout. Every
        // other request uses soTimeout as its connect and read timeout.
        if (!isGetMethod() && isPostMethod() && hasAttachments()) {
            // POST 로 파일이 첨부된 경우 (no connectTimeout)
            conn.setReadTimeout(soTimeout);
        } else {
            // GET or POST
            conn.setConnectTimeout(soTimeout);
            conn.setReadTimeout(soTimeout);
        }
        
        conn.setDoInput(true);
        // Responses are never taken from the HttpURLConnection cache. Caching is done only through
        // doCache.
        conn.setUseCaches(false);
        
        // Method 설정
        switch (method) {
        case GET:
            conn.setRequestMethod("GET"); //$NON-NLS-1$
            break;
        case POST:
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST"); //$NON-NLS-1$
            if (hasAttachments()) {
                // The multipart length is measured by writing every part except the file contents
                // into memory. It must equal what writeFields(os, allParams, false) later sends
                // minus the file bytes, or the fixed-length stream will not match the body.
                int totalSize = calculateTextByteLength(allParams);
                
                totalFileSize = 0;
                totalFileSentSize = 0;
                
                /*
                 * attachment: Attachment list
                 */
                for (Attachment attachment : attachments) {
                    // Only the unsent part of each file is counted. For example, 300 bytes of text
                    // plus a 1000-byte file with offset 400 gives 300 + 600 = 900.
                    totalSize += (attachment.size - attachment.offset);
                    
                    // Progress counts bytes sent on earlier attempts. For example, files of 1000
                    // and 3000 bytes with offsets 400 and 0 give a total of 4000, starting at 400,
                    // which is 10%.
                    totalFileSize += attachment.size;
                    totalFileSentSize += attachment.offset;
                }
                
                // The same BOUNDARY must open each part in writeFormField and writeFileField and
                // close the body in writeFields.
                conn.setRequestProperty("Content-Type", String.format("multipart/form-data; boundary=%s", BOUNDARY)); //$NON-NLS-1$ //$NON-NLS-2$
                
                // 전송할 전체 byte 크기를 지정한 고정 길이 스트리밍 모드
                conn.setFixedLengthStreamingMode(totalSize);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            break;
        default:
            break;
        }
        
        writeHeaders(conn);
        
        conn.connect();
        
        return conn;
    }
    
    /**
     * 텍스트 필드와 파일 필드 헤더의 Byte 길이를 계산합니다. (파일 내용은 제외)
     * 
     * @param allParams 요청 파라미터 목록
     * @return 파일 내용을 제외한 스트림의 byte 크기
     */
    private int calculateTextByteLength(List<NameValuePair> allParams) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        // With isSizeCheck true, writeFileField writes each part's header and trailing CRLF but no
        // file bytes.
        writeFields(dos, allParams, true);
        
        int streamingSize = baos.size();
        IOUtils.closeQuietly(dos);
        IOUtils.closeQuietly(baos);
        
        return streamingSize;
    }
    
    /**
     * HTTP 헤더 값을 쓰기(설정)합니다.
     * 
     * @param urlConnection {@link HttpURLConnection} 객체
     */
    private void writeHeaders(HttpURLConnection urlConnection) {
        // Headers set later in requestHeaders replace User-agent or Cookie under the same name,
        // since setRequestProperty overwrites.
        urlConnection.setRequestProperty("User-agent", userAgent); //$NON-NLS-1$
        
        if (useLoginCookie && !TextUtils.isEmpty(loginCookie)) {
            urlConnection.setRequestProperty("Cookie", loginCookie); //$NON-NLS-1$
        }
        
        if (hasHeader()) {
            for (String headerKey : requestHeaders.keySet()) {
                String headerVal = requestHeaders.get(headerKey);
                
                urlConnection.setRequestProperty(headerKey, headerVal);
            }
        }
    }
    
    /**
     * 전송 필드(Text, Binary 등)에 대한 서비스를 요청합니다.
     * 
     * @param os {@link DataOutputStream} 객체
     * @param allParams 요청 파라미터 목록
     * @param isSizeCheck 크기 확인을 할것인지 여부
     */
    private void writeFields(DataOutputStream os, List<NameValuePair> allParams, boolean isSizeCheck) {
        if (hasAttachments()) {
            /*
             * Text form param
             */
            if (allParams != null && allParams.size() > 0) {
                for (NameValuePair param : allParams) {
                    writeFormField(os, param.getName(), param.getValue());
                }
            }
            
            /*
             * Binary file payload
             */
            if (isSingleAttach()) {
                // One attachment is sent under fileKey as it is. Several attachments get a 1-based
                // suffix, so "file" becomes file1, file2, and so on.
                writeFileField(os, fileKey, attachments.get(0), null, isSizeCheck);
            } else {
                for (int i = 0; i < attachments.size(); i++) {
                    writeFileField(os, fileKey + (i + 1), attachments.get(i), null, isSizeCheck);
                }
            }
            
            /*
             * Closed boundary
             */
            try {
                String closeBoundaryTemplate = "--%s--\r\n"; //$NON-NLS-1$
                // The closing delimiter is "--", then BOUNDARY, then "--\r\n". It is written in
                // the sizing pass as well, so it is part of the fixed length.
                writeBytes(os, String.format(closeBoundaryTemplate, BOUNDARY));
            } catch (IOException e) {
                Logger.e(TAG, "writeFields()", e); //$NON-NLS-1$
            }
        } else {
            // A POST without attachments sends the URL-encoded query that buildUriWithParams
            // produces as a form body.
            Uri uri = buildUriWithParams(url, allParams);
            
            String query = uri.getEncodedQuery();
            try {
                writeBytes(os, query);
            } catch (IOException e) {
                Logger.e(TAG, "writeFields()", e); //$NON-NLS-1$
            }
        }
        
        try {
            os.flush();
        } catch (IOException e) {
            Logger.e(TAG, "writeFields()", e); //$NON-NLS-1$
        }
    }

    /**
     * Text 형태 파라미터를 서버에 전송합니다.
     * 
     * @param os {@link DataOutputStream} 객체
     * @param key 파라미터 키
     * @param value 파라미터 값
     */
    private void writeFormField(DataOutputStream os, String key, String value) {
        try {
            writeBytes(os, "--" + BOUNDARY + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
            
            String template = "Content-Disposition: form-data; name=\"%s\"%s"; //$NON-NLS-1$
            String nextLine = "\r\n"; //$NON-NLS-1$
            
            writeBytes(os, String.format(template, key, nextLine));
            
            // Append a new line
            writeBytes(os, nextLine);
            
            // Append value
            writeBytes(os, value);
            
            writeBytes(os, nextLine);
        } catch (Exception e) {
            Logger.e(TAG, "writeFormField()", e); //$NON-NLS-1$
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Binary 데이터를 서버에 전송합니다.
     * 
     * @param os {@link DataOutputStream} 객체
     * @param key 파라미터 키
     * @param attachment {@link Attachment} 객체
     * @param contentType MIME type
     * @param isSizeCheck 크기 확인을 할것인지 여부
     */
    private void writeFileField(DataOutputStream os, String key, Attachment attachment, String contentType, boolean isSizeCheck) {
        BufferedInputStream in = null;
        
        try {
            File file = attachment.file;
            
            in = new BufferedInputStream(new FileInputStream(file));
            
            String fileName = file.getName();
            
            writeBytes(os, "--" + BOUNDARY + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
            
            String template = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s"; //$NON-NLS-1$
            String nextLine = "\r\n"; //$NON-NLS-1$
            
            writeBytes(os, String.format(template, key, fileName, nextLine));
            
            String fileType = "application/octet-stream"; //$NON-NLS-1$
            if (!TextUtils.isEmpty(contentType)) {
                fileType = contentType;
            }
            
            writeBytes(os, "Content-Type: " + fileType + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
            
            writeBytes(os, nextLine);
            
            // Only the real pass streams file contents. The sizing pass skips this block, so its
            // byte count leaves out exactly the file data.
            if (!isSizeCheck) {
                this.singleFileSize = file.length();
                this.singleFileSentSize = 0;
                
                /*
                 * 파일이 전송되지 않은 영역에서 전송 가능하도록 Seek 처리
                 */
                if (attachment.offset > 0) {
                    singleFileSentSize += attachment.offset;
                    
                    // Streaming resumes at attachment.offset, matching the size - offset counted
                    // into the Content-Length.
                    long skippedBytes = in.skip(attachment.offset);
                    
                    Logger.d(TAG, "File skip: %d", skippedBytes); //$NON-NLS-1$
                }
                
                int bufferSize = 16 * 1024;
                
                byte[] buf = new byte[bufferSize];
                
                int bytesRead;
                while ((bytesRead = in.read(buf, 0, bufferSize)) > 0) {
                    os.write(buf, 0, bytesRead);
                    singleFileSentSize += bytesRead;
                    totalFileSentSize += bytesRead;
                    
                    // The integer division truncates. For example, 2500 of 4000 bytes gives 62 and
                    // 1 of 3 gives 33.
                    long totalPercent = (100 * totalFileSentSize) / totalFileSize;
                    long singlePercent = (100 * singleFileSentSize) / singleFileSize;
                    
                    notifyProgress(attachment.index, totalPercent, singlePercent);
                }
            }
            
            writeBytes(os, nextLine);
        } catch (Exception e) {
            Logger.e(TAG, "writeFileField() ", e); //$NON-NLS-1$
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
    
    /**
     * 문자열을 UTF-8 byte 값으로 스트림에 쓰기 합니다.
     * 
     * @param dataStream {@link DataOutputStream} 객체
     * @param str 문자열
     * @throws UnsupportedEncodingException Encoding Exception
     * @throws IOException IO Exception
     */
    private void writeBytes(DataOutputStream dataStream, String str) throws UnsupportedEncodingException, IOException {
        // A null string writes nothing, so a missing value or an empty query adds no bytes.
        if (str != null) {
            dataStream.write(str.getBytes("UTF-8"));
        }
    }
    
    /**
     * Response 응답 헤더 값을 읽습니다.
     * 
     * @param httpURLConnection {@link HttpURLConnection} 객체
     */
    private void readHeaders(HttpURLConnection httpURLConnection) {
        if (responseHeaders == null) {
            responseHeaders = new HashMap<String, String>();
        }
        
        Map<String, List<String>> headerFields = httpUrlConnection.getHeaderFields();
        // Several values for one header are joined with ';'. For example, Set-Cookie values a=1
        // and b=2 are stored as "a=1;b=2".
        for (Iterator<String> it = headerFields.keySet().iterator(); it.hasNext();) {
            StringBuffer sb = new StringBuffer();
            
            String key = it.next();
            List<String> values = headerFields.get(key);
            
            for (String val : values) {
                if (sb.length() > 0) {
                    sb.append(";"); //$NON-NLS-1$
                }
                sb.append(val);
            }
            
            responseHeaders.put(key, sb.toString());
        }
    }
    
    /**
     * {@link FileResponseProcessor} 객체로 파일 전송 Size 및 Listener 정보를 설정합니다.
     */
    private void setFileResponseProcessorDataIfNeeded() {
        FileResponseProcessor frp = (FileResponseProcessor) responseProcessor;
        
        // getContentLength returns -1 when the length is unknown. The size is set only if the
        // processor has none yet.
        int fileSize = httpUrlConnection.getContentLength();
        if (frp.getFileSiez() <= 0) {
            frp.setFileSize(fileSize);
        }
        
        if (!listenerList.isEmpty()) {
            frp.setListeners(handler, listenerList);
        }
    }
}
