/*
 * Picks the channel ID from the phase held in LineServerConfig: BETA gets the beta ID, while RC,
 * REAL and any other phase get the real ID. The auth scheme is a fixed string that does not follow
 * the phase.
 */
package com.nhncorp.lineq.lineuser;

public class Channel {

	public static String getChannelId() {
		return getLineQId();

	}
	
	private static final String CHANNEL_BETA_LINE_Q = "YOUR_BETA_CHANNEL_ID";
	
	private static final String CHANNEL_REAL_LINE_Q = "YOUR_REAL_CHANNEL_ID";
	
	private static String getLineQId() {
		String result;
		
		// The phase is read on every call, so a setPhaseType made before this call changes the
		// result.
		switch (LineServerConfig.getPhaseType()) {
        case BETA:
        	result = CHANNEL_BETA_LINE_Q;
            break;
        case RC:
        case REAL:
        	result = CHANNEL_REAL_LINE_Q;
            break;
        default:
        	result = CHANNEL_REAL_LINE_Q;
        	break;
		}
		return result;
	}
	
	private static String authScheme = "lineq.YOUR_REAL_CHANNEL_ID";
	
	public static String getAuthScheme() {
		return authScheme;
	}
}
