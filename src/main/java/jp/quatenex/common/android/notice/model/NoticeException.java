/*
 * A checked failure of notice requests. It carries a plain message, a message with a cause, or
 * text built from an error section.
 */
package jp.quatenex.common.android.notice.model;

public class NoticeException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoticeException(String message) {
		super(message);
	}

	public NoticeException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoticeException(NoticeErrorDto error) {
		// For example, code 404 with message "Not found" reads "code 404 : Not found".
		super("code " + error.code + " : " + error.message);
	}
}
