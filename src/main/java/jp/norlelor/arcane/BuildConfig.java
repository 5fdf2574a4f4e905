package jp.norlelor.arcane;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
