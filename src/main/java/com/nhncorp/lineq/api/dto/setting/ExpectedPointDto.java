/*
 * API response carrying two long point values, current and expected, inside an inner return value
 * object that extends nothing.
 */
package com.nhncorp.lineq.api.dto.setting;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class ExpectedPointDto extends ApiResponse {
	private ExpectedPoint returnValue;

	public ExpectedPoint getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(ExpectedPoint returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * This is a non-static inner class, so an instance needs an enclosing ExpectedPointDto, as in
	 * dto.new ExpectedPoint(). Both fields default to 0.
	 */
	public class ExpectedPoint {
		private long currentPoint;
		private long expectedPoint;

		public long getCurrentPoint() {
			return currentPoint;
		}

		public void setCurrentPoint(long currentPoint) {
			this.currentPoint = currentPoint;
		}

		public long getExpectedPoint() {
			return expectedPoint;
		}

		public void setExpectedPoint(long expectedPoint) {
			this.expectedPoint = expectedPoint;
		}
	}
}
