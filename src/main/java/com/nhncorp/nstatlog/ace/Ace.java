package com.nhncorp.nstatlog.ace;

/**
 * Holds the app's AceClient. Before init, client() gives a client without a host that sends nothing.
 */
public class Ace {
	private static AceClient client = new AceClient(null, null, null);

	public static void init(AceClient aceClient) {
		client = aceClient;
	}

	public static AceClient client() {
		return client;
	}
}
