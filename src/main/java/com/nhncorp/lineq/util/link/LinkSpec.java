/*
 * Plain holder for a url string with start and end int values.
 */
package com.nhncorp.lineq.util.link;

class LinkSpec {
	String url;
	int start;
	int end;
}
