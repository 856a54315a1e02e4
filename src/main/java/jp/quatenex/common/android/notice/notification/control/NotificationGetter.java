/*
 * Builds the notification request by adding the revision saved by NotificationDataManager to the
 * base parameters as localRv; the revision reads as 0 when none is saved, as after
 * deleteLocalData.
 */
package jp.quatenex.common.android.notice.notification.control;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.commons.NameValuePairList;

public final class NotificationGetter<NotificationResultModel> extends LineNoticeGetter<NotificationResultModel> {
	private static final String PARAM_LOCAL_RV = "localRv";
	
	public NotificationGetter(Class<NotificationResultModel> genericClass) {
	}

	@Override
	protected void makeParams(NameValuePairList params) {
		super.makeParams(params);
        params.add(PARAM_LOCAL_RV, "" + NotificationDataManager.getLocalRvAtPreference());
	}
}
