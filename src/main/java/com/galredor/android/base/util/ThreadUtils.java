package com.galredor.android.base.util;

public class ThreadUtils {

	/**
	 * <pre>
	 *  설    명 : caller 종류 가져오기
	 *  @return
	 * </pre>
	 */
	public static final String getCaller() {
		// Returns null when the stack has five or fewer frames or reading it throws.
		String result = null;
		try {
			// 인덱스 4: 이 메서드를 호출한 메서드의 호출자
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			if (stackTrace != null && stackTrace.length > 4) {
				result = String.format("%s.%s()", stackTrace[4].getClassName(), stackTrace[4].getMethodName());
			}
		} catch (Exception e) {
		}
		return result;
	}

}
