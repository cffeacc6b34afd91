package com.beldatra.dmx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
