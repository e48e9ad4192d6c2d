package com.selvivia.find;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvivia.find";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zclft_toutiao2";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.2.0";
  public static final String APP_NAME = "找茬乐翻天";
  public static final String BASE_URL = "http://192.168.28.137:8600";
}
