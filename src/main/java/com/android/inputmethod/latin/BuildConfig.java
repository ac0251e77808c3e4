package com.android.inputmethod.latin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zenlator.easyurdu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "EasyUrdu";
  public static final int VERSION_CODE = 3070;
  public static final String VERSION_NAME = "3.3.1e";
  // Fields from the variant
  public static final boolean IsHuawei = false;
}
