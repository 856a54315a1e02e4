/*
 * Coordinates the notification list between server responses, the local SQLite store and saved
 * preferences, through static methods that each open their own NotificationPrefDBHelper on the
 * shared context. mergeToNotificationListInDB upserts incoming notifications as JSON and prunes
 * invalid rows. getBannerNotificationListInDB reads banner2 rows and attaches cached image bytes
 * for the best-matching screen density, and checkBannerImage or downloadBannerImage start an
 * ImageDownloadTask for banners that still lack bytes. filterNoticeList narrows a list for display
 * and deletes the rows the splitter drops. The revision saved here is what the request getters
 * send back.
 */
package jp.quatenex.common.android.notice.notification.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NotificationDataParser;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.ImageDownloadTask;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.util.NotificationListSpliter;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;

import org.json.JSONException;

public class NotificationDataManager {
    private static LogObject log = new LogObject("LAN-NDManager");
    /**
     * Last list handed out; the setters swap the reference instead of copying, and the getter
     * returns this same object, so the class lock covers only the swap, not later use of the list.
     */
    private static List<NotificationData> sNoticeList = new ArrayList<NotificationData>();
    
    synchronized public static List<NotificationData> getLastNoticeList() {
        return sNoticeList;
    }
    
    synchronized public static void setLastNoticeList(List<NotificationData> noticeList) {
        sNoticeList = noticeList;
    }
    
    /**
     * Installs a fresh list rather than clearing the old one, so callers already holding the
     * previous list keep its contents.
     */
    synchronized public static void setLastNoticeListToEmpty() {
        sNoticeList = new ArrayList<NotificationData>();
    }
    
    /**
     * The revision stored here is read by getLocalRvAtPreference and sent with each notification
     * request.
     */
    synchronized public static void saveLocalRvAtPreference(long localRv) {
        NoticePreference.saveLong("notice_last_revision", localRv);
    }

    synchronized public static void saveServerTimeStampAtPreference(long timestamp) {
        NoticePreference.saveLong("notice_server_timestamp", timestamp);
    }

    synchronized public static void saveClientTimeStampAtPreference(long timestamp) {
        NoticePreference.saveLong("notice_local_timestamp", timestamp);
    }

    /**
     * Reads without the class lock and falls back to 0 when nothing is saved, as after
     * deleteLocalData clears preferences.
     */
    public static long getLocalRvAtPreference() {
        return NoticePreference.loadLong("notice_last_revision", 0);
    }

    public static long getServerTimeStampAtPreference() {
        return NoticePreference.loadLong("notice_server_timestamp", 0);
    }

    public static long getClientTimeStampAtPreference() {
        return NoticePreference.loadLong("notice_local_timestamp", 0);
    }

    /**
     * Writes the incoming notifications, then rebuilds the full list from the table. Valid items
     * are upserted with a read timestamp of 0, and invalid ones are deleted along with their
     * banner images; the reload keeps rows that are in this batch or still valid and deletes the
     * rest. Example: incoming 1 valid and 2 invalid, table holding 2, 3 (valid) and 4 (no longer
     * valid): 1 is stored, 2 is removed, the reload sees 1, 3 and 4, deletes 4 and returns [1, 3]
     * in the table's order.
     */
    synchronized public static List<NotificationData> mergeToNotificationListInDB(List<NotificationData> notifications, long lastRv) {
        final NotificationPrefDBHelper noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
        NoticeJsonHandler<NotificationData> jsonHandler = new NoticeJsonHandler<NotificationData>(new NotificationDataParser());

        List<NotificationData> validNotiList = new ArrayList<NotificationData>();
        //validNotiList in DB
        for(NotificationData each : notifications) {
            if(NotificationUtil.isValidNotification(each)) {
                validNotiList.add(each);
                try {
                    // If serializing fails, the item stays in validNotiList but is not written, so
                    // it appears in the result only if an earlier row with the same id is still
                    // stored.
                    noticeDBHelper.insertOrUpdateNotification(each.getId(), jsonHandler.toJson(each), 0);
                } catch(JSONException e) {
                    log.error("mergeToNotificationListInDB id:" + each.getId(), e);
                }
            } else {
                noticeDBHelper.deleteNotification(each.getId());
            }
        }

        //All List in DB
        List<NotificationData> storedNotiList = new ArrayList<NotificationData>();
        List<NotificationPrefDBHelper.NoticePrefData> dbNotiList = noticeDBHelper.selectAll();
        
        log.debug("notification db size : " + dbNotiList.size());
        for(NotificationPrefDBHelper.NoticePrefData each : dbNotiList) {
            try {
                NotificationData noti = jsonHandler.fromJson(each.notiJsonData);
                if(noti != null) {
                    // Rows from this batch are kept regardless of the second validity check, which
                    // runs on the copy parsed back from JSON.
                    if(isContainNotification(validNotiList, noti.getId()) || NotificationUtil.isValidNotification(noti)) {
                        storedNotiList.add(noti);
                    } else {
                        noticeDBHelper.deleteNotification(each.notiId);
                    }
                    
                } else {
                    // A row that parses to null is logged and left in the table.
                    log.error("db data to notiData error JsonData : " + each.notiJsonData );
                }
            } catch (JSONException e) {
                log.error("NoticePrefData json" , e);
            }
        }
        
        // Here a revision of 0 leaves the saved revision unchanged.
        if(lastRv != 0) {
            saveLocalRvAtPreference(lastRv);
        }
        
        return storedNotiList;
    }
    
    /**
     * Returns the still-valid banner2 notifications from the table and deletes banner2 rows that
     * are no longer valid; rows of other types are neither returned nor touched. With
     * withImageData set, each banner gets an image URL chosen for the device density and, when
     * cached, the image bytes from the image table.
     */
    synchronized public static List<NotificationData> getBannerNotificationListInDB(boolean withImageData) {
        final NotificationPrefDBHelper noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
        NoticeJsonHandler<NotificationData> jsonHandler = new NoticeJsonHandler<NotificationData>(new NotificationDataParser());

        //DB에서 banner type list
        List<NotificationData> bannerNotiList = new ArrayList<NotificationData>();
        List<NotificationPrefDBHelper.NoticePrefData> dbNotiList = noticeDBHelper.selectAll();
        
        log.debug("getBannerNotificationListInDB");
        for(NotificationPrefDBHelper.NoticePrefData each : dbNotiList) {
            try {
                NotificationData noti = jsonHandler.fromJson(each.notiJsonData);
                if(noti != null && noti.getType() == NotificationType.banner2) {
                    if(NotificationUtil.isValidNotification(noti)) {
                        bannerNotiList.add(noti);
                        
                        if(withImageData) { //image download list
                            int deviceDpi = LineNoticeConfig.getContext().getResources().getDisplayMetrics().densityDpi;
                            
                            HashMap<String, String> dpiUrlMap = noti.getDpiImgUrls();
                            String bannerImgUrl = null;
                            if(dpiUrlMap != null && dpiUrlMap.size() > 0) {
                                // Density keys are decimal strings, so a 480 dpi device looks up
                                // the key "480".
                                bannerImgUrl = dpiUrlMap.get(String.valueOf(deviceDpi));
                                if(bannerImgUrl == null) { 
                                    //해당 dpi 이미지 url 없을 경우 차이가 가장 적은 디바이수 dpi로 대체
                                    int targetDpi = 0;
                                    int diffDpi = 0;
                                    for(String dpi : dpiUrlMap.keySet()) {
                                        int nextDpi = Integer.parseInt(dpi);
                                        // A targetDpi of 0 marks that no key has been taken yet.
                                        if(targetDpi == 0) {
                                            targetDpi = nextDpi;
                                            diffDpi = Math.abs(nextDpi - deviceDpi);
                                        } else {
                                            int nextDiff = Math.abs(nextDpi - deviceDpi);
                                            if(diffDpi > nextDiff) {
                                                targetDpi = nextDpi;
                                                diffDpi = nextDiff;
                                            }
                                        }
                                    }
                                    bannerImgUrl = dpiUrlMap.get(String.valueOf(targetDpi));
                                }
                            
                                // Only the in-memory copy gets the chosen URL; the stored JSON is
                                // unchanged, and checkBannerImage downloads from this updated URL.
                                noti.setContentUrl(bannerImgUrl);       //url 업데이트
                            } else {
                                //dpiurl 없을 경우 구 contentUrl을 사용
                                bannerImgUrl = noti.getContentUrl();
                            }
                            // Images are keyed by URL, so bytes cached under another density's URL
                            // are not found here; a null URL is queried as the text "null".
                            byte[] bannerImg = noticeDBHelper.selectBannerImg(bannerImgUrl);
                            if(bannerImg != null) {
                                noti.setBannerImg(bannerImg);
                                log.debug("bannerImg exist id : " + noti.getId() + noti.getTitle());
                            } else {
                                log.debug("bannerImg null id : " + noti.getId() + " " + noti.getTitle());
                            }
                        }
                    } else {
                        noticeDBHelper.deleteNotification(each.notiId);
                    }
                }
            } catch (JSONException e) {
                log.error("NoticePrefData json" , e);
            }
        }
        return bannerNotiList;
    }
    
    /**
     * Loads banners with image lookup and starts an ImageDownloadTask for each one whose bytes
     * were not found, using the density-resolved URL.
     */
    synchronized public static void checkBannerImage() {
        log.debug("checkBannerImage");
        List<NotificationData> bannerList = getBannerNotificationListInDB(true);
        for(NotificationData noti : bannerList) {
            if(noti.getBannerImg() == null) {
                new ImageDownloadTask(noti.getContentUrl(), noti.getId()).executeParallel();
            } else {
                log.debug("checkBannerImage image exist " + noti.getContentUrl());
            }
        }
    }
    
    /**
     * Works on the caller's list as given: it skips items other than banner2 and uses whatever
     * contentUrl already holds. There is no density resolution or table lookup, so a banner whose
     * bytes are not set in memory is downloaded even if the image table has them.
     */
    synchronized public static void downloadBannerImage(List<NotificationData> bannerList) {
        log.debug("downloadBannerImage")  ;
        for(NotificationData noti : bannerList) {
            if(noti.getType() == NotificationType.banner2) {
                if(noti.getBannerImg() == null) {
                    new ImageDownloadTask(noti.getContentUrl(), noti.getId()).executeParallel();
                } else {
                    log.debug("downloadBannerImage image exist " + noti.getContentUrl());
                }
            }
        }
    }
    
    /**
     * 화면에 표기해야하거나, 팝업으로 표기해야하는 Notification리스트를 필터링해 주는 함수
     * @param noticeList
     * @param option
     * @param reqType
     * @return 필터링된 리스트
     */
    synchronized public static List<NotificationData> filterNoticeList(List<NotificationData> noticeList,NoticeOption option, NotificationManager.NOTI_REQ reqType) {
    	// option must be non-null, since its notificationTypes is read. A POLLING request replaces
    	// any type filter with the immediate filter; when neither applies, a null filter is passed
    	// on.
    	List<NotificationData> filteredList=null;
    	NotificationUtil.AdditionalPopupNoticeFilter filter = null;
    	
    	if(option.notificationTypes != null) {
    		filter = new NotificationUtil.ShowingOptionFilter(option.notificationTypes);
    	}
    	
    	if(reqType == NotificationManager.NOTI_REQ.POLLING) {
			filter = new NotificationUtil.ImmediatelyFilter();
		}
        
    	filteredList = NotificationUtil.filterNoticeList(noticeList,filter);
    	
    	
    	// The splitter decides which items are dropped and the order of the rest; dropped items
    	// are also deleted from the table along with their images.
    	NotificationListSpliter spliter = new NotificationListSpliter(filteredList);
    	
    	List<NotificationData> removeNotifiactionList = spliter.getRemoveList();
    	
    	final NotificationPrefDBHelper noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
    	for(NotificationData each : removeNotifiactionList) {
		    noticeDBHelper.deleteNotification(each.getId());
    	}
    	
    	return spliter.getReOrderList();
    }
    
    private static boolean isContainNotification(List<NotificationData> notiList, long notiId) {
        for(NotificationData each : notiList) {
            if(each.getId() == notiId) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Drops and recreates both tables and clears every saved preference, so the next request sends
     * a revision of 0; the in-memory last list is left as it is.
     */
    synchronized public static void deleteLocalData() {
        NotificationPrefDBHelper helper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
        helper.deleteTable();
        
        NoticePreference.clear();
    }
}
