/*
 * Interprets parsed API responses. Status code 0 means success. Anything null or not an
 * ApiResponse counts as failure, with an empty message and code -1. isInValid instead checks that
 * a response of the expected type carries a non-null return value.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.lang.reflect.Method;

public class ApiResultValidator {
	private static final int SUCCESS_STATUS_CODE = 0;
	public static final int UNKNOWN_ERROR_CODE = -1;

	public static boolean isSuccess(Object result) {
		if (isInstanceofApiResponse(result)) {
			ApiResponse apiResponse = (ApiResponse) result;
			return apiResponse.getStatusCode() == SUCCESS_STATUS_CODE;
		}
		return false;
	}

	public static boolean isFail(Object result) {
		return !isSuccess(result);
	}

	public static String getStatusMessage(Object result) {
		if (isInstanceofApiResponse(result)) {
			ApiResponse apiResponse = (ApiResponse) result;
			return apiResponse.getStatusMessage();
		}
		return "";
	}

	public static int getStatusCode(Object result) {
		if (isInstanceofApiResponse(result)) {
			ApiResponse apiResponse = (ApiResponse) result;
			return apiResponse.getStatusCode();
		}
		return UNKNOWN_ERROR_CODE;
	}

	private static boolean isInstanceofApiResponse(Object result) {
		return result != null && ApiResponse.class.isInstance(result);
	}

	/**
	 * For a null or base ApiResponse class, any non-null response passes. For a subclass, the
	 * response must be an instance of it, and getReturnValue must return non-null. The method is
	 * looked up with getDeclaredMethod on the runtime class, so only a method declared there is
	 * found. A missing method or a thrown exception counts as invalid.
	 */
	public static boolean isInValid(Object response, Class<? extends ApiResponse> resultClazz) {
		boolean result = true;
		if (resultClazz == null || resultClazz == ApiResponse.class) {
			if (response != null) {
				result = false;
			}
		} else {
			if (resultClazz.isInstance(response) == true) {
				Class<?> clazz = response.getClass();
				try {
					Method method = clazz.getDeclaredMethod("getReturnValue");
					Object returnValueObject = method.invoke(response);
					if (returnValueObject != null) {
						result = false;
					}
				} catch (Exception e) {
					result = true;
				}
			}
		}
		return result;
	}

	public static boolean isValid(Object response, Class<? extends ApiResponse> clazz) {
		return !isInValid(response, clazz);
	}
}
