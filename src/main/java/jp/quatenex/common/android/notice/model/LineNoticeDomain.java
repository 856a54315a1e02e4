package jp.quatenex.common.android.notice.model;

/**
 * Notice API hosts per phase.
 */
public enum LineNoticeDomain {
	LINE3RD("notice-alpha.example", "notice-beta.example", "notice.example");

	private final String alphaHost;
	private final String betaHost;
	private final String realHost;

	LineNoticeDomain(String alphaHost, String betaHost, String realHost) {
		this.alphaHost = alphaHost;
		this.betaHost = betaHost;
		this.realHost = realHost;
	}

	public String getHost(LineNoticePhase phase) {
		switch (phase) {
			case ALPHA:
				return alphaHost;
			case BETA:
				return betaHost;
			// REAL, and any phase added later, falls to the real host.
			default:
				return realHost;
		}
	}
}
