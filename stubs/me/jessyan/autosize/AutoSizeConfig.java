/*
 * Stands in for AndroidAutoSize (me.jessyan.autosize, not served by a registry): the shared settings
 * (log, fragment support, listener, the Activities adapted from outside).
 */
package me.jessyan.autosize;

import me.jessyan.autosize.external.ExternalAdaptManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    private boolean log;
    private boolean customFragment;
    private onAdaptListener onAdaptListener;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public boolean isLog() {
        return log;
    }

    /**
     * Only stored: adapt in AutoSize never reads it, while in the library it turns on adapting
     * Fragments.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    public onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }
}
