package jp.quatenex.common.android.notice.model;

public class NoticeCallbackResult<T> {
	private final T data;

	public NoticeCallbackResult(T data) {
		this.data = data;
	}

	/** null when the request failed. */
	public T getData() {
		return data;
	}
}
