package com.valmeza.android.qchat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valmeza.android.qchat1610";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore";
  public static final String QCHAT_SCHEME = "qchat1610";
  public static final boolean isEnterprise = false;
  public static final boolean ALLOW_AUTO_REFRESH = true;
  public static final int VERSION_CODE = 2021080719;
  public static final String VERSION_NAME = "1700.5.2";
}
