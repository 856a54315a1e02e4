/*
 * Builds the name of a ClickType constant, "CCKEY_<type>_<area>", from a screen type and the
 * tapped area. EQE with ESHARE gives CCKEY_EQE_ESHARE. The result is null when either argument is
 * null or no constant with that name exists.
 */
package com.nhncorp.lineq.enquete;

import com.nhncorp.lineq.nclick.ClickType;

import java.util.Locale;

public class EnqueteNClickManager {

    public enum EnqueteNClickType {
        HOM_ENQ, TEN_NEW, EQE
    }

    public enum EnqueteNClickArea {
        ETEXT, ETITLEIMAGE, ECHECK, EITEMIMAGE, EIWK, ESHARE
    }

    public static ClickType getClickCode(EnqueteNClickType nClickType,
            EnqueteNClickArea nClickArea) {
        if (nClickType == null || nClickArea == null) {
            return null;
        }

        ClickType clickType = null;

        try {
            final String typeName = nClickType.name();
            final String areaName = nClickArea.name();
            final String cKey = String.format("CCKEY_%s_%s", typeName, areaName);
            // valueOf throws IllegalArgumentException for an unknown name; the catch leaves
            // clickType null. Locale.US keeps the upper-casing independent of the device language.
            clickType = ClickType.valueOf(cKey.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
        }
        return clickType;
    }
}
