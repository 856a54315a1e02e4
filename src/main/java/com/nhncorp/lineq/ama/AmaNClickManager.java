/*
 * Turns a click type and a click area into a ClickType constant by building its name, and returns
 * null when either argument is null or no constant has that name.
 */
package com.nhncorp.lineq.ama;

import com.nhncorp.lineq.nclick.ClickType;

import java.util.Locale;

public class AmaNClickManager {
    
    public static ClickType getClickCode(AmaNClickType amaNClickType, AmaNClickArea amaNClickArea) {

        ClickType clickType = null;

        if (amaNClickType == null || amaNClickArea == null) {
            return clickType;
        }

        try {
            final String name = amaNClickType.toString();
            // AEN areas gain an M prefix: AEN with TAG gives CCKEY_AEN_MTAG, while PPM with SHARE
            // gives CCKEY_PPM_SHARE.
            final String nclickCode = String.format("CCKEY_%s_%s",
                    name, amaNClickType == AmaNClickType.AEN ? ("M" + amaNClickArea.toString()) : amaNClickArea.toString());
            // Locale.US keeps the uppercasing the same on any device locale; valueOf throws
            // IllegalArgumentException for an unknown name, which the catch turns into null.
            clickType = ClickType.valueOf(nclickCode.toUpperCase(Locale.US));
        } catch (final IllegalArgumentException e) {
            // no click code for this combination; null is returned
        }

        return clickType;
    }

    public enum AmaNClickArea {
        QPRF, QTEXT, IMAGE, VIDEO, MAP, TAG, IWK, SHARE, QUESTION
    }
    
    public enum AmaNClickType {
        AEN, MPT_AMA, MAM, PPT_AMA, PPM, PKU_AMA
    }

}
