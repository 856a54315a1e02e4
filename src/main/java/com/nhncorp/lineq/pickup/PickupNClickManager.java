/*
 * Builds a ClickType constant name from a type and an area: PKU_ANS with QPRF gives
 * CCKEY_PKU_ANS_QPRF. It returns null when either is null or no such constant exists.
 */
package com.nhncorp.lineq.pickup;

import com.nhncorp.lineq.nclick.ClickType;

import java.util.Locale;

public class PickupNClickManager {

	public static ClickType getClickCode(PickupNClickType type, PickupNClickArea area) {
		ClickType clickType = null;

		if (type == null || area == null) {
			return clickType;
		}
		try {
			String clickCode = String.format("CCKEY_%s_%s", type.toString(), area.toString());
			// Locale.US keeps upper-casing independent of the device locale.
			clickType = ClickType.valueOf(clickCode.toUpperCase(Locale.US));
		} catch (IllegalArgumentException iae) {
		}
		return clickType;
	}

	public enum PickupNClickType {
		PKU_ANS, PKU_QUE, PKU_AMA
	}

	public enum PickupNClickArea {
		QPRF, QTEXT, IMAGE, VIDEO, MAP, IWK, SHARE, ANSWER, QUESTION, GOOD
	}
}
