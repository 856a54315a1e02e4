/*
 * Sends log events one at a time to a collector over HTTPS as flat JSON objects. sendMessage
 * drives each send: it prepares the transport, turns the event into a JSON string, posts it, and
 * turns any status other than 200 into a Nelo2Exception. On SDK levels up to FROYO one
 * AndroidHttpClient is created and reused for all sends. On later levels a new HttpsURLConnection
 * is opened before each send and disconnected after it. close releases nothing at once; it
 * schedules dispose on a daemon timer, and the closed flag lets that disposal run once.
 */
package com.nhncorp.nelo2.android;

import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.util.IOUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * HttpsURLConnection 이나 AndroidHttpClient 로 , HTTPS 통신한다.
 * 
 */
public class HttpsConnector implements Nelo2Connector {
	/**
	 * Non-200 replies and exceptions are logged under this tag. sendMessage passes them on to the
	 * caller as a Nelo2Exception.
	 */
	private final static String TAG = "[NELO2] HttpsConnector";

	private boolean debug = false;

	/**
	 * Set to true only by the close timer task, through compareAndSet. After that, close only
	 * logs.
	 */
	AtomicBoolean closed = new AtomicBoolean(false);

	/**
	 * The full URL used as the POST target by both transports.
	 */
	private final String requestHost; 

	/**
	 * Created in the constructor and cancelled and nulled by dispose. Once it is null, close
	 * schedules nothing more.
	 */
	private Timer timer = null;

	private TimerTask closer = null;

	/**
	 * Delay in milliseconds (10 * 1000 = 10,000, so ten seconds) between a close call and the
	 * dispose it schedules.
	 */
	private int waitClosedTime = 1000 * 10;

	/**
	 * Replaced on each send on later SDK levels, because sendMessageByHttps disconnects it after
	 * use.
	 */
	HttpsURLConnection httpsURLConnection = null;

    AndroidHttpClient androidHttpClient = null;

    public HttpsConnector(String host) throws Exception {
        requestHost = host;
        printDebugConsole("[HttpsConnector] host : " + host);
		
        if (this.timer == null) {
			// A daemon timer, so a pending close task does not keep the process alive.
			this.timer = new Timer(true);
		}
        this.closed.set(false);
	}


    /**
     * HTTP -> HTTPS
     */
    private String convertHttpToHttps(String urlString) {
        // Replaces every occurrence of the scheme text, not only a leading one.
        return urlString.replace("http://", "https://");
    }

    private boolean checkUrl(String type) {

        if(TextUtils.isEmpty(type)) return false;

        String url = convertHttpToHttps(type);

        if(!Patterns.WEB_URL.matcher(url).matches()) {
            return false;
        }
        return true;
    }


    /**
     * Failures here are logged, not thrown, so the field keeps its earlier value. The send step
     * then works with whatever is there.
     */
    private void initHttpsClientFactory() {
    	
    	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
    		
    		 /**
    		  *  org.apache.http.client.HttpClient  or AndroidHttpClient (apache  http client)
    		  **/
    		
    		try{
    			// The Apache client can be reused across requests, so it is built only on the
    			// first call.
    			if (this.androidHttpClient != null) {
                    // No need to reconnect.
                    return;
                }
    			 
                this.androidHttpClient = AndroidHttpClient.newInstance("Android");
                final HttpParams params = this.androidHttpClient.getParams();

                // Both the connect and read timeouts are five seconds.
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 5000);
                
    		}catch(Exception e) {
        		Log.e(TAG,"[initHttpsClientFactory] Exception occur : " + e.getMessage());
    		}
    		
    	} else {
    	
    		try{
    			 /**
     		  *  HttpsURLConnection  
     		  **/
    			final URL httpsUrl = new URL(requestHost);
    		    // A new connection object is needed each time, because the previous one was
    		    // disconnected after its send.
    		    this.httpsURLConnection = (HttpsURLConnection) httpsUrl.openConnection();
    		    this.httpsURLConnection.setRequestMethod("POST");
    		    this.httpsURLConnection.setConnectTimeout(5000);
    		    this.httpsURLConnection.setReadTimeout(5000);
    		    this.httpsURLConnection.setDoOutput(true);
    		    // A chunk length of 0 asks for the default chunk size, so the body streams without
    		    // a Content-Length header.
    		    this.httpsURLConnection.setChunkedStreamingMode(0);
    		    this.httpsURLConnection.setRequestProperty("Accept", "application/json");
    		    this.httpsURLConnection.setRequestProperty("Content-type", "application/json");
    	    } catch (MalformedURLException e) {
    	    	 Log.e(TAG,"[initHttpsClientFactory] MalformedURLException occur : " + e.getMessage());
    	    } catch (IOException  e) {
    	    	Log.e(TAG,"[initHttpsClientFactory] IOException occur : " + e.getMessage());
    	    }
    	}
    }
    
    /**
     * Puts the seven fixed event properties first, then copies every custom field over them. A
     * field named, for example, "host" therefore replaces the event's host value.
     */
    private String thriftEventToJSONString(NeloEvent neloEvent){
   
		Map<String, String> mapParam = new HashMap<String, String>();
		try {
			mapParam.put("projectName", neloEvent.getProjectName());
			mapParam.put("projectVersion", neloEvent.getProjectVersion());
			mapParam.put("sendTime", String.valueOf(neloEvent.getSendTime()));
			mapParam.put("body", neloEvent.getBody());
			mapParam.put("host", neloEvent.getHost());
			mapParam.put("logSource", neloEvent.getLogSource());
			mapParam.put("logType", neloEvent.getLogType());

			for (Map.Entry<String, String> entry : neloEvent.getFields().entrySet()) {
				mapParam.put(entry.getKey(), entry.getValue());
			}
			// The string is built before the finally block clears the map, so the cleared map does
			// not affect it.
			return new JSONObject(mapParam).toString();
		} catch(Exception e) {
			Log.e(TAG,"[thriftEventToJSONString] error occur : " + e.getMessage());
		}finally {
			mapParam.clear();
		}
		// Reached only after an exception; the map has been cleared by then, so this returns "{}".
		return new JSONObject(mapParam).toString();
	} 
    /**
     * JSON 문자열을 HTTPS를 이용해서 nelo2로 전송
     */
	private int sendMessageByHttps(String jsonRequestString) {
		
		// Stays 500 when any exception occurs, so sendMessage treats every exception as a non-OK
		// failure.
		int resultCode = 500;
		
		 // The SDK check here must match the one in initHttpsClientFactory, so that the transport
		 // field read below is the one that was set up.
		 if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				
			/**
			  *  org.apache.http.client.HttpClient  or AndroidHttpClient (apache  http client)
			  **/
			
    		try {
 
                final HttpPost request = new HttpPost(this.requestHost);
                final StringEntity se = new StringEntity(jsonRequestString,"UTF-8");
                request.setEntity(se);
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                
                // If the client was never created, the resulting exception is caught below and the
                // method returns 500.
                final HttpResponse res = this.androidHttpClient.execute(request);
                // Reads the response body to its end so the client can reuse the underlying
                // connection.
                res.getEntity().consumeContent();
                resultCode = res.getStatusLine().getStatusCode();
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
            	e.printStackTrace();
            }
		} else {
			/**
		  *  HttpsURLConnection 
		  **/
			 BufferedWriter bufWriter = null;
			 OutputStreamWriter outputWriter = null;
			 OutputStream outputStream = null;
			 try {
				// then process request data
				 outputStream = this.httpsURLConnection.getOutputStream();
				 outputWriter = new OutputStreamWriter(outputStream, "UTF-8");
				 bufWriter =  new BufferedWriter(outputWriter);
				 bufWriter.write(jsonRequestString);
				bufWriter.flush();
				   
				 this.httpsURLConnection.connect();
				// Reading the response code completes the request and waits for the server's
				// reply.
				resultCode = this.httpsURLConnection.getResponseCode();
			 } catch (IOException  e) {
				Log.e(TAG, Thread.currentThread().getName() + "[sendMessageByHttps] IOException occur : " + e.getMessage()); 
				e.printStackTrace();
			 } finally {
				IOUtils.closeQuietly(bufWriter);
				IOUtils.closeQuietly(outputWriter);
				IOUtils.closeQuietly(outputStream);
			    // The connection is always dropped after a send, which is why
			    // initHttpsClientFactory opens a new one next time.
			    this.httpsURLConnection.disconnect();
			 }
		}
        
		return resultCode;
	}
	
	@Override
	public void sendMessage(NeloEvent message, boolean forEssential) throws Nelo2Exception {
		try {
			printDebugConsole("[ThriftConnector] sendMessage start");
			
             /**
    		  * 1. Init  HttpsConnector ( https )
    		  **/
			this.initHttpsClientFactory();
			 
			/**
    		  * 2. Log Event 에서  jsonstring 만들기
    		  **/
			 String jsonRequestString = thriftEventToJSONString(message);
		
			/**
    		  * 3. json string send  to nelo
    		  **/
		   int resultCode = sendMessageByHttps(jsonRequestString);
		   
		   // Only HTTP_OK counts as success. forEssential suppresses this error log but not the
		   // exception.
		   if(resultCode != HttpURLConnection.HTTP_OK){
			   if(!forEssential){
	                Log.e(TAG,"[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Error occur : " + resultCode);
	            }
	            throw new Nelo2Exception("[HttpsConnector] sendMessage Send failed..   throw Nelo2Exception : Error occur : " + resultCode);
	        }
	        printDebugConsole("[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send succeed..");
		} catch (Exception e) {
			Log.e(TAG,"[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   Exception : " + e.toString() + " / message : " + e.getMessage());
			// A Nelo2Exception thrown above for a non-200 status is passed on unchanged. Any other
			// exception is wrapped, using its toString text as the message.
			throw e instanceof Nelo2Exception ? (Nelo2Exception) e : new Nelo2Exception(e.toString());
		}
	}
	
	/**
	  * androidHttpClient ,  HttpsURLConnection 가 valid check
	  **/
	@Override
	public boolean isValid() {
			// This reports only whether the transport object exists, not whether a server can be
			// reached.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
				return this.androidHttpClient != null;
			} else {
				return this.httpsURLConnection!= null;
			}
	  }
	
	@Override
    public synchronized  void dispose() {
	   if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
		   if(this.httpsURLConnection != null){
	    	 this.httpsURLConnection.disconnect();
		   }   
	   }
	   // After this, close finds the timer null and takes the "already Closed" branch.
	   if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	 }

    @Override
    public synchronized  boolean isOpen() {
			// Nelo2ConnectorFactory uses this result to decide whether to reuse the connector.
			return this.isValid();
	}
	
    @Override
    public synchronized void close() {
        try { 
            if ((!this.closed.get()) && (timer != null)) {
                printDebugConsole("[HttpsConnector] close (" + System.currentTimeMillis() + ") called close");
                // Each close call cancels any pending task and starts the delay again. For
                // example, calls at 0 s and 4 s lead to disposal at 14 s.
                if (closer != null) {
                    closer.cancel();
                    closer = null;
                }
                closer = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The compare-and-set makes sure dispose runs at most once, even if
                            // several tasks reach this point.
                            if (HttpsConnector.this.closed.compareAndSet(false, true)) {
                            	printDebugConsole("[HttpsConnector] TimerTask run : dispose()");
                            	dispose();
                            }
                        } catch (final Exception e) {
                            Log.e(TAG, "[HttpsConnector] Close http error occur : " + e.getMessage());
                        }
                    }
                };
                timer.schedule(closer, waitClosedTime);

            } else {
                printDebugConsole("[HttpsConnector] close (" + System.currentTimeMillis() + ") called close  : already Closed");
            }
        } catch (final Exception e) {
            Log.e(TAG, "[HttpsConnector] close occur error : " + e.toString()+" / " + e.getMessage());
            Log.e(TAG, "[HttpsConnector] force close transport");

            // If scheduling fails, the connector is disposed at once instead of after the delay.
            this.dispose();
        }
    }
    
    private void printDebugConsole(String message){
		if (debug) {
			Log.d(TAG, message);
		}
	}
}
