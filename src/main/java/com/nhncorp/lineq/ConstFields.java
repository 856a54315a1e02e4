package com.nhncorp.lineq;

/**
 * Each unit is a count of its base unit: milliseconds, metres or bytes. For example, DAY = 1000 ×
 * 60 × 60 × 24 = 86,400,000 ms. MEBIBYTE = 1024 × 1024 = 1,048,576, computed in int and then
 * widened to long.
 */
public final class ConstFields {

	/** 메트릭스 클래스 */
	public static class Metrics {
		
		/** 1밀리 세컨드 */
		public static final long MILLISECOND = 1L;
		
		/** 1초에 해당하는 밀리 세컨드*/
		public static final long SECOND = MILLISECOND * 1000;
		
		/** 1분에 해당하는 밀리 세컨드 */
		public static final long MINUTE = SECOND * 60;
		
		/** 1시간에 해당하는 밀리 세컨드 */
		public static final long HOUR = MINUTE * 60;
		
		/** 1일에 해당하는 밀리 세컨드 */
		public static final long DAY = HOUR * 24;
		
		/**************************************************************************************************************
		 *  거리 메트릭
		 **************************************************************************************************************/			
		/** 1미터 */
		public static final int METRES = 1; 
		
		/** 1킬로미터(1,000미터)*/
		public static final int KILOMETRES = METRES * 1000;

		/**************************************************************************************************************
		 *  데이타 사이즈 메트릭
		 **************************************************************************************************************/
		
		/** 1바이트 */
		public static final int BYTE = 1;
		
		/** 1킬로바이트(IEC 표준 1024단위 - 1,024 바이트) */
		public static final int KIBIBYTE = 1024; 
		
		/** 1킬로바이트 단위 약어(IEC 표준 1024단위 - 1,024 바이트) */
		public static final String KIBIBYTE_ABBR = "KiB";
		
		/** 1메가바이트(IEC 표준 1024단위 - 1,048,576 바이트) */
		public static final long MEBIBYTE = KIBIBYTE * KIBIBYTE;
		
		/** 1메가바이트 단위 약어(IEC 표준 1024단위 - 1,048,576 바이트) */
		public static final String MEBIBYTE_ABBR = "MiB";
		
	}

}
