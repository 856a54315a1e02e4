/*
 * Wraps a response entity so its body is read through a GZIPInputStream, which is created on the
 * first getContent call and kept in a volatile field.
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import jp.quatenex.toybox.common.io.IOUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipDecompressingEntity extends HttpEntityWrapper {

// requirement: mutable in multi-threads.
private volatile GZIPInputStream gzipIn;
/**
 * 受け取ったHttpEntityを、gzipを解凍しつつラッピングするHttpEntityを生成して返す。
 *
 */
public GzipDecompressingEntity(final HttpEntity entity) {
	super(entity);
}

@Override
public void consumeContent() throws IOException {
	// Closes the gzip stream if one was opened (IOUtils.close accepts null), then lets the wrapped
	// entity consume its own content.
	IOUtils.close(gzipIn);
	wrappedEntity.consumeContent();
}

@Override
public InputStream getContent() throws IOException {
	
	final GZIPInputStream gzipIn;
	// Later calls return the same stream, so a partly read body continues from where it stopped
	// instead of restarting.
	if (this.gzipIn != null) {
		gzipIn = this.gzipIn;
	} else {
		
		InputStream wrappedIn = wrappedEntity.getContent();
		
		gzipIn = new GZIPInputStream(wrappedIn);
		
		this.gzipIn = gzipIn;
	}
	
    return gzipIn;
}

@Override
public long getContentLength() {
	// 解凍後のサイズは不明なため-1を返す
    return -1;
}

}
