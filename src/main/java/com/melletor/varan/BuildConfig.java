package com.melletor.varan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
