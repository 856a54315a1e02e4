package jp.quatenex.common.android.notice.notification.util;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.notification.NotificationConfig;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationStatus;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;
import jp.quatenex.common.android.notice.notification.model.NotificationTargetType;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;
import jp.quatenex.common.android.notice.util.VersionUtil;

public class NotificationUtil {
	
	private static LogObject log = new LogObject("LAN-NotificationUtil");
	
	/**
	 * One hour in ms is 3,600,000. intervalUnit starts at this value, so a repeat interval of 24
	 * waits 86,400,000 ms.
	 */
	protected static final long ONE_HOUR = 3600 * 1000L;
	/**
	 * 시간 상수
	 * 오픈간격의 단위를 시간으로 정한다.
	 */
	public static long intervalUnit = ONE_HOUR;
	
	
	/**
	 * 추가적으로 체크해야 할 옵션이 없는 경우.
	 * 시시각각으로 체크하는 조건(isAvailableShowing)은 여기서 필터링한다. 
	 * @param allNoticeList
	 * @return
	 */
	public static List<NotificationData> filterNoticeList(List<NotificationData> allNoticeList){
		return filterNoticeList(allNoticeList, null);
	}
	
	/**
	 * 노티공지리스트를 받아서 보여줄 수 없는 것을 걸려 낸다.
	 * [보여 줄 수 없는것]
	 * 1. 추가 필터(optionFilter)를 통과하지 못한 것
	 * 2. isAvailableShowing 조건에 맞지 않는 것
	 * @param allNoticeList
	 * @param optionFilter - isAvailableShowing 이외에 추가적인 필터링이 필요한 경우 
	 * @return
	 */
	public static List<NotificationData> filterNoticeList(List<NotificationData> allNoticeList, AdditionalPopupNoticeFilter optionFilter){
		// Never returns null; null or empty input gives a new empty list.
		List<NotificationData> result = new ArrayList<NotificationData>();

		if(allNoticeList != null && allNoticeList.size()>0){
			for (NotificationData oneNotice : allNoticeList) {
				
				boolean availableResult = true;
				// The option filter runs first, and isAvailableShowing, which may read the
				// preference DB, runs only for notices that pass it.
				if( optionFilter != null && !optionFilter.isAvailable(oneNotice) ){
					availableResult = false;
				}
				
				if( availableResult && isAvailableShowing(oneNotice) ){
					log.debug("filterNoticeList add" + getSimpleNotiInfo(oneNotice));
					result.add(oneNotice);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Looser than isAvailableShowing. It checks only the close time, so a notice that is not yet
	 * open still passes. It checks version with showing false and skips the interval and startup
	 * checks.
	 */
	public static boolean isValidNotification(NotificationData notice){
		boolean result = false;
		
		if (notice == null) {
			log.debug("isValidNotification notice is filtered by null.");
		}else if(!isValidStatus(notice.getStatus())){
			log.debug("isValidNotification filtered by status." + getSimpleNotiInfo(notice) + " status:" + notice.getStatus());	
		}else if(!isValidDate(notice.getOpen(), notice.getClose(), ValidDateOption.UNDER_CLOSE)){
			log.debug("isValidNotification filtered by close timestamp." + getSimpleNotiInfo(notice) + " open:" + notice.getOpen() + " close:" + notice.getClose());	
		}else if(!isValidVersion(notice, false)){
			log.debug("isValidNotification filtered by version.:" + getSimpleNotiInfo(notice));
		}else{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 해당 공지가 보여지는 상태가 되었는지 알려 준다.
	 * [보여 줄 수 없는것]
	 * 1. 상태가 OPENED가 아닌것
	 * 2. 팝업 기간이 아닌것 (오픈,클로즈 타임스탬프)
	 * 3. 반복 공지인데 읽은 후 반복 간격이 지나지 않은것
	 * 4. 버전정보가 맞지 않는것 (공지의 Target(version)과 현재 디바이스의 정보를 비교)
	 * 5. 즉시 노출 공지가 아니면서 앱 런칭 여부와 startupOnly값이 맞지 않는것
	 * @return
	 */
	public static boolean isAvailableShowing(NotificationData notice){
		boolean result = false;
		
		if (notice == null) {
			log.debug("isAvailableShowing :  notice is filtered by null.");
		}else if(!isValidStatus(notice.getStatus())){
			log.debug("isAvailableShowing filtered by opened status:" + getSimpleNotiInfo(notice) );	
		}else if(!isValidDate(notice.getOpen(), notice.getClose(), ValidDateOption.BETWEEN_OPEN_CLOSE)){
			log.debug("isAvailableShowing filtered by date."  + getSimpleNotiInfo(notice));	
		}else if(!isValidInterval(notice.getId(), notice.isRepeat(), notice.getInterval())){
			log.debug("isAvailableShowing filtered by Interval." + getSimpleNotiInfo(notice));	
		}else if(!isValidVersion(notice, true)){
			log.debug("isAvailableShowing filtered by version." + getSimpleNotiInfo(notice));
		}else if(!notice.isImmediately() && !isValidStarupOnly(notice.isStartupOnly())){
			log.debug("isAvailableShowing filtered by startup only." + getSimpleNotiInfo(notice));
		}else{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 반복 오픈 간격이 지났는지 확인한다.
	 */
	private static boolean isValidInterval(long notiId, boolean repeat, long interval) {
		
		boolean result = false;
		
		if(!repeat){  // 반복 오픈이 아니면 일단 표시한다.
			result = true;
		}else{
				
			NotificationPrefDBHelper noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
			
			NotificationPrefDBHelper.NoticePrefData notiData = noticeDBHelper.select(notiId);
			
			// A repeating notice with no stored row is never shown.
			if(notiData != null){
				long readTimestamp = notiData.notiReadTimestamp;
				
				// A read time of zero means the notice was never read, so it shows at once.
				if(readTimestamp == 0){
					return true;
				}
				
				long intervalTime = interval * intervalUnit;
				// Uses raw device time, without the server offset that isValidDate applies. With
				// the default unit, a notice read at 1,000,000 with interval 1 shows again from
				// 4,600,000.
				long clientTimestamp = System.currentTimeMillis();
						
				if(clientTimestamp >= readTimestamp + intervalTime){
					result = true;
				}
			
			}else{
				log.debug("isValidInterval : not exist DB!, notification id -> " + notiId);
			}
		}
		return result;
	}

	/**
	 * 앱 런칭 시에만 표시되어야 하는 공지인 경우는 startupOnly 값이 true
	 * @param startupOnly
	 * @return
	 */
	private static boolean isValidStarupOnly (boolean startupOnly){
		// At startup only startupOnly notices pass; otherwise only the others pass.
		boolean isStartup = NotificationConfig.isStartup();
		return (isStartup) ? startupOnly : !startupOnly;
	}
	
	/**
	 * 상태 체크
	 * @param status
	 * @return
	 */
	public static boolean isValidStatus(NotificationStatus status){
		return (status == NotificationStatus.OPENED);
	}
	
	/**
	 * 로그용 노티 정보 추출
	 * @param notice
	 * @return
	 */
	private static String getSimpleNotiInfo(NotificationData notice) {
		return " id:" + notice.getId() + " type:" + notice.getType() + " title:" + notice.getTitle();
	}

	public enum ValidDateOption{
		UNDER_CLOSE,  // 종료 타임 스탬프 기준을 체크
		BETWEEN_OPEN_CLOSE  // 종료 타임 스탬프, 시작 타임 스탬프 모두 체크
		
	}
	
	/**
	 * 오픈/클로즈 기간이 지났는지
	 * @param openTimestampOption 공지 오픈 타임 스탬프를 체크할지 여부 
	 * @return
	 */
	public static boolean isValidDate(long openTimestamp, long closeTimestamp, ValidDateOption openTimestampOption){
		
		boolean result = true;
		
		long serverTimestamp = NotificationDataManager.getServerTimeStampAtPreference();
		long clientTimestamp = NotificationDataManager.getClientTimeStampAtPreference();
		
		// Shifts device time by the stored server minus client difference. Server 10,500 and
		// client 10,000 add 500 ms.
		long currentTimestamp = System.currentTimeMillis() + ( serverTimestamp -  clientTimestamp);
		
		// Both bounds are inclusive, so a time equal to close or open still passes.
		if(currentTimestamp > closeTimestamp){
			log.debug("filtered by close timestamp!!");
			result = false;
		}else if(ValidDateOption.BETWEEN_OPEN_CLOSE == openTimestampOption && currentTimestamp < openTimestamp){
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 노티 읽음 상태를 업데이트 한다.
	 * 
	 * 반복 공지는 읽은 시간을 저장하고, 아니면 DB에서 삭제한다.
	 * @param notiId
	 * @param repeat
	 */
	public static void notifytReadNotification(long notiId, boolean repeat) {
		
		NotificationPrefDBHelper noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
		// isValidInterval measures the repeat interval from this stored read time.
		if(repeat){
			long clientTimestamp = System.currentTimeMillis();
			noticeDBHelper.insertOrUpdateNotification(notiId, null, clientTimestamp);
		}else{
			// 반복이 아니면 db를 clean하기
			noticeDBHelper.deleteNotification(notiId);
			log.debug("delete db data. noticeId -> " + notiId);
		}
	} 	
	
	
	/**
	 * 해당 노티가 플랫폼 OS/앱 버전 정보에 맞는지 알려준다.
	 * @param notice NotificationData
	 * @param showing - 체크 대상이 앱 런칭/최신 공지 리스트에 보여질 때 체크하는 것이면 true
	 * @return
	 */
	public static boolean isValidVersion(NotificationData notice, boolean showing) {
		
		boolean result = true;
		
		List<NotificationTarget> targets = notice.getTargets();
		
		// No targets means valid for every version. Otherwise all targets must pass, and the first
		// failure stops the loop.
		if(targets != null){
			for (NotificationTarget notificationTarget : targets) {
				if( !isValidTarget(notificationTarget, showing) ){
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 유지 보수 시작전에 사용자가 유지 보수 화이트 리스트에 들어가 있는지를 판별 
	 * 유지보수가 아닐때는 화이트 리스트 값과 무관하게 false를 리턴 
	 * 
	 * @param notice
	 * @return
	 */
	public static boolean isWhiteListMaintenance(NotificationData notice){
		boolean result = false;
		NotificationType type = notice.getType();
		
		// Only maintenance notices read the white_list preference, which defaults to false.
		if ( type == NotificationType.maintenance )
			result = NoticePreference.loadBoolean("white_list", false);
		return result;
	}
	
	/**
	 * 해당 타겟이 현재 Platform/App 버전 정보가 조건에 맞는지 알려준다.
	 * 디바이스의 현재 버전과 비교한다.
	 * @param target NotificationTarget
	 * @param showing - notice객체가 목록 등 보여주는 대상이라면 true. false이면 eq는 상위 버전만 걸러내고, ge는 체크하지 않는다.
	 * @return
	 */
	public static boolean isValidTarget(NotificationTarget target, boolean showing) {
		boolean result = true;
		if(target != null){
			String currentVer = null;
			// Any target type other than appVer is compared against the platform version, at depth
			// 2 instead of 3.
			int depth = 3;
			
			if(target.getType()== NotificationTargetType.appVer){
				currentVer  = DeviceUtil.getAppVer();
				
				depth = 3;
			}else{
				currentVer  = DeviceUtil.getPlatformVer();
				depth = 2;
			}
			
			String compareToVer = target.getValue();
			
			// The checks below treat a positive result as the current version being above the
			// target.
			int compareResult = VersionUtil.compareVersion(currentVer, compareToVer, depth);
			
			if(target.getCondition().equalsIgnoreCase("le")){
				if(compareResult > 0){
					result = false;
					log.debug("filtered by " + target.getType() + " version! " + currentVer + " le " + compareToVer );
				}
			}else if(target.getCondition().equalsIgnoreCase("eq")){
				// When showing, eq needs an exact match. Otherwise only a current version above
				// the target fails, so lower versions pass.
				if(  (showing || compareResult >= 0) && compareResult != 0){
					result = false;
					log.debug("filtered by " + target.getType() + " version! " + currentVer + " eq " + compareToVer );
				}
			}else if(target.getCondition().equalsIgnoreCase("ge")){
				// ge is only enforced when showing. An unrecognised condition leaves the target
				// valid.
				if( showing && compareResult < 0 ){
					result = false;
					log.debug("filtered by " + target.getType() + " version! " + currentVer + " ge " + compareToVer );
				}
			}
		}
		
		return result;
	}

	/**
	 * Static methods only, so no instances are created.
	 */
	private NotificationUtil(){}

	/** 
	 * 추가적인 팝업 노티 노출 조건이 (이미 isAvailableShowing시 체크된 조건 이외) 있는 경우 확장 가능한 인터페이스
	 * @see NotificationUtil#filterNoticeList(List, AdditionalPopupNoticeFilter)
	 */
	public interface AdditionalPopupNoticeFilter
	{
		public boolean isAvailable(NotificationData notice);
	}
	
	/**
	 * BANNER_2 타입 중 bannerViewId에 해당하는 공지만 남기는 필터.
	 */
	public static class BannerOptionFilter implements AdditionalPopupNoticeFilter
	{
		String bannerViewId = "";

		public BannerOptionFilter(String bannerViewId){
			this.bannerViewId = bannerViewId;
		}
		
		@Override
		public boolean isAvailable(NotificationData notice) {
			boolean result = true;
			
			// BANNER_2 타입만 통과시키고, bannerViewId가 지정된 경우 일치하는 것만 남긴다.
			if( notice.getType() != NotificationType.banner2 || (bannerViewId != null && bannerViewId.length() != 0 && !bannerViewId.equalsIgnoreCase(notice.getBannerViewId()))  ){ 
				log.debug("filtered by BannerOptionFilter. id:" +  notice.getId() + " type:" + notice.getType() + " title:" + notice.getTitle() + " noticeViewId : " + notice.getBannerViewId());
				result = false;
			}
			
			return result;
		}
	}
	
	
	/**
	 * 추가적으로 체크해야하는 조건이 있는 경우 이 필터로 사용하면 된다.
	 */
	public static class ShowingOptionFilter implements AdditionalPopupNoticeFilter
	{
		public List<NotificationType> typeList = null; // 이 list안의 타입에만 포함되는 노티일 경우 노티공지 객체에 포함이 된다. 

		public ShowingOptionFilter(List<NotificationType> typeList){
			this.typeList = typeList;
		}
		
		@Override
		public boolean isAvailable(NotificationData notice) {
			boolean result = true;
			
			// A null typeList passes everything, while an empty list rejects everything.
			if(typeList != null && !typeList.contains(notice.getType())){
				log.debug("filtered by ShowingOptionFilter. id:" +  notice.getId() + " type:" + notice.getType()+ " title:" + notice.getTitle());
				result = false;
			}
			return result;
		}
	}
	
	
	/**
	 * 즉시 노출 공지만 남기도록 한다. 
	 * 점검 공지와 강제업데이트 공지는 항상 통과한다.
	 */
	public static class ImmediatelyFilter implements AdditionalPopupNoticeFilter
	{
		@Override
		public boolean isAvailable(NotificationData notice) {
			boolean result = true;
			
			NotificationType type = notice.getType();
			
			// Maintenance and force update notices pass even when not immediate, but a plain
			// update does not.
			if(!notice.isImmediately() && type!=NotificationType.maintenance && type !=NotificationType.forceupdate){  // 즉시 노출 여부
				log.debug("filtered by ImmediatelyFilter. id:" +  notice.getId() + " type:" + notice.getType()+ " title:" + notice.getTitle());
				result = false;
			}
			
			return result;
		}
	}
	
}
