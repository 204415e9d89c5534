/*
 * Callback that LSDK.exit hands unchanged to FuseSDK.exit.
 */
package com.CytaVio.common;

/**
 * Hears that the player confirmed quitting through Lgame.exit.
 */
public interface ExitListener {

    void ExitSuccess(String msg);
}
