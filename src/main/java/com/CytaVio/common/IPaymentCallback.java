/*
 * Set through LSDK.setIPaymentCallback; LSDK.send routes event 10 to onSuccess and 11 to onFailed.
 */
package com.CytaVio.common;

/**
 * Hears how a payment ended.
 */
public interface IPaymentCallback {

    void onSuccess(String msg);
    void onFailed(String msg);
}
