/** Stand-in for the host framework that loads the plug-ins (plain stand-in): result listener. */
package com.fensatia.game.sdk;

/**
 * Hears the host's results; subclasses override onResult.
 */
public class BzSDKListenerAdapter {

    public void onResult(int code, String msg) {
    }
}
