/*
 * Checked IOException subtype with no extra state beyond its serialization identifier.
 */
package jp.quatenex.toybox.downloader.basic;

import java.io.IOException;

/**
 * デコードに失敗した場合にスローされます。
 */
public final class DecodingFailException extends IOException {
	
	private static final long serialVersionUID = 8769663706054377920L;
}
