/*
 * Turns a note-card click type and screen area into a ClickType constant by building its name, and
 * returns null when either input is null or no constant has that name.
 */
package com.nhncorp.lineq.listicle;

import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.util.LineQLog;

import java.util.Locale;

public class NoteCardNclickManager {

	
	public static ClickType getClickCode(NoteCardNClickType nClickType, NoteCardNClickArea nClickArea) {
		if (nClickType == null || nClickArea == null) {
			return null;
		}
		
		// For example, HOME with CONTENT builds "CCKEY_hom_car_CONTENT", which uppercases to
		// "CCKEY_HOM_CAR_CONTENT".
		String clickCode = "CCKEY_" + nClickType.nClickType + "_" + nClickArea.name();
		LineQLog.w("NoteCardClickManager clickCode : " + clickCode);
		ClickType clickType = null;
		try {
			// Locale.US keeps the uppercasing independent of the device language; in a Turkish
			// locale, for example, "i" would not become "I".
			clickType = ClickType.valueOf(clickCode.toUpperCase(Locale.US));
		} catch (IllegalArgumentException e) {
			clickType = null;
		}
		
		return clickType;
	}
	
	public enum NoteCardNClickType {
		HOME("hom_car"), MYPAGE("mpt_not"), MYPAGE_SUB_LIST("mnl"), TAG_DETAIL("ten_note"), 
		HOT_NOTE_LIST("nol_top"), RECENT_NOTE_LIST("nol_rec");
		
		String nClickType;
		
		NoteCardNClickType(String nClickType) {
			this.nClickType = nClickType;
		}
	}
	
	public enum NoteCardNClickArea {
		TAB, CONTENT, PROFILE, TOPIC
	}
}
