package com.mad.gunz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mad.gunz";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 701901305;
    public static final String VERSION_NAME = "4.2.5";
}
