package br.eti.erickcouto.numerical;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
