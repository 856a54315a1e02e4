/*
 * When run, closes the stream through IOUtils, then consumes the response entity through
 * HttpClientUtils, which swallows failures, and drops both references.
 */
package jp.quatenex.toybox.common.net;

import java.io.InputStream;

import jp.quatenex.toybox.common.io.IOUtils;

import org.apache.http.HttpResponse;

/**
 * HttpResponseを遅延で閉じさせる場合用のRunnableです.
 * これを別スレッドから呼び出せば、対象のhttp responseが閉じられます.
 */
public final class HttpResponseClosingRun implements Runnable {
	private InputStream is;
	private HttpResponse res;

	public HttpResponseClosingRun(final InputStream is, final HttpResponse res) {
		this.is = is;
		this.res = res;
	}

	public void run() {
		IOUtils.close(is);
		is = null;
		HttpClientUtils.consumeContent(res);
		res = null;
	}
}
