/*
 * LSDK.isBindPhone calls onResult with the server's boolean, or onFailed with the error text.
 */
package com.CytaVio.common;

/**
 * Hears whether a phone number is the one bound to the logged-in user.
 */
public interface IPhoneStateCallback {

    void onResult(boolean isBind);
    void onFailed(String msg);
}
