package com.quarafen.smsblocker.messageblocked;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
