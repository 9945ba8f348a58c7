package com.garvotor.outsdk;

import android.os.Bundle;

import com.qihoo.gamecenter.djsdk.common.ActivityControlInterface;

/**
 * Base of the controls a module installs in the host's container activity; it keeps the host's
 * interface, and its lifecycle calls are the points subclasses extend.
 */
public class BaseActivityControl implements ActivityControlInterface {
    /**
     * Kept for subclasses to call back into the host; this base class itself never reads it.
     */
    protected final ActivityControlInterface hostInterface;

    public BaseActivityControl(ActivityControlInterface hostInterface) {
        this.hostInterface = hostInterface;
    }

    /**
     * All four lifecycle calls are empty here, so a subclass that overrides one need not call
     * super.
     */
    @Override
    public void onCreateControl(Bundle bundle) {
    }

    @Override
    public void onDestroyControl() {
    }

    @Override
    public void onPauseControl() {
    }

    @Override
    public void onResumeControl() {
    }
}
