/*
 * LSDK.send calls onLogout on event 6, after the stored user has been cleared.
 */
package com.CytaVio.common;

/**
 * Hears a logout or account switch; the game has to log in again.
 */
public interface UserApiListenerInfo {

    void onLogout(Object obj);
}
