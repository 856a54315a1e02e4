/*
 * Sends click-tracking events by building a ClickType name from an area and an action. A name with
 * no matching ClickType makes valueOf throw; the exception is caught and printed, and no event is
 * sent.
 */
package com.nhncorp.lineq.listicle.viewer;

import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;

public class NoteNClickManager{

	public static void requestNClick(NoteArea noteArea, NoteCommonClickType noteCommonClickType){
		try {
			String preFix = "CCKEY_";
			// For example, NOT_COV and SHARE give "CCKEY_NOT_COV_SHARE".
			String nClickEnum = preFix + noteArea.name() + "_" + noteCommonClickType.name();
			NClickManager.requestNClick(ClickType.valueOf(nClickEnum.toUpperCase()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public enum NoteArea{
		NOT_COV,
		NOT_PAG,
		NOT_FIN,
	}


	// 모든 영역에서의 공통
	public enum NoteCommonClickType{
		WEB,
		CLOSE,
		IWK,
		COMMENT,
		SHARE,
		MENU,
		COPY,
		REPORT,
		EDIT,
		DELETE
	}

}
