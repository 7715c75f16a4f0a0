package dct.mobiapp.dctwindapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
