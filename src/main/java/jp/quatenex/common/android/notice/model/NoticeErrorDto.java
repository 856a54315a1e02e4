package jp.quatenex.common.android.notice.model;

/**
 * Error section of a notice API answer: {"error": {"code": .., "message": ..}}.
 */
public class NoticeErrorDto {
	public int code;
	public String message;

	@Override
	public String toString() {
		return "NoticeErrorDto [code=" + code + ", message=" + message + "]";
	}
}
