package com.example.yuyue;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
