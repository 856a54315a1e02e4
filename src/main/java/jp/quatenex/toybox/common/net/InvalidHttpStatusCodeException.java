/*
 * IOException recording an unexpected HTTP status code in a public field, with a message such as
 * "http status code = 404".
 */
package jp.quatenex.toybox.common.net;

import java.io.IOException;

/**
 * 不正なhttp status codeを受け取った場合に発生します.
 */
public final class InvalidHttpStatusCodeException extends IOException {
	private static final long serialVersionUID = 2159912409288976686L;

	public final int statusCode;

	public InvalidHttpStatusCodeException(final int statusCode) {
		super(new StringBuilder(8 + 16)
					.append("http status code = ").append(statusCode)
					.toString());
		this.statusCode = statusCode;
	}
}
