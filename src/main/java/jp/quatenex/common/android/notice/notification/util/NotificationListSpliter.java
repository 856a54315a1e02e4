package jp.quatenex.common.android.notice.notification.util;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;

/**
 * 공지사항 리스트를 정렬해주는 역할
 *
 */
public class NotificationListSpliter {
	
	private List<NotificationData> reOrderNotiList = new ArrayList<NotificationData>();
	private List<NotificationData> removeNotiList = new ArrayList<NotificationData>();

	/**
	 * 노티 리스트를 정렬한다.
	 * 순서: 점검(maintenance)-> 업데이트(Update/ForceUpdate)-> 일반 Notification -> 페이지타입 Notification
	 * (강제업데이트는 점검보다 앞에 둔다.)
	 * @param notiList
	 */
	public NotificationListSpliter(List<NotificationData> notiList){
		// All splitting happens here, so both lists are complete once the object is built; a null
		// list throws in the loop.
		splitNotiList(notiList);
	}
	
	public List<NotificationData> getReOrderList(){
		return reOrderNotiList;
	}
	
	public List<NotificationData> getRemoveList(){
		return removeNotiList;
	}
	
	/**
	 * 전체 공지사항을 Update/Page/Normal로 분리한다.
	 * 
	 * 업데이트 공지중 하나만 남겨두고 나머지는 전부 삭제 리스트에 넣는다.
	 * @param notiList
	 */
	private void splitNotiList(List<NotificationData> notiList){
	
		NotificationData updateNotiData = null;
		List<NotificationData> pageNotiList = new ArrayList<NotificationData>();
		List<NotificationData> normalNotiList = new ArrayList<NotificationData>();
				
		for (NotificationData notiData : notiList) {
			if (notiData.getType() == NotificationType.page) {
				pageNotiList.add(notiData);
			}else if(notiData.getType()==NotificationType.banner || notiData.getType()==NotificationType.banner2){
				// Banner types end up in neither the reordered list nor the remove list.
				continue; // BANNER, BANNER2는 무시한다.
			}else if(notiData.getType()==NotificationType.update || notiData.getType()==NotificationType.forceupdate){
				
				// Only one update notice survives; every other update notice goes to the remove
				// list.
				updateNotiData = selectUpdateNotiData(updateNotiData, notiData);
			} else {
				if(notiData.getType()==NotificationType.maintenance) {
					// Each maintenance notice is put at the front, so several of them end up in
					// reverse input order, not sorted by id.
					reOrderNotiList.add(0, notiData);  // 점검공지는 제일 우선이다.
				}
				else {
					normalNotiList.add(notiData);
				}
			}
		}
		
		NotificationSortUtil.sortNotifiactionsByIdDesc(normalNotiList);
		NotificationSortUtil.sortNotifiactionsByIdDesc(pageNotiList);
		
		if(updateNotiData!=null){
			// A plain update goes right after all maintenance notices. A force update, or any
			// update when there is no maintenance, goes first. With [M1, M2] a plain update gives
			// [M1, M2, U].
			if( reOrderNotiList.size()>0 && reOrderNotiList.get(0).getType()==NotificationType.maintenance  && updateNotiData.getType()!= NotificationType.forceupdate){
				reOrderNotiList.add(reOrderNotiList.size(), updateNotiData);  // 업데이트는 점검 바로 다음이다.
			}
			else {
				reOrderNotiList.add(0, updateNotiData);  
			}
		}
		
		// Normal notices come before page notices, each group sorted by descending id.
		if( normalNotiList.size()>0 ) 		reOrderNotiList.addAll(normalNotiList);
		if( pageNotiList.size()>0 ) 		reOrderNotiList.addAll(pageNotiList);
	}
	
	/**
	 * 항상 최신이나 강제 업데이트 하나만 살려 두고 나머지는 전부 삭제한다.
	 * 
	 * 일반업데이트 두번 나오지 않도록 함.
	 */
	private NotificationData selectUpdateNotiData(NotificationData oldNotiEx, NotificationData newNotiData){
		
		NotificationData selectedNotiData = null;
		
		if(oldNotiEx==null){
			selectedNotiData = 	newNotiData;
		}else{
			
			//기존 업데이트 공지와 다음(신규) 업데이트 공지를 비교하여 남길 노티를 고른다.

			boolean isAddUpdateNoti = compareNotiData(oldNotiEx, newNotiData);
			
			if(isAddUpdateNoti){
				selectedNotiData = newNotiData;
				removeNotiList.add(oldNotiEx);
			}else{
				selectedNotiData = oldNotiEx;
				removeNotiList.add(newNotiData);
			} 
		}
		
		return selectedNotiData;
	}

	/**
	 * 어떤 업데이트 공지를 남길 것인가를 비교한다.
	 */
	private boolean compareNotiData(NotificationData oldNoti, NotificationData newNoti){
		
		// A force update beats a plain update whatever the ids. Between notices of the same type
		// the higher id wins, and equal ids keep the new one.
		boolean isAddUpdateNoti = true;
		
		if( oldNoti.getType() == NotificationType.forceupdate && newNoti.getType()!=NotificationType.forceupdate){
			isAddUpdateNoti = false;
		}else if(oldNoti.getType() != NotificationType.forceupdate && newNoti.getType()==NotificationType.forceupdate){
			// 새 공지가 강제 업데이트이면 새 공지를 남긴다.
		}  
		else{
			//두 공지의 타입이 같은 경우에는 공지 아이디 순으로 비교한다.
			if(newNoti.getId() < oldNoti.getId()){
				isAddUpdateNoti = false;
			}
		}
		
		return isAddUpdateNoti;
	}
}
