package com.obvaro.batterytester;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
