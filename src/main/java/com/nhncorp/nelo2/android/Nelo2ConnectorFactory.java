/*
 * Builds and caches one Nelo2Connector for a collector address, and hands out the cached one while
 * its isOpen returns true. When it is not open, getConnector disposes it and builds a replacement.
 * Both getConnector and dispose are synchronized on the factory, so callers share one connector.
 */
package com.nhncorp.nelo2.android;

import android.util.Log;

import java.nio.charset.Charset;

public class Nelo2ConnectorFactory {
	
	private final static String TAG = "[NELO2]"; 
	
	private Nelo2Connector connector = null;
	
	private boolean debug = false;
	
	private String host;
	
    private int port;

    private Charset charset;

    private int timeout;

    private String protocol;
    
    public Nelo2ConnectorFactory(String host, int port, Charset charset, int timeout, String protocol  ) { 
    	
    	this.host = host;
    	this.port = port;
    	this.charset = charset;
    	this.timeout = timeout;
    	this.protocol = protocol;
    }
    
    
    public synchronized Nelo2Connector getConnector() throws Exception{
        if (this.connector != null && this.connector.isOpen()) {
        	printDebugConsole("[Nelo2ConnectorFactory] getConnector : connector is not null");
            return this.connector;
        } else {
        	if(this.connector != null){
        		printDebugConsole("[Nelo2ConnectorFactory] getConnector : connector is null or closed > try to dispose");
        		this.connector.dispose();
        	}
            this.connector = null;
            
            // The port alone picks the transport. For HTTPS the host string is the full request
            // URL, and charset, timeout and protocol go only to the Thrift connector.
            if(port == 443){
            	// 1. https
            	printDebugConsole("[Nelo2ConnectorFactory] getConnector : create HttpsConnector");
            	this.connector = new HttpsConnector(host);
            } else {
            	 // 2. thrift 
            	printDebugConsole("[ThriftConnectorFactory] getConnector : create ThriftConnector");
            	// debug is read only at creation, so a later setDebug call does not change an
            	// existing connector.
            	this.connector = new ThriftConnector(host, port, charset, timeout , protocol , debug);
            }
        }
        return this.connector;
    }
    
    
    public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized void dispose() { 
    	
		if (this.connector != null && this.connector.isOpen()) {
			this.connector.dispose();
		}
	}
    
    private void printDebugConsole(String message){
		if (debug) {
			Log.d(TAG, message);
		}
	}

}
