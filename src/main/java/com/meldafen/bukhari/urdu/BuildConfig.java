package com.meldafen.bukhari.urdu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
