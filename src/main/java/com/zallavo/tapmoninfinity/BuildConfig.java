package com.zallavo.tapmoninfinity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
