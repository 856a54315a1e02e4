/*
 * Builds the combined request from the base parameters, the saved notification revision as
 * notificationLocalRv, and the board timestamp and new-term parameters that the base class
 * produces for the category given to setParams.
 */
package jp.quatenex.common.android.notice.notification.control;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.commons.NameValuePairList;

public class UnifiedDataGetter<UnifiedNoticesData> extends LineNoticeGetter<UnifiedNoticesData> {
	private static final String PARAM_NOTIFICATION_LOCAL_RV = "notificationLocalRv";
	private static final String PARAM_NOTICE_TIMESTAMP = "noticeTimestamp";
	private static final String PARAM_NOTICE_NEWTERM = "noticeNewTerm";
	private	String	category;
	
	/**
	 * Call this before the parameters are built, because makeParams reads category; otherwise null
	 * is passed on to the board parameter helpers.
	 */
	public void setParams(String category) {
		this.category = category;
	}

	/* (non-Javadoc)
	 * @see jp.quatenex.common.android.notice.api.LineNoticeGetter#makeParams(jp.quatenex.common.android.notice.commons.NameValuePairList)
	 */
	@Override
	protected void makeParams(NameValuePairList params) {
		super.makeParams(params);
		params.add(PARAM_NOTIFICATION_LOCAL_RV, "" + NotificationDataManager.getLocalRvAtPreference());
		setBoardTimeStampParam(params, category, PARAM_NOTICE_TIMESTAMP);
		setBoardNewTermParam(params, category, PARAM_NOTICE_NEWTERM);
	}

}
