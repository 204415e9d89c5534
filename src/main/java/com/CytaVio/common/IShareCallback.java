/*
 * LSDK.share calls onFailed without QQ, otherwise onSuccess with the share URL.
 */
package com.CytaVio.common;

/**
 * Hears whether the share reached QQ.
 */
public interface IShareCallback {

    void onSuccess(String msg);
    void onFailed(String msg);
}
