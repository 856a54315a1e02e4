/*
 * Enumerates channel types; LINE_Q is the only one and is LineServerConfig's default.
 */
package com.nhncorp.lineq.lineuser;

public enum ChannelType {
	LINE_Q
}
