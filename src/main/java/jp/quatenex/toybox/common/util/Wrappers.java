/*
 * Static volatile slots for the shared wrapper instances, each null until assigned.
 */
package jp.quatenex.toybox.common.util;

public final class Wrappers {
	public volatile static ApplicationWrapper application;
	public volatile static EnvironmentWrapper environment;
	public volatile static StatFsWrapper statFs;
	
	private Wrappers() {
	}
	
}
