/*
 * Downloads one URL over HTTP, either as a raw stream or into a file, and can resume into an
 * existing file. Both paths build a GET through makeRequest, which may swap the host for a
 * resolved address and add a Range header. They then pass it to request, which follows up to three
 * redirects and accepts only 200 or 206. download(File) opens the target for append or overwrite
 * through openFileOutputStream, then copies chunks while reporting progress and checking for
 * cancellation. setHttpClientWrapper must be called before each download, because every close
 * clears the wrapper.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import jp.quatenex.toybox.ToyboxDownloaderContext;
import jp.quatenex.toybox.common.io.IOUtils;
import jp.quatenex.toybox.common.lang.StringBuilderPool;
import jp.quatenex.toybox.common.net.GzipHttpResponseHelper;
import jp.quatenex.toybox.common.net.HostnameKeptResolver;
import jp.quatenex.toybox.common.net.HttpClientUtils;
import jp.quatenex.toybox.common.net.HttpClientWrapper;
import jp.quatenex.toybox.common.net.HttpResponseClosingRun;
import jp.quatenex.toybox.common.net.InvalidHttpStatusCodeException;
import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;
import jp.quatenex.toybox.common.util.SingleThreadExecutor;
import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.io.CancelException;
import jp.quatenex.toybox.downloader.io.CancelableImpl;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * デフォルトのファイルダウンローダー実装です。<br><br>
 * 
 * 主な特徴は以下の通り。<br>
 * <ul>
 * <li>HostnameKeptResolverが設定されている場合、ホスト名をIPアドレスに解決した上でリクエスト（Hostヘッダーは元のホスト名）</li>
 * <li>3XX系（300, 301, 302, 303, 307）のリダイレクト対応</li>
 * <li>useRange有効時、既存ファイルに対するRangeリクエストによるレジュームダウンロード</li>
 * </ul><br>
 * 
 * ＜ダウンロード情報のログ出力について＞<br>
 * 
 * VERBOSEレベルのログにて、ファイルダウンロードの開始/完了とURL/ローカルパスの情報を出力しています。<br>
 * （ToyboxDownloaderContext.getDownloaderLogger()で取得できるLogger経由で、loggingLevelを調整）<br><br>
 * 
 * P：ダウンロード対象のリクエスト情報<br>
 * 	利用しない場合は「Object」を型引数に指定して下さい。
 */
public class BasicFileDownloader<P> extends CancelableImpl implements FileDownloader<P> {
	private static final String HEADER = "[BasicFileDownloader]";
	private static final String BYTES_UNIT = "bytes";
	
	private final DownloadObserver observer;
	private final boolean useRange;

	protected final Logger logger = ToyboxDownloaderContext.getDownloaderLogger();
	private final String url;
	private final P params;

	private HttpClientWrapper httpClientWrapper;
	/**
	 * Response kept by the stream download() so that close(InputStream) can release it later;
	 * download(File) uses a local response instead.
	 */
	private HttpResponse res;

	/**
	 * Null when unset or when setHostnameKeptResolver rejected the resolver; URLs are then
	 * requested as given.
	 */
	private HostnameKeptResolver resolver;

	/**
	 * Package-private switch; when true, the copy loop in download(File) cancels itself before
	 * writing each chunk.
	 */
	private boolean rangeTestCanceled = false;

	public BasicFileDownloader(String url, P params, DownloadObserver observer,
			boolean useRange) throws IllegalArgumentException {
		this.url = url;
		this.params = params;
		this.observer = observer;
		this.useRange = useRange;
	}
	
	public BasicFileDownloader(String url, P params, DownloadObserver observer) throws IllegalArgumentException {
		this(url, params, observer, false);
	}
	
	@Override
	public void close() {
		close(null);
	}
	
	@Override
	public void close(InputStream is) {
		// The caller passes back the stream from download(); it is closed together with the stored
		// response, and both fields are cleared, so another download needs a new
		// HttpClientWrapper.
		this.close(is, res);
		this.res = null;
		this.httpClientWrapper = null;
	}
	
	@Override
	public InputStream download() throws CancelException, IOException {
		this.assertInitialization();
		
		HttpUriRequest req = null;
		try {
			checkCancelAndThrowException();
			
			if (logger.isLogging(LogLevel.VERBOSE)) {
				logger.verbose(HEADER + " stream download starts.\n > url=" + url);
			}
			
			req = this.makeRequest();
			this.res = this.request(req, null);
			
			checkCancelAndThrowException();
			
			// The returned stream stays tied to the stored response, so the caller must hand it to
			// close(InputStream) when finished.
			return this.res.getEntity().getContent();
		} catch (CancelException e) {
			// The request is aborted only on cancellation; a plain IOException just closes.
			HttpClientUtils.abort(req);
			this.close();
			throw e;
		} catch (IOException e) {
			this.close();
			throw e;
		}
	}
	
	@Override
	public void download(File targetFile) throws CancelException, IOException {
		this.assertInitialization();
		
		// A status object exists only when there is an observer, and every later use of status is
		// guarded by observer != null.
		DownloadStatusImpl status = (this.observer != null) ? new DownloadStatusImpl() : null;
		
		HttpUriRequest req = null;
		HttpResponse res = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			this.checkCancelAndThrowException();
			
			if (this.logger.isLogging(LogLevel.VERBOSE)) {
				this.logger.verbosefn(
						"{0} file download starts.\n > url={1}\n > file={2}",
						HEADER,
						this.url,
						targetFile.getAbsolutePath());
			}
			// The observer's buffer size is used when it is positive; otherwise the buffer is
			// 0x2000 (8192) bytes.
			final byte[] buf = new byte[
			    (this.observer != null && this.observer.getDownloadBufferSize() > 0)
			    ? this.observer.getDownloadBufferSize()
			    		: 0x2000];
			
			req = this.makeRequest(targetFile);
			// The hook runs after the request is built and before it is sent.
			this.onDownloadStart(targetFile);
			res = this.request(req, targetFile); // IOException
			
			is = res.getEntity().getContent();
			
			os = openFileOutputStream(targetFile, res); // IOException
			// This is measured after the stream is opened: when openFileOutputStream did not
			// append, the file has been truncated and this is 0.
			final long startLength = (targetFile.isFile()) ? targetFile.length() : 0L;
			
			final long contentLength = res.getEntity().getContentLength();
			if (this.observer != null) {
				status.downloadLength = (targetFile.isFile()) ? targetFile.length() : 0L;
				
				status.contentLength = contentLength;
				if (0L <= status.downloadLength) {
					// The observer's total is the bytes already on disk plus this response's
					// length; e.g. 1024 bytes on disk and a 206 with Content-Length 3072 report
					// 4096 total and 1024 done.
					status.contentLength += status.downloadLength;
				}
				observer.update(status); // RuntimeException
			}
			
			while (true) {
				final int readLength = is.read(buf); // IOException
				if (readLength == -1) {
					break;
				}
				// When the package-private flag is set, the cancel is raised here, so the check
				// below sees it right after this chunk is written.
				if (rangeTestCanceled) {
					this.cancel();
				}
				os.write(buf, 0, readLength); // IOException
				
				// Zero-length reads are not reported to the observer.
				if (observer != null && readLength > 0) {
					status.downloadLength += readLength;
					observer.update(status); // RuntimeException
				}
				
				// A cancel is ignored when the file size already equals the bytes on disk at the
				// start plus the response's Content-Length; the download then finishes as completed.
				if (this.isCanceled()) {
					// Flushing first makes the on-disk length include this chunk before the
					// comparison; e.g. resuming from 1024 bytes with Content-Length 1024, a
					// 2048-byte file ends normally.
					os.flush();
					if (targetFile.length() == startLength + contentLength) {
						break;
					} else {
						this.throwCancelException();
					}
				}
			}
			
			// A negative total, e.g. no Content-Length on a fresh file (-1 + 0), is replaced by
			// the bytes actually received once the stream ends.
			if (this.observer != null && status.contentLength < 0) {
				status.contentLength = status.downloadLength;
				this.observer.update(status); // RuntimeException
			}
			
			if (this.logger.isLogging(LogLevel.VERBOSE)) {
				this.logger.verbose(
						HEADER +
						" file download is completed.\n > url=" + this.url +
						"\n > file=" + targetFile.getAbsolutePath());
			}
		} catch (IOException e) {
			// This runs for cancels too, before the abort. Non-IO exceptions, such as an
			// observer's RuntimeException, skip it but still reach finally.
			this.onDownloadFail(e);  // RuntimeException
			if (e instanceof CancelException) {
				HttpClientUtils.abort(req);
			}
			throw e;
		} finally {
			// This closes the local response, not the field; after a cancel, the closing is handed
			// to the executor.
			this.close(is, res);
			IOUtils.close(os);
		}
	}
	
	@Override
	public final DownloadObserver getDownloadObserver() {
		return this.observer;
	}
	
	@Override
	public final P getParameters() {
		return params;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}

	/**
	 * ファイルダウンロードを行うための準備が整えてあるかチェックします。<br>
	 * HttpClientWrapperが設定されていない場合はIllegalStateExceptionをスローします。
	 */
	protected void assertInitialization() throws IllegalStateException {
		if (this.httpClientWrapper == null) {
			throw new IllegalStateException("HttpClient isn't initialized.");
		}
	}
	
	/**
	 * HTTP通信に対するレスポンスステータスをチェックします。<br><br>
	 * 
	 * ＜正常とみなすステータスコード＞<br>
	 * 200:OK<br>
	 * 206:Partial Content
	 * 
	 * @param statusCode HTTP通信レスポンスに対するステータスコード
	 * @throws InvalidHttpStatusCodeException 上記以外のステータスコードの場合
	 */
	protected final void assertResponseStatus(int statusCode) throws InvalidHttpStatusCodeException {
		// Any other code fails here, including 204 or a redirect that request() stopped following.
		switch (statusCode) {
			// 正常終了
			case HttpStatus.SC_OK:
			case HttpStatus.SC_PARTIAL_CONTENT:
				break;
			default:
				throw new InvalidHttpStatusCodeException(statusCode);
		}
	}

	/**
	 * HTTP通信に対するレスポンスヘッダーをチェックします。<br>
	 * デフォルトでは何もしません。チェックが必要な場合はオーバーライドして下さい。
	 * 
	 * @param headers HTTP通信レスポンスヘッダー
	 * @throws IOException ヘッダーが不正な場合
	 */
	protected void assertResponseHeaders(Header[] headers) throws IOException {
		// 無処理
	}
	
	/**
	 * 指定されたレスポンスをクローズします。<br>
	 * 本メソッドを通して指定された<code>is, res</code>は、<br>
	 * {@link #isCanceled()}<code> = true</code>だった場合executorで実行し、<br>
	 * <code>false</code>だった場合はその場で同期処理されます。
	 * 
	 * @param is クローズする入力ストリーム
	 * @param res クローズするHTTPレスポンス
	 */
	protected void close(InputStream is, HttpResponse res) {
		if (this.isCanceled()) {
			SingleThreadExecutor.execute(new HttpResponseClosingRun(is, res));
		} else {
			IOUtils.close(is);
			HttpClientUtils.consumeContent(res);
		}
		// The wrapper is cleared on every close, so assertInitialization fails until
		// setHttpClientWrapper is called again.
		this.httpClientWrapper = null;
	}
	
	/**
	 * 不正なHTTPステータスコードでレスポンスを受け取った際の処理です。<br>
	 * デフォルトの動作として、400系（クライアントサイドエラー）が返された際、<br>
	 * ダウンロード先ファイルを削除します。<br><br>
	 * 
	 * オーバーライド時、ダウンロード先ファイルの削除を行いたい場合は、<br>
	 * super.handleInvalidHttpStatusResponse()を呼び出して下さい。
	 * 
	 * @param e 指定されたHTTPステータスコードをラップして生成されたIOException
	 * @param targetFile ダウンロード先ファイル
	 * @return ハンドリングしたInvalidHttpStatusCodeException
	 */
	protected InvalidHttpStatusCodeException handleInvalidHttpStatusResponse(InvalidHttpStatusCodeException e, File targetFile) {
		if (targetFile != null) {
			// Only a 4xx deletes the partial file, e.g. a 404 or a 416 for a Range past the end,
			// so the next attempt starts from zero; a 5xx leaves the file for a later resume.
			if (400 <= e.statusCode && e.statusCode < 500) {
				targetFile.delete();
			}
		}
		return e;
	}
	
	/**
	 * {@link #makeRequest(File)}にて<code>HttpUriRequest</code>を生成した後、<br>
	 * 他に<code>HttpUriRequest</code>の設定が必要な場合はこのメソッドをオーバーライドして下さい。<br><br>
	 * 
	 * このメソッドを単体で呼び出さないで下さい。
	 * 
	 * @param req メソッド内で生成した<code>HttpUriRequest</code>
	 * @param params ダウンロード対象のリクエスト情報
	 * @param file ダウンロード先ファイル
	 * @return 適用後の<code>HttpUriRequest</code>インスタンス
	 * @throws IOException
	 */
	protected HttpUriRequest handleMakedRequest(HttpUriRequest req,
			P params, File file) throws IOException {
		return req;
	}
	
	/**
	 * ダウンロード対象URLに紐づく<code>HttpGet(ヘッダー含む)</code>を生成します。<br><br>
	 * 
	 * このメソッドを単体で呼び出さないで下さい。
	 * 
	 * @return ヘッダー情報を設定した状態の<code>HttpUriRequest</code>
	 * @throws IOException
	 */
	protected final HttpUriRequest makeRequest() throws IOException {
		return makeRequest(null);
	}
	
	/**
	 * ダウンロード対象URLに紐づく<code>HttpGet(ヘッダー含む)</code>を生成します。<br>
	 * useRange有効時、ダウンロード先ファイルが存在すれば既存バイト数からのRangeヘッダーを付与します。<br><br>
	 * 
	 * このメソッドを単体で呼び出さないで下さい。
	 * 
	 * @param targetFile ダウンロード先ファイル
	 * @return ヘッダー情報を設定した状態の<code>HttpUriRequest</code>
	 * @throws IOException
	 */
	protected final HttpUriRequest makeRequest(File targetFile) throws IOException {
		// Element [0] is the URL to request; [1] is the original hostname, or null when no
		// resolver applies.
		final String[] appliedReqInfo = applyHostCache(url);
		final String reqUrl = appliedReqInfo[0];
		final String host = appliedReqInfo[1];
		
		final HttpUriRequest req = new HttpGet(reqUrl);
		
		if (host != null) {
			// Host keeps the real name when the URL carries a resolved address.
			req.setHeader("Host", host);
		}
		
		if (this.useRange && targetFile != null) {
			if (targetFile.isFile()) {
				final long fileBytes = targetFile.length();
				if (0L < fileBytes) {
					// E.g. a 1024-byte file yields Range: bytes=1024-, which asks for everything
					// after what is on disk; an empty or missing file sends no Range.
					final String value = BYTES_UNIT + '=' + fileBytes + '-';
					req.addHeader("Range", value);
					if (logger.isLogging(LogLevel.VERBOSE)) {
						logger.verbose(HEADER + " makeRequest() : Range = " + value);
					}
				}
			}
		}
		
		// The subclass hook runs last, so it sees the Host and Range headers already set.
		return this.handleMakedRequest(req, this.params, targetFile);
	}
	
	protected void onDownloadStart(File targetFile) {
		// do nothing.
	}
	
	/**
	 * {@link #download(File)}でIOException（CancelExceptionを含む）が発生した際に呼び出されます。
	 * 
	 * @param e ダウンロード時の例外
	 */
	protected void onDownloadFail(IOException e) {
		// do nothing.
	}
	
	/**
	 * ファイルダウンロードを行うための出力ストリームを取得します。<br><br>
	 * 
	 * useRange有効時、既存ファイルがありContent-Rangeヘッダーが返された場合、<br>
	 * レンジの開始位置が既存ファイルのバイト数と一致すれば追記モードで開き、<br>
	 * 一致しなければファイルを削除してIOExceptionをスローします。
	 * 
	 * @param file ダウンロード先ファイル
	 * @param res ファイルダウンロードURLのレスポンス情報
	 * @return 対象ファイルのOutputStream
	 * @throws IOException 既存ダウンロードファイル書き込み部分と、<br>
	 * サーバー側からのコンテンツレンジとの不整合
	 */
	protected OutputStream openFileOutputStream(File file, HttpResponse res) throws IOException {
		boolean append = false;
		
		if (this.useRange) {
			// Only a non-empty existing file with a Content-Range response is checked. If the
			// server ignored Range and sent no Content-Range, append stays false and the file is
			// overwritten from the start.
			if (file.isFile()) {
				final long fileBytes = file.length();
				if (0L < fileBytes) {
					final Header contentRangeHeader = res.getFirstHeader("Content-Range");
					if (contentRangeHeader != null) {
						if (this.logger.isLogging(LogLevel.VERBOSE)) {
							this.logger.verbose(
									HEADER + " openFileOutputStream()\n" +
									" > fileBytes = " + fileBytes + "\n" +
									" > Content-Range = " + contentRangeHeader.getValue());
						}
						
						final String contentRange = contentRangeHeader.getValue().trim(); // ex.bytes 1024-2048
						
						final String bytesUnit = BYTES_UNIT;
						if (contentRange.startsWith(bytesUnit)) {
							final String range = contentRange.substring(bytesUnit.length()).trim();
							// E.g. with a 1024-byte file, Content-Range "bytes 1024-2047/2048"
							// appends, while "bytes 0-2047/2048" deletes the file and throws.
							if (range.startsWith(String.valueOf(fileBytes) + '-')) {
								append = true;
							}
						}
						
						if (!append) {
							file.delete();
							throw new IOException("not same range : file bytes=" + fileBytes + ", Content-Range=" + contentRange);
						}
					}
				}
			}
		}
		return new FileOutputStream(file, append); // FileNotFoundException <- IOException
	}
	
	/**
	 * 本メソッドにてHTTP通信に対するレスポンスを受け取ります。<br><br>
	 * 
	 * 30x系のリダイレクトの場合、Locationヘッダーのリダイレクト先へ最大3回まで再リクエストします。<br><br>
	 * 
	 * ステータスコードが200/206以外の場合やヘッダーチェックでIOExceptionが発生した場合、<br>
	 * リクエスト実行で取得したHttpResponseは自動的にconsumeContentされます。<br>
	 * 
	 * @param req HTTP通信リクエスト
	 * @param targetFile ダウンロード先ファイル
	 * @return HTTP通信レスポンス
	 * @throws IOException 通信エラー時にスロー
	 */
	protected final HttpResponse request(HttpUriRequest req, File targetFile) throws IOException {
		HttpResponse res = null;
		
		int tryCount = 0;
		// This tracks the hostname form of each hop, not the address-substituted URL, so relative
		// Location values resolve against the real host.
		String baseUrl = this.url;
		try {
			
			while (true) {
				if (logger.isLogging(LogLevel.VERBOSE)) {
					logger.verbosefn("{0} request() : {1}", HEADER, req.getURI());
				}
				
				res = this.httpClientWrapper.execute(req);
				final int statusCode = res.getStatusLine().getStatusCode();
				switch (statusCode) {
					// リダイレクト
					case HttpStatus.SC_MULTIPLE_CHOICES: // 300
					case HttpStatus.SC_MOVED_PERMANENTLY: // 301
					case HttpStatus.SC_MOVED_TEMPORARILY: // 302
					case HttpStatus.SC_SEE_OTHER: // 303
					case HttpStatus.SC_TEMPORARY_REDIRECT: // 307
						// tryCount counts redirects, and hops 1 to 3 are followed. A fourth
						// redirect response breaks out and fails in assertResponseStatus, as does
						// a redirect without a usable Location.
						if (++tryCount < 4) {
							final Header locationHeader = res.getFirstHeader("Location");
							final String loc = (locationHeader != null) ? locationHeader.getValue() : null;
							if (loc != null && 0 < loc.length()) {
								baseUrl = URI.create(baseUrl).resolve(loc).toString();
								final String[] appliedReqInfo = applyHostCache(baseUrl);
								final String reqUrl = appliedReqInfo[0];
								final String host = appliedReqInfo[1];
								
								final HttpGet newReq = new HttpGet(reqUrl);
								
								// Headers other than Host, including any Range, are copied to the
								// next hop; Host is set again for the new target.
								final Header[] headers = req.getAllHeaders();
								if (headers != null) {
									for (Header header : headers) {
										if (!"Host".equals(header.getName())) {
											newReq.setHeader(header);
										}
									}
								}
								if (host != null) {
									newReq.setHeader("Host", host);
								}

								// The redirect response's content is released before the next
								// execute.
								HttpClientUtils.consumeContent(res);
								
								req = newReq;
								continue;
							}
						}
						break;
				}
				
				this.assertResponseStatus(statusCode); // InvalidHttpStatusCodeException <- IOException
				this.assertResponseHeaders(res.getAllHeaders()); // IOException
				
				return GzipHttpResponseHelper.checkAndSetGzipEntity(res);
			}
		} catch (InvalidHttpStatusCodeException e) {
			// The 4xx file cleanup runs before the response is consumed and the exception is
			// rethrown.
			this.handleInvalidHttpStatusResponse(e, targetFile);
			HttpClientUtils.consumeContent(res);
			throw e;
		} catch (IOException e) {
			HttpClientUtils.consumeContent(res);
			throw e;
		}
	}
	
	private String[] applyHostCache(String url) throws IOException {
		String newUrl = url;
		String host = null;
		if (this.resolver != null) {
			final String scheme = HttpClientUtils.isHttpsScheme(url) ? "https://" : "http://"; 
			
			final int start = scheme.length();
			int end = url.indexOf('/', start); // endExclusive
			if (end < 0) {
				// パス部分が無いURL
				end = url.length();
			}
			
			// host = ipAddress:port OR ipAddress OR host:port OR host
			host = url.substring(start, end);
			
			// The port is stripped from the host name but kept in the rebuilt URL; e.g.
			// host:8080/a becomes address:8080/a with the Host header set to host.
			final int colonPos = host.indexOf(':');
			if (colonPos >= 0) {
				host = host.substring(0, colonPos);
			}
			// IP literals are requested unchanged, and the resolver's hostname is cleared.
			if (HttpClientUtils.isIPAddress(host)) {
				host = null;
				this.resolver.setHostname(null);
			} else {
				this.resolver.setHostname(host);
				final StringBuilder sb = StringBuilderPool.getInstance().acquire();
				newUrl = sb.append(scheme)
						.append(this.resolver.resolve(host).getHostAddress())
						.append(url.substring(start + host.length()))
						.toString();
				// The pooled builder is returned to the pool only after toString has produced the
				// URL.
				StringBuilderPool.getInstance().release(sb);
			}
		}
		return new String[]{newUrl, host};
	}
	
	public void setHostnameKeptResolver(HostnameKeptResolver resolver) {
		// An invalid resolver is stored as null, which turns address substitution off.
		this.resolver = (!HostnameKeptResolver.checkValid(resolver)) ? null : resolver;
	}
	
	public void setHttpClientWrapper(HttpClientWrapper httpClientWrapper) {
		this.httpClientWrapper = httpClientWrapper;
	}
	
	void setRangeTestCanceled(boolean rangeTestCanceled) {
		this.rangeTestCanceled = rangeTestCanceled;
	}
}
