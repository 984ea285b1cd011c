package com.belratec.mobatool;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
