/*
 * Holds the app's custom permission names as string constants, for code that declares or checks
 * them.
 */
package com.nhncorp.lineq;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.nhncorp.lineq.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.nhncorp.lineq.permission.MAPS_RECEIVE";
    }
}
