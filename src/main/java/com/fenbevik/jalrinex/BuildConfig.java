package com.fenbevik.jalrinex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
