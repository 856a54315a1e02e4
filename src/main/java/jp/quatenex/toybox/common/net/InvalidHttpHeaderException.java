/*
 * IOException exposing the rejected header's name and value as public fields, with the message
 * "name: value".
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;

import org.apache.http.Header;

/**
 * 不正なhttp headerを受け取った場合に発生します.
 */
public final class InvalidHttpHeaderException extends IOException {
	private static final long serialVersionUID = 8169980988520446471L;

	public final String headerName;
	public final String headerValue;

	public InvalidHttpHeaderException(final Header header) {
		this(header.getName(), header.getValue());
	}

	public InvalidHttpHeaderException(final String headerName, final String headerValue) {
		// 8 + 8 + 32 is only an initial capacity; the builder grows for longer headers.
		super(new StringBuilder(8 + 8 + 32)
					.append(headerName).append(':').append(' ').append(headerValue)
					.toString());
		this.headerName = headerName;
		this.headerValue = headerValue;
	}
}
