/*
 * Sorts NotificationData lists in place by id, in ascending or descending order, using
 * Collections.sort with one of the two nested comparators; the splitter uses descending order for
 * its normal and page lists.
 */
package jp.quatenex.common.android.notice.notification.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * NotificationData 객체에 대한 sort를 제공하는 클래스
 *
 */
public class NotificationSortUtil {

	
	public static void sortNotifiactionsByIdAsc(List<NotificationData> logArray) {
        Collections.sort(logArray, new NotificationIdAscCompare());
    }
	
	public static void sortNotifiactionsByIdDesc(List<NotificationData> logArray) {
        Collections.sort(logArray, new NotificationIdDescCompare());
    }

	

	static class NotificationIdDescCompare implements Comparator<NotificationData> {

		@Override
		public int compare(NotificationData lhs, NotificationData rhs) {
			// Returns 1 when lhs has the smaller id, so ids 5 and 9 sort as [9, 5]; equal ids give
			// 0 and keep their input order because Collections.sort is stable.
			return (lhs.getId() < rhs.getId() ? 1 : (lhs.getId() > rhs.getId() ? -1 : 0));
		}
	}
	

	static class NotificationIdAscCompare implements Comparator<NotificationData> {

		@Override
		public int compare(NotificationData lhs, NotificationData rhs) {
			// Mirrors the descending rule: ids 9 and 5 give 1, so the list becomes [5, 9].
			return (lhs.getId() > rhs.getId() ? 1 : ((lhs.getId() < rhs.getId()  ? -1 : 0)));
		}
	}	
}
