package cn.jalmetia.eightgrid_12193;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
