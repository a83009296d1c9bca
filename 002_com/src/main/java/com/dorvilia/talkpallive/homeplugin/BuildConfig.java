package com.dorvilia.talkpallive.homeplugin;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorvilia.talkpallive.homeplugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1031;
  public static final String VERSION_NAME = "1.0.3.1";
  public static final String APP_KEY = "YOUR_APP_KEY";
}
