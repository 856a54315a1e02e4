package jp.quatenex.common.android.notice.model;

/**
 * Parts of a notice link lan://host?query: the host names the target, the query carries the link.
 */
public class LanSchmePair {
	public String host;
	public String query;

	/** The link as an app scheme URL, host://query. */
	public String getFullScheme() {
		return host + "://" + (query == null ? "" : query);
	}
}
