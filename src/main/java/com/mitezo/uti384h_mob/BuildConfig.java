package com.mitezo.uti384h_mob;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.mitezo.thermal_link";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2910;
  public static final String VERSION_NAME = "2.9.10";
  public static final boolean DEBUG = false;
}
