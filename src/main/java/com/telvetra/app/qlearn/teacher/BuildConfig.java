package com.telvetra.app.qlearn.teacher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
