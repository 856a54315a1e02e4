/*
 * Holds the LINE phase and channel type as mutable statics that default to REAL and LINE_Q.
 * Channel.getChannelId reads the phase on each call, so setPhaseType must run before the ID is
 * needed for the change to apply.
 */
package com.nhncorp.lineq.lineuser;

import jp.quatenex.line.android.sdk.LinePhase;

public class LineServerConfig {

	// line phase 설정
	static LinePhase phaseType = LinePhase.REAL;
	
	// channel type 설정 
	static ChannelType channelType = ChannelType.LINE_Q;
	
	public static LinePhase getPhaseType() {
		return phaseType;
	}
	
	public static void setPhaseType(LinePhase phaseType) {
		LineServerConfig.phaseType = phaseType;
	}

	public static ChannelType getChannelType() {
		return channelType;
	}
	
	public static void setChannelType(ChannelType channelType) {
		LineServerConfig.channelType = channelType;
	}
}
