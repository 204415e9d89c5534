/*
 * LSDK.send calls loginSuccess on event 1001 with the stored user's uid and token.
 */
package com.CytaVio.common;

/**
 * Hears the PlusX user once Lgame.login has signed in.
 */
public interface LoginListener {

    void loginSuccess(String uid, String token);
}
