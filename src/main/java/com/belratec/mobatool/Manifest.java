/*
 * Holds one permission name as a compile-time string constant, reached through
 * Manifest.permission.
 */
package com.belratec.mobatool;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.belratec.mobatool.permission.MAPS_RECEIVE";
    }
}
