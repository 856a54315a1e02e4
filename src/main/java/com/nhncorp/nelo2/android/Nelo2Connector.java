/*
 * The operations the factory expects from a collector transport: sending, validity checks, and
 * release.
 */
package com.nhncorp.nelo2.android;

public interface Nelo2Connector {
	
	
	public void sendMessage(NeloEvent message, boolean forEssential) throws Exception;
	public boolean isValid();
    public void dispose();

    public boolean isOpen();
	
	public void close();
}
