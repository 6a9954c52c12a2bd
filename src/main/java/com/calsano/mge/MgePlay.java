package com.calsano.mge;

/** The game centre's side of its game plug-ins. */
public final class MgePlay {
    private MgePlay() {
    }

    /** The class loader that the plug-ins' classes come from: they are built into the app. */
    public static ClassLoader getClassLoader() {
        return MgePlay.class.getClassLoader();
    }
}
