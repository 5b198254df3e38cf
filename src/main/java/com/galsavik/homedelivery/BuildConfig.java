package com.galsavik.homedelivery;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galsavik.homedelivery";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JHD";
  public static final int VERSION_CODE = 332;
  public static final String VERSION_NAME = "22.0";
  public static final String APP_ENVIRONMENT = "PROD";
}
