package com.syverio.inventiveapp;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
