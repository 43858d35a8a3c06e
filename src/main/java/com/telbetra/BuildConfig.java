package com.telbetra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
