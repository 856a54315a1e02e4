package jp.quatenex.common.android.notice.model;

/**
 * Server phase of the notice API.
 */
public enum LineNoticePhase {
	ALPHA,
	BETA,
	REAL
}
