package com.ixretix.android.memeselfapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
