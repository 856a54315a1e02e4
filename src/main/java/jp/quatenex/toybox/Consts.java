/*
 * Shared string constants: URL scheme prefixes with their separators, and the Host header name.
 */
package jp.quatenex.toybox;

public final class Consts {

public static final String SCHEME_PART_HTTP = "http://";

public static final String SCHEME_PART_HTTPS = "https://";

public static final String HTTP_HEADER_NAME_HOST = "Host";

}
